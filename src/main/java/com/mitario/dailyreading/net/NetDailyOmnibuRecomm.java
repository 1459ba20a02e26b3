/*
 * Fetches the recommended collection entries and builds an InfoOmnibuNewList for each element of
 * the data array, including its jxjdesc text, then delivers the list and msg to the success
 * callback. ret 0 marks success; other ret values give the fail callback the server msg. JSON
 * errors and connection failures reach the fail callback as fixed strings.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetDailyOmnibuRecomm {

	public NetDailyOmnibuRecomm(final SuccessCallback successCallback,
			final FailCallback failCallback) {
		// Parameters, listed as names and values in turn: app=jxj, ac=face, mg=app, actions=tjJx.
		new NetConnection(
				"http://www.reading-service.example/index.php", HttpMothed.GET,
				new NetConnection.SuccessCallBack() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObj = new JSONObject(result);
							switch (jsonObj.getInt("ret")) {
							case 0:
								// With no success callback the data array is skipped entirely.
								if (successCallback != null) {
									List<InfoOmnibuNewList> omnNewList = new ArrayList<InfoOmnibuNewList>();
									JSONArray omnJsonArray = jsonObj
											.getJSONArray("data");
									for (int i = 0; i < omnJsonArray
											.length(); i++) {
										JSONObject omnObj = omnJsonArray
												.getJSONObject(i);
										// The eighth argument, jxjdesc, is required: an element
										// without it fails the whole request, whereas
										// NetDailyOmnibuNews never reads that key. The other seven
										// keep the same order as there.
										omnNewList
												.add(new InfoOmnibuNewList(
														omnObj.getString("fengmian"),
														omnObj.getString("title"),
														omnObj.getString("category"),
														omnObj.getString("createdate"),
														omnObj.getString("ID_JXJ"),
														omnObj.getString("userid"),
														omnObj.getString("username"),
														omnObj.getString("jxjdesc")));
									}
									successCallback.onSuccess(
											jsonObj.getString("msg"), omnNewList);
								}
								break;
							default:
								if (failCallback != null) {
									failCallback.onFail(jsonObj
											.getString("msg"));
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
						// The connection-failure message ends with a newline.
						if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
					}
				}, new String[] { "app", "jxj", "ac", "face", "mg",
						"app", "actions", "tjJx" });
	}

	public interface SuccessCallback {
		public void onSuccess(String msg, List<InfoOmnibuNewList> news);
	}

	public interface FailCallback {
		public void onFail(String msg);
	}
}
