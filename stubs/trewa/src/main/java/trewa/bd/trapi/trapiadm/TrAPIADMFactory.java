// Stand-in for TREWA's Java API (see README.md): opens an administration session.
package trewa.bd.trapi.trapiadm;

import trewa.exception.TrException;

public class TrAPIADMFactory {

	/**
	 * @param nombreConexion a connection named in trewa.properties
	 */
	public static TrAPIADM crearAPIADM(String nombreConexion) throws TrException {
		return new TrAPIADM(nombreConexion);
	}
}
