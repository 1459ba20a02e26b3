/*
 * Collects the details of a voice book, lets the user pick one picture, and posts the form with
 * that picture to the server. At start it requests the category list, and the handler parses the
 * same JSON twice: once for the top-level categories and once for all their child items, filling
 * the two spinners. A picture comes from the gallery or the camera, is saved to a local file and
 * sent to a crop activity. The 150x150 crop result is shown in both image views and written to a
 * JPEG, whose path picPath keeps for the upload. The next button checks and posts the form, then
 * replaces this fragment with the file upload screen.
 */
package com.mitario.dailyreading.second.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.BookKindsAdapter;
import com.mitario.dailyreading.bean.Info;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.NetBookKindsSpinner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicVoiceBookFragment extends Fragment implements OnClickListener, OnCheckedChangeListener {
	@ViewInject(R.id.spinner_kind)
	private Spinner spinner_kind;
	@ViewInject(R.id.spinner_chid_kind)
	private Spinner spinner_chid_kind;
	@ViewInject(R.id.spinner_state)
	private Spinner spinner_state;
	@ViewInject(R.id.bt_next_public)
	private Button bt_next_public;
	@ViewInject(R.id.bt_public_back)
	private ImageButton bt_public_back;
	@ViewInject(R.id.bt_public_serach)
	private ImageButton bt_public_serach;
	@ViewInject(R.id.bt_choice_cover)
	private Button bt_choice_cover;
	@ViewInject(R.id.image_cover)
	private ImageView image_cover;
	@ViewInject(R.id.bt_choice_icon)
	private Button bt_choice_icon;
	@ViewInject(R.id.image_icon)
	private ImageView image_icon;
	@ViewInject(R.id.rgroup_cost)
	private RadioGroup rgroup_cost;
	@ViewInject(R.id.et_books_name)
	private EditText et_books_name;
	@ViewInject(R.id.et_author)
	private EditText et_author;
	@ViewInject(R.id.et_reader)
	private EditText et_reader;
	@ViewInject(R.id.et_author_info)
	private EditText et_author_info;
	@ViewInject(R.id.et_book_info)
	private EditText et_book_info;
	@ViewInject(R.id.et_speek)
	private EditText et_speek;
	@ViewInject(R.id.bt_retrieval)
	Button bt_retrieval;

	/**
	 * Reassigned for each spinner, so after the handler runs it holds the child-kind adapter.
	 */
	private BookKindsAdapter adapter;

	/**
	 * Scratch list that addDataToSpinner and addChildKinds each replace with a fresh ArrayList, so
	 * it only holds the most recent parse.
	 */
	private List<Info> list;
	private Info info;
	private View view = null;
	/**
	 * Path of the last cropped JPEG. It stays null until a crop result arrives, and while it is
	 * null the form is posted without pictures.
	 */
	private String picPath;
	Uri fileUri;
	Uri uri_;
	Bitmap bm;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			String data = (String) msg.obj;

			// msg.obj is cast to String, so the sender must pass the category response body as
			// text. Order matters: each parse assigns a new list to the field, so each adapter is
			// built right after its own parse.
			addDataToSpinner(data);
			adapter = new BookKindsAdapter(getActivity(), list);
			spinner_kind.setAdapter(adapter);
			addChildKinds(data);
			adapter = new BookKindsAdapter(getActivity(), list);
			spinner_chid_kind.setAdapter(adapter);
		}
	};
	private String uid;
	String free, ten;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.public_voice_book, container, false);
		ViewUtils.inject(this, view);

		initView();
		return view;
	}

	private void initView() {
		bt_next_public.setOnClickListener(this);
		bt_public_back.setOnClickListener(this);
		bt_public_serach.setOnClickListener(this);
		rgroup_cost.setOnCheckedChangeListener(this);
		bt_choice_cover.setOnClickListener(this);
		bt_choice_icon.setOnClickListener(this);
		bt_retrieval.setOnClickListener(this);
		// 获得书的种类
		NetBookKindsSpinner.doGet("http://www.reading.example/index.php?app=task&ac=face&mg=app&actions=categoryAll",
				handler);

		// Null when nothing has been stored under MineId.
		uid = getActivity().getSharedPreferences("MineId", getActivity().MODE_PRIVATE).getString("MineId", null);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_public_back:
			Config.mFinish();
			break;
		case R.id.bt_public_serach:
			Config.reFragment(getFragmentManager(), new SearchFragment(), this);
			break;
		// Both picture buttons open the same dialog, and the crop result fills both image views,
		// so cover and icon get the same picture.
		case R.id.bt_choice_icon:
			ShowPickDialog();
			break;
		case R.id.bt_choice_cover:

			ShowPickDialog();

			break;

		case R.id.bt_next_public:
			// publicerWriteMsg returns true as soon as the post is queued, so the navigation does
			// not wait for the upload result.
			if (publicerWriteMsg()) {
				Config.reFragment(getFragmentManager(), new UploaPublicFileFragment(), this);
			}
			break;
		}
	}

	private boolean publicerWriteMsg() {
		String book_name = et_books_name.getText().toString();
		String author = et_author.getText().toString();
		String et_read = et_reader.getText().toString();
		String author_info = et_author_info.getText().toString();
		String book_info = et_book_info.getText().toString();
		String read_speek = et_speek.getText().toString();
		// Spinner positions start at zero and the server state starts at 1: the first entry sends
		// "1", the third sends "3".
		String state = String.valueOf(spinner_state.getSelectedItemPosition() + 1);
		String ddlbc = String.valueOf(spinner_kind.getSelectedItemId());
		String ddlbitem = String.valueOf(spinner_chid_kind.getSelectedItemId());

		// Only book name, author and reader are required; the two descriptions and the reader's
		// words may be empty.
		if (book_name.equals("") || author.equals("") || et_read.equals("")) {
			Toast.makeText(getActivity(), "请填入完整信息", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("txtbookname", book_name);
			params.put("txtwriter", author);
			params.put("ddlBC", ddlbc);
			params.put("ddlBItem", ddlbitem);
			params.put("ddlState", state);
			params.put("txtusername", et_read);
			params.put("txtWriterdesc", author_info);
			params.put("txtbookdesc", book_info);
			params.put("txtWriterword", read_speek);
			// Sends the label that onCheckedChanged stored: rb_ten sends ten, and any other
			// selection sends free.
			params.put("cost", rgroup_cost.getCheckedRadioButtonId() == R.id.rb_ten ? ten : free);
			try {
				// no picture chosen yet: send the form without files
				if (picPath != null) {
					// The same cropped file goes under both upload keys. If the file no longer
					// exists, RequestParams throws FileNotFoundException and the form is posted
					// without files.
					params.put("yssauthorfm", new File(picPath));
					params.put("fengmian", new File(picPath));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// The callbacks only show a toast; the method has already returned true by then.
			client.post("http://www.reading.example/index.php?app=task&ac=app_post", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_LONG).show();
						}

					});

		}
		return true;
	}

	/**
	 * Builds one Info per entry of the data array, taking the id from ID_BC and the title from
	 * BC_Name. On a JSON error the list keeps the entries parsed so far.
	 */
	private void addDataToSpinner(String data) {
		list = new ArrayList<>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(data);
			JSONArray kindArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < kindArray.length(); i++) {
				info = new Info();
				JSONObject kindObj = kindArray.getJSONObject(i);
				int id = Integer.parseInt(kindObj.optString("ID_BC"));
				info.setId(id);
				info.setTitle(kindObj.optString("BC_Name"));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Flattens the item arrays of every category into one list, so the child spinner lists the
	 * items of all categories, not only the selected one. For example, categories with 2 and 3
	 * items give 5 entries.
	 */
	private void addChildKinds(String data) {
		list = new ArrayList<>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(data);
			JSONArray kindArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < kindArray.length(); i++) {
				JSONArray array = kindArray.getJSONObject(i).optJSONArray("item");
				for (int j = 0; j < array.length(); j++) {
					info = new Info();
					JSONObject object = array.optJSONObject(j);
					String item_id = object.optString("ID_item");
					// An empty or missing ID_item leaves the id unset, but the title is still
					// added.
					if (!item_id.equals("")) {
						info.setId(Integer.parseInt(item_id));
					}
					info.setTitle(object.optString("Item_Name"));
					list.add(info);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The negative button opens the gallery (request 1) and the positive button opens the camera
	 * (request 2); both results end in startPhotoZoom.
	 */
	private void ShowPickDialog() {
		new AlertDialog.Builder(getActivity()).setTitle("设置头像与封面").setNegativeButton("相册",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						startActivityForResult(intent, 1);
					}
				}).setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, 2);
					}
				}).show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 1 and 2 lead to a crop (request 3), and that crop result produces the upload
		// file. A break reaches super.onActivityResult and a return skips it, so results with null
		// data return early. Unknown request codes go to super.
		switch (requestCode) {
		case 1:
			if (data != null) {
				Uri uri = data.getData();
				// The gallery image is decoded and copied to a local PNG first, and the crop works
				// on the file Uri of that copy.
				fileUri = convertUri(uri);
				startPhotoZoom(fileUri);
				break;
			}
			return;
		case 2:

			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {

					// A camera result without an output Uri carries only a small bitmap in the
					// data extra. It is saved so that the crop gets a file Uri.
					Bitmap bm = extras.getParcelable("data");
					uri_ = saveBitmap(bm);
					startPhotoZoom(uri_);
				}
				break;
			}
			return;
		case 3:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					bm = extras.getParcelable("data");
					image_cover.setImageBitmap(bm);
					image_icon.setImageBitmap(bm);
					FileOutputStream out;

					try {
						// picPath is set before the stream opens, so it points at this path even
						// if writing fails. The JPEG is written at quality 85.
						picPath = Environment.getExternalStorageDirectory() + "/avater.jpg";
						out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/avater.jpg");
						bm.compress(Bitmap.CompressFormat.JPEG, 85, out);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					break;
				}
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Writes the bitmap as a PNG and returns its file Uri, or null when the file cannot be opened
	 * or written.
	 */
	private Uri saveBitmap(Bitmap bm) {
		File tmpDir = new File(Config.BASE_PATH + "pictue");
		if (!tmpDir.exists()) {
			tmpDir.mkdir();
		}
		File img = new File(tmpDir.getAbsolutePath() + "avater.png");
		Uri uri = null;

		try {
			FileOutputStream fos = new FileOutputStream(img);
			bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
			fos.flush();
			fos.close();
			uri = Uri.fromFile(img);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uri;
	}

	/**
	 * Returns null when the stream cannot be opened, and that null is then passed to
	 * startPhotoZoom.
	 */
	private Uri convertUri(Uri uri) {
		InputStream is = null;
		Uri uri1 = null;
		try {
			is = getActivity().getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			uri1 = saveBitmap(bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uri1;

	}

	/**
	 * Asks for a square crop scaled to 150x150, with the bitmap returned in the data extra, which
	 * request 3 in onActivityResult reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_free:
			free = "免费";
			break;
		case R.id.rb_ten:
			ten = "十元";
			break;
		}

	}
}
