/*
 * Shows a book's chapter list inside VoiceBookDetilFragment, reading the book id from that parent.
 * The view is inflated once and cached. No adapter exists until a broadcast with action
 * "com.mitario.dailyreading.detail.surface" arrives while the parent is visible. That broadcast
 * builds a fresh BookDatilAudioAdapter, wires the listen-all button with the received surface and
 * loads chapters through NetBookDetailContents. Tapping a row asks the host activity, as a
 * ReadBtnClickListener, to play that chapter. The load-all button fetches audio urls through
 * NetBookDetailUrlMusic and queues downloads.
 */
package com.mitario.dailyreading.bookdetil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.ReadBtnClickListener;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoDetailContents;
import com.mitario.dailyreading.net.NetBookDetailContents;
import com.mitario.dailyreading.net.NetBookDetailUrlMusic;
import com.mitario.dailyreading.second.fragment.VoiceBookDetilFragment;
import com.mitario.dailyreading.service.DownloadService;
import com.mitario.dailyreading.util.DownloadManager;
import com.mitario.dailyreading.util.MyListView;

import java.util.List;

/**
 * 书籍详情列表
 */
public class BookDatilAudioFragment extends Fragment implements AdapterView.OnItemClickListener{
    /**
     * Cached across onCreateView calls, so setup and receiver registration happen only for the
     * first inflation.
     */
    private View view;
    private MyListView audio_list;
    private BookDatilAudioAdapter adapter;
    private TextView tv_listen_all, tv_load_all;
    private String id;
    private DownloadManager downloadManager;
    private String surface;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView registers the receiver, so running it again for the same fragment would
        // register it twice.
        if (view==null) {
            view = inflater.inflate(R.layout.datil_book_audio_fragment, null);
            // Requires the parent to be a VoiceBookDetilFragment; the cast throws otherwise.
            id = ((VoiceBookDetilFragment)getParentFragment()).getStringId();
            initView();
            downloadManager = DownloadService.getDownloadManager(getActivity());
        }
        return view;
    }

  /**
   * Until the first matching broadcast, adapter is null and the list has no rows, so item clicks
   * cannot reach onItemClick.
   */
  BroadcastReceiver myReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
          // A hidden parent ignores the broadcast, so only the visible detail page takes the new
          // surface.
          if (intent.getAction().equals("com.mitario.dailyreading.detail.surface") && !getParentFragment().isHidden()) {
              surface = intent.getExtras().getString("surface");
              // Each broadcast replaces the adapter, dropping any earlier rows and play state
              // before load_data refills it.
              adapter = new BookDatilAudioAdapter(context,surface,((VoiceBookDetilFragment)getParentFragment()).getStringId());

              // The listener captures this broadcast's surface; a later broadcast installs a new
              // listener with the newer value.
              tv_listen_all.setOnClickListener(new MyOnClick(getActivity(),surface,id));
              audio_list.setAdapter(adapter);
              load_data();
          }
      }
  };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        getActivity().unregisterReceiver(myReceiver);
    }
    private void initView() {
        IntentFilter inf = new IntentFilter();
        inf.addAction("com.mitario.dailyreading.detail.surface");
        // Registered on the activity, so it stays active until onDestroy unregisters it.
        getActivity().registerReceiver(myReceiver, inf);
        audio_list = (MyListView) view.findViewById(R.id.audio_list);
        audio_list.setOnItemClickListener(this);

        tv_listen_all = (TextView) view.findViewById(R.id.audio_test_listen_all);
        tv_load_all = (TextView) view.findViewById(R.id.audio_test_listen_allload);

        // Only attaches the load-all click listener; nothing is downloaded until the button is
        // pressed.
        loadAll();
    }
    private void load_data() {
        // Results are appended, and a failure is ignored without any message.
        new NetBookDetailContents(id, new NetBookDetailContents.SuccessCallback() {
            @Override
            public void onSuccess(String msg, List<InfoDetailContents> infoDetailContentses) {
                // Uses whichever adapter is current when the response arrives, which may be a
                // newer one if another broadcast came in first.
                adapter.addAll(infoDetailContentses);
            }
        }, new NetBookDetailContents.FailCallback() {
            @Override
            public void onFail(String msg) {

            }
        });
    }
    private void getBookUrl() {
        new NetBookDetailUrlMusic(id, new NetBookDetailUrlMusic.SuccessCallback() {
            @Override
            public void onSuccess(String msg, List<InfoDetailContents> infoDetailContentses) {
                for (int i = 0 ;i < infoDetailContentses.size();i++){
                    try {
                        // Flags the row shown for this chapter (same order), or the fetched one while no row is shown.
                        InfoDetailContents row = adapter != null && i < adapter.getCount() ? adapter.getItem(i) : infoDetailContentses.get(i);
                        // Chapters already flagged are skipped, so pressing load-all again only
                        // queues those not yet marked.
                        if (!row.isDownload()) {
                            row.setDownload(true);
                            if (adapter != null) adapter.notifyDataSetChanged();
                            if (Environment.getExternalStorageState().equals(
                                    Environment.MEDIA_MOUNTED)) {
                                // 添加新下载任务.

                                String target = Config.BASE_PATH
                                        + infoDetailContentses.get(i).getZa_name() + ".mp3";
                                // Uses the same Config.BASE_PATH plus name plus ".mp3" target as
                                // the adapter's row download, so both paths name files alike.
                                downloadManager.addNewDownload(infoDetailContentses.get(i)
                                                .getAudio_url(), infoDetailContentses.get(i).getZa_name(),
                                        target, true, false, null);
                            } else {
                                // This toast is shown once for each unflagged chapter while
                                // storage is not mounted.
                                Toast.makeText(getActivity(),
                                        "SDCard Error !!!", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                }
            }
        }, new NetBookDetailUrlMusic.FailCallback() {
            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void loadAll() {
        tv_load_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBookUrl();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // Playback is requested only when the tapped row differs from the playing one; tapping the
        // current row again does nothing. The chapter's num is passed on.
        if (adapter.changeStateChanged(position) && getActivity() instanceof ReadBtnClickListener) {
            ((ReadBtnClickListener) getActivity()).playOnClick(view, surface, id, adapter.getItem(position).getNum());
        }
    }


    /**
     * Holds the surface and id given at construction, so the listen-all button plays with those
     * values until the next broadcast replaces it.
     */
    public class MyOnClick implements View.OnClickListener{
        String surface, id;
        Context context;

        public MyOnClick(Context context, String surface, String id) {
            this.surface = surface;
            this.id = id;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.audio_test_listen_all:
                    if (getActivity() instanceof ReadBtnClickListener){
                        ((ReadBtnClickListener) getActivity()).playOnClick(v,surface,id);
                    }
                    break;
            }
        }
    }
}
