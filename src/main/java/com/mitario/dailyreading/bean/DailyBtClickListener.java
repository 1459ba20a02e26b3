/*
 * Listener contract with seven overloaded onBtClick methods. Each overload passes a different
 * click payload to the implementer: a view with ids and marks, a full set of book fields, a voice
 * list, or category kinds.
 */
package com.mitario.dailyreading.bean;

import android.view.View;

import com.mitario.dailyreading.net.InfoKind;
import com.mitario.dailyreading.net.InfoTestVoiceList;

import java.util.ArrayList;

public interface DailyBtClickListener {
    void onBtClick(View view, String id, String mark);
    /**
     * The string arguments arrive in this fixed positional order, so callers and implementers must
     * agree on it.
     */
    void onBtClick(View view, String bookId, String username, String mark, String data, String fb_data, String bookinfo, String face, String bookname);
    void onBtClick(View view);
    void onBtClick(View view, InfoTestVoiceList infoTestVoiceList);
    void onBtClick(View view, String id);
    void onBtClick(String title, ArrayList<InfoKind> infoKindArrayList);
    void onBtClick(InfoKind infoKind);

}
