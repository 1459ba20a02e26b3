/*
 * Lists the files under the recode folder of Config.BASE_PATH and posts each ticked one to the
 * upload endpoint together with the stored user id. onCreateView injects the views, wires the
 * three buttons, reads uid and only then scans the folder, so uid is already known when the list
 * is filled. onClick handles back, select-all and confirm, all working on the selection flags kept
 * in the adapter's items. uploadFile is the single place that opens a progress dialog and sends a
 * request. It also turns a null or empty path into a choose-a-file prompt.
 */
package com.mitario.dailyreading.second.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.UploadPublicBookFileAdapter;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/**
 * Same flow as the record-upload screen, but scans the "recode" folder.
 */
public class UploaPublicFileFragment extends Fragment implements OnClickListener{

	@ViewInject(R.id.bt_upfile_back)
	private ImageButton bt_upfile_back;
	
	@ViewInject(R.id.list_add_file)
	private ListView list_add_file;
	
	@ViewInject(R.id.bt_all_choice)
	private Button bt_all_choice;
	
	@ViewInject(R.id.bt_file_sure)
	private Button bt_file_sure;
	
	/**
	 * Stays null when storage is not mounted or the scan finds nothing; the confirm branch checks
	 * for this.
	 */
	private UploadPublicBookFileAdapter adapter;
	/**
	 * false means the next select-all press marks every row, true means the next press clears
	 * them.
	 */
	private boolean isAllSelect=false;
	
	private String path;
	/**
	 * Null means no stored id, which blocks uploading and shows a login prompt instead.
	 */
	private String uid;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.upload_file_layout, null);
		ViewUtils.inject(this, view);
		initView(view);
		uid=this.getActivity().getSharedPreferences("MineId", Context.MODE_PRIVATE).getString("MineId", null);
		// Runs after the listeners are set and uid is read, so the list is filled on a fully wired
		// view.
		readFile();
		return view;
	}
	
	
	private void initView(View view) {
		bt_file_sure.setOnClickListener(this);
		bt_upfile_back.setOnClickListener(this);
		bt_all_choice.setOnClickListener(this);
	}
	
	
	private void readFile() {
		//先判断sd卡是否存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
			path=Config.BASE_PATH+"recode";
			
			// With no files, the select-all button is hidden and the adapter is not created.
			if (FileUtil.scanSDCard(new File(path)).size()>0) {
				bt_all_choice.setVisibility(View.VISIBLE);
				adapter=new UploadPublicBookFileAdapter(getActivity(), FileUtil.scanSDCard(new File(path)));
				list_add_file.setAdapter(adapter);
			}else{
				Toast.makeText(getActivity(), "当前没有音频文件", Toast.LENGTH_SHORT).show();
				bt_all_choice.setVisibility(View.GONE);
			}
		
		}
	}


	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.bt_upfile_back:
			Config.mFinish();
			break;
		case R.id.bt_all_choice:
			// Example: with two files, the first press sets both flags to true and relabels the
			// button, and the second press sets both back to false.
			if(isAllSelect==false){
				bt_all_choice.setText("全不选");
				isAllSelect=true;
				for(int i=0;i<adapter.getAllList().size();i++){
					adapter.getAllList().get(i).setSelect(true);
					//获取到文件路径
					path=adapter.getAllList().get(i).getFilePath();
					// Logs each path as its row is marked.
					Log.i("public", "piblic"+path);
					System.out.println("piblic"+path);
				}
			}else{
				bt_all_choice.setText("全选");
				isAllSelect=false;
				for(int i=0;i<(adapter.getAllList().size());i++){
					adapter.getAllList().get(i).setSelect(false);
				}
			}
			// Redraws the rows so the check state matches the flags just changed.
			adapter.notifyDataSetChanged();
			break;
		case R.id.bt_file_sure:
			
			if(uid!=null){
				//没有文件时提示选择文件
				if(adapter==null){
					// A null path sends uploadFile into its choose-a-file toast, as no list
					// exists.
					uploadFile(null);
					Log.i("public", "piblic--sure"+path);
					System.out.println("piblic--sure"+path);
				}else{
					//单个选中
					for(int i=0;i<adapter.getAllList().size();i++){
						// Only ticked rows are uploaded, each as a separate request with its own
						// dialog.
						if( adapter.getAllList().get(i).isSelect()){
							String path=adapter.getAllList().get(i).getFilePath();
							uploadFile(path);
							Log.i("public", "piblic--单选"+path);
						}
					}
				
					adapter.notifyDataSetChanged();
				}
			}else{

				Toast.makeText(getActivity(), "请登录账号", Toast.LENGTH_SHORT).show();
				
			}
			
			break;
		}
	}

	
	private void uploadFile(String path){
		// A null or empty path takes the toast branch, so such an item gets a prompt instead of a
		// request.
		if (uid!=null&&path!=null&&!path.equals("")) {
			//显示网络请求的dialog
			final ProgressDialog dialog=new ProgressDialog(getActivity());
			dialog.setMessage("文件上传中...");
			dialog.show();

			//获取网络请求
			AsyncHttpClient http=new AsyncHttpClient();
			//封装上传的文件数据
			RequestParams params=new RequestParams();
			//添加上传的文件
			try {
				// If the file cannot be opened, the error is printed and the request still goes
				// out with only uid.
				params.put("txtfn", new File(path));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			//添加上传的参数
			params.put("uid", uid);
			//设置超时时间
			http.setTimeout(6000);
			//发送post请求
			http.post("http://upload-host.example/index.php?app=attach&ac=upload&ts=appyss", params, new AsyncHttpResponseHandler() {
				// Runs once per successful request, so each uploaded file gives its own toast and
				// Config.mFinish call.
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
					//隐藏dialog
					dialog.dismiss();
					// Here the dialog is dismissed before Config.mFinish is called.
					Config.mFinish();
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Covers error statuses and timeouts; the dialog closes but the screen stays,
					// so the user can retry.
					Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}

			});

		}else{
			Toast.makeText(getActivity(), "选择文件", Toast.LENGTH_SHORT).show();
		}
		
	}
	
}
