// A plain stand-in for the Android support library's AppCompatActivity (com.android.support:appcompat-v7 is
// not served by the registries reached). Helpshift's ParentActivity extends it, so Support.showFAQs and
// Support.showConversation can name that activity and start it; it is a plain Activity with nothing added.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
