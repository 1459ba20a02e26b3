/*
 * Fetches recommended books and turns each element of the data array into an InfoBookList, then
 * delivers the list with msg to the success callback. ret 0 is the only success code; any other
 * value passes the server msg to the fail callback. JSON errors and connection failures also end
 * in the fail callback with fixed text.
 */
package com.mitario.dailyreading.net;

import android.database.sqlite.SQLiteDatabase;

import com.mitario.dailyreading.database.DBHelper;
import com.mitario.dailyreading.database.DBOperator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetDailyIndexBook {

	DBHelper helper;
	SQLiteDatabase database;
	DBOperator operator;

	public NetDailyIndexBook(final SuccessCallback successCallback,
			final FailCallback failCallback) {
		// Parameters, listed as names and values in turn: app=home, ac=face, mg=recommend,
		// actions=tj.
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
									List<InfoBookList> bookList = new ArrayList<InfoBookList>();
									JSONArray bookJsonArray = jsonObj
											.getJSONArray("data");
									// An empty data array yields an empty list, which is still
									// delivered as a success.
									for (int i = 0; i < bookJsonArray.length(); i++) {
										JSONObject bookObj = bookJsonArray
												.getJSONObject(i);									
										// Arguments are positional: zuozhe, fengmian, bookname,
										// mark, ID_YSS. All are strings, so reordering them would
										// silently swap fields without a compile error.
										bookList.add(new InfoBookList(bookObj
												.getString("zuozhe"), bookObj
												.getString("fengmian"),
												bookObj.getString("bookname"),
												bookObj.getString("mark"),
												bookObj.getString("ID_YSS")));
									}
									successCallback.onSuccess(
											jsonObj.getString("msg"), bookList);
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
							// A parse failure, including a missing field in any single element,
							// drops the whole list and goes to the fail callback.
							e.printStackTrace();
							if (failCallback != null) {
								failCallback.onFail("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3");
							}
						}
					}
				}, new NetConnection.FailCallBack() {

					@Override
					public void onFail() {
						// Connection failures use a message ending in a newline.
						if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
					}
				}, new String[] { "app", "home", "ac", "face", "mg",
						"recommend", "actions", "tj" });
	}

	public interface SuccessCallback {
		public void onSuccess(String msg, List<InfoBookList> books);
	}

	public interface FailCallback {
		public void onFail(String msg);
	}

}
