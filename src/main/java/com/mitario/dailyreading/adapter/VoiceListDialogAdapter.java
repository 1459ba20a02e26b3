/*
 * Backs a dialog list of voice tracks, where each row shows a one-based number and a name. The row
 * marked as current is drawn in the main color and the others are dark. The current row is tracked
 * by lastPosition and by each InfoMusic state, where 1 means current and 2 means previously
 * current. changeStateSelect moves the highlight between rows. setLastPosition lets the caller
 * align lastPosition with a state it set itself.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.net.InfoMusic;

import java.util.List;

public class VoiceListDialogAdapter extends BaseAdapter {
    List<InfoMusic> list ;
    Context context;
    InfoMusic info;
    ViewHold hold;
    private LayoutInflater li;
    /**
     * -1 means no row is highlighted, and in that case changeStateSelect has no previous row to
     * reset.
     */
    int lastPosition = -1;
    public VoiceListDialogAdapter(Context content,List<InfoMusic> list) {
        context = content;
        this.list=list;
        li = LayoutInflater.from(content);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public InfoMusic getItem(int position) {
        return list.get(position);
    }

    public void addAll(List<InfoMusic> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Only records the index. It changes no item state and does not redraw, so that item's state
     * should already be 1.
     */
    public void setLastPosition(int lastPosition){
        this.lastPosition=lastPosition;
    }
    
    /**
     * Returns true only when the highlight moves. Starting at -1, selecting 3 sets item 3 to 1 and
     * returns true. Selecting 3 again returns false and changes nothing. Selecting 5 then sets
     * item 3 to 2 and item 5 to 1. Both indexes must be inside the list.
     */
    public boolean changeStateSelect(int position){
        boolean isChange=false;
        if(lastPosition!=position){
            isChange=true;
        }
        if(lastPosition!=-1 && isChange){
            // The previously current item is marked 2, which getView draws the same dark way as
            // any other non-1 state.
            list.get(lastPosition).setState(2);
        }
        if(isChange){
            list.get(position).setState(1);
            // The redraw happens only when a state changed, which saves a list refresh on repeated
            // taps.
            notifyDataSetChanged();
        }
        lastPosition=position;
        return isChange;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = li.inflate(
                    R.layout.index_show_voicebook_dialog_item, null);
            hold = new ViewHold();
            hold.tv_total=(TextView)convertView.findViewById(R.id.voicebook_total_tv);
            hold.tv_name=(TextView)convertView.findViewById(R.id.voicebook_name_tv);
            convertView.setTag(hold);
        }
        hold = (ViewHold) convertView.getTag();
        info = list.get(position);
        hold.tv_name.setText(info.getName());
        // Shows the position as a number starting at 1, so the first row reads "1".
        hold.tv_total.setText(""+(position+1));
        // Both text colors are set in each branch because a recycled view keeps the color of the
        // row it showed before.
        if(info.getState()==1){
            hold.tv_name.setTextColor(context.getResources().getColor(R.color.main_color));
            hold.tv_total.setTextColor(context.getResources().getColor(R.color.main_color));
        }else{
            hold.tv_name.setTextColor(context.getResources().getColor(R.color.dark));
            hold.tv_total.setTextColor(context.getResources().getColor(R.color.dark));
            
        }
        return convertView;
    }

    class ViewHold {
        public TextView tv_name=null;
        public TextView tv_total=null;
        
    }

}
