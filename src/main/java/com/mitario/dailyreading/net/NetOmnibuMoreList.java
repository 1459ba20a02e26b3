/*
 * Sends a GET request as soon as the object is constructed and asks for one page of entries in the
 * given order, with n set to all. Results come back only through the two nested callback
 * interfaces. When ret is 0, each element of the data array becomes an InfoOmnibuNewList and the
 * list goes to SuccessCallback along with the server's msg. Any other ret passes msg to
 * FailCallback. A JSON error or a transport failure gives FailCallback a fixed Chinese error text
 * instead.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击选集网络请求
 */

public class NetOmnibuMoreList {
    public NetOmnibuMoreList(String page, String order, SuccessCallback successCallback, FailCallback failCallback){
        // The strings after the two callbacks are listed as name, value pairs; page and order are
        // passed through unchanged, so the caller decides their format.
        new NetConnection("http://www.bookvoice.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // getInt throws JSONException when ret is missing or not numeric, so that case
                    // reaches the catch block rather than either branch.
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            // With no success callback the data array is never read, and a ret of
                            // 0 is then reported to nobody.
                            if (successCallback != null) {
                               //存储所有新的选集
                                List<InfoOmnibuNewList> omnNewList = new ArrayList<>();
                                JSONArray omnJsonArray = jsonObj.getJSONArray("data");
                                for(int i = 0 ; i < omnJsonArray.length() ;i++){
                                    JSONObject omnObj = omnJsonArray.getJSONObject(i);
                                    // Every field is read with getString, so one element missing
                                    // any of the eight keys aborts the whole list and the caller
                                    // gets the network-error failure instead of a partial result.
                                    omnNewList.add(new InfoOmnibuNewList(omnObj.getString("fengmian"),omnObj.getString("title"),
                                            omnObj.getString("category"),omnObj.getString("createdate"),
                                            omnObj.getString("ID_JXJ"),omnObj.getString("userid"),omnObj.getString("username"),omnObj.getString("jxjdesc")));
                                }
                                successCallback.onSuccess(jsonObj.getString("msg"),omnNewList);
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
                // A transport failure has no server msg, so a fixed retry prompt is sent instead.
                if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
            }
        },"app","jxj","ac","face","mg","app","actions","tjJx" ,"n" , "all" , "page" , page , "order" , order);
    }

    public interface SuccessCallback {
        void onSuccess(String str, List<InfoOmnibuNewList> omnNewList);
    }

    public interface FailCallback {
        void onFail(String str);
    }
}
