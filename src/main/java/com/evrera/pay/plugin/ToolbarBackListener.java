/*
 * Toolbar back-click handler that behaves like the return button, calling back with the page's
 * resultIntent as it stands when clicked.
 */
package com.evrera.pay.plugin;

import android.view.View;

final class ToolbarBackListener implements View.OnClickListener {

    private UmfResultPage resultPage;

    ToolbarBackListener (UmfResultPage resultPage) {
        this.resultPage = resultPage;
    }

    @Override
    public final void onClick(View view) {
        resultPage.back(resultPage.resultIntent);
    }
}
