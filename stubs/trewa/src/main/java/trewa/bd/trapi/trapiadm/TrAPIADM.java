// Stand-in for TREWA's Java API (see README.md): the administration calls on procedure
// definitions, run on the stand-in's H2 database.
package trewa.bd.trapi.trapiadm;

import trewa.bd.sql.ClausulaOrderBy;
import trewa.bd.sql.ClausulaWhere;
import trewa.bd.sql.ConexionTrewa;
import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.tpo.TrBloquePermitidoDefProc;
import trewa.bd.trapi.tpo.TrCondicion;
import trewa.bd.trapi.tpo.TrCondicionBloquePermitido;
import trewa.exception.TrException;

public class TrAPIADM {

	private final ConexionTrewa bd;

	TrAPIADM(String nombreConexion) throws TrException {
		bd = new ConexionTrewa(nombreConexion);
	}

	public TrBloquePermitidoDefProc[] obtenerBloquePermitidoDefProc(TpoPK refBloquePer, TpoPK refDefProc,
			ClausulaWhere where, ClausulaOrderBy orden) throws TrException {
		return bd.consultar(TrBloquePermitidoDefProc::new, TrBloquePermitidoDefProc[]::new,
				"TR_BLOQUEPER_FASE", where, orden, "REFBLOQUEPER", refBloquePer, "REFDEFPROC", refDefProc);
	}

	public TrCondicion[] obtenerCondicion(TpoPK refCondicion, ClausulaWhere where, ClausulaOrderBy orden)
			throws TrException {
		return bd.consultar(TrCondicion::new, TrCondicion[]::new, "TR_CONDICION", where, orden,
				"REFCONDICION", refCondicion);
	}

	public TrCondicionBloquePermitido[] obtenerCondicionBloquePermitido(TpoPK refCondicion, TpoPK refDefProc,
			TpoPK refBloquePer, ClausulaWhere where, ClausulaOrderBy orden) throws TrException {
		return bd.consultar(TrCondicionBloquePermitido::new, TrCondicionBloquePermitido[]::new,
				"TR_CONDBLOQUEPER", where, orden, "REFCONDICION", refCondicion, "REFDEFPROC", refDefProc, "REFBLOQUEPER",
				refBloquePer);
	}

	/**
	 * Writes the condition's VALIDA back.
	 */
	public void modificarCondicionBloquePermitido(TrCondicionBloquePermitido condicion) throws TrException {
		bd.actualizar("UPDATE TR_CONDBLOQUEPER SET VALIDA = ? WHERE REFCONDICION = ? AND REFBLOQUEPER = ?",
				condicion.getVALIDA(), condicion.valor("REFCONDICION"), condicion.valor("REFBLOQUEPER"));
	}

	/**
	 * Closes the connection; the next call opens a new one.
	 */
	public void cerrarSesion() {
		bd.cerrar();
	}
}
