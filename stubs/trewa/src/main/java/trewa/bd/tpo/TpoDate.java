// Stand-in for TREWA's Java API (see README.md): a date value.
package trewa.bd.tpo;

import java.sql.Timestamp;

public class TpoDate {

	private final Timestamp fecha;

	public TpoDate(Timestamp fecha) {
		this.fecha = fecha;
	}

	public Timestamp getTimestamp() {
		return fecha;
	}
}
