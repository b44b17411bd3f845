// Stand-in for TREWA's Java API (see README.md): a record key.
package trewa.bd.tpo;

public class TpoPK {

	private String valor;

	/**
	 * An empty key, filled by the API call it is handed to.
	 */
	public TpoPK() {
	}

	public TpoPK(String valor) {
		this.valor = valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		return valor;
	}
}
