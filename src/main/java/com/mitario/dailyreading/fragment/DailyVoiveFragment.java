/*
 * Shows recommended books, a grid of book categories and a flow of hot-tag labels. initView sets
 * up the adapters and database and calls loadData, then starts a categories request in every case.
 * That reply reaches handler, which parses it, stores it through operator and fills kindsAdapter.
 * Online, loadData fetches books, showing up to six and saving all through xUtils DbUtils, and
 * fetches hot tags. Offline, it reads books and categories from storage. Tapping a category passes
 * that category's name and item list to the host activity.
 */
package com.mitario.dailyreading.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.BookKindsParenAdapter;
import com.mitario.dailyreading.adapter.NewSerializeIndexAdapter;
import com.mitario.dailyreading.bean.DailyBtClickListener;
import com.mitario.dailyreading.database.DBHelper;
import com.mitario.dailyreading.database.DBOperator;
import com.mitario.dailyreading.net.InfoAllKinds;
import com.mitario.dailyreading.net.InfoBookList;
import com.mitario.dailyreading.net.InfoKind;
import com.mitario.dailyreading.net.NetBookKindsSpinner;
import com.mitario.dailyreading.net.NetDailyVoiceBookNews;
import com.mitario.dailyreading.net.NetForHotTag;
import com.mitario.dailyreading.util.MyGridView;
import com.mitario.dailyreading.util.MyListView;
import com.mitario.dailyreading.util.NetWorkState;
import com.mitario.dailyreading.util.XCFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍的fragment
 */
