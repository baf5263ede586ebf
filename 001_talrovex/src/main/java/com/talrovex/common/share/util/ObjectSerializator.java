/*
 * Converts objects of a class annotated with Serialize to and from semicolon-separated text. The
 * text is built from the fields the annotation lists, in that order, read through getters and
 * written back through setters found by reflection. A list is serialized as one flat run of
 * values. deserializeList cuts that run back into groups of as many values as there are listed
 * fields, then deserializes each group.
 */
package com.talrovex.common.share.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.SerializationException;
import org.apache.commons.lang.StringUtils;

public class ObjectSerializator <T> {
	
	/**
	 * Serializuje obiekt postaci {@link T} przy użyciu adnotacji
	 * {@link Serialize}.
	 * 
	 * @param object obiekt
	 * @return string zawierający wartości zserializowane
	 */
	public String serialize(T object) throws Exception{
		Class c = object.getClass();
		
		chceckAnnotationPresent(c);
	
		StringBuffer sb = new StringBuffer();			
		
		for(Field field : getSerializedFields(c)){
			
			Method m = c.getMethod(getGetterName(field));
			// A null getter result is appended as the text "null", which deserialize treats as
			// absent. For example, fields {id, nazwa} holding 5 and null give "5;null".
			sb.append(m.invoke(object));
			sb.append(";");
		}
		
		String res = sb.toString();
		return res.substring(0, res.length()-1);
	}
	
	/**
	 * Sprawdza czy klasa T posiada anotacje {@link Serialize}
	 * 
	 * @param clazz
	 */
	private void chceckAnnotationPresent(Class<T> clazz){
		if(!clazz.isAnnotationPresent(Serialize.class)){
			throw new SerializationException("Klasa "+clazz.getName()+ " nie posiada anotacji "+Serialize.class.getName());
		}
	}
	
	public String serialize(List<T> objectList) throws Exception{
		StringBuffer sb = new StringBuffer();	
		for(T object : objectList){
			// Objects are joined with the same separator as their fields, so two objects of two
			// fields give "1;a;2;b" with no boundary marker.
			sb.append(serialize(object));
			sb.append(";");
		}
			
		
		String res = sb.toString();
		// An empty list yields an empty string.
		return res.length() == 0 ? res : res.substring(0, res.length()-1);
	}
	
	private String getGetterName(Field field){
		String fieldName = field.getName();
		String res = "";
		
		Class c = field.getType();
		// Boolean and boolean fields use an "is" getter, so a field aktywny needs isAktywny. All
		// other types use "get".
		if(c == Boolean.class || c == boolean.class){
			res = "is";
		}else{
			res = "get";
		}
		res += StringUtils.capitalize(fieldName);
		
		return res;
	}
	
	private Field[] getSerializedFields(Class<T> clazz) throws SecurityException, NoSuchFieldException{
		
		chceckAnnotationPresent(clazz);		
		
		Serialize an = clazz.getAnnotation(Serialize.class);
		String[] fieldsNames = an.fieldNames();
		List<Field> fieldsList = new ArrayList<Field>();
		
		for(String fn: fieldsNames){
			// getDeclaredField looks only at the class itself, so a name declared in a superclass
			// raises NoSuchFieldException.
			Field field = clazz.getDeclaredField(fn);
			fieldsList.add(field);
		}
		
		return fieldsList.toArray(new Field[fieldsList.size()]);
		
	}
	
	public T deserialize(Class<T> clazz, String serialVersion) throws Exception{
		
		chceckAnnotationPresent(clazz);	
	
		Field[] fields = getSerializedFields(clazz);
		
		// The -1 limit keeps trailing empty values, so "5;" yields two values, the second an empty
		// string.
		String[] values = serialVersion.split(";", -1);
		int k = fields.length;
		int n = values.length;
		
		
		
	
		T ins = clazz.newInstance();
		
		for(int i=0; i<n; i+=k){
			for(int j=0; j< k; j++){
				// getDeclaredMethod requires the setter to be declared in this class itself, with
				// exactly the field's type as its parameter.
				Method m = clazz.getDeclaredMethod(getSetterName(fields[j]), fields[j].getType());
				
				Class fieldType = fields[j].getType();
				String v = values[j];
				
				// A value of "null" skips the setter and leaves the field as the constructor set
				// it. An empty string is still converted, so an Integer field fails when parsing
				// it.
				if(v!= null && !"null".equals(v)){
					// isAssignableFrom also matches supertypes, so a field declared as Number or
					// Object receives an Integer here.
					if(fieldType.isAssignableFrom(Integer.class) || fieldType == int.class){
						m.invoke(ins, new Integer(v));
						continue;
					}
					
					if(fieldType.isAssignableFrom(Double.class) || fieldType == double.class){
						m.invoke(ins, new Double(v));
						continue;
					}
					
					if(fieldType == Boolean.class || fieldType == boolean.class){
						m.invoke(ins, Boolean.valueOf(v));
						continue;
					}
					
					if(fieldType.isAssignableFrom(String.class)){
						m.invoke(ins, new String(v));
						continue;
					}
					
					throw new IllegalArgumentException("Nieznany typ pola: "+fieldType);
				}
			}
			
			
		}
		
		return ins;
	}
	
	private String getSetterName(Field field){
		String fieldName = field.getName();
		return "set"+StringUtils.capitalize(fieldName);
	}
	
	/**
	 * dezerializacja listy obiektów klasy {@link  T},
	 * wykorzystując adnotacje {@link Serialize} oraz rozmiar listy
	 * 
	 * @param clazz klasa obiektów T
	 * @param serialVersion string zawierający listę zserializowanych wartości
	 * @param listSize rozmiar listy
	 */
	
	public List<T> deserializeList(Class<T> clazz, String serialVersion, int listSize) throws Exception{
		
		chceckAnnotationPresent(clazz);		
		
		List<T> list = new ArrayList<T>();
		
		String[] values = getListValues(clazz, serialVersion);
		
		// listSize decides how many groups are deserialized, and any later groups are ignored.
		for(int i=0; i<listSize; i++){
			list.add( deserialize(clazz, values[i]) );
		}
		
		return list;
	}
	
	/**
	 * Wyodrębia ze stringa zawierającego listę zserializowanych obiektów,
	 * listę wartości poszczególnych obiektów
	 * 
	 * @param clazz
	 * @param serialVersion
	 */
	private String[] getListValues(Class<T> clazz, String serialVersion){
		int n = clazz.getAnnotation(Serialize.class).fieldNames().length;
		
		String[] l = serialVersion.split(";", -1);
		List<String> list = new ArrayList<String>();
		
		// Integer division drops a trailing incomplete group: five values with two fields give two
		// groups.
		int listSize = l.length/n;
		for(int i=0; i< listSize; i++){
			int k = i*n;
			StringBuffer sb = new StringBuffer();
			for(int j=k; j<k+n; j++){
				sb.append(l[j]);
				sb.append(";");
			}
			final String res = sb.toString();
			list.add(res.substring(0, res.length()-1 ));
		}
		
		return list.toArray(new String[listSize]);
	}

}
