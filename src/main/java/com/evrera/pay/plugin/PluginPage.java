/*
 * Shows the order amount above two lists: card entries tagged with string flags and channel
 * entries tagged with ChannelModel copies, each entry clicking through to a CardTagClickListener
 * on this page. pay creates the picked channel, gives it a PluginChannelCallback and starts it,
 * and the page keeps that channel so it can forward onActivityResult. handleCloudResult and
 * handleCardResult both end in showResult, which pushes a UmfResultPage and sets the same intent
 * as this page's result. The other package-private methods switch which lists are visible or open
 * the H5 card page.
 */
package com.evrera.pay.plugin;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrera.pay.channel.BaseChannel;
import com.evrera.pay.channel.ChannelFactory;
import com.evrera.pay.code.DicConstants;
import com.evrera.pay.model.ChannelModel;
import com.evrera.pay.model.UmfOrder;
import com.evrera.pay.sdk.UmfPayActivity;
import com.evrera.pay.util.PayConfig;
import com.evrera.pay.util.ViewUtil;
import com.evrera.pay.values.ColorValues;
import com.evrera.pay.view.BasePage;

/**
 * 收银台页: 卡列表 (添加银行卡, 更多支付方式) 与支付通道列表 (moreView)
 */
public class PluginPage extends BasePage {

    interface ChannelSelectedListener {
        void onChannelSelected(Object channel);
    }

    private final UmfOrder order;
    private LinearLayout cardView;
    View moreView;
    /**
     * Set by pay and read by handleCloudResult for the channel name in the result.
     */
    private ChannelModel selected;
    /**
     * The latest channel started; a new pick replaces it.
     */
    private BaseChannel channel;

    // A channel chosen from either list is paid through at once.
    final ChannelSelectedListener payListener = new ChannelSelectedListener() {
        @Override
        public void onChannelSelected(Object channel) {
            pay((ChannelModel) channel);
        }
    };
    final ChannelSelectedListener cardListener = payListener;

    public PluginPage(UmfPayActivity activity, UmfOrder order) {
        super(activity);
        this.order = order;
    }

    @Override
    public View createContentView() {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ColorValues.bg);

        TextView amount = new TextView(getActivity());
        amount.setText(UmfThemeUtil.formatAmount(order.orderAmount, true) + "元");
        amount.setTextColor(Color.BLACK);
        amount.setTextSize(20);
        amount.setGravity(Gravity.CENTER);
        amount.setPadding(0, ViewUtil.dip2px(20), 0, ViewUtil.dip2px(20));
        root.addView(amount);

        cardView = new LinearLayout(getActivity());
        cardView.setOrientation(LinearLayout.VERTICAL);
        cardView.addView(entry("添加银行卡", "Flag_Add_Card"));
        cardView.addView(entry("更多支付方式", "Flag_More_Pay"));
        root.addView(cardView);

        LinearLayout payList = new LinearLayout(getActivity());
        payList.setOrientation(LinearLayout.VERTICAL);
        // Every dictionary channel except upay is listed, so the cashier does not offer itself;
        // entries follow the map's iteration order.
        for (Object value : DicConstants.channelModelDic.values()) {
            ChannelModel model = (ChannelModel) value;
            if (!"upay".equals(model.getName())) {
                payList.addView(entry(model.getTitle(), ChannelModel.createChannelModel(model)));
            }
        }
        payList.addView(entry("更多银行卡", "Flag_More_Card"));
        moreView = payList;
        root.addView(moreView);

        // Starts with both lists visible.
        jumpToPayListPage(true);
        return root;
    }

    private TextView entry(String text, Object tag) {
        int padding = ViewUtil.dip2px(15);
        TextView entry = new TextView(getActivity());
        entry.setText(text);
        entry.setTextColor(Color.BLACK);
        entry.setBackgroundColor(Color.WHITE);
        entry.setPadding(padding, padding, padding, padding);
        // The tag is the only thing that differs between entries of both kinds; each gets its own
        // CardTagClickListener on this page.
        entry.setTag(tag);
        entry.setOnClickListener(new CardTagClickListener(this));
        return entry;
    }

    private void pay(ChannelModel model) {
        selected = model;
        // A new channel is made on each pick, so the previous one no longer receives forwarded
        // results.
        channel = ChannelFactory.createChannel(getActivity(), model.getName());
        channel.setChannelCallback(new PluginChannelCallback(this));
        channel.requestInitPay(order);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (channel != null) {
            channel.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 绑卡: the H5 card page, which returns to PayConfig's return URL.
    void jumpToBindCardPage(String channelName, String bankCode) {
        // For example trade EX-1 with amount 100 gives the card URL with tradeNo=EX-1,
        // orderAmount=100 and retUrl appended, plus bankCode only when one is given.
        Uri.Builder url = Uri.parse(PayConfig.getH5CardUrl()).buildUpon()
                .appendQueryParameter("tradeNo", order.tradeNo)
                .appendQueryParameter("orderAmount", order.orderAmount)
                .appendQueryParameter("retUrl", PayConfig.getH5PayRetUrl());
        if (bankCode != null) {
            url.appendQueryParameter("bankCode", bankCode);
        }
        openWebPage(channelName, url.build().toString());
    }

    void changePageToCardPage() {
        cardView.setVisibility(View.VISIBLE);
    }

    void changeViewType() {
        // Toggles the channel list: visible becomes gone, anything else becomes visible.
        moreView.setVisibility(moreView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void jumpToPayListPage(boolean showCards) {
        // The channel list is always shown; only the card list depends on showCards.
        cardView.setVisibility(showCards ? View.VISIBLE : View.GONE);
        moreView.setVisibility(View.VISIBLE);
    }

    void hideMoreView() {
        moreView.setVisibility(View.GONE);
    }

    void handleCloudResult(boolean isSuccess) {
        // Builds a success or fail result for the last picked channel with no extra data.
        showResult(DicConstants.getIntentForCode(selected.getName(), isSuccess ? DicConstants.RESULT_SUCCESS : DicConstants.RESULT_FAIL, null));
    }

    void handleCardResult(Intent result) {
        showResult(result);
    }

    private void showResult(Intent result) {
        // The result page gets its content after it is pushed, and the same intent is then set as
        // this page's result.
        UmfResultPage page = new UmfResultPage(getActivity());
        getActivity().pushPage(page);
        page.setUpdateView(order, result);
        setResult(result);
    }
}
