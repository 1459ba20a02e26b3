/*
 * Holds one audio-interpretation record as plain strings, set once through a seventeen-argument
 * constructor and then read or replaced through getters and setters. The constructor changes only
 * rate: a trailing percent sign is removed and an empty value becomes "0", so getRate returns a
 * bare number string. setRate stores its argument exactly as given and skips that step. No other
 * field is checked, converted or shared.
 */
package com.mitario.dailyreading.net;

//书友圈详情对象
public class InfoTestVoiceList {
    private String userid;// 书友文章详情---用户id

    private String ldzdesc;// 音频解读---概述
    private String surFace;// 音频解读---图片封面
    private String userName;// 音频解读---用户名称
    private String voiceId;// 音频解读---id
    private String title;// 音频解读---标题
    private String totalCount;
    private String rate;// 音频解读---比重
    private String tpDate;// 音频解读---时间

    private String author;
    private String createdate;
    private String userface;
    private String audiourl;
    private String playcount;
    private String state;// 书友圈音频按钮状态---按钮状态
    private String authorintroduce;// 书友圈音频---作者简介
    private String articleintroduce;// 书友圈音频---文章解读简介

    /**
     * Parameter order does not follow field order: surFace comes first and userid fifteenth. Every
     * parameter is a String, so a swapped argument still compiles and lands silently in the wrong
     * field. Callers must match this signature position by position.
     */
    public InfoTestVoiceList(String surFace, String userName, String voiceId,
                             String title, String ldzdesc, String totalCount, String rate,
                             String tpDate, String author, String createdate, String userface,
                             String audiourl, String playcount, String state,
                             String userid, String authorintroduce, String articleintroduce) {
        super();
        this.userid = userid;
        this.ldzdesc = ldzdesc;
        this.surFace = surFace;
        this.userName = userName;
        this.voiceId = voiceId;
        this.title = title;
        this.totalCount = totalCount;

        // rate must not be null, because endsWith is called on it before any check. A value that
        // neither ends in "%" nor is empty, such as "85", passes through unchanged.
        if (rate.endsWith("%")) {
            // endsWith has already matched, so lastIndexOf finds the final character and only that
            // one sign is cut. "12.5%" becomes "12.5", while "5%%" becomes "5%".
            rate = rate.substring(0, rate.lastIndexOf("%"));
        } else if (rate.isEmpty()) {
            // An empty rate is replaced with "0" so readers always see a number-like string rather
            // than nothing.
            rate = "0";
        }

        this.rate = rate;

        this.tpDate = tpDate;
        this.author = author;
        this.createdate = createdate;
        this.userface = userface;
        this.audiourl = audiourl;
        this.playcount = playcount;
        this.state = state;
        this.authorintroduce = authorintroduce;
        this.articleintroduce = articleintroduce;
    }


    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPlaycount() {
        return playcount;
    }

    public String getSurFace() {
        return surFace;
    }

    public String getUserName() {
        return userName;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public String getTitle() {
        return title;
    }

    public String getLdzdesc() {
        return ldzdesc;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getRate() {
        return rate;
    }

    public String getTpDate() {
        return tpDate;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public String getAuthor() {
        return author;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getUserface() {
        return userface;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSurFace(String surFace) {
        this.surFace = surFace;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLdzdesc(String ldzdesc) {
        this.ldzdesc = ldzdesc;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * The value is stored verbatim, so "85%" set here is returned with its percent sign, unlike
     * the same value passed to the constructor.
     */
    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTpDate(String tpDate) {
        this.tpDate = tpDate;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }
    public String getAuthorintroduce() {
        return authorintroduce;
    }

    public void setAuthorintroduce(String authorintroduce) {
        this.authorintroduce = authorintroduce;
    }

    public String getArticleintroduce() {
        return articleintroduce;
    }

    public void setArticleintroduce(String articleintroduce) {
        this.articleintroduce = articleintroduce;
    }
}
