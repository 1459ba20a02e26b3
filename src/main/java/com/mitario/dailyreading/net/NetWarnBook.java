/*
 * Submits a complaint about a book, with the user's id and free-text content, under action
 * "app_jb". Building the object starts the request through NetConnection, and the instance keeps
 * no state. "ret" 0 sends "msg" to SuccessCallBack. Other codes send "msg" to FailCallBack, and
 * JSON or connection errors produce fixed messages.
 */
package com.mitario.dailyreading.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容 : 书籍投诉类
 */

public class NetWarnBook {

    /**
     * content travels as a request value like id and uid, untouched by this class. Null callbacks
     * drop their outcome.
     */
    public NetWarnBook(String id, String uid, String content, final SuccessCallBack successCallBack, final FailCallBack failCallBack) {
        new NetConnection("http://www.readingapp.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            if (successCallBack != null) {
                                successCallBack.onSuccess(jsonObj.getString("msg"));
                            }
                            break;
                        default:
                            if (failCallBack != null) {
                                failCallBack.onFail(jsonObj.getString("msg"));
                            }
                            break;
                    }
                } catch (JSONException e) {
                    // A reply lacking "ret" or "msg" lands here and is reported as a network
                    // error.
                    e.printStackTrace();
                    if (failCallBack != null) {
                        failCallBack.onFail("网络异常");
                    }
                }
            }
        }, new NetConnection.FailCallBack() {
            @Override
            public void onFail() {
                if (failCallBack != null) {
                    // This connection-failure message has no trailing newline.
                    failCallBack.onFail("网络异常，重新连接");
                }
            }
        }, "app", "task", "ac", "app_jb", "id", id, "uid", uid, "content", content);
    }


    public interface SuccessCallBack {
        void onSuccess(String msg);
    }

    public interface FailCallBack {
        void onFail(String msg);
    }
}
