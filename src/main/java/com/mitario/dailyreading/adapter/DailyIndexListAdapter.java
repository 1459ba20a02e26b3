/*
 * Feeds the daily recommendation list. Each row shows a book's title, author, mark as text and as
 * stars, a cover loaded with Glide, and a read button. Title and cover clicks go to the host
 * Context when it implements DailyBtClickListener. Read clicks first toggle the row's select flag,
 * then go to the host when it implements ReadBtnClickListener. The adapter owns its list, which is
 * filled by addAll and emptied by clear. lastPosition remembers the last toggled row so that
 * toggling another row unselects it.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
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
import com.mitario.dailyreading.util.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐首页每日一读列表适配器
 */
public class DailyIndexListAdapter extends BaseAdapter {

    Context context;

    List<InfoBookList> list = new ArrayList<InfoBookList>();

    InfoBookList info;

    /**
     * -1 means no row has been toggled since construction or the last clear.
     */
    int lastPosition = -1;

    public DailyIndexListAdapter(Context content) {
        this.context = content;

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public InfoBookList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getBookId();
    }

    public void addAll(List<InfoBookList> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        // Reset so a stale index cannot reach past the end of the refilled list in
        // changeStateSelect.
        lastPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 改变播放状态
     *
     * @param position
     */
    public void changeStateSelect(int position) {
        // For example, toggling row 2 and then row 5 sets row 2 false, flips row 5 and stores 5.
        // Toggling row 5 again only flips row 5 back.
        if (lastPosition != -1 && position != lastPosition) {
            list.get(lastPosition).setSelect(false);
        }
        list.get(position).setSelect(!list.get(position).isSelect());
        lastPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // No holder tag is set here; child views are fetched through BaseViewHolder.get on every
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.daily_index_item, null);
        }

        TextView tv_title = BaseViewHolder.get(convertView, R.id.tv_title_index);
        TextView tv_author = BaseViewHolder.get(convertView, R.id.tv_index_author);
        TextView tv_recommend = BaseViewHolder.get(convertView, R.id.tv_index_recommend);
        ImageView image = BaseViewHolder.get(convertView, R.id.image_book_index);
        RatingBar ratingBar=BaseViewHolder.get(convertView,R.id.ratbar_index);

        ImageButton ib = BaseViewHolder.get(convertView, R.id.ib_daily_index);
        info = list.get(position);
        tv_author.setText("作者：" + info.getAuthor());
        tv_title.setText(info.getBookname());
        tv_recommend.setText(info.getMark());
        // The mark must parse as a float, for example "4.5" gives 4.5 stars. There is no catch, so
        // a non-numeric mark throws here.
        ratingBar.setRating(Float.parseFloat(info.getMark()));
        // Loads the cover from its surface value, center-cropped. The placeholder shows until the
        // image arrives, and then the image fades in.
        Glide.with(context).load(info.getSurface()).centerCrop().placeholder(R.drawable.shuben).crossFade().into(image);
        // The id string is built from getItemId, so book id 17 is passed as "17" together with the
        // item's mark.
        tv_title.setOnClickListener(new MyOnClick(getItemId(position) + "", getItem(position).getMark()));
        image.setOnClickListener(new MyOnClick(getItemId(position) + "", getItem(position).getMark()));
        ib.setOnClickListener(new ReadOnClick(getItem(position).getSurface(), getItemId(position) + "", position));
        // Set on every bind so a recycled row always starts from the read icon.
        ib.setImageResource(R.drawable.read);
        return convertView;
    }

    class Myhold {
        TextView tv_author = null;
        TextView tv_title = null;
        TextView tv_reader = null;
        TextView tv_recommend = null;
        ImageView image = null;
        ImageButton button = null;
        RatingBar ratingBar = null;
        ImageButton ib = null;

    }

    /**
     * Captures the book id and mark at bind time. When the host Context does not implement
     * DailyBtClickListener, the click does nothing.
     */
    class MyOnClick implements View.OnClickListener {
        private String id;
        private String mark;

        public MyOnClick(String id, String mark) {
            this.id = id;
            this.mark = mark;
        }

        @Override
        public void onClick(View v) {
            if (context instanceof DailyBtClickListener) {
                ((DailyBtClickListener) context).onBtClick(v, id, mark);
            }
        }
    }

    /**
     * Captures the cover, book id and row position at bind time for the read button.
     */
    class ReadOnClick implements View.OnClickListener {

        private String id;
        private String surface;
        private int position;

        public ReadOnClick(String surface, String id, int position) {
            this.id = id;
            this.surface = surface;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Runs before the host callback, so the select flags are already updated when
            // playOnClick runs.
            changeStateSelect(position);
            if (context instanceof ReadBtnClickListener) {
                ((ReadBtnClickListener) context).playOnClick(v, surface, id);
            }
        }
    }
}
