/*
 * Shows one collection's detail page: the header text and cover come straight from the fragment
 * arguments, while the list of audio entries is fetched over the network into a
 * BookDatilAudioAdapter. The arguments Bundle is captured in onCreate and read later by initView,
 * getBookDetails and the click handlers, so arguments must be set before the fragment is created.
 * onCreateView fixes the order of setup: field injection, adapter setup, header fill, then the
 * fetch. Tapping a list entry lets the adapter decide whether its state changed and, if so, asks
 * the hosting activity to play that entry.
 */
package com.mitario.dailyreading.bookdetil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.ReadBtnClickListener;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoDetailContents;
import com.mitario.dailyreading.net.NetOminbusDetails;
import com.mitario.dailyreading.second.fragment.SearchFragment;
import com.mitario.dailyreading.util.MyListView;

import java.util.List;

public class OmnibusDetilFragment extends Fragment implements View.OnClickListener ,AdapterView.OnItemClickListener{
	@ViewInject(R.id.ib_omin_detli_back)private ImageButton ib_omin_detli_back ;
	@ViewInject(R.id.tv_omin_detail_title)private TextView tv_omin_detail_title;
	@ViewInject(R.id.tv_omin_editor)private TextView tv_omin_editor;
	@ViewInject(R.id.tv_omin_public_time)private TextView tv_omin_public_time;
	@ViewInject(R.id.tv_updata_time)private TextView tv_updata_time;
	@ViewInject(R.id.iv_omin_icon)private ImageView iv_omin_icon;
	@ViewInject(R.id.tv_omin_explain)private TextView tv_omin_explain;
	@ViewInject(R.id.mylist_list)private MyListView mylist_list;
	@ViewInject(R.id.ib_omin_detli_serch)private ImageButton ib_omin_detli_serch;
	
	/**
	 * Holds the audio entries; initView builds it with the cover URL and book id, and
	 * getAudioDetil's success callback fills it.
	 */
	BookDatilAudioAdapter adapter;
	Bundle bundle ;
	String bookId ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.omnibus_detil_fragment, null);
		// Fills every @ViewInject field from the inflated view; initView and getBookDetails both
		// use those fields, so this call has to come first.
		ViewUtils.inject(this, view);
		initView(view);
		getBookDetails();
		// bookId is assigned inside initView, so this check is only meaningful after that call;
		// without an "Id" argument no fetch is made and the list stays empty.
		if(bookId!=null){
			getAudioDetil();
		}
		return view;
	}
	private void initView(View view){
		bookId = bundle.getString("Id");
		adapter = new BookDatilAudioAdapter(getActivity(), bundle.getString("face"),bookId);
		mylist_list.setAdapter(adapter);
		mylist_list.setOnItemClickListener(this);
		ib_omin_detli_back.setOnClickListener(this);
		ib_omin_detli_serch.setOnClickListener(this);
	}
	
	private void getAudioDetil() {
		new NetOminbusDetails(bookId, new  NetOminbusDetails.SuccessCallBack() {
			@Override
			public void onSuccess(String msg, List<InfoDetailContents> info, int allpage) {
				adapter.addAll(info);
			}
		}, new NetOminbusDetails.FailCallBack() {
			@Override
			public void onFail(String msg) {}
		});
	}
	
	private void getBookDetails(){
		tv_omin_detail_title.setText(bundle.getString("title"));
		tv_omin_editor.setText("编辑人:"+bundle.getString("username"));
		tv_omin_public_time.setText("发布时间:"+bundle.getString("data"));
		tv_updata_time.setText("更新时间:"+bundle.getString("createdate"));
		// Glide shows the shuben drawable until the "face" URL has loaded, then center-crops the
		// image to fill the icon and fades it in.
		Glide.with(getActivity()).load(bundle.getString("face")).centerCrop().placeholder(R.drawable.shuben).crossFade().into(iv_omin_icon);
		tv_omin_explain.setText(bundle.getString("jxjbq"));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_omin_detli_back:
			Config.mFinish();
			break;
		case R.id.ib_omin_detli_serch:
			Config.reFragment(getFragmentManager(), new SearchFragment(), this);
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Playback is requested only when changeStateChanged returns true for this row, and only
		// if the host activity implements ReadBtnClickListener; in every other case the tap has no
		// further effect here.
		if (adapter.changeStateChanged(position)) {
			if(getActivity() instanceof ReadBtnClickListener)
				((ReadBtnClickListener) getActivity()).playOnClickJXJ(view,bundle.getString("face"),bookId,adapter.getItem(position).getNum());
		}
	}
}
