/*
 * Shows the detail page of one audio book whose id comes from the fragment arguments under "Id".
 * onCreateView injects the views, builds four child tab fragments with the audio tab shown first,
 * then addData fetches the book detail and fills the header, cover and rating, hiding the loading
 * animation when the response arrives. The radio group swaps the visible child tab through
 * Config.switchContent and records the shown tab in currentFrag. Four of the seven toolbar buttons
 * act only when a user id was stored in the "MineId" preferences. A receiver registered in
 * onCreate and removed in onDestroy reruns addData when the mark changes.
 */
package com.mitario.dailyreading.second.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bookdetil.BookDatilArticleIntroduceFragment;
import com.mitario.dailyreading.bookdetil.BookDatilAudioFragment;
import com.mitario.dailyreading.bookdetil.BookDatilAuthorIntroduceFragment;
import com.mitario.dailyreading.bookdetil.BookDatilEditorSpeekFragment;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoBookDetail;
import com.mitario.dailyreading.net.NetDailyBookDetail;
import com.mitario.dailyreading.util.MyPopupWindow;
import com.mitario.dailyreading.util.ShareContent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 有声读物详情Fragment
 */
public class VoiceBookDetilFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.detail_image_book_index)
    private ImageView img_surface;//封面
    @ViewInject(R.id.bt_detil_back)
    private ImageButton bt_detil_back;//返回
    @ViewInject(R.id.bt_detil_serch)
    private ImageButton bt_detil_serch;//搜索
    @ViewInject(R.id.tv_voice_detail_title)
    private TextView tv_title_bar;//当前书名
    @ViewInject(R.id.voice_detail_img_loading)
    private ImageView img_loading;//加载图片

    @ViewInject(R.id.detail_tv_createdate_index)
    private TextView tv_createdate;//发布日期
    @ViewInject(R.id.detail_tv_downcounts_index)
    private TextView tv_downcounts;//下载次数
    @ViewInject(R.id.detail_tv_mark_index)
    private TextView tv_mark;//评分
    @ViewInject(R.id.detail_tv_playcounts_index)
    private TextView tv_playcounts;//播放次数
    @ViewInject(R.id.detail_tv_state_index)
    private TextView tv_state;//状态
    @ViewInject(R.id.detail_tv_title_index)
    private TextView tv_title;//标题
    @ViewInject(R.id.detail_tv_username_index)
    private TextView tv_username;//朗读者
    @ViewInject(R.id.detail_tv_category_index)
    private TextView tv_category;//类型
    @ViewInject(R.id.ib_warn)
    private ImageButton ib_warn;//错误
    @ViewInject(R.id.ib_collect)
    private ImageButton ib_collect;//收藏
    @ViewInject(R.id.ib_share)
    private ImageButton ib_share;//分享
    @ViewInject(R.id.ib_look)
    private ImageButton ib_look;//分集
    @ViewInject(R.id.ib_appraise)
    private ImageButton ib_appraise;//评论

    @ViewInject(R.id.voice_detail_rb_group)
    private RadioGroup radioGroup;
    @ViewInject(R.id.voice_detail_ratbar)
    private RatingBar ratingBar;
    @ViewInject(R.id.voice_detail_comment)
    private RelativeLayout relativeLayout;
    /**
     * The child fragment manager that holds the four tabs inside R.id.liner_chioce_layout.
     */
    private FragmentManager fragmentManager;
    private BookDatilAudioFragment detailAudioFragment;//播放界面
    private BookDatilArticleIntroduceFragment detailArticleIntroduceFragment;
    private BookDatilEditorSpeekFragment detailDatilEditorSpeekFragment;
    private BookDatilAuthorIntroduceFragment detailAuthorFragment;
    /**
     * The tab now on screen; switchContent is given it as the tab to leave, so it must be updated
     * after every switch.
     */
    private Fragment currentFrag;
    private AnimationDrawable anim;
    /**
     * The book id, used by the detail request, the popups and the share link.
     */
    private String id;
    /**
     * Filled by the success callback of addData; like the other fetched strings, these stay null
     * until the first successful response.
     */
    private String bookName, readerName, surface;
    private MyPopupWindow popupWindow;
    private Bundle bundle;
    /**
     * A null value means no logged-in user and blocks the warn, collect, share and comment
     * buttons.
     */
    private String userId;
    private String yssAuthorFM, writerdesc, writeword, bookdesc;
    /**
     * URL-encoded user name; stays null when no name is stored.
     */
    private String uName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments must hold an "Id" entry, which onCreateView reads from this bundle.
        bundle = getArguments();
        super.onCreate(savedInstanceState);
        // Registration here is balanced by the unregister call in onDestroy.
        registerBoradcastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the activity would keep delivering broadcasts to a receiver of a destroyed
        // fragment.
        getActivity().unregisterReceiver(noteReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voice_ditil_book, null);
        // Must run before initView, because the @ViewInject fields stay null until injection.
        ViewUtils.inject(this, view);
        //先调用这个
        ShareSDK.initSDK(getActivity());
        initView(view);
        // Set before addData, which sends this id with the request.
        id = bundle.getString("Id");
        addData();
        popupWindow = new MyPopupWindow(getActivity());
        // The "MineId" preferences hold the user id under "MineId" and the user name under
        // "MineNmae".
        SharedPreferences preferences = getActivity().getSharedPreferences("MineId", getActivity().MODE_APPEND);
        userId = preferences.getString("MineId", null);
        String Name = preferences.getString("MineNmae", null);
        if (Name != null) {
            try {
                // URLEncoder turns a space into "+" and other non-ASCII bytes into %XX; UTF-8 is a
                // required charset in Java, so the catch is not expected to run.
                uName = URLEncoder.encode(Name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    private void initView(View view) {
        // The cast below only works because R.anim.load yields an AnimationDrawable; it runs from
        // here until the success callback stops it.
        img_loading.setImageResource(R.anim.load);
        anim = (AnimationDrawable) img_loading.getDrawable();
        detailArticleIntroduceFragment = new BookDatilArticleIntroduceFragment();
        detailAudioFragment = new BookDatilAudioFragment();
        detailAuthorFragment = new BookDatilAuthorIntroduceFragment();
        detailDatilEditorSpeekFragment = new BookDatilEditorSpeekFragment();
        fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // After a state restore the child manager still holds the earlier tabs: they are used again.
        detailAudioFragment = Config.restored(fragmentManager, ft, detailAudioFragment, true);
        detailArticleIntroduceFragment = Config.restored(fragmentManager, ft, detailArticleIntroduceFragment, false);
        detailAuthorFragment = Config.restored(fragmentManager, ft, detailAuthorFragment, false);
        detailDatilEditorSpeekFragment = Config.restored(fragmentManager, ft, detailDatilEditorSpeekFragment, false);
        // Only the audio tab is added here; the other three are not placed in the container by
        // this method.
        if (!detailAudioFragment.isAdded()) ft.add(R.id.liner_chioce_layout, detailAudioFragment);
        ft.commit();
        // Matches the tab just added, so the first radio switch hides the right fragment.
        currentFrag = detailAudioFragment;
        anim.start();
        img_loading.setVisibility(View.VISIBLE);
        // The comment area stays hidden while loading; the success callback reverses these three
        // steps.
        relativeLayout.setVisibility(View.GONE);
        radioGroup.setOnCheckedChangeListener(this);
        bt_detil_back.setOnClickListener(this);
        bt_detil_serch.setOnClickListener(this);
        ib_warn.setOnClickListener(this);
        ib_collect.setOnClickListener(this);
        ib_appraise.setOnClickListener(this);
        ib_look.setOnClickListener(this);
        ib_share.setOnClickListener(this);
    }

    /*添加数据*/
    public void addData() {
        // On failure nothing is updated, so the loading animation keeps running and the comment
        // area stays hidden.
        new NetDailyBookDetail(id, new NetDailyBookDetail.SuccessCallBack() {
            @Override
            public void onSuccess(String msg, InfoBookDetail bookDetail) {
                tv_category.setText(bookDetail.getCategory());
                tv_createdate.setText("发布时间：" + bookDetail.getCreatedate());
                tv_downcounts.setText("下载：" + bookDetail.getDownCounts());
                tv_mark.setText(bookDetail.getMark());
                tv_playcounts.setText("播放：" + bookDetail.getPlayCounts());
                // A state of 1 shows the serializing text; any other value shows the finished
                // text.
                tv_state.setText(bookDetail.getState() == 1 ? "连载中..." : "全书完...");
                tv_title.setText(bookDetail.getBookname());
                if (bookDetail.getMark() != null) {
                    // The mark string is parsed as a float, so "4.5" shows four and a half stars;
                    // a non-numeric mark would throw NumberFormatException here.
                    ratingBar.setRating(Float.parseFloat(bookDetail.getMark()));
                }
                // The title bar cuts the name at its last full-width colon, so "A：B：C" shows
                // "A：B"; a name without that colon is shown whole.
                tv_title_bar.setText(bookDetail.getBookname().lastIndexOf("：") == -1 ? bookDetail.getBookname() : bookDetail.getBookname().substring(0, bookDetail.getBookname().lastIndexOf("："))); 
                tv_username.setText("朗读者:" + bookDetail.getUsername());
                surface = bookDetail.getSurface();
                try {
                    /*广播封面地址*/
                    Intent intent = new Intent();
                    intent.setAction("com.mitario.dailyreading.detail.surface");
                    intent.putExtra("surface", surface);
                    getActivity().sendBroadcast(intent);
                    // Any exception from the broadcast or the image load is ignored, so the steps
                    // after the try still run.
                    Glide.with(getActivity())
                            .load(surface)
                            .centerCrop()
                            .placeholder(R.drawable.shuben)
                            .crossFade()
                            .into(img_surface);
                } catch (Exception e) {

                }
                anim.stop();
                img_loading.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                // Kept for the click handlers and the public getters.
                bookName = bookDetail.getBookname();
                readerName = bookDetail.getUsername();
                yssAuthorFM = bookDetail.getYssauthorfm();
                writerdesc = bookDetail.getWriterdesc();
                writeword = bookDetail.getWriteword();
                bookdesc = bookDetail.getBookdesc();
            }
        }, new NetDailyBookDetail.FailCallBack() {
            @Override
            public void onFail(String msg) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_detil_back:
                // Closing is left to Config.mFinish.
                Config.mFinish();
                break;
            case R.id.bt_detil_serch:
                // Uses the parent fragment manager, not the child one, because the search page
                // replaces this whole fragment.
                Config.reFragment(getFragmentManager(), new SearchFragment(), this);
                break;
            case R.id.ib_look:
                // The episode popup needs only the book id, so it works without login.
                popupWindow.showPopupLift(ib_look, id);
                break;
            case R.id.ib_appraise:
                if (userId != null) {
                    popupWindow.showPopupPing(id, userId, uName, ib_appraise);
                } else {
                    Toast.makeText(getActivity(), "未登录账号,请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_share:

                if (userId != null) {
                    /*分享内容简介去除html标签*/
                    CharSequence bookinfo = Html.fromHtml(bookdesc == null ? "" : bookdesc);
                    // The share link ends with the book id as its last query parameter.
                    ShareContent.showShare(getActivity(), bookName, "http://www.bookshare.example/index.php?app=task&ac=details&id=" + id,
                            bookinfo.toString(), surface, id);
                } else {
                    Toast.makeText(getActivity(), "未登录账号,请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_collect:
                if (userId != null) {
                    Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "未登录账号,请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_warn:
                if (userId != null) {
                    popupWindow.showPopupErrow(id, bookName, readerName, userId, ib_warn);
                } else {
                    Toast.makeText(getActivity(), "未登录账号,请登录", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the checked id from the group, which gives the same value as checkedId.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.bt_detil_bofang:
                // Each case passes the shown tab first and the target second, then records the
                // target as the shown one.
                Config.switchContent(currentFrag, detailAudioFragment, fragmentManager, R.id.liner_chioce_layout);
                currentFrag = detailAudioFragment;
                break;
            case R.id.bt_detil_author:
                Config.switchContent(currentFrag, detailAuthorFragment, fragmentManager, R.id.liner_chioce_layout);
                currentFrag = detailAuthorFragment;
                break;
            case R.id.bt_detil_article:
                Config.switchContent(currentFrag, detailArticleIntroduceFragment, fragmentManager, R.id.liner_chioce_layout);
                currentFrag = detailArticleIntroduceFragment;
                break;
            case R.id.bt_detil_reader:
                Config.switchContent(currentFrag, detailDatilEditorSpeekFragment, fragmentManager, R.id.liner_chioce_layout);
                currentFrag = detailDatilEditorSpeekFragment;
                break;
        }
    }

    /**
     * Returns the id read from the arguments in onCreateView.
     */
    public String getStringId() {
        return id;
    }

    /**
     * This and the getters below return null until addData has succeeded once.
     */
    public String getYssAuthorFM() {
        return yssAuthorFM;
    }

    public String getWriterdesc() {
        return writerdesc;
    }

    public String getBookdesc() {
        return bookdesc;
    }

    public String getWriteword() {
        return writeword;
    }

    public String getSurface() {
        return surface;
    }

    /**
     * Receiving "com.mitario.dailyreading.updata.mark" reloads all details, which refreshes the mark
     * and the rating bar.
     */
    protected BroadcastReceiver noteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reload runs only while this fragment is visible, so a hidden detail page ignores
            // mark changes.
            if (intent.getAction().equals("com.mitario.dailyreading.updata.mark") && !isHidden()) {
                addData();
            }
        }
    };

    /**
     * The receiver gets the mark broadcast from onCreate until onDestroy.
     */
    public void registerBoradcastReceiver() {
        // The filter holds a single action, matching the check in noteReceiver.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.mitario.dailyreading.updata.mark");
        getActivity().registerReceiver(noteReceiver, myIntentFilter);
    }
}
