// Stand-in for TREWA's Java API (see README.md): a transition of a procedure definition.
package trewa.bd.trapi.trapiui.tpo;

import java.util.Map;

import trewa.bd.tpo.TpoRegistro;
import trewa.bd.trapi.tpo.TrTransicion;

public class TrTransicionDefProcedimiento extends TpoRegistro {

	public static final String CAMPO_ETIQUETA = "ETIQUETA";
	public static final String CAMPO_REFFASEINI = "REFFASEINI";
	public static final String CAMPO_REFFASE = "REFFASE";

	public TrTransicionDefProcedimiento(Map<String, Object> datos) {
		super(datos);
	}

	public TrTransicion getTRANSICION() {
		return new TrTransicion(datos);
	}
}
