// Stand-in for TREWA's Java API (see README.md): a permitted block of a procedure definition, with its phase's description.
package trewa.bd.trapi.tpo;

import java.util.Map;

import trewa.bd.tpo.TpoRegistro;

public class TrBloquePermitidoDefProc extends TpoRegistro {

	public static final String CAMPO_ETIQUETA = "ETIQUETA";
	public static final String CAMPO_DESCFASE = "DESCFASE";

	public TrBloquePermitidoDefProc(Map<String, Object> datos) {
		super(datos);
	}

	public TrBloquePermitido getBLOQUEPER() {
		return new TrBloquePermitido(datos);
	}
}
