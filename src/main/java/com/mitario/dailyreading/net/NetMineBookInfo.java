/*
 * Fetches the list of books tied to one user id and returns each as an InfoMineCommon. The
 * constructor sends uid with a GET through NetConnection. Its success callback converts every
 * "data" element when "ret" is 0 and hands the server's "msg" to FailCallback otherwise. Parse
 * errors and transport failures are reported through FailCallback with fixed texts, and nothing is
 * parsed when SuccessCallback is null.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetMineBookInfo {
    public interface SuccessCallback {
        void onSuccess(String msg, List<InfoMineCommon> bookList);
    }

    public interface FailCallback {
        void onFail(String msg);
    }

    public NetMineBookInfo(String uid, final SuccessCallback successCallback, final FailCallback failCallback) {
        new NetConnection("http://www.reading-service.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            if (successCallback != null) {
                                List<InfoMineCommon> bookList = new ArrayList<>();
                                JSONArray bookJsonArray = jsonObj.getJSONArray("data");
                                for (int i = 0; i < bookJsonArray.length(); i++) {
                                    JSONObject bookObj = bookJsonArray.getJSONObject(i);
                                    // The three-argument InfoMineCommon gets bookname, zuozhe and
                                    // ID_YSS in that order. Any missing key throws, which drops
                                    // the whole list in favour of the generic failure message.
                                    bookList.add(new InfoMineCommon(bookObj.getString("bookname"), bookObj.getString
                                            ("zuozhe"), bookObj.getString("ID_YSS")));
                                }
                                successCallback.onSuccess(jsonObj.getString("msg"), bookList);
                            }
                            break;
                        default:
                            if (failCallback != null) failCallback.onFail(jsonObj.getString("msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (failCallback != null) failCallback.onFail("网络异常");
                }
            }
        }, new NetConnection.FailCallBack() {
            @Override
            public void onFail() {
                if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
            }
        }, "app", "task", "ac", "app_del", "ts", "list", "uid", uid);
    }
}
