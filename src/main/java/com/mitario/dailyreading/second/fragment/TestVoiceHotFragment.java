/*
 * Requests a voice list from NetReaderTestHallMore with the key "playcount" and shows it in a
 * ListView. A frame animation serves as the loading indicator while the request runs. initView
 * starts the animation, hides the list, attaches an empty adapter and sends the request. Either
 * callback then stops the animation and shows the list in place of the indicator.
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

public class TestVoiceHotFragment extends Fragment {
	@ViewInject(R.id.list_voice_hot) private ListView list_voice;
	@ViewInject(R.id.test_voice_more_image_loading)private ImageView img_loading;
	private TestVoiceAdapter adapter;
	private AnimationDrawable anim;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.test_voice_hot_fragment, null);
		ViewUtils.inject(TestVoiceHotFragment.this, view);
		initView(view);
		return view;
	}

	private void initView(View view) {
		 // The cast below works only if the load resource is a frame animation list.
		 img_loading.setImageResource(R.anim.load);
		 anim = (AnimationDrawable) img_loading.getDrawable();
		anim.start();
		img_loading.setVisibility(View.VISIBLE);
		list_voice.setVisibility(View.GONE);
		// The adapter is attached before the request, so addAll in the callback fills the list
		// that is already shown.
		adapter = new TestVoiceAdapter(getActivity());
		list_voice.setAdapter(adapter);
		addData();
	}

	private void addData() {
		new NetReaderTestHallMore("playcount", new NetReaderTestHallMore.SuccessCallback() {
			@Override
			public void onSuccess(String msg,
					List<InfoTestVoiceList> voiceList) {
				adapter.addAll(voiceList);
				 anim.stop();
				 img_loading.setVisibility(View.GONE);
				 list_voice.setVisibility(View.VISIBLE);
			}
		}, new NetReaderTestHallMore.FailCallback() {

			@Override
			public void onFail(String msg) {
				// After a failure the list is still shown, with whatever the adapter holds.
				anim.stop();
				 img_loading.setVisibility(View.GONE);
				 list_voice.setVisibility(View.VISIBLE);
				// Once the fragment is detached there is no context for a toast.
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), msg,
						Toast.LENGTH_LONG).show();
			}
		});
	}

}
