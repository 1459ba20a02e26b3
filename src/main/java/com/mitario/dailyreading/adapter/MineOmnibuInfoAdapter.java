/*
 * Lists InfoMineCommon entries with a title, the getJxjbq text and a cover image, using an
 * inflater created once in the constructor. Every row gives the same eight-value MyOnClick to its
 * cover, its title and its image button. Each tap forwards those values to the Context when it
 * implements DailyBtClickListener. Rows are only appended through addAll, and no method removes
 * them.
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
import com.mitario.dailyreading.net.InfoMineCommon;

import java.util.ArrayList;
import java.util.List;

public class MineOmnibuInfoAdapter  extends BaseAdapter {
    List<InfoMineCommon> list = new ArrayList<>();
    Context context;
    Myhold hold;
    Intent intent;
    InfoMineCommon info;
LayoutInflater li;
    public MineOmnibuInfoAdapter(Context content) {
        this.context=content;
        li=LayoutInflater.from(content);
    }
    public int getCount() {
        return list==null?0:list.size();
    }
    public void addAll(List<InfoMineCommon> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns 0 for every position rather than the row's entry.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // A non-numeric id makes Long.parseLong throw; the listeners in getView call this too, so
        // such a row fails while it is being bound.
        return Long.parseLong(list.get(position).getId());
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view==null){
            view = li.inflate(R.layout.mine_info_omnibu_item,null);
            hold = new Myhold();
            hold.tv_title = (TextView) view.findViewById(R.id.mine_info_omnibu_tv_index_title);
            hold.tv_author=(TextView) view.findViewById(R.id.mine_info_omnibu_author_index);
            hold.ib_mybook=(ImageButton) view.findViewById(R.id.mine_info_omnibu_ib_mybook);
            hold.iv_face = (ImageView) view.findViewById(R.id.mine_info_omnibu_tv_index_face);
            view.setTag(hold);
        }
       // The tag is read after the inflate branch, so new and recycled views are handled the same
       // way.
       hold = (Myhold) view.getTag();
        info=list.get(position);
        hold.tv_title.setText(info.getTitle());
        hold.tv_author.setText(info.getJxjbq());
        Glide.with(context).load(info.getSurface()).centerCrop().placeholder(R.drawable.shuben)
                .crossFade().into(hold.iv_face);
        // The id "12" becomes 12 through getItemId and "12" again here. The create time fills both
        // date slots, and bookinfo is always null.
        hold.iv_face.setOnClickListener(new MyOnClick(""+getItemId(position),info.getUsername(),info.getJxjdesc(),info.getCreateTime(),info.getCreateTime(),null,info.getSurface(),info.getTitle()));
        hold.tv_title.setOnClickListener(new MyOnClick(""+getItemId(position),info.getUsername(),info.getJxjdesc(),info.getCreateTime(),info.getCreateTime(),null,info.getSurface(),info.getTitle()));
        // Unlike the list-more adapter, the image button here fires the same detail callback as
        // the cover and the title.
        hold.ib_mybook.setOnClickListener(new MyOnClick(""+getItemId(position),info.getUsername(),info.getJxjdesc(),info.getCreateTime(),info.getCreateTime(),null,info.getSurface(),info.getTitle()));
        return view;

    }

    class Myhold{
        TextView tv_author=null;
        TextView tv_title=null;
        ImageButton ib_mybook=null;
        ImageView iv_face = null;
    }
    /**
     * Keeps one row's values from bind time and sends them, together with the tapped view, to the
     * Context as a DailyBtClickListener.
     */
    class MyOnClick implements View.OnClickListener{
        private String bookid;
        private String usename;
        private String mark;
        private String data;
        private String fb_data;
        private String bookinfo;
        private String face;
        private String  bookname;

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
        public void onClick(View view) {
            if (context instanceof DailyBtClickListener) {
                ((DailyBtClickListener) context).onBtClick(view,bookid,usename,mark,data,fb_data,bookinfo,face,bookname);
            }
        }
    }
}
