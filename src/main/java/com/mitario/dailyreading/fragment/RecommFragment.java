/*
 * Lets a logged-in user recommend a book: it loads the book categories into a spinner and posts
 * the form to the server. initView starts the category request with the handler and reads the
 * stored user id. When the response arrives, the handler parses it with addBookClass and puts a
 * fresh adapter on the spinner. Clicking the add button checks uid and then calls postToData,
 * which checks the required fields, sends the form asynchronously and reports the result with a
 * toast.
 */
package com.mitario.dailyreading.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.BookKindsAdapter;
import com.mitario.dailyreading.bean.Info;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.NetBookKindsSpinner;
import com.mitario.dailyreading.second.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共推荐页面
 */
public class RecommFragment extends Fragment implements View.OnClickListener {

	@ViewInject(R.id.bt_recomm_back)
	ImageButton bt_recomm_back;// 返回
	@ViewInject(R.id.bt_recomm_serch)
	ImageButton bt_recomm_serch;// 搜索
	@ViewInject(R.id.bt_addrecom)
	Button bt_addrecom;
	@ViewInject(R.id.spinner_recom)
	Spinner spinner_reaom;// 分类
	@ViewInject(R.id.et_recomm)
	EditText et_recomm;// 推荐书籍
	@ViewInject(R.id.et_address)
	EditText et_address;// 地址
	@ViewInject(R.id.et_case)
	EditText et_case;// 简介
	@ViewInject(R.id.et_tag)
	EditText et_tag;// 标签
	View view;
	BookKindsAdapter adapter;
	List<Info> list;
	Info info;
	/**
	 * Read once in initView from shared preferences; it stays null when no "MineId" entry is
	 * stored, which blocks posting.
	 */
	String uid;// 控制用户是否登陆

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			String data = (String) msg.obj;
			addBookClass(data);
			adapter = new BookKindsAdapter(getActivity(), list);
			spinner_reaom.setAdapter(adapter);
		};
	};

	private void addBookClass(String data) {
		// A new list is built on each response. For {"data":[{"ID_BC":"3","BC_Name":"Novel"}]} it
		// holds one Info with id 3 and title Novel; on a JSON error it keeps the items read before
		// the error, and the spinner still gets an adapter.
		list = new ArrayList<Info>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray kindArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < kindArray.length(); i++) {
				info = new Info();
				JSONObject kindObj = kindArray.getJSONObject(i);
				// optInt reads "3" as 3, and a missing or non-numeric id as 0, so such an item
				// stays in the list with id 0.
				int id = kindObj.optInt("ID_BC");
				info.setId(id);
				info.setTitle(kindObj.optString("BC_Name"));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.public_recomen, container, false);
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	public void initView() {
		bt_recomm_back.setOnClickListener(this);
		bt_recomm_serch.setOnClickListener(this);
		bt_addrecom.setOnClickListener(this);
		// 请求分类listview
		NetBookKindsSpinner
				.doGet("http://www.booksite.example/index.php?app=task&ac=face&mg=app&actions=categoryAll", handler);
		//获取账号
		uid =getActivity().getSharedPreferences("MineId", Activity.MODE_PRIVATE).getString("MineId", null);
	}

	private void postToData() {
		String bookName = et_recomm.getText().toString();
		String assress = et_address.getText().toString();
		String etCase = et_case.getText().toString();
		String tag = et_tag.getText().toString();
		// The id the spinner's adapter gives for the selected row, sent as text; with no selection
		// it is AdapterView.INVALID_ROW_ID.
		String spinner_id = String.valueOf(spinner_reaom.getSelectedItemId());
		// The title, address and description are required along with uid; the tag may be empty.
		if(uid!=null&&!bookName.isEmpty()&&!assress.isEmpty()&&!etCase.isEmpty()){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("title", bookName);
		params.put("url", assress);
		params.put("content", etCase);
		params.put("tag",tag);
		params.put("cateid",spinner_id);
		//网络请求
		client.post("http://www.booksite.example/index.php?app=recommend&ac=app_recommend&ts=post", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The response may come after the fragment has left its activity, and the toast
				// needs a context.
				if (getActivity() == null) return;
				//成功
				Toast.makeText(getActivity(), "上传成功",
						Toast.LENGTH_LONG).show();
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (getActivity() == null) return;
				//失败
				Toast.makeText(getActivity(), "上传失败",
						Toast.LENGTH_LONG).show();
				
			}
		});
		}else if(bookName.isEmpty()||assress.isEmpty()||etCase.isEmpty()){
			//不为空判斷
			Toast.makeText(getActivity(), "填入完整信息", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_recomm_back:
			Config.mFinish();
			break;
		case R.id.bt_recomm_serch:
			Config.reFragment(getFragmentManager(), new SearchFragment(), this);
			break;
		case R.id.bt_addrecom:
			//添加网络请求
			if(uid!=null){
				postToData();
			}else{
				Toast.makeText(getActivity(), "登陆账号", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
