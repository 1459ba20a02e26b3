/*
 * Shows a grid of readers and a list of test-hall voice items. onCreateView inflates and sets up
 * the view only on the first call, so intiView and loadData run once per fragment instance.
 * Online, both are fetched: reader results replace the stored "reader" data, while test-hall
 * results are only displayed. Offline, only the reader grid is refilled from storage, so the test
 * list stays empty. Button clicks are passed to the host activity when it implements
 * DailyBtClickListener.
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
import com.mitario.dailyreading.adapter.DailyReadTestAdapter;
import com.mitario.dailyreading.adapter.ReaderAndBookAdapter;
import com.mitario.dailyreading.bean.DailyBtClickListener;
import com.mitario.dailyreading.database.DBHelper;
import com.mitario.dailyreading.database.DBOperator;
import com.mitario.dailyreading.net.InfoReaderList;
import com.mitario.dailyreading.net.InfoTestVoiceList;
import com.mitario.dailyreading.net.NetDailyReaderNewsPass;
import com.mitario.dailyreading.net.NetDailyReaderTestHall;
import com.mitario.dailyreading.util.MyGridView;
import com.mitario.dailyreading.util.MyListView;
import com.mitario.dailyreading.util.NetWorkState;

import java.util.List;

/**
 * 读者的fragment页
 */
public class DailyReaderFragment extends Fragment implements View.OnClickListener{
    private View view;
    @ViewInject(R.id.grid_daily_reader)
    private MyGridView grid_daily_reader;
    @ViewInject(R.id.mylist_read_test)
    private MyListView list_reader;
    @ViewInject(R.id.test_voice)
    private Button test_voice;
    @ViewInject(R.id.recomm_pass_reader)
    private Button recomm_pass_reader;
    private ReaderAndBookAdapter newAdapter;//grid界面适配器
    private DailyReadTestAdapter listAdapter;//测试中心
    private DBHelper helper;
    private DBOperator operator;
    private SQLiteDatabase database;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field. Later calls return it as is, without inflating or
        // requesting data again.
        if (view == null){
            view = inflater.inflate(R.layout.daily_reader_fragment,null);
            ViewUtils.inject(this,view);
            intiView();
        }
        return view;
    }

    /**
     * The order matters: adapters and operator must exist before loadData, since both the network
     * callbacks and the offline branch use them.
     */
    private void intiView() {
        test_voice.setOnClickListener(this);
        recomm_pass_reader.setOnClickListener(this);
        newAdapter = new ReaderAndBookAdapter(getActivity());
        grid_daily_reader.setAdapter(newAdapter);
        listAdapter = new DailyReadTestAdapter(getActivity());
        list_reader.setAdapter(listAdapter);
        helper = new DBHelper(getActivity());
        database = helper.getReadableDatabase();
        operator = new DBOperator(getActivity(), database);
        loadData();
    }

    @Override
    public void onClick(View view) {
            // The click is ignored when the activity does not implement DailyBtClickListener.
            if (getActivity() instanceof DailyBtClickListener){
                ((DailyBtClickListener) getActivity()).onBtClick(view);
            }
    }
    //从服务器获取读者的数据
    private void addImage() {
        new NetDailyReaderNewsPass(new NetDailyReaderNewsPass.SuccessCallback() {
            @Override
            public void onSuccess(String msg, List<InfoReaderList> readerList) {
                // Unlike the collection lists, the whole reader list is shown with no item limit.
                newAdapter.addAll(readerList);
                //存储读者数据到SQL中
                operator.deletSQLData("reader");
                for (InfoReaderList infoReaderList : readerList){
                    operator.addReaderData(infoReaderList);
                }
            }
        }, new NetDailyReaderNewsPass.FailCallback() {
            @Override
            public void onFail(String msg) {

            }
        });
    }
    //从服务器获取测试大厅的数据
    private void addToList() {
        new NetDailyReaderTestHall(new NetDailyReaderTestHall.SuccessCallback() {
            @Override
            public void onSuccess(String msg, List<InfoTestVoiceList> voiceList) {
                // Test-hall items are only displayed and never stored, which is why the offline
                // path has nothing to show for them.
                listAdapter.addAll(voiceList);
            }
        }, new NetDailyReaderTestHall.FailCallback() {
            @Override
            public void onFail(String msg) {

            }
        });
    }
    private void loadData(){
        //判断是否有网络连接，在连接的情况下访问网络，不然就从数据库读取数据
        if (NetWorkState.isNetworkConnected(getActivity())){
            addToList();
            addImage();
        }else if(database != null){
            // Only readers saved by an earlier online load can be shown here.
            newAdapter.addAll(operator.queryReaderLists());
        }else {
            Toast.makeText(getActivity(), "网络异常！请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

}
