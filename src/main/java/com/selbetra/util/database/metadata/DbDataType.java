/*
 * Names a fixed set of column data type categories, from Boolean through Image.
 */
package com.selbetra.util.database.metadata;

public enum DbDataType {	Boolean,	
							Char,	
							Int,	
							Long,	
							Float,	
							Double,	
							Varchar,	
							Date,	
							DateTime,	
							Numeric,	
							Clob,	
							Blob,	
							Text,	
							Image;
 
}
