// Stand-in for TREWA's Java API (see README.md): a transition.
package trewa.bd.trapi.tpo;

import java.util.Map;

import trewa.bd.tpo.TpoPK;
import trewa.bd.tpo.TpoRegistro;

public class TrTransicion extends TpoRegistro {

	public TrTransicion(Map<String, Object> datos) {
		super(datos);
	}

	public TpoPK getREFTRANSICION() {
		return pk("REFTRANSICION");
	}
}
