/*
 * Stores tag rows in the lab table of labs.db: id, cache key, image url, name, image size, suffix
 * and integer weight. Callers construct it, call open before any insert, delete or query, and
 * close when done; each data method uses the database field directly. A version upgrade drops and
 * recreates the table, losing all rows. queryByName returns matches with the heaviest weight
 * first.
 */
package com.ixnodor.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ixnodor.model.Tag;

public class LabCacheDb{

	private LabCacheOpenHelper dbHelper;
	private SQLiteDatabase database;
	private Context context;
	private static String dbName = "labs.db"; // 数据库名称
	/**
	 * Raising this number triggers onUpgrade, which empties the cache.
	 */
	private static int dbVersion = 2; // 数据库版本号
	private static String tableName = "lab";
	public static String idColumn = "_id";
	public static String nameColumn = "name";
	public static String cacheKeyColumn = "cacheKey";
	public static String imgUrlColumn = "imgUrl";
	public static String imgSizeColumn = "imgSize";
	public static String suffixColumn = "suffix";
	public static String weightColumn = "weight";

	/**
	 * _id is the primary key, so inserting an existing id fails; every column is not null, so a
	 * tag with a null field is not stored either.
	 */
	private static String createTableSql = "create table " + tableName + "(" + idColumn + " text primary key,"
			+ cacheKeyColumn + " text not null," + imgUrlColumn + " text not null," + nameColumn + " text not null,"
			+ imgSizeColumn + " text not null," + suffixColumn + " text not null," + weightColumn
			+ " interger not null)";

	private static String dropTableSql = "drop table if exists " + tableName + " ";

	/**
	 * Only the helper is created here; the database file is not opened until open().
	 */
	public LabCacheDb(Context context){
		this.context = context;
		synchronized(LabCacheDb.class){
			dbHelper = new LabCacheOpenHelper(this.context, dbName, null, dbVersion);
		}
	}

	/**
	 * Returns this so calls can chain, e.g. new LabCacheDb(context).open().queryAll().
	 */
	public synchronized LabCacheDb open(){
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

	public long insertEntry(Tag tag){
		return insertRow(tag.itemId, tag.name, tag.cacheKey, tag.imgUrl, tag.imgSize, tag.suffix, tag.weight);
	}

	/**
	 * Returns the number of rows removed, 0 when no row has that id.
	 */
	public int deleteRow(String id){
		return database.delete(tableName, idColumn + "=?", new String[]{id});
	}

	public long insertRow(String id, String name, String cacheKey, String imgUrl, String imgSize, String suffix,
			int weight){
		ContentValues values = new ContentValues();
		values.put(idColumn, id);
		values.put(cacheKeyColumn, cacheKey);
		values.put(imgUrlColumn, imgUrl);
		values.put(nameColumn, name);
		values.put(imgSizeColumn, imgSize);
		values.put(suffixColumn, suffix);
		values.put(weightColumn, weight);
		// Returns the new row id, or -1 when the insert fails, such as on a duplicate _id.
		return database.insert(tableName, null, values);
	}

	public Cursor queryAll(){
		return database.query(tableName, new String[]{idColumn, cacheKeyColumn, imgUrlColumn, nameColumn,
				imgSizeColumn, suffixColumn, weightColumn}, null, null, null, null, null);
	}

	public Cursor queryByName(String name){
		String selection = null;
		String[] selectionArgs = null;
		// A null or empty name selects every row. Otherwise name "cat" becomes the argument %cat%
		// and matches "wildcats", and any % or _ inside name also acts as a wildcard.
		if(TextUtils.isEmpty(name)){
			selection = null;
		}else{
			selection = "(name LIKE ?)";
			selectionArgs = new String[]{"%" + name + "%"};
		}
		return database.query(tableName, new String[]{idColumn, cacheKeyColumn, imgUrlColumn, nameColumn,
				imgSizeColumn, suffixColumn, weightColumn}, selection, selectionArgs, null, null, weightColumn + " desc");
	}

	private class LabCacheOpenHelper extends SQLiteOpenHelper{

		public LabCacheOpenHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version){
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
