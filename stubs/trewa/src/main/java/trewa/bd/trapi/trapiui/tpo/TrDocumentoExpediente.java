// Stand-in for TREWA's Java API (see README.md): a document of a file.
package trewa.bd.trapi.trapiui.tpo;

import java.util.Map;

import trewa.bd.tpo.TpoPK;
import trewa.bd.tpo.TpoRegistro;

public class TrDocumentoExpediente extends TpoRegistro {

	public static final String CAMPO_REFDOCEXP = "REFDOCEXP";

	public TrDocumentoExpediente(Map<String, Object> datos) {
		super(datos);
	}

	public TpoPK getREFDOCEXP() {
		return pk("REFDOCEXP");
	}
}
