// Stand-in for TREWA's Java API (see README.md): a system.
package trewa.bd.trapi.trapiui.tpo;

import java.util.Map;

import trewa.bd.tpo.TpoPK;
import trewa.bd.tpo.TpoRegistro;

public class TrSistema extends TpoRegistro {

	public TrSistema(Map<String, Object> datos) {
		super(datos);
	}

	public TpoPK getREFSTMA() {
		return pk("REFSTMA");
	}
}
