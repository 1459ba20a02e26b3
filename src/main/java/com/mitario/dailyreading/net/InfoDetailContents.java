/*
 * Models one audio item in a detail listing. It keeps two kinds of figures side by side: download,
 * play and collect counts given as text, and separate int counters that start at zero and are
 * bumped locally through addDownCounts and addPlayCounts. Three boolean flags record whether the
 * item is saved, downloaded, or the one now playing; each starts false. A two-argument constructor
 * builds a minimal name-plus-URL item for practice audio.
 */
package com.mitario.dailyreading.net;

//数据模型类
	public class InfoDetailContents{
		// 类别ID
		private String contents_id;
		// 类别名称
		private String za_name;
		// 下载数
		private String downcounts;
		// 播放数
		private String playcounts;
		// 收藏数
		private String collectcounts;
		// 音频排序
		private int num;
		// 音频真实地址
		private String audio_url;
		// 音频购买地址
		private String pay_id;
		//音频下载次数
		private int downCounts;
		//音频播放次数
		private int playCounts;
		//音频是否收藏
		private boolean isSave;
		//音频是否下载
		private boolean isDownload;
		//音频是否是当前播放音频
		private boolean isPlay;
		/**
		 * Increments only the local int counter; the text downcounts is left unchanged. There is
		 * no bound check, so it wraps past Integer.MAX_VALUE.
		 */
		public void addDownCounts(){
			downCounts++;
		}
		/**
		 * Same as addDownCounts, for the local play counter; the text playcounts is untouched.
		 */
		public void addPlayCounts(){
			playCounts++;
		}
		/**
		 * All fields keep Java defaults: null text, zero numbers, false flags.
		 */
		public InfoDetailContents() {
			super();
		}
		/**
		 * 评测练习音频构造方法
		 * @param za_name
		 * @param audio_url
		 */
		public InfoDetailContents(String za_name, String audio_url) {
			super();
			// Only the name and audio URL are set; ids, text counts and pay_id stay null and num
			// stays 0.
			this.audio_url = audio_url;
			this.za_name = za_name;
		}

		/**
		 * 普通音频构造方法
		 * @param contents_id
		 * @param za_name
		 * @param downcounts
		 * @param playcounts
		 * @param collectcounts
		 * @param num
		 * @param audio_url
		 */
		public InfoDetailContents(String contents_id, String za_name,
				String downcounts, String playcounts, String collectcounts,
				int num, String audio_url){
			super();
			this.contents_id = contents_id;
			this.za_name = za_name;
			this.downcounts = downcounts;
			this.playcounts = playcounts;
			this.collectcounts = collectcounts;
			this.num = num;
			this.audio_url = audio_url;
			// Local counters and flags are reset explicitly, so a fresh item shows no local plays
			// or downloads and is not marked saved, downloaded or playing.
			this.downCounts = 0;
			this.playCounts = 0;
			isSave = false;
			isDownload = false;
			isPlay = false;
		}

		public String getDowncounts() {
			return downcounts;
		}

		public void setDowncounts(String downcounts) {
			this.downcounts = downcounts;
		}

		public String getContents_id() {
			return contents_id;
		}

		public void setContents_id(String contents_id) {
			this.contents_id = contents_id;
		}

		public String getZa_name() {
			return za_name;
		}

		public void setZa_name(String za_name) {
			this.za_name = za_name;
		}

		public String getAudio_url() {
			return audio_url;
		}

		public void setAudio_url(String audio_url) {
			this.audio_url = audio_url;
		}

		public String getPlaycounts() {
			return playcounts;
		}

		public void setPlaycounts(String playcounts) {
			this.playcounts = playcounts;
		}

		public String getCollectcounts() {
			return collectcounts;
		}

		public void setCollectcounts(String collectcounts) {
			this.collectcounts = collectcounts;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		/**
		 * No constructor sets pay_id; it is null until setPay_id is called.
		 */
		public String getPay_id() {
			return pay_id;
		}

		public void setPay_id(String pay_id) {
			this.pay_id = pay_id;
		}
		public int getDownCounts() {
			return downCounts;
		}
		/**
		 * Overwrites the local counter, e.g. to restore a stored value; addDownCounts then
		 * continues from it.
		 */
		public void setDownCounts(int downCounts) {
			this.downCounts = downCounts;
		}
		public int getPlayCounts() {
			return playCounts;
		}
		public void setPlayCounts(int playCounts) {
			this.playCounts = playCounts;
		}
		
		public boolean isSave() {
			return isSave;
		}
		public void setSave(boolean isSave) {
			this.isSave = isSave;
		}
		public boolean isDownload() {
			return isDownload;
		}
		public void setDownload(boolean isDownload) {
			this.isDownload = isDownload;
		}
		public boolean isPlay() {
			return isPlay;
		}
		public void setPlay(boolean isPlay) {
			this.isPlay = isPlay;
		}
		
	}
