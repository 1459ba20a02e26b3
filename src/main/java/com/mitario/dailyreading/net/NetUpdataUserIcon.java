/*
 * Updates a user's avatar by sending the face value and uid as a GET request from the constructor.
 * A ret of 0 returns msg through SuccessCallBack and nothing else. Other ret values send msg to
 * FailCallBack, and parse or transport errors send a fixed string.
 */
package com.mitario.dailyreading.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新用户头像网络请求类
 */

public class NetUpdataUserIcon {

    public NetUpdataUserIcon(String face, String uid, SuccessCallBack successCallBack, FailCallBack failCallBack) {
        // face and uid are sent unchanged after the app user and ac app_avatar pairs, so face must
        // already be in the form the server stores.
        new NetConnection("http://www.bookvoice.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // A missing or non-numeric ret raises JSONException and ends in the generic
                    // error branch.
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            if (successCallBack != null) {
                                // Only msg is read, so the reply's data, if any, is ignored.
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
                    // A fixed retry prompt is used because the transport callback supplies no
                    // reason.
                    failCallBack.onFail("网络异常，重新连接\n");
                }
            }
        },"app","user","ac","app_avatar","face" , face,"uid" , uid);
    }

    public interface SuccessCallBack {
        void onSuccess(String str);
    }
    public interface FailCallBack {
        void onFail(String str);
    }
}
