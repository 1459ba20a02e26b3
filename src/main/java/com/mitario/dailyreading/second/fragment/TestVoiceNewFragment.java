/*
 * Requests a voice list from NetReaderTestHallMore with an empty key and shows it in a ListView.
 * While the request runs, a frame animation is the loading indicator. initView attaches an empty
 * adapter, starts the animation, hides the list and sends the request. Either callback stops the
 * animation and shows the list; only the failure callback also shows its message in a short toast.
 */
package com.mitario.dailyreading.second.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.TestVoiceAdapter;
import com.mitario.dailyreading.net.InfoTestVoiceList;
import com.mitario.dailyreading.net.NetReaderTestHallMore;

import java.util.List;

/**
 * 测评厅点播最新
 */
public class TestVoiceNewFragment extends Fragment {
	@ViewInject(R.id.list_voice_new) private ListView list_voice;
	private TestVoiceAdapter adapter;
	private AnimationDrawable anim;
	@ViewInject(R.id.test_voice_new_img_loading)private ImageView img_loading;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.test_voice_new_fragment, null);
		ViewUtils.inject(TestVoiceNewFragment.this, view);
		initView(view);
		return view;
	}

	/**
	 * 初始化数据
	 * 
	 * @param view
	 */
	private void initView(View view) {
		// Looks up by the same ids the two views already injected by ViewUtils.inject.
		list_voice = (ListView) view.findViewById(R.id.list_voice_new);
		img_loading = (ImageView) view.findViewById(R.id.test_voice_new_img_loading);
		 // The cast below works only if the load resource is a frame animation list.
		 img_loading.setImageResource(R.anim.load);
		 anim = (AnimationDrawable) img_loading.getDrawable();
		adapter = new TestVoiceAdapter(getActivity());
		list_voice.setAdapter(adapter);
		anim.start();
		img_loading.setVisibility(View.VISIBLE);
		list_voice.setVisibility(View.GONE);
		// The request is sent only after the adapter is attached, so the callback can add into it.
		addData();
	}

	private void addData() {
		new NetReaderTestHallMore("", new NetReaderTestHallMore.SuccessCallback() {
			@Override
			public void onSuccess(String msg,
					List<InfoTestVoiceList> voiceList) {
				adapter.addAll(voiceList);
				 anim.stop();
				 list_voice.setVisibility(View.VISIBLE);
				 img_loading.setVisibility(View.GONE);
			}
		}, new NetReaderTestHallMore.FailCallback() {

			@Override
			public void onFail(String msg) {
				anim.stop();
				 // After a failure the list is shown even if the adapter is empty.
				 list_voice.setVisibility(View.VISIBLE);
				 img_loading.setVisibility(View.GONE);
				// Once the fragment is detached there is no context for a toast.
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

}
