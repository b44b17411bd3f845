/*
 * Declares the operations an implementation must offer: creating a record from a type, a title and
 * a service code; looking up a service by that code; attaching byte content to a file key; reading
 * documents back by document key; and assigning a service to a file.
 */
package cl.cgr.geocgr.chilecompra.access.interfaces;

import java.io.InputStream;

import trewa.bd.trapi.trapiui.tpo.TrDocumentoExpediente;
import trewa.bd.trapi.trapiui.tpo.TrOrganismo;

public interface IUtilsGeocgr {
    
    public String createContractAndPhaseChangeAC(String contractType,String contractTitle,String SISTRADOCCodeService);
    
    /**
     * Two lookups take the same code: this one yields only the key string, and the next yields the
     * whole TrOrganismo.
     */
    public String getPkServiceBySistradocCode(String sistradocCode);
    
    public TrOrganismo getServiceBySistradocCode(String sistradocCode);
	
	/**
	 * The five incorporateDocument methods share one signature: file key, file name with extension,
	 * MIME type and the raw document bytes, each returning a String.
	 */
	public String incorporateDocumentTRActoAdministrativo(String pkExpedTrewa,
			String fileNameWithExtension, String typeMime, byte[] document);
	
	public String incorporateDocumentTROficio(String pkExpedTrewa,
			String fileNameWithExtension, String typeMime, byte[] document);
	   
	public String incorporateDocumentACCCBasesRefundidas(String pkExpedTrewa,
			String fileNameWithExtension, String typeMime, byte[] document);
	        
	public String incorporateDocumentACCCOfertaEconomica(String pkExpedTrewa,
			String fileNameWithExtension, String typeMime, byte[] document);
	        
	public String incorporateDocumentKmlKmz(String pkExpedTrewa,
			String fileNameWithExtension, String typeMime, byte[] document);
	
	public InputStream getDocument(String pkDocumentoTrewa);
	
	/**
	 * Unlike getDocument, which streams the content from the document key alone, this returns a
	 * TrDocumentoExpediente and needs the file key as well.
	 */
	public TrDocumentoExpediente obtenerDatosDocumento(String pkDocumentoTrewa, String pkExpedTrewa);
	
	/**
	 * Reports its outcome as a boolean, whereas the other mutating methods return a String.
	 */
	public boolean asignarServicioContratoBandeja(String sistradocCode, String pkExpedTrewa);
	   
}
