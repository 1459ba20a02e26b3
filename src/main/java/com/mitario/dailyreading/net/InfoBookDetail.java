/*
 * Carries the full detail record for one book: author, cover, name, id, category, uploader,
 * status, dates, counts, descriptions and rating, all passed as text to a single constructor. The
 * constructor normalizes two values on the way in: the status text is parsed to an int, and the
 * rating is cut to at most four characters with "0" as the fallback. Everything else is stored as
 * given and exposed through plain getters and setters.
 */
package com.mitario.dailyreading.net;

/**
 * 书籍详情内容
 *
 */
public class InfoBookDetail {
	/**
	 * Not filled by the constructor; stays null until setBCName is called.
	 */
	private String BCName;//BC名称
	private String category;//种类
	/**
	 * Parsed from text in the constructor; 0 when that text was null or not a valid integer.
	 */
	private int state;//书籍状态
	private String username;//上传者名字
	private String createdate;//创建时间
	/**
	 * Counts are kept as the text received, so parse them before doing arithmetic.
	 */
	private String downCounts;//下载数
	private String playCounts;//播放数
	private String yssauthorfm;//作者相关音频
	private String writerdesc;//作者描述
	private String bookdesc;//书籍描述
	private String writeword;//作者寄语
	private String author;// 作者名称
	private String surface;// 书籍封面图片地址
	private String bookname;// 书籍名称
	private String mark;//评分
	private String bookId;//书籍ID

	
	public InfoBookDetail(String author, String surface, String bookname,
			String bookId,String category, String username, String state,
			String createdate, String downCounts, String playCounts,
			String yssauthorfm, String writerdesc, String bookdesc,
			String writeword, String mark) {
		super();
		this.author = author;
		this.surface = surface;
		this.bookname = bookname;
		this.bookId = bookId;
		this.category=category;
		this.username = username;
		// Any parse failure is swallowed so a bad status never stops construction; e.g. "2" gives
		// 2, while "abc" or " 2" leave state at its default 0.
		try{
			if(state!=null)this.state = Integer.valueOf(state);
		}catch(Exception e){}
		this.createdate = createdate;
		this.downCounts = downCounts;
		this.playCounts = playCounts;
		this.yssauthorfm = yssauthorfm;
		this.writerdesc = writerdesc;
		this.bookdesc = bookdesc;
		this.writeword = writeword;
		// Null, empty or the literal text "null" become "0"; longer values keep their first four
		// characters, so "4.567" becomes "4.56" and "10.25" becomes "10.2", while "3.5" is kept
		// whole.
		if (mark == null || mark.isEmpty() || mark.equals("null")) {
			this.mark = "0";
		} else if (mark.length() >= 4) {
			this.mark = mark.substring(0, 4);
		} else {
			this.mark = mark;
		}
	}

	public String getBCName() {
		return BCName;
	}

	public int getState() {
		return state;
	}

	public String getUsername() {
		return username;
	}

	public String getCategory() {
		return category;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getDownCounts() {
		return downCounts;
	}

	public String getPlayCounts() {
		return playCounts;
	}

	public String getYssauthorfm() {
		return yssauthorfm;
	}

	public String getWriterdesc() {
		return writerdesc;
	}

	public String getBookdesc() {
		return bookdesc;
	}

	public String getWriteword() {
		return writeword;
	}
	public String getAuthor() {
		return author;
	}
	public String getSurface() {
		return surface;
	}
	public String getBookname() {
		return bookname;
	}
	public String getMark() {
		return mark;
	}
	public String getBookId() {
		return bookId;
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

	/**
	 * Stores the value as given, without the four-character trimming the constructor applies.
	 */
	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setBCName(String BCName) {
		this.BCName = BCName;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setDownCounts(String downCounts) {
		this.downCounts = downCounts;
	}

	public void setPlayCounts(String playCounts) {
		this.playCounts = playCounts;
	}

	public void setYssauthorfm(String yssauthorfm) {
		this.yssauthorfm = yssauthorfm;
	}

	public void setWriterdesc(String writerdesc) {
		this.writerdesc = writerdesc;
	}

	public void setBookdesc(String bookdesc) {
		this.bookdesc = bookdesc;
	}

	public void setWriteword(String writeword) {
		this.writeword = writeword;
	}


	
}
