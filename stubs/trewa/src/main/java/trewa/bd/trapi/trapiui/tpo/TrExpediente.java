// Stand-in for TREWA's Java API (see README.md): a file.
package trewa.bd.trapi.trapiui.tpo;

import java.util.Map;

import trewa.bd.tpo.TpoPK;
import trewa.bd.tpo.TpoRegistro;

public class TrExpediente extends TpoRegistro {

	public TrExpediente(Map<String, Object> datos) {
		super(datos);
	}

	public TpoPK getREFEXP() {
		return pk("REFEXP");
	}

	public String getNUMEXP() {
		return texto("NUMEXP");
	}

	public String getTITULOEXP() {
		return texto("TITULOEXP");
	}

	public String getOBSERVACIONES() {
		return texto("OBSERVACIONES");
	}
}
