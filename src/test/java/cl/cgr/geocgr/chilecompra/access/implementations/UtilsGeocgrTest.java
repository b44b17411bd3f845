/*
 * These tests run each job of UtilsGeocgr against the H2 database named geocgrcnx in
 * trewa.properties, then check what it stored by querying that database directly through
 * consultar. All tests share one database, so rows stay between tests. Most tests first create
 * their own contract file and check only rows linked to its key. The one test that renames a
 * permitted block puts the label back in a finally block, so later tests still find it.
 */
package cl.cgr.geocgr.chilecompra.access.implementations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import cl.cgr.geocgr.chilecompra.access.interfaces.IUtilsGeocgr;

/**
 * Each job of UtilsGeocgr on the TREWA stand-in, checked in its H2 database.
 */
public class UtilsGeocgrTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own UtilsGeocgr.
	 */
	private final IUtilsGeocgr utils = new UtilsGeocgr();

	/**
	 * The first column of each row of a query, as text; an update gives no rows.
	 */
	private static List<String> consultar(String sql, Object... parametros) throws Exception {
		// The properties are reloaded on every call, so each query opens and closes its own
		// connection.
		Properties propiedades = new Properties();
		try (InputStream entrada = UtilsGeocgrTest.class.getResourceAsStream("/trewa.properties")) {
			propiedades.load(entrada);
		}
		try (Connection conexion = DriverManager.getConnection(propiedades.getProperty("geocgrcnx"));
				PreparedStatement sentencia = conexion.prepareStatement(sql)) {
			for (int i = 0; i < parametros.length; i++) {
				// JDBC parameters start at 1, so the array element at index i binds to placeholder
				// i + 1.
				sentencia.setObject(i + 1, parametros[i]);
			}
			List<String> valores = new ArrayList<String>();
			// execute returns false when the statement gives an update count, so an UPDATE returns
			// an empty list.
			if (!sentencia.execute()) {
				return valores;
			}
			try (ResultSet rs = sentencia.getResultSet()) {
				while (rs.next()) {
					// getString turns numeric keys into text, so they can be compared with the
					// String keys that UtilsGeocgr returns.
					valores.add(rs.getString(1));
				}
			}
			return valores;
		}
	}

	@Test
	public void createContractMovesTheFileToItsAwardPhaseAndStartsItsTask() throws Exception {
		// Each case holds the contract type, the phase the file must end in, and the permitted
		// block label whose task must start. For CS the label is null, which means no task is
		// expected.
		String[][] casos = { { "OP", "APROBACIÓN DEL CONTRATO", "ADJUD_CONTR" },
				{ "CC", "ADJUDICACION DE CONTRATO", "ADJUD.CONTR" }, { "CS", "ADJUDICACION DE CONTRATO", null } };
		for (String[] caso : casos) {
			String pkExpediente = utils.createContractAndPhaseChangeAC(caso[0], "Contrato " + caso[0], "1001");
			assertNotNull(caso[0], pkExpediente);
			// Ordering by REFEVOL lists the transitions in the order they were recorded: first
			// INICIO, then CHILECOMPRA.
			assertEquals(Arrays.asList("INICIO", "CHILECOMPRA"),
					consultar("SELECT T.ETIQUETA FROM TR_EVOLUCION E JOIN TR_TRANSICION T ON T.REFTRANSICION = "
							+ "E.REFTRANSICION WHERE E.REFEXP = ? ORDER BY E.REFEVOL", pkExpediente));
			// The evolution with no FECHASALIDA is the open one, so this gives the file's current
			// phase.
			assertEquals(Arrays.asList(caso[1]), consultar("SELECT F.NOMBRE FROM TR_EVOLUCION E JOIN TR_FASE F ON "
					+ "F.REFFASE = E.REFFASE WHERE E.REFEXP = ? AND E.FECHASALIDA IS NULL", pkExpediente));
			assertEquals(caso[2] == null ? Arrays.asList() : Arrays.asList(caso[2]),
					consultar("SELECT B.ETIQUETA FROM TR_TAREA T JOIN TR_BLOQUEPER B ON B.REFBLOQUEPER = "
							+ "T.REFBLOQUEPER WHERE T.REFEXP = ?", pkExpediente));
		}
		// A task that can't be started is a failure, not a created contract.
		consultar("UPDATE TR_BLOQUEPER SET ETIQUETA = ? WHERE ETIQUETA = ?", "SIN_BLOQUE", "ADJUD_CONTR");
		try {
			// With ADJUD_CONTR renamed, the OP case finds no block for its task, and the whole
			// creation must return null.
			assertNull(utils.createContractAndPhaseChangeAC("OP", "Contrato sin bloque", "1001"));
		} finally {
			consultar("UPDATE TR_BLOQUEPER SET ETIQUETA = ? WHERE ETIQUETA = ?", "ADJUD_CONTR", "SIN_BLOQUE");
		}
		// Both rows of TR_CONDBLOQUEPER must read VALIDA = S after the calls above.
		assertEquals(Arrays.asList("S", "S"), consultar("SELECT VALIDA FROM TR_CONDBLOQUEPER"));
		// Sistradoc code 9999 matches no organism, so no file is created.
		assertNull(utils.createContractAndPhaseChangeAC("OP", "Contrato sin servicio", "9999"));
	}

	@Test
	public void serviceIsFoundBySistradocCode() throws Exception {
		String pkServicio = consultar("SELECT REFORGANISMO FROM TR_ORGANISMO WHERE CODORG = ?", "1002").get(0);
		assertEquals(pkServicio, utils.getPkServiceBySistradocCode("1002"));
		assertEquals(pkServicio, utils.getServiceBySistradocCode("1002").getREFORGANISMO().toString());
		// An unknown code gives null from both lookups, not an exception.
		assertNull(utils.getPkServiceBySistradocCode("9999"));
		assertNull(utils.getServiceBySistradocCode("9999"));
	}

	@Test
	public void assigningAServiceChangesOnlyTheFilesOrganism() throws Exception {
		String pkExpediente = utils.createContractAndPhaseChangeAC("CC", "Concesión vial", "1001");
		// Joining the code and the title in one string checks both at once: the organism changed
		// and the title did not.
		String sql = "SELECT O.CODORG || ' ' || E.TITULOEXP FROM TR_EXPEDIENTE E JOIN TR_ORGANISMO O ON "
				+ "O.REFORGANISMO = E.REFORGANISMO WHERE E.REFEXP = ?";
		assertTrue(utils.asignarServicioContratoBandeja("1003", pkExpediente));
		assertEquals(Arrays.asList("1003 Concesión vial"), consultar(sql, pkExpediente));
		// An unknown service code still returns true but leaves the file's organism at 1003.
		assertTrue(utils.asignarServicioContratoBandeja("9999", pkExpediente));
		assertEquals(Arrays.asList("1003 Concesión vial"), consultar(sql, pkExpediente));
		// A file key that matches no row makes the assignment return false.
		assertFalse(utils.asignarServicioContratoBandeja("1003", "999999"));
	}

	@Test
	public void documentsAreAttachedWithTheirTypeInTheFilesCurrentPhase() throws Exception {
		String pkExpediente = utils.createContractAndPhaseChangeAC("OP", "Obra con documentos", "1001");
		// Each case pairs a method of IUtilsGeocgr with the document type label it must store.
		// Both ACCC methods store TD_CC_BAREF.
		String[][] casos = { { "incorporateDocumentTRActoAdministrativo", "TD_TR_ACADM" },
				{ "incorporateDocumentTROficio", "TD_TR_OFICI" },
				{ "incorporateDocumentACCCBasesRefundidas", "TD_CC_BAREF" },
				{ "incorporateDocumentACCCOfertaEconomica", "TD_CC_BAREF" },
				{ "incorporateDocumentKmlKmz", "TD_GEO_UGEO" } };
		for (String[] caso : casos) {
			// All five methods share the signature (String, String, String, byte[]), so one
			// reflective loop covers them.
			java.lang.reflect.Method incorporar = IUtilsGeocgr.class.getMethod(caso[0], String.class, String.class,
					String.class, byte[].class);
			String pkDocumento = (String) incorporar.invoke(utils, pkExpediente, "doc.pdf", "application/pdf",
					caso[0].getBytes("UTF-8"));
			// The phase must be the file's current one. An OP file has just entered APROBACIÓN DEL
			// CONTRATO.
			assertEquals(caso[0], Arrays.asList(caso[1] + " APROBACIÓN DEL CONTRATO doc.pdf application/pdf"),
					consultar("SELECT T.ETIQUETA || ' ' || F.NOMBRE || ' ' || D.NOMBREFICHERO || ' ' || D.TIPOMIME "
							+ "FROM TR_DOCEXP D JOIN TR_TIPODOC T ON T.REFTIPODOC = D.REFTIPODOC JOIN TR_FASE F ON "
							+ "F.REFFASE = D.REFFASE WHERE D.REFDOCEXP = ? AND D.REFEXP = ?", pkDocumento,
							pkExpediente));
			// An empty file name makes the method return null instead of a document key.
			assertNull(caso[0], incorporar.invoke(utils, pkExpediente, "", "application/pdf", new byte[] { 1 }));
		}
	}

	@Test
	public void attachedDocumentIsReadBack() throws Exception {
		String pkExpediente = utils.createContractAndPhaseChangeAC("CS", "Consultoría", "1001");
		byte[] kml = "<kml><Placemark/></kml>".getBytes("UTF-8");
		String pkDocumento = utils.incorporateDocumentKmlKmz(pkExpediente, "zona.kml",
				"application/vnd.google-earth.kml+xml", kml);
		ByteArrayOutputStream leido = new ByteArrayOutputStream();
		try (InputStream documento = utils.getDocument(pkDocumento)) {
			// The stream is read one byte at a time until read returns -1.
			for (int b = documento.read(); b != -1; b = documento.read()) {
				leido.write(b);
			}
		}
		assertArrayEquals(kml, leido.toByteArray());
		// A key with no document gives null, not an exception.
		assertNull(utils.getDocument("999999"));
	}

	@Test
	public void documentDataIsFoundOnlyInItsOwnFile() throws Exception {
		String pkExpediente = utils.createContractAndPhaseChangeAC("CS", "Consultoría", "1001");
		// A second file is needed so the lookup can be tried with a document key that belongs to a
		// different file.
		String otroExpediente = utils.createContractAndPhaseChangeAC("CS", "Otra consultoría", "1001");
		String pkDocumento = utils.incorporateDocumentTROficio(pkExpediente, "oficio.pdf", "application/pdf",
				new byte[] { 1, 2, 3 });
		assertEquals(pkDocumento, utils.obtenerDatosDocumento(pkDocumento, pkExpediente).getREFDOCEXP().toString());
		assertNull(utils.obtenerDatosDocumento(pkDocumento, otroExpediente));
	}
}
