/*
 * Shows file paths with a checkbox per row and stores each row's checked state on the InfoFile
 * itself. The list passed to the constructor is kept by reference and returned as-is by
 * getAllList, so the caller sees every selection change. addAll appends to that shared list and
 * redraws. Because the checked state lives in the data, it survives when views are recycled.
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

public class UploadPublicBookFileAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater li;
    private List<InfoFile> fileList;
    private InfoFile infoFile;
    /**
     * Points to the holder of the row bound last and is overwritten on each bind.
     */
    ViewHolder holder;

    public UploadPublicBookFileAdapter(Context context,
            List<InfoFile> fileList) {
        this.context = context;
        this.fileList = fileList;
        li = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return fileList == null ? 0 : fileList.size();
    }

    /**
     * Returns the file at that position; an index outside 0 to getCount()-1 throws from the list.
     */
    @Override
    public InfoFile getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<InfoFile> getAllList() {
        return this.fileList;
    }

    /**
     * Appends to the caller-owned list, so the caller sees the added files too.
     */
    public void addAll(List<InfoFile> list) {
        this.fileList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Built only on first inflation; the holder then travels with the view through its
            // tag.
            holder = new ViewHolder();
            convertView = li.inflate(R.layout.add_locabook_item, null);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_add_title);
            holder.box = (CheckBox) convertView.findViewById(R.id.checkBox_add);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        infoFile = fileList.get(position);
        holder.tv_info.setText(infoFile.getFilePath());
        // the listener must update this row's file, not the last one bound
        final InfoFile rowFile = infoFile;
        // The listener is swapped before setChecked below. That order keeps a recycled row from
        // pushing its new state into the file it showed before.
        holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                rowFile.setSelect(isChecked);
            }
        });
        // Restores the checkbox from the file's flag; the listener just installed writes the same
        // value back, so nothing changes.
        holder.box.setChecked(infoFile.isSelect());
        return convertView;
    }

    class ViewHolder {
        public TextView tv_info = null;
        public CheckBox box = null;
    }
}
