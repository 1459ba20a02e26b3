/*
 * Lets a signed-in user post a message board entry: the text from the edit box is sent through
 * NetMsgBoard along with the stored user id and the "Id" argument, and the returned message is
 * shown as a toast. The arguments are read in onCreate and the user id is read from
 * SharedPreferences in initView, so both are ready before any click. With no stored id, sending
 * only shows a login prompt.
 */
package com.mitario.dailyreading.second.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.ContentCallback;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.NetMsgBoard;

public class MassageBoardFragment extends Fragment implements View.OnClickListener,ContentCallback {

	
	@ViewInject(R.id.massage_board_bt_reader_back)
	private ImageButton bt_reader_back;
	@ViewInject(R.id.massage_board_bt_reader_send)
	private Button bt_reader_send;	
	@ViewInject(R.id.et_msg_board)
	private EditText et_msg_board;
	private View view;
	/**
	 * The fragment must be created with arguments holding "Id"; the send path reads it without
	 * checking bundle for null.
	 */
	private Bundle bundle;
	String et_content;
	String uid;
	FragmentManager fragmentManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		bundle = this.getArguments();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// The view is cached, so the injection, listeners and user id lookup run once per
			// instance.
			if(view==null){
			view = inflater.inflate(R.layout.massage_board, null);
			ViewUtils.inject(this, view);			
			initView();	
			}
		return view;
	}
	private void initView() {
		bt_reader_back.setOnClickListener(this);
		bt_reader_send.setOnClickListener(this);
		fragmentManager=this.getFragmentManager();
		// The preference file and the key are both "MineId"; a missing entry leaves uid null,
		// which onClick treats as not logged in.
		SharedPreferences sp=getActivity().getSharedPreferences("MineId", getActivity().MODE_PRIVATE);
		uid=sp.getString("MineId", null);
		
	}

	private void addData(String info) {
		String et_msg=et_msg_board.getText().toString();
		// Both callbacks only show the returned message as a toast; the edit box is not cleared
		// after sending.
		new NetMsgBoard(uid, info,et_msg, new NetMsgBoard.SuccessCallBack() {
			
			@Override
			public void onSuccess(String msg) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		}, new NetMsgBoard.FailCallBack() {
			
			@Override
			public void onFail(String msg) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.massage_board_bt_reader_back:
				Config.mFinish();
				break;
			case R.id.massage_board_bt_reader_send:
				if(uid!=null){
				addData(bundle.getString("Id"));					
					}else{
						Toast.makeText(getActivity(), "请先登录...", Toast.LENGTH_SHORT).show();
					}
				break;
		}
		
	}
	@Override
	public void contentCallback(String content) {
		// Stores the text delivered through ContentCallback.
		et_content=content;
		
	}
	
}
