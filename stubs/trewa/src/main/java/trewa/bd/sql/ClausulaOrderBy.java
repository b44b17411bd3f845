// Stand-in for TREWA's Java API (see README.md): an order by clause.
package trewa.bd.sql;

import java.util.ArrayList;
import java.util.List;

public class ClausulaOrderBy {

	private final List<String> expresiones = new ArrayList<String>();

	public void addExpresion(String campo, OperadorOrderBy operador) {
		expresiones.add(campo + " " + operador.sql);
	}

	void anadirA(StringBuilder sql) {
		if (!expresiones.isEmpty()) {
			sql.append(" ORDER BY ").append(String.join(", ", expresiones));
		}
	}
}
