/*
 * Displays a fixed list of works, each as a category line, a title and a local drawable. The list
 * is handed in at construction and kept by reference, so the caller owns it and must trigger a
 * refresh itself after changing it. getView inflates a row once, caches its child views in a
 * holder stored as the view tag, and rebinds all three fields on every call.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.Info;

import java.util.List;

/**
 * 
 * @ClassName: ReaderWorkAdapter
 */
public class ReaderWorkAdapter extends BaseAdapter {
    List<Info> list = null;
    Context context = null;
    Info info = null;
    Myhold hold = null;
    LayoutInflater li = null;

    /**
     * The inflater is created once here and reused for every row instead of being fetched per
     * bind.
     */
    public ReaderWorkAdapter(Context content, List<Info> list) {
        context = content;
        this.list = list;
        li = LayoutInflater.from(content);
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = li.inflate(R.layout.reader_work_item, null);
            hold = new Myhold();
            hold.tv_info = (TextView) convertView
                    .findViewById(R.id.tv_reader_class);
            hold.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title_work);
            hold.image = (ImageView) convertView
                    .findViewById(R.id.image_reader_work);
            convertView.setTag(hold);
        }
        // The tag is read for both new and recycled views; a fresh view got its holder just above,
        // so both paths end with the same holder.
        hold = (Myhold) convertView.getTag();
        info = list.get(position);
        hold.tv_info.setText(info.getInfo());
        hold.tv_title.setText(info.getTitle());
        // getImage is used as an Android resource id, so each item must carry a valid drawable id
        // and not a URL.
        hold.image.setImageResource(info.getImage());
        return convertView;
    }

    class Myhold {
        TextView tv_info = null;
        TextView tv_title = null;
        ImageView image = null;
    }

}
