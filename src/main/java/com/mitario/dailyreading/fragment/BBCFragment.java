/*
 * Shows the page at Config.BBC_URL in a WebView with JavaScript on, and drives a progress bar from
 * the page's load progress.
 */
package com.mitario.dailyreading.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.config.Config;

/**
 * 问题反馈: the feedback page at Config.BBC_URL in a WebView, with a bar for its loading.
 */
public class BBCFragment extends Fragment {
	private View view;
	@ViewInject(R.id.wv_show)
	private WebView wv_show;
	@ViewInject(R.id.progrss_bbc)
	private ProgressBar progrss_bbc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and injected only on the first call. Later calls return the same
		// view, so the WebView keeps its loaded page instead of loading it again.
		if (view == null) {
			view = inflater.inflate(R.layout.bbc_fragment, null);
			// ViewUtils.inject fills the @ViewInject fields from view, so it must run before
			// initView touches wv_show and progrss_bbc.
			ViewUtils.inject(this, view);
			initView();
		}
		return view;
	}

	private void initView() {
		wv_show.getSettings().setJavaScriptEnabled(true);
		// Links open in this page, not in a browser.
		wv_show.setWebViewClient(new WebViewClient());
		wv_show.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progrss_bbc.setProgress(newProgress);
				// The bar hides once progress reaches 100 and shows again for any later load that
				// reports less.
				progrss_bbc.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		wv_show.loadUrl(Config.BBC_URL);
	}
}
