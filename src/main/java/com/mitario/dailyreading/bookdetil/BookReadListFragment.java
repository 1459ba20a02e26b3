/*
 * Shows the reading-record screen. onCreateView inflates the layout, then initView looks up the
 * back button and the record list and registers this fragment as the button's click listener, so
 * onClick is where input is handled.
 */
package com.mitario.dailyreading.bookdetil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.config.Config;

public class BookReadListFragment extends Fragment implements View.OnClickListener{
	ImageButton read_list_back ; // 返回
	ListView read_list ; // 阅读记录列表
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.book_read_list_fragment, null);
		initView(mView);
		return mView;
	}
	private void initView(View view){
		read_list_back = (ImageButton)view.findViewById(R.id.read_list_back);
		read_list = (ListView)view.findViewById(R.id.read_list);
		read_list_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the back button's id is matched; any other view id falls through the switch and
		// does nothing.
		switch (v.getId()) {
		case R.id.read_list_back:
			Config.mFinish();
			break;
		}
	}
	
	

}
