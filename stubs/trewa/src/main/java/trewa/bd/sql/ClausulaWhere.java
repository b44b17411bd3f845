// Stand-in for TREWA's Java API (see README.md): a where clause whose values go as parameters.
package trewa.bd.sql;

import java.util.ArrayList;
import java.util.List;

public class ClausulaWhere {

	private final List<String> expresiones = new ArrayList<String>();
	private final List<Object> valores = new ArrayList<Object>();

	/**
	 * @param campo a column name, one of the CAMPO_* constants
	 */
	public void addExpresion(String campo, OperadorWhere operador, String valor) {
		expresiones.add(campo + " " + operador.sql);
		valores.add(valor);
	}

	public void addExpresion(String campo, OperadorWhere operador) {
		expresiones.add(campo + " " + operador.sql);
	}

	void anadirA(StringBuilder sql, List<Object> parametros) {
		for (String expresion : expresiones) {
			sql.append(" AND ").append(expresion);
		}
		parametros.addAll(valores);
	}
}
