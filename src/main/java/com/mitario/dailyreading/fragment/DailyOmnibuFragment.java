/*
 * Shows two short lists of collections: the ones the server recommends and the newest ones. Each
 * list holds at most three items. On view creation, initView wires both "more" buttons, builds the
 * adapters and opens the database, then calls loadData. When the network is connected, loadData
 * starts two requests whose replies fill the adapters and replace the stored "recommend" and
 * "newest" data. Otherwise it reads those stored items back.
 */
package com.mitario.dailyreading.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.DailyOmnListAdapter;
import com.mitario.dailyreading.adapter.DailyOmnListNewAdapter;
import com.mitario.dailyreading.bean.DailyBtClickListener;
import com.mitario.dailyreading.database.DBHelper;
import com.mitario.dailyreading.database.DBOperator;
import com.mitario.dailyreading.net.InfoOmnibuNewList;
import com.mitario.dailyreading.net.NetDailyOmnibuNews;
import com.mitario.dailyreading.net.NetDailyOmnibuRecomm;
import com.mitario.dailyreading.util.MyListView;
import com.mitario.dailyreading.util.NetWorkState;

import java.util.ArrayList;
import java.util.List;

/**
 * 文集的fragment页
 */
public class DailyOmnibuFragment extends Fragment implements View.OnClickListener{
    private View view;
    @ViewInject(R.id.list_omn)
    private MyListView list_omn;
    @ViewInject(R.id.list_new_omn)
    private MyListView list_new_omn;
    @ViewInject(R.id.omnibu_more)
    private Button omnibu_more;
    @ViewInject(R.id.newomnibu_more)
    private Button newomnibu_more;
    private DailyOmnListNewAdapter newAdapter;
    private DailyOmnListAdapter listAdapter;
    private DBHelper helper;
    private SQLiteDatabase database;
    private DBOperator operator;//数据库操作

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every call inflates again and reruns initView, so each time the view is recreated the
        // fragment opens a new database handle and starts a new load.
        view = inflater.inflate(R.layout.daily_omnibu_fragment, null);
        // Injection must come before initView, because the @ViewInject fields stay null until it
        // runs.
        ViewUtils.inject(this, view);
        initView();
        return view;
    }
    //初始化组件
    private void initView() {
        omnibu_more.setOnClickListener(this);
        newomnibu_more.setOnClickListener(this);
        newAdapter = new DailyOmnListNewAdapter(getActivity());
        list_new_omn.setAdapter(newAdapter);
        listAdapter = new DailyOmnListAdapter(getActivity());
        list_omn.setAdapter(listAdapter);
        helper = new DBHelper(getActivity());
        // This one handle is shared with operator; loadData's offline branch checks it before
        // reading stored items.
        database = helper.getReadableDatabase();
        operator = new DBOperator(getActivity(), database);
        loadData();
    }

    /**
     * 获取服务器推荐的文集数据
     */
    private void addTolist(){
        new NetDailyOmnibuRecomm(new NetDailyOmnibuRecomm.SuccessCallback() {
            @Override
            public void onSuccess(String msg, List<InfoOmnibuNewList> omnNewList) {
                List<InfoOmnibuNewList> infoOmnibuNew = new ArrayList<InfoOmnibuNewList>();
                // Only the first three items are kept. For example, five items give indexes 0 to 2
                // and two items are copied whole. An empty reply adds nothing, but the stored
                // "recommend" data is still deleted below.
                if (omnNewList.size() > 3){
                    for (int i = 0;i < 3;i++){
                        infoOmnibuNew.add(omnNewList.get(i));
                    }

                }else{
                    infoOmnibuNew.addAll(omnNewList);
                }
                listAdapter.addAll(infoOmnibuNew);
                //存储网络数据到SQL中
                operator.deletSQLData("recommend");
                for (InfoOmnibuNewList infoOmnibuNewList : infoOmnibuNew){
                    operator.addRecommendData(infoOmnibuNewList);
                }

            }
        }, new NetDailyOmnibuRecomm.FailCallback() {
            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     *
     * 获取服务器上最新的文集
     */
    private void addTolistNew() {
        // Same trimming and store replacement as addTolist, but for the newest list and the
        // "newest" data.
        new NetDailyOmnibuNews(new NetDailyOmnibuNews.SuccessCallback() {
            @Override
            public void onSuccess(String msg, List<InfoOmnibuNewList> omnNewList) {
                List<InfoOmnibuNewList> infoOmnibuNew = new ArrayList<InfoOmnibuNewList>();
                if (omnNewList.size() > 3){
                    for (int i = 0;i < 3;i++){
                        infoOmnibuNew.add(omnNewList.get(i));
                    }
                }else{
                    infoOmnibuNew.addAll(omnNewList);
                }
                newAdapter.addAll(infoOmnibuNew);
                //存储网络数据到SQL中
                operator.deletSQLData("newest");
                for (InfoOmnibuNewList infoOmnibuNewList : infoOmnibuNew){
                    operator.addNewestData(infoOmnibuNewList);
                }
            }
        }, new NetDailyOmnibuNews.FailCallback() {
            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // If the host activity does not implement DailyBtClickListener, the click is silently
        // dropped.
        if (getActivity() instanceof DailyBtClickListener){
            ((DailyBtClickListener) getActivity()).onBtClick(view);
        }
    }

    private void loadData(){
        //判断网络是否连接。如果连接那么请求网络数据，否则从数据库中读取数据
        if (NetWorkState.isNetworkConnected(getActivity())){
            addTolist();
            addTolistNew();
        }else if (database!=null){
            listAdapter.addAll(operator.queryRecommendOmnibuNewLists());
            newAdapter.addAll(operator.queryNewestOmnibuNewLists());
        }else {
            // This toast appears only when there is no network and no database handle.
            Toast.makeText(getActivity(), "网络异常！请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
