package com.pelrovex.jsonxml.utils;

import java.sql.ResultSet;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultSetUtil {

	private static int contador = 0;

	public static JSONArray convertToJSON(ResultSet resultSet) throws Exception {
		contador = 0;
		JSONArray jsonArray = new JSONArray();
		while (resultSet.next()) {
			contador++;
			int total_columns = resultSet.getMetaData().getColumnCount();
			JSONObject obj = new JSONObject();
			for (int i = 0; i < total_columns; i++) {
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
		Object[] key = data.get(0);
		JSONObject obj = new JSONObject();
		for (int i = 1; i < data.size(); i++) {
			for (int j = 0; j < key.length; j++) {
				obj.put(key[j].toString(), data.get(i)[j]);
				System.out.println(data.get(i)[j]);
			}
			jsonArray.put(obj);
			obj = new JSONObject();
		}
		System.out.println(contador);
		return jsonArray;
	}

	public static JSONArray convertToSeriesJSON(ResultSet resultSet, String etiquetaNull) throws Exception {
		contador = 0;
		JSONArray jsonArray = new JSONArray();
		JSONArray jsonArrayChart = new JSONArray();
		ArrayList<Object> arrayList = new ArrayList<Object>();
		ArrayList<Object> arrayList1 = new ArrayList<Object>();
		ArrayList<Object> arrayListCategory = new ArrayList<Object>();
		String label;
		Object data;
		String category;
		String dataColumn;
		String columnEjeX;
		JSONObject objSeries = new JSONObject();

		while (resultSet.next()) {
			int total_columns = resultSet.getMetaData().getColumnCount();
			JSONObject obj = new JSONObject();
			int indice = 0;
			Object aux = 0;
			for (int i = 0; i < total_columns; i++) {
				label = resultSet.getMetaData().getColumnLabel(i + 1).toLowerCase();
				data = resultSet.getObject(i + 1);
				String columnName = resultSet.getMetaData().getColumnName(i + 1);
				category = resultSet.getMetaData().getColumnName(1);
				columnEjeX = resultSet.getMetaData().getColumnName(2);
				dataColumn = resultSet.getMetaData().getColumnName(3);

				if (columnName.equals(category)) {
					if (arrayList.contains(data) == false) {
						arrayList.add(data);
					}
					indice = arrayList.indexOf(data);
				}

				if (columnName.equals(columnEjeX)) {
					if (arrayListCategory.contains(data) == false) {
						arrayListCategory.add(data);
					}
					aux = data;
				}

				// flat triples: series index, value, category
				if (columnName.equals(dataColumn)) {
					arrayList1.add(indice);
					arrayList1.add(data);
					arrayList1.add(aux);

				}

				obj.put(label, data);
			}
		}
		for (int i = 0; i < arrayList.size(); i++) {
			Object[] vectorAux1 = new Object[arrayListCategory.size()];
			for (int k = 0; k < vectorAux1.length; k++) {
				vectorAux1[k] = null;
			}
			JSONObject obj1 = new JSONObject();
			for (int j = 0; j < arrayList1.size(); j = j + 3) {
				if (arrayList1.get(j).equals(i)) {
					int index = arrayListCategory.indexOf(arrayList1.get(j + 2));
					vectorAux1[index] = arrayList1.get(j + 1);
				}
			}
			if (arrayList.get(i) != null) {
				obj1.put("name", arrayList.get(i));
			} else {
				obj1.put("name", etiquetaNull);
			}

			obj1.put("data", vectorAux1);
			jsonArray.put(obj1);
		}

		objSeries.put("series", jsonArray);
		objSeries.put("categories", arrayListCategory);

		jsonArrayChart.put(objSeries);

		return jsonArrayChart;
	}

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
		String text = String.valueOf(value);
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

}
