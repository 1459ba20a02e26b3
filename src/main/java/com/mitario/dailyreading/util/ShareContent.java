/*
 * Opens the ShareSDK one-key share dialog for a book using the given title, note text and image
 * URL. The content URL serves as the title link, the shared link and the site link, and the app
 * name is used as the site name.
 */
package com.mitario.dailyreading.util;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mitario.dailyreading.R;

/***
 * 分享书籍内容
 */
public class ShareContent {
	public static void showShare(Context context, String title, String contentUrl, String note,String imagepath,String bookId) {
		// The SDK is set up again on every call, before the dialog is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(title);
		// titleUrl跳转链接
		oks.setTitleUrl(contentUrl);
		// text是分享文本
		oks.setText(note);
		// 图片地址
		oks.setImageUrl(imagepath);
		// The same content URL is used as the main link of the shared item.
		oks.setUrl(contentUrl);
		// comment是对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(context.getResources().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(contentUrl);
		// 启动分享GUI
		oks.show(context);
	}
}
