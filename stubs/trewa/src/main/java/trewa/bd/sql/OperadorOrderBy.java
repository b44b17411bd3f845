// Stand-in for TREWA's Java API (see README.md): the directions of an order by clause.
package trewa.bd.sql;

public enum OperadorOrderBy {
	DESCENDENTE("DESC");

	final String sql;

	OperadorOrderBy(String sql) {
		this.sql = sql;
	}
}
