/*
 * Loads a list of pictures, building one InfoPicture from the photo and title of each element of
 * the data array, and reports the list with msg to the success callback. Other ret values, JSON
 * errors and connection failures reach the fail callback as a string. It uses a different path
 * from the other requests here and sends no parameter array.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetDailyIndexAD {


	public NetDailyIndexAD(final SuccessCallback successCallback, final FailCallback failCallback) {
		// Only four arguments are given; no names and values accompany this request.
		new NetConnection(
				"http://www.reading-service.example/face", HttpMothed.GET,
					new NetConnection.SuccessCallBack() {
						@Override
						public void onSuccess(String result) {
							try {
								JSONObject jsonObj = new JSONObject(result);
								switch (jsonObj.getInt("ret")) {
								case 0:
									if (successCallback != null) {
										List<InfoPicture> picList = new ArrayList<InfoPicture>();
										JSONArray picJsonArray = jsonObj.getJSONArray("data");
										for (int i = 0; i < picJsonArray.length(); i++) {
											JSONObject picObj = picJsonArray.getJSONObject(i);
											// photo is the first constructor argument and title
											// the second; if either key is missing in any element,
											// the whole list is dropped and the fail callback
											// runs.
											picList.add(new InfoPicture(picObj.getString("photo"), picObj.getString("title")));
										}
										successCallback.onSuccess(jsonObj.getString("msg"), picList);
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
							// The connection-failure message ends with a newline, unlike the
							// parse-failure one.
							if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
						}
					});
	}
	
	public interface SuccessCallback {
    	public void onSuccess(String msg, List<InfoPicture> pictures);
    }
    
    public interface FailCallback {
    	public void onFail(String msg);
    }
}
