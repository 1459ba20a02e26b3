/*
 * Checks for an app version by sending a GET request with the given type from the constructor. On
 * ret 0, the data object is mapped to one UpdataInfo, which is stored in a field and wrapped in a
 * one-element list for SuccessCallback together with msg. Other ret values send msg to
 * FailCallback, and parse or transport errors send a fixed text.
 */
package com.mitario.dailyreading.net;

import com.mitario.dailyreading.bean.UpdataInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本升级网络请求
 */

public class NetVersionUpgrade {
    /**
     * Written by the response handler on each successful reply, so it holds the latest parsed
     * version. It stays null until a ret-0 response arrives while a success callback is set.
     */
    UpdataInfo updataInfo;
    public NetVersionUpgrade(String type, SuccessCallback successCallback, FailCallback failCallback){
        new NetConnection("http://www.bookvoice.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            // With a null success callback the data object is not read, and the
                            // field above is left unchanged.
                            if (successCallback != null) {
                                List<UpdataInfo> updataList = new ArrayList<>();
                                // data must be a JSON object, not an array, or getJSONObject
                                // throws and the generic error is reported.
                                JSONObject versionObj = jsonObj.getJSONObject("data");
                                    updataInfo = new UpdataInfo();
                                    // optString returns an empty string for a missing key, so
                                    // absent version fields become empty values instead of causing
                                    // a failure. For example, a data object holding only url
                                    // yields an UpdataInfo with just that field set.
                                    updataInfo.setVersion(versionObj.optString("version_id"));
                                    updataInfo.setVersionNum(versionObj.optString("name"));
                                    updataInfo.setUrl(versionObj.optString("url"));
                                    updataInfo.setDescription(versionObj.optString("description"));
                                    updataList.add(updataInfo);
                                successCallback.onSuccess(jsonObj.getString("msg"),updataList);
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
                // Transport failures have no server message, so this fixed retry text is reported.
                if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
            }
        },"app","home","ac","app_version","type" , type);
    }

    public interface SuccessCallback {
        void onSuccess(String str, List<UpdataInfo> updataList);
    }

    public interface FailCallback {
        void onFail(String str);
    }
}
