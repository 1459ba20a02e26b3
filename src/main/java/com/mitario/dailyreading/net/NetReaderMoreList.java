/*
 * Fetches a fixed list of users by sending a GET request with nnum set to all, so the constructor
 * takes no query input and needs only the callbacks. On ret 0, each data element supplies face,
 * user_id and username to a new InfoReaderList, and the list goes to SuccessCallback with msg. A
 * nonzero ret forwards msg to FailCallback, and a parse or transport error sends a fixed error
 * string.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精彩品读更多网络请求类
 */

public class NetReaderMoreList {
    public NetReaderMoreList(SuccessCallback successCallback, FailCallback failCallback){
        // All query values are constants, so every call requests the same data and never pages.
        new NetConnection("http://www.bookvoice.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // A reply without a numeric ret throws and falls into the catch block.
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            // With no success callback registered, the reply is discarded after
                            // ret is checked.
                            if (successCallback != null) {
                                //存储所有品读师信息
                                List<InfoReaderList> readerList = new ArrayList<>();
                            JSONArray readerJsonArray = jsonObj.getJSONArray("data");
                            for(int i = 0 ; i < readerJsonArray.length() ;i++){
                                JSONObject readerObj = readerJsonArray.getJSONObject(i);
                                // A missing face, user_id or username throws JSONException, so the
                                // whole list is lost and FailCallback receives the generic text.
                                readerList.add(new InfoReaderList(readerObj.getString("face"),readerObj.getString("user_id"),readerObj.getString("username")));
                            }
                                successCallback.onSuccess(jsonObj.getString("msg"),readerList);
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
                // Transport failures give no detail, so a fixed retry prompt is sent.
                if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
            }
        },"app","home","ac","face","mg","recommend","actions","news","nnum" , "all");
    }

    public interface SuccessCallback {
        void onSuccess(String str, List<InfoReaderList> readerList);
    }

    public interface FailCallback {
        void onFail(String str);
    }
}
