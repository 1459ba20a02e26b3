/*
 * Builds and shows popup windows placed above an anchor view: two forms that post a star rating
 * with comment text for a book or a voice book, two lists that fetch and show a book's comments,
 * and a form that reports an error in a book. Each show method inflates a layout, wraps it in a
 * PopupWindow, measures it to place it, and then wires its buttons or a request to network
 * classes. Their success and fail callbacks dismiss the popup or fill the list and show a toast.
 * After a comment is posted, sendBost broadcasts so receivers elsewhere can refresh.
 */
package com.mitario.dailyreading.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.BookCommentLookAdapter;
import com.mitario.dailyreading.bean.Info;
import com.mitario.dailyreading.net.NetComment;
import com.mitario.dailyreading.net.NetCommentForBook;
import com.mitario.dailyreading.net.NetCommentForVoiceBook;
import com.mitario.dailyreading.net.NetCommentVioceTest;
import com.mitario.dailyreading.net.NetWarnBook;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MyPopupWindow {
	/**
	 * Both are set once in the constructor and shared by every popup; the context is used for
	 * inflating, resources, toasts and the broadcast.
	 */
	LayoutInflater li;
	Context context;

	public MyPopupWindow(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);

	}

	/**
	 * 跟新弹框统计,点击弹框数据
	 */
	public void sendBost() {
		// 广播
		Intent intent = new Intent();
		// Receivers must register this exact action string to hear that a comment was posted.
		intent.setAction("com.mitario.dailyreading.updata.mark");
		context.sendBroadcast(intent);
	}

	/**
	 * 图文评论弹框
	 */
	public void showPopupPing(final String id, final String uid,
			final String username, View view_group) {
		View view = li.inflate(R.layout.popup_ping, null);
		final EditText et_ping = (EditText) view
				.findViewById(R.id.et_input_pingjia);
		final RatingBar ratingBar = (RatingBar) view
				.findViewById(R.id.popup_comment_ratbar_index);
		Button btn_input = (Button) view.findViewById(R.id.btn_input);

		// The window spans the parent's width and is as tall as its content.
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// measure(0, 0) passes UNSPECIFIED specs, so the detached view reports its natural size,
		// which the placement below uses; this can differ from the MATCH_PARENT width the window
		// actually gets.
		view.measure(0, 0);
		int popupWidth = view.getMeasuredWidth();
		int popupHeight = view.getMeasuredHeight();
		int[] location = new int[2];

		// Outside touches dismiss the popup; the background drawable set next is also needed for
		// that on older Android versions.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		Drawable drawable = context.getResources().getDrawable(R.drawable.popup);
		popupWindow.setBackgroundDrawable(drawable);

		view_group.getLocationOnScreen(location);
		// 设置popupWindow出现的位置及大小
		popupWindow.setFocusable(true);
		// Focus lets the EditText take keyboard input, and ADJUST_RESIZE lets the window shrink
		// when the soft keyboard opens.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// x centres the popup on the anchor and y puts it above the anchor, minus the anchor's
		// width as a gap. For example, an anchor at (100, 800) that is 60 wide with a 200 by 300
		// popup gives x = 100 + 30 - 100 = 30 and y = 800 - 300 - 60 = 440.
		popupWindow.showAtLocation(
				view_group,
				Gravity.NO_GRAVITY,
				location[0] + view_group.getWidth() / 2 - popupWidth / 2,
				location[1] - popupHeight - view_group.getWidth());
		// 加载添加评论数据接口
		btn_input.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				// The cast truncates the rating, so 3.5 stars is sent as "3".
				String Mark = "" + ((int) ratingBar.getRating());
				String pingjia = et_ping.getText().toString();
				try {
					// The raw text is checked for emptiness, but the URL-encoded text is what gets
					// sent.
					String pingjia_ = URLEncoder.encode(pingjia, "UTF-8");
					if (pingjia == null || pingjia.isEmpty()) {
						Toast.makeText(context, "评价内容不能为空", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The request object is created and not kept; its callbacks alone decide
						// what happens next.
						new NetCommentForBook(id, uid, Mark, pingjia_,
								username, new NetCommentForBook.SuccessCallBack() {

									@Override
									public void onSuccess(String msg) {
										popupWindow.dismiss();
										// The broadcast goes out only after a successful post.
										sendBost();
										Toast.makeText(context, msg,
												Toast.LENGTH_SHORT).show();
									}
								}, new NetCommentForBook.FailCallBack() {

									@Override
									public void onFail(String msg) {
										// A failed post also closes the popup, so the typed text
										// is lost.
										popupWindow.dismiss();
										Toast.makeText(context, msg,
												Toast.LENGTH_SHORT).show();
									}
								});
					}
				} catch (UnsupportedEncodingException e) {
					// Java guarantees UTF-8 support, so this branch does not run in practice.
					e.printStackTrace();
				}

			}
		});

	}
	/***
	 * 声音评论弹框
	 */
	public void showPopupPingVoice(final String id, final String uid,
			final String username, View view_group) {
		// Same layout, placement and submit flow as showPopupPing; only the request class differs.
		View view = li.inflate(R.layout.popup_ping, null);
		final EditText et_ping = (EditText) view
				.findViewById(R.id.et_input_pingjia);
		final RatingBar ratingBar = (RatingBar) view
				.findViewById(R.id.popup_comment_ratbar_index);
		Button btn_input = (Button) view.findViewById(R.id.btn_input);

		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		view.measure(0, 0);
		int popupWidth = view.getMeasuredWidth();
		int popupHeight = view.getMeasuredHeight();
		int[] location = new int[2];

		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		Drawable drawable = context.getResources().getDrawable(R.drawable.popup);
		popupWindow.setBackgroundDrawable(drawable);

		view_group.getLocationOnScreen(location);
		// 设置popupWindow出现的位置及大小
		popupWindow.setFocusable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(
				view_group,
				Gravity.NO_GRAVITY,
				location[0] + view_group.getWidth() / 2 - popupWidth / 2,
				location[1] - popupHeight - view_group.getWidth());
		// 加载添加评论数据接口
		btn_input.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				String Mark = "" + ((int) ratingBar.getRating());
				String pingjia = et_ping.getText().toString();
				try {
					String pingjia_ = URLEncoder.encode(pingjia, "UTF-8");
					if (pingjia == null || pingjia.isEmpty()) {
						Toast.makeText(context, "评价内容不能为空", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Posts through the voice-book request, with the same arguments and
						// callbacks as the book version.
						new NetCommentForVoiceBook(id, uid, Mark, pingjia_,
								username, new NetCommentForVoiceBook.SuccessCallBack() {

									@Override
									public void onSuccess(String msg) {
										popupWindow.dismiss();
										sendBost();
										Toast.makeText(context, msg,
												Toast.LENGTH_SHORT).show();
									}
								}, new NetCommentForVoiceBook.FailCallBack() {

									@Override
									public void onFail(String msg) {
										popupWindow.dismiss();
										Toast.makeText(context, msg,
												Toast.LENGTH_SHORT).show();
									}
								});
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/***
	 * 图文查看评论弹框
	 */
	public void showPopupLift(View view_group, String bookId) {

		// A read-only list popup: it is not made focusable, and it is shown before its data
		// arrives.
		View view = li.inflate(R.layout.popup_pingjia, null);
		final ListView list_pj = (ListView) view.findViewById(R.id.list_pingjia);
		final TextView tv_pinjia_tishi = (TextView) view
				.findViewById(R.id.tv_pinjia_tishi);
		// The adapter starts empty and is filled when the request returns; each call builds a
		// fresh list and adapter, so results from different popups never mix.
		List<Info> list = new ArrayList<Info>();
		final BookCommentLookAdapter adapter = new BookCommentLookAdapter(
				context, list);
		list_pj.setAdapter(adapter);
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		view.measure(0, 0);
		int popupWidth = view.getMeasuredWidth();
		int popupHeight = view.getMeasuredHeight();
		int[] location = new int[2];

		popupWindow.setOutsideTouchable(true);
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.popup_left);
		popupWindow.setBackgroundDrawable(drawable);

		view_group.getLocationOnScreen(location);
		// 设置popupWindow出现的位置及大小
		popupWindow.showAtLocation(
				view_group,
				Gravity.NO_GRAVITY,
				location[0] + view_group.getWidth() / 2 - popupWidth / 2,
				location[1] - popupHeight - view_group.getWidth());

		new NetComment(bookId, new NetComment.SuccessCallBack() {

			@Override
			public void onSuccess(String msg, List<Info> list) {
				// A null or empty result hides the list and shows the hint text in its place.
				if (list != null && list.size() > 0) {
					adapter.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					list_pj.setVisibility(View.GONE);
					tv_pinjia_tishi.setVisibility(View.VISIBLE);
				}

			}
		}, new com.mitario.dailyreading.net.NetComment.FailCallBack() {

			@Override
			public void onFail(String msg) {
				// On failure the popup stays open with an empty list and only a toast is shown.
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 声音查看评论弹框
	 */
	public void showPopupVoiceTest(View view_group, String bookId) {

		// Same as showPopupLift except that comments come from NetCommentVioceTest.
		View view = li.inflate(R.layout.popup_pingjia, null);
		final ListView list_pj = (ListView) view.findViewById(R.id.list_pingjia);
		final TextView tv_pinjia_tishi = (TextView) view
				.findViewById(R.id.tv_pinjia_tishi);
		List<Info> list = new ArrayList<Info>();
		final BookCommentLookAdapter adapter = new BookCommentLookAdapter(
				context, list);
		list_pj.setAdapter(adapter);
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		view.measure(0, 0);
		int popupWidth = view.getMeasuredWidth();
		int popupHeight = view.getMeasuredHeight();
		int[] location = new int[2];

		popupWindow.setOutsideTouchable(true);
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.popup_left);
		popupWindow.setBackgroundDrawable(drawable);

		view_group.getLocationOnScreen(location);
		// 设置popupWindow出现的位置及大小
		popupWindow.showAtLocation(
				view_group,
				Gravity.NO_GRAVITY,
				location[0] + view_group.getWidth() / 2 - popupWidth / 2,
				location[1] - popupHeight - view_group.getWidth());

		// Success and failure are handled as in showPopupLift: the list is filled, or the hint is
		// shown, or a toast appears.
		new NetCommentVioceTest(bookId,
				new com.mitario.dailyreading.net.NetCommentVioceTest.SuccessCallBack() {

					@Override
					public void onSuccess(String msg, List<Info> list) {
						if (list != null && list.size() > 0) {
							adapter.addAll(list);
							adapter.notifyDataSetChanged();
						} else {
							list_pj.setVisibility(View.GONE);
							tv_pinjia_tishi.setVisibility(View.VISIBLE);
						}
					}
				},
				new com.mitario.dailyreading.net.NetCommentVioceTest.FailCallBack() {

					@Override
					public void onFail(String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * 错误弹框
	 */
	public void showPopupErrow(final String id, String book, String reader,final String userId,
			View v) {

		// The error-report form shows the given book and reader names, has a close button, and on
		// confirm sends the encoded text together with the book and user ids.
		final View view = li.inflate(R.layout.popup_warn, null);
		final EditText editText = (EditText) view.findViewById(R.id.et_warn);
		final TextView bookname = (TextView) view.findViewById(R.id.tv_two);
		final TextView readername = (TextView) view.findViewById(R.id.tv_four);
		final Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		ImageButton bt_red_delete = (ImageButton) view
				.findViewById(R.id.bt_red_delete);
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		view.measure(0, 0);
		int popupWidth = view.getMeasuredWidth();
		int popupHeight = view.getMeasuredHeight();
		int[] location = new int[2];

		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.popup_right);
		popupWindow.setBackgroundDrawable(drawable);

		v.getLocationOnScreen(location);
		// 设置popupWindow出现的位置及大小
		popupWindow.setFocusable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(
				v,
				Gravity.NO_GRAVITY,
				location[0] + v.getWidth() / 2 - popupWidth / 2,
				location[1] - popupHeight - v.getWidth());

		// The names are only displayed; the request sends just the ids and the text.
		bookname.setText(book);
		readername.setText(reader);
		bt_red_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});

		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String warn_et = null;
				final String warn = editText.getText().toString();
				try {
					// If encoding threw, warn_et would stay null and be passed on as is.
					warn_et = URLEncoder.encode(warn, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// toString never returns null, so the report is sent even when the text is empty,
				// unlike the comment forms.
				if (warn != null) {
					new NetWarnBook(id, userId, warn_et, new NetWarnBook.SuccessCallBack() {

						@Override
						public void onSuccess(String msg) {
							// A successful report closes the popup but sends no broadcast.
							popupWindow.dismiss();
							Toast.makeText(context, msg, Toast.LENGTH_SHORT)
									.show();
						}
					}, new NetWarnBook.FailCallBack() {

						@Override
						public void onFail(String msg) {
							popupWindow.dismiss();
							Toast.makeText(context, msg, Toast.LENGTH_SHORT)
									.show();
						}
					});
				}

			}
		});

	}

}
