/*
 * Builds a throwaway prueba schema whose table copies the columns of public.geo_uso_suelo, and
 * fills it with seven rows. It then runs Demo.main with stdout captured and the connection URL
 * pointed at that schema. Finally it checks the second printed line against the expected series
 * JSON.
 */
package com.pelrovex.ejecutable;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

import com.pelrovex.jdbc.Conexion;

public class DemoTest {

	@Test
	void imprimeMaterialesPorAnio() throws Exception {
		String url = "jdbc:postgresql://localhost:5432/AHISS";
		try (Connection con = new Conexion("org.postgresql.Driver", url, "user", "user").conectar()) {
			// Dropping with cascade first lets the test rerun; like copies only column
			// definitions, so the four-value insert depends on the source table's column order.
			con.createStatement().execute("drop schema if exists prueba cascade; create schema prueba; "
					+ "create table prueba.geo_uso_suelo (like public.geo_uso_suelo)");
			PreparedStatement p = con.prepareStatement("insert into prueba.geo_uso_suelo values (?, ?, ?, ?)");
			// The rows vary in code suffix, use, material (one null) and year, so the expected
			// counts depend on how Demo filters and groups them.
			Object[][] filas = { { "09D24C04001A", "VIVIENDA", "ADOBE", 2020 },
					{ "09D24C04001B", "VIVIENDA", "ADOBE", 2020 }, { "09D24C04001", "VIVIENDA", "ADOBE", 2021 },
					{ "09D24C04001", "VIVIENDA", "BLOQUE", 2021 }, { "09D24C04001", "VIVIENDA", null, 2020 },
					{ "09D24C04001", "COMERCIO", "ADOBE", 2020 }, { "09D24C04002", "VIVIENDA", "BLOQUE", 2020 } };
			for (Object[] fila : filas) {
				for (int i = 0; i < fila.length; i++) {
					p.setObject(i + 1, fila[i]);
				}
				p.executeUpdate();
			}
		}
		PrintStream salida = System.out;
		ByteArrayOutputStream impreso = new ByteArrayOutputStream();
		System.setOut(new PrintStream(impreso));
		// currentSchema makes unqualified table names resolve to prueba instead of public.
		System.setProperty("conexion.url", url + "?currentSchema=prueba");
		try {
			Demo.main(new String[0]);
		} finally {
			// Restoring in finally keeps later output visible even if Demo throws.
			System.setOut(salida);
		}
		// The first printed line is ignored; the series is expected on the second.
		String serie = impreso.toString().split("\n")[1];
		assertTrue(new JSONArray("[{'categories':[2020,2021],'series':[{'name':'ADOBE','data':[2,1]},"
				+ "{'name':'BLOQUE','data':[null,1]},{'name':'Vacio','data':[0,null]}]}]").similar(new JSONArray(serie)),
				serie);
	}

}
