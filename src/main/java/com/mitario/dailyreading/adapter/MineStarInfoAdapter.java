/*
 * Each row inflates mine_info_star_item once and keeps its views in a Myhold stored in the view's
 * tag. It then sets the title and the getName text from the entry at that position. No click
 * listeners are attached, and rows are only ever appended through addAll.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.net.InfoMineCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a title and name per InfoMineCommon row. The list starts empty and is filled through addAll.
 */
public class MineStarInfoAdapter extends BaseAdapter {
    List<InfoMineCommon> list = new ArrayList<>();
    Context context;
    Myhold hold;
    Intent intent;
    InfoMineCommon info;
LayoutInflater li;
    public MineStarInfoAdapter(Context content) {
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
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view==null){
            view = li.inflate(R.layout.mine_info_star_item,null);
            hold = new Myhold();
            hold.tv_title = (TextView) view.findViewById(R.id.mine_info_star_tv_index_title);
            hold.tv_author=(TextView) view.findViewById(R.id.mine_info_star_author_index);
            hold.ib_mybook=(ImageButton) view.findViewById(R.id.mine_info_star_ib_mybook);
            view.setTag(hold);
        }
       // The holder is read from the tag after the inflate branch, which covers both new and
       // recycled views.
       hold = (Myhold) view.getTag();
        info=list.get(position);
        hold.tv_title.setText(info.getTitle());
        // The getName value is placed in the view held as tv_author.
        hold.tv_author.setText(info.getName());
        return view;

    }

    class Myhold{
        TextView tv_author=null;
        TextView tv_title=null;
        ImageButton ib_mybook=null;
    }
}
