/*
 * Fetches one page of book entries for a single tag and delivers them as InfoBookList objects
 * through the callback interfaces below. Building the object issues the request through
 * NetConnection, and the instance holds nothing afterwards. The tag is chosen by "iid" beside the
 * "page" and "Order" values. A "ret" of 0 yields the list. Any other "ret" forwards the server's
 * "msg" to FailCallback, and bad JSON or a failed connection gives FailCallback a fixed message.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容 : 每个标签的书籍的更多信息
 */

public class NetVoiceBookNewsMoreByTag {

    /**
     * iid, page and order go out as given, with no checks. A null callback just means that outcome
     * is not reported.
     */
    public NetVoiceBookNewsMoreByTag(String page, String order, String iid, final SuccessCallback successCallback, final FailCallback failCallback) {
        new NetConnection("http://www.readingapp.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            if (successCallback != null) {
                                List<InfoBookList> bookList = new ArrayList<>();
                                JSONArray bookJsonArray = jsonObj.getJSONArray("data");
                                // Parsing happens only when successCallback is present. If any
                                // entry lacks one of the six keys, JSONException abandons the
                                // partly built list and FailCallback is called instead, so callers
                                // never receive a partial page.
                                for (int i = 0; i < bookJsonArray.length(); i++) {
                                    JSONObject bookObj = bookJsonArray.getJSONObject(i);
                                    // "fengmian" is stored with the site root prefixed.
                                    bookList.add(new InfoBookList(bookObj.getString("zuozhe"), "http://www.readingapp.example/" + bookObj.getString("fengmian"), bookObj.getString("bookname"), bookObj.getString("mark"), bookObj.getString("ID_YSS"), bookObj.getString("username")));
                                }
                                successCallback.onSuccess(jsonObj.getString("msg"), bookList);
                            }
                            break;
                        default:
                            if (failCallback != null) {
                                failCallback.onFail(jsonObj.getString("msg"));
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (failCallback != null) {
                        failCallback.onFail("网络异常");
                    }
                }
            }
        }, new NetConnection.FailCallBack() {
            @Override
            public void onFail() {
                if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
            }
        }, "app", "task", "ac", "yssfl", "actions", "app", "page", page, "Order", order, "iid", iid);
    }

    public interface SuccessCallback {
        void onSuccess(String msg, List<InfoBookList> bookList);
    }

    /**
     * Receives the server's "msg" when "ret" is nonzero, or a fixed network-error text otherwise.
     * The connection-failure variant ends in a newline.
     */
    public interface FailCallback {
        void onFail(String msg);
    }
}
