// Stand-in for TREWA's Java API (see README.md): the columns of a permitted document.
package trewa.bd.trapi.trapiui.tpo;

public class TrDocumentoPermitido {

	public static final String CAMPO_REFTIPODOC = "REFTIPODOC";
	public static final String CAMPO_ETIQUETA = "ETIQUETA";
}
