/*
 * Requests one page of books in a sub-category and turns the reply's data array into InfoBookList
 * objects. Building the object starts the request, and results come back only through the two
 * callbacks. A ret of 0 yields the list with the server's msg, and any other ret yields msg as a
 * failure. A JSON error or a connection failure produces a fixed message instead.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetBookChildKinds {
	/**
	 * 书籍列表
	 */
	public interface SuccessCallback {
		public void onSuccess(String msg, List<InfoBookList> books);
	}

	/**
	 * 获取失败
	 */
	public interface FailCallback {
		public void onFail(String msg);
	}

	/**
	 * 获取结果（计数和数组）
	 * 
	 * @param numPage
	 *            页数
	 * @param orde
	 *            排序
	 * @param id
	 * @param iid
	 */

	public NetBookChildKinds(String numPage, String orde, String id,
			String iid,
			final SuccessCallback successCallback,
			final FailCallback failCallback) {
		// numPage, orde, id and iid go out as page, Order, id and iid. They are passed through
		// unchecked.
		new NetConnection("http://www.reading-app.example/index.php", HttpMothed.GET,
				new NetConnection.SuccessCallBack() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObj = new JSONObject(result);
							switch (jsonObj.getInt("ret")) {
							case 0:
								// 网络提取成功
								if (successCallback != null) {
									// 提取书名 作者 头像 点赞次数
									List<InfoBookList> bookList = new ArrayList<InfoBookList>();
									// The list is parsed only when a success callback exists.
									// Every entry must carry all five keys, or getString throws
									// and the whole page is reported as a failure, with no partial
									// list delivered.
									JSONArray bookJsonArray = jsonObj
											.getJSONArray("data");
									for (int i = 0; i < bookJsonArray.length(); i++) {
										JSONObject bookObj = bookJsonArray
												.getJSONObject(i);
										// Values go to InfoBookList positionally in the order
										// zuozhe, fengmian, bookname, mark, ID_YSS. A change to
										// that constructor's parameter order must be mirrored
										// here.
										bookList.add(new InfoBookList(bookObj
												.getString("zuozhe"), bookObj
												.getString("fengmian"), bookObj
												.getString("bookname"),
												bookObj.getString("mark"),
												bookObj.getString("ID_YSS")));
									}
									// An empty data array still reaches onSuccess, with an empty
									// list.
									successCallback.onSuccess(
											jsonObj.getString("msg"), bookList);
								}
								break;
							default:
								// 失败的处理（账号变化或者网络异常）
								if (failCallback != null) {
									failCallback
											.onFail(jsonObj.getString("msg"));
								}
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// 异常的处理
							if (failCallback != null) {
								// A parse failure on this path sends a fixed message rather than
								// the server's msg.
								failCallback.onFail("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3");
							}
						}
					}
				}, new NetConnection.FailCallBack() {

					@Override
					public void onFail() {
						// A connection-level failure never reaches the JSON code. It only relays a
						// fixed retry message.
						if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
					}
				}, "app", "task", "ac",
				"yssfl", "actions", "app",
				"page", numPage, "Order", orde,
				"id", id, "iid", iid);
	}
}
