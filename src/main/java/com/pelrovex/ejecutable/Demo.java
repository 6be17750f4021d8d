/*
 * Runs one grouped count query against PostgreSQL through Conexion and prints the rows reshaped by
 * ResultSetUtil.convertToSeriesJSON into chart series JSON. It then prints the elapsed time in
 * milliseconds.
 */
package com.pelrovex.ejecutable;

import com.pelrovex.jdbc.Conexion;
import com.pelrovex.jsonxml.utils.ResultSetUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Demo {
	public static void main(String[] args) {
		long startTime = System.currentTimeMillis();
		// The conexion.url system property overrides the URL; without it the default given here is
		// used.
		Conexion conexion = new Conexion("org.postgresql.Driver",
				System.getProperty("conexion.url", "jdbc:postgresql://203.0.113.10:5432/AHISS"), "user", "user");
		Connection con = null;
		try {
			con = conexion.conectar();
			Statement stmt = con.createStatement();
			// Column order matters because convertToSeriesJSON reads column 1 as the series
			// (materiales), column 2 as the category (anio) and column 3 as the value (cantidad).
			String query = "select materiales,anio,count(materiales) as cantidad from geo_uso_suelo "
					+ "where cobertura='VIVIENDA' and codigo_ahi like ? " + "group by anio,materiales "
					+ "order by materiales,anio;";
			String codigo = "09D24C04001";
			PreparedStatement p = con.prepareStatement(query);
			// The trailing % turns LIKE into a prefix match, so every codigo_ahi beginning with
			// the code is counted.
			p.setString(1, codigo + "%");
			ResultSet rs = p.executeQuery();
			System.out.println("*****************************");
			System.out.println(ResultSetUtil.convertToSeriesJSON(rs, "Vacio"));
			System.out.println("*****************************");
			rs.close();
			p.close();
			stmt.close();
			con.close();

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This close covers runs where an exception skipped the close inside the try block.
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		long endTime = System.currentTimeMillis();
		long totalTime = endTime - startTime;
		System.out.println(totalTime);

	}
}
