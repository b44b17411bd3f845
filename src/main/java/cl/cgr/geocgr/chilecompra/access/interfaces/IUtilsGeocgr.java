package cl.cgr.geocgr.chilecompra.access.interfaces;

import java.io.InputStream;

import trewa.bd.trapi.trapiui.tpo.TrDocumentoExpediente;
import trewa.bd.trapi.trapiui.tpo.TrOrganismo;

public interface IUtilsGeocgr {
    
    public String createContractAndPhaseChangeAC(String codeLicitacion,String pkServicio,String user);
    
    /**
     * Two lookups by the same Sistradoc code: this one returns only the service key as a String,
     * the next returns the whole TrOrganismo.
     */
    public String getPkServiceBySistradocCode(String code);
    
    public TrOrganismo getServiceBySistradocCode(String code);
	
	/**
	 * The five incorporateDocument methods share one signature: entity code, document name,
	 * description and the raw document bytes, each returning a String.
	 */
	public String incorporateDocumentTRActoAdministrativo(String codEntidad,
			String nombreDocumento, String descDocumento, byte[] documento);
	
	public String incorporateDocumentTROficio(String codEntidad,
			String nombreDocumento, String descDocumento, byte[] documento);
	   
	public String incorporateDocumentACCCBasesRefundidas(String codEntidad,
			String nombreDocumento, String descDocumento, byte[] documento);
	        
	public String incorporateDocumentACCCOfertaEconomica(String codEntidad,
			String nombreDocumento, String descDocumento, byte[] documento);
	        
	public String incorporateDocumentKmlKmz(String codEntidad,
			String nombreDocumento, String descDocumento, byte[] documento);
	
	public InputStream getDocument(String codTipoDocumento);
	
	public TrDocumentoExpediente obtenerDatosDocumento(String nombreDocumento, String codApi);
	
	public boolean asignarServicioContratoBandeja(String tlCodContrato, String cdTipoExpediente);
	   
}
