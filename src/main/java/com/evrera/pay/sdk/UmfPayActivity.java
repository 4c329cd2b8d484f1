/*
 * Runs the payment flow as a stack of BasePage objects inside one FrameLayout. onCreate publishes
 * the activity as the UmfContext instance, builds the root with a hidden, centered spinner, and
 * pushes a PayPage as the bottom page. pushPage and popPage keep the pages and views lists in
 * step, and show swaps the visible page view at index 0 so the spinner stays above it. Activity
 * results go only to the top page.
 */
package com.evrera.pay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evrera.pay.code.UmfContext;
import com.evrera.pay.view.BasePage;
import com.evrera.pay.view.PayPage;

import java.util.ArrayList;

/**
 * 支付入口: 以 startActivityForResult 启动, extra "data" 为 UmfRequest;
 * 结果 intent 带 code / msg / channel
 */
public class UmfPayActivity extends Activity {
    /**
     * These lists run in parallel: views[i] is the content view created by pages[i]. pushPage
     * appends to both and popPage trims both, so their sizes always match.
     */
    private final ArrayList<BasePage> pages = new ArrayList<BasePage>();
    private final ArrayList<View> views = new ArrayList<View>();
    private FrameLayout root;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before any page is built, because pages and utilities such as ViewUtil and
        // UmfResourceUtil read the context through UmfContext.
        UmfContext.setInstance(this);

        root = new FrameLayout(this);
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        pushPage(new PayPage(this));
    }

    public void pushPage(BasePage page) {
        View view = page.createContentView();
        pages.add(page);
        views.add(view);
        // The view is attached before onHostContentView runs, which keeps that hook's contract
        // that the page's view is already shown.
        show(view);
        page.onHostContentView();
    }

    // The first page, PayPage, stays: it holds the channel and hosts the H5 return.
    public void popPage() {
        // The bottom page is never popped, so the stack never empties and getPayPage always has an
        // index 0.
        if (pages.size() > 1) {
            pages.remove(pages.size() - 1);
            views.remove(views.size() - 1);
            show(views.get(views.size() - 1));
        }
    }

    public PayPage getPayPage() {
        // Index 0 always holds the PayPage pushed in onCreate: pushPage only appends and popPage
        // keeps at least one page.
        return (PayPage) pages.get(0);
    }

    public void showProgress(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void show(View view) {
        // This hides a spinner left over from the previous page.
        showProgress(false);
        // The root holds the spinner plus at most one page view. When a page view already sits at
        // index 0 it is removed, and the new one is inserted at index 0 so the spinner, added
        // later, is drawn on top.
        if (root.getChildCount() > 1) {
            root.removeViewAt(0);
        }
        root.addView(view, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the top page sees results, and BasePage's default handler ignores them.
        pages.get(pages.size() - 1).onActivityResult(requestCode, resultCode, data);
    }
}
