/*
 * Adapter for a list of voice entries, each row showing a description, title, reader name, total
 * votes, remaining days, pass rate and cover. Data arrives through addAll and is dropped by clear,
 * and both refresh the view. Title and cover taps pass the whole entry to the Context's
 * DailyBtClickListener, and the play button passes it to its ReadBtnClickListener. A Context that
 * implements neither gets no response.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.DailyBtClickListener;
import com.mitario.dailyreading.bean.ReadBtnClickListener;
import com.mitario.dailyreading.net.InfoTestVoiceList;

import java.util.ArrayList;
import java.util.List;

public class DailyReadTestAdapter extends BaseAdapter {
	List<InfoTestVoiceList> list = new ArrayList<InfoTestVoiceList>();
	Context context;
	InfoTestVoiceList info;

	public DailyReadTestAdapter(Context content) {
		super();
		context = content;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public InfoTestVoiceList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when earlier rows are removed.
		return position;
	}

	public void addAll(List<InfoTestVoiceList> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		this.list.clear();
		notifyDataSetChanged();
	}

	Myhold hold;

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			
			// Inflates only when no recycled view is given; the holder is then kept in the view's
			// tag.
			view = LayoutInflater.from(context).inflate(
					R.layout.daily_reader_fragment_list, null);
			hold = new Myhold();
			hold.image = (ImageView) view.findViewById(R.id.image_book_test);
			hold.tv_reader = (TextView) view.findViewById(R.id.read_text);
			hold.tv_title = (TextView) view.findViewById(R.id.tv_title_test);
			hold.tv_info = (TextView) view.findViewById(R.id.conte_text);
			hold.tv_total_count = (TextView) view.findViewById(R.id.piao_text);
			hold.tv_tpdate = (TextView) view.findViewById(R.id.jz_text);
			hold.tv_rate = (TextView) view.findViewById(R.id.tg_text);
			hold.ib_play = (ImageButton) view.findViewById(R.id.ib_voice);
			view.setTag(hold);
		} else {
			hold = (Myhold) view.getTag();
		}
		info = list.get(position);
		hold.tv_info.setText(info.getLdzdesc());
		hold.tv_title.setText(info.getTitle());
		hold.tv_reader.setText(info.getUserName());
		// Each value is shown as text after a fixed label.
		hold.tv_total_count.setText("总投票:" + info.getTotalCount());
		hold.tv_tpdate.setText("剩余天数:" + info.getTpDate());
		hold.tv_rate.setText("通过率:" + info.getRate());

		Glide.with(context).load(info.getSurFace()).centerCrop()
				.placeholder(R.drawable.shuben).crossFade().into(hold.image);

		// 整本详情页跳转
		hold.tv_title.setOnClickListener(new MyOnClick(getItem(position)));

		// Each listener captures the entry object at bind time, so a recycled row reports the item
		// it currently shows rather than an earlier one.
		hold.image.setOnClickListener(new MyOnClick(getItem(position)));
		hold.ib_play.setOnClickListener(new ReadOnClick(getItem(position)));
		return view;
	}

	class Myhold {
		TextView tv_info = null;// 介绍
		TextView tv_title = null;// 标题
		TextView tv_reader = null;// 诵读人
		TextView tv_total_count = null;// 总票数
		TextView tv_rate = null;// 通过率
		TextView tv_tpdate = null;// 投票天数
		ImageButton ib_play = null;
		ImageView image = null;
	}

	class MyOnClick implements View.OnClickListener {
		public InfoTestVoiceList testVoiceList;
		Intent intent = null;

		public MyOnClick(InfoTestVoiceList testVoiceList) {
			this.testVoiceList = testVoiceList;
		}

		@Override
		public void onClick(View view) {
			// Forwards only when the Context implements DailyBtClickListener.
			if (context instanceof DailyBtClickListener) {
				((DailyBtClickListener) context).onBtClick(view, testVoiceList);

			}
		}
	}

	class ReadOnClick implements View.OnClickListener {
		InfoTestVoiceList info;

		public ReadOnClick(InfoTestVoiceList info) {
			this.info = info;
		}

		@Override
		public void onClick(View view) {
			if (context instanceof ReadBtnClickListener) {
				((ReadBtnClickListener) context).playOnClick(view, info);
			}
		}
	}
}
