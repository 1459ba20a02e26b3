/*
 * Loads the hot tag list and returns it as InfoKind entries. The constructor issues a GET through
 * NetConnection. Its success callback parses the reply, delivering the list when "ret" is 0 and
 * passing the server's "msg" to FailCallBack otherwise. JSON errors and transport failures each
 * reach FailCallBack with their own fixed message.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetForHotTag {
    public interface FailCallBack {
        void onFail(String msg);
    }

    public interface SuccessCallBack {
        void onSuccess(List<InfoKind> infoList);
    }

    public NetForHotTag(final SuccessCallBack successCallback, final FailCallBack failCallback) {
        new NetConnection("http://www.reading-service.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            if (successCallback != null) {
                                List<InfoKind> infoList = new ArrayList<InfoKind>();
                                JSONArray tagJsonArray = jsonObj.getJSONArray("data");
                                for (int i = 0; i < tagJsonArray.length(); i++) {
                                    JSONObject tagObj = tagJsonArray.getJSONObject(i);
                                    // An empty "ID" is replaced by a fixed placeholder label, so
                                    // every entry carries a non-empty first value. The second
                                    // InfoKind argument is always the empty string, and the third
                                    // is "name".
                                    infoList.add(new InfoKind(tagObj.getString("ID").equals("") ? "未定义分类" : tagObj
                                            .getString("ID"), "", tagObj.getString("name")));
                                }
                                // Unlike the other requests in this package, no message is passed
                                // on success, only the list.
                                successCallback.onSuccess(infoList);
                            }
                            break;
                        default:
                            if (failCallback != null) failCallback.onFail(jsonObj.getString("msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (failCallback != null) failCallback.onFail("网络连接异常-----");
                }
            }
        }, new NetConnection.FailCallBack() {
            @Override
            public void onFail() {
                if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
            }
        }, "app", "task", "ac", "face", "mg", "app", "actions", "hotTag");
    }
}
