/*
 * Wraps an already open SQLite handle with insert and query methods that cache app data locally:
 * books, recommended book lists, picture URLs, readers, category and newest reading lists,
 * finished downloads, playback state and book categories. Each insert binds its values as
 * positional arguments of a fixed INSERT, after String.valueOf, so a null object field is stored
 * as the text "null" rather than SQL NULL. Each query reads a table, or the rows matching one id,
 * back into model objects by column name, sometimes capped by a LIMIT. Every method does nothing
 * when the handle is null, so queries then return an empty list, or null for the playback
 * position.
 */
package com.mitario.dailyreading.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mitario.dailyreading.net.InfoAllKinds;
import com.mitario.dailyreading.net.InfoBookList;
import com.mitario.dailyreading.net.InfoContentsForId;
import com.mitario.dailyreading.net.InfoHaveDown;
import com.mitario.dailyreading.net.InfoKind;
import com.mitario.dailyreading.net.InfoMusic;
import com.mitario.dailyreading.net.InfoOmnibuNewList;
import com.mitario.dailyreading.net.InfoPicture;
import com.mitario.dailyreading.net.InfoReaderList;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库操作
 */
public class DBOperator {
	Context context;
//sqlite 数据库
	SQLiteDatabase db;
	/**
	 * No tables are created here, so each table used below must already exist in db.
	 */
	public DBOperator(Context context, SQLiteDatabase db) {
		this.context = context;
		this.db = db;
	}
//清空表方法
	public void deletSQLData(String base_name){
		if (db != null) {
			// base_name is concatenated straight into the statement, so it must be an exact table
			// name that has an _id column; only rows with a positive _id are removed.
			db.execSQL("delete from "+base_name+" where _id>0");
		}
	}
	//插入整本分类
	public void insertData(InfoBookList infoBookList) {
		if (db != null) {
			// The value from getMark is stored in the grade column, and every value goes in as
			// text.
			db.execSQL("insert into book"+ 
					"(bookName,author,grade,surface,bookId) values(?,?,?,?,?)",
					new Object[] {
					String.valueOf(infoBookList.getBookname()),
					String.valueOf(infoBookList.getAuthor()),
					String.valueOf(infoBookList.getMark()),
					String.valueOf(infoBookList.getSurface()),
					String.valueOf(infoBookList.getBookId()) });
		}
	}

	// 找出本地数据库中的book数据
	public List<InfoBookList> queryBookList() {
		List<InfoBookList> infoBookLists = new ArrayList<InfoBookList>();
		if (db != null) {
			// All null arguments select every column and every row, with no ordering and no limit.
			Cursor cursor = db.query("book", null, null, null, null, null,
					null, null);
			while (cursor.moveToNext()) {
				// Values are passed as author, surface, bookName, grade, bookId, which is not the
				// column order that insertData uses.
				infoBookLists.add(new InfoBookList(cursor.getString(cursor
						.getColumnIndex("author")), cursor.getString(cursor
						.getColumnIndex("surface")), cursor.getString(cursor
						.getColumnIndex("bookName")), cursor.getString(cursor
						.getColumnIndex("grade")), cursor.getString(cursor
						.getColumnIndex("bookId"))));
			}
			cursor.close();
		}
		return infoBookLists;
	}
	
	// bookList的数据 推荐书单
		public void addBookListData(InfoBookList infoBookList) {
			if (db != null) {
				// Same columns as book, plus creator, which is filled from getUsername.
				db.execSQL("insert into bookList"+ 
						"(bookName,author,grade,surface,bookId,creator) values(?,?,?,?,?,?)",
						new Object[] {
						String.valueOf(infoBookList.getBookname()),
						String.valueOf(infoBookList.getAuthor()),
						String.valueOf(infoBookList.getMark()),
						String.valueOf(infoBookList.getSurface()),
						String.valueOf(infoBookList.getBookId()),
						String.valueOf(infoBookList.getUsername()) });
			}
		}

