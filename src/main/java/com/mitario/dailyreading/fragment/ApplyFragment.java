/*
 * Screen for applying to become a reader. It collects book and applicant details, two category
 * choices and an optional square cover image, then posts them all as one multipart form. When the
 * view is built it requests the category JSON, and the handler parses the reply to fill both
 * spinners. The cover goes through a gallery pick or a camera shot, then a 150x150 crop, and the
 * path of the cropped JPEG is kept in pathImage for the upload. The user id is read from shared
 * preferences at the same time and is sent with each upload.
 */
package com.mitario.dailyreading.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.mitario.dailyreading.net.InfoFile;
import com.mitario.dailyreading.net.NetBookKindsSpinner;
import com.mitario.dailyreading.second.fragment.SearchFragment;
import com.mitario.dailyreading.second.fragment.UploaFileFragment;
import com.mitario.dailyreading.util.AudioRecorder;
import com.mitario.dailyreading.util.RecordButton;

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

/**
 * 申请朗读者
 */
public class ApplyFragment extends Fragment implements View.OnClickListener {
    private View view;
    @ViewInject(R.id.bt_apply_back) private ImageButton bt_apply_back;
    @ViewInject(R.id.bt_apply_seash) private ImageButton bt_apply_seash;
    @ViewInject(R.id.bt_apply_icon) private Button bt_apply_icon;
    private Intent intent;
    @ViewInject(R.id.image_apply_icon) private ImageView image_apply_icon;
    @ViewInject(R.id.bt_apply_next) private Button bt_apply_next;
    //注册信息
    @ViewInject(R.id.et_bookname) private EditText et_bookname;//书名
    @ViewInject(R.id.et_actil_old) private EditText et_actil_old;//原文
    @ViewInject(R.id.et_actilauthor) private EditText et_actilAuthor;//原文作者
    @ViewInject(R.id.et_translator) private EditText et_translator ;//译者
    @ViewInject(R.id.et_appler) private EditText et_appler;//申请者
    @ViewInject(R.id.kinds_spinner) private Spinner kinds_spinner;//图书分类
    @ViewInject(R.id.child_spinner) private Spinner child_spinner;//子分类
    @ViewInject(R.id.et_apply_author) private EditText et_apply_author;//作者简介
    @ViewInject(R.id.et_apply_book) private EditText et_apply_book;//文章简介
    @ViewInject(R.id.et_apply_speek) private EditText et_apply_speek;//朗读者简介
    @ViewInject(R.id.bt_ly) private RecordButton bt_ly;
    //分类数据
    private List<Info> list;
    private Info info;
    private BookKindsAdapter adapter;
    private ProgressDialog dialog;
    //后台请求数据
    private AsyncHttpClient client;//网络客户端
    private RequestParams params;//传参数后台
    /**
     * Absolute path of the last cropped cover JPEG. It stays null until a crop result arrives, and
     * while it is null no image is attached to the upload.
     */
    private String pathImage;
    /**
     * Read from the "MineId" preferences in initView. It is null if nothing was stored, and that
     * null is what goes into the form.
     */
    private String uid;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.apply_reader,container,false);
        ViewUtils.inject(this,view);
        initView();
        return view;
    }
    /**
     * bt_apply_file is declared lower in the class, but it is injected with the other annotated
     * fields before this runs.
     */
    private void initView(){
        bt_apply_back.setOnClickListener(this);
        bt_apply_seash.setOnClickListener(this);
        bt_apply_icon.setOnClickListener(this);
        bt_apply_file.setOnClickListener(this);
        bt_apply_next.setOnClickListener(this);
        bt_ly.setAudioRecord(new AudioRecorder());
        //请求图书分类
        NetBookKindsSpinner.doGet("http://www.readingapp.example/index.php?app=task&ac=face&mg=app&actions=categoryAll",handler);
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("MineId", getActivity().MODE_PRIVATE);
        uid=sharedPreferences.getString("MineId",null);//获得用户Id
    }
    /**
     * 上传所要填入的信息
     */
    private void postToData(){
        // The dialog is dismissed only by the upload callbacks below.
        dialog=new ProgressDialog(getActivity());
        dialog.setMessage("上传中请稍后...");
        dialog.show();
        String bookname=et_bookname.getText().toString();
        String bookold=et_actil_old.getText().toString();
        String author=et_actilAuthor.getText().toString();
        String yizhe=et_translator.getText().toString();
        String applyer=et_appler.getText().toString();
        String author_info=et_apply_author.getText().toString();
        String arctil_info=et_apply_book.getText().toString();
        String reader_info=et_apply_speek.getText().toString();
        // Each spinner value is the item id its adapter reports for the current selection, sent as
        // decimal text.
        String ddlbc=String.valueOf(kinds_spinner.getSelectedItemId());
        String ddlbitem=String.valueOf(child_spinner.getSelectedItemId());
        client=new AsyncHttpClient();
        params=new RequestParams();
        params.put("uid",uid);
        params.put("txt_aritle_name",bookname);
        params.put("txt_yaritle_name",bookold);
        params.put("txt_aritle_Author",author);
        params.put("txt_aritle_yizhe",yizhe);
        params.put("txt_aritle_user",applyer);
        params.put("txt_aritle_desc",reader_info);
        params.put("txt_author_desc",author_info);
        params.put("txt_wenzhang_desc",arctil_info);
        params.put("ddlBC",ddlbc);
        params.put("ddlBItem",ddlbitem);
        try {
            // The cover is attached only after a crop has set pathImage. If the file is gone, the
            // exception is logged and the form is sent without it.
            if (pathImage!=null) params.put("txtfm",new File(pathImage));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post("http://www.readingapp.example/index.php?app=user&ac=app_upload",params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // If the fragment has been detached, the callback returns at once and never
                // reaches the dismiss call.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"上传成功",Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"上传失败",Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_apply_back:Config.mFinish();break;
            case R.id.bt_apply_seash:Config.reFragment(getFragmentManager(),new SearchFragment(),this);break;
            case R.id.bt_apply_icon:ShowPickDialog();break;
            case R.id.bt_apply_file:showFileChooser();break;
            // Only the book name and the applicant are required. Every other field may be blank
            // and is sent as empty text. This success toast is shown as soon as the request is
            // started, before either upload callback runs.
            case R.id.bt_apply_next:if (!et_bookname.getText().toString().equals("")&&!et_appler.getText().toString().equals("")){
                                         postToData();
                                         Toast.makeText(getActivity(),"申请朗读者成功",Toast.LENGTH_SHORT).show();
                                     }else {
                                         Toast.makeText(getActivity(),"请填入完整信息",Toast.LENGTH_SHORT).show();
                                     }
                                    break;
        }
    }
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be the raw category JSON text. Order matters here: the first adapter
            // takes the top-level list before addChildKinds reassigns the field, and reassigning
            // the field does not change the list object that adapter already holds.
            String data=(String)msg.obj;
            addDataToSpinner(data);
            adapter=new BookKindsAdapter(getActivity(),list);
            kinds_spinner.setAdapter(adapter);
            addChildKinds(data);
            adapter=new BookKindsAdapter(getActivity(),list);
            child_spinner.setAdapter(adapter);
        }
    };

    /**
     * 提取spinner数据
     * 图书分类
     * @param data
     */
    private void addDataToSpinner(String data) {
        // Expects {"data":[{"ID_BC":…,"BC_Name":…},…]}. Missing keys become 0 and empty text
        // through optInt and optString. If parsing fails, the error is logged and the list keeps
        // the entries added before the failure.
        list=new ArrayList<>();
        try {
            JSONObject object=new JSONObject(data);
            JSONArray kindArray=object.getJSONArray("data");
            for(int i=0;i<kindArray.length();i++){
                info=new Info();
                JSONObject kindObj=kindArray.getJSONObject(i);
                int id=kindObj.optInt("ID_BC");
                info.setId(id);
                info.setTitle(kindObj.optString("BC_Name"));
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提取spinner数据
     * 子分类
     * @param data
     */
    private  void addChildKinds(String data) {
        // Flattens the "item" arrays of all categories into one list, so the child spinner offers
        // every sub-category whatever the top-level choice is. Example: categories with 3 and 2
        // items give 5 entries, and a category with no "item" array adds none.
        list=new ArrayList<>();
        try {
            JSONObject object=new JSONObject(data);
            JSONArray kindArray=object.getJSONArray("data");
            for(int i=0;i<kindArray.length();i++){
                JSONObject kindObj=kindArray.getJSONObject(i);
                JSONArray array=kindObj.optJSONArray("item");
                if (array==null) continue;
                for(int j=0;j<array.length();j++){
                    info=new Info();
                    JSONObject jsonObject=array.optJSONObject(j);
                    String item_id= jsonObject.optString("ID_item");
                    // optString gives empty text when ID_item is absent. In that case the id is
                    // left at whatever value Info starts with.
                    if (!item_id.equals("")){
                        info.setId(jsonObject.optInt("ID_item"));
                    }
                    info.setTitle(jsonObject.optString("Item_Name"));
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 显示选择对话框
     */
    private void ShowPickDialog() {
        // Request code 1 is the gallery pick and 2 is the camera. onActivityResult sends both
        // results on to the crop step.
        new AlertDialog.Builder(getActivity())
                .setTitle("设置头像与封面")
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setType("image/*");// 相片类型
                        startActivityForResult(intent, 1);

                    }
                })
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 2);
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The codes form a chain: results 1 and 2 are turned into a file Uri and passed to the
        // crop, whose result comes back as 3. resultCode is never checked. A null data Intent ends
        // the method without calling super, while a handled result breaks out and does reach
        // super.
        switch (requestCode) {
            case 1:
                if(data!=null){
                    Uri uri = data.getData();
                    // 得到实际路径
                    uri = convertUri(uri);
                    startPhotoZoom(uri);
                    break;
                }
                return;
            case 2:
                if(data!=null){
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // No output Uri was given to the camera, so its bitmap arrives in the
                        // "data" extra and is saved to a file before cropping.
                        Bitmap bm = extras.getParcelable("data");
                        Uri uri = saveBitmap(bm);
                        startPhotoZoom(uri);
                    }
                    break;
                }
                return;
            case 3:
                if(data!=null){
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bm = extras.getParcelable("data");
                        Drawable drawable = new BitmapDrawable(bm);
                        image_apply_icon.setImageDrawable(drawable);//图片上传服务器
                        image_apply_icon.setImageBitmap(bm);
                        FileOutputStream outputStream = null;
                        try {
                            // The crop returns its bitmap inline because startPhotoZoom asks for
                            // return-data. It is written at full JPEG quality to a fixed name in
                            // external storage, so each new crop replaces the previous cover file.
                            pathImage=Environment.getExternalStorageDirectory()+"/avater.jpg";
                            outputStream = new FileOutputStream(Environment.getExternalStorageDirectory()+"/avater.jpg");
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                return;
            default:break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Writes to a fixed file name, so each call overwrites the previous image. Returns null if the
     * file cannot be written. mkdir creates only the last folder level, so the base path must
     * already exist.
     */
    private Uri saveBitmap(Bitmap bm) {
        // 新建文件夹
        Uri uri = null;
        File tmpDir = new File(Config.BASE_PATH
                + "pictue");
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        // 新建文件
        File img = new File(tmpDir.getAbsolutePath() + "/avater.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(img);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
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
     * Decodes the picked image through the content resolver and saves it again with saveBitmap.
     * Returns null if the stream cannot be opened or read.
     */
    private Uri convertUri(Uri uri) {
        Uri uri1 = null;
        InputStream is;
        try {
            // Uri->InputStream
            is = getActivity().getContentResolver().openInputStream(uri);
            // InputStream->Bitmap
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            // 关闭输入流
            is.close();
            // 保存图片
            uri1 = saveBitmap(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri1;
    }
    /**
     * 图片裁剪
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Asks for a square crop scaled to 150x150, with the result bitmap returned inside the
        // Intent. onActivityResult reads it under request code 3.
        intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }
    @ViewInject(R.id.bt_apply_file) private Button bt_apply_file;
    /**
     * A fresh AudioRecorder is used here only to list recordings. Only a null list counts as none,
     * so an empty list still opens the upload screen.
     */
    private void showFileChooser() {
        AudioRecorder recorder=new AudioRecorder();
        List<InfoFile> list=recorder.getFilePath();
        if (list!=null){
            Config.reFragment(getFragmentManager(),new UploaFileFragment(),this);
        }else {
            Toast.makeText(getActivity(),"没有录音文件",Toast.LENGTH_SHORT).show();
        }
    }
}
