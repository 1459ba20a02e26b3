/*
 * Lets the user pick entries of the shared LocaBookOptionFragment.fileList and delete them.
 * onCreateView inflates the layout, fills the @ViewInject fields and then wires the adapter and
 * buttons in initView. The select-all button toggles isAllSelect and sets or clears every item's
 * select flag. The delete button removes each selected item from the adapter's list, deleting its
 * file from disk when it exists, then refreshes the ListView.
 */
package com.mitario.dailyreading.second.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.BatchLocaBookAdapter;
import com.mitario.dailyreading.config.Config;

import java.io.File;

public class BatchMangerFragment extends Fragment implements View.OnClickListener{

	private View view;
	@ViewInject(R.id.bt_manger_back)
	private ImageButton bt_manger_back;

	@ViewInject(R.id.bt_mange_all)
	private Button bt_mange_all;

	@ViewInject(R.id.list_batch)
	private ListView list_batch;

	@ViewInject(R.id.bt_delete)
	private Button bt_delete;

	private BatchLocaBookAdapter adapter;

	// 点击全选  ，则全部被选择

	// 设置一个默认状态
	private boolean isAllSelect = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.batch_manage, null);
		// Fills the @ViewInject fields from the inflated view; initView reads those fields, so it
		// must run after this call.
		ViewUtils.inject(this, view);

		initView();
		return view;
	}
	/**
	 * 初始化
	 */
	private void initView() {
		adapter = new BatchLocaBookAdapter(getActivity(),LocaBookOptionFragment.fileList);
		list_batch.setAdapter(adapter);

		bt_manger_back.setOnClickListener(this);
		bt_mange_all.setOnClickListener(this);
		bt_delete.setOnClickListener(this);

		// With no files, select-all and delete are hidden and disabled; this state is set only
		// here, when the view is created.
		if(LocaBookOptionFragment.fileList.size()>0){
			bt_mange_all.setVisibility(View.VISIBLE);
			bt_delete.setVisibility(View.VISIBLE);

			bt_mange_all.setEnabled(true);
			bt_delete.setEnabled(true);

		}else{
			bt_mange_all.setVisibility(View.GONE);
			bt_delete.setVisibility(View.GONE);

			bt_mange_all.setEnabled(false);
			bt_delete.setEnabled(false);
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.bt_manger_back:
			Config.mFinish();
			break;
		case  R.id.bt_mange_all:
			// isAllSelect flips on each tap, so taps alternate between selecting and clearing
			// every item, whatever was ticked by hand in between.
			if(!isAllSelect){
				// 更改文字
				bt_mange_all.setText("全不选");
				isAllSelect =true;
				// 全都已经点击了  
				for (int i = 0; i < adapter.getAllList().size(); i++) {

					adapter.getAllList().get(i).setSelect(true);
				}

			}else{
				bt_mange_all.setText("全选");
				isAllSelect = false;
				for (int i = 0; i < adapter.getAllList().size(); i++) {

					adapter.getAllList().get(i).setSelect(false);
				}
				
			}

			adapter.notifyDataSetChanged();
			break;
			// 点击后  从集合中删除    根据集合中是否被选中   删除   那么需要定义一个选中的标志位  
		case R.id.bt_delete:
			// Each selected item's file is deleted from disk by the path in getFilePath. The item
			// is then dropped from the list even if the file was absent.
			for (int i = 0; i < adapter.getAllList().size(); i++) {

				// Example: items [A selected, B selected, C]. At i=0 A is removed and i drops to
				// -1; the loop raises it to 0, finds B and removes it; C then sits at 0
				// unselected, leaving [C].
				if(adapter.getAllList().get(i).isSelect()){
					File file = new File(adapter.getAllList().get(i).getFilePath());
					if (file.exists()) {
						file.delete();
					}
					adapter.getAllList().remove(i);
					// the next item shifted into slot i
					i--;
				}
			}
			adapter.notifyDataSetChanged();

			list_batch.setAdapter(adapter);

			break;
			
		default:
			break;
		}
		
	}
}
