package cl.cgr.geocgr.chilecompra.access.implementations;

import cl.cgr.geocgr.chilecompra.access.interfaces.IUtilsGeocgr;
import cl.cgr.geocgr.trewa.api.TrewaAPI;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import trewa.bd.sql.ClausulaOrderBy;
import trewa.bd.sql.ClausulaWhere;
import trewa.bd.sql.OperadorOrderBy;
import trewa.bd.sql.OperadorWhere;
import trewa.bd.tpo.TpoDate;
import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.tpo.TrBloquePermitidoDefProc;
import trewa.bd.trapi.tpo.TrCondicion;
import trewa.bd.trapi.tpo.TrCondicionBloquePermitido;
import trewa.bd.trapi.trapiadm.TrAPIADM;
import trewa.bd.trapi.trapiui.TrAPIUI;
import trewa.bd.trapi.trapiui.tpo.TrDefProcedimiento;
import trewa.bd.trapi.trapiui.tpo.TrDocumentoExpediente;
import trewa.bd.trapi.trapiui.tpo.TrDocumentoPermitido;
import trewa.bd.trapi.trapiui.tpo.TrEvolucionExpediente;
import trewa.bd.trapi.trapiui.tpo.TrExpediente;
import trewa.bd.trapi.trapiui.tpo.TrFase;
import trewa.bd.trapi.trapiui.tpo.TrOrganismo;
import trewa.bd.trapi.trapiui.tpo.TrSistema;
import trewa.bd.trapi.trapiui.tpo.TrTipoDocumento;
import trewa.bd.trapi.trapiui.tpo.TrTransicionDefProcedimiento;
import trewa.exception.TrException;

/**
 * Wraps calls to the TREWA APIs for GEOCGR. Every public method closes the UI session in its
 * finally block and sets apiUI to null, so the next call opens a new one. The private helpers do
 * not open or close sessions and rely on apiUI (and apiAdm) already being set by the public
 * caller.
 */
public class UtilsGeocgr implements IUtilsGeocgr {

	// Instancia de acceso a las APIs de TREWA
	private TrewaAPI api = null;

	/**
	 * Null between public calls. It is set only by createContractAndPhaseChangeAC.
	 */
	private TrAPIADM apiAdm = null;

	/**
	 * Null between public calls. Each public method opens it on demand and clears it in finally.
	 */
	private TrAPIUI apiUI = null;

	// Variable global que almacena las condiciones de tareas que se
	// deshabilitaron
	private List<TrCondicionBloquePermitido> condicionesBloqueDeshabilitadas;

	/**
	 * Only the API holder is built here. The UI and ADM sessions are opened per call.
	 */
	public UtilsGeocgr() {
		api = new TrewaAPI();
	}

