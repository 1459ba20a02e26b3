/*
 * Shows a grid of readers fetched from the network, choosing the request by the "Id" argument:
 * "recomm" uses NetReaderMoreList and "news" uses NetNewReaderMoreList. A looping loading image
 * covers the grid until either callback of the request runs; stopAnim then swaps the two. Tapping
 * a cell hands that item's user id to Config.reFragment with a new ReaderInfoFragment. The back
 * button calls Config.mFinish, and the search button opens a SearchFragment. The root view is
 * built once and cached, so a later onCreateView neither reloads nor clears the grid.
 */
package com.mitario.dailyreading.second.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.ReaderGridAdapter;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoReaderList;
import com.mitario.dailyreading.net.NetNewReaderMoreList;
import com.mitario.dailyreading.net.NetReaderMoreList;

import java.util.List;

public class ReaderNewFragment extends Fragment implements View.OnClickListener , AdapterView.OnItemClickListener{
	@ViewInject(R.id.grid)
	GridView gridview;

	@ViewInject(R.id.bt_reader_back)
	ImageButton bt_reader_back;
	@ViewInject(R.id.bt_reader_serch)
	ImageButton bt_reader_serch;
	@ViewInject(R.id.reader_new_img_loading)
	ImageView img_loading;
	
	ReaderGridAdapter adapter;
	FragmentManager fragmentManager;
	AnimationDrawable anim;
	Bundle bundle;
	ReaderInfoFragment infoFragment;
	/**
	 * Cached root view; once it is set, onCreateView returns it unchanged and skips injection and
	 * loading.
	 */
	View view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are kept here and read in onCreateView. Without arguments this is null and the
		// later getString call throws.
		bundle=getArguments();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(view==null){
			view=inflater.inflate(R.layout.reader_new_layout, null);
			ViewUtils.inject(this, view);
			// The "Id" string selects which list addData requests.
			initView(bundle.getString("Id"));
		}
		return view;
	}
	private void initView(String info) {
		img_loading.setImageResource(R.anim.load);
		// The cast holds only if R.anim.load yields an AnimationDrawable, which needs a
		// frame-animation resource; any other drawable throws ClassCastException here.
		anim = (AnimationDrawable)img_loading.getDrawable();
		adapter=new ReaderGridAdapter(getActivity());
		gridview.setAdapter(adapter);
		// The request starts before startAnim switches the loading image on; the callbacks later
		// call stopAnim to reveal the grid.
		addData(info);
		startAnim();
		gridview.setOnItemClickListener(this);
		bt_reader_back.setOnClickListener(this);
		bt_reader_serch.setOnClickListener(this);
		fragmentManager = getFragmentManager();
	}
	public void stopAnim(){
		anim.stop();
		img_loading.setVisibility(View.GONE);
		gridview.setVisibility(View.VISIBLE);
	}
	public void startAnim(){
		anim.start();
		img_loading.setVisibility(View.VISIBLE);
		gridview.setVisibility(View.GONE);
	}
	/**
	 * Only "recomm" and "news" start a request. Any other non-null value starts nothing, so the
	 * loading image stays up. Null only writes a log line.
	 */
	private void addData(String info){
		if(info!=null){
			if(info.equals("recomm")){
				new NetReaderMoreList(new NetReaderMoreList.SuccessCallback() {
					@Override
					public void onSuccess(String msg,List<InfoReaderList> readerList) {
						stopAnim();
						// Here the animation stops before the items are added; the "news" branch
						// adds first. Either way the grid ends up visible and filled.
						adapter.addAll(readerList);
					}
				}, new NetReaderMoreList.FailCallback() {
					
					@Override
					public void onFail(String msg) {
						stopAnim();
						// getActivity() is null once the fragment is detached. The toast is
						// skipped then, but stopAnim has already run.
						if (getActivity() == null) return;
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				});
			}else if(info.equals("news")){
				new NetNewReaderMoreList(new NetNewReaderMoreList.SuccessCallback() {
					
					@Override
					public void onSuccess(String msg, List<InfoReaderList> readerList) {
						adapter.addAll(readerList);
						stopAnim();
					}
				}, new NetNewReaderMoreList.FailCallback() {
					
					@Override
					public void onFail(String msg) {
						stopAnim();
						if (getActivity() == null) return;
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}else{
			Log.i("mydebug", "----ReaderNewFragment----can't get arguments");
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Adding "" turns the numeric user id into a string, e.g. 42 becomes "42". It goes to
		// Config.reFragment with this fragment.
		Config.reFragment(fragmentManager, new ReaderInfoFragment(), this, (adapter.getItem(position).getUserId())+"");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_reader_back:
			Config.mFinish();
			break;
		case R.id.bt_reader_serch:
			Config.reFragment(getFragmentManager(),new SearchFragment(),this);
			break;
		default:
			break;
		}
	}
}
