/*
 * Sends a message from one user id to another as a GET request built in the constructor, with uid,
 * to_uid and content as pairs. Success means ret is 0, and only the server's msg is returned to
 * SuccessCallBack. Any other ret forwards msg to FailCallBack, and an unparseable reply or a
 * transport error reports a fixed text.
 */
package com.mitario.dailyreading.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信品读师的网络请求类
 */

public class NetSendToReader {

    public NetSendToReader(String uid, String to_uid, String content, SuccessCallBack successCallBack, FailCallBack failCallBack) {
        // content travels as a GET parameter, so its length is limited by what the transport and
        // server accept in a query.
        new NetConnection("http://www.bookvoice.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // Any nonzero ret counts as failure; a missing ret throws and is handled by
                    // the catch block.
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            if (successCallBack != null) {
                                // No data field is read, so the reply needs only ret and msg to
                                // succeed.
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
                    // Transport failure has no reason text, so the fixed retry prompt is used.
                    failCallBack.onFail("网络异常，重新连接\n");
                }
            }
        },"app","user","ac","app_msg","uid" , uid,"to_uid" , to_uid,"content" , content);
    }

    public interface SuccessCallBack {
        void onSuccess(String str);
    }
    public interface FailCallBack {
        void onFail(String str);
    }
}
