/*
 * Central constants for the local SQLite database: its file name and schema version, the table
 * names, and the column names that DBHelper concatenates into its CREATE statements. Several
 * constants share one string. For example, KEY_BOOK_NAME, KEY_RECOMMEND_BOOK_NAME and
 * KEY_BOOK_NAME_ are all "bookName", so those tables get the same column name. Changing one of
 * these constants renames the column only in the tables built from that constant.
 */
package com.mitario.dailyreading.database;

public class DBConfig {
	/** 数据库 */
	public static final int DB_VERSION = 9;

	/** 数据库名字 */
	public static final String DB_NAME = "story.db";
	/** 表名字 */
	public static final String TAB_NAME = "story";
	public static final String DB_INDEX = "book";
	public static final String DB_READER = "reader";
	public static final String DB_BOOK_LIST = "bookList";
	public static final String DB_RECOMMEND = "recommend";
	public static final String DB_NEWEST = "newest";
	public static final String DB_BOOK_KINDS = " kinds ";
	public static final String DB_DETIAL_LIST = "musiclist";
	public static final String DB_DOWNLOAD_HAVE = "downloadHave";
	public static final String DB_MUSIC_LIST = "music";
	public static final String DB_MUSIC_STATE = "musicstate";

	/**
	 * Table for stored picture addresses; its single data column is advaceUrl (KEY_PICTURE_URL).
	 */
	public static final String DB_AD = "image";

	/**
	 * Prefix for every CREATE statement in DBHelper; "if not exists" lets onCreate run again
	 * during onUpgrade without failing on tables that are already there.
	 */
	public static final String C_CREAT = "create table if not exists  ";

	/** 表中字段 */
	public static final String KEY_ID = "id";
	public static final String KEY_NMAE = "name";
	public static final String KEY_CURRENTPOSITIN = "currentPosition";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_POSITION = "position";
	public static final String KEY_SUFACE = "surfaceUrl";
	public static final String KEY_AUDIO = "audioUrl";
	public static final String KEY_NUM = "Num";
	public static final String KEY_PICTURE_URL = "advaceUrl";
	/** community读事数据库 **/
	public static final String KEY_READER_URL = "readUrl";
	public static final String KEY_READER_ID = "userId";
	/** 位置推荐书 数据库 */
	public static final String KEY_BOOK_NAME = "bookName";
	public static final String KEY_BOOK_AUTHOR = "author";
	public static final String KEY_BOOK_GRADE = "grade";
	public static final String KEY_BOOK_ID = "bookId";
	public static final String KEY_BOOK_FACE = "surface";
	/** 新上好书的数据库 **/
	public static final String KEY_RECOMMEND_BOOK_NAME = "bookName";
	public static final String KEY_RECOMMEND_BOOK_AUTHOR = "author";
	public static final String KEY_RECOMMEND_BOOK_ID = "bookId";
	/**
	 * Its value equals KEY_READER_URL, so the recommend and newest tables use a column named
	 * readUrl.
	 */
	public static final String KEY_RECOMMEND_BOOK_FACE = "readUrl";
	public static final String KEY_RECOMMEND_BOOK_SORT = "sort";
	public static final String KEY_RECOMMEND_BOOK_TIME = "time";
	/** community公众号 **/
	public static final String KEY_BOOK_NAME_ = "bookName";
	public static final String KEY_BOOK_AUTHOR_ = "author";
	public static final String KEY_BOOK_GRADE_ = "grade";
	public static final String KEY_BOOK_ID_ = "bookId";
	public static final String KEY_BOOK_CREATOR_ = "creator";
	public static final String KEY_BOOK_FACE_ = "surface";

	public static final String KEY_BOOKKINDS = "book_kinds";
	/**
	 * Equals KEY_ID; in the kinds table this column is a plain integer beside the autoincrement
	 * _id, not the row key.
	 */
	public static final String KEY_BOOKKINDS_ID = "id";
	/** 下载已下载本地的音频 的数据库 */
	public static final String KEY_DOWNLOAD_HAVE_FILENAME = "filename";
	public static final String KEY_DOWNLOAD_HAVE_NAME = "name";
	public static final String KEY_DOWNLOAD_HAVE_PATH = "path";

	public static final String KEY_USERNAME = "username";

}
