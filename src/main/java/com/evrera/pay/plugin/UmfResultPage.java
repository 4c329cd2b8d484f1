/*
 * Builds a payment result screen in code and fills it from a result Intent. createContentView
 * assembles the view tree: a toolbar, a status icon, the amount, a message line, the order number
 * and a return button. It tags the widgets that change and keeps the root in contentView.
 * setUpdateView must run after that, because it finds those widgets by tag under contentView. It
 * picks a success or failure icon from the result code and writes the order's amount and trade
 * number. back() passes its Intent to setResultAndFinish, which logs the extras, hands the Intent
 * to the page's setResult and finishes the activity.
 */
package com.evrera.pay.plugin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrera.pay.code.DicConstants;
import com.evrera.pay.model.UmfOrder;
import com.evrera.pay.sdk.UmfPayActivity;
import com.evrera.pay.util.UmfCompatUtil;
import com.evrera.pay.util.UmfLog;
import com.evrera.pay.util.ViewUtil;
import com.evrera.pay.values.ColorValues;
import com.evrera.pay.view.BasePage;
import com.evrera.pay.view.UmfToolbar;

public class UmfResultPage extends BasePage {
    static final String TAG = UmfResultPage.class.getSimpleName();

    private View contentView;
    /**
     * Set by setUpdateView to the result Intent currently displayed.
     */
    Intent resultIntent;
    private UmfToolbar toolbar;

    /**
     * createContentView attaches these tags and setUpdateView looks them up, so both sides must
     * use the same constants.
     */
    public static final String tag_img = "tag_img";
    public static final String tag_amount = "tag_submit1";
    public static final String tag_state = "tag_submit2";
    public static final String tag_dest = "tag_close";
    public static final String tag_tradeNo = "tag_tradeNo";

    public UmfResultPage(UmfPayActivity activity) {
        super(activity);
    }

    // 根据支付结果设置Activity返回码并关闭页面
    static void setResultAndFinish(UmfResultPage page, Intent intent) {
        String code = intent.getStringExtra("code");
        String msg = intent.getStringExtra("msg");
        String channelName = intent.getStringExtra("channel");
        String channelData = intent.getStringExtra("channel_data");
        UmfLog.i(TAG, "[支付结果] Code        :" + code);
        UmfLog.i(TAG, "[支付结果] Msg         :" + msg);
        UmfLog.i(TAG, "[支付结果] channelName :" + channelName);
        UmfLog.i(TAG, "[支付结果] channelData :" + channelData);
        // The result is handed over before finish() so it is already recorded when the activity
        // closes.
        page.setResult(intent);
        // isResultFinish returns true for any code, so this branch always finishes the activity.
        if (DicConstants.isResultFinish(code)) {
            page.getActivity().finish();
        }
    }

