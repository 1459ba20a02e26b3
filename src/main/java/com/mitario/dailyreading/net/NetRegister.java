/*
 * Registers an account by POSTing the email, both password entries, and a username in the
 * constructor. On ret 0, the uid inside the data object is wrapped in an InfoMine and handed to
 * SuccessCallBack with msg. Another ret passes msg to FailCallBack, and a parse or transport error
 * passes a fixed error string.
 */
package com.mitario.dailyreading.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册网络请求
 */

public class NetRegister {

    public NetRegister(String email, String pwd, String repwd, String username, SuccessCallBack successCallBack, FailCallBack failCallBack) {
        // POST is used here, and the four caller values follow the app user and ac app_register
        // pairs.
        new NetConnection("http://www.bookvoice.example/index.php", HttpMothed.POST, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // The server's ret decides the branch, so both passwords are sent unchecked
                    // and any mismatch must be reported by the server.
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            if (successCallBack != null) {
                                // optJSONObject returns null rather than throwing when data is
                                // absent or is not an object.
                                JSONObject bookObj = jsonObj.optJSONObject("data");
                                // A missing uid inside data throws JSONException, and the
                                // registration is then reported as a network error.
                                InfoMine mineInfo = new InfoMine(bookObj.getString("uid"));
                                successCallBack.onSuccess(jsonObj.getString("msg"), mineInfo);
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
                    // A transport failure gives no server message, so this fixed retry text stands
                    // in.
                    failCallBack.onFail("网络异常，重新连接\n");
                }
            }
        },"app","user","ac","app_register","email" , email,"pwd" , pwd,"repwd" , repwd,"username" , username);
    }

    public interface SuccessCallBack {
        void onSuccess(String str, InfoMine mineInfo);
    }
    public interface FailCallBack {
        void onFail(String str);
    }
}
