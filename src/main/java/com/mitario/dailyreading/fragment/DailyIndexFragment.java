/*
 * Builds the home page: a slideshow, a grid of readers and a grid of books. When connected, it
 * fetches both lists, shows them, and writes them to a local SQLite cache that replaces the
 * previous rows. When offline, it shows the cached rows instead. Button and book clicks are not
 * handled here but passed to the hosting activity if it implements DailyBtClickListener. The
 * slideshow plays while the fragment is started and stops on pause.
 */
package com.mitario.dailyreading.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.DailyIndexListAdapter;
import com.mitario.dailyreading.adapter.ReaderAndBookAdapter;
import com.mitario.dailyreading.bean.DailyBtClickListener;
import com.mitario.dailyreading.database.DBHelper;
import com.mitario.dailyreading.database.DBOperator;
import com.mitario.dailyreading.net.InfoBookList;
import com.mitario.dailyreading.net.InfoReaderList;
import com.mitario.dailyreading.net.NetConnection;
import com.mitario.dailyreading.net.NetDailyIndexBook;
import com.mitario.dailyreading.net.NetDailyIndexReader;
import com.mitario.dailyreading.util.MyGridView;
import com.mitario.dailyreading.util.NetWorkState;
import com.mitario.dailyreading.util.SlideShowView;

import java.util.List;

public class DailyIndexFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View view;
    @ViewInject(R.id.bt_reader_more) private Button bt_reader_more;
    @ViewInject(R.id.recomm_more) private Button recomm_more;
    @ViewInject(R.id.grid_daily) private MyGridView gridView;
    @ViewInject(R.id.grid_index) private MyGridView grid_index;
    private DailyIndexListAdapter listAdapter;
    private ReaderAndBookAdapter newAdapter;
    private DBHelper helper;
    private DBOperator operator;
    private SQLiteDatabase database;
    SlideShowView slideShowView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.daily_index_fragment, container, false);
        ViewUtils.inject(this, view);
        initView();
        // The database and operator are set up after initView but before loadData, because the
        // offline path and both success callbacks go through operator.
        helper=new DBHelper(getActivity());
        database=helper.getReadableDatabase();
        operator=new DBOperator(getActivity(),database);
        grid_index.setOnItemClickListener(this);
        loadData();
        return view;
    }
    private void initView() {
        listAdapter = new DailyIndexListAdapter(getActivity());
        //去除选中的黑色背景
        grid_index.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid_index.setAdapter(listAdapter);
        newAdapter = new ReaderAndBookAdapter(getActivity());
        gridView.setAdapter(newAdapter);
        //轮播图
        slideShowView = (SlideShowView) view.findViewById(R.id.index_slideshowView);
        recomm_more.setOnClickListener(this);
        bt_reader_more.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // isAutoPlay is a static flag, so playback is started here only when it is not already
        // running.
        if (!SlideShowView.isAutoPlay) {
            slideShowView.startPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        slideShowView.stopPlay();
    }

    @Override
    public void onClick(View v) {
        if (getActivity() instanceof DailyBtClickListener) {
            ((DailyBtClickListener) getActivity()).onBtClick(v);
        }
    }


    /**
     * Fetches readers only if a second connectivity check also passes. A failure is ignored, which
     * leaves the grid and the cache as they were.
     */
    private void addToGrid() {
        if (NetConnection.isNetActive(getActivity())) {
            new NetDailyIndexReader(new NetDailyIndexReader.SuccessCallback() {
                @Override
                public void onSuccess(String msg, List<InfoReaderList> list) {
                    newAdapter.addAll(list);
                    // The cached reader table is cleared before the new rows are inserted, so the
                    // cache holds only the latest successful response.
                    operator.deletSQLData("reader");
                    for (InfoReaderList infoReader:list) {
                        operator.addReaderData(infoReader);
                    }
                }
            }, new NetDailyIndexReader.FailCallback() {
                @Override
                public void onFail(String msg) {
                }
            });
        }
    }

    private void addToList() {
        new NetDailyIndexBook(new NetDailyIndexBook.SuccessCallback() {
            @Override
            public void onSuccess(String msg, List<InfoBookList> list) {
                listAdapter.addAll(list);
                // Same replace-then-insert pattern as the reader cache, applied to the book table.
                operator.deletSQLData("book");
                for (InfoBookList infoBook:list) {
                    operator.insertData(infoBook);
                }
            }
        }, new NetDailyIndexBook.FailCallback() {
            @Override
            public void onFail(String msg) {
                // Skips the toast if the fragment has been detached by the time the failure
                // arrives.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void loadData() {
        if ( NetWorkState.isNetworkConnected(getActivity())) {
            addToGrid();
            addToList();
        } else if(database!=null){
            listAdapter.addAll(operator.queryBookList());
            newAdapter.addAll(operator.queryReaderLists());

        }else{
            Toast.makeText(getActivity(), "网络异常！请检查网络", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the fragment's root view, not the tapped cell, together with the tapped book's id
        // as text. The field is reached through this.view because the parameter with the same name
        // hides it.
        if (getActivity() instanceof DailyBtClickListener) {
            ((DailyBtClickListener) getActivity()).onBtClick(this.view, listAdapter.getItem(position).getBookId() + "");
        }
    }
}
