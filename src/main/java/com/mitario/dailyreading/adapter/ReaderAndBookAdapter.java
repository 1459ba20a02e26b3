/*
 * Shows a list of readers as avatar images only, with one image per row and rows that start empty
 * until addAll supplies data. Each bind loads the reader's face URL with Glide and attaches a
 * click listener that carries that row's user id. A click is forwarded to the hosting Context, and
 * only if the Context implements DailyBtClickListener.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.DailyBtClickListener;
import com.mitario.dailyreading.net.InfoReaderList;
import com.mitario.dailyreading.util.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: ReaderAndBookAdapter
 */
public class ReaderAndBookAdapter extends BaseAdapter {
    /**
     * Starts empty and fills only through addAll, so the adapter shows no rows until the caller
     * supplies data.
     */
    List<InfoReaderList> list=new ArrayList<InfoReaderList>();
    Context context;
    /**
     * Scratch field that getView overwrites on every bind, so it only holds the row bound most
     * recently.
     */
    InfoReaderList info;

    public ReaderAndBookAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public InfoReaderList getItem(int position) {
        return list.get(position);
    }

    /**
     * Appends to the rows already present rather than replacing them, so call clear first for a
     * fresh load. notifyDataSetChanged makes the attached list redraw with the new count.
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
            // Inflates only when there is no recycled view; a recycled view already has the item
            // layout.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.reader_book_item, null);
        }
        // The icon is looked up on every bind through BaseViewHolder, since no holder is stored in
        // the view's tag here.
        ImageView image = BaseViewHolder.get(convertView,
                R.id.reader_book_icon);
        info = list.get(position);
        Glide.with(context).load(info.getFace())
                .centerCrop().placeholder(R.drawable.userpicture_default)
                .crossFade().into(image);
        // A fresh listener is set on every bind, so a recycled image reports the current row's
        // user id and not the id of the row it showed before.
        image.setOnClickListener(new MyOnClick(getItem(position).getUser_id()));
        return convertView;
    }

    class MyOnClick implements View.OnClickListener {
        Intent intent = null;
        String id;

        public MyOnClick(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // If the host Context does not implement DailyBtClickListener, the click is silently
            // ignored.
            if (context instanceof DailyBtClickListener) {
                ((DailyBtClickListener) context).onBtClick(v, id);
            }
        }
    }

}
