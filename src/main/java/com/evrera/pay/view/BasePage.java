/*
 * Base for every page on UmfPayActivity's stack. Subclasses supply createContentView, and the base
 * forwards navigation, progress and results to the host activity. Result intents carry a code that
 * setResult maps to an activity result code. openWebPage records the channel on the stack's
 * PayPage, then pushes an anonymous WebView page whose PayWebViewClient reports to that PayPage.
 */
package com.evrera.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.evrera.pay.code.DicConstants;
import com.evrera.pay.sdk.UmfPayActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * UmfPayActivity 页面栈中的一页
 */
public abstract class BasePage {
    /**
     * The host is fixed at construction, and every navigation, progress and result call goes
     * through it.
     */
    private final UmfPayActivity host;
    // The channel whose H5 page this page hosts; the H5 return reports under its name.
    String channelName;

    public BasePage(UmfPayActivity activity) {
        this.host = activity;
    }

    public UmfPayActivity getActivity() {
        return host;
    }

    public abstract View createContentView();

    // Called once the page's view is shown.
    public void onHostContentView() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void back(Intent data) {
        // The default back ignores its data and drops this page; the bottom page stays because the
        // host's popPage keeps it.
        popPage();
    }

    public void popPage() {
        host.popPage();
    }

    public void showProgress() {
        host.showProgress(true);
    }

    public void showLoadError(int errorCode, String description) {
        // The spinner is hidden first so a failed load does not leave it spinning, and then the
        // description is shown as a toast.
        host.showProgress(false);
        Toast.makeText(host, description, Toast.LENGTH_SHORT).show();
    }

    public Map getMessage(String code) {
        Map message = new HashMap();
        message.put("code", code);
        // The caller passes only the code, and msg is looked up from it in DicConstants.
        message.put("msg", DicConstants.getResultMsgForCode(code));
        return message;
    }

    public void finishWithResult(Intent result) {
        // The result is set before finish so the caller receives it.
        setResult(result);
        host.finish();
    }

    // The result the caller gets, also when the device's back key closes the activity.
    protected void setResult(Intent result) {
        String code = result.getStringExtra("code");
        // OK codes map to RESULT_OK and cancel codes to RESULT_CANCELED; every other code maps to
        // RESULT_FIRST_USER. In all three cases the same intent is passed back.
        if (DicConstants.isResultOk(code)) {
            host.setResult(Activity.RESULT_OK, result);
        } else if (DicConstants.isResultCancel(code)) {
            host.setResult(Activity.RESULT_CANCELED, result);
        } else {
            host.setResult(Activity.RESULT_FIRST_USER, result);
        }
    }

    // Opens an H5 page of the channel; the activity's PayPage hosts its return.
    public void openWebPage(String channelName, final String url) {
        final PayPage payPage = host.getPayPage();
        // The channel is stored on the bottom PayPage rather than on the new page, because the
        // PayWebViewClient reports to that PayPage.
        payPage.channelName = channelName;
        host.pushPage(new BasePage(host) {
            @Override
            public View createContentView() {
                WebView webView = new WebView(host);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new PayWebViewClient(payPage));
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Only a full load hides the spinner here; showLoadError and the host's
                        // show also hide it.
                        if (newProgress == 100) {
                            host.showProgress(false);
                        }
                    }
                });
                // Loading starts inside createContentView, so it begins as soon as pushPage builds
                // the page.
                webView.loadUrl(url);
                return webView;
            }
        });
    }
}