		// 找出本地数据库中的bookList数据6条
		public List<InfoBookList> queryBookListMore() {
			List<InfoBookList> bookLists = new ArrayList<InfoBookList>();
			if (db != null) {
				// The last argument is the LIMIT, so at most six rows come back; with no orderBy
				// they are whichever six SQLite returns first.
				Cursor cursor = db.query("bookList", null, null, null, null, null,
						null, "6");
				while (cursor.moveToNext()) {
					// The six-argument constructor takes creator after bookId.
					bookLists.add(new InfoBookList(cursor.getString(cursor
							.getColumnIndex("author")), cursor.getString(cursor
							.getColumnIndex("surface")), cursor.getString(cursor
							.getColumnIndex("bookName")), cursor.getString(cursor
							.getColumnIndex("grade")), cursor.getString(cursor
							.getColumnIndex("bookId")),	cursor.getString(cursor
									.getColumnIndex("creator"))));
				}
			}
			return bookLists;
		}
	
	// 图片的地址数据库里操作
	public void saveUrl(InfoPicture infoPicture) {
		if (db != null) {
			// Only the picture URL is kept, in the advaceUrl column.
			db.execSQL("insert into image" + "( advaceUrl ) values(?)",
					new Object[] { String.valueOf(infoPicture.getPitUrl()) });
		}

	}

	// 找出本地数据库中的图片地址
	public List<InfoPicture> queryPictureUrl() {
		List<InfoPicture> infoPictures = new ArrayList<InfoPicture>();
		if (db != null) {
			// Every stored URL becomes one InfoPicture, so a URL saved twice appears twice.
			Cursor cursor = db.query("image", null, null, null, null, null,
					null, null);
			while (cursor.moveToNext()) {
				infoPictures.add(new InfoPicture(cursor.getString(cursor
						.getColumnIndex("advaceUrl"))));
			}
		}
		return infoPictures;
	}

	// 热门推荐的读者数据
	public void addReaderData(InfoReaderList infoReaderList) {
		if (db != null) {
			// getFace is stored as readUrl and getUser_id as userId.
			db.execSQL("insert into reader(readUrl,userId) values(?,?)",
					new Object[] {
					String.valueOf(infoReaderList.getFace()),
					String.valueOf(infoReaderList.getUser_id()) });
		}
	}

	// 找入本地数据库中的reder数据
	public List<InfoReaderList> queryReaderLists() {
		List<InfoReaderList> infoReaderLists = new ArrayList<InfoReaderList>();
		if (db != null) {
			// A LIMIT of 4 returns at most four readers.
			Cursor cursor = db.query("reader", null, null, null, null, null,
					null, "4");
			while (cursor.moveToNext()) {
				infoReaderLists.add(new InfoReaderList(cursor.getString(cursor
						.getColumnIndex("readUrl")), cursor.getString(cursor
						.getColumnIndex("userId"))));
			}
		}
		return infoReaderLists;
	}

	// 分类推荐 的数据
	public void addRecommendData(InfoOmnibuNewList infoOmnibuNewList) {
		if (db != null) {
			
			// Field mapping: getOmnId to bookId, getSurface to readUrl, getTitle to bookName,
			// getCategory to sort and getUsername to author.
			db.execSQL("insert into recommend(bookId,readUrl,bookName,sort,author) values(?,?,?,?,?)",
					new Object[] {
					String.valueOf(infoOmnibuNewList.getOmnId()),
					String.valueOf(infoOmnibuNewList.getSurface()),
					String.valueOf(infoOmnibuNewList.getTitle()),
					String.valueOf(infoOmnibuNewList.getCategory()),
					String.valueOf(infoOmnibuNewList.getUsername()) });
		}
	}

	// 找入本地数据库中的recommend数据
	public List<InfoOmnibuNewList> queryRecommendOmnibuNewLists() {
		List<InfoOmnibuNewList> infoOmnibuNewLists = new ArrayList<InfoOmnibuNewList>();
		if (db != null) {
			// At most three recommend rows are read.
			Cursor cursor = db.query("recommend", null, null, null, null, null,
					null, "3");
			while (cursor.moveToNext()) {
				// The five-argument constructor takes readUrl, bookName, sort, bookId, author, in
				// that order.
				infoOmnibuNewLists.add(new InfoOmnibuNewList(cursor
						.getString(cursor.getColumnIndex("readUrl")), cursor
						.getString(cursor.getColumnIndex("bookName")), cursor
						.getString(cursor.getColumnIndex("sort")), cursor
						.getString(cursor.getColumnIndex("bookId")), cursor
						.getString(cursor.getColumnIndex("author"))));
			}
		}
		return infoOmnibuNewLists;
	}

