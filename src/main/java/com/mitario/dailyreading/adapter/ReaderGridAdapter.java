/*
 * Shows readers in a grid, where each cell holds the reader's name and avatar. Rows come only from
 * addAll and are removed with clear, and each change triggers notifyDataSetChanged. getView uses
 * the view-holder pattern, so cell views are looked up once per inflated view and reused when the
 * view is recycled. Avatars load asynchronously through Glide, with a default picture shown until
 * the image arrives.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.net.InfoReaderList;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: ReaderGridAdapter
 */
public class ReaderGridAdapter extends BaseAdapter {
    List<InfoReaderList> list=new ArrayList<InfoReaderList>();
    Context context;
    InfoReaderList info;
    /**
     * Shared scratch field that points at the holder of whichever cell was bound most recently.
     */
    Myhold hold;

    public ReaderGridAdapter(Context content) {
        context = content;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public InfoReaderList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Adds the given readers after the existing ones; duplicates are kept as separate cells.
     */
    public void addAll(List<InfoReaderList> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The child views are looked up only here, on first inflation, and are stored in the
            // tag so that later binds of a recycled view skip findViewById.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.reader_grid, null);
            hold = new Myhold();
            hold.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_reader_name);
            hold.image = (ImageView) convertView
                    .findViewById(R.id.img_reader_grid);
            convertView.setTag(hold);
        } else {
            hold = (Myhold) convertView.getTag();
        }
        info = list.get(position);
        // Every field is rebound on each call because a recycled cell still shows the previous
        // reader's data.
        hold.tv_name.setText(info.getUsername());


        // The image is center-cropped into the cell, and the placeholder stays in place while the
        // URL loads or if it fails.
        Glide.with(context).load(info.getFace())
                .centerCrop().placeholder(R.drawable.userpicture_default)
                .crossFade().into(hold.image);
        
        return convertView;
    }

    class Myhold {
        TextView tv_name = null;
        ImageView image = null;
    }

}
