/*
 * Fetches one voice-test detail record for an id and uid pair and hands it to SuccessCallback as
 * an InfoTestVoiceDetail. Building the object sends the request through NetConnection, and no
 * state is kept. Unlike the list requests, "data" here is a single object. A nonzero "ret"
 * forwards "msg" to FailCallback, while bad JSON or a dropped connection sends a fixed message.
 */
package com.mitario.dailyreading.net;

import org.json.JSONException;
import org.json.JSONObject;

public class NetVoiceTestDetail {

    /**
     * id and uid are passed unchanged as the "id" and "uid" values. A null callback silences that
     * outcome.
     */
    public NetVoiceTestDetail(String id, String uid ,final  SuccessCallback successCallback, final FailCallback failCallback) {
        new NetConnection("http://www.readingapp.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            if(successCallback!=null){
                                JSONObject bookObj = jsonObj.getJSONObject("data");
                                // The first field joins "bcname" and "biname" with a slash, so "A"
                                // and "B" become "A/B". The four counts and "total_score" stay
                                // strings without numeric parsing. Any missing key throws and
                                // routes to FailCallback.
                                InfoTestVoiceDetail textVoiceDetailInfo = new InfoTestVoiceDetail(bookObj.getString("bcname")+ "/" +bookObj.getString("biname"),bookObj.getString("vote_count"),bookObj.getString("t_count"),bookObj.getString("ut_count"),bookObj.getString("total_score"));
                                successCallback.onSuccess(jsonObj.getString("msg"),textVoiceDetailInfo);
                            }
                            break;
                        default:
                            if(failCallback!=null){
                                failCallback.onFail(jsonObj.getString("msg"));
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(failCallback!=null){
                        failCallback.onFail("网络异常");
                    }
                }
            }
        }, new NetConnection.FailCallBack() {
            @Override
            public void onFail() {
                if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
            }
        }, "app", "user", "ac", "app_sydetails", "id", id,"uid", uid);
    }
    public interface SuccessCallback {
        void onSuccess(String msg, InfoTestVoiceDetail detailInfo);
    }
    /**
     * Receives the server's "msg", or a fixed network-error text whose connection-failure form
     * ends in a newline.
     */
    public interface FailCallback {
        void onFail(String msg);
    }
}