	/**
	 * Crea un expediente en TREWA desde el sistema GEOCGR y lo tramita a la fase
	 * de adjudicacion/aprobacion del contrato.
	 * 
	 * @param contractType
	 * @param contractTitle
	 * @param SISTRADOCCodeService
	 * @return pkExpedienteTREWA
	 */
	public String createContractAndPhaseChangeAC(String contractType, String contractTitle,
			String SISTRADOCCodeService) {
		// Both APIs are taken here because the helper that toggles block conditions uses apiAdm.
		// The finally block closes both sessions.
		apiUI = api.getApiUI();
		apiAdm = api.getApiADM();
		try {
			TrSistema sistema = apiUI.obtenerSistemaEstablecido();
			// Establezco el usuario que usara la APIUI para las operaciones
			// necesarias para comprobar la definicion de procedimiento. Por
			// defecto el usuario corresponde a CHILECOMPRA.
			apiUI.establecerUsuarioSistema("CHILECOMPR");

			String abrevProc = "";
			String faseAC = "";

			if (contractType.equals("OP")) {
				abrevProc = "OBRA_PUBLI";
				faseAC = "APROBACIÓN DEL CONTRATO";
			} else if (contractType.equals("CC")) {
				abrevProc = "CONCESION";
				faseAC = "ADJUDICACION DE CONTRATO";
			} else if (contractType.equals("CS")) {
				abrevProc = "CONSULTORI";
				faseAC = "ADJUDICACION DE CONTRATO";
			}

			// Obtenemos la definicion de procedimiento correspondiente
			ClausulaWhere where = new ClausulaWhere();
			where.addExpresion(TrDefProcedimiento.CAMPO_ABREVIATURA, OperadorWhere.OP_LIKE, abrevProc);
			// The first matching procedure definition is used for creating the file and for both
			// transitions.
			TrDefProcedimiento[] proc = apiUI.obtenerDefProcedimientosDefinidos(sistema.getREFSTMA(), where, null);

			// Obtenemos el organismo
			TrOrganismo servicio = obtenerOrganismo(SISTRADOCCodeService);

			// Creamos el expediente
			String refExpTrewa = apiUI.crearExpediente(null, proc[0].getREFDEFPROC(), null, null, contractTitle, "",
					servicio.getREFORGANISMO(), null).toString();

			// Obtenemos la transicion 'INICIO'
			where = new ClausulaWhere();
			where.addExpresion(TrTransicionDefProcedimiento.CAMPO_ETIQUETA, OperadorWhere.OP_LIKE, "INICIO");
			TrTransicionDefProcedimiento[] transIni = apiUI
					.obtenerTransicionesDefProcedimiento(proc[0].getREFDEFPROC(), where, null);

			// Tramitamos el expediente
			apiUI.tramitarExpediente(new TpoPK(refExpTrewa), null, transIni[0].getTRANSICION().getREFTRANSICION(),
					proc[0].getREFDEFPROC(), null, null, null, null, false);

			// Tramitamos el expediente a la fase
			// APROBACIÓN DEL CONTRATO para el tipo de contrato OBRA_PUBLI,
			// ADJUDICACION DE CONTRATO para el tipo de contrato CONCESION o
			// CONSULTORI.
			tramitarAFaseYCrearTarea(faseAC, refExpTrewa, abrevProc);

			// Returns the new file key only when every step ran. Errors in the phase change and
			// task start are logged inside the helpers and rethrown to this catch.
			return refExpTrewa;

		} catch (Exception e) {
			System.out.println("Se ha producido un error en el método crearExpedienteTrewaYTramitarFaseInicio.");
			System.out.println(e);
			return null;
		} finally {
			// Both sessions are closed and both fields cleared on success and on failure, so no
			// session outlives this call.
			apiUI.cerrarSesion();
			api.closeSessionApiUI();
			apiAdm.cerrarSesion();
			api.closeSessionApiADM();
			apiUI = null;
			apiAdm = null;
		}
	}

