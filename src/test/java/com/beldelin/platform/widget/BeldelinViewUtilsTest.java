/*
 * Robolectric tests of BeldelinViewUtils' view builders, which find each part through the shared
 * tag constants. They cover button labels and hints, a CHA_TAG icon that follows its box's text,
 * and a read row. In that row a checkbox and a countdown text report states to a callback.
 */
package com.beldelin.platform.widget;

import static com.beldelin.platform.widget.BeldelinViewUtils.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BeldelinViewUtilsTest {
	BeldelinViewUtils u;
	/**
	 * This collects every boolean the read row passes to its callback, in the order received.
	 */
	List<Boolean> states = new ArrayList<>();

	@Before
	public void setUp() {
		u = new BeldelinViewUtils(RuntimeEnvironment.getApplication());
	}

	@Test
	public void buildersGiveTaggedViews() {
		LinearLayout m = u.createMobileCodeLayout("Tel", "digits", "Send");
		assertEquals("Send", ((TextView) m.findViewWithTag(BUTTON_TAG)).getText().toString());
		// The view under BUTTON_TAG is a plain text view, not an input box.
		assertFalse(m.findViewWithTag(BUTTON_TAG) instanceof EditText);
		assertEquals("digits", ((EditText) m.findViewWithTag(EDITTEXT_TAG)).getHint().toString());
		LinearLayout c = u.createCodeLayout();
		assertTrue(c.findViewWithTag(IMAGEVIEW_TAG) instanceof ImageView);
		assertNotNull(((EditText) c.findViewWithTag(EDITTEXT_TAG)).getHint());
		LinearLayout d = u.createDoubleBtnsLayout("No", "Yes");
		assertEquals("Yes", ((TextView) d.findViewWithTag(BUTTON2_TAG)).getText().toString());
		assertEquals("OK", ((TextView) u.createSingleBtnLayout("OK").findViewWithTag(BUTTON_TAG)).getText().toString());
	}

	@Test
	public void clearIconFollowsTextAndEmptiesBox() {
		LinearLayout row = u.createInputLayout("Name", "hint");
		EditText box = (EditText) row.findViewWithTag(EDITTEXT_TAG);
		View cha = row.findViewWithTag(CHA_TAG);
		// The CHA_TAG view starts hidden, shows once the box holds text, and a click empties the
		// box and hides it again.
		assertEquals(View.GONE, cha.getVisibility());
		box.setText("abc");
		assertEquals(View.VISIBLE, cha.getVisibility());
		cha.performClick();
		assertEquals("", box.getText().toString());
		assertEquals(View.GONE, cha.getVisibility());
	}

	@Test
	public void readCountdownDecidesState() {
		LinearLayout row = u.createReadLayout(states::add);
		// Child 0 of the row is the checkbox and child 2 is the countdown text.
		CheckBox box = (CheckBox) row.getChildAt(0);
		TextView count = (TextView) row.getChildAt(2);
		// One idle runs the first tick, which shows 10s.
		ShadowLooper.idleMainLooper();
		assertEquals("10s", count.getText().toString());
		box.setChecked(false);
		// Nine more seconds bring the text to 1s, and the tenth second clears it.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertEquals("1s", count.getText().toString());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("", count.getText().toString());
		box.setChecked(false);
		// By now the callback has received true, false, true. One more check and uncheck then add
		// true twice, so unchecking after the countdown no longer reports false.
		assertEquals(List.of(true, false, true), states);
		box.setChecked(true);
		box.setChecked(false);
		assertEquals(List.of(true, false, true, true, true), states);
	}
}