    @Override
    public View createContentView() {
        // Dimensions are converted from dp to pixels once and reused for paddings, margins and
        // corner radii.
        final int padding4 = ViewUtil.dip2px(4);
        final int padding5 = ViewUtil.dip2px(5);
        final int padding10 = ViewUtil.dip2px(10);
        final int padding15 = ViewUtil.dip2px(15);
        final int padding20 = ViewUtil.dip2px(20);
        final int padding25 = ViewUtil.dip2px(25);
        final int padding30 = ViewUtil.dip2px(30);

        // root
        LinearLayout innerLayout = new LinearLayout(getActivity());
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setBackgroundColor(ColorValues.bg);

        // toolbar
        final UmfToolbar toolbar = new UmfToolbar(getActivity());
        toolbar.setText("收银台");
        toolbar.setNavigationOnClickListener(new ToolbarBackListener(this));
        this.toolbar = toolbar;

        LinearLayout paymentParent = new LinearLayout(getActivity());
        paymentParent.setOrientation(LinearLayout.VERTICAL);
        // body
        LinearLayout bodyLayout = new LinearLayout(getActivity());
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setBackgroundColor(Color.WHITE);
        bodyLayout.setGravity(Gravity.CENTER);
        bodyLayout.setPadding(0, padding25, 0, padding30);
        // 图片
        ImageView ImgButton = new ImageView(getActivity());
        // Left without an image here; setUpdateView picks the success or failure drawable.
        ImgButton.setTag(tag_img);

		/*金额*/
        TextView ddButton = new TextView(getActivity());
        // Placeholder text shown until setUpdateView writes the formatted amount.
        ddButton.setText("-元");
        ddButton.setGravity(Gravity.CENTER);
        ddButton.setTextColor(Color.BLACK);
        ddButton.setTextSize(20);
        ddButton.setTag(tag_amount);
        ddButton.setPadding(0, padding15, 0, 0);

		/*状态*/
        TextView stateButton = new TextView(getActivity());
        stateButton.setText("-");
        stateButton.setGravity(Gravity.CENTER);
        stateButton.setTextColor(Color.BLACK);
        stateButton.setTag(tag_state);
        stateButton.setPadding(0, padding5, 0, 0);

        bodyLayout.addView(ImgButton, new ViewGroup.LayoutParams(ViewUtil.dip2px(50), ViewUtil.dip2px(50)));
        bodyLayout.addView(ddButton);
        bodyLayout.addView(stateButton);

        LinearLayout dlayout = new LinearLayout(getActivity());
        dlayout.setOrientation(LinearLayout.VERTICAL);
        dlayout.setBackgroundColor(Color.WHITE);
        dlayout.setPadding(padding15, padding15, padding15, padding15);
		/*订单编号*/
        LinearLayout icontainer = new LinearLayout(getActivity());
        icontainer.setOrientation(LinearLayout.HORIZONTAL);

        TextView idTextView = new TextView(getActivity());
        idTextView.setText("订单编号:");
        idTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Both cells use wrap_content width with weight 0.5. They share the row's leftover space
        // equally, so the label hugs the left and the value the right.
        idTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f));

        TextView idValTextView = new TextView(getActivity());
        idValTextView.setText("-");
        idValTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        idValTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f));
        idValTextView.setTag(tag_tradeNo);

        icontainer.addView(idTextView);
        icontainer.addView(idValTextView);
        dlayout.addView(icontainer);

        Button closeButton = new Button(getActivity());
        // This flat color is replaced by the StateListDrawable set below; only the later
        // background takes effect.
        closeButton.setBackgroundColor(UmfThemeUtil.getThemeColor());
        closeButton.setText("返回");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTextSize(16);

        StateListDrawable dyadrawableOne = new StateListDrawable();

        // Prepare Drawable 1
        float[] radiiOne = {padding4, padding4, padding4, padding4, padding4, padding4, padding4, padding4};
        RoundRectShape rrShapeOne = new RoundRectShape(radiiOne, null, null);
        ShapeDrawable sdOne = new ShapeDrawable(rrShapeOne);
        ShapeDrawable sdTwo = new ShapeDrawable(rrShapeOne);
        sdTwo.getPaint().setColor(UmfThemeUtil.getThemeColor());
        sdOne.getPaint().setColor(UmfResourceUtil.darkenColor(UmfThemeUtil.getThemeColor()));

        // StateListDrawable uses the first state set that matches. The pressed-and-enabled entry
        // must be added before the empty catch-all, or the catch-all would always win and the
        // darker pressed color would never appear.
        dyadrawableOne.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, sdOne);
        dyadrawableOne.addState(new int[]{}, sdTwo);
        closeButton.setBackgroundDrawable(dyadrawableOne);

        LinearLayout.LayoutParams DLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        DLayoutParams.setMargins(padding15, padding10, padding15, padding10);
        closeButton.setPadding(0, padding10, 0, padding10);
        closeButton.setLayoutParams(DLayoutParams);
        closeButton.setTag("返回");
        closeButton.setOnClickListener(new ReturnButtonListener(this));

        innerLayout.addView(toolbar);
        innerLayout.addView(paymentParent, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paymentParent.addView(bodyLayout);
        paymentParent.addView(dlayout);
        paymentParent.addView(closeButton);
        // 设置订单信息区域的上下间距
        LinearLayout.MarginLayoutParams params = (LinearLayout.MarginLayoutParams) dlayout.getLayoutParams();
        params.setMargins(0, padding20, 0, padding20);

        // Kept so setUpdateView can find the tagged views. Calling setUpdateView before this is
        // set throws a NullPointerException.
        contentView = innerLayout;
        return innerLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void back(Intent intent) {
        setResultAndFinish(this, intent);
    }

    public void setUpdateView(UmfOrder order, Intent result) {
        this.resultIntent=result;
        ImageView ImgButton = (ImageView) contentView.findViewWithTag(tag_img);
        TextView ddButton = (TextView) contentView.findViewWithTag(tag_amount);
        TextView stateButton = (TextView) contentView.findViewWithTag(tag_state);
        contentView.findViewWithTag(tag_dest);
        TextView idValTextView = (TextView) contentView.findViewWithTag(tag_tradeNo);
        String result_code = result.getStringExtra("code");
        String msg = result.getStringExtra("msg");
        // isResultOk strips the two-character channel prefix, so only "xx0000" shows the success
        // icon. Cancel, fail and unknown codes all show the failure icon.
        if (DicConstants.isResultOk(result_code))
            UmfCompatUtil.setBackground(ImgButton, UmfResourceUtil.getDrawable("umf_success"));
        else
            UmfCompatUtil.setBackground(ImgButton, UmfResourceUtil.getDrawable("umf_fail"));
        ddButton.setText(UmfThemeUtil.formatAmount(order.orderAmount,true)+"元");
        // msg is null for codes without a message, and TextView shows null as empty text.
        stateButton.setText(msg);
        idValTextView.setText(order.tradeNo);

    }
}
