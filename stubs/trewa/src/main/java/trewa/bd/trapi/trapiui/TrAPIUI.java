// Stand-in for TREWA's Java API (see README.md): the user calls on files, their phases, tasks and
// documents, run on the stand-in's H2 database. Arguments that GEOCGR always leaves null, or whose
// meaning it does not use, are named noUsado and ignored.
package trewa.bd.trapi.trapiui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import trewa.bd.sql.ClausulaOrderBy;
import trewa.bd.sql.ClausulaWhere;
import trewa.bd.sql.ConexionTrewa;
import trewa.bd.sql.OperadorWhere;
import trewa.bd.tpo.TpoDate;
import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.trapiui.tpo.TrDefProcedimiento;
import trewa.bd.trapi.trapiui.tpo.TrDocumentoExpediente;
import trewa.bd.trapi.trapiui.tpo.TrEvolucionExpediente;
import trewa.bd.trapi.trapiui.tpo.TrExpediente;
import trewa.bd.trapi.trapiui.tpo.TrFase;
import trewa.bd.trapi.trapiui.tpo.TrOrganismo;
import trewa.bd.trapi.trapiui.tpo.TrSistema;
import trewa.bd.trapi.trapiui.tpo.TrTipoDocumento;
import trewa.bd.trapi.trapiui.tpo.TrTransicionDefProcedimiento;
import trewa.exception.TrException;

public class TrAPIUI {

	private final ConexionTrewa bd;
	private final TrSistema sistema;
	private String usuario;

	TrAPIUI(String nombreConexion, String codSistema) throws TrException {
		bd = new ConexionTrewa(nombreConexion);
		List<Map<String, Object>> filas = bd.consultar("TR_SISTEMA", null, null, "CODSTMA", codSistema);
		if (filas.isEmpty()) {
			bd.cerrar();
			throw new TrException("Sistema desconocido: " + codSistema);
		}
		sistema = new TrSistema(filas.get(0));
	}

	public TrSistema obtenerSistemaEstablecido() {
		return sistema;
	}

	/**
	 * The user written on the evolutions and tasks that this session records.
	 */
	public void establecerUsuarioSistema(String usuario) {
		this.usuario = usuario;
	}

	public TrDefProcedimiento[] obtenerDefProcedimientosDefinidos(TpoPK refStma, ClausulaWhere where,
			ClausulaOrderBy orden) throws TrException {
		return bd.consultar(TrDefProcedimiento::new, TrDefProcedimiento[]::new, "TR_DEFPROC", where, orden,
				"REFSTMA", refStma);
	}

	public TrOrganismo[] obtenerOrganismos(TpoPK refOrganismo, ClausulaWhere where, ClausulaOrderBy orden)
			throws TrException {
		return bd.consultar(TrOrganismo::new, TrOrganismo[]::new, "TR_ORGANISMO", where, orden,
				"REFORGANISMO", refOrganismo);
	}

	/**
	 * Creates a file of the procedure, in no phase yet.
	 * 
	 * @return the new file's key
	 */
	public TpoPK crearExpediente(String numExp, TpoPK refDefProc, Object noUsado1, Object noUsado2, String tituloExp,
			String observaciones, TpoPK refOrganismo, Object noUsado3) throws TrException {
		return new TpoPK(bd.insertar(
				"INSERT INTO TR_EXPEDIENTE (REFDEFPROC, NUMEXP, TITULOEXP, OBSERVACIONES, REFORGANISMO) VALUES (?, ?, ?, ?, ?)",
				refDefProc, numExp, tituloExp, observaciones, refOrganismo));
	}

	public TrExpediente[] obtenerExpedientes(TpoPK refExp, ClausulaWhere where, ClausulaOrderBy orden)
			throws TrException {
		return bd.consultar(TrExpediente::new, TrExpediente[]::new, "TR_EXPEDIENTE", where, orden, "REFEXP", refExp);
	}

	public void modificarDatosExpediente(TpoPK refExp, String numExp, String tituloExp, String observaciones,
			TpoPK refOrganismo, Object noUsado) throws TrException {
		bd.actualizar(
				"UPDATE TR_EXPEDIENTE SET NUMEXP = ?, TITULOEXP = ?, OBSERVACIONES = ?, REFORGANISMO = ? WHERE REFEXP = ?",
				numExp, tituloExp, observaciones, refOrganismo, refExp);
	}

	public TrTransicionDefProcedimiento[] obtenerTransicionesDefProcedimiento(TpoPK refDefProc, ClausulaWhere where,
			ClausulaOrderBy orden) throws TrException {
		return bd.consultar(TrTransicionDefProcedimiento::new, TrTransicionDefProcedimiento[]::new,
				"TR_TRANSICION", where, orden, "REFDEFPROC", refDefProc);
	}

	public TrFase[] obtenerDatosFase(TpoPK refFase, ClausulaWhere where, ClausulaOrderBy orden) throws TrException {
		return bd.consultar(TrFase::new, TrFase[]::new, "TR_FASE", where, orden, "REFFASE", refFase);
	}

	public TrEvolucionExpediente[] obtenerEvolucionExpediente(TpoPK refExp, ClausulaWhere where,
			ClausulaOrderBy orden) throws TrException {
		return bd.consultar(TrEvolucionExpediente::new, TrEvolucionExpediente[]::new, "TR_EVOLUCION", where, orden,
				"REFEXP", refExp);
	}

