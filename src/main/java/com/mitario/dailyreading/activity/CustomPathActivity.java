/*
 * Lets the user name a folder under the DailyReading directory on external storage and passes the
 * chosen path on to SetDownloadActivity. initView seeds buffer and the label with the default path
 * from getSdcardPath. Confirming the new-folder dialog rebuilds buffer from that default plus the
 * typed name. The save click creates the folder if needed and starts SetDownloadActivity with the
 * path in the "fileName" extra, and btClick routes the back, new-folder and save clicks by view
 * id.
 */
package com.mitario.dailyreading.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.util.Tools;

import java.io.File;

public class CustomPathActivity extends AbActivity {
	@ViewInject(R.id.bt_custom_back)
	ImageButton bt_custom_back;
	@ViewInject(R.id.tv_custom_name)
	TextView tv_custom_name;
	@ViewInject(R.id.bt_save)
	Button bt_save;
	@ViewInject(R.id.bt_xinjian)
	Button bt_xj;
	// The root of Config.BASE_PATH, also while the card is not mounted.
	File sdDir = Environment.getExternalStorageDirectory();
	Intent intent;
	/**
	 * Holds the chosen folder path: the shown DailyReading folder until the new-folder dialog is confirmed.
	 */
	StringBuffer buffer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.custom_path_layout);
        Tools.setStatusBarTintResource(this, Tools.getValueOfColorAttrResourceId(this, R.attr.colorPrimary));
		ViewUtils.inject(this);
		initView();
	}

	// 初始化视图控件
	private void initView() {
		buffer = new StringBuffer(getSdcardPath());
		tv_custom_name.setText(getSdcardPath());// 首次进入显示文件路径

	}

	// 点击事件
	public void btClick(View v) {
		switch (v.getId()) {
		case R.id.bt_custom_back:
			finish();
			break;
		case R.id.bt_xinjian:
			showMessageDialog();// 提示框
			break;
		case R.id.bt_save:// 跳转界面，并传值
			// mkdirs also creates any missing parent directories; its return value is ignored, so
			// the path is passed on either way.
			File file = new File(buffer.toString());
			if (!file.exists()) {
				file.mkdirs();
			}
			intent = new Intent(this, SetDownloadActivity.class);
			// SetDownloadActivity reads this value under the same "fileName" key in its initView.
			intent.putExtra("fileName", buffer.toString());
			startActivity(intent);
			break;
		}

	}

	public void showMessageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.xj);
		builder.setTitle("新建文件");
		final View edit_view = this.getLayoutInflater().inflate(
				R.layout.dialog_edittext, null);
		builder.setView(edit_view);
		builder.setNeutralButton("取消", null);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				EditText editText = (EditText) edit_view
						.findViewById(R.id.et_file_name);
				String file_name = editText.getText().toString();
				// The path is rebuilt from the default instead of appended to buffer, so repeated
				// confirms replace the name rather than nest it: typing "a" and then "b" yields
				// .../DailyReading/b, not .../DailyReading/a/b.
				buffer = new StringBuffer(getSdcardPath());
				// An empty name gives a path ending in "/DailyReading/".
				buffer.append("/" + file_name);
				tv_custom_name.setText(buffer.toString());

			}
		});
		builder.create().show();
	}

	// 获得sd卡的路径
	public String getSdcardPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// When storage is not mounted, sdDir keeps its previous value, so a path is still
		// returned.
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir.toString() + "/DailyReading";
	}

}
