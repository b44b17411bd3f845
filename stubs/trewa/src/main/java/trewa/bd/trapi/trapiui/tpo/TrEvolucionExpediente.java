// Stand-in for TREWA's Java API (see README.md): a file's stay in a phase.
package trewa.bd.trapi.trapiui.tpo;

import java.util.Map;

import trewa.bd.tpo.TpoRegistro;

public class TrEvolucionExpediente extends TpoRegistro {

	public static final String CAMPO_FECHASALIDA = "FECHASALIDA";

	public TrEvolucionExpediente(Map<String, Object> datos) {
		super(datos);
	}

	public TrFase getFASE() {
		return new TrFase(datos);
	}
}
