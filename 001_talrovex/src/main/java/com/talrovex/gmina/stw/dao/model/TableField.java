/*
 * Holds a table name and a field name, with optional descriptions, in public mutable fields.
 */
package com.talrovex.gmina.stw.dao.model;

/**
 * Zestaw definicji tabela.pole
 */

public class TableField {

	public String table;
	public String field;
	public String tableDescription;
	public String fieldDescription;

	/**
	 * The two descriptions stay null with this constructor.
	 */
	public TableField(String table,String field) {
		this.table = table;
		this.field = field;
	}


	public TableField(String table,String field,String tableDesrcription,String fieldDesrcription) {
		this.table = table;
		this.field = field;
		this.tableDescription = tableDesrcription;
		this.fieldDescription = fieldDesrcription;
	}

}
