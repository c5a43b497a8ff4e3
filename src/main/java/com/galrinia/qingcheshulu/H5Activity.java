/*
 * The address is the bus service base URL with the webUrl extra appended as is, e.g.
 * /static/galrinia/line.html.
 */
package com.galrinia.qingcheshulu;

import android.os.Bundle;
import android.webkit.WebView;

import com.galrinia.api.NetConstants;

/**
 * 网页界面：实况与线路按钮打开，加载班车服务上 webUrl 所指的页面
 */
public class H5Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(NetConstants.logic_server_url + getIntent().getStringExtra("webUrl"));
	}

}
