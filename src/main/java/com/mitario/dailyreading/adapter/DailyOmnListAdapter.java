/*
 * Feeds the collection list. Each row shows a title, a category label chosen from a code, the
 * creator's name, a cover loaded with Glide, and a read button. Rows come only from the adapter's
 * own list, filled by addAll and emptied by clear; neither constructor stores a list. Cover and
 * title clicks pass the collection's details to a host implementing DailyBtClickListener. The read
 * button passes the cover and collection id to a host implementing ReadBtnClickListener.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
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
import com.mitario.dailyreading.net.InfoOmnibuNewList;

import java.util.ArrayList;
import java.util.List;

/**
 * 合集列表适配器
 */
public class DailyOmnListAdapter extends BaseAdapter {

    Context context;

    /**
     * Created here so addAll and clear work right after either constructor.
     */
    List<InfoOmnibuNewList> list = new ArrayList<InfoOmnibuNewList>();

    InfoOmnibuNewList info;

    Myhold hold;

    public DailyOmnListAdapter(Context content, List<InfoOmnibuNewList> list) {
        this.context = content;
    }

    public DailyOmnListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // omnId must be a numeric string, for example "42" gives id 42; any other text makes
        // parseLong throw.
        return Long.parseLong(list.get(position).getOmnId());
    }

    public void addAll(List<InfoOmnibuNewList> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.daily_omnibu_fragment_list_item, null);
            hold = new Myhold();
            hold.tv_title = (TextView) convertView.findViewById(R.id.tv_title_omn);
            hold.tv_categroy = (TextView) convertView.findViewById(R.id.tj_textView4);
            hold.image = (ImageView) convertView.findViewById(R.id.image_list_omn);
            hold.tv_creater = (TextView) convertView.findViewById(R.id.tj_creater);
            hold.btn_read = (ImageButton) convertView.findViewById(R.id.ib_list_omn);
            convertView.setTag(hold);
        } else {
            // A recycled row reuses the holder stored when it was first inflated.
            hold = (Myhold) convertView.getTag();
        }
        info = list.get(position);
        hold.tv_title.setText(info.getTitle());
        // Code "1" and code "2" each map to one fixed label. Any other code sets no text, so the
        // view keeps whatever it last showed.
        if (info.getCategory().equals("1")) {
            hold.tv_categroy.setText("哲学类");
        } else if (info.getCategory().equals("2")) {
            hold.tv_categroy.setText("文学系");
        }
        hold.tv_creater.setText("创建者：" + info.getUsername());
        // The cover is center-cropped and shows the placeholder until the image has loaded.
        Glide.with(context).load(info.getSurface()).centerCrop().placeholder(R.drawable.shuben).crossFade().into(hold.image);

        // The arguments fill MyOnClick in order: the id comes back through getItemId, so "042"
        // turns into "42". The mark slot gets getJxjdesc, both date slots get the creation time,
        // and bookinfo is null.
        hold.image.setOnClickListener(new MyOnClick(getItemId(position) + "", info.getUsername(), info.getJxjdesc(), info.getCreateTime(), info.getCreateTime(), null, info.getSurface(), info.getTitle()));
        hold.tv_title.setOnClickListener(new MyOnClick(getItemId(position) + "", info.getUsername(), info.getJxjdesc(), info.getCreateTime(), info.getCreateTime(), null, info.getSurface(), info.getTitle()));
        // The raw omnId string is passed here, so "042" stays "042", while the title and cover
        // clicks pass "42".
        hold.btn_read.setOnClickListener(new PlayOnclick(info.getOmnId(), info.getSurface()));
        return convertView;
    }

    class Myhold {
        public TextView tv_info = null;
        public TextView tv_title = null;
        public TextView tv_categroy = null;
        public TextView tv_creater = null;
        public ImageButton btn_read = null;

        public ImageView image = null;
    }

    /**
     * Holds a snapshot of one row's values taken at bind time. A new instance is attached on each
     * bind, so recycled rows forward their current item.
     */
    class MyOnClick implements View.OnClickListener {
        private String bookid;
        private String usename;
        private String mark;
        private String data;
        private String fb_data;
        private String bookinfo;
        private String face;
        private String bookname;

        public MyOnClick(String bookid, String usename, String mark, String data, String fb_data, String bookinfo, String face, String bookname) {
            this.bookid = bookid;
            this.usename = usename;
            this.mark = mark;
            this.data = data;
            this.fb_data = fb_data;
            this.bookinfo = bookinfo;
            this.face = face;
            this.bookname = bookname;
        }

        @Override
        public void onClick(View v) {
            // When the host Context does not implement DailyBtClickListener, the click does
            // nothing.
            if (context instanceof DailyBtClickListener) {
                ((DailyBtClickListener) context).onBtClick(v, bookid, usename, mark, data, fb_data, bookinfo, face, bookname);
            }
        }
    }

    /**
     * Carries the collection id and cover for the read button to the host's playOnClickTag.
     */
    class PlayOnclick implements View.OnClickListener {
        private String bookid;
        private String face;

        public PlayOnclick(String bookid, String face) {
            this.bookid = bookid;
            this.face = face;
        }

        @Override
        public void onClick(View v) {
            // When the host Context does not implement ReadBtnClickListener, the click does
            // nothing.
            if (context instanceof ReadBtnClickListener) {
                ((ReadBtnClickListener) context).playOnClickTag(v, face, bookid);
            }
        }
    }


}
