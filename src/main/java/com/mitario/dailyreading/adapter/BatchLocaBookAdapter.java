/*
 * Binds a list of InfoFile entries to rows that each show a file name and a checkbox, so the user
 * can tick files in bulk. The adapter keeps the caller's list by reference. addAll and clear
 * change that list in place and refresh the view, and getAllList returns the same list so the
 * caller can read each entry's select flag. Row views are recycled through a ViewHolderBatch kept
 * as the view's tag.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.net.InfoFile;

import java.util.List;

public class BatchLocaBookAdapter extends BaseAdapter {

    private List<InfoFile> fileList;
    private Context context;
    /**
     * Scratch fields overwritten on every getView call; they only hold meaning during a single
     * bind.
     */
    private InfoFile infoFile;
    ViewHolderBatch holder;

    public BatchLocaBookAdapter(Context content, List<InfoFile> fileList) {
        this.context = content;
        this.fileList = fileList;
    }

    @Override
    public int getCount() {
        return fileList != null ? fileList.size() : 0;
    }

    @Override
    public InfoFile getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<InfoFile> getAllList() {
        return fileList;
    }

    public void addAll(List<InfoFile> fileList) {
        // Appends to the list given to the constructor, so that list must be non-null and
        // modifiable.
        this.fileList.addAll(fileList);
        notifyDataSetChanged();
    }

    public void clear() {
        fileList.clear();
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolderBatch();
            convertView = LayoutInflater.from(context).inflate(R.layout.batck_local_book_list_item, null);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_loca_list_batch);
            holder.box = (CheckBox) convertView.findViewById(R.id.batch_check);
            // The holder rides on the row as its tag, so recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderBatch) convertView.getTag();
        }
        infoFile = fileList.get(position);
        holder.tv_info.setText(infoFile.getFileName());
        // the listener must update this row's item, not whichever item was bound last
        final InfoFile item = infoFile;
        holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelect(isChecked);
            }
        });
        // The new listener is set before this call, so setChecked reports the item's own value
        // back to that item; done the other way round, the recycled row's old listener would copy
        // this item's state onto the previous item.
        holder.box.setChecked(infoFile.isSelect());


        return convertView;
    }

    class ViewHolderBatch {
        public TextView tv_info = null;
        public CheckBox box = null;
    }
}
