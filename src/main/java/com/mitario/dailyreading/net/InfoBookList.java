/*
 * Describes one book entry in a list: name, author, cover, rating, numeric book id, optional
 * uploader name, a separate text id and a selection flag. Two constructors parse the id and trim
 * the rating; the three-argument one instead stores a text id and leaves the numeric id at 0. The
 * select flag starts false and is toggled through setSelect.
 */
package com.mitario.dailyreading.net;

public class InfoBookList {
	private String bookname;
	private String mark;
	private long bookId;
	private String id;
	private String username;
	private boolean select;
	private String author;// 作者名称
	private String surface;// 书籍封面图片地址

	public InfoBookList(String author, String surface, String bookname,
			String mark, String bookId) {
		super();
		this.author = author;
		this.surface = surface;
		this.bookname = bookname;
		// Null or empty rating becomes "0"; otherwise at most four characters are kept, so "4.567"
		// becomes "4.56" and "3.5" stays "3.5".
		if (mark == null || mark.isEmpty()) {
			this.mark = "0";
		} else if (mark.length() >= 4) {
			this.mark = mark.substring(0, 4);
		} else {
			this.mark = mark;
		}
		// Parsed as an int and widened to long, so the text must be a decimal in int range; null
		// or other text throws NumberFormatException out of the constructor.
		this.bookId = Integer.valueOf(bookId);
		setSelect(false);

	}

	public InfoBookList(String author, String surface, String bookname,
			String mark, String bookId, String username) {
		super();
		this.author = author;
		this.surface = surface;
		this.bookname = bookname;
		if (mark == null || mark.isEmpty()) {
			this.mark = "0";
		} else if (mark.length() >= 4) {
			this.mark = mark.substring(0, 4);
		} else {
			this.mark = mark;
		}
		// Same parsing as the five-argument constructor; the text must fit an int.
		this.bookId = Integer.valueOf(bookId);
		this.username = username;
		setSelect(false);
	}
	/**
	 * Leaves every field at its default: null strings, bookId 0, select false.
	 */
	public InfoBookList() {
		super();
	}
	/**
	 * Uses the text id field instead of bookId, which stays 0; surface stays null and the rating
	 * is fixed at "0".
	 */
	public InfoBookList(String author, String bookname, String id) {
		super();
		this.author = author;
		this.bookname = bookname;
		this.id = id;
		this.mark="0";
	}

	public String getUsername() {
		return username;
	}

	public String getAuthor() {
		return author;
	}

	public String getSurface() {
		return surface;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setSurface(String surface) {
		this.surface = surface;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public String getBookname() {
		return bookname;
	}

	public String getMark() {
		return mark;
	}

	public long getBookId() {
		return bookId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
