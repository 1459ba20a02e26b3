/*
 * Asks the server for the groups tied to one user id. It sends the request from the constructor
 * and reports through SuccessCallback or FailCallback. On ret 0, each object in the data array is
 * copied field by field through setters into a new InfoReaderGroup. The resulting list is passed
 * on with msg, in array order. Any other ret forwards msg as the failure text, and a malformed
 * reply or a transport failure yields a fixed error string.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品读室列表网络请求类
 */

public class NetReaderGroupList {
    public NetReaderGroupList(String uid, SuccessCallback successCallback, FailCallback failCallback){
        // uid is the only variable parameter; it is sent as the value of the uid pair after app
        // user and ac app_group.
        new NetConnection("http://www.bookvoice.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // Only ret 0 counts as success; every other value, including positive codes,
                    // goes to the default branch.
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            // Without a success callback the data array is not parsed and nothing
                            // is reported for success.
                            if (successCallback != null) {
                                //存储所有品读室信息
                                List<InfoReaderGroup> readerList = new ArrayList<>();
                            JSONArray readerJsonArray = jsonObj.getJSONArray("data");
                            for(int i = 0 ; i < readerJsonArray.length() ;i++){
                                JSONObject groupObj = readerJsonArray.getJSONObject(i);
                                if(groupObj != null){
                                    InfoReaderGroup infoReaderGroup = new InfoReaderGroup();
                                    // All six fields use getString, so a group missing any one of
                                    // them, the role fields included, makes the whole call fail
                                    // with the generic message.
                                    infoReaderGroup.setGroupname(groupObj.getString("groupname"));
                                    infoReaderGroup.setGroupdesc(groupObj.getString("groupdesc"));
                                    infoReaderGroup.setPhoto(groupObj.getString("photo"));
                                    infoReaderGroup.setRole_leader(groupObj.getString("role_leader"));
                                    infoReaderGroup.setRole_admin(groupObj.getString("role_admin"));
                                    infoReaderGroup.setRole_user(groupObj.getString("role_user"));
                                    readerList.add(infoReaderGroup);
                                }
                            }
                            // An empty data array still succeeds and delivers an empty list.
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
                // The transport failure carries no reason, so the caller always sees the same
                // retry prompt here.
                if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
            }
        },"app","user","ac","app_group","uid" , uid);
    }

    public interface SuccessCallback {
        void onSuccess(String str, List<InfoReaderGroup> readerList);
    }

    public interface FailCallback {
        void onFail(String str);
    }
}
