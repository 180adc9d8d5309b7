package com.ixnodor.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Maps rows of a SQLite query onto objects by matching column names to declared field names,
 * ignoring case.
 */
public class CursorMapper {
	
	/**
	 * Lets primitive fields be built through the wrapper's String constructor, e.g. an int field
	 * becomes Integer("42").
	 */
	private static Map<Class, Class> primitiveToWrapper = new HashMap<Class, Class>();
	static{
		primitiveToWrapper.put( int.class, Integer.class );
		primitiveToWrapper.put( long.class, Long.class );
		primitiveToWrapper.put( float.class, Float.class );
		primitiveToWrapper.put( double.class, Double.class );
		primitiveToWrapper.put( boolean.class, Boolean.class );
		primitiveToWrapper.put( byte.class, Byte.class );
		primitiveToWrapper.put( short.class, Short.class );
	}
	
	public static Object queryObject(SQLiteDatabase db, String sql,Class clazz){
		Cursor c = db.rawQuery(sql, null);
		
		return cursorToObject(c, clazz);
    }

	public static Object queryObject(SQLiteDatabase db, String sql,String[] args,Class clazz){
		Cursor c = db.rawQuery(sql, args);

		return cursorToObject(c, clazz);
	}

	public static List queryList(SQLiteDatabase db, String sql,Class clazz){
		Cursor c = db.rawQuery(sql, null);
		
		return cursorToList(c, clazz);
    }

	public static List queryList(SQLiteDatabase db, String sql,String[] args,Class clazz){
		Cursor c = db.rawQuery(sql, args);

		return cursorToList(c, clazz);
	}
    
	/**
	 * Reads only the first row. The cursor is closed on every path, and a null cursor or any
	 * exception yields null.
	 */
	private static Object cursorToObject(Cursor c, Class clazz) {
		Object returnObj = null;
		
		try {
			if (c != null) {
				c.moveToNext();
				returnObj = fillObject(c, clazz);
			}
		} catch (Exception e) {
			System.out.println(e);
			System.out.println("ERROR @：cursor2VO");
		} finally {
			if (c != null)
				c.close();
		}
		return returnObj;
	}

	/**
	 * A cursor with no rows gives an empty list. A null cursor or any exception gives null, and
	 * rows read before the failure are dropped. The cursor is always closed.
	 */
	private static List cursorToList(Cursor c, Class clazz) {
		List returnList = null;
		if (c == null) {
		} else {
			try {
				returnList = new LinkedList();
				while(c.moveToNext()) {
					returnList.add(fillObject(c, clazz));
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("ERROR @：cursor2VOList");

				returnList = null;
			} finally {
				if (c != null)
					c.close();
			}
		}
		return returnList;
    }

	/**
	 * Creates an instance of clazz and fills its fields from the columns of the cursor's
	 * current row whose names match the field names. Fields of other than wrapper or
	 * String types are filled recursively from the same row.
	 */
	private static Object fillObject(Cursor c, Class clazz) throws Exception {
		String[] fieldNames = c.getColumnNames();
		Object obj = clazz.newInstance();
		Field[] objFields = clazz.getDeclaredFields();

		Field.setAccessible(objFields, true);

		for (Field objField : objFields) {
			Class type = objField.getType();
			for (int j = 0; j < fieldNames.length; j++) {
				String columnName = fieldNames[j];
				// Primitive types are swapped for their wrappers so they pass isWrapperType and
				// have a String constructor.
				type = getWrapperType(type);
				// Any field that is not a wrapper or String is filled as a nested object from the
				// same row. The break fills it once, whatever the columns are; a type that cannot
				// be built this way leaves the field at its default value.
				if(!isWrapperType(type)){
					try {
						objField.set(obj, fillObject(c,type));
					} catch (Exception e) {
						// field keeps its default value
					}
					break;
				}else if(columnName.equalsIgnoreCase(objField.getName())){
					String value = c.getString(c.getColumnIndex(columnName));
					// A SQL NULL leaves the field at its default value.
					if (value != null) {
						if (value == null) {
							value = "";
						}
						if (type == Boolean.class && "1".equals(value)) {
							value = "true";
						}
						Object objField2 = type.getConstructor(new Class[] { String.class }).newInstance(value);
						objField.setAccessible(true);
						objField.set(obj, objField2);
					}
					break;
				}
			}
		}
		
		return obj;
	}
	
	private static boolean isWrapperType(Class<?> clazz){
		return clazz.equals(Integer.class) || clazz.equals(Long.class) || clazz.equals(Float.class) ||
		clazz.equals(Double.class) || clazz.equals(Boolean.class) || clazz.equals(Byte.class) ||
		clazz.equals(Short.class) || clazz.equals(String.class);
	}
	
	/**
	 * Returns the wrapper for a primitive type and any other class unchanged.
	 */
	public static Class<? extends Object> getWrapperType( Class clazz )
	{
		Class wrap = primitiveToWrapper.get( clazz );
		
		return wrap == null ? clazz : wrap;
	}
}
