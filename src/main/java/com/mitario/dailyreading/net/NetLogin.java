/*
 * Logs a user in with email and password and returns the account as an InfoMine. The request goes
 * through NetConnection with POST, unlike the GET lookups elsewhere in this package. Its success
 * callback reads "ret", builds the account from "data" when it is 0, and otherwise forwards the
 * server's "msg" to FailCallBack. JSON errors and transport failures reach FailCallBack with fixed
 * messages.
 */
package com.mitario.dailyreading.net;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NetLogin {
    public interface SuccessCallBack {
        void onSuccess(String msg, InfoMine mineInfo);
    }


    public interface FailCallBack {
        void onFail(String msg);
    }

    public NetLogin(String email, String password, final SuccessCallBack successCallBack, final FailCallBack failCallBack) {
        new NetConnection("http://www.reading-service.example/index.php", HttpMothed.POST, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                // The response carries the auto-login token, so it is not logged
                Log.i("result====login", "////////");
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            if (successCallBack != null) {
                                // Each account field is read with getString, so a missing userid,
                                // email, autologin, username or face throws JSONException. The
                                // login is then reported as failed rather than returning a partial
                                // account.
                                JSONObject bookObj = jsonObj.optJSONObject("data");
                                InfoMine mineInfo = new InfoMine(bookObj.getString("userid"), bookObj.getString
                                        ("email"), bookObj.getString("autologin"), bookObj.getString("username"),
                                        bookObj.getString("face"));
                                successCallBack.onSuccess(jsonObj.getString("msg"), mineInfo);
                            }
                            break;
                        default:
                            if (failCallBack != null) failCallBack.onFail(jsonObj.getString("msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (failCallBack != null) failCallBack.onFail("网络异常");
                }
            }
        }, new NetConnection.FailCallBack() {
            @Override
            public void onFail() {
                if (failCallBack != null) failCallBack.onFail("网络异常，重新连接\n");
            }
        }, "app", "user", "ac", "app_login", "email", email, "pwd", password);
    }
}
