/*
 * Holds summary figures for one practice item: category text, vote total, total and participating
 * user counts, and total score, all kept as the strings passed to the constructor.
 */
package com.mitario.dailyreading.net;

/**
 * 测评练习详情类
 *
 */
public class InfoTestVoiceDetail{
	private String category;// 内容id
	/**
	 * Counts and score are text, so parse them before comparing or computing ratios, and expect
	 * null if null was passed.
	 */
	private String vote_count;// 总得票数
	private String t_count;// 总用户数量
	private String ut_count;// 参与用户数量
	private String total_score;// 总分

	public InfoTestVoiceDetail(String category,String vote_count, String t_count,
			String ut_count, String total_score) {
		super();
		// Goes through the setter while the other fields are assigned directly; both store the
		// value unchanged.
		setCategory(category);
		this.vote_count = vote_count;
		this.t_count = t_count;
		this.ut_count = ut_count;
		this.total_score = total_score;
	}

	public String getVote_count() {
		return vote_count;
	}

	public void setVote_count(String vote_count) {
		this.vote_count = vote_count;
	}

	public String getT_count() {
		return t_count;
	}

	public void setT_count(String t_count) {
		this.t_count = t_count;
	}

	public String getUt_count() {
		return ut_count;
	}

	public void setUt_count(String ut_count) {
		this.ut_count = ut_count;
	}

	public String getTotal_score() {
		return total_score;
	}

	public void setTotal_score(String total_score) {
		this.total_score = total_score;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

}
