// Stand-in for TREWA's Java API (see README.md): the session's connection to the stand-in's H2
// database, named in trewa.properties and filled from trewa.sql the first time it is used.
package trewa.bd.sql;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;
import java.util.function.IntFunction;

import trewa.bd.tpo.TpoDate;
import trewa.bd.tpo.TpoPK;
import trewa.exception.TrException;

public class ConexionTrewa {

	private final String url;
	private Connection conexion;

	public ConexionTrewa(String nombreConexion) throws TrException {
		Properties propiedades = new Properties();
		try (InputStream entrada = ConexionTrewa.class.getResourceAsStream("/trewa.properties")) {
			propiedades.load(entrada);
		} catch (Exception e) {
			throw new TrException("No se pudo leer trewa.properties", e);
		}
		url = propiedades.getProperty(nombreConexion);
		if (url == null) {
			throw new TrException("Conexión desconocida: " + nombreConexion);
		}
	}

	/**
	 * Opens the connection again after cerrar().
	 */
	private Connection conexion() throws SQLException {
		if (conexion == null || conexion.isClosed()) {
			conexion = DriverManager.getConnection(url);
			crearDefiniciones(conexion);
		}
		return conexion;
	}

	private static synchronized void crearDefiniciones(Connection conexion) throws SQLException {
		try (ResultSet tablas = conexion.getMetaData().getTables(null, null, "TR_SISTEMA", null);
				Statement sentencia = conexion.createStatement()) {
			if (!tablas.next()) {
				sentencia.execute("RUNSCRIPT FROM 'classpath:/trewa.sql' CHARSET 'UTF-8'");
			}
		}
	}

	/**
	 * Reads the rows of a table or view.
	 * 
	 * @param filtros pairs of a column and the value it must equal; a null value filters nothing
	 */
	public List<Map<String, Object>> consultar(String tabla, ClausulaWhere where, ClausulaOrderBy orden,
			Object... filtros) throws TrException {
		StringBuilder sql = new StringBuilder("SELECT * FROM " + tabla + " WHERE 1 = 1");
		List<Object> parametros = new ArrayList<Object>();
		for (int i = 0; i < filtros.length; i += 2) {
			if (filtros[i + 1] != null) {
				sql.append(" AND ").append(filtros[i]).append(" = ?");
				parametros.add(filtros[i + 1]);
			}
		}
		if (where != null) {
			where.anadirA(sql, parametros);
		}
		if (orden != null) {
			orden.anadirA(sql);
		}
		try (PreparedStatement sentencia = preparar(sql.toString(), parametros.toArray());
				ResultSet rs = sentencia.executeQuery()) {
			ResultSetMetaData columnas = rs.getMetaData();
			List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
			while (rs.next()) {
				Map<String, Object> fila = new LinkedHashMap<String, Object>();
				for (int c = 1; c <= columnas.getColumnCount(); c++) {
					fila.put(columnas.getColumnLabel(c), columnas.getColumnType(c) == java.sql.Types.BLOB
							? rs.getBytes(c) : rs.getObject(c));
				}
				filas.add(fila);
			}
			return filas;
		} catch (SQLException e) {
			throw new TrException("Error al consultar " + tabla, e);
		}
	}

	/**
	 * Reads the rows of a table or view as objects of the API.
	 */
	public <T> T[] consultar(Function<Map<String, Object>, T> registro, IntFunction<T[]> arreglo, String tabla,
			ClausulaWhere where, ClausulaOrderBy orden, Object... filtros) throws TrException {
		return consultar(tabla, where, orden, filtros).stream().map(registro).toArray(arreglo);
	}

	/**
	 * Runs an INSERT and returns the generated key.
	 */
	public String insertar(String sql, Object... parametros) throws TrException {
		try (PreparedStatement sentencia = preparar(sql, parametros)) {
			sentencia.executeUpdate();
			try (ResultSet clave = sentencia.getGeneratedKeys()) {
				clave.next();
				return clave.getString(1);
			}
		} catch (SQLException e) {
			throw new TrException("Error al insertar", e);
		}
	}

	/**
	 * Runs an UPDATE; fails when it changes no row.
	 */
	public void actualizar(String sql, Object... parametros) throws TrException {
		try (PreparedStatement sentencia = preparar(sql, parametros)) {
			if (sentencia.executeUpdate() == 0) {
				throw new TrException("No existe el registro a modificar");
			}
		} catch (SQLException e) {
			throw new TrException("Error al modificar", e);
		}
	}

	private PreparedStatement preparar(String sql, Object[] parametros) throws SQLException {
		PreparedStatement sentencia = conexion().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		for (int i = 0; i < parametros.length; i++) {
			Object valor = parametros[i];
			if (valor instanceof TpoPK) {
				valor = valor.toString();
			} else if (valor instanceof TpoDate) {
				valor = ((TpoDate) valor).getTimestamp();
			}
			sentencia.setObject(i + 1, valor);
		}
		return sentencia;
	}

	/**
	 * Closes the connection; never throws.
	 */
	public void cerrar() {
		try {
			if (conexion != null) {
				conexion.close();
			}
		} catch (SQLException e) {
			// nothing left to close
		}
	}
}
