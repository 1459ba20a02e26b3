/*
 * Lists local files as rows of a path and a checkbox, and records each row's checked state on its
 * InfoFile object through setSelect. The list is shared by reference with the caller. getAllList
 * returns that same list, so the caller reads the selections straight from the objects the
 * checkboxes updated. Because the selection lives in the data rather than in the views, recycled
 * rows show the correct state when rebound.
 */
package com.mitario.dailyreading.adapter;

import android.annotation.SuppressLint;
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

/**
 * 
 * @Description 文件列表
 */
@SuppressLint("UseSparseArrays")
public class UploadFileBookAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater li;
    private List<InfoFile> fileList;
    private InfoFile infoFile;
    /**
     * Holder of the row bound last; getView resets it from the view tag every time.
     */
    MyAddhold hold;

    public UploadFileBookAdapter(Context context,
            List<InfoFile> fileList) {
        this.context = context;
        this.fileList = fileList;
        li = LayoutInflater.from(context);
    }

    public void addAll(List<InfoFile> fileList) {
        this.fileList.addAll(fileList);
        notifyDataSetChanged();
    }
    
    /**
     * Returns the live list, including the select flags changed by the checkboxes.
     */
    public List<InfoFile> getAllList(){
        return this.fileList;
    }

    @Override
    public int getCount() {
        return fileList == null ? 0 : fileList.size();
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
            convertView = li.inflate(R.layout.add_locabook_item, null);
            hold = new MyAddhold();
            hold.tv_info = (TextView) convertView
                    .findViewById(R.id.tv_add_title);
            hold.checkBox_add = (CheckBox) convertView
                    .findViewById(R.id.checkBox_add);
            convertView.setTag(hold);
        }
        // The tag is read for every view, and for a new view this is the holder stored just above.
        hold = (MyAddhold) convertView.getTag();
        infoFile = fileList.get(position);
        hold.tv_info.setText(infoFile.getFilePath());
        // the listener must update this row's file, not the last one bound
        final InfoFile rowFile = infoFile;
        // The listener is replaced before setChecked runs. If the order were reversed, setChecked
        // on a recycled view would fire the previous row's listener and write this row's state
        // into the other file.
        hold.checkBox_add
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        rowFile.setSelect(isChecked);
                    }
                });
        // Setting the state also fires the new listener, which writes the same value back, so the
        // file's flag stays unchanged.
        hold.checkBox_add.setChecked(infoFile.isSelect());
        return convertView;
    }

    /**
     * Static holder, so it keeps no reference to the adapter.
     */
    public static class MyAddhold {
        public TextView tv_info = null;
        public CheckBox checkBox_add = null;
    }

}
