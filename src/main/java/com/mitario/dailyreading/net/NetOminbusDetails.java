/*
 * Loads the catalog of one item by id and returns its entries as InfoDetailContents, together with
 * a count. The constructor sends id with GET through NetConnection. On "ret" 0, each "data"
 * element becomes an entry whose fields are read leniently; otherwise the server's "msg" goes to
 * FailCallBack. The count passed on is the "Num" of the last element. JSON errors and transport
 * failures reach FailCallBack with fixed messages.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetOminbusDetails {

    public interface SuccessCallBack {
        void onSuccess(String msg, List<InfoDetailContents> list, int num);
    }

    public interface FailCallBack {
        void onFail(String msg);
    }

    /**
     * This field is reused for each element, so after a successful parse it points at the last
     * entry built. It is instance state that the anonymous callback writes.
     */
    InfoDetailContents info;

    public NetOminbusDetails(String id, final SuccessCallBack successCallBack, final FailCallBack failCallBack) {

        new NetConnection("http://www.reading-service.example/index.php", HttpMothed.GET, new NetConnection.SuccessCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    switch (jsonObj.getInt("ret")) {
                        case 0:
                            if (successCallBack != null) {
                                List<InfoDetailContents> list = new ArrayList<InfoDetailContents>();
                                JSONArray bookJsonArray = jsonObj.getJSONArray("data");
                                JSONObject bookObj = null;
                                // bookObj is declared outside the loop so that its final value is
                                // still available for the count afterwards.
                                for (int i = 0; i < bookJsonArray.length(); i++) {
                                    bookObj = bookJsonArray.getJSONObject(i);
                                    info = new InfoDetailContents();
                                    // optString and optInt return an empty string or 0 for missing
                                    // keys instead of throwing, so incomplete elements still
                                    // produce entries.
                                    info.setZa_name(bookObj.optString("za_name"));
                                    // A missing "url" leaves only the site root as the audio
                                    // address.
                                    info.setAudio_url("http://www.reading-service.example/" + bookObj.optString("url"));         //微课播放音频url
                                    info.setPlaycounts(bookObj.optString("playcounts"));
                                    info.setNum(bookObj.optInt("Num"));
                                    list.add(info);
                                }
                                // An empty catalog has no last entry to read the count from
                                successCallBack.onSuccess(jsonObj.getString("msg"), list, bookObj == null ? 0 : bookObj.optInt("Num"));
                            }
                            break;
                        default:
                            if (failCallBack != null) failCallBack.onFail(jsonObj.getString("msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (failCallBack != null) failCallBack.onFail("网络异常");
                }
            }
        }, new NetConnection.FailCallBack() {
            @Override
            public void onFail() {
                if (failCallBack != null) failCallBack.onFail("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u78e1\n")
                        ;
            }
        }, "app", "jxj", "ac", "face", "mg", "app", "actions", "catalog", "id", id);
    }


}
