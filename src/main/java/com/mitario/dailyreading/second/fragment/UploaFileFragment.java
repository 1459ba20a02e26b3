/*
 * Lists the files found under the TestRecord folder of Config.BASE_PATH and uploads the ones the
 * user ticks, one POST per file, tagged with the stored user id. onCreateView injects the views,
 * wires the buttons and fills the list through initView and readFile, then reads uid. After that,
 * onClick drives select-all, upload and back. The adapter's list items carry the selection flags
 * that the select-all and confirm branches read and write. The adapter stays null when no files
 * were found, and that case ends in uploadFile's prompt to pick a file.
 */
package com.mitario.dailyreading.second.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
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
import com.mitario.dailyreading.adapter.UploadFileBookAdapter;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

public class UploaFileFragment extends Fragment implements OnClickListener{

	@ViewInject(R.id.bt_upfile_back)
	private ImageButton bt_upfile_back;
	
	@ViewInject(R.id.list_add_file)
	private ListView list_add_file;
	
	@ViewInject(R.id.bt_all_choice)
	private Button bt_all_choice;
	
	@ViewInject(R.id.bt_file_sure)
	private Button bt_file_sure;
	
	/**
	 * Created only in readFile, when storage is mounted and the scan finds at least one file;
	 * otherwise it stays null.
	 */
	private UploadFileBookAdapter adapter;
	
	/**
	 * Toggled by the select-all button: false means the next press marks every item, true means
	 * the next press clears them.
	 */
	boolean isAllSelect=false;
	
	private String path;
	/**
	 * User id from SharedPreferences; null is treated as not logged in and blocks every upload.
	 */
	private String uid;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.upload_file_layout, null);
		ViewUtils.inject(this, view);
		initView(view);
		// Read after initView, so it is not yet set while readFile runs; only onClick and
		// uploadFile use it.
		uid=this.getActivity().getSharedPreferences("MineId", Context.MODE_PRIVATE).getString("MineId", null);
		return view;
	}
	
	
	private void initView(View view) {
		bt_file_sure.setOnClickListener(this);
		bt_upfile_back.setOnClickListener(this);
		bt_all_choice.setOnClickListener(this);
		readFile();
	}
	
	
	private void readFile() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path=Config.BASE_PATH+"TestRecord";
			
			// An empty scan hides the select-all button and shows a toast instead of building an
			// adapter.
			if (FileUtil.scanSDCard(new File(path)).size()>0) {
				bt_all_choice.setVisibility(View.VISIBLE);
				adapter=new UploadFileBookAdapter(getActivity(), FileUtil.scanSDCard(new File(path)));
				list_add_file.setAdapter(adapter);
			}else {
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
			// Example: with three files listed, the first press marks all three and relabels the
			// button, and the second press unmarks them and restores the label.
			if(isAllSelect==false){
				bt_all_choice.setText("全不选");
				isAllSelect=true;
				for(int i=0;i<adapter.getAllList().size();i++){
					adapter.getAllList().get(i).setSelect(true);
					//获取到文件路径
					path=adapter.getAllList().get(i).getFilePath();
				}
			}else{
				bt_all_choice.setText("全选");
				isAllSelect=false;
				for(int i=0;i<adapter.getAllList().size();i++){
					adapter.getAllList().get(i).setSelect(false);
				}
			}
			// Needed so the rows redraw with the changed selection flags.
			adapter.notifyDataSetChanged();
			break;
		case R.id.bt_file_sure:
			
			//判断是否登录
			
			if(uid!=null){
				// No files were listed, so uploadFile gets null and shows its choose-a-file toast.
				if(adapter==null){
					uploadFile(null);
				}else{
					// Each ticked item starts its own upload with its own progress dialog, so two
					// ticked files mean two requests running at once.
					for(int i=0;i<adapter.getAllList().size();i++){
						if( adapter.getAllList().get(i).isSelect()){
							String path=adapter.getAllList().get(i).getFilePath();
							uploadFile(path);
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
		if (uid!=null&&path!=null) {
			//显示网络请求的dialog
			final ProgressDialog dialog=new ProgressDialog(getActivity());
			dialog.setMessage("文件上传中...");
			dialog.show();
			AsyncHttpClient http=new AsyncHttpClient();
			//封装上传的文件数据
			RequestParams params=new RequestParams();
			//添加上传的文件
			try {
				// If the file cannot be opened, the exception is only printed and the request is
				// still sent carrying just uid.
				params.put("txtfn", new File(path));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			Log.i("wenjianlujin", "文件路径:"+path);
			//添加上传的参数
			params.put("uid", uid);
			//设置超时时间
			http.setTimeout(6000);
			//发送post请求
			http.post("http://upload-host.example/index.php?app=attach&ac=upload&ts=appyss", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Called once per successful request, so several ticked files give several
					// toasts and several Config.mFinish calls.
					Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
					Config.mFinish();
					//隐藏dialog
					dialog.dismiss();
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Covers error statuses and timeouts; the dialog closes and the screen stays
					// as it was, so the user can press confirm again.
					Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
				
			});
		}else{
			Toast toast=Toast.makeText(getActivity(), "选择文件", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}
	
}
