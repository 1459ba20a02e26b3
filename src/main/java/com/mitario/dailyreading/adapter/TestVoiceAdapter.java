/*
 * Lists voice entries that are open for voting. Each row shows a title, a description, the
 * reader's name, the total votes, the days left, a rate percentage and a cover. Rows arrive
 * through addAll and are removed with clear. Each bind attaches listeners holding the row's whole
 * InfoTestVoiceList object. Clicks on the title and cover go to the host Context's
 * DailyBtClickListener.onBtClick, and the play button goes to its
 * ReadBtnClickListener.playOnClick. The host must implement those interfaces for clicks to have
 * any effect.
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

/**
 * The numbered TextView ids in the layout are mapped to fields by name in getView, so the mapping
 * there is what decides which value appears where.
 */
public class TestVoiceAdapter extends BaseAdapter {
    List<InfoTestVoiceList> list=new ArrayList<InfoTestVoiceList>();
    Context context;
    InfoTestVoiceList info;
    /**
     * Shared holder reference that is reassigned on each bind and is valid only for the row bound
     * most recently.
     */
    Myhold hold;

    public TestVoiceAdapter(Context content) {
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
        return position;
    }

    public void addAll(List<InfoTestVoiceList> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built only for newly inflated views; its fields are filled once and then
        // reused through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.test_voice_item, null);
            hold = new Myhold();
            hold.tv_reader = (TextView) convertView
                    .findViewById(R.id.test_voice_more_textView4);
            hold.tv_info = (TextView) convertView
                    .findViewById(R.id.test_voice_more_textView3);
            hold.tv_total_count = (TextView) convertView
                    .findViewById(R.id.test_voice_more_textView2);
            hold.tv_tpdate = (TextView) convertView
                    .findViewById(R.id.test_voice_more_TextView01);
            hold.tv_rate = (TextView) convertView
                    .findViewById(R.id.test_voice_more_TextView03);
            hold.tv_title = (TextView) convertView
                    .findViewById(R.id.test_voice_more_tv_title_etst_voice);
            hold.image = (ImageView) convertView
                    .findViewById(R.id.test_voice_more_image_test_voice);
            hold.ib_play = (ImageButton) convertView
                    .findViewById(R.id.test_voice_more_imageButton1);
            convertView.setTag(hold);
        }
        // For a new view this reads back the holder just stored, so both the fresh and the
        // recycled path continue with the same holder.
        hold = (Myhold) convertView.getTag();
        info = list.get(position);
        hold.tv_info.setText(info.getLdzdesc());
        hold.tv_title.setText(info.getTitle());
        hold.tv_reader.setText(info.getUserName());
        // Vote total and days left are shown after fixed literal labels, and the values are
        // concatenated as they come.
        hold.tv_total_count.setText("总投票：" +
                info.getTotalCount());
        hold.tv_tpdate.setText("剩余天数：" +
                info.getTpDate());
        // Cuts the rate to at most four characters before adding the percent sign. For example
        // "33.3333" becomes "33.3%" and "5" becomes "5%". Characters are cut, not rounded, so
        // "99.99" shows as "99.9%".
        hold.tv_rate.setText(((info.getRate().length()>4)?info.getRate().substring(0,4):info.getRate())+"%");

        // Loads the cover URL with a book placeholder, center-cropped into the image.
        Glide.with(context).load(info.getSurFace())
                .centerCrop().placeholder(R.drawable.shuben)
                .crossFade().into(hold.image);

        // Title and cover get separate listener instances that hold the same row object, so either
        // view reports the same entry.
        hold.tv_title.setOnClickListener(new MyOnClick(getItem(position)));
        hold.image.setOnClickListener(new MyOnClick(getItem(position)));
        // The play button passes the whole row object to playOnClick rather than separate fields.
        hold.ib_play.setOnClickListener(new ReadOnClick(getItem(position)));
        return convertView;
    }

    class Myhold {
        TextView tv_info = null;
        TextView tv_title = null;
        TextView tv_reader = null;
        TextView tv_total_count = null;
        TextView tv_rate = null;
        TextView tv_tpdate = null;
        ImageButton ib_play = null;
        ImageView image = null;
    }

    class ReadOnClick implements android.view.View.OnClickListener {
        /**
         * Holds the row object captured at bind time, so a click reports that row even after the
         * view has been recycled and rebound.
         */
        InfoTestVoiceList info;
        
        public ReadOnClick(InfoTestVoiceList info) {
            this.info=info;
        }

        @Override
        public void onClick(View v) {
            if (context instanceof ReadBtnClickListener) {
                ((ReadBtnClickListener) context).playOnClick(v, info);
            }
        }
    }

    class MyOnClick implements android.view.View.OnClickListener {
        Intent intent = null;
        /**
         * Private copy of the row captured at bind time, kept separate from the adapter's shared
         * info field, which later binds overwrite.
         */
        private InfoTestVoiceList info;

        public MyOnClick(InfoTestVoiceList info) {
            this.info=info;
        }

        @Override
        public void onClick(View v) {
            if (context instanceof DailyBtClickListener) {
                ((DailyBtClickListener) context).onBtClick(v, info);
            }
        }
    }

}
