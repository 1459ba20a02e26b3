/*
 * Requests the moresy listing with a caller-chosen order and turns each returned record into an
 * InfoTestVoiceList with seventeen string fields. The request starts in the constructor, and the
 * results come back only through SuccessCallback or FailCallback. Three of the fields are relative
 * paths that are made absolute by prefixing the site's base address. A ret of 0 delivers the list
 * with msg, any other ret delivers msg as the failure, and a JSON or transport error delivers a
 * fixed message.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击耳语大厅更多网络请求
 */

public class NetReaderTestHallMore {

    public NetReaderTestHallMore(String order, SuccessCallback successCallback, FailCallback failCallback){
        // order is the only variable parameter and is sent unchanged after the fixed app, ac, mg
        // and actions pairs.
        new NetConnection("http://www.bookvoice.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // ret must be present and numeric, or getInt throws and the catch block
                    // reports the generic error.
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            // If the success callback is null, data is never parsed, so malformed
                            // records go unnoticed.
                            if (successCallback != null) {
                                //存储所有已发送的主题的信息
                                List<InfoTestVoiceList> voiceList = new ArrayList<>();
                                JSONArray bookJsonArray  = jsonObj.getJSONArray("data");
                                for(int i = 0 ; i < bookJsonArray.length() ; i++){
                                    JSONObject bookObj = bookJsonArray.getJSONObject(i);
                                    // fengmian, userface and audiourl are prefixed with the base
                                    // address, so the server must send them as relative paths; an
                                    // empty value yields just the base address. Key lookups are
                                    // case-sensitive, so Title must be capitalised exactly as
                                    // written here.
                                    voiceList.add(new InfoTestVoiceList("http://www.bookvoice.example/" + bookObj.getString("fengmian"),
                                            bookObj.getString("username"),bookObj.getString("ID_SY"),
                                            bookObj.getString("Title"),bookObj.getString("ldzdesc"),
                                            bookObj.getString("tpCount"),bookObj.getString("tpRate"),
                                            bookObj.getString("tianshu"),bookObj.getString("author"),
                                            bookObj.getString("createdate"),
                                            "http://www.bookvoice.example/" + bookObj.getString("userface"),
                                            "http://www.bookvoice.example/" + bookObj.getString("audiourl"),
                                            bookObj.getString("playcount"),
                                            bookObj.getString("flag"),
                                            bookObj.getString("user_id"),
                                            bookObj.getString("zzjs"),
                                            bookObj.getString("wzjs")));
                                }
                                // Any record that lacks one of the seventeen keys has already
                                // thrown by this point, so only complete lists reach the caller.
                                successCallback.onSuccess(jsonObj.getString("msg"),voiceList);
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
                // This fixed text is used because the transport layer reports failure without a
                // reason.
                if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
            }
        },"app","user","ac","face","mg","app","actions","moresy" ,"order" , order);
    }

    public interface SuccessCallback {
        void onSuccess(String str, List<InfoTestVoiceList> voiceList);
    }

    public interface FailCallback {
        void onFail(String str);
    }
}
