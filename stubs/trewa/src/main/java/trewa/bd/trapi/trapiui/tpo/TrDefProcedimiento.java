// Stand-in for TREWA's Java API (see README.md): a procedure definition.
package trewa.bd.trapi.trapiui.tpo;

import java.util.Map;

import trewa.bd.tpo.TpoPK;
import trewa.bd.tpo.TpoRegistro;

public class TrDefProcedimiento extends TpoRegistro {

	public static final String CAMPO_ABREVIATURA = "ABREVIATURA";

	public TrDefProcedimiento(Map<String, Object> datos) {
		super(datos);
	}

	public TpoPK getREFDEFPROC() {
		return pk("REFDEFPROC");
	}
}
