/*
 * Immutable holder for one voice-test list entry: eight strings set once by the constructor and
 * read through getters, with no setters, parsing or validation.
 */
package com.mitario.dailyreading.net;

/**
 * 内容 : 测测你的声音书籍列表Info
 */

public class TestVoiceListInfo {
    private String voiceId;
    private String surFace;
    private String userName;
    private String title;
    private String ldzdesc;
    /**
     * totalCount, rate and tpDate stay strings, so any arithmetic or date handling falls to the
     * caller.
     */
    private String totalCount;
    private String rate;
    private String tpDate;

    /**
     * Parameter order differs from field order: surFace and userName come before voiceId. Callers
     * must pass arguments in this order, because every parameter is a String and a swap would
     * compile without error.
     */
    public TestVoiceListInfo(String surFace, String userName, String voiceId, String title, String ldzdesc, String totalCount, String rate, String tpDate) {
        this.ldzdesc=ldzdesc;
        this.surFace = surFace;
        this.userName = userName;
        this.voiceId = voiceId;
        this.title = title;
        this.totalCount = totalCount;
        this.rate = rate;
        this.tpDate = tpDate;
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
}