	// 最新悦读单的数据
	public void addNewestData(InfoOmnibuNewList infoOmnibuNewList) {
		if (db != null) {
			
			// Same mapping as addRecommendData, with getCreateTime added in the time column.
			db.execSQL("insert into newest(bookId,readUrl,bookName,sort,author,time) values(?,?,?,?,?,?)",
					new Object[] {
					String.valueOf(infoOmnibuNewList.getOmnId()),
					String.valueOf(infoOmnibuNewList.getSurface()),
					String.valueOf(infoOmnibuNewList.getTitle()),
					String.valueOf(infoOmnibuNewList.getCategory()),
					String.valueOf(infoOmnibuNewList.getUsername()),
					String.valueOf(infoOmnibuNewList.getCreateTime()) });
		}
	}

	// 找入本地数据库中的最新悦读单的数据
	public List<InfoOmnibuNewList> queryNewestOmnibuNewLists() {
		List<InfoOmnibuNewList> infoOmnibuNewLists = new ArrayList<InfoOmnibuNewList>();
		if (db != null) {
			Cursor cursor = db.query("newest", null, null, null, null, null,
					null, "3");
			while (cursor.moveToNext()) {
				// The seven-argument constructor takes time before bookId. Like recommend, at most
				// three rows are read.
				infoOmnibuNewLists.add(new InfoOmnibuNewList(cursor
						.getString(cursor.getColumnIndex("readUrl")), cursor
						.getString(cursor.getColumnIndex("bookName")), cursor
						.getString(cursor.getColumnIndex("sort")), cursor
						.getString(cursor.getColumnIndex("time")), cursor
						.getString(cursor.getColumnIndex("bookId")), null, cursor
						.getString(cursor.getColumnIndex("author"))));
			}
		}
		return infoOmnibuNewLists;
	}
	// 下載完成 的數據
		public void addDownloadHave(InfoHaveDown infoHaveDown) {
			if (db != null) {
				
				// name, filename and path are each stored as text.
				db.execSQL("insert into downloadHave(name,filename,path) values(?,?,?)",
						new Object[] {
						String.valueOf(infoHaveDown.getName()),
						String.valueOf(infoHaveDown.getFilename()),
						String.valueOf(infoHaveDown.getPath()) });
			}
		}

		// 找入本地數據庫中的下載完成 的數據
		public List<InfoHaveDown> queryInfoHaveDown() {
			List<InfoHaveDown> infoHaveDownList = new ArrayList<InfoHaveDown>();
			if (db != null) {
				// No limit is set, so every finished download is returned.
				Cursor cursor = db.query("downloadHave", null, null, null, null, null,
						null	);
				while (cursor.moveToNext()) {
					infoHaveDownList.add(new InfoHaveDown(cursor
							.getString(cursor.getColumnIndex("name")), cursor
							.getString(cursor.getColumnIndex("filename")), cursor
							.getString(cursor.getColumnIndex("path"))));
				}
			}
			return infoHaveDownList;
		}

	// 播放进度
		public void saveMusicState(int currentPosition, int duration, int position) {
			if (db != null) {
				// This row holds only the three position numbers; the story table also holds the
				// playlist rows that saveInfoMusic writes, which leave these columns unset.
				db.execSQL("insert into story" + "("
						+ "currentPosition,duration, position) values(?,?,?)",
						new Object[] { String.valueOf(currentPosition),
						String.valueOf(duration), String.valueOf(position) });
			}
		}