public class DailyVoiveFragment extends Fragment implements View.OnClickListener ,AdapterView.OnItemClickListener
{
	private View view;
	@ViewInject(R.id.grid_voice)
	private MyListView grid_voice;
	@ViewInject(R.id.voice_bookkinds)
	private MyGridView myGridView;
	private NewSerializeIndexAdapter newAdapter;//推荐书籍适配器
	//热词库
	private XCFlowLayout mFlowLayout;
	private DBHelper helper;
	private SQLiteDatabase database;
	private DBOperator operator;
	private BookKindsParenAdapter kindsAdapter;
	/**
	 * Created in onCreateView before initView. It stores InfoBookList rows, while operator handles
	 * the category data.
	 */
	DbUtils db;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.daily_voice_fragment, container, false);
		ViewUtils.inject(this, view);
		// This must come before initView, because loadData reads and writes books through db.
		db = DbUtils.create(getActivity());
		initView();

		return view;
	}

	private void initView()
	{
		newAdapter = new NewSerializeIndexAdapter(getActivity());
		grid_voice.setAdapter(newAdapter);

		// A transparent selector removes the highlight drawn on a tapped category cell.
		myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myGridView.setOnItemClickListener(this);
		kindsAdapter = new BookKindsParenAdapter(getActivity());
		myGridView.setAdapter(kindsAdapter);
		view.findViewById(R.id.recomm_voice_more).setOnClickListener(this);
		helper = new DBHelper(getActivity());
		database = helper.getReadableDatabase();
		operator = new DBOperator(getActivity(),database);

		loadData();
		// Issued after loadData whatever the network state; the JSON reply string is delivered to
		// handler.
		NetBookKindsSpinner.doGet("http://www.books-service.example/index.php?app=task&ac=face&mg=app&actions=categoryAll", handler);
	}

    /**
     * msg.obj is taken to be the reply string. getBookKinds must run first, because it rebuilds
     * list before the adapter receives it.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String data = (String) msg.obj;
            getBookKinds(data);
            kindsAdapter.addAll(list);
        }
    };
    /**
     * Replaced on each categories reply and shared between getBookKinds and handler.
     */
    private List<InfoAllKinds> list;

    /**
     * Expects data to be an array of categories, each with ID_BC, BC_Name and an item array of
     * ID_item, ID_BC and Item_Name. Each category is stored as soon as it is parsed. If, for
     * example, the third category has no item array, getJSONArray throws, and only the first two
     * categories are stored and shown.
     */
    private void getBookKinds(String data)
    {
        list = new ArrayList<InfoAllKinds>();
        // Stored categories are cleared before parsing, so even an unparseable reply leaves
        // storage empty.
        operator.deletSQLData("kinds");
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray kindArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < kindArray.length(); i++)
            {
                JSONObject kindObj = kindArray.getJSONObject(i);
                ArrayList<InfoKind> listKind = new ArrayList<InfoKind>();
                JSONArray itemJsonArray = kindObj.getJSONArray("item");
                for (int j=0;j<itemJsonArray.length();j++)
                {
                    JSONObject itemObj = itemJsonArray.getJSONObject(j);
                    // optString gives an empty string for a missing key instead of throwing,
                    // unlike getJSONArray.
                    InfoKind infoKind = new InfoKind(itemObj.optString("ID_item"), itemObj.optString("ID_BC"), itemObj.optString("Item_Name"));
                    listKind.add(infoKind);
                }
                InfoAllKinds infoAllkinds = new InfoAllKinds(kindObj.optString("ID_BC"), kindObj.optString("BC_Name"), listKind);
                list.add(infoAllkinds);
				operator.insertBookKinds(infoAllkinds);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    @Override
	public void onClick(View view) {
        if (getActivity() instanceof DailyBtClickListener){
            ((DailyBtClickListener) getActivity()).onBtClick(view);
        }
	}

	/**
	 * 用于控制热词库的方法
	 * @param infoList
	 */
	private void initChildViews(List<InfoKind> infoList){
		// Each tag becomes a white TextView with 5-pixel margins. Existing children are not
		// removed, so a second call appends after the earlier tags.
		mFlowLayout  = (XCFlowLayout) view.findViewById(R.id.daily_voice_hot_tag_layout);
		ViewGroup.MarginLayoutParams  lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		lp.topMargin = 5;
		lp.bottomMargin = 5;


		for (int i=0;i<infoList.size();i++){
			TextView textView = new TextView(getActivity());
			textView.setText(infoList.get(i).getItem_name());
			textView.setTextColor(Color.WHITE);
			mFlowLayout.addView(textView, lp);
		}
	}

	/**
	 * 从服务器上获取书籍的数据
	 */
	private void addToGrid(){
		new NetDailyVoiceBookNews(new NetDailyVoiceBookNews.SuccessCallback() {
			@Override
			public void onSuccess(String msg, List<InfoBookList> bookList) {

				List<InfoBookList> infoBookList = new ArrayList<InfoBookList>();
				// At most six books are shown, but the loop below saves the whole reply. Ten
				// books, for example, show six online, save ten, and all ten appear offline.
				if (bookList.size() > 6)
				{
					for (int i =0;i<6;i++)
					{
						infoBookList.add(bookList.get(i));
					}

				}else {
					infoBookList.addAll(bookList);
				}
				newAdapter.addAll(infoBookList);
				//存储数据库
				try {
					// A failed delete is only logged, and saving still goes ahead.
					db.deleteAll(InfoBookList.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
				for (InfoBookList infoBook : bookList){
					try {
						db.save(infoBook);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}

			}
		}, new NetDailyVoiceBookNews.FailCallback() {
			@Override
			public void onFail(String msg) {

			}
		});
		// A failure is shown as a toast with its message.
		new NetForHotTag(new NetForHotTag.SuccessCallBack() {
			@Override
			public void onSuccess(List<InfoKind> infoKind) {
				initChildViews(infoKind);
			}
		}, new NetForHotTag.FailCallBack() {
			@Override
			public void onFail(String msg) {
				// The reply can arrive after the fragment has detached, when there is no activity
				// to show a toast.
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 判断网络状态，如果有网络那么
	 * 调用网络方法，不然就从数据库读取数据
	 */
	private void loadData(){
		if (NetWorkState.isNetworkConnected(getActivity())){
			addToGrid();
		}else if(db != null){
			List<InfoBookList> list = null;
			try {
				// Reads every stored book, including any beyond the six shown online.
				list = db.findAll(Selector.from(InfoBookList.class));
			} catch (DbException e) {
				e.printStackTrace();
			}
			newAdapter.addAll(list);
            // Categories come from the rows stored by getBookKinds on an earlier successful
            // categories reply.
            kindsAdapter.addAll(operator.queryBookKinds());
		}else {
			Toast.makeText(getActivity(), "网络异常！请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id)
    {
        // position indexes kindsAdapter, so the item passed is the category cell that was tapped.
        if (getActivity() instanceof DailyBtClickListener)
        {
            ((DailyBtClickListener) getActivity()).onBtClick(kindsAdapter.getItem(position).getBc_name(),kindsAdapter.getItem(position).getInfoKind());
        }
    }
}
