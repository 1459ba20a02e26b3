/*
 * Shows the detail page of one voice test entry passed in through the fragment arguments, and lets
 * a logged-in user vote pass or fail on it. onCreateView inflates and injects the layout once,
 * fills the views from the argument bundle through initData, asks the server for live vote counts
 * and registers a broadcast receiver. A vote runs isTPCount, then tpVoteCount, then sendBost. That
 * broadcast reaches noteReceiver, which reruns initData to refresh the counts. The user id and
 * encoded name read from the "MineId" preferences gate the comment, share, favourite and report
 * buttons.
 */
package com.mitario.dailyreading.second.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.ReadBtnClickListener;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoTestVoiceDetail;
import com.mitario.dailyreading.net.InfoTestVoiceList;
import com.mitario.dailyreading.net.NetIsVote;
import com.mitario.dailyreading.net.NetVoiceTestDetail;
import com.mitario.dailyreading.net.NetVoiceVote;
import com.mitario.dailyreading.util.MyPopupWindow;
import com.mitario.dailyreading.util.ShareContent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VoiceTallFragment extends Fragment implements OnClickListener, OnCheckedChangeListener {

	@ViewInject(R.id.voice_tall_detail_ib_fenxiang)
	private ImageButton ib_fenxiang;
	@ViewInject(R.id.voice_tall_detail_ib_chankan)
	private ImageButton ib_chankan;
	@ViewInject(R.id.voice_tall_detail_rb_group)
	private RadioGroup rg_btn;
	@ViewInject(R.id.voice_tall_detail_TextView04)
	private TextView tv_playcount;
	@ViewInject(R.id.voice_tall_detail_image_book_index)
	private ImageView surface;
	@ViewInject(R.id.voice_tall_detail_tv_title_index)
	private TextView tv_name;
	@ViewInject(R.id.voice_tall_detail_zongfen)  // 总打分
	private TextView tv_score;
	@ViewInject(R.id.voice_tall_detail_zongtoupiao)  //总投票
	private TextView tv_tpcount;
	@ViewInject(R.id.voice_tall_detail_tuoguo) // 通过
	private TextView tv_passcount;
	@ViewInject(R.id.voice_tall_detail_weitongguo)  //未通过
	private TextView tv_nopasscount;
	@ViewInject(R.id.voice_tall_detail_yijiezhi) //已截至
	TextView tv_rateresult;
	@ViewInject(R.id.voice_tall_detail_bt_tall_serch)
	private ImageButton bt_tall_serch;
	@ViewInject(R.id.voice_tall_detail_textView2)
	private TextView tv_username;
	@ViewInject(R.id.voice_tall_detail_textView3)
	private TextView tv_createdate;
	@ViewInject(R.id.voice_tall_detail_textView4)
	private TextView tv_category;
	@ViewInject(R.id.voice_tall_detail_TextView03)
	private TextView tv_state;
	@ViewInject(R.id.voice_tall_detail_ib_jubao)
	private ImageButton ib_jubao;
	@ViewInject(R.id.voice_tall_detail_ib_shoucang)
	private ImageButton ib_shoucang;
	@ViewInject(R.id.voice_tall_detail_ib_pinjia)
	private ImageButton ib_pinjia;
	@ViewInject(R.id.voice_tall_detail_tv_title)
	private TextView tv_title;
	@ViewInject(R.id.voice_tall_detail_test_play)
	private TextView tv_play;
	@ViewInject(R.id.voice_tall_detail_pass)
	private Button btn_pass;
	@ViewInject(R.id.voice_tall_detail_bt_tall_back)
	private ImageButton bt_tall_back;

	@ViewInject(R.id.voice_tall_detail_vote_result)
	private LinearLayout lin_vote_result;

	@ViewInject(R.id.voice_tall_detail_textView8)
	private TextView tv_tpdate;

	@ViewInject(R.id.voice_tall_detail_no_pass)
	private Button btn_unpass;
	@ViewInject(R.id.voice_tall_detail_tv_label_show)
	private TextView tv_label_show;

	// 临时信息存放的地方
	private Bundle bundle;
	/**
	 * Built from the argument bundle in initData and rebuilt each time initData runs; the click
	 * handlers, the radio tabs and the play listener all read it.
	 */
	private InfoTestVoiceList info;
	// 信息保存
	private String uid,uName;

	// 视图
	private View view;
	// popupWindow
	private MyPopupWindow popupWindow;

	/**
	 * The arguments are kept here because initData reads every entry from this bundle and expects
	 * it to be present.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//bundle传递
		bundle=getArguments();
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is cached, so inflation, injection, listener setup and receiver registration
		// happen only on the first call. Later calls, such as a return from the back stack, get
		// the same view, which keeps the receiver registered once for the matching unregister in
		// onDestroy.
		if(view==null){
			view = inflater.inflate(R.layout.voice_tall_ditil,null);
			//注解框架
			ViewUtils.inject(this,view);
			//集成分享
			ShareSDK.initSDK(getActivity());
			//控件初始化
			initView();
			// initData runs after initView because it fills injected views. It also runs before
			// the uid field is set below, so it reads the user id from preferences itself.
			initData();
			registerBoradcastReceiver();

			/** 获取登录信息 */
			SharedPreferences preferences = getActivity().getSharedPreferences("MineId", Context.MODE_APPEND);
			// A null uid means no login; onClick checks it before the comment, share, favourite
			// and report actions.
			uid = preferences.getString("MineId", null);
			String Name = preferences.getString("MineNmae", null);
			if (Name != null) {
				try {
					// The name is URL-encoded as UTF-8 before it goes to the comment popup, so "a
					// b" becomes "a+b". When no name is stored, uName stays null.
					uName = URLEncoder.encode(Name, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return view;
	}


	private void initView() {
		rg_btn.setOnCheckedChangeListener(this);
		tv_play.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_play.getPaint().setAntiAlias(true);
		tv_play.findFocus();
		btn_unpass = (Button) view.findViewById(R.id.voice_tall_detail_no_pass);
		btn_pass.setOnClickListener(this);
		btn_unpass.setOnClickListener(this);
		bt_tall_serch.setOnClickListener(this);
		bt_tall_back.setOnClickListener(this);
		ib_chankan.setOnClickListener(this);
		ib_fenxiang.setOnClickListener(this);
		ib_jubao.setOnClickListener(this);
		ib_pinjia.setOnClickListener(this);
		ib_shoucang.setOnClickListener(this);
		// One popup helper serves the view, comment and report buttons.
		popupWindow=new MyPopupWindow(getActivity());
	}

	private void initData() {
		SharedPreferences preferences =getActivity().getSharedPreferences("MineId",
				Context.MODE_APPEND);
		String uid = preferences.getString("MineId", null);
		// Every value comes from the bundle as a string, in the order the constructor takes them.
		info=new InfoTestVoiceList(bundle.getString("surface"),bundle.getString("username"),bundle.getString("Id"),bundle.getString("title"),
				bundle.getString("ldzdesc"),bundle.getString("totalcount"),bundle.getString("rate"),bundle.getString("tpdate"),
				bundle.getString("author"),bundle.getString("createdate"),bundle.getString("userface"),bundle.getString("audioUrl"),bundle.getString("playcount"),
				bundle.getString("flag"),
				bundle.getString("user_id"),
				bundle.getString("zzjs"),
				bundle.getString("wzjs"));
		tv_title.setText(info.getTitle());
		tv_createdate.setText("创建时间："+info.getCreatedate() );
		tv_name.setText(info.getTitle());
		tv_playcount.setText("播放次数："+ info.getPlaycount());
		tv_username.setText("创建者："+ info.getUserName());
		tv_tpdate.setText(info.getTpDate());
		// The total vote count starts from the bundle value and is replaced by the server's count
		// when the detail request succeeds.
		tv_tpcount.setText( info.getTotalCount());
		// The result panel is shown and the label hidden, the same state the first radio tab
		// produces.
		lin_vote_result.setVisibility(View.VISIBLE);
		tv_label_show.setVisibility(View.GONE);

		// The rate is cut to at most four characters, so "4.56789" shows as "4.56" and "95" stays
		// as it is.
		tv_score.setText(info.getRate().length() > 4 ? info.getRate().substring(0, 4) : info.getRate());
		//播放
		tv_play.setOnClickListener(new MyReaderOnClick(info));

		setState(info.getState());

		Glide.with(getActivity()).load(info.getSurFace())
				.centerCrop().placeholder(R.drawable.shuben) .crossFade()
				.into(surface);

		// 测试书本信息
		new NetVoiceTestDetail(info.getVoiceId(), uid, new NetVoiceTestDetail.SuccessCallback() {

			@Override
			public void onSuccess(String msg, InfoTestVoiceDetail voiceDetail) {
				// On success the server values replace the pass and fail counts, category and
				// total votes. A failure does nothing and leaves the bundle values in place.
				tv_passcount.setText(voiceDetail.getT_count());
				tv_nopasscount.setText(voiceDetail.getUt_count());
				tv_category.setText(voiceDetail.getCategory());
				tv_tpcount.setText(voiceDetail.getVote_count());
			}
		}, new NetVoiceTestDetail.FailCallback() {

			@Override
			public void onFail(String msg) {

			}
		});
	}



	//状态判断显示
	private void setState(String state) {
		// A null or empty state leaves tv_state untouched, and so does any code other than 0, 1 or
		// 2.
		if (state != null && !state.isEmpty()) {
			switch (Integer.valueOf(state)) {
				case 0:
					tv_state.setText("投票中...");
					tv_state.setTextColor(getResources().getColor(R.color.red));
					break;
				case 1:
					tv_state.setText("已通过");
					tv_state.setTextColor(getResources().getColor(R.color.green));
					break;
				case 2:
					tv_state.setText("未通过");
					tv_state.setTextColor(getResources().getColor(R.color.red));
					break;
			}
		}
	}

	// 是否能获取投票
	private void isTPCount(final String fid){
		new NetIsVote(uid, info.getVoiceId(), new NetIsVote.SuccessCallBack() {
			@Override
			public void onSuccess(String msg, String isTPCount) {
				// The server value picks the outcome. 0 goes on to vote. 3 or more shows the
				// closed message. 1, 2 or any negative value shows the already-voted message.
				int istp=Integer.parseInt(isTPCount);
				if (istp==0){
					tpVoteCount(fid);
				}else if (istp>3||istp==3){
					showToast("投票截止");
				}else if (istp<=3) {
					showToast("已经投過票");
				}
			}
		}, new NetIsVote.FailCallBack() {
			@Override
			public void onFail(String msg) {

			}
		});
	}

	//判断后 在进行投票
	private void tpVoteCount(final String fid){
		// The choice fid is sent with the user id and voice id. Any failure shows the closed
		// message, whatever msg holds.
		new NetVoiceVote(uid, info.getVoiceId(), fid, new NetVoiceVote.SuccessCallBack() {
			@Override
			public void onSuccess(String msg) {
				showToast("投票成功");
				// The broadcast reaches this fragment's own noteReceiver, which reloads the
				// counts.
				sendBost();
			}
		}, new NetVoiceVote.FailCallBack() {
			@Override
			public void onFail(String msg) {
				showToast("投票截止");
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.voice_tall_detail_bt_tall_back:// 返回监听
				Config.mFinish();
				break;
			case R.id.voice_tall_detail_bt_tall_serch://查询
				Config.reFragment(getFragmentManager(), new SearchFragment(), this);
				break;
			case R.id.voice_tall_detail_pass: //通过
				// "1" is a pass vote and "2" a fail vote, the same codes setState shows as passed
				// and not passed.
				isTPCount("1");
				break;
			case R.id.voice_tall_detail_no_pass: //未通过
				isTPCount("2");
				break;
			case R.id.voice_tall_detail_ib_chankan:
				popupWindow.showPopupVoiceTest(ib_chankan, info.getVoiceId());
				break;
			case R.id.voice_tall_detail_ib_pinjia://评价
				if (uid!=null){
					popupWindow.showPopupPingVoice(info.getVoiceId(),uid,uName,ib_pinjia);
				}else{
					Toast.makeText(getActivity(),"未登录账号,请登录",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.voice_tall_detail_ib_fenxiang:// 分享
				if (uid!=null){
					ShareContent.showShare(getActivity(),
							info.getTitle(),
							 "http://www.dailyreading.example/index.php?app=user&ac=sydetails&id=" + info.getVoiceId(),
							info.getArticleintroduce(),
							info.getSurFace(),
							info.getVoiceId());
				}else{
					Toast.makeText(getActivity(),"未登录账号,请登录",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.voice_tall_detail_ib_shoucang:
				if (uid!=null){
					// Only a toast is shown here; no request is made.
					Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();

				}else{
					Toast.makeText(getActivity(),"未登录账号,请登录",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.voice_tall_detail_ib_jubao:
				if (uid!=null){
					popupWindow.showPopupErrow(info.getVoiceId(), info.getTitle(), info.getUserName(), uid, ib_jubao);
				}else{
					Toast.makeText(getActivity(),"未登录账号,请登录",Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}



	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// The switch reads the group's checked id. The first tab shows the vote result panel, and
		// the other three put their text into tv_label_show and hide the panel.
		switch (radioGroup.getCheckedRadioButtonId()) {
			case R.id.voice_tall_detail_bofang://结果
				lin_vote_result.setVisibility(View.VISIBLE);
				tv_label_show.setVisibility(View.GONE);
				break;
			case R.id.voice_tall_detail_author:
				tv_label_show.setText(info.getAuthorintroduce());
				lin_vote_result.setVisibility(View.GONE);
				tv_label_show.setVisibility(View.VISIBLE);
				break;
			case R.id.voice_tall_detail_article:
				tv_label_show.setText(info.getArticleintroduce());
				lin_vote_result.setVisibility(View.GONE);
				tv_label_show.setVisibility(View.VISIBLE);
				break;
			case R.id.voice_tall_detail_reader:
				tv_label_show.setText(info.getLdzdesc());
				lin_vote_result.setVisibility(View.GONE);
				tv_label_show.setVisibility(View.VISIBLE);
				break;
		}
	}

	//显示信息
	public void showToast(String info) {
		Toast toast = Toast.makeText(getActivity(), info,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * The listener holds the info it was built with; each initData run makes a new one from the
	 * fresh info.
	 */
	class MyReaderOnClick implements OnClickListener {
		InfoTestVoiceList info;

		public MyReaderOnClick(InfoTestVoiceList info) {
			super();
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// If the host activity does not implement ReadBtnClickListener, the click is ignored.
			if (getActivity() instanceof ReadBtnClickListener) {
				((ReadBtnClickListener) getActivity()).playOnClick(v, info);
			}
		}
	}

	protected BroadcastReceiver noteReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the vote update action triggers a refresh. It reruns initData, which rebuilds
			// info from the same bundle and asks the server for counts again.
			if (intent.getAction().equals("com.mitario.dailyreading.updata.tpcount")){
				initData();
			}
		}
	};


	/**
	 * The broadcast goes out through the activity, so any receiver registered for this action gets
	 * it, this fragment's included.
	 */
	public void sendBost(){
		Intent intent=new Intent();
		intent.setAction("com.mitario.dailyreading.updata.tpcount");
		getActivity().sendBroadcast(intent);
	}


	/**
	 * The receiver is registered on the activity, not the fragment, so it must be removed in
	 * onDestroy.
	 */
	public void  registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.mitario.dailyreading.updata.tpcount");
		//注册广播
		getActivity().registerReceiver(noteReceiver,myIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the single registration made when the view was first created.
		getActivity().unregisterReceiver(noteReceiver);
	}
}
