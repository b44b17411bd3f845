// Stand-in for TREWA's Java API (see README.md): a condition attached to a permitted block.
package trewa.bd.trapi.tpo;

import java.util.Map;

import trewa.bd.tpo.TpoRegistro;

public class TrCondicionBloquePermitido extends TpoRegistro {

	public TrCondicionBloquePermitido(Map<String, Object> datos) {
		super(datos);
	}

	public String getVALIDA() {
		return texto("VALIDA");
	}

	public void setVALIDA(String valida) {
		datos.put("VALIDA", valida);
	}
}
