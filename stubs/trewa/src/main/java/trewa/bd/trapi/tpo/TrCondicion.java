// Stand-in for TREWA's Java API (see README.md): a condition.
package trewa.bd.trapi.tpo;

import java.util.Map;

import trewa.bd.tpo.TpoPK;
import trewa.bd.tpo.TpoRegistro;

public class TrCondicion extends TpoRegistro {

	public static final String CAMPO_NOMBRE = "NOMBRE";

	public TrCondicion(Map<String, Object> datos) {
		super(datos);
	}

	public TpoPK getREFCONDICION() {
		return pk("REFCONDICION");
	}
}
