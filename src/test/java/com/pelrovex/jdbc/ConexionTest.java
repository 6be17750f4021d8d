/*
 * Checks that conectar passes driver-loading and connection failures to the caller rather than
 * swallowing them.
 */
package com.pelrovex.jdbc;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

public class ConexionTest {

	@Test
	void conectarEntregaSusErrores() {
		String url = "jdbc:postgresql://localhost:5432/AHISS";
		assertThrows(ClassNotFoundException.class,
				() -> new Conexion("com.pelrovex.NoExiste", url, "user", "user").conectar());
		// Any failed connection, including an unreachable server, also raises SQLException here.
		assertThrows(SQLException.class, () -> new Conexion("org.postgresql.Driver", url, "user", "mala").conectar());
	}

}
