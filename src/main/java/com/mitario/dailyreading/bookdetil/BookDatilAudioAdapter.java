/*
 * List adapter for a book's audio chapters. Each row shows the title in the main color while
 * playing, plus download and save links colored by their flags. One playing row is tracked through
 * lastPosition: changeStateChanged moves the play flag and tells the caller whether the selection
 * changed. A download click sets the row's flag and, when external storage is mounted, queues the
 * chapter's audio url in the DownloadManager obtained from DownloadService under Config.BASE_PATH
 * plus the chapter name plus ".mp3". A save click only sets the row's save flag and shows a toast.
 */
package com.mitario.dailyreading.bookdetil;

import android.content.Context;
import android.graphics.Paint;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoDetailContents;
import com.mitario.dailyreading.service.DownloadService;
import com.mitario.dailyreading.util.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class BookDatilAudioAdapter extends BaseAdapter{
    Context context;
    String id;
    List<InfoDetailContents> list = new ArrayList<>();
    /**
     * Shared holder, reassigned from the row view's tag on every getView call.
     */
    ViewHold hold;
    /**
     * Last item bound by getView; loadAll reads it, so loadAll acts on the most recently bound row
     * and requires that getView has run at least once.
     */
    InfoDetailContents info;
    private Context mAppContext;
    private DownloadManager downloadManager;
    String surface;


    /**
     * 当前播放的位置
     */
    private int lastPosition = -1;

    public BookDatilAudioAdapter(Context context,String surface,String id) {
        this.surface = surface;
        this.context = context;
        this.id = id;
        mAppContext = context.getApplicationContext();
        // The manager is looked up with the application context derived from the given context.
        downloadManager = DownloadService.getDownloadManager(mAppContext);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }



    @Override
    public InfoDetailContents getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the chapter's num as the item id, not its position.
        return list.get(position).getNum();
    }
    /**
     * Appends to the existing rows; call clear first to reload, otherwise a second load of the
     * same chapters shows them twice.
     */
    public void addAll(List<InfoDetailContents> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void loadAll(){
        // Queues the download only when external storage is mounted; otherwise only a toast is
        // shown.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 添加新下载任务.

            String target = Config.BASE_PATH + info.getZa_name()
                    + ".mp3";
            // A DbException from queuing is printed and the call returns normally.
            try {
                downloadManager.addNewDownload(info.getAudio_url(),
                        info.getZa_name(), target, true, false, null
                );
            } catch (DbException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context,
                    "检查SD卡是否存在", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Moves the play flag to the tapped row and returns whether it changed. Example: starting from
     * -1, tapping 3 returns true and marks row 3; tapping 3 again returns false with no refresh;
     * tapping 5 clears row 3, marks row 5 and returns true. lastPosition must still index a row in
     * list when the selection changes.
     */
    public boolean  changeStateChanged(int position) {
        boolean changed;
        if(lastPosition != position) {
            changed = true;
        }else {
            changed = false;
        }
        if(lastPosition !=-1 && changed) {
            list.get(lastPosition).setPlay(false);
        }

        if (changed) {
            //改变点击那条的状态
            list.get(position).setPlay(true);
            //刷新
            notifyDataSetChanged();
        }
        // Updated even when unchanged, though it then already equals position.
        lastPosition = position;
        return changed;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are inflated only for a new row; the underline and anti-alias flags are set once
        // and kept when the view is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.book_datil_audio_item, null);
            hold = new ViewHold();
            hold.tv_title = (TextView) convertView.findViewById(R.id.autio_title);
            hold.tv_downLoad = (TextView) convertView.findViewById(R.id.autio_download);
            hold.tv_downLoad.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
            hold.tv_downLoad.getPaint().setAntiAlias(true);// 抗锯齿
            hold.tv_downLoad.findFocus();
            hold.tv_save = (TextView) convertView.findViewById(R.id.autio_save);
            hold.tv_save.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
            hold.tv_save.getPaint().setAntiAlias(true);// 抗锯齿
            hold.tv_save.findFocus();
            convertView.setTag(hold);

        }
        // Reloads the holder from the tag because hold is a shared field and the view may be
        // recycled from another row.
        hold = (ViewHold) convertView.getTag();
        info = list.get(position);
        hold.tv_title.setText(info.getZa_name());
        // Both branches set a color because a recycled view keeps the color of the row it showed
        // before.
        if (info.isPlay()) {
            hold.tv_title.setTextColor(context.getResources().getColor(R.color.main_color));

        }else {
            hold.tv_title.setTextColor(context.getResources().getColor(R.color.dark));
        }

        // A saved row shows its save link dark and an unsaved one blue; the download link below
        // follows the same dark-when-done rule through a negated test.
        if (info.isSave()){
            hold.tv_save.setTextColor(context.getResources().getColor(R.color.dark));
        }else {
            hold.tv_save.setTextColor(context.getResources().getColor(R.color.s_blue));
        }
        if (!info.isDownload()){
            hold.tv_downLoad.setTextColor(context.getResources().getColor(R.color.s_blue));
        }else {
            hold.tv_downLoad.setTextColor(context.getResources().getColor(R.color.dark));

        }
        // A fresh listener per bind carries this row's position; reusing the old listener on a
        // recycled view would act on the wrong chapter.
        hold.tv_downLoad.setOnClickListener(new MyOnClick(position));
        hold.tv_save.setOnClickListener(new MyOnClick(position));
        return convertView;
    }
    class MyOnClick implements View.OnClickListener{
        int position;

        public MyOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // One listener class serves both links, told apart by the clicked view's id.
            switch (v.getId()){
                case R.id.autio_download:
                    if (!list.get(position).isDownload()){
                        // The flag is set and shown before the storage check, so it stays true
                        // even when only the SD card toast appears and nothing is queued.
                        list.get(position).setDownload(true);
                        notifyDataSetChanged();
                        try {
                            if (Environment.getExternalStorageState().equals(
                                    Environment.MEDIA_MOUNTED)) {
                                // 添加新下载任务.

                                String target = Config.BASE_PATH
                                        + list.get(position).getZa_name() + ".mp3";
                                // Queues the chapter's audio url with its name as the task name,
                                // saved under the same path pattern loadAll uses.
                                downloadManager.addNewDownload(list.get(position)
                                                .getAudio_url(), list.get(position).getZa_name(),
                                        target, true, false, null
                                );
                            } else {
                                Toast.makeText(context,
                                        "SDCard Error !!!", Toast.LENGTH_LONG)
                                        .show();
                            }
                        } catch (DbException e) {
                            LogUtils.e(e.getMessage(), e);
                        }
                    }else {
                        // A row already flagged is not queued again; the user only gets a toast.
                        Toast.makeText(context, list.get(position).getZa_name() + "已经下载了", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.autio_save:
                    // Saving only sets the item's flag and refreshes the list, then toasts; a
                    // second tap just reports it as already saved.
                    if (!list.get(position).isSave()){
                        list.get(position).setSave(true);
                        notifyDataSetChanged();
                        Toast.makeText(context, list.get(position).getZa_name() + "收藏成功", Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(context, list.get(position).getZa_name() + "已经收藏了", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }
    /**
     * Holds a row's three text views so getView can avoid repeated findViewById calls.
     */
    class ViewHold{

        TextView tv_title = null;
        TextView tv_downLoad = null;
        TextView tv_save = null;
    }
}
