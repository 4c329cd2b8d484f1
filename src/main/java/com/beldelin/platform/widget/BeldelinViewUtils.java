package com.beldelin.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinLang;

/**
 * Builds the views for the platform's dialogs in code, sized in dp via dip2px, and finds parts
 * later by the string tags declared below.
 */
public class BeldelinViewUtils {
    public static final String IMAGEVIEW_TAG = "imageView";
    public static final String BUTTON_TAG = "button";
    public static final String TEXTVIEW_TAG = "textView";
    public static final String EDITTEXT_TAG = "editText";
    public static final String BUTTON1_TAG = "btn1Tag";
    public static final String BUTTON2_TAG = "btn2Tag";
    public static final String CHA_TAG = "cha";
    private final int zero = 0;
    boolean countDownDone = false;
    boolean counting = false;
    /**
     * Counting state and countDownView are read from UiHandler and CountDownTask, which get this
     * instance in their constructors.
     */
    Handler handler = new UiHandler(this);
    private BeldelinLang lang = BeldelinLang.getInstance();
    Context context;

    public BeldelinViewUtils(Context context) {
        this.context = context;
    }

    // Plain background with optional rounded corners and border
    private static GradientDrawable createDrawable(int i, int i2, int i3, int i4) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(i4);
        if (i > 0) {
            gradientDrawable.setCornerRadius((float) i);
        }
        if (i2 > 0) {
            gradientDrawable.setStroke(i2, i3);
        }
        return gradientDrawable;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; at density 1.5, dip2px(9) gives
     * 13.5 + 0.5 = 14.
     */
    public int dip2px(int i) {
        return (int) ((((float) i) * this.context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Returns a row of label, edit box and clear icon; the caller looks up the label and edit box
     * by TEXTVIEW_TAG and EDITTEXT_TAG, so those tags must stay.
     */
    public LinearLayout createInputLayout(String str, String str2) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(dip2px(2), 0, dip2px(2), dip2px(8));
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(0);
        linearLayout.setBackgroundDrawable(createDrawable(0, 1, -7829368, 0));
        linearLayout.setGravity(17);
        linearLayout.setPadding(dip2px(10), 0, dip2px(10), 0);
        TextView textView = new TextView(this.context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
        textView.setGravity(17);
        textView.setTextColor(Color.parseColor("#537fa8"));

        // Unit 0 is pixels, so the size already in px from dip2px is not scaled a second time.
        textView.setTextSize(0, dip2px(20));
        textView.setTag(TEXTVIEW_TAG);
        textView.setText(str);
        linearLayout.addView(textView);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        editParams.setMargins(0, 0, 0, 0);
        EditText editText = new EditText(this.context);
        editText.setHint(str2);
        editText.setLayoutParams(editParams);
        editText.setPadding(dip2px(4), dip2px(9), 0, dip2px(9));
        editText.setBackgroundDrawable(null);
        editText.setSingleLine();
        editText.setTextColor(-16777216);
        // IME action 5 is "next", so the keyboard moves on to the following field.
        editText.setImeOptions(5);
        editText.setTag(EDITTEXT_TAG);
        // For Arabic, gravity 5 (right) aligns the typed text with right-to-left reading.
        if (Beldelin.getLang().equals("ar")) {
            editText.setGravity(5);
        }
        editText.clearFocus();
        linearLayout.addView(editText);
        linearLayout.setLayoutParams(layoutParams);
        // This replaces the centered gravity and padding set above; only these last values take
        // effect.
        linearLayout.setGravity(16);
        linearLayout.setPadding(dip2px(4), dip2px(1), 0, 0);
        linearLayout.findViewWithTag(TEXTVIEW_TAG);
        // Finds the same EditText built above; the clear icon watches it and empties it.
        EditText editText2 = (EditText) linearLayout.findViewWithTag(EDITTEXT_TAG);
        LinearLayout clearLayout = new LinearLayout(this.context);
        clearLayout.setLayoutParams(new LinearLayout.LayoutParams(dip2px(30), dip2px(30)));
        clearLayout.setGravity(17);
        ImageView imageView = new ImageView(this.context);
        imageView.setImageResource(android.R.drawable.ic_delete);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(dip2px(25), dip2px(25)));
        imageView.setColorFilter(Color.parseColor("#6D6D6F"));
        clearLayout.addView(imageView);
        // The watcher gets clearLayout so it can show or hide the icon as text changes.
        editText2.addTextChangedListener(new ClearButtonWatcher(this, clearLayout));
        clearLayout.setOnClickListener(new ClearTextClickListener(this, editText2));
        // The box starts empty, so the icon starts hidden and appears only once there is text.
        if (TextUtils.isEmpty(editText2.getText().toString())) {
            clearLayout.setVisibility(View.GONE);
        }
        clearLayout.setTag(CHA_TAG);
        linearLayout.addView(clearLayout);
        return linearLayout;
    }

    /**
     * Each call replaces countDownView, so only the newest countdown view stays referenced by this
     * instance; the task is started before the view is returned.
     */
    public TextView crateCountDownTV(int i, CountFinishedListener countFinishedListener) {
        this.countDownView = new TextView(this.context);
        new CountDownTask(this, i, countFinishedListener).start();
        return this.countDownView;
    }

    TextView countDownView;

    /**
     * The ImageView tagged IMAGEVIEW_TAG is left blank for the caller to fill with the code image;
     * padding 1 with crop-to-padding leaves a one-pixel gray frame from its background.
     */
    public LinearLayout createCodeLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(dip2px(2), 0, dip2px(2), dip2px(8));
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(16);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        EditText editText = new EditText(this.context);
        editText.setTag(EDITTEXT_TAG);
        editText.setHint(lang.userCode());
        editText.setTextSize(0, dip2px(14));
        editText.setPadding(dip2px(8), dip2px(9), 0, dip2px(9));
        editText.setLayoutParams(editParams);
        editText.setSingleLine();
        editText.setTextColor(-16777216);
        // IME action 6 is "done", since this is the last field.
        editText.setImeOptions(6);
        editText.setInputType(1);
        editText.setBackgroundDrawable(createDrawable(0, 1, -7829368, 0));
        linearLayout.addView(editText);
        ImageView imageView = new ImageView(this.context);
        imageView.setBackgroundColor(-7829368);
        imageView.setTag(IMAGEVIEW_TAG);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(dip2px(80), -1);
        imgParams.setMargins(dip2px(12), 0, 0, 0);
        imageView.setLayoutParams(imgParams);
        imageView.setCropToPadding(true);
        imageView.setPadding(1, 1, 1, 1);
        linearLayout.addView(imageView);
        return linearLayout;
    }

    public LinearLayout createTitleLayout(String str) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setLayoutParams(params);
        linearLayout.setGravity(17);
        TextView textView = new TextView(this.context);
        textView.setText(str);
        textView.setHeight(dip2px(35));
        textView.setTextColor(Color.parseColor("#537fa8"));
        textView.setTextSize(0, (float) dip2px(20));
        linearLayout.addView(textView);
        return linearLayout;
    }

