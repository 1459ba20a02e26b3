package com.mitario.dailyreading.bean;

import android.view.View;

import com.mitario.dailyreading.net.InfoKind;
import com.mitario.dailyreading.net.InfoTestVoiceList;

import java.util.ArrayList;

/**
 * Click callback with several overloads. The interface has no default methods, so an implementer
 * must supply every overload, even ones it never receives.
 */
public interface DailyBtClickListener {
    void onBtClick(View view, String surface, String bookId);
    void onBtClick(View view, String surface, String bookId, String bookName, String imgUrl, String is_wtks, String bs_wtks, String is_wenda, String is_kaoshi);
    void onBtClick(View view);
    void onBtClick(View view, InfoTestVoiceList infoTestVoiceList);
    void onBtClick(View view, String surface);
    void onBtClick(String str, ArrayList<InfoKind> infoKindArrayList);
    void onBtClick(InfoKind infoKind);

}
