/*
 * Stores tag rows in the labhistory table of historylabs.db, each with a caller-given type and its
 * insertion time in milliseconds. insertRow deletes rows with the same id before inserting, so
 * re-adding a tag refreshes its time. queryByNameAndType filters by type and an optional name
 * substring, newest first. As with the lab cache, open must come before any data call and close
 * ends use; a version upgrade drops the table.
 */
package com.ixnodor.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ixnodor.model.Tag;

public class LabHistoryDb{

	private LabHistoryOpenHelper dbHelper;
	private SQLiteDatabase database;
	private static String dbName = "historylabs.db"; // 数据库名称
	private static int dbVersion = 3; // 数据库版本号
	private static String tableName = "labhistory";
	public static String idColumn = "_id";
	public static String nameColumn = "name";
	public static String cacheKeyColumn = "cacheKey";
	public static String imgUrlColumn = "imgUrl";
	public static String imgSizeColumn = "imgSize";
	public static String suffixColumn = "suffix";
	public static String typeColumn = "labtype";
	public static String createTimeColumn = "createtime";
	/**
	 * Type values for callers; insertEntry and queryByNameAndType accept any int.
	 */
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;

	/**
	 * Here name, not _id, is the primary key, so a row with a new id but an existing name fails to
	 * insert and insertRow returns -1.
	 */
	private static String createTableSql = "create table " + tableName + "(" + idColumn + " text not null,"
			+ cacheKeyColumn + " text not null," + imgUrlColumn + " text not null," + nameColumn + " text primary key,"
			+ imgSizeColumn + " text not null," + suffixColumn + " text not null," + typeColumn
			+ " interger not null," + createTimeColumn + " interger not null)";

	private static String dropTableSql = "drop table if exists " + tableName + " ";

	public LabHistoryDb(Context context){
		synchronized(LabHistoryDb.class){
			dbHelper = new LabHistoryOpenHelper(context, dbName, null, dbVersion);
		}
	}

	public synchronized LabHistoryDb open(){
		database = dbHelper.getWritableDatabase();
		if(database == null){
			database = dbHelper.getReadableDatabase();
		}
		return this;
	}

	public boolean isOpen(){
		return database != null;
	}

	public synchronized void close(){
		if(database != null){
			database.close();
			database = null;
		}
	}

	public long insertEntry(Tag tag, int type){
		return insertRow(tag.itemId, tag.name, tag.cacheKey, tag.imgUrl, tag.imgSize, tag.suffix, type);
	}

	public int deleteRow(String id){
		// Returns the number of rows removed, 0 when none match.
		return database.delete(tableName, idColumn + "=?", new String[]{id});
	}

	public long insertRow(String id, String name, String cacheKey, String imgUrl, String imgSize, String suffix,
			int type){
		// Clearing the id first keeps one row per id among rows written here. The delete and
		// insert run separately, so if the insert fails the old row stays deleted.
		deleteRow(id);
		ContentValues values = new ContentValues();
		values.put(idColumn, id);
		values.put(cacheKeyColumn, cacheKey);
		values.put(imgUrlColumn, imgUrl);
		values.put(nameColumn, name);
		values.put(imgSizeColumn, imgSize);
		values.put(suffixColumn, suffix);
		values.put(typeColumn, type);
		// queryByNameAndType sorts on this value, so later inserts come first.
		values.put(createTimeColumn, System.currentTimeMillis());
		return database.insert(tableName, null, values);
	}

	public Cursor queryAll(){
		return database.query(tableName, new String[]{idColumn, cacheKeyColumn, imgUrlColumn, nameColumn,
				imgSizeColumn, suffixColumn, typeColumn, createTimeColumn}, null, null, null, null, null);
	}

	public Cursor queryByNameAndType(String name, int type){
		String selection = "";
		String[] selectionArgs = null;
		if(TextUtils.isEmpty(name)){
			// type is concatenated as an int literal. Name "sun" with type 2 gives (name LIKE ?)
			// and labtype=2 with argument %sun%, while an empty name filters on type alone.
			selection = typeColumn + "=" + type;
		}else{
			selection = "(name LIKE ?) and " + typeColumn + "=" + type;
			selectionArgs = new String[]{"%" + name + "%"};
		}
		// Here createtime precedes labtype in the projection, the reverse of queryAll, so read
		// columns by name rather than index.
		return database.query(tableName, new String[]{idColumn, cacheKeyColumn, imgUrlColumn, nameColumn,
				imgSizeColumn, suffixColumn, createTimeColumn, typeColumn}, selection, selectionArgs, null, null,
				createTimeColumn + " desc");
	}

	private class LabHistoryOpenHelper extends SQLiteOpenHelper{

		public LabHistoryOpenHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version){
			super(context,name,factory,version);
		}
		@Override
		public void onCreate(SQLiteDatabase db){
			db.execSQL(createTableSql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
			db.execSQL(dropTableSql);
			onCreate(db);
		}

	}

}
