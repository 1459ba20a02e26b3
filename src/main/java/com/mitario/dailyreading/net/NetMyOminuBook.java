/*
 * Loads one page of a user's jxj entries with full details and returns them as InfoMineCommon
 * objects. uid and page are sent with GET through NetConnection. When "ret" is 0, every "data"
 * element is converted; otherwise the server's "msg" goes to FailCallback. JSON errors and
 * transport failures reach FailCallback with fixed messages.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetMyOminuBook {
    public interface SuccessCallback {
        void onSuccess(String msg, List<InfoMineCommon> list);

    }

    public interface FailCallback {
        void onFail(String msg);
    }

    public NetMyOminuBook(String uid,String page, final SuccessCallback successCallback, final FailCallback failCallback) {
        new NetConnection("http://www.reading-service.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            if (successCallback != null) {
                                List<InfoMineCommon> list = new ArrayList<>();
                                JSONArray bookJsonArray = jsonObj.getJSONArray("data");
                                for (int i = 0; i < bookJsonArray.length(); i++) {
                                    JSONObject bookObj = bookJsonArray.getJSONObject(i);
                                    // The "fengmian" value is treated as a path under the site
                                    // root, which is prefixed to it, so a value of "up/a.jpg"
                                    // becomes the root followed by "up/a.jpg". The remaining seven
                                    // keys are read with getString, and any missing one aborts the
                                    // whole page.
                                    list.add(new InfoMineCommon("http://www.reading-service.example/" + bookObj.getString("fengmian"), bookObj.getString("title"), bookObj.getString("category"), bookObj.getString("createdate"), bookObj.getString("ID_JXJ"), bookObj.getString("userid"), bookObj.getString("jxjbq"), bookObj.getString("jxjdesc")));
                                }
                                successCallback.onSuccess(jsonObj.getString("msg"), list);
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
        }, "app", "jxj", "ac", "app_list", "uid", uid,"page",page);
    }
}
