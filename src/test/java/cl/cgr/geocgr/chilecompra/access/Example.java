package cl.cgr.geocgr.chilecompra.access;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import cl.cgr.geocgr.chilecompra.access.implementations.UtilsGeocgr;
import cl.cgr.geocgr.chilecompra.access.interfaces.IUtilsGeocgr;

/**
 * Creates a contract's file, attaches a file to it as a KML/KMZ document and reads it back.
 * Arguments: contract type (OP, CC or CS), title, Sistradoc code, path of the file.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		IUtilsGeocgr utils = new UtilsGeocgr();
		String pkExpediente = utils.createContractAndPhaseChangeAC(args[0], args[1], args[2]);
		System.out.println("file key: " + pkExpediente);

		byte[] fichero = Files.readAllBytes(Paths.get(args[3]));
		String pkDocumento = utils.incorporateDocumentKmlKmz(pkExpediente, Paths.get(args[3]).getFileName().toString(),
				"application/vnd.google-earth.kml+xml", fichero);
		System.out.println("document key: " + pkDocumento);

		int leidos = 0;
		try (InputStream documento = utils.getDocument(pkDocumento)) {
			while (documento.read() != -1) {
				leidos++;
			}
		}
		System.out.println("bytes read back: " + leidos);
	}
}
