/*
 * Asks the server for a vote count tied to one user and one book and reports it as a string. The
 * constructor sends useId and bookId with a GET through NetConnection. On "ret" 0 the count is
 * read from the "data" object; otherwise the server's "msg" goes to FailCallBack. Malformed JSON
 * and transport failures also end in FailCallBack.
 */
package com.mitario.dailyreading.net;

import org.json.JSONException;
import org.json.JSONObject;

public class NetIsVote {
    public interface SuccessCallBack {
        void onSuccess(String msg, String count);
    }

    public interface FailCallBack {
        void onFail(String msg);
    }

    public NetIsVote(String useId, String bookId, final SuccessCallBack successCallBack, final FailCallBack
            failCallBack) {
        new NetConnection("http://www.reading-service.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            if (successCallBack != null) {
                                // optString yields an empty string when "isTPCount" is absent, so
                                // a missing count still counts as success. A missing "data"
                                // object, by contrast, throws and is reported as a failure.
                                String isTPCount = jsonObj.getJSONObject("data").optString("isTPCount");
                                successCallBack.onSuccess(jsonObj.getString("msg"), isTPCount);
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
        }, "app", "user", "ac", "face", "actions", "isTPCount", "mg", "app", "userid", useId, "id", bookId);
    }
}
