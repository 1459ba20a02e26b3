/*
 * Shows InfoBookList entries with a book name, a mark shown both as text and as stars, the author,
 * the creator and a cover image that Glide loads through the given Fragment. Tapping the title or
 * the cover calls Config.reFragment with the stored FragmentManager, a new VoiceBookDetilFragment,
 * the host Fragment, the book id and the mark. The image button instead sends the cover URL and
 * book id to the Context when it implements ReadBtnClickListener. The list starts empty and is
 * changed only through addAll and clear, each followed by notifyDataSetChanged.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.ReadBtnClickListener;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoBookList;
import com.mitario.dailyreading.second.fragment.VoiceBookDetilFragment;

import java.util.ArrayList;
import java.util.List;

public class MineBookMoreAdapter extends BaseAdapter{
    List<InfoBookList> list = new ArrayList<>();
    Context context;
    InfoBookList info;
    Myhold hold;
    Fragment frag;
    FragmentManager fm;
    public MineBookMoreAdapter(Context context, Fragment frag, FragmentManager fm){
        this.context=context;
        this.frag=frag;
        this.fm=fm;
    }

    public int getCount() {
        return list==null?0:list.size();
    }

    public InfoBookList getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Uses the numeric book id directly as the row id, with no string parsing.
        return list.get(position).getBookId();
    }

    public void addAll(List<InfoBookList> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public View getView(int position, View view, ViewGroup parent) {
        if  (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.mine_book_more_item,null);
            hold=new Myhold();
            hold.tv_title = (TextView) view.findViewById(R.id.mine_book_more_tv_title_rec);
            hold.tv_recomm = (TextView) view.findViewById(R.id.mine_book_more_tv_recomm_right);
            hold.tv_name = (TextView) view.findViewById(R.id.mine_book_more_tv_down_author);
            hold.tv_reader=(TextView) view.findViewById(R.id.mine_book_more_tv_reader_down);
            hold.image=(ImageView)  view.findViewById(R.id.mine_book_more_image_book_down);
            hold.ratingBar = (RatingBar) view.findViewById(R.id.mine_book_more_ratbar_index_new);
            hold.ib = (ImageButton) view.findViewById(R.id.mine_book_more_ib_delet);
            view.setTag(hold);
        }else{
            hold=(Myhold) view.getTag();
        }
        info=list.get(position);
        hold.tv_title.setText(info.getBookname());
        hold.tv_recomm.setText(info.getMark());
        // The fixed labels mean "Author:" and "Creator:" and go in front of the values.
        hold.tv_name.setText("作者："+info.getAuthor());
        hold.tv_reader.setText("创建者："+info.getUsername());
        // The same mark string shown as text is parsed for the star count, so "3.5" shows three
        // and a half stars. A non-numeric mark throws NumberFormatException, and a null mark
        // throws NullPointerException.
        hold.ratingBar.setRating(Float.parseFloat(info.getMark()));
        // As an indicator, the bar only shows the rating and does not take touch input.
        hold.ratingBar.setIsIndicator(true);
        // Passing the Fragment to Glide ties the image load to that Fragment's lifecycle rather
        // than to the Context's.
        Glide.with(frag).load(info.getSurface()).centerCrop().placeholder(R.drawable.shuben).crossFade().into(hold.image);
        // The title and the cover build the same id string by two routes, getBookId directly and
        // getItemId, so both taps open the same book.
        hold.tv_title.setOnClickListener(new MyOnClick(""+getItem(position).getBookId(),getItem(position).getMark()));
        hold.image.setOnClickListener(new MyOnClick(""+ getItemId(position),getItem(position).getMark()));
        hold.ib.setOnClickListener(new ReadOnClick(getItem(position).getSurface(),""+getItem(position).getBookId()));
        return view;
    }

    class Myhold{
        TextView tv_title=null;
        TextView tv_reader=null;
        TextView tv_recomm=null;
        TextView tv_name=null;
        ImageView image=null;
        ImageButton ib=null;
        RatingBar ratingBar=null;
    }

    class MyOnClick implements View.OnClickListener{
        Intent intent=null;
        String id;
        String mark;
        public MyOnClick(String id,String mark){
            this.id=id;
            this.mark=mark;
        }
        @Override
        public void onClick(View view) {
            // A new VoiceBookDetilFragment is built on every tap and handed over together with
            // this row's id and mark.
            Config.reFragment(fm,new VoiceBookDetilFragment(),frag,id,mark);
        }
    }
    class ReadOnClick implements View.OnClickListener{
        String surface;
        String  id;
        public ReadOnClick(String surface,String id){
            this.id=id;
            this.surface=surface;
        }
        @Override
        public void onClick(View v) {
            // The call goes ahead only when the hosting Context implements ReadBtnClickListener;
            // otherwise the tap does nothing.
            if (context instanceof ReadBtnClickListener) {
                ((ReadBtnClickListener) context).playOnClick(v,surface,id);
            }
        }
    }
}
