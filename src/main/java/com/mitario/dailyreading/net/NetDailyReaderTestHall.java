/*
 * Fetches a list of voice entries and builds an InfoTestVoiceList for each element of the data
 * array, then delivers the list with msg to the success callback. ret 0 is success; other values
 * give the fail callback the server msg. Seventeen keys are required in every element, and the
 * face and audiourl values are made absolute by prefixing the service root. JSON errors and
 * connection failures reach the fail callback as fixed strings.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetDailyReaderTestHall {

	public NetDailyReaderTestHall(final SuccessCallback successCallback,
			final FailCallback failCallback) {
		// Parameters, listed as names and values in turn: app=user, ac=face, mg=app,
		// actions=SYdating.
		new NetConnection(
				"http://www.reading-service.example/index.php", HttpMothed.GET,
				new NetConnection.SuccessCallBack() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObj = new JSONObject(result);
							switch (jsonObj.getInt("ret")) {
							case 0:
								if (successCallback != null) {
									List<InfoTestVoiceList> voiceList = new ArrayList<InfoTestVoiceList>();
									JSONArray bookJsonArray = jsonObj
											.getJSONArray("data");
									// One bad element aborts the loop through JSONException, so no
									// partial list is ever delivered.
									for (int i = 0; i < bookJsonArray.length(); i++) {
										JSONObject bookObj = bookJsonArray
												.getJSONObject(i);									
										// Arguments are positional strings, so order matters. face
										// and audiourl are prefixed with the service root, e.g. an
										// audiourl of "x.mp3" becomes root plus "x.mp3"; the other
										// values pass through unchanged. Keys are case-sensitive,
										// with Title, TotalCount, Rate and TPDate capitalised.
										voiceList.add(new InfoTestVoiceList(
												bookObj.getString("fengmian"),
												bookObj.getString("username"),
												bookObj.getString("ID_SY"),
												bookObj.getString("Title"),
												bookObj.getString("ldzdesc"),
												bookObj.getString("TotalCount"),
												bookObj.getString("Rate"),
												bookObj.getString("TPDate"),
												bookObj.getString("author"),
												bookObj.getString("createdate"),
												"http://www.reading-service.example/" + bookObj.getString("face"),
												"http://www.reading-service.example/" + bookObj.getString("audiourl"),
												bookObj.getString("playcount"),
												bookObj.getString("flag"),
												bookObj.getString("user_id"),
												bookObj.getString("zzjs"),
												bookObj.getString("wzjs")));
									}
									successCallback.onSuccess(
											jsonObj.getString("msg"), voiceList);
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
						// The connection-failure text ends with a newline.
						if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
					}
				}, new String[] { "app", "user", "ac", "face", "mg",
						"app", "actions", "SYdating" });
	}

	public interface SuccessCallback {
		public void onSuccess(String msg, List<InfoTestVoiceList> voices);
	}

	public interface FailCallback {
		public void onFail(String msg);
	}
	
}
