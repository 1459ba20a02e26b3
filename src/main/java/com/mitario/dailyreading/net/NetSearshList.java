/*
 * Searches by keyword and page with a POST. The app and ac selectors are part of the endpoint
 * string, so only kw and page follow as pairs. On ret 0, each data element becomes an
 * InfoBookList, and the caller receives msg, the raw JSONArray and the parsed list together. Other
 * ret values forward msg to FailCallback, and parse or transport errors send a fixed error text.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索网络请求
 */

public class NetSearshList {
    public NetSearshList(String bookname, String page,SuccessCallback successCallback, FailCallback failCallback){
        new NetConnection("http://www.bookvoice.example/index.php?app=search&ac=app_s", HttpMothed.POST, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                // The raw response body is printed to standard output before it is parsed.
                System.out.println(result);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // A reply with no numeric ret throws JSONException, and the caller sees the
                    // generic error.
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            if (successCallback != null) {
                                List<InfoBookList> booklist = new ArrayList<>();
                                JSONArray array = jsonObj.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    // optString yields an empty string for a missing zuozhe,
                                    // bookname or ID_YSS, so incomplete results still appear in
                                    // the list instead of failing the search.
                                    booklist.add(new InfoBookList(jsonObject.optString("zuozhe"), jsonObject.optString("bookname"), jsonObject.optString("ID_YSS")));
                                }
                                // The untouched array is passed along with the list, so the caller
                                // can read any field the list omits.
                                successCallback.onSuccess(jsonObj.getString("msg"), array,booklist);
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
                // No server reason exists for transport errors, so a fixed retry prompt is
                // reported.
                if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
            }
        },"kw" , bookname, "page", page);
    }

    public interface SuccessCallback {
        void onSuccess(String str, JSONArray array, List<InfoBookList> bookList);
    }

    public interface FailCallback {
        void onFail(String str);
    }
}