    public LinearLayout createSingleBtnLayout(String str) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(0);
        linearLayout.setPadding(dip2px(1), 0, dip2px(1), 0);
        // A text color of -1 is white.
        TextView createButton = createButton(str, -1);
        createButton.setLayoutParams(params);
        createButton.setTag(BUTTON_TAG);
        createButton.setBackgroundDrawable(createDrawable(dip2px(2), 0, 0, Color.parseColor("#5d86b2")));
        linearLayout.addView(createButton);
        return linearLayout;
    }

    public TextView createButton(String str, int i) {
        TextView textView = new TextView(this.context);
        textView.setGravity(17);
        textView.setTextColor(i);
        textView.setTextSize(0, dip2px(20));
        textView.setPadding(0, dip2px(8), 0, dip2px(8));
        textView.setText(str);
        return textView;
    }

    /**
     * The first button keeps a fixed 130dp width; the second takes the remaining width through
     * weight 1 with a 10dp gap, so both stay on one row.
     */
    public LinearLayout createDoubleBtnsLayout(String str, String str2) {
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(0);
        linearLayout.setPadding(dip2px(1), 0, dip2px(1), 0);
        TextView createSmallButton = createSmallButton();
        createSmallButton.setTextColor(Color.parseColor("#5d86b2"));
        createSmallButton.setBackgroundDrawable(createDrawable(dip2px(2), dip2px(2), Color.parseColor("#92acc9"), 0));
        createSmallButton.setTag(BUTTON1_TAG);
        createSmallButton.setText(str);
        linearLayout.addView(createSmallButton);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        params.setMargins(dip2px(10), 0, 0, 0);
        TextView createSmallButton2 = createSmallButton();
        createSmallButton2.setLayoutParams(params);
        createSmallButton2.setTextColor(-1);
        createSmallButton2.setBackgroundDrawable(createDrawable(dip2px(2), 0, 0, -7829368));
        createSmallButton2.setTag(BUTTON2_TAG);
        createSmallButton2.setText(str2);
        linearLayout.addView(createSmallButton2);
        return linearLayout;
    }

    private TextView createSmallButton() {
        TextView textView = new TextView(this.context);
        textView.setTextSize(0, dip2px(20));
        textView.setPadding(0, dip2px(8), 0, dip2px(8));
        textView.setGravity(17);
        textView.setWidth(dip2px(130));
        return textView;
    }

    /**
     * Builds label, a numeric field capped at 8 characters, and a 90dp side button holding str3.
     */
    public LinearLayout createMobileCodeLayout(String str, String str2, String str3) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        layoutParams.setMargins(dip2px(0), dip2px(5), dip2px(0), 0);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(0);
        linearLayout.setBackgroundDrawable(createDrawable(0, 1, -7829368, 0));
        linearLayout.setGravity(17);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(dip2px(10), 0, dip2px(5), 0);
        TextView textView = new TextView(this.context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
        textView.setGravity(17);
        textView.setTextColor(Color.parseColor("#537fa8"));
        textView.setTextSize(0, dip2px(20));
        textView.setTag(TEXTVIEW_TAG);
        textView.setText(str);
        linearLayout.addView(textView);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        layoutParams2.setMargins(0, 0, 0, 0);
        EditText editText = new EditText(this.context);
        editText.setHint(str2);
        editText.setTag(EDITTEXT_TAG);
        editText.setLayoutParams(layoutParams2);
        editText.setPadding(dip2px(4), dip2px(9), 0, dip2px(9));
        editText.setBackgroundDrawable(null);
        editText.setImeOptions(5);
        // Input type 2 is numeric, so the keyboard offers digits.
        editText.setInputType(2);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        editText.setSingleLine();
        editText.setTextColor(-16777216);
        editText.clearFocus();
        linearLayout.addView(editText);
        TextView textView2 = new TextView(this.context);
        textView2.setTag(BUTTON_TAG);
        linearLayout.addView(textView2);
        textView2.setTextColor(Color.parseColor("#5d86b2"));
        textView2.setTextSize(0, dip2px(14));
        // The fill is #30D8D8D8, a light gray with alpha 0x30, so the button is mostly
        // see-through.
        textView2.setBackgroundDrawable(createDrawable(dip2px(1), dip2px(1), -3355444, Color.parseColor("#30D8D8D8")));
        textView2.setPadding(dip2px(2), dip2px(5), dip2px(2), dip2px(5));
        textView2.setGravity(17);
        textView2.setWidth(dip2px(90));
        textView2.setText(str3);
        return linearLayout;
    }

    /**
     * i is the top margin in dp above the 1px-tall divider; the line has a 15dp gap below it
     * before the red notice text.
     */
    public LinearLayout createNoticeView(String str, int i) {
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(1);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        View view = new View(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        params.setMargins(0, dip2px(i), 0, dip2px(15));
        // Fixes the divider height to one dp, overriding the wrap-content height given above.
        params.height = dip2px(1);
        view.setLayoutParams(params);
        view.setBackgroundColor(-3355444);
        linearLayout.addView(view);
        TextView textView = new TextView(this.context);
        textView.setTextColor(Color.parseColor("#DC6D6D"));
        textView.setText(str);
        textView.setGravity(17);
        linearLayout.addView(textView);
        return linearLayout;
    }

    /**
     * The listener is attached before setChecked(true), so it is called once with true while the
     * layout is built.
     */
    public LinearLayout createReadLayout(StateChangeLintener stateChangeLintener) {
        LinearLayout linearLayout = new LinearLayout(this.context);
        CheckBox checkBox = new CheckBox(this.context);
        checkBox.setOnCheckedChangeListener(new ReadCheckedChangeListener(this, stateChangeLintener));
        checkBox.setChecked(true);
        checkBox.setScaleX(0.8f);
        checkBox.setScaleY(0.8f);
        linearLayout.addView(checkBox);
        linearLayout.addView(ViewUtil.getTextView(this.context, lang.readed(), "#000000", 15));
        // Adds a 10-unit countdown; when it ends, ReadCountFinishedListener receives the same
        // state listener.
        linearLayout.addView(crateCountDownTV(10, new ReadCountFinishedListener(this, stateChangeLintener)));
        return linearLayout;
    }

    /**
     * Called with the checkbox state each time it changes.
     */
    public interface StateChangeLintener {
        public void onStateChanged(boolean isChecked);
    }

    /**
     * Called when a countdown from crateCountDownTV reaches its end.
     */
    public interface CountFinishedListener {
        public void onCountFinish();
    }
}