	/**
	 * Obtiene el organismo con el código Sistradoc.
	 * 
	 * @param codOrg
	 * @return TrOrganismo
	 */
	private TrOrganismo obtenerOrganismo(String codOrg) {
		TrOrganismo organismos[] = null;
		try {
			ClausulaWhere wh = new ClausulaWhere();
			wh.addExpresion(TrOrganismo.CAMPO_CODORG, OperadorWhere.OP_IGUAL, codOrg);
			organismos = apiUI.obtenerOrganismos(null, wh, null);
			// Takes the first organism with this code. Returns null when nothing matches or the
			// query throws.
			if (organismos != null && organismos.length > 0) {
				return organismos[0];
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Es utilizada para asignar el servicio al expediente de Geocgr del area de
	 * contrataciones.
	 * 
	 * @param sistradocCode
	 * @param pkExpedTrewa
	 * @return boolean
	 * 
	 */
	public boolean asignarServicioContratoBandeja(String sistradocCode, String pkExpedTrewa) {
		TrOrganismo organismos[] = null;
		try {
			if (apiUI == null) {
				apiUI = api.getApiUI();
			}

			TrExpediente[] expe = apiUI.obtenerExpedientes(new TpoPK(pkExpedTrewa), null, null);
			ClausulaWhere wh = new ClausulaWhere();
			wh.addExpresion(TrOrganismo.CAMPO_CODORG, OperadorWhere.OP_IGUAL, sistradocCode);
			organismos = apiUI.obtenerOrganismos(null, wh, null);
			if (organismos != null && organismos.length > 0) {
				// Rewrites the file with its own current number, title and notes, so only the
				// organism changes. If no organism matches the code, nothing is modified and true
				// is still returned.
				apiUI.modificarDatosExpediente(expe[0].getREFEXP(), expe[0].getNUMEXP(), expe[0].getTITULOEXP(),
						expe[0].getOBSERVACIONES(), organismos[0].getREFORGANISMO(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			apiUI.cerrarSesion();
			api.closeSessionApiUI();
			apiUI = null;
		}
		return true;
	}

	/**
	 * Tramita a una fase y crea su tarea. Es usado cuando se crea un contrato de
	 * Geocgr del área de contrataciones.
	 * 
	 * @param nombreFaseDestino
	 * @param refExp
	 * @param abrevProc
	 */
	private void tramitarAFaseYCrearTarea(String nombreFaseDestino, String refExp, String abrevProc)
			throws TrException {
		try {
			TrSistema sistema = apiUI.obtenerSistemaEstablecido();

			// Obtenemos la fase actual del expediente
			TrEvolucionExpediente[] faseActual = obtenerFaseActualExpediente(refExp);

			// Obtenemos la definicion de procedimiento correspondiente
			ClausulaWhere where = new ClausulaWhere();
			where.addExpresion(TrDefProcedimiento.CAMPO_ABREVIATURA, OperadorWhere.OP_LIKE, abrevProc);
			TrDefProcedimiento[] proc = apiUI.obtenerDefProcedimientosDefinidos(sistema.getREFSTMA(), where, null);

			// obtenemos la fase de destino.
			where = new ClausulaWhere();
			where.addExpresion(TrFase.CAMPO_NOMBRE, OperadorWhere.OP_LIKE, nombreFaseDestino);
			TrFase[] faseDestino = apiUI.obtenerDatosFase(null, where, null);

			// Obtenemos la transicion mediante la fase actual
			TrTransicionDefProcedimiento transicionTramitar = obtenerTransicionTramitar(proc, faseActual[0],
					faseDestino[0]);

			// Se produce el cambio de fase
			apiUI.tramitarExpediente(new TpoPK(refExp), faseActual[0].getFASE().getREFFASE(),
					transicionTramitar.getTRANSICION().getREFTRANSICION(), proc[0].getREFDEFPROC(), null, null, null,
					null, false);

			// identificamos el tipo de contrato
			String tipoContrato = "";
			// Inverse of the mapping from contract type to procedure abbreviation in
			// createContractAndPhaseChangeAC. Both must change together, or iniciarTareaEtapa will
			// not find the task for the new type.
			if (abrevProc.equals("OBRA_PUBLI")) {
				tipoContrato = "OP";
			} else if (abrevProc.equals("CONCESION")) {
				tipoContrato = "CC";
			} else if (abrevProc.equals("CONSULTORI")) {
				tipoContrato = "CS";
			}

			iniciarTareaEtapa(refExp, proc, faseDestino[0], tipoContrato);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Realiza automaticamente el inicio de las tareas asociadas a la etapa del
	 * contrato. Asociadas a proyecto nuevo Geocgr.
	 * 
	 * @param refExp
	 * @param proc
	 * @param faseDestino
	 * @param tipoProyecto
	 */
	private void iniciarTareaEtapa(String refExp, TrDefProcedimiento[] proc, TrFase faseDestino, String tipoProyecto)
			throws TrException {
		String etiquetaBloque = "";

		try {
			String nombreTarea = "";
			// Dependiendo del tipo de contrato y la fase se identifica la
			// tarea y la etiqueta de bloque
			if (tipoProyecto.equals("OP")) {
				if (faseDestino.getNOMBRE().equals("APROBACIÓN DEL CONTRATO")) {
					nombreTarea = "OBPU_ADJUDICACION_CONTRATO";
					etiquetaBloque = "ADJUD_CONTR";
				}
			} else if (tipoProyecto.equals("CC")) {
				if (faseDestino.getNOMBRE().equals("ADJUDICACION DE CONTRATO")) {
					nombreTarea = "CONC_REG_ADJUDICACION_CONTRATO";
					etiquetaBloque = "ADJUD.CONTR";
				}
			}

			// Without a block label (a CS contract) the phase has no task to start.
			if (etiquetaBloque.equals("")) {
				return;
			}

			// Desactivamos la condicion 'C_GEOCGR_NO_DUPLICAR_TAREAS' del bloque
			TrBloquePermitidoDefProc bloPerDefProc = activarDesactivarCondicionesTarea("D", proc[0], etiquetaBloque,
					faseDestino);

			apiUI.iniciarTareaExpediente(new TpoPK(refExp), bloPerDefProc.getBLOQUEPER().getREFBLOQUEPER(),
					proc[0].getREFDEFPROC(), "M", null, null, null, new TpoPK());
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Activamos nuevamente la condicion 'C_GEOCGR_NO_DUPLICAR_TAREAS'
			activarDesactivarCondicionesTarea("A", proc[0], etiquetaBloque, faseDestino);
		}
	}

	/**
	 * Activa y desactiva condiciones de tareas para el tipo de proyecto Geocgr.
	 * 
	 * @param accion
	 * @param proc
	 * @param etiquetaBloque
	 * @param faseActual
	 * @return TrBloquePermitidoDefProc
	 */
	private TrBloquePermitidoDefProc activarDesactivarCondicionesTarea(String accion, TrDefProcedimiento proc,
			String etiquetaBloque, TrFase faseActual) {
		try {
			// obtenemos el bloque permitido
			if (accion.equals("D")) {
				// The list is rebuilt on each "D" call and read by the later "A" call. It is
				// instance state that links the disable and re-enable steps. A second "D" before
				// an "A" would drop the conditions still pending re-enable.
				condicionesBloqueDeshabilitadas = new ArrayList<TrCondicionBloquePermitido>();
				ClausulaWhere where = new ClausulaWhere();
				where.addExpresion(TrBloquePermitidoDefProc.CAMPO_ETIQUETA, OperadorWhere.OP_LIKE, etiquetaBloque);
				where.addExpresion(TrBloquePermitidoDefProc.CAMPO_DESCFASE, OperadorWhere.OP_LIKE,
						faseActual.getDESCRIPCION());

				// The block is found by both its label and the description of the phase, because
				// the same label can be found in more than one phase.
				TrBloquePermitidoDefProc bloPer[] = apiAdm.obtenerBloquePermitidoDefProc(null, proc.getREFDEFPROC(),
						where, null);

				// Obtenemos la condicion C_GEOCGR_NO_DUPLICAR_TAREAS
				where = new ClausulaWhere();
				where.addExpresion(TrCondicion.CAMPO_NOMBRE, OperadorWhere.OP_LIKE, "C_GEOCGR_NO_DUPLICAR_TAREAS");
				TrCondicion[] condicion = apiAdm.obtenerCondicion(null, where, null);

				// Obtenemos las condiciones que se encuentran asociadas al
				// bloque
				TrCondicionBloquePermitido condicionBloque[] = apiAdm.obtenerCondicionBloquePermitido(
						condicion[0].getREFCONDICION(), proc.getREFDEFPROC(),
						bloPer[0].getBLOQUEPER().getREFBLOQUEPER(), null, null);

				// Only a condition that is currently valid is switched off and remembered. This
				// way "A" restores only what this call disabled and leaves conditions that were
				// already invalid untouched.
				if (condicionBloque[0].getVALIDA().equals("S")) {
					condicionBloque[0].setVALIDA("N");
					condicionesBloqueDeshabilitadas.add(condicionBloque[0]);
					apiAdm.modificarCondicionBloquePermitido(condicionBloque[0]);
				}

				// Only the "D" branch returns the permitted block. "A", an unknown action and any
				// error all return null.
				return bloPer[0];
			} else if (accion.equals("A")) {
				if (condicionesBloqueDeshabilitadas != null && condicionesBloqueDeshabilitadas.size() > 0) {
					// Activamos todas las condiciones que se encontraban
					// deshabilitadas.
					for (int i = 0; i < condicionesBloqueDeshabilitadas.size(); i++) {
						TrCondicionBloquePermitido condicionBloque = condicionesBloqueDeshabilitadas.get(i);
						condicionBloque.setVALIDA("S");
						apiAdm.modificarCondicionBloquePermitido(condicionBloque);
					}

					// Emptying the list after re-enabling makes a repeated "A" call a no-op.
					condicionesBloqueDeshabilitadas = new ArrayList<TrCondicionBloquePermitido>();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Obtiene las evoluciones del expediente y retorna la fase actual.
	 * 
	 * @param refExp
	 * @return TrEvolucionExpediente[]
	 */
	private TrEvolucionExpediente[] obtenerFaseActualExpediente(String refExp) {
		try {
			ClausulaWhere where = new ClausulaWhere();
			where.addExpresion(TrEvolucionExpediente.CAMPO_FECHASALIDA, OperadorWhere.OP_IS_NULL);
			return apiUI.obtenerEvolucionExpediente(new TpoPK(refExp), where, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Obtiene la transicion que se usaria para tramitar a la otra fase.
	 * 
	 * @param proc
	 * @param faseActual
	 * @param faseDestino
	 * @return TrTransicionDefProcedimiento
	 */
	private TrTransicionDefProcedimiento obtenerTransicionTramitar(TrDefProcedimiento[] proc,
			TrEvolucionExpediente faseActual, TrFase faseDestino) {
		try {
			// Obtenemos la transicion 'CHILECOMPRA' entre la fase actual y la
			// fase de destino
			ClausulaWhere where = new ClausulaWhere();
			where.addExpresion(TrTransicionDefProcedimiento.CAMPO_REFFASEINI, OperadorWhere.OP_LIKE,
					faseActual.getFASE().getREFFASE().toString());
			where.addExpresion(TrTransicionDefProcedimiento.CAMPO_REFFASE, OperadorWhere.OP_LIKE,
					faseDestino.getREFFASE().toString());
			where.addExpresion(TrTransicionDefProcedimiento.CAMPO_ETIQUETA, OperadorWhere.OP_LIKE, "CHILECOMPRA");
			TrTransicionDefProcedimiento[] transChilecompra = apiUI
					.obtenerTransicionesDefProcedimiento(proc[0].getREFDEFPROC(), where, null);
			// Returns null unless exactly one transition labelled "CHILECOMPRA" links the current
			// phase to the destination phase. Zero or several matches are treated alike.
			if (transChilecompra.length != 1) {
				return null;
			}

			return transChilecompra[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Es utilizada de manera genérica para obtener el servicio Trewa mediante el
	 * código SISTRADOC
	 * 
	 * @param sistradocCode
	 * @return sPkServiceTrewa
	 */
	public String getPkServiceBySistradocCode(String sistradocCode) {
		if (apiUI == null) {
			apiUI = api.getApiUI();
		}

		try {
			ClausulaWhere wh = new ClausulaWhere();
			wh.addExpresion(TrOrganismo.CAMPO_CODORG, OperadorWhere.OP_IGUAL, sistradocCode);
			TrOrganismo organismos[] = apiUI.obtenerOrganismos(null, wh, null);
			if (organismos != null && organismos.length > 0) {
				return organismos[0].getREFORGANISMO().toString();
			}
		} catch (Exception e) {
			return null;
		} finally {
			apiUI.cerrarSesion();
			api.closeSessionApiUI();
			apiUI = null;
		}

		return null;
	}

	/**
	 * Es utilizada de manera genérica para obtener el objeto servicio de Trewa
	 * mediante el código SISTRADOC
	 * 
	 * @param sistradocCode
	 * @return TrOrganismo
	 */
	public TrOrganismo getServiceBySistradocCode(String sistradocCode) {
		if (apiUI == null) {
			apiUI = api.getApiUI();
		}

		try {
			ClausulaWhere wh = new ClausulaWhere();
			wh.addExpresion(TrOrganismo.CAMPO_CODORG, OperadorWhere.OP_IGUAL, sistradocCode);
			TrOrganismo organismos[] = apiUI.obtenerOrganismos(null, wh, null);
			if (organismos != null && organismos.length > 0) {
				return organismos[0];
			}
		} catch (Exception e) {
			return null;
		} finally {
			apiUI.cerrarSesion();
			api.closeSessionApiUI();
			apiUI = null;
		}

		return null;
	}

	/**
	 * Incorpora el documento KML o KMZ proporcionado desde GEO al expediente por
	 * trewa
	 * 
	 * @param pkExpedTrewa
	 * @param fileNameWithExtension
	 * @param typeMime
	 * @param document
	 * @return pkDocExpedTrewa
	 */
	public String incorporateDocumentKmlKmz(String pkExpedTrewa, String fileNameWithExtension, String typeMime,
			byte[] document) {
		try {
			// Any null or empty argument, including a zero-length document, returns null without
			// touching TREWA.
			if (pkExpedTrewa == null || pkExpedTrewa.equals("") || fileNameWithExtension == null
					|| fileNameWithExtension.equals("") || typeMime == null || typeMime.equals("") || document == null
					|| document.length == 0) {
				return null;
			}

			return incorporarDocumentoTrewaSinDocEnFase(pkExpedTrewa, fileNameWithExtension, typeMime, document,
					"TD_GEO_UGEO");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Incorpora el acto administrativo al expediente de Trewa
	 * 
	 * @param pkExpedTrewa
	 * @param fileNameWithExtension
	 * @param typeMime
	 * @param document
	 * @return pkDocExpedTrewa
	 */
	public String incorporateDocumentTRActoAdministrativo(String pkExpedTrewa, String fileNameWithExtension,
			String typeMime, byte[] document) {
		try {
			if (pkExpedTrewa == null || pkExpedTrewa.equals("") || fileNameWithExtension == null
					|| fileNameWithExtension.equals("") || typeMime == null || typeMime.equals("") || document == null
					|| document.length == 0) {
				return null;
			}

			return incorporarDocumentoTrewaSinDocEnFase(pkExpedTrewa, fileNameWithExtension, typeMime, document,
					"TD_TR_ACADM");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Incorpora el oficio proporcionado desde GEO al expediente por trewa
	 * 
	 * @param pkExpedTrewa
	 * @param fileNameWithExtension
	 * @param typeMime
	 * @param document
	 * @return pkDocExpedTrewa
	 */
	public String incorporateDocumentTROficio(String pkExpedTrewa, String fileNameWithExtension, String typeMime,
			byte[] document) {
		try {
			if (pkExpedTrewa == null || pkExpedTrewa.equals("") || fileNameWithExtension == null
					|| fileNameWithExtension.equals("") || typeMime == null || typeMime.equals("") || document == null
					|| document.length == 0) {
				return null;
			}

			return incorporarDocumentoTrewaSinDocEnFase(pkExpedTrewa, fileNameWithExtension, typeMime, document,
					"TD_TR_OFICI");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Incorpora el documento correspondiente a bases refundidas del proyecto ACCC.
	 * 
	 * @param pkExpedTrewa
	 * @param fileNameWithExtension
	 * @param typeMime
	 * @param document
	 * @return String
	 */
	public String incorporateDocumentACCCBasesRefundidas(String pkExpedTrewa, String fileNameWithExtension,
			String typeMime, byte[] document) {
		try {
			if (pkExpedTrewa == null || pkExpedTrewa.equals("") || fileNameWithExtension == null
					|| fileNameWithExtension.equals("") || typeMime == null || typeMime.equals("") || document == null
					|| document.length == 0) {
				return null;
			}

			return incorporarDocumentoTrewaSinDocEnFase(pkExpedTrewa, fileNameWithExtension, typeMime, document,
					"TD_CC_BAREF");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Incorpora el documento correspondiente a Oferta económica del proyecto ACCC.
	 * 
	 * @param pkExpedTrewa
	 * @param fileNameWithExtension
	 * @param typeMime
	 * @param document
	 * @return String
	 */
	public String incorporateDocumentACCCOfertaEconomica(String pkExpedTrewa, String fileNameWithExtension,
			String typeMime, byte[] document) {
		try {
			if (pkExpedTrewa == null || pkExpedTrewa.equals("") || fileNameWithExtension == null
					|| fileNameWithExtension.equals("") || typeMime == null || typeMime.equals("") || document == null
					|| document.length == 0) {
				return null;
			}

			return incorporarDocumentoTrewaSinDocEnFase(pkExpedTrewa, fileNameWithExtension, typeMime, document,
					"TD_CC_BAREF");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Incorpora un documento al expediente dependiendo del tipo de documento. Sin
	 * definir la fase en la que se encuentra.
	 * 
	 * @param refExp
	 * @param nombreArchivoConExtension
	 * @param typeMime
	 * @param doc
	 * @param tipoDocumento
	 * @return String
	 */
	private String incorporarDocumentoTrewaSinDocEnFase(String refExp, String nombreArchivoConExtension,
			String typeMime, byte[] doc, String tipoDocumento) {
		try {
			if (apiUI == null) {
				apiUI = api.getApiUI();
			}

			// Obtenemos la información del tipo de documento
			ClausulaWhere where = new ClausulaWhere();
			where.addExpresion(TrTipoDocumento.CAMPO_ETIQUETA, OperadorWhere.OP_IGUAL, tipoDocumento);
			TrTipoDocumento arrTipoDocumento[] = apiUI.obtenerTiposDocumento(null, where, null);

			// A missing document type yields "", as does any failure below. The public incorporate
			// methods return null only when their input check fails.
			if (arrTipoDocumento.length <= 0) {
				return "";
			}

			// Obtenemos la fase actual del expediente
			TrEvolucionExpediente[] fases = obtenerFaseActualExpediente(refExp);

			// Clausulas para el documento permitido.
			where = new ClausulaWhere();
			where.addExpresion(TrDocumentoPermitido.CAMPO_REFTIPODOC, OperadorWhere.OP_IGUAL,
					arrTipoDocumento[0].getREFTIPODOC().toString());

			ClausulaOrderBy cO = new ClausulaOrderBy();
			cO.addExpresion(TrDocumentoPermitido.CAMPO_ETIQUETA, OperadorOrderBy.DESCENDENTE);
			// pkDocExp is passed empty and read after the call. incorporarDocumentoNoDefinido is
			// expected to fill it, and its value is then used to attach the file and returned as
			// the document key.
			TpoPK pkDocExp = new TpoPK();
			// The document date is the current time at incorporation, not a value from the caller.
			Date fecha = new Date();
			Timestamp ts = new Timestamp(fecha.getTime());

			// The stream covers the whole array, matching the length given to
			// adjuntarFicheroDocumento.
			InputStream isDoc = new ByteArrayInputStream(doc);

			// The document is tied to the phase the file is in at this moment, taken from the open
			// evolution.
			apiUI.incorporarDocumentoNoDefinido(new TpoPK(refExp), arrTipoDocumento[0].getREFTIPODOC(),
					fases[0].getFASE().getREFFASE(), new TpoDate(ts), "N", "S", null, null, pkDocExp);

			apiUI.adjuntarFicheroDocumento(pkDocExp, isDoc, nombreArchivoConExtension, typeMime, doc.length);

			return pkDocExp.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			apiUI.cerrarSesion();
			api.closeSessionApiUI();
			apiUI = null;
		}

		return "";
	}

	/**
	 * Obtiene los datos referentes del documento
	 * 
	 * @param pkDocumentoTrewa
	 * @param pkExpedTrewa
	 * @return TrDocumentoExpediente
	 */
	public TrDocumentoExpediente obtenerDatosDocumento(String pkDocumentoTrewa, String pkExpedTrewa) {
		try {
			if (apiUI == null) {
				apiUI = api.getApiUI();
			}

			ClausulaWhere where = new ClausulaWhere();
			where.addExpresion(TrDocumentoExpediente.CAMPO_REFDOCEXP, OperadorWhere.OP_IGUAL, pkDocumentoTrewa);
			// The document is looked up within the given file. An empty result throws on [0], is
			// logged, and the method returns null.
			TrDocumentoExpediente[] docExpe = apiUI.obtenerDocumentosExpediente(new TpoPK(pkExpedTrewa), where, null);

			return docExpe[0];
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			apiUI.cerrarSesion();
			api.closeSessionApiUI();
			apiUI = null;
		}

		return null;
	}

	/**
	 * Is utilized for obtain the InputStream of document attached in to TRewa
	 * 
	 * @param pkDocumentoTrewa
	 * @return InputStream
	 */
	public InputStream getDocument(String pkDocumentoTrewa) {
		if (apiUI == null) {
			apiUI = api.getApiUI();
		}
		try {
			// The session is closed in finally, after the stream has been obtained and before the
			// caller reads it.
			return apiUI.recuperarDocumentoExpediente(new TpoPK(pkDocumentoTrewa), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			apiUI.cerrarSesion();
			api.closeSessionApiUI();
			apiUI = null;
		}

		return null;
	}

}
