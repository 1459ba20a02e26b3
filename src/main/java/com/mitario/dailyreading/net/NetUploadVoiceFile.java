/*
 * Posts a user id and a file path to the upload endpoint from the constructor and logs the raw
 * reply under the file_upload tag. On ret 0 it requires data.txtfn in the reply, prints that
 * value, and then reports only msg to SuccessCallBack. A nonzero ret forwards msg, and a JSON or
 * transport error sends a fixed message.
 */
package com.mitario.dailyreading.net;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传用户声音网络请求
 */

public class NetUploadVoiceFile {
    public NetUploadVoiceFile(String uid, String path, SuccessCallBack successCallBack, FailCallBack failCallBack) {
        // The upload selectors are part of the endpoint string, so only the uid and txtfn pairs
        // follow as parameters.
        new NetConnection("http://www.bookvoice.example/index.php?app=attach&ac=upload&ts=appyss", HttpMothed.POST, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("file_upload",result);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // ret is read first; a reply without it goes straight to the catch block.
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            if (successCallBack != null) {
                                // getJSONObject and getString both throw if data or txtfn is
                                // missing, so a ret-0 reply without them is reported as a network
                                // error.
                                JSONObject bookObj = jsonObj.getJSONObject("data");
                                String path = bookObj.getString("txtfn");
                                System.out.println(path);
                                // The returned txtfn is not passed on; the caller receives only
                                // msg.
                                successCallBack.onSuccess(jsonObj.getString("msg"));
                            }
                            break;

                        default:
                            if(failCallBack!=null){
                                failCallBack.onFail(jsonObj.getString("msg"));
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(failCallBack!=null){
                        failCallBack.onFail("网络异常");
                    }
                }
            }
        }, new NetConnection.FailCallBack() {
            @Override
            public void onFail() {
                if(failCallBack!=null){
                    // A transport failure carries no reason, so the caller gets the fixed retry
                    // prompt.
                    failCallBack.onFail("网络异常，重新连接\n");
                }
            }
        },"uid",uid,"txtfn",path);
    }

    public interface SuccessCallBack {
        void onSuccess(String str);
    }
    public interface FailCallBack {
        void onFail(String str);
    }
}
