/*
 * Sends a vote for a book by a user under action "APP_LDZ_TP" and reports only the server's
 * message back. Building the object fires the request through NetConnection, and nothing is
 * stored. "ret" 0 calls SuccessCallBack with "msg". Any other code passes "msg" to FailCallBack,
 * and JSON errors or connection failures give FailCallBack fixed messages.
 */
package com.mitario.dailyreading.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容 : 投票类
 */

public class NetVoiceVote {

    /**
     * useId, bookId and fid are sent as "userid", "id" and "fid". Null callbacks are skipped.
     */
    public NetVoiceVote(String useId, String bookId, String fid, final SuccessCallBack successCallBack, final FailCallBack failCallBack) {
        new NetConnection("http://www.readingapp.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                // The raw response is written to standard output before parsing, whatever its
                // content.
                System.out.println(result);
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
                    // A response without an integer "ret" or without "msg" ends here. No success
                    // is reported even if the vote was recorded.
                    e.printStackTrace();
                    if (failCallBack != null) {
                        failCallBack.onFail("网路异常");
                    }
                }
            }
        }, new NetConnection.FailCallBack() {
            @Override
            public void onFail() {
                if (failCallBack != null) {
                    failCallBack.onFail("网络异常，重新连接\n");
                }
            }
        }, "app", "user", "ac", "APP_LDZ_TP", "userid", useId, "id", bookId, "fid", fid);
    }


    public interface SuccessCallBack {
        void onSuccess(String msg);
    }

    /**
     * Receives the server's "msg", or one of two fixed texts for parse and connection failures.
     */
    public interface FailCallBack {
        void onFail(String msg);
    }
}
