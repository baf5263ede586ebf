/*
 * Gson helpers that read fields either from raw JSON text or from already parsed elements. The
 * text-based methods parse the input again on each call and require a top-level object. The
 * element-based getters return null when the element is not an object or the field is absent.
 * Nested lookups walk a list of keys one object level at a time.
 */
package com.talrovex.common.share.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

public class ParseJson {

	public static String getField(String json, String field) throws Exception {
		JsonElement jsonToField = jsonToField(json, field);
		// Returns null for an absent field; a JSON null, object or multi-element array makes
		// getAsString throw.
		return jsonToField == null ? null : jsonToField.getAsString();
	}

	public static JsonElement getNestedElement(String json, List<String> path) throws Exception {
		// The path is copied because the walk consumes it with poll, so the caller's list stays
		// unchanged.
		return jsonToField(json, new LinkedList<String>(path));
	}

	public static String getNestedField(String json, List<String> path) throws Exception {
		// An absent last key gives a null element, so this throws NullPointerException.
		return getNestedElement(json, path).getAsString();
	}

	public static void forEachArrayElement(JsonElement je, Consumer<JsonElement> arrayElementConsumer) throws Exception {
		if (je.isJsonArray()) {
			JsonArray array = je.getAsJsonArray();
			array.forEach(arrayElementConsumer);
		} else {
			throw new Exception("Dostarczony element nie jest typu JsonArray");
		}
	}

	public static JsonElement getFieldToJe(JsonElement je, String fieldName) throws Exception {
		if (je.isJsonObject()) {
			return ((JsonObject) je).get(fieldName);
		}
		return null;
	}

	public static String getFieldToStr(JsonElement je, String fieldName) throws Exception {
		JsonElement element = getFieldToJe(je, fieldName);
		// Absent fields, non-object inputs and JSON nulls all return null here; the Long and Int
		// getters below do not check for JSON null and throw on it.
		if (element != null) {
			if (element.isJsonNull())
				return null;
			return element.getAsString();
		}
		return null;
	}

	public static Long getFieldToLong(JsonElement je, String fieldName) throws Exception {
		JsonElement element = getFieldToJe(je, fieldName);
		if (element != null) {
			return element.getAsLong();
		}
		return null;
	}

	public static Integer getFieldToInt(JsonElement je, String fieldName) throws Exception {
		JsonElement element = getFieldToJe(je, fieldName);
		if (element != null) {
			return element.getAsInt();
		}
		return null;
	}

	public static boolean hasField(String json, String field) throws Exception {
		JsonElement jsonToField = jsonToField(json, field);
		// True even when the value is JSON null, because JsonObject.get returns JsonNull rather
		// than null for a present key.
		return jsonToField != null;
	}

	public static JsonArray asArray(String json) throws Exception {
		return new JsonParser().parse(json).getAsJsonArray();
	}

	private static JsonElement jsonToField(String json, String field) throws Exception {
		JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
		return jsonObject.get(field);
	}

	/**
	 * For ["ResponseStatus","ErrorCode"], the first pass descends into ResponseStatus and the
	 * second returns its ErrorCode member. An empty path returns null. An absent intermediate key
	 * gives a null object and a NullPointerException on the next step.
	 */
	private static JsonElement jsonToField(String json, LinkedList<String> path) {
		JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
		while (!path.isEmpty()) {
			if (path.size() <= 1)
				return jsonObject.get(path.get(0));
			jsonObject = jsonObject.getAsJsonObject(path.poll());
		}
		return null;
	}
}
