package de.melteza.mobilesecurity.activities.help;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import de.melteza.mobilesecurity.intents.GdActivity;

/**
 * Shows a help page: the intent's "helpTitle" as the title and its "helpBody" HTML as the page.
 */
public class Help extends GdActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		String title = getIntent().getStringExtra("helpTitle");
		if (title != null) {
			setTitle(title);
		}
		String body = getIntent().getStringExtra("helpBody");
		webView.loadDataWithBaseURL(null, body == null ? "" : body, "text/html", "utf-8", null);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}
}
