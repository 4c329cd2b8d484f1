/*
 * Click listener for the result page's return button; it leaves the page by passing the page's
 * stored result intent to back.
 */
package com.evrera.pay.plugin;

import android.view.View;

final class ReturnButtonListener implements View.OnClickListener {

    private UmfResultPage resultPage;

    ReturnButtonListener (UmfResultPage resultPage) {
        this.resultPage = resultPage;
    }

    @Override
    public final void onClick(View view) {

        resultPage.back(resultPage.resultIntent);

    }
}
