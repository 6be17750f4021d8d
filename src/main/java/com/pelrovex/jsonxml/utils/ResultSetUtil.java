/*
 * Converts JDBC result sets, and a header-plus-rows list, into org.json arrays, GeoJSON or
 * attribute-style XML. Each result-set method walks next() to the end, so a result set can feed
 * only one conversion. The conversions share the static row counter contador: each resets it
 * first, and most print it when done. convertToGeoJSON builds its crs member through getCRS, and
 * convertToXML passes every value through escapeXml.
 */
package com.pelrovex.jsonxml.utils;

import java.sql.ResultSet;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultSetUtil {

	/**
	 * Rows counted by the latest conversion; shared by all methods.
	 */
	private static int contador = 0;

	public static JSONArray convertToJSON(ResultSet resultSet) throws Exception {
		contador = 0;
		JSONArray jsonArray = new JSONArray();
		while (resultSet.next()) {
			contador++;
			int total_columns = resultSet.getMetaData().getColumnCount();
			JSONObject obj = new JSONObject();
			for (int i = 0; i < total_columns; i++) {
				// Keys are lowercased column labels, so two columns with the same label share one
				// key and the later value replaces the earlier one.
				obj.put(resultSet.getMetaData().getColumnLabel(i + 1).toLowerCase(), resultSet.getObject(i + 1));
			}
			jsonArray.put(obj);
		}
		System.out.println(contador);
		return jsonArray;
	}

	public static JSONArray convertArrayListToJSON(ArrayList<Object[]> data) throws Exception {
		contador = 0;
		JSONArray jsonArray = new JSONArray();
		// Row 0 supplies the keys and later rows map to them by position, so an empty list fails
		// here and a row shorter than the header fails on indexing.
		Object[] key = data.get(0);
		JSONObject obj = new JSONObject();
		for (int i = 1; i < data.size(); i++) {
			for (int j = 0; j < key.length; j++) {
				obj.put(key[j].toString(), data.get(i)[j]);
				System.out.println(data.get(i)[j]);
			}
			jsonArray.put(obj);
			// Each row gets a fresh object, so entries already added to the array are left as they
			// are.
			obj = new JSONObject();
		}
		System.out.println(contador);
		return jsonArray;
	}

	/**
	 * Pivots rows of (series, category, value) into one object holding "series", a list of {name,
	 * data}, and "categories", the categories in first-seen order. Each data array lines up index
	 * by index with categories, and a null series name is replaced by etiquetaNull.
	 */
	public static JSONArray convertToSeriesJSON(ResultSet resultSet, String etiquetaNull) throws Exception {
		contador = 0;
		JSONArray jsonArray = new JSONArray();
		JSONArray jsonArrayChart = new JSONArray();
		ArrayList<Object> arrayListSeries = new ArrayList<Object>();
		ArrayList<Object> arrayListData = new ArrayList<Object>();
		ArrayList<Object> arrayListCategory = new ArrayList<Object>();
		String label;
		Object data;
		String seriesColumn;
		String dataColumn;
		String columnEjeX;
		JSONObject objSeries = new JSONObject();

		while (resultSet.next()) {
			int total_columns = resultSet.getMetaData().getColumnCount();
			JSONObject obj = new JSONObject();
			int indice = 0;
			Object ejeX = 0;
			for (int i = 0; i < total_columns; i++) {
				label = resultSet.getMetaData().getColumnLabel(i + 1).toLowerCase();
				data = resultSet.getObject(i + 1);
				String columnName = resultSet.getMetaData().getColumnName(i + 1);
				seriesColumn = resultSet.getMetaData().getColumnName(1);
				columnEjeX = resultSet.getMetaData().getColumnName(2);
				dataColumn = resultSet.getMetaData().getColumnName(3);

				// The value column (3) is reached after columns 1 and 2 in each row, so indice and
				// ejeX already hold this row's series index and category when the triple is
				// stored.
				if (columnName.equals(seriesColumn)) {
					if (arrayListSeries.contains(data) == false) {
						arrayListSeries.add(data);
					}
					indice = arrayListSeries.indexOf(data);
				}

				if (columnName.equals(columnEjeX)) {
					if (arrayListCategory.contains(data) == false) {
						arrayListCategory.add(data);
					}
					ejeX = data;
				}

				// flat triples: series index, value, category
				if (columnName.equals(dataColumn)) {
					arrayListData.add(indice);
					arrayListData.add(data);
					arrayListData.add(ejeX);

				}

				obj.put(label, data);
			}
		}
		// Example: rows (A,2019,5), (B,2019,3), (A,2020,7) give series [A,B], categories
		// [2019,2020] and triples (0,5,2019), (1,3,2019), (0,7,2020); A gets data [5,7] and B gets
		// [3,null].
		for (int i = 0; i < arrayListSeries.size(); i++) {
			Object[] vectorData = new Object[arrayListCategory.size()];
			for (int k = 0; k < vectorData.length; k++) {
				vectorData[k] = null;
			}
			JSONObject serieObj = new JSONObject();
			for (int j = 0; j < arrayListData.size(); j = j + 3) {
				// The stored index is a boxed Integer and i is autoboxed, so equals compares the
				// numeric series index.
				if (arrayListData.get(j).equals(i)) {
					int index = arrayListCategory.indexOf(arrayListData.get(j + 2));
					// A repeated series and category pair overwrites the earlier value in its
					// slot.
					vectorData[index] = arrayListData.get(j + 1);
				}
			}
			if (arrayListSeries.get(i) != null) {
				serieObj.put("name", arrayListSeries.get(i));
			} else {
				serieObj.put("name", etiquetaNull);
			}

			serieObj.put("data", vectorData);
			jsonArray.put(serieObj);
		}

		objSeries.put("series", jsonArray);
		objSeries.put("categories", arrayListCategory);

		jsonArrayChart.put(objSeries);

		return jsonArrayChart;
	}

	/**
	 * geoColumn is zero-based, like i. That column must hold GeoJSON text, which is parsed into
	 * the feature's geometry; every other column goes into properties under its lowercased label.
	 */
	public static JSONArray convertToGeoJSON(ResultSet resultSet, int geoColumn, int SRID) throws Exception {
		contador = 0;
		JSONArray jsonArray = new JSONArray();
		JSONArray geoJsonArray = new JSONArray();
		JSONObject geoJsonBodyObj = new JSONObject();

		while (resultSet.next()) {
			contador++;
			int total_columns = resultSet.getMetaData().getColumnCount();
			JSONObject featuresBodyObj = new JSONObject();
			JSONObject propertiesObj = new JSONObject();

			for (int i = 0; i < total_columns; i++) {
				if (i == geoColumn) {
					JSONObject geometryObj = new JSONObject(resultSet.getObject(i + 1).toString());
					featuresBodyObj.put("geometry", geometryObj);
					featuresBodyObj.put("type", "Feature");

				} else {
					propertiesObj.put(resultSet.getMetaData().getColumnLabel(i + 1).toLowerCase(),
							resultSet.getObject(i + 1));
				}
			}

			featuresBodyObj.put("properties", propertiesObj);
			jsonArray.put(featuresBodyObj);
		}

		geoJsonBodyObj.put("features", jsonArray);
		geoJsonBodyObj.put("type", "FeatureCollection");
		geoJsonBodyObj.put("crs", getCRS(SRID));

		geoJsonArray.put(geoJsonBodyObj);
		System.out.println(contador);
		return geoJsonArray;
	}

	private static JSONObject getCRS(int SRID) throws JSONException {
		JSONObject nameCRSObj = new JSONObject();
		JSONObject bodyCRSObj = new JSONObject();

		// For example, SRID 4326 yields "urn:ogc:def:crs:EPSG::4326".
		nameCRSObj.put("name", "urn:ogc:def:crs:EPSG::" + SRID);
		bodyCRSObj.put("type", "name");
		bodyCRSObj.put("properties", nameCRSObj);

		return bodyCRSObj;
	}

	public static String convertToXML(ResultSet resultSet) throws Exception {
		contador = 0;
		StringBuffer xmlArray = new StringBuffer("<results>");
		while (resultSet.next()) {
			contador++;
			int total_columns = resultSet.getMetaData().getColumnCount();
			// Each row becomes one self-closing result element with one single-quoted attribute
			// per column.
			xmlArray.append("<result ");
			for (int i = 0; i < total_columns; i++) {
				xmlArray.append(" ").append(resultSet.getMetaData().getColumnLabel(i + 1).toLowerCase()).append("='")
						.append(escapeXml(resultSet.getObject(i + 1))).append("'");
			}
			xmlArray.append(" />");
		}

		xmlArray.append("</results>");
		System.out.println(contador);
		return xmlArray.toString();
	}

	// escapes a value for use inside a quoted XML attribute
	private static String escapeXml(Object value) {
		// A null value becomes the text "null". The & is replaced first so the entities added
		// afterwards are not escaped again; < becomes &lt;, not &amp;lt;.
		String text = String.valueOf(value);
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

}
