// Stand-in for TREWA's Java API (see README.md): the operators of a where clause.
package trewa.bd.sql;

public enum OperadorWhere {
	OP_IGUAL("= ?"), OP_LIKE("LIKE ?"), OP_IS_NULL("IS NULL");

	final String sql;

	OperadorWhere(String sql) {
		this.sql = sql;
	}
}
