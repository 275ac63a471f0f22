/*
 * Inflates the about layout, puts the app label in the title, and attaches listener objects
 * holding this activity to the two link rows and to the root view; openUrl and close are the
 * package-level actions those listeners use.
 */
package com.brabevik.imore;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brabevik.imanganew.R;

/**
 * About page: the app's name and version with links to its Facebook page and its website; a swipe
 * to the right closes it.
 */
public class AActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.iabout);

		((TextView) findViewById(R.id.aboutTitle)).setText(getApplicationInfo().loadLabel(getPackageManager()));
		findViewById(R.id.aboutFacebook).setOnClickListener(new FacebookLinkListener(this));
		findViewById(R.id.aboutWebsite).setOnClickListener(new WebsiteLinkListener(this));
		findViewById(R.id.aboutRoot).setOnTouchListener(new ActivityCloseListener(this, this));
	}

	/**
	 * The parsed URL goes to the system as an ACTION_VIEW intent, so whichever installed app
	 * handles that link opens it.
	 */
	void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * After finish, overridePendingTransition swaps in a slide-out-right exit with no enter
	 * animation (0).
	 */
	void close() {
		finish();
		overridePendingTransition(0, R.anim.slide_out_right);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate closes with the same animation; other items get the
		// default handling.
		if (item.getItemId() == android.R.id.home) {
			close();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
