/*
 * Lists InfoMineCommon entries with a title, a name and a cover image that Glide loads with a
 * placeholder. The adapter owns an initially empty ArrayList that addAll and clear change, each
 * followed by notifyDataSetChanged. The cover, the title and the image button each get their own
 * listener carrying the row's id. Each of those listeners forwards the view and id to the hosting
 * Context when it implements DailyBtClickListener.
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

public class MineBookInfoAdapter extends BaseAdapter{
    List<InfoMineCommon> list = new ArrayList<>();
    Context context;
    Myhold hold;
    Intent intent;
    InfoMineCommon info;
    int lastPosition=-1;
    public MineBookInfoAdapter(Context content) {
        this.context=content;
    }
    public int getCount() {
        return list==null?0:list.size();
    }

    public InfoMineCommon getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The string id is parsed as a long, so "42" gives 42; an id that is not a decimal number
        // makes Long.parseLong throw NumberFormatException.
        return Long.parseLong(list.get(position).getId());
    }
    public void addAll(List<InfoMineCommon> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }


    public View getView(int position, View view, ViewGroup parent) {
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.mine_info_book_item,null);
            hold=new Myhold();
            hold.tv_title=(TextView) view.findViewById(R.id.mine_info_book_tv_index_title);
            hold.tv_author=(TextView) view.findViewById(R.id.mine_info_book_author_index);
            hold.ib_mybook=(ImageButton) view.findViewById(R.id.mine_info_book_ib_mybook);
            hold.image=(ImageView) view.findViewById(R.id.mine_info_book_tv_index_image);
            // The holder goes into the tag here and is read back from it for every recycled view
            // in the else branch.
            view.setTag(hold);
        }else{
            hold=(Myhold) view.getTag();
        }
        info=list.get(position);
        hold.tv_title.setText(info.getTitle());
        hold.tv_author.setText(info.getName());
        Glide.with(context).load(info.getSurface()).centerCrop().placeholder(R.drawable.shuben)
                .crossFade().into(hold.image);
        // The id makes a round trip through getItemId, so "42" becomes 42 and then "42" again; the
        // mark is always passed as an empty string from these three listeners.
        hold.image.setOnClickListener(new MyOnClick(""+ getItemId(position),""));
        hold.tv_title.setOnClickListener(new MyOnClick(""+ getItemId(position),""));
        hold.ib_mybook.setOnClickListener(new MyOnClick(""+ getItemId(position),""));
        return view;
    }

    class Myhold{
        TextView tv_author=null;
        TextView tv_title=null;
        ImageButton ib_mybook=null;
        ImageView image=null;
    }
    class MyOnClick implements View.OnClickListener{
        private String id;
        private String mark;

        public MyOnClick(String id,String mark) {
           this.id=id;
            this.mark=mark;
        }

        @Override
        public void onClick(View view) {
            // If the Context does not implement DailyBtClickListener, the tap is ignored.
            if (context instanceof DailyBtClickListener) {
                ((DailyBtClickListener) context).onBtClick(view,id,mark);
            }
        }
    }
}
