/*
 * Lists recommended books, each with its title, mark, author, creator, star rating and cover. Rows
 * are appended with addAll and removed with clear. Each bind attaches three listeners that forward
 * to the host Context. The title and the cover both send the book id and mark through
 * DailyBtClickListener.onBtClick. The delete-styled button sends the cover URL and book id through
 * ReadBtnClickListener.playOnClick. The row id is the book id, so getItemId depends on the list
 * entry and not on the position.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.DailyBtClickListener;
import com.mitario.dailyreading.bean.ReadBtnClickListener;
import com.mitario.dailyreading.net.InfoBookList;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: RecBookAdapter
 */
public class RecBookAdapter extends BaseAdapter {
    List<InfoBookList> list=new ArrayList<InfoBookList>();
    Context context;
    /**
     * Scratch fields overwritten on every bind; they reflect only the row drawn last.
     */
    InfoBookList info;
    Myhold hold;

    public RecBookAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public InfoBookList getItem(int position) {
        return list.get(position);
    }

    /**
     * The row id comes from the book id rather than the position, and the cover listener below
     * reuses it as the id it reports.
     */
    @Override
    public long getItemId(int position) {
        return (int)list.get(position).getBookId();
    }

    /**
     * Appends after the current rows and redraws; pair it with clear to replace the contents.
     */
    public void addAll(List<InfoBookList> list) {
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
            // Child views are found once per inflated view and cached in the holder set as the
            // tag, so recycled rows skip the lookups.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.down_item, null);
            hold = new Myhold();
            hold.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title_rec);
            hold.tv_recomm = (TextView) convertView
                    .findViewById(R.id.tv_recomm_right);
            hold.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_down_author);
            hold.tv_reader = (TextView) convertView
                    .findViewById(R.id.tv_reader_down);
            hold.image = (ImageView) convertView
                    .findViewById(R.id.image_book_down);
            hold.ratingBar=(RatingBar) convertView.findViewById(R.id.ratbar_index_new);
            hold.ib=(ImageButton)convertView.findViewById(R.id.ib_delet);
            convertView.setTag(hold);
        } else {
            hold = (Myhold) convertView.getTag();
        }
        info = list.get(position);
        hold.tv_title.setText(info.getBookname());
        hold.tv_recomm.setText(info.getMark());
        // The author line is the localized author label followed directly by the name, with no
        // separator added in code.
        hold.tv_name.setText(
                context.getResources().getString(R.string.author)
                        + info.getAuthor());
        // The creator's username follows a fixed literal label that is not taken from string
        // resources.
        hold.tv_reader.setText("创建者：" +info.getUsername());
        // The mark string must parse as a float; for example "4.5" fills four and a half stars. A
        // non-numeric mark makes parseFloat throw during binding.
        hold.ratingBar.setRating(Float.parseFloat(info.getMark()));
        // The rating is display-only, so touches cannot change it.
        hold.ratingBar.setIsIndicator(true);

        Glide.with(context).load(info.getSurface())
                .centerCrop().placeholder(R.drawable.shuben)
                .crossFade().into(hold.image);

        // Listeners are rebuilt on every bind so that recycled views report the current row's
        // values. The title builds its id from getBookId, while the cover builds it from
        // getItemId, and both give the same book id.
        hold.tv_title.setOnClickListener(new MyOnClick(""+getItem(position).getBookId(), getItem(position).getMark()));
        hold.image.setOnClickListener(new MyOnClick(""+getItemId(position),getItem(position).getMark()));
        // The button sends the cover URL first and the id second, which is the argument order that
        // playOnClick expects.
        hold.ib.setOnClickListener(new ReadOnClick(getItem(position).getSurface(),getItem(position).getBookId()+""));
        return convertView;
    }

    class Myhold {
        TextView tv_title = null;
        TextView tv_reader = null;
        TextView tv_recomm = null;
        TextView tv_name = null;
        ImageView image = null;
        ImageButton ib =null;
        RatingBar ratingBar=null;
    }
    
    /**
     * Carries the id and mark as strings and passes them on unchanged when clicked.
     */
    class MyOnClick implements android.view.View.OnClickListener {
        Intent intent = null;
        String mark,id;
        
        public MyOnClick(String id,String mark) {
            this.id=id;
            this.mark=mark;
        }

        @Override
        public void onClick(View v) {
            // The click is ignored unless the Context implements DailyBtClickListener.
            if (context instanceof DailyBtClickListener) {
                ((DailyBtClickListener) context).onBtClick(v, id,mark);
            }
        }
    }
    
    class ReadOnClick implements android.view.View.OnClickListener {
        String id,surface;
        
        public ReadOnClick(String surface,String id) {
            this.id=id;
            this.surface=surface;
        }

        @Override
        public void onClick(View v) {
            // The click only reaches playOnClick when the Context implements ReadBtnClickListener;
            // otherwise nothing happens.
            if (context instanceof ReadBtnClickListener) {
                ((ReadBtnClickListener) context).playOnClick(v, surface, id);
            }
        }
    }

}
