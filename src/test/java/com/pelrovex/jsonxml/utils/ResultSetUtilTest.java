/*
 * Runs the ResultSetUtil converters against result sets built from inline VALUES queries on one
 * shared PostgreSQL connection. That connection is opened before all tests and closed after them.
 * JSON results are compared structurally; XML is compared as exact text.
 */
package com.pelrovex.jsonxml.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.pelrovex.jdbc.Conexion;

public class ResultSetUtilTest {

	private static Connection con;

	@BeforeAll
	static void conectar() throws Exception {
		con = new Conexion("org.postgresql.Driver", "jdbc:postgresql://localhost:5432/AHISS", "user", "user")
				.conectar();
	}

	@AfterAll
	static void cerrar() throws Exception {
		con.close();
	}

	/**
	 * Binds values in order to 1-based parameter positions; statements and result sets stay open
	 * until the connection closes.
	 */
	private static ResultSet consulta(String sql, Object... valores) throws Exception {
		PreparedStatement p = con.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++) {
			p.setObject(i + 1, valores[i]);
		}
		return p.executeQuery();
	}

	private static void assertJSON(String esperado, JSONArray actual) {
		// Reparsing actual normalises it before similar, which ignores key order; org.json accepts
		// the single-quoted expected text.
		assertTrue(new JSONArray(esperado).similar(new JSONArray(actual.toString())), actual.toString());
	}

	@Test
	void convertToJSON() throws Exception {
		// The quoted columns come back as Id and Nombre, so the lowercase keys expected show that
		// labels are lowercased.
		ResultSet rs = consulta("select * from (values (?, ?), (?, ?)) t(\"Id\", \"Nombre\")", 1, "a", 2, "b");
		assertJSON("[{'id':1,'nombre':'a'},{'id':2,'nombre':'b'}]", ResultSetUtil.convertToJSON(rs));
	}

	@Test
	void convertArrayListToJSON() throws Exception {
		ArrayList<Object[]> datos = new ArrayList<Object[]>();
		// The first array supplies the keys; each later array becomes one object.
		datos.add(new Object[] { "id", "nombre" });
		datos.add(new Object[] { 1, "a" });
		datos.add(new Object[] { 2, "b" });
		assertJSON("[{'id':1,'nombre':'a'},{'id':2,'nombre':'b'}]", ResultSetUtil.convertArrayListToJSON(datos));
	}

	@Test
	void convertToSeriesJSON() throws Exception {
		ResultSet rs = consulta(
				"select * from (values (?, ?, ?), (?, ?, ?), (?, ?, ?), (?, ?, ?)) t(material, anio, cantidad)", "A",
				2021, 3, "B", 2020, 1, "B", 2021, 2, null, 2020, 4);
		// Categories follow each year's first appearance (2021, then 2020). A missing
		// material/year pair is null, and the null material takes the name given as the second
		// argument.
		assertJSON("[{'categories':[2021,2020],'series':[{'name':'A','data':[3,null]},{'name':'B','data':[2,1]},"
				+ "{'name':'Sin dato','data':[null,4]}]}]", ResultSetUtil.convertToSeriesJSON(rs, "Sin dato"));
	}

	@Test
	void convertToGeoJSON() throws Exception {
		ResultSet rs = consulta("select * from (values (?, ?), (?, ?)) t(nombre, geom)", "a",
				"{'type':'Point','coordinates':[1,2]}", "b", "{'type':'Point','coordinates':[3,4]}");
		// The geom text becomes each feature's geometry and nombre its properties; 4326 appears in
		// the crs name.
		assertJSON("[{'type':'FeatureCollection','crs':{'type':'name','properties':{'name':'urn:ogc:def:crs:EPSG::4326'}},"
				+ "'features':[{'type':'Feature','geometry':{'type':'Point','coordinates':[1,2]},'properties':{'nombre':'a'}},"
				+ "{'type':'Feature','geometry':{'type':'Point','coordinates':[3,4]},'properties':{'nombre':'b'}}]}]",
				ResultSetUtil.convertToGeoJSON(rs, 1, 4326));
	}

	@Test
	void convertToXML() throws Exception {
		// The values hold an apostrophe, angle brackets, an ampersand and double quotes, so all
		// five XML entity escapes are checked; the expected text also fixes the double space after
		// result.
		ResultSet rs = consulta("select * from (values (?, ?), (?, ?)) t(\"Id\", nombre)", 1,
				"O'Neil <a&b>", 2, "\"x\"");
		assertEquals("<results><result  id='1' nombre='O&apos;Neil &lt;a&amp;b&gt;' />"
				+ "<result  id='2' nombre='&quot;x&quot;' /></results>", ResultSetUtil.convertToXML(rs));
	}

}
