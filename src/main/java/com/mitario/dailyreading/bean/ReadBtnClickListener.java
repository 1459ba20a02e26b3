/*
 * Playback callbacks that a host activity implements. BookDatilAudioFragment first checks the
 * activity with instanceof. It then calls the three-argument playOnClick from its listen-all
 * button and the four-argument form, with the chapter num, when a list row is selected.
 */
package com.mitario.dailyreading.bean;

import android.view.View;

import com.mitario.dailyreading.net.InfoFile;
import com.mitario.dailyreading.net.InfoTestVoiceList;

import java.util.List;

public interface ReadBtnClickListener {
    void playOnClickJXJ(View v, String surface, String bookId, int num);
    void playOnClickTag(View v, String surface, String bookId);
    void playOnClick(View v, String surface, String bookId);
    void playOnClick(View v, String surface, String bookId, int num);
    void playOnClick(View v, List<InfoFile> infoFiles, int position);
    void playOnClick(View v, InfoTestVoiceList infoTestVoiceList);
}
