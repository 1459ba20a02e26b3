/*
 * Binds each InfoMsg row to a layout showing the poster's name, time, text and avatar, a nested
 * ListView of that message's replies, and a reply box with a send button. The first getView for a
 * recycled slot inflates the layout and stores a Myhold of its views in the tag; later calls read
 * the holder back from the tag. The fields hold, info and list_child are overwritten on every
 * getView call, so they only describe the row most recently bound. A send tap passes the typed
 * text to the ContentCallback supplied at construction.
 */
package com.mitario.dailyreading.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.ContentCallback;
import com.mitario.dailyreading.bean.Info;
import com.mitario.dailyreading.bean.InfoMsg;

import java.util.List;

public class MassageBoardParentAdapter extends BaseAdapter{
    Context context;
    /**
     * Holds the caller's own list reference, so addAll and clear also change the caller's list;
     * getCount treats a null list as zero rows.
     */
    List<InfoMsg> list;
    InfoMsg info;
    List<Info> list_child;
    Myhold hold;
    ContentCallback callback;
    public MassageBoardParentAdapter(Context content,List<InfoMsg> list,ContentCallback callback) {
        this.context=content;
        this.list=list;
        this.callback=callback;
    }

    public int getCount() {
        return list==null?0:list.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the InfoMsg at that position.
        return position;
    }

    public void addAll(List<InfoMsg> list) {
        this.list.addAll(list);
        // Tells the attached ListView to call getView again so appended rows appear.
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }
    @SuppressLint("CutPasteId")
    public View getView(int position, View view, ViewGroup parent) {
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.massage_board_parent_item,null);
            hold=new Myhold();
            hold.tv_name=(TextView) view.findViewById(R.id.massage_user_name_tv);
            hold.image=(ImageView) view.findViewById(R.id.massage_usericon_image);
            hold.tv_time=(TextView) view.findViewById(R.id.massage_time_tv);
            hold.tv_speek=(TextView) view.findViewById(R.id.message_info_tv);
            hold.listView=(ListView) view.findViewById(R.id.list_chat_message);
            hold.editText=(EditText) view.findViewById(R.id.et_hui_msg);
            hold.bt_send_massage = (Button) view.findViewById(R.id.bt_send_massage);
            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            view.setTag(hold);
        }else{
            hold=(Myhold) view.getTag();
        }

        info=list.get(position);
        hold.tv_name.setText(info.getUsername());
        hold.tv_time.setText(info.getTime());
        hold.tv_speek.setText(info.getSpeek());
        list_child=info.getInfos();
        info.setInfos(list_child);
        Glide.with(context).load(info.getFace()).centerCrop().placeholder(R.drawable.shuben)
                .crossFade().into(hold.image);
        // A new listener is built on each bind and keeps this row's holder, so a tap reads this
        // row's EditText even after the shared hold field has moved on to another row.
        hold.bt_send_massage.setOnClickListener(new MyOnClick(hold));
        // A fresh child adapter is built on every bind, so the nested list always shows the
        // replies of the message now in this row, even when the view was recycled from another
        // message.
        MassageBoardChilderAdapter adapter=new MassageBoardChilderAdapter(context,list_child);
        hold.listView.setAdapter(adapter);
        return view;
    }

    class Myhold{
        TextView tv_name=null;
        TextView tv_time=null;
        TextView tv_speek=null;
        ImageView image=null;
        ListView listView = null;
        EditText editText= null;
        Button bt_send_massage = null;
    }
    /**
     * On tap, reads the current text of the row's reply box and hands only that string to the
     * callback; neither the position nor the InfoMsg is passed along.
     */
    class  MyOnClick implements View.OnClickListener{
        // The holder of the row whose button this is; the adapter's hold field is the last bound row.
        Myhold hold;

        MyOnClick(Myhold hold) {
            this.hold=hold;
        }

        @Override
        public void onClick(View view) {
            String content=hold.editText.getText().toString();
            callback.contentCallback(content);
        }
    }
}
