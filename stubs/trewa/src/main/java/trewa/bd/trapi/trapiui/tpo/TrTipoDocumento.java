// Stand-in for TREWA's Java API (see README.md): a document type.
package trewa.bd.trapi.trapiui.tpo;

import java.util.Map;

import trewa.bd.tpo.TpoPK;
import trewa.bd.tpo.TpoRegistro;

public class TrTipoDocumento extends TpoRegistro {

	public static final String CAMPO_ETIQUETA = "ETIQUETA";

	public TrTipoDocumento(Map<String, Object> datos) {
		super(datos);
	}

	public TpoPK getREFTIPODOC() {
		return pk("REFTIPODOC");
	}
}
