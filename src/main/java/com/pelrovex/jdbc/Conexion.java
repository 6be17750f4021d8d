/*
 * Holds a JDBC driver class name, URL and credentials, and opens a new connection on every
 * conectar call.
 */
package com.pelrovex.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class Conexion {

	private String driver;
	private String url;
	private String usuario;
	private String clave;

	public Conexion(String driver, String url, String usuario, String clave) {
		this.driver = driver;
		this.url = url;
		this.usuario = usuario;
		this.clave = clave;
	}

	public Connection conectar() throws ClassNotFoundException, SQLException {
		// Loads the driver class by name first, so a missing driver surfaces as
		// ClassNotFoundException before any connection attempt.
		Class.forName(driver);
		return DriverManager.getConnection(url, usuario, clave);
	}

}
