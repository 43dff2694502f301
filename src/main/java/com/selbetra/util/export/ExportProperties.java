/*
 * Describes which entity properties go into a report export and turns a list of beans or maps into
 * a table of strings. Callers chain addProperty to build an ordered list of ExportProperty
 * columns. convertToTable then reads each column's value from each entity, passes it through that
 * column's converter, and stores the trimmed text in a Row keyed by property name. Table holds the
 * column list as headers plus the rows. Width and align are not read here; they are carried along
 * for whatever renders the table.
 */
package com.selbetra.util.export;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.CellStyle;
import org.springframework.beans.BeanUtils;

/**
 * 实体属性导出集
 * 主要用于报表导出
 * 
 */
public class ExportProperties {
	
	//属性集合
	private List<ExportProperty> properties = new ArrayList<ExportProperty>();
	
	/**
	 * Returns this so several columns can be added in one chained expression; columns keep the
	 * order in which they were added.
	 */
	public ExportProperties addProperty(ExportProperty exportProperty) {
		properties.add(exportProperty);
		return this;
	}
	
	public ExportProperties addProperty(String name,String displayName,int width,PropertyConverter propertyConverter) {
		ExportProperty exportProperty = new ExportProperty(name, displayName,width,propertyConverter);
		properties.add(exportProperty);
		return this;
	}
	
	public ExportProperties addProperty(String name,String displayName,int width) {
		return addProperty(name, displayName, width, null);
	}
	
	public List<ExportProperty> getProperties() {
		return properties;
	}

	/**
	 * 按导出属性将数据列表转换为表格
	 * @param entities
	 * @param properties
	 * @return
	 */
	public ExportProperties.Table convertToTable(List<?> entities,ExportProperties properties){
		
		//将数据转换为表格
		Table table = new Table();
		//设置表头
		List<ExportProperty> headers = new ArrayList<ExportProperty>();
		// Headers are copied from the passed-in set, not from this instance, and in the same order
		// in which each row's cells are filled.
		for (ExportProperty expProp : properties.getProperties()) {
			headers.add(expProp);
		}
		table.setHeaders(headers);
		
		//设置表格内容
		if (entities != null && !entities.isEmpty()) {
			// The first element decides how every element is read: as a Map looked up by key, or
			// as a bean through getters found on the first element's class. Later elements are
			// cast or invoked on that assumption.
			boolean isMapObj = entities.get(0) instanceof Map;
			Map<String, PropertyDescriptor> propDescMap = new HashMap<String, PropertyDescriptor>();
			Object firstBean = entities.get(0);
			PropertyDescriptor[] propDescArray = BeanUtils.getPropertyDescriptors(firstBean.getClass());
			if (propDescArray != null) {
				for (PropertyDescriptor propDesc : propDescArray) {
					propDescMap.put(propDesc.getName(), propDesc);
				}
			}
			
			for (Object bean : entities) {
				Row row = new Row();
				for (ExportProperty expProp : properties.getProperties()) {
					String propName = expProp.getName();
					String strValue = "";
					Object objValue = null;
					if (isMapObj) {
						objValue = ((Map)bean).get(propName);
						strValue = expProp.convert(objValue);
					} else {
						PropertyDescriptor propDesc = propDescMap.get(propName);
						// A name with no matching property, or a property with no getter, leaves
						// the cell as an empty string instead of failing.
						if (propDesc != null) {
							Method readMethod = propDesc.getReadMethod();
							if (readMethod != null) {
								try {
									objValue = readMethod.invoke(bean);
									strValue = expProp.convert(objValue);
								} catch (Exception ex) {
									// Any reflective failure, including a getter that throws,
									// aborts the whole conversion with the property name in the
									// message.
									throw new IllegalStateException("read property [" + propName + "] error", ex);
								}
							}
						}
					}
					// Cells are keyed by property name, so two columns with the same name share
					// one cell: for columns a, b, a the row holds two entries and the later value
					// wins. trimToEmpty also turns a null from a converter into an empty string.
					row.addCellValue(propName, StringUtils.trimToEmpty(strValue));
				}
				table.addRow(row);
			}
		}
		return table;
	}
	
    /**
     * 单元格数据转换器
     *
     */
    public static interface PropertyConverter {
        /**
         * 将数据转换成字符串
         * @param property
         * @return String
         */
        String convert(Object property);
    }
	
	/**
	 * One export column: the property name to read, the header text, a width defaulting to 10,
	 * left alignment by default, and an optional converter.
	 */
	public static class ExportProperty {
		
		private static int DEFAULT_WIDTH = 10;
		private static short DEFAULT_ALIGN = CellStyle.ALIGN_LEFT;
		
		private String name = null;
		private String displayName = null;
		
		private short align = DEFAULT_ALIGN;
		private int width = DEFAULT_WIDTH;
		
		private PropertyConverter propertyConverter = null;
		
		public ExportProperty(String name,String displayName) {
			this(name, displayName, DEFAULT_WIDTH);
		}
		
		public ExportProperty(String name,String displayName ,int width) {
			this(name, displayName, width, DEFAULT_ALIGN, null);
		}
		
		public ExportProperty(String name,String displayName ,int width,PropertyConverter propertyConverter) {
			this(name, displayName, width, DEFAULT_ALIGN, propertyConverter);
		}
		
		public ExportProperty(String name,String displayName ,PropertyConverter propertyConverter) {
			this(name, displayName, DEFAULT_WIDTH, DEFAULT_ALIGN, propertyConverter);
		}
		
		public ExportProperty(String name,String displayName ,int width,short align,PropertyConverter propertyConverter) {
			this.name = name;
			this.displayName = displayName;
			this.width = width;
			this.align = align;
			this.propertyConverter = propertyConverter;
		}

        /**
         * A set converter receives the value as is, including null. Without one, null becomes an
         * empty string and anything else becomes its toString text, e.g. Integer 42 gives "42".
         */
        public String convert(Object property) {

            PropertyConverter convertListener = getPropertyConverter();
            if ( convertListener != null )
                return convertListener.convert(property);

            return property != null? property.toString(): "";
        }
		
		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public short getAlign() {
			return align;
		}

		public void setAlign(short align) {
			this.align = align;
		}

        public PropertyConverter getPropertyConverter() {
            return propertyConverter;
        }

        public void setPropertyConverter(PropertyConverter propertyConverter) {
            this.propertyConverter = propertyConverter;
        }

		
		
	}
	
	/**
	 * Headers stay null until setHeaders is called; convertToTable always sets them, so a null or
	 * empty entity list yields headers and no rows.
	 */
	public static class Table {
		private List<ExportProperty> headers = null;
		private List<Row> rows = new ArrayList<Row>();
		
		public List<ExportProperty> getHeaders() {
			return headers;
		}
		public void setHeaders(List<ExportProperty> headers) {
			this.headers = headers;
		}
		public void addRow(Row row) {
			rows.add(row);
		}
		public List<Row> getRows() {
			return rows;
		}
	}
	
	public static class Row {
		
		private Map<String, Object> cellsValues = new HashMap<String, Object>();

		public void addCellValue(String key, String value) {
			cellsValues.put(key, value);
		}

		public Map<String, Object> getCellsValues() {
			return cellsValues;
		}

        public void putAllValues(Map<String, Object> map) {
            cellsValues.putAll(map);
        }
	}
	
}