		// 清空播放数据
		public void clearInfoMusic(){
			if (db!=null){
				// Because positions and playlist entries share the story table, this clears both.
				db.execSQL("delete from story"+" where _id>0");
			}
		}
		// 保存播放list数据
		public void saveInfoMusic(InfoMusic infoMusic){
			if (db != null) {
			// Stores one playlist entry, with getNum in the Num column, and no position values.
			db.execSQL("insert into story" + "("
					+ "surfaceUrl,audioUrl,name ,username , Num) values(?,?,?,?,?)",
					new Object[] {
					String.valueOf(infoMusic.getSurfaceUrl()),
					String.valueOf(infoMusic.getAudioUrl()),
					String.valueOf(infoMusic.getName()),
					String.valueOf(infoMusic.getUsername()),
					String.valueOf(infoMusic.getNum()) });
			}
		
		}
		// 播放进度查询
		public int[] queryMusicState() {
			// Stays null when db is null or story has no rows.
			int [] posi = null;
			if (db != null) {
				Cursor cursor = db.query("story", null, null, null, null, null,
						null);
				// Each row replaces posi, so the last row in cursor order wins, whether it was
				// written by saveMusicState or by saveInfoMusic; for example rows (1000, 5000, 2)
				// followed by a playlist row give the values read from the playlist row.
				while (cursor.moveToNext()) {
					int currentPosition = cursor.getInt(cursor
							.getColumnIndex("currentPosition"));
					int duration = cursor.getInt(cursor.getColumnIndex("duration"));
					int position = cursor.getInt(cursor.getColumnIndex("position"));
					posi=new int[] { currentPosition,duration,position };
				}
			}
			return posi;
		}

		// 播放列表
		public List<InfoMusic> queryMusicInfo() {
			List<InfoMusic> infoMusics = new ArrayList<InfoMusic>();
			if (db != null) {
				// Every story row is read, including position rows from saveMusicState, whose
				// playlist columns are unset.
				Cursor cursor = db.query("story", null, null, null, null, null,
						null);
				while (cursor.moveToNext()) {
					// Num is read back with getInt, while the other fields are read as strings.
					infoMusics.add(new InfoMusic(cursor.getString(cursor
							.getColumnIndex("surfaceUrl")), cursor.getString(cursor
							.getColumnIndex("audioUrl")), cursor.getString(cursor
							.getColumnIndex("name")), cursor.getString(cursor
							.getColumnIndex("username")), cursor.getInt(cursor
									.getColumnIndex("Num"))));
				}
			}
			return infoMusics;
		}

	/**
	 * 播放的状态
	 */

	public void saveMusicState(InfoContentsForId getInfo, InfoKind infoKind) {
		if (db != null) {
			// getInfo supplies only the id; the item, bc and name values come from infoKind, and
			// queryItemState later filters on that id.
			db.execSQL("insert into musicstate" + "("
					+ "id,id_item ,id_bc_item ,item_name ) values(?,?,?,?)",
					new Object[] {
					String.valueOf(getInfo.getId()),
					String.valueOf(infoKind.getId_item()),
					String.valueOf(infoKind.getId_bc()),
					String.valueOf(infoKind.getItem_name()) });
		}
	}

	/**
	 * 播放的状态查询
	 */
	public List<InfoKind> queryItemState(String id){
		List<InfoKind> infoKinds = new ArrayList<InfoKind>();	//创造一个list列表
		if (db != null) {
			// id is bound as a selection argument, so every row saved with that id is returned,
			// repeats included.
			Cursor cursor = db.query("musicstate", null, "id=?", new String[]{id},	//查询具有指定的id的数据
					null, null, null);
			while (cursor.moveToNext()) {
				infoKinds.add(new InfoKind(cursor.getString(cursor		//将数据读出来，添加到列表中去
						.getColumnIndex("id_item")), cursor.getString(cursor
						.getColumnIndex("id_bc_item")), cursor.getString(cursor
						.getColumnIndex("item_name"))));
			}
		}
		return infoKinds;
	}
	// kinds 表中的书籍分类
	public void insertBookKinds(InfoAllKinds infoAllKinds ){
		if (db!=null){
			// getId_bc is stored in id and getBc_name in book_kinds.
			db.execSQL(" insert into "+ " kinds"+" (id,book_kinds) values(?,?)",
					new Object[] {
					String.valueOf(infoAllKinds.getId_bc()),
					String.valueOf(infoAllKinds.getBc_name()) });
		}
		
	}
	/**
	 * Returns at most eleven categories, each rebuilt from its id and its name.
	 */
	public List<InfoAllKinds > queryBookKinds(){
		List<InfoAllKinds> list = new ArrayList<InfoAllKinds>();
		if(db!=null){
			Cursor cursor = db.query(" kinds ", null, null, null, null, null, null,"11");
			while(cursor.moveToNext()){
				list.add(new InfoAllKinds(cursor.getString(cursor.getColumnIndex("id"))
						,cursor.getString(cursor.getColumnIndex("book_kinds"))));
			}
		}
		return list;
	}
}
