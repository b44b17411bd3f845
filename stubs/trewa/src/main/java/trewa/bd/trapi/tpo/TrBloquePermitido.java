// Stand-in for TREWA's Java API (see README.md): a permitted block.
package trewa.bd.trapi.tpo;

import java.util.Map;

import trewa.bd.tpo.TpoPK;
import trewa.bd.tpo.TpoRegistro;

public class TrBloquePermitido extends TpoRegistro {

	public TrBloquePermitido(Map<String, Object> datos) {
		super(datos);
	}

	public TpoPK getREFBLOQUEPER() {
		return pk("REFBLOQUEPER");
	}
}
