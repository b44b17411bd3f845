// Stand-in for TREWA's Java API (see README.md): a row read from the stand-in's database, the base
// of the trewa.bd.trapi.*.tpo classes.
package trewa.bd.tpo;

import java.util.Map;

public class TpoRegistro {

	protected final Map<String, Object> datos;

	public TpoRegistro(Map<String, Object> datos) {
		this.datos = datos;
	}

	/**
	 * The value of a column, as the database gave it.
	 */
	public Object valor(String campo) {
		return datos.get(campo);
	}

	protected TpoPK pk(String campo) {
		Object valor = datos.get(campo);
		return valor == null ? null : new TpoPK(valor.toString());
	}

	protected String texto(String campo) {
		Object valor = datos.get(campo);
		return valor == null ? null : valor.toString();
	}
}
