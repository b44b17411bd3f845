// Stand-in for TREWA's Java API (see README.md): an organism, with its Sistradoc code.
package trewa.bd.trapi.trapiui.tpo;

import java.util.Map;

import trewa.bd.tpo.TpoPK;
import trewa.bd.tpo.TpoRegistro;

public class TrOrganismo extends TpoRegistro {

	public static final String CAMPO_CODORG = "CODORG";

	public TrOrganismo(Map<String, Object> datos) {
		super(datos);
	}

	public TpoPK getREFORGANISMO() {
		return pk("REFORGANISMO");
	}
}
