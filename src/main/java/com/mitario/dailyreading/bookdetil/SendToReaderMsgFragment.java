/*
 * Lets a logged-in user send a text message to one reader. The target's id and display name come
 * from the fragment arguments ("Id" and "mark"), and the sender id is read from the "MineId"
 * shared preferences. onClick checks that a sender id exists before sengMsgToReader validates the
 * text and posts it through NetSendToReader, whose success callback shows the server's reply and
 * calls Config.mFinish().
 */
package com.mitario.dailyreading.bookdetil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.NetSendToReader;

public class SendToReaderMsgFragment extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.tv_reader_sendmsg_title)
	TextView tv_name;
	@ViewInject(R.id.bt_sendmsg_back)
	ImageButton bt_sendmsg_back;
	@ViewInject(R.id.bt_send_msg_toreader)
	Button bt_send_msg;
	@ViewInject(R.id.et_send_msg)
	EditText et_msg;
	Bundle bundle ;
	String uid ,id,name;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
	}
    @Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.send_msg_fragment, null);
		ViewUtils.inject(this, view);
		initView(view);
		return view;
	}
	
	private void initView(View view){
		id = bundle.getString("Id");
		name = bundle.getString("mark");
		bt_sendmsg_back.setOnClickListener(this);
		bt_send_msg.setOnClickListener(this);
		tv_name.setText(name);
		// Read once, when the view is built; a null value is treated as not logged in, so a login
		// made elsewhere takes effect only after this view is recreated.
		uid = getActivity().getSharedPreferences("MineId", getActivity().MODE_PRIVATE).getString("MineId", null);
	}
	
	private void sengMsgToReader(){
		String content = et_msg.getText().toString();
		// An empty text box blocks the request and shows a prompt instead.
		if(content==null||content.equals("")){
			Toast.makeText(getActivity(), "请输入信息", Toast.LENGTH_SHORT).show();
		}else{
			new NetSendToReader(uid, id, content, new NetSendToReader.SuccessCallBack() {
				
				@Override
				public void onSuccess(String msg) {
					// The request completes asynchronously, so the fragment may already be
					// detached; returning here avoids building a Toast with a null context.
					if (getActivity() == null) return;
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					Config.mFinish();
				}
			}, new NetSendToReader.FailCallBack() {
				
				@Override
				public void onFail(String msg) {
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sendmsg_back:
			Config.mFinish();
			break;
		case R.id.bt_send_msg_toreader:
			if(uid==null){
				Toast.makeText(getActivity(),"请先登录...", Toast.LENGTH_SHORT).show();
			}else{
				sengMsgToReader();
			}
			break;

		}
		
	}

}
