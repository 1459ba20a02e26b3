/*
 * Shows the signed-in user's profile (avatar, nickname, sex) from the "mineInfo" preferences and
 * lets the user change the avatar, change the sex, open other screens or log out. An avatar change
 * runs as a chain of activity results. Request 1 (album) or request 2 (camera) is written to a
 * JPEG by saveBitmap, and the resulting Uri goes to the system crop activity (request 3). The
 * 150x150 crop result is then shown, saved to external storage and uploaded with uid. A sex change
 * sends the chosen row index through NetUpdataSex and stores it on success, while logout clears
 * both preference files, resets the views through the handler, broadcasts and finishes.
 */
package com.mitario.dailyreading.second.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.ChioceAdapter;
import com.mitario.dailyreading.bean.Info;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.NetUpdataSex;
import com.mitario.dailyreading.util.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的模块头像
 * 
 */
public class MineInfoFragment extends Fragment implements View.OnClickListener {
	/**
	 * Cached root view: onCreateView inflates, injects and reads uid only while this is null, so a
	 * later call returns the same tree without rebinding.
	 */
	private View view;
	private Intent intent;
	@ViewInject(R.id.bt_mine_back)
	private ImageButton bt_mine_back;// 返回按钮
	@ViewInject(R.id.image_user_icon)
	private CircleImageView image_user_icon;// 用戶名位置图片
	@ViewInject(R.id.bt_mine_serach)
	private ImageButton bt_mine_serach;// 搜索
	@ViewInject(R.id.bt_mine_sex)
	private Button bt_mine_sex;// 性别
	@ViewInject(R.id.mine_bt_next)
	private Button mine_bt_next;// 下一步
	@ViewInject(R.id.bt_mine_exit)
	private Button bt_mine_exit;// 注销
	@ViewInject(R.id.tv_nickname)
	private TextView tv_nickname;// 用戶名

	@ViewInject(R.id.mine_info_my_title)
	private TextView tv_my_title;// 全局标题

	/**
	 * User id from the "MineId" preferences, null when nobody is logged in; used by the sex update
	 * and the avatar upload, and set to null again on logout.
	 */
	private String uid;// uid

	/**
	 * Dialog rows, rebuilt by MyInfo just before each dialog is built; info is only a scratch
	 * holder while filling it.
	 */
	private List<Info> list;
	private Info info;