	/**
	 * Moves the file through a transition of its procedure that starts at the file's current phase
	 * (at no phase, for a file that has none yet): the open evolution is closed and one is opened in
	 * the transition's destination phase.
	 * 
	 * @param refFase not used: the current phase is read from the file's open evolution
	 */
	public void tramitarExpediente(TpoPK refExp, TpoPK refFase, TpoPK refTransicion, TpoPK refDefProc,
			Object noUsado1, Object noUsado2, Object noUsado3, Object noUsado4, boolean noUsado5) throws TrException {
		List<Map<String, Object>> transicion = bd.consultar("TR_TRANSICION", null, null, "REFTRANSICION",
				refTransicion, "REFDEFPROC", refDefProc);
		TrEvolucionExpediente[] abierta = obtenerEvolucionExpediente(refExp, evolucionAbierta(), null);
		Object faseActual = abierta.length == 0 ? null : abierta[0].valor("REFFASE");
		if (refTransicion == null || transicion.isEmpty()
				|| !Objects.equals(transicion.get(0).get("REFFASEINI"), faseActual)) {
			throw new TrException("La transición " + refTransicion + " no parte de la fase actual del expediente");
		}
		Timestamp ahora = new Timestamp(System.currentTimeMillis());
		if (faseActual != null) {
			bd.actualizar("UPDATE TR_EVOLUCION SET FECHASALIDA = ? WHERE REFEXP = ? AND FECHASALIDA IS NULL", ahora,
					refExp);
		}
		bd.insertar(
				"INSERT INTO TR_EVOLUCION (REFEXP, REFFASE, REFTRANSICION, USUARIO, FECHAENTRADA) VALUES (?, ?, ?, ?, ?)",
				refExp, transicion.get(0).get("REFFASE"), refTransicion, usuario, ahora);
	}

	private static ClausulaWhere evolucionAbierta() {
		ClausulaWhere where = new ClausulaWhere();
		where.addExpresion(TrEvolucionExpediente.CAMPO_FECHASALIDA, OperadorWhere.OP_IS_NULL);
		return where;
	}

	/**
	 * Starts a task of the file on the permitted block.
	 * 
	 * @param pkTarea filled with the new task's key
	 */
	public void iniciarTareaExpediente(TpoPK refExp, TpoPK refBloquePer, TpoPK refDefProc, String noUsado1,
			Object noUsado2, Object noUsado3, Object noUsado4, TpoPK pkTarea) throws TrException {
		pkTarea.setValor(bd.insertar(
				"INSERT INTO TR_TAREA (REFEXP, REFBLOQUEPER, USUARIO, FECHAINICIO) VALUES (?, ?, ?, CURRENT_TIMESTAMP)",
				refExp, refBloquePer, usuario));
	}

	public TrTipoDocumento[] obtenerTiposDocumento(TpoPK refTipoDoc, ClausulaWhere where, ClausulaOrderBy orden)
			throws TrException {
		return bd.consultar(TrTipoDocumento::new, TrTipoDocumento[]::new, "TR_TIPODOC", where, orden,
				"REFTIPODOC", refTipoDoc);
	}

	/**
	 * Adds a document of the type to the file, in the phase and with the date given.
	 * 
	 * @param pkDocExp filled with the new document's key
	 */
	public void incorporarDocumentoNoDefinido(TpoPK refExp, TpoPK refTipoDoc, TpoPK refFase, TpoDate fecha,
			String noUsado1, String noUsado2, Object noUsado3, Object noUsado4, TpoPK pkDocExp) throws TrException {
		pkDocExp.setValor(bd.insertar(
				"INSERT INTO TR_DOCEXP (REFEXP, REFTIPODOC, REFFASE, FECHA) VALUES (?, ?, ?, ?)", refExp, refTipoDoc,
				refFase, fecha));
	}

	/**
	 * Stores the first longitud bytes of the stream, with their file name and MIME type, on the
	 * document.
	 */
	public void adjuntarFicheroDocumento(TpoPK refDocExp, InputStream fichero, String nombreFichero,
			String tipoMime, int longitud) throws TrException {
		byte[] contenido = new byte[longitud];
		try {
			new DataInputStream(fichero).readFully(contenido);
		} catch (IOException e) {
			throw new TrException("No se pudo leer el fichero " + nombreFichero, e);
		}
		bd.actualizar("UPDATE TR_DOCEXP SET FICHERO = ?, NOMBREFICHERO = ?, TIPOMIME = ? WHERE REFDOCEXP = ?",
				contenido, nombreFichero, tipoMime, refDocExp);
	}

	public TrDocumentoExpediente[] obtenerDocumentosExpediente(TpoPK refExp, ClausulaWhere where,
			ClausulaOrderBy orden) throws TrException {
		return bd.consultar(TrDocumentoExpediente::new, TrDocumentoExpediente[]::new, "TR_DOCEXP", where, orden,
				"REFEXP", refExp);
	}

	/**
	 * @return the bytes attached to the document, readable after the session is closed
	 */
	public InputStream recuperarDocumentoExpediente(TpoPK refDocExp, Object noUsado1, Object noUsado2)
			throws TrException {
		List<Map<String, Object>> filas = bd.consultar("TR_DOCEXP", null, null, "REFDOCEXP", refDocExp);
		if (refDocExp == null || filas.isEmpty() || filas.get(0).get("FICHERO") == null) {
			throw new TrException("El documento " + refDocExp + " no existe o no tiene fichero");
		}
		return new ByteArrayInputStream((byte[]) filas.get(0).get("FICHERO"));
	}

	/**
	 * Closes the connection and never throws; the next call opens a new one.
	 */
	public void cerrarSesion() {
		bd.cerrar();
	}
}
