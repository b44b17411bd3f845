// Stand-in for TREWA's Java API (see README.md): opens a user session on a system.
package trewa.bd.trapi.trapiui;

import trewa.exception.TrException;

public class TrAPIUIFactory {

	/**
	 * @param nombreConexion a connection named in trewa.properties
	 * @param codSistema the code of a system defined in the database
	 */
	public static TrAPIUI crearAPIUI(String nombreConexion, String codSistema) throws TrException {
		return new TrAPIUI(nombreConexion, codSistema);
	}
}
