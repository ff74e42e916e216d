/*
 * Shows a single padded text screen with the about text, turning the web and email addresses in it
 * into tappable links.
 */
package prinodor.tabcardock;

import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.WindowManager;
import android.widget.TextView;

public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this screen appear over the lock screen, as BrightnessActivity and ButtonActivity
		// also do.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setTitle(getString(R.string.aboutactivitytitle));
		TextView About_Text = new TextView(this);
		 About_Text.setText(R.string.abouttext);
		 Linkify.addLinks(About_Text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		 About_Text.setPadding(20, 20, 20, 20);
		setContentView(About_Text);
	}
 }
