/*
 * Drives a payment WebView: it logs page events, shows the host's progress indicator on each page
 * start, and passes load errors to the host. Navigation to the configured H5 payment return URL is
 * intercepted: the `retCode` query parameter decides a success or failure result, the host pops
 * the page and finishes with it, and every other URL goes to the default handling.
 */
package com.evrera.pay.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrera.pay.code.DicConstants;
import com.evrera.pay.util.PayConfig;
import com.evrera.pay.util.UmfLog;

public final class PayWebViewClient extends WebViewClient {
	private PayPage host;
	protected PayWebViewClient(PayPage host) {
		this.host = host;
	}
	/**
	 * 浏览器事件
	 */
	@Override
	public final void onPageFinished(WebView view,String url){
		super.onPageFinished(view, url);
		UmfLog.i(PayPage.TAG, "[onPageFinished]:\u6d4f\u89c8\u5668\u4fe1\u606f == " + url);
	}
	@Override
	public final void onPageStarted(WebView view,String url,Bitmap favicon){
		super.onPageStarted(view, url, favicon);
		UmfLog.i(PayPage.TAG, "[onPageStarted]:\u6d4f\u89c8\u5668\u4fe1\u606f" + url);
		host.showProgress();
	}
	
	@Override
	public final void onReceivedError(WebView view,int errorCode, String description, String failingUrl){
		super.onReceivedError(view, errorCode, description, failingUrl);
		UmfLog.i(PayPage.TAG, "[onReceivedError]:\u6d4f\u89c8\u5668\u4fe1\u606f ==  " + description + "\u5931\u8d25\u4fe1\u606f" + failingUrl);
		// The host receives the error code and description to display.
		host.showLoadError(errorCode,description);
	}
	
	/**
	 * 重定向
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view,String url){
		boolean boolresult = false;
		String h5PayRetUrl = PayConfig.getH5PayRetUrl();
		UmfLog.debug(PayPage.TAG, "shouldOverrideUrlLoading url:"+url);
		UmfLog.debug(PayPage.TAG, "h5PayRetUrl                 :"+h5PayRetUrl);
		//判断是H5支付同步返回PayAct则直接返回并结束
		if(!TextUtils.isEmpty(h5PayRetUrl) && url != null && isH5PayRetUrl(url, h5PayRetUrl)){
	    	Uri uri = Uri.parse(url);
	    	String retcode = uri.getQueryParameter("retCode");
	    	UmfLog.debug(PayPage.TAG, "shouldOverrideUrlLoading H5PayRetUrl retcode:"+retcode);
	    	// Any other retCode, including a missing one (null), is reported as failure.
	    	if(DicConstants.RESULT_SUCCESS.equals(retcode)){
	    		host.popPage();
				host.finishWithResult(DicConstants.getIntentForCode(host.channelName, DicConstants.RESULT_SUCCESS,host.getMessage(DicConstants.RESULT_SUCCESS)));
	    	}else{
	    		host.popPage();
				host.finishWithResult(DicConstants.getIntentForCode(host.channelName, DicConstants.RESULT_FAIL,host.getMessage(DicConstants.RESULT_FAIL)));
	    	}
			// Returning true consumes the navigation, so the return page itself is never loaded.
			boolresult = true;
		}else{
			boolresult = super.shouldOverrideUrlLoading(view, url);
		}
		return boolresult;
	}

	private static boolean isH5PayRetUrl(String url, String h5PayRetUrl){
		Uri target = Uri.parse(url);
		Uri ret = Uri.parse(h5PayRetUrl);
		// With a host, scheme (if configured), host, port and path prefix must match, e.g. "/ret"
		// matches "/ret/done" and "/return"; ports are -1 when absent.
		if(!TextUtils.isEmpty(ret.getHost())){
			String retPath = ret.getPath() == null ? "" : ret.getPath();
			String path = target.getPath() == null ? "" : target.getPath();
			return (ret.getScheme() == null || ret.getScheme().equalsIgnoreCase(target.getScheme()))
					&& ret.getHost().equalsIgnoreCase(target.getHost())
					&& ret.getPort() == target.getPort()
					&& path.startsWith(retPath);
		}
		// Without a host, the configured value is searched within the url cut at its earliest '?'
		// or '#', e.g. "a/b?c#d" becomes "a/b".
		int end = url.length();
		int query = url.indexOf('?');
		if(query >= 0 && query < end){
			end = query;
		}
		int fragment = url.indexOf('#');
		if(fragment >= 0 && fragment < end){
			end = fragment;
		}
		return url.substring(0, end).contains(h5PayRetUrl);
	}
}