	/**
	 * Set only when a crop result arrives, then passed to postIconPath as the file to upload.
	 */
	private String pathImage;// 保存头像

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.mine_info_fragment, container,
					false);
			ViewUtils.inject(this, view);// 让xutils注解生效
			initView();
			// Read after initView, so initView itself cannot use uid.
			uid = getActivity().getSharedPreferences("MineId",
					Activity.MODE_PRIVATE).getString("MineId", null);
		}
		return view;
	}

	/**
	 * 初始化
	 */
	private void initView() {
		bt_mine_exit.setOnClickListener(this);
		bt_mine_back.setOnClickListener(this);
		bt_mine_serach.setOnClickListener(this);
		bt_mine_sex.setOnClickListener(this);
		mine_bt_next.setOnClickListener(this);
		image_user_icon.setOnClickListener(this);

		SharedPreferences preferences = getActivity().getSharedPreferences(
				"mineInfo", Activity.MODE_PRIVATE);
		// 用户头像
		String face = preferences.getString("ImageUrl", null);
		// The placeholder drawable is shown until Glide delivers the stored avatar URL's image.
		Glide.with(this).load(face).centerCrop()
				.placeholder(R.drawable.userpicture_default)
				.into(image_user_icon);

		// 用戶名
		String userName = preferences.getString("Username", null);
		tv_nickname.setText(userName);
		// 全局用戶名
		tv_my_title.setText(userName);
		// 性别
		String sex = preferences.getString("Sex", null);
		if (sex != null) {

			// Sex is stored as the decimal text of a row index, e.g. "1" shows 男; any value other
			// than 0–2 leaves the button's layout text unchanged.
			int sexNum = Integer.valueOf(sex);
			switch (sexNum) {
			case 0:
				bt_mine_sex.setText("保密");
				break;
			case 1:
				bt_mine_sex.setText("男");
				break;
			case 2:
				bt_mine_sex.setText("女");
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_mine_back://返回键
			Config.mFinish();// 事件
			break;
		case R.id.bt_mine_serach://搜索
			Config.reFragment(getFragmentManager(), new SearchFragment(), this);// 事件
			break;
		case R.id.image_user_icon: {// 头像
			
			AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
			
			builder1.setTitle("修改头像");
			
			// Fills list with the album row then the camera row, so positions 0 and 1 below match
			// them.
			MyInfo(true);// 资料
			
			builder1.setAdapter(new ChioceAdapter(getActivity(), list),
					new DialogInterface.OnClickListener() {
		 
						@Override
						public void onClick(DialogInterface dialog, int position) {
							switch (position) {
							case 0:// 从相册选一张图片上传
								getImageFromAlbum();
								break;
							case 1:// 拍照再上传
								getImageFromCamera();
								break;

							default:
								break;
							}
						}
					});
			
			builder1.create().show();
		}
			break;
		case R.id.bt_mine_sex:// 性别
		 
			AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
			
			builder2.setTitle("修改性别");
			
			// Fills list with three rows whose positions equal the sex codes used in initView.
			MyInfo(false);  
			
			builder2.setAdapter(new ChioceAdapter(getActivity(), list),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int position) {
							switch (position) {
							case 0:
								bt_mine_sex.setText("保密");
								break;
							case 1:
								bt_mine_sex.setText("男");
								break;
							case 2:
								bt_mine_sex.setText("女");
								break;
							default:
								break;
							}
							// The row position becomes the stored code, e.g. position 2 (女) gives
							// "2". The button text changes before the server answers, but
							// preferences change only on success.
							String sex=  position+"";
							new NetUpdataSex(uid, sex,
									new NetUpdataSex.SuccessCallBack() {
										@SuppressLint("CommitPrefEdits")
										@Override
										public void onSuccess(String msg) {
											// commit writes synchronously, so a later initView
											// reads the new value.
											getActivity().getSharedPreferences("mineInfo", Activity.MODE_PRIVATE)
													.edit().putString("Sex", sex).commit();
											Toast.makeText(getActivity(),
													msg, Toast.LENGTH_SHORT)
													.show();
											
										}
									}, new NetUpdataSex.FailCallBack() {
										@Override
										public void onFail(String msg) {
											Toast.makeText(getActivity(), msg,
													Toast.LENGTH_SHORT).show();
										}
									});

							
							
						}

					});
			
			builder2.create().show();
			
			
			break;
		case R.id.mine_bt_next:// 下一步
			Config.reFragment(getFragmentManager(), new ChangeWordFragment(),
					this);// 事件
			break;
		case R.id.bt_mine_exit:// 注销
			showMessageDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * 请求相机获取图片--拍照
	 */
	private void getImageFromCamera() {
		// Request code 2. Since no output file is given, the camera returns its picture as a
		// bitmap in the "data" extra, which case 2 reads.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 2);
	}

	/**
	 * 调用相册选着图片进行裁剪
	 */
	private void getImageFromAlbum() {
		// Request code 1; the picked image's Uri comes back in the result's data.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType("image/*");
		startActivityForResult(intent, 1);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 and 2 both end in startPhotoZoom, which issues code 3, so every avatar change
		// passes through the crop step before upload.
		switch (requestCode) {

		/**
		 * 相册把图片转成bitmap再转成Uri
		 */
		case 1:
			// No data, e.g. when the user leaves the picker, returns without cropping.
			if (data != null) {
				Uri uri = data.getData();// 打开相册
				/**
				 * 相册
				 */
				Uri fileUri = convertUri(uri);// bitmap转Uri格式
				startPhotoZoom(fileUri);// 裁剪
				break;
			}
			return;

		/**
		 * 调用系统相机把图片转成bitmap在转成Uri
		 */
		case 2:
			if (data != null) {
				/**
				 * 相机
				 */
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bm = extras.getParcelable("data");
					startPhotoZoom(saveBitmap(bm));// 裁剪
				}
				break;
			}
			return;

		/**
		 * 裁剪后保存图片
		 */
		case 3:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bm = extras.getParcelable("data");
					image_user_icon.setImageBitmap(bm); // 显示裁剪后的图片

					try {

						// The cropped bitmap overwrites the same file each time, and that path is
						// what gets uploaded.
						pathImage = Environment.getExternalStorageDirectory()
								+ "/avater.jpg";

						FileOutputStream out = new FileOutputStream(
								Environment.getExternalStorageDirectory()
										+ "/avater.jpg");
						// Quality 85 on a 0–100 scale.
						bm.compress(Bitmap.CompressFormat.JPEG, 85, out);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					// 提交到服务器保存
					postIconPath(pathImage);// 提交服务器
					break;
				}
			}
			return;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存图片
	 * 
	 * @param bm
	 * @return
	 */
	private Uri saveBitmap(Bitmap bm) {
		Uri uri = null;
		// Camera and album images share this folder and one file name, so each new pick replaces
		// the previous one.
		File tmpDir = new File(Config.BASE_PATH + "pictue");
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}

		File img = new File(tmpDir.getAbsolutePath() + "avater.jpg");

		try {

			FileOutputStream fos = new FileOutputStream(img);
			bm.compress(Bitmap.CompressFormat.JPEG, 85, fos);
			fos.flush();
			fos.close();
			// uri stays null when writing fails, and that null is what the caller passes on to the
			// crop step.
			uri = Uri.fromFile(img);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return uri;

	}

	/**
	 * 转换并保存图片为Uri格式
	 * 
	 * @param uri
	 * @return
	 */
	private Uri convertUri(Uri uri) {
		InputStream is = null;
		Uri uri1 = null;
		try {
			is = getActivity().getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			// The decoded bitmap is written through saveBitmap, so album picks end in the same
			// file as camera shots.
			uri1 = saveBitmap(bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uri1;
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// Kept in the intent field, replacing whatever was stored there before.
		intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// Requests a square (aspect 1:1) crop scaled to 150x150. return-data true makes the crop
		// activity put the bitmap in the "data" extra that case 3 reads.
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);

	}

	/**
	 * 提交服务器保存头像
	 */
	private void postIconPath(String picture) {

		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		try {
			// If the file is missing, the exception is printed and the request is still sent
			// without the "face" part.
			params.put("face", new File(picture));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		params.put("uid", uid);

		// Multipart POST carrying the image file as "face" and the user id as "uid".
		client.post("http://www.reading-service.example/index.php?app=user&ac=app_avatar", params, new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Only status 200 shows the success toast; other success codes show
						// nothing.
						if (statusCode == 200) {
							Toast.makeText(getActivity(), "上传成功重新登录",
									Toast.LENGTH_SHORT).show();

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						error.getStackTrace();
						Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT)
								.show();
					}

					 
				});

	}

	/**
	 * Message 1 is posted by the logout button. It clears both preference files, puts the default
	 * icon back, blanks the name and sex, and drops uid.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {

				SharedPreferences sprf = getActivity().getSharedPreferences(
						"MineId", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sprf.edit();
				editor.clear().commit(); // 清除所有数据

				SharedPreferences minesp = getActivity().getSharedPreferences(
						"mineInfo", Activity.MODE_PRIVATE);
				SharedPreferences.Editor minedit = minesp.edit();
				minedit.clear().commit(); // 清除所有数据
				image_user_icon.setImageResource(R.drawable.wode);

				tv_nickname.setText("");
				bt_mine_sex.setText("");

				uid = null;
			}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * 修改资料
	 */

	private void MyInfo(boolean selet) {
		// true builds the two avatar-source rows with icons; false builds the three sex rows with
		// image 0. Row order must match the position switches in onClick.
		if (selet) {
			list = new ArrayList<Info>();
			info = new Info();
			info.setImage(R.drawable.xiangce);
			info.setInfo("相册");
			list.add(info);

			info = new Info();
			info.setImage(R.drawable.xiangji);
			info.setInfo("相机");
			list.add(info);

		} else {
			list = new ArrayList<Info>();
			info = new Info();
			info.setImage(0);
			info.setInfo("保密");
			list.add(info);

			info = new Info();
			info.setImage(0);
			info.setInfo("男");
			list.add(info);

			info = new Info();
			info.setImage(0);
			info.setInfo("女");
			list.add(info);

		}

	}

	/**
	 * 确认提示
	 */
	public void showMessageDialog() {

		// 创建对话框构建器
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// 设置参数
		builder.setMessage("确认注销当前登录").setTitle("提示")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("注销", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 注销
						SharedPreferences sprf = getActivity()
								.getSharedPreferences("MineId",
										Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sprf.edit();
						editor.clear().commit(); // 清除所有数据

						SharedPreferences minesp = getActivity()
								.getSharedPreferences("mineInfo",
										Activity.MODE_PRIVATE);
						SharedPreferences.Editor minedit = minesp.edit();
						minedit.clear().commit(); // 清除所有数据

						handler.sendEmptyMessage(1);
						// 发送广播
						sendBroad();

						Config.mFinish();

					}

				});
		builder.create().show();

	}

	// 动态广播
	private void sendBroad() {
		// Broadcast with only this action and no extras; the receiver is registered elsewhere.
		Intent intent = new Intent("com.mitario.dailyreading.cler.num");
		getActivity().sendBroadcast(intent);
	}

}
