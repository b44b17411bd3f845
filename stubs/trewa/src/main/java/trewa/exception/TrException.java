// Stand-in for TREWA's Java API (see README.md): the error that its calls throw.
package trewa.exception;

public class TrException extends Exception {

	private static final long serialVersionUID = 1L;

	public TrException(String mensaje) {
		super(mensaje);
	}

	public TrException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
