/*
 * Builds the parts of a form dialog in code: labelled input rows with a clear box, a code field
 * beside an image slot, a title, one- or two-button rows, a numeric field with a side button, a
 * divider with a red notice, and a checkbox row with a countdown. Every size is written in dp and
 * turned into pixels by dip2px through the Context given to the constructor, so each factory
 * depends on that Context. Child views carry the public tag constants, so callers find them with
 * findViewWithTag on the returned row. createReadLayout connects one StateChangeLintener to both
 * the checkbox and the countdown, and crateCountDownTV keeps its view in the shared countDownView
 * field.
 */
package com.beldelin.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinLang;

public class BeldelinViewUtils {
    /**
     * Tags set on child views so callers can find them with findViewWithTag. Several layouts reuse
     * the same tag (EDITTEXT_TAG, BUTTON_TAG, TEXTVIEW_TAG), so a search must start from the row
     * that was returned, not from a shared parent, or it may hit the wrong child.
     */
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
     * Created with this instance as soon as the object is built, before any factory method runs.
     */
    Handler handler = new UiHandler(this);
    /**
     * Singleton that supplies the localized hint for the code field and the text beside the
     * checkbox.
     */
    private BeldelinLang lang = BeldelinLang.getInstance();
    /**
     * Used by every factory to build views and by dip2px to read the screen density.
     */
    Context context;

    public BeldelinViewUtils(Context context) {
        this.context = context;
    }

