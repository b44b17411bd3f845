// Stand-in for TREWA's Java API (see README.md): a phase.
package trewa.bd.trapi.trapiui.tpo;

import java.util.Map;

import trewa.bd.tpo.TpoPK;
import trewa.bd.tpo.TpoRegistro;

public class TrFase extends TpoRegistro {

	public static final String CAMPO_NOMBRE = "NOMBRE";

	public TrFase(Map<String, Object> datos) {
		super(datos);
	}

	public TpoPK getREFFASE() {
		return pk("REFFASE");
	}

	public String getNOMBRE() {
		return texto("NOMBRE");
	}

	public String getDESCRIPCION() {
		return texto("DESCRIPCION");
	}
}
