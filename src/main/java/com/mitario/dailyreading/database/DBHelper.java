/*
 * Creates and upgrades the app's SQLite database through SQLiteOpenHelper, using the names and
 * version from DBConfig. Each table's CREATE statement is built once as a static string. onCreate
 * runs all of them plus a literal filedownlog statement, and onUpgrade drops filedownlog and
 * reruns onCreate. Because every statement uses "create table if not exists", an upgrade recreates
 * only the tables that are missing and leaves the existing tables, with their rows and their old
 * columns, as they were.
 */
package com.mitario.dailyreading.database;

import static com.mitario.dailyreading.database.DBConfig.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Every table starts with an autoincrement _id key; varchar(20) only gives text affinity in
	 * SQLite, which does not cut off longer strings such as URLs.
	 */
	private static final String CREATE_TAB = C_CREAT + DBConfig.TAB_NAME + "("
			+ "_id integer primary key autoincrement, "
			+ KEY_CURRENTPOSITIN + " integer," + KEY_DURATION + "  integer, "
			+ KEY_POSITION + " integer, " + KEY_SUFACE + " varchar(20),"
			+ KEY_AUDIO + " varchar(20)," + KEY_NMAE + "  varchar(20),"
			+ KEY_USERNAME + " varchar(20), " + KEY_NUM + "  integer)";

	/** 位置推荐书 数据库 */
	private static final String INDEX_NAME = C_CREAT + DBConfig.DB_INDEX + "("
			+ "_id integer primary key autoincrement," + KEY_BOOK_NAME
			+ " varchar(20)," + KEY_BOOK_AUTHOR + " varchar(20),"
			+ KEY_BOOK_GRADE + " varchar(20)," + KEY_BOOK_ID
			+ " varchar(20)," + KEY_BOOK_FACE + " varchar(20))";

	/** 广告标识 **/
	private static final String AD_NAME = C_CREAT + DBConfig.DB_AD + "("
			+ "_id integer primary key autoincrement,"
			+ KEY_PICTURE_URL + " varchar(20))";

	/** community读事数据库 **/
	private static final String READER_NAME = C_CREAT + DBConfig.DB_READER
			+ "(" + "_id integer primary key autoincrement,"
			+ KEY_READER_URL + " varchar(20)," + KEY_READER_ID
			+ " varchar(20))";

	/** community公众号 **/
	private static final String INDEX_PUBLIC_MORE = C_CREAT + DBConfig.DB_BOOK_LIST
			+ "(" + "_id integer primary key autoincrement,"
			+ KEY_BOOK_NAME_ + " varchar(20)," + KEY_BOOK_AUTHOR_
			+ " varchar(20)," + KEY_BOOK_GRADE_ + " varchar(20),"
			+ KEY_BOOK_ID_ + " varchar(20)," + KEY_BOOK_FACE_
			+ " varchar(20)," + KEY_BOOK_CREATOR_ + " varchar(20))";

	/** 新上好书的数据库 **/
	private static final String RECOMMEND_NAME = C_CREAT + DBConfig.DB_RECOMMEND + "("
			+ "_id integer primary key autoincrement,"
			+ KEY_RECOMMEND_BOOK_ID + " varchar(20)," + KEY_RECOMMEND_BOOK_FACE
			+ " varchar(20)," + KEY_RECOMMEND_BOOK_NAME + " varchar(20),"
			+ KEY_RECOMMEND_BOOK_SORT + " varchar(20)," + KEY_RECOMMEND_BOOK_AUTHOR
			+ " varchar(20))";
	
	/**
	 * Same columns as RECOMMEND_NAME plus a time column, stored in the newest table.
	 */
	private static final String NEWEST_NAME = C_CREAT + DBConfig.DB_NEWEST + "("
			+ "_id integer primary key autoincrement,"
			+ KEY_RECOMMEND_BOOK_ID + " varchar(20)," + KEY_RECOMMEND_BOOK_FACE
			+ " varchar(20)," + KEY_RECOMMEND_BOOK_NAME + " varchar(20),"
			+ KEY_RECOMMEND_BOOK_SORT + " varchar(20)," + KEY_RECOMMEND_BOOK_AUTHOR
			+ " varchar(20)," + KEY_RECOMMEND_BOOK_TIME + " varchar(20))";

	/** 书的分类 **/
	private static final String BOOK_KINDS = C_CREAT + DBConfig.DB_BOOK_KINDS + "("
			+ "_id integer primary key autoincrement," + 
			    KEY_BOOKKINDS_ID + " integer," + KEY_BOOKKINDS + 
			    " varchar(20))";

	/** 下载已下载本地的音频 **/
	private static final String DOWNLOAD_HAVE_NAME = C_CREAT + DBConfig.DB_DOWNLOAD_HAVE
			+ "(" + "_id integer primary key autoincrement,"
			+ KEY_DOWNLOAD_HAVE_NAME + " varchar(20),"
			+ KEY_DOWNLOAD_HAVE_FILENAME + " varchar(20),"
			+ KEY_DOWNLOAD_HAVE_PATH + " varchar(20))";

	/** 泛播音频的列表 **/
	private static final String MUSIC_LIST = C_CREAT + DBConfig.DB_MUSIC_LIST + "("
			+ "_id integer primary key autoincrement,"
			+ KEY_SUFACE + " varchar(20)," + KEY_AUDIO
			+ " varchar(20)," + KEY_NMAE + " varchar(20)," + KEY_NUM
			+ " integer )";
	
	/** 泛播音频的列表点击状体 **/
	private static final String MUSIC_STATE = C_CREAT + DBConfig.DB_MUSIC_STATE + "("
			+ "_id integer primary key autoincrement,"
			+ KEY_ID + " integer,"
			+ "id_item varchar(20),"
			+ "id_bc_item varchar(20),"
			+ "item_name varchar(20))";

	public DBHelper(Context mContext) {
		// Passing DB_VERSION makes the helper call onCreate for a new database file and onUpgrade
		// when the installed version is lower; the null argument selects the default cursor
		// factory.
		super(mContext, DBConfig.DB_NAME, null, DBConfig.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TAB);
		db.execSQL(INDEX_NAME);
		db.execSQL(AD_NAME);
		db.execSQL(READER_NAME);
		db.execSQL(INDEX_PUBLIC_MORE);
		db.execSQL(RECOMMEND_NAME);
		db.execSQL(NEWEST_NAME);
		db.execSQL(DOWNLOAD_HAVE_NAME);
		db.execSQL(MUSIC_LIST);
		db.execSQL(MUSIC_STATE);
		db.execSQL(BOOK_KINDS);
		// Download bookkeeping table, written as a literal rather than from DBConfig: one row per
		// download path and thread id, with a downlength count for that thread.
		db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	// filedownlog is the one table dropped here, so its rows are lost on every version bump; for
	// example, going from 8 to 9 empties it, while story and the other tables keep their data
	// because onCreate skips tables that exist. A column added to one of the CREATE strings above
	// therefore reaches only fresh installs.
	db.execSQL("DROP TABLE IF EXISTS filedownlog");
	onCreate(db);
	}

}