    // Plain background with optional rounded corners and border
    private static GradientDrawable createDrawable(int cornerRadius, int strokeWidth, int strokeColor, int fillColor) {
        // Corner radius and stroke width are in pixels, and a value of 0 or less skips them. For
        // example, createDrawable(0, 1, Color.GRAY, 0) gives square corners and a 1px gray frame,
        // and fill color 0 is fully transparent.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        if (cornerRadius > 0) {
            gradientDrawable.setCornerRadius(cornerRadius);
        }
        if (strokeWidth > 0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }
        return gradientDrawable;
    }

    public int dip2px(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 2.0, 8dp gives 16
        // + 0.5 = 16.5, which becomes 16. At density 1.5, 1dp gives 1.5 + 0.5 = 2.0, which becomes
        // 2.
        return (int) ((dp * this.context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public LinearLayout createInputLayout(String label, String hint) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 2dp gap on each side and 8dp below separates stacked input rows.
        layoutParams.setMargins(dip2px(2), 0, dip2px(2), dip2px(8));
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A 1px gray frame with a transparent fill, which draws the row's only visible border.
        linearLayout.setBackgroundDrawable(createDrawable(0, 1, Color.GRAY, 0));
        linearLayout.setGravity(Gravity.CENTER);
        // This padding and the gravity above are later replaced by the calls after
        // addView(editText). setPadding and setGravity keep only the last values, so the final
        // padding is 4dp left, 1dp top and none on the right.
        linearLayout.setPadding(dip2px(10), 0, dip2px(10), 0);
        TextView textView = new TextView(this.context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#537fa8"));

        // The size is already in px from dip2px, so it is not scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
        textView.setTag(TEXTVIEW_TAG);
        textView.setText(label);
        linearLayout.addView(textView);
        // Weight 1 lets the field stretch over the width left between the label and the 30dp clear
        // box.
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        editParams.setMargins(0, 0, 0, 0);
        EditText editText = new EditText(this.context);
        editText.setHint(hint);
        editText.setLayoutParams(editParams);
        editText.setPadding(dip2px(4), dip2px(9), 0, dip2px(9));
        // Removing the field's own background drops its default underline, so the row frame is the
        // only border.
        editText.setBackgroundDrawable(null);
        editText.setSingleLine();
        editText.setTextColor(Color.BLACK);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setTag(EDITTEXT_TAG);
        // For Arabic, the typed text is aligned right, with right-to-left reading.
        if (Beldelin.getLang().equals("ar")) {
            editText.setGravity(Gravity.RIGHT);
        }
        editText.clearFocus();
        linearLayout.addView(editText);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(dip2px(4), dip2px(1), 0, 0);
        linearLayout.findViewWithTag(TEXTVIEW_TAG);
        // The only child tagged EDITTEXT_TAG is editText, so this lookup returns that same field.
        EditText editText2 = (EditText) linearLayout.findViewWithTag(EDITTEXT_TAG);
        LinearLayout clearLayout = new LinearLayout(this.context);
        // A 30dp square box around a 25dp icon. The click listener is set on the box, so the whole
        // square takes the tap, not only the icon.
        clearLayout.setLayoutParams(new LinearLayout.LayoutParams(dip2px(30), dip2px(30)));
        clearLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(this.context);
        imageView.setImageResource(android.R.drawable.ic_delete);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(dip2px(25), dip2px(25)));
        imageView.setColorFilter(Color.parseColor("#6D6D6F"));
        clearLayout.addView(imageView);
        // The watcher is given the clear box and the click listener is given the field. Both also
        // receive this instance.
        editText2.addTextChangedListener(new ClearButtonWatcher(this, clearLayout));
        clearLayout.setOnClickListener(new ClearTextClickListener(this, editText2));
        // A new EditText has only a hint and no text, so the box always starts GONE here and takes
        // no space in the row until it is shown again.
        if (TextUtils.isEmpty(editText2.getText().toString())) {
            clearLayout.setVisibility(View.GONE);
        }
        clearLayout.setTag(CHA_TAG);
        linearLayout.addView(clearLayout);
        return linearLayout;
    }

    public TextView crateCountDownTV(int seconds, CountFinishedListener countFinishedListener) {
        // The view is stored in the countDownView field before the task is built with this
        // instance, so a second call replaces the stored view. The task is started before the view
        // is returned to the caller.
        this.countDownView = new TextView(this.context);
        new CountDownTask(this, seconds, countFinishedListener).start();
        return this.countDownView;
    }

    /**
     * Package-private and shared with the rest of the package. It holds the view from the most
     * recent crateCountDownTV call.
     */
    TextView countDownView;

    public LinearLayout createCodeLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(dip2px(2), 0, dip2px(2), dip2px(8));
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        EditText editText = new EditText(this.context);
        editText.setTag(EDITTEXT_TAG);
        // The hint comes from BeldelinLang, so it follows that singleton's current language.
        editText.setHint(lang.userCode());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        editText.setPadding(dip2px(8), dip2px(9), 0, dip2px(9));
        editText.setLayoutParams(editParams);
        editText.setSingleLine();
        editText.setTextColor(Color.BLACK);
        // "Done", since this is the last field.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Plain text input, unlike the numeric field in createMobileCodeLayout.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Gives the field its own 1px gray frame with a transparent fill, because this row has no
        // framed container.
        editText.setBackgroundDrawable(createDrawable(0, 1, Color.GRAY, 0));
        linearLayout.addView(editText);
        ImageView imageView = new ImageView(this.context);
        // The gray background shows through the 1px padding as a thin frame. setCropToPadding
        // keeps any image set later inside that padding, so the frame stays visible.
        imageView.setBackgroundColor(Color.GRAY);
        imageView.setTag(IMAGEVIEW_TAG);
        // A fixed 80dp width that matches the row height, with a 12dp gap from the field.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(dip2px(80), ViewGroup.LayoutParams.MATCH_PARENT);
        imgParams.setMargins(dip2px(12), 0, 0, 0);
        imageView.setLayoutParams(imgParams);
        imageView.setCropToPadding(true);
        imageView.setPadding(1, 1, 1, 1);
        linearLayout.addView(imageView);
        return linearLayout;
    }

    public LinearLayout createTitleLayout(String title) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setLayoutParams(params);
        linearLayout.setGravity(Gravity.CENTER);
        TextView textView = new TextView(this.context);
        textView.setText(title);
        // A fixed height of 35dp, so a long title wraps inside that height instead of growing the
        // row.
        textView.setHeight(dip2px(35));
        textView.setTextColor(Color.parseColor("#537fa8"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
        linearLayout.addView(textView);
        return linearLayout;
    }

    public LinearLayout createSingleBtnLayout(String text) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(dip2px(1), 0, dip2px(1), 0);
        TextView button = createButton(text, Color.WHITE);
        // The same LayoutParams object is used for both the row and the button, so the button
        // fills the row's width.
        button.setLayoutParams(params);
        button.setTag(BUTTON_TAG);
        // 2dp rounded corners with a solid fill. Stroke width 0 means no border is drawn.
        button.setBackgroundDrawable(createDrawable(dip2px(2), 0, 0, Color.parseColor("#5d86b2")));
        linearLayout.addView(button);
        return linearLayout;
    }

    public TextView createButton(String text, int textColor) {
        // Returns a centered label-style button with no background, tag or layout params. Callers
        // must set those.
        TextView textView = new TextView(this.context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
        textView.setPadding(0, dip2px(8), 0, dip2px(8));
        textView.setText(text);
        return textView;
    }

    public LinearLayout createDoubleBtnsLayout(String text1, String text2) {
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(dip2px(1), 0, dip2px(1), 0);
        TextView button1 = createSmallButton();
        // The first button is outlined: a 2dp border with a transparent fill. It keeps the fixed
        // 130dp width from createSmallButton.
        button1.setTextColor(Color.parseColor("#5d86b2"));
        button1.setBackgroundDrawable(createDrawable(dip2px(2), dip2px(2), Color.parseColor("#92acc9"), 0));
        button1.setTag(BUTTON1_TAG);
        button1.setText(text1);
        linearLayout.addView(button1);
        // The second button carries weight 1 and a 10dp left gap. It is a solid gray block with no
        // border.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(dip2px(10), 0, 0, 0);
        TextView button2 = createSmallButton();
        button2.setLayoutParams(params);
        button2.setTextColor(Color.WHITE);
        button2.setBackgroundDrawable(createDrawable(dip2px(2), 0, 0, Color.GRAY));
        button2.setTag(BUTTON2_TAG);
        button2.setText(text2);
        linearLayout.addView(button2);
        return linearLayout;
    }

    private TextView createSmallButton() {
        // Sets a fixed width of 130dp. Text and colors are left to the caller.
        TextView textView = new TextView(this.context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
        textView.setPadding(0, dip2px(8), 0, dip2px(8));
        textView.setGravity(Gravity.CENTER);
        textView.setWidth(dip2px(130));
        return textView;
    }

    /**
     * Builds label, a numeric field capped at 8 characters, and a 90dp side button holding buttonText.
     */
    public LinearLayout createMobileCodeLayout(String label, String hint, String buttonText) {
        // Weight 1 and a 5dp top margin are applied to the row itself, so the row stretches only
        // when its parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams.setMargins(dip2px(0), dip2px(5), dip2px(0), 0);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundDrawable(createDrawable(0, 1, Color.GRAY, 0));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(dip2px(10), 0, dip2px(5), 0);
        TextView textView = new TextView(this.context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#537fa8"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
        textView.setTag(TEXTVIEW_TAG);
        textView.setText(label);
        linearLayout.addView(textView);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        editParams.setMargins(0, 0, 0, 0);
        EditText editText = new EditText(this.context);
        editText.setHint(hint);
        editText.setTag(EDITTEXT_TAG);
        editText.setLayoutParams(editParams);
        editText.setPadding(dip2px(4), dip2px(9), 0, dip2px(9));
        editText.setBackgroundDrawable(null);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any existing filters with this single length cap. It stops input at
        // 8 characters and does not raise an error.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        editText.setSingleLine();
        editText.setTextColor(Color.BLACK);
        editText.clearFocus();
        linearLayout.addView(editText);
        // The side button is added before it is styled. This order is harmless because the styling
        // only sets properties on the same view.
        TextView button = new TextView(this.context);
        button.setTag(BUTTON_TAG);
        linearLayout.addView(button);
        button.setTextColor(Color.parseColor("#5d86b2"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        // The leading 30 in the fill color is its alpha byte, so the light gray fill is mostly
        // see-through behind a 1dp light gray border.
        button.setBackgroundDrawable(createDrawable(dip2px(1), dip2px(1), Color.LTGRAY, Color.parseColor("#30D8D8D8")));
        button.setPadding(dip2px(2), dip2px(5), dip2px(2), dip2px(5));
        button.setGravity(Gravity.CENTER);
        button.setWidth(dip2px(90));
        button.setText(buttonText);
        return linearLayout;
    }

    /**
     * topMargin is the margin in dp above the 1px-tall divider; the line has a 15dp gap below it
     * before the red notice text.
     */
    public LinearLayout createNoticeView(String notice, int topMargin) {
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = new View(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(0, dip2px(topMargin), 0, dip2px(15));
        // The fixed height overrides the WRAP_CONTENT given to the constructor, because a plain
        // View has no content to size it. The line is dip2px(1) tall, for example 3px at density
        // 3.
        params.height = dip2px(1);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.LTGRAY);
        linearLayout.addView(view);
        TextView textView = new TextView(this.context);
        // The notice is centered with default size and no tag, so callers keep the returned row to
        // reach it.
        textView.setTextColor(Color.parseColor("#DC6D6D"));
        textView.setText(notice);
        textView.setGravity(Gravity.CENTER);
        linearLayout.addView(textView);
        return linearLayout;
    }

    public LinearLayout createReadLayout(StateChangeLintener stateChangeLintener) {
        LinearLayout linearLayout = new LinearLayout(this.context);
        CheckBox checkBox = new CheckBox(this.context);
        // The listener is attached before setChecked(true). The box starts unchecked, so this
        // change calls the listener once with true while the row is being built.
        checkBox.setOnCheckedChangeListener(new ReadCheckedChangeListener(this, stateChangeLintener));
        checkBox.setChecked(true);
        // Scales the box to 80% of its drawn size. Its layout size and touch area are not scaled.
        checkBox.setScaleX(0.8f);
        checkBox.setScaleY(0.8f);
        linearLayout.addView(checkBox);
        linearLayout.addView(ViewUtil.getTextView(this.context, lang.readed(), "#000000", 15));
        // Passes 10 as the seconds argument, and the same StateChangeLintener is wrapped for the
        // countdown's finish.
        linearLayout.addView(crateCountDownTV(10, new ReadCountFinishedListener(this, stateChangeLintener)));
        return linearLayout;
    }

    /**
     * Receives the checked state from the read checkbox. createReadLayout passes it to both the
     * checkbox listener and the countdown finish listener.
     */
    public interface StateChangeLintener {
        public void onStateChanged(boolean isChecked);
    }

    /**
     * Handed to CountDownTask by crateCountDownTV. It has a single callback with no arguments.
     */
    public interface CountFinishedListener {
        public void onCountFinish();
    }
}
