/*
 * Shows one icon per Info entry, using each entry's getImage value as a drawable resource id. Rows
 * are inflated from the voice item layout, and the ImageView is cached in a Myhold stored as the
 * row's tag.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.Info;

import java.util.List;

public class BookAdapter extends BaseAdapter {
    Context context;

    List<Info> list;

    Info info;

    Myhold hold;

    LayoutInflater li;

    public BookAdapter(Context content, List<Info> list) {
        this.context = content;
        this.list = list;
        this.li = LayoutInflater.from(content);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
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
            convertView = li.inflate(R.layout.reader_voice_item, null);
            hold = new Myhold();
            hold.image = (ImageView) convertView.findViewById(R.id.reader_voice_icon);
            convertView.setTag(hold);
        }
        // The holder is read back from the tag on both paths, so fresh and recycled rows are bound
        // the same way.
        hold = (Myhold) convertView.getTag();
        info = list.get(position);
        hold.image.setImageResource(info.getImage());

        hold.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        return convertView;
    }

    /**
     * Holder for the single ImageView, kept as the row tag so it is looked up once per inflated
     * row.
     */
    class Myhold {
        ImageView image = null;

    }
}
