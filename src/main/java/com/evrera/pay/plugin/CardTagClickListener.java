/*
 * Routes clicks in the plugin page's card area to the shared PluginPage by the clicked view's tag.
 * A String flag opens card binding, the full card page or the pay list, and a ChannelModel goes to
 * the pay or card selection listener. Views with any other kind of tag are ignored.
 */
package com.evrera.pay.plugin;

import android.view.View;

import com.evrera.pay.model.ChannelModel;

final class CardTagClickListener implements View.OnClickListener {

    private PluginPage page;

    CardTagClickListener (PluginPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();

        if (tag instanceof String) {

            String text = (String) tag;

            if ("Flag_Add_Card".equals(text)) {

                page.jumpToBindCardPage("upay", null);

            } else if ("Flag_More_Card".equals(text)) {

                page.changePageToCardPage();
                page.changeViewType();

            } else if ("Flag_More_Pay".equals(text)) {

                page.jumpToPayListPage(false);

            } else if ("Flag_More_Pay".equals(text)) {

                page.jumpToPayListPage(false);

            } else {
                // An unknown String tag throws, so each new flag string needs its own branch here.
                throw new IllegalArgumentException("" + tag);
            }

        } else if (tag instanceof ChannelModel) {

            // While the more-view is showing, the chosen channel goes to the pay listener and the
            // more-view closes; otherwise the card listener receives it.
            if (page.moreView.getVisibility() == View.VISIBLE) {

                page.payListener.onChannelSelected(tag);
                page.hideMoreView();

            } else {
                page.cardListener.onChannelSelected(tag);
            }
        }
    }
}
