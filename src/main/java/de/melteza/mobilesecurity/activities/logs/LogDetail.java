/*
 * Shows one log entry as image, date headline and message text; the entry is passed in beforehand
 * through the static setLogEntry. For message ids 17 or 18 with MMS enabled, it offers a button
 * that queues a RequestItem through QueueManager. createGui builds the whole screen and runs again
 * on each configuration change. The up button finishes the activity.
 */
package de.melteza.mobilesecurity.activities.logs;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.GdActivity;
import de.melteza.mobilesecurity.mms.QueueManager;
import de.melteza.mobilesecurity.mms.RequestItem;
import de.melteza.mobilesecurity.scan.LogEntry;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyDate;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

/**
 * Log entry details
 * 
 */
public class LogDetail extends GdActivity {

  /**
   * Static, so it must be set before the activity is created. When it is null, the layout is shown
   * but left unfilled.
   */
  private static LogEntry log;

  public static void setLogEntry(LogEntry val) {
    log = val;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    createGui();
  }

  private void createGui() {
    setContentView(R.layout.log_detail);
    if (log != null) {
      final MobileSecurityPreferences prefs = new MobileSecurityPreferences(getApplicationContext());
      final Typeface typeFace = TypeFaces.getTypeFace(getApplicationContext(), prefs.getApplicationFont());
      // Applies the font chosen in preferences to the whole layout tree.
      MyUtil.setAppFont(findViewById(R.id.layout_root), typeFace);

      ImageView imgView = (ImageView) findViewById(R.id.log_detail_img);
      imgView.setImageResource(log.getImage());
      final int action = log.getMessageId();
      final String text = log.getMessage(LogDetail.this, true);
      // Takes the text after the first colon, removes everything from the first '(' to the last
      // ')' and trims, so "Blocked: 555 (x)" gives "555". Without a colon, indexOf returns -1 and
      // the whole text is used.
      final String blockedNumber = text.substring(text.indexOf(":") + 1).replaceAll("\\(.*\\)", "").trim();
      TextView headline = (TextView) findViewById(R.id.log_detail_headline);
      headline.setText(MyDate.toUserFriendlyString(log.getDate(), getApplicationContext()));
      TextView content = (TextView) findViewById(R.id.txt_log_detail);
      content.setText(text);

      Button requestUnlock = (Button) findViewById(R.id.request_unlock);

      //The unlock request is only offered for blocked entries when MMS is enabled
      if(prefs.isMMSEnabled() && (action == 17 || action == 18)) {
        requestUnlock.setVisibility(View.VISIBLE);
        requestUnlock.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View button) {
            // The two branches differ only in the last RequestItem argument: 30 for id 17, 31 for
            // id 18.
            if (log.getMessageId() == 17) {
              QueueManager qmSending = new QueueManager(LogDetail.this.getApplicationContext());
              RequestItem blockedSending = new RequestItem(4, prefs.getCallfilterConfig(),
                      blockedNumber, 30);
              qmSending.push(blockedSending);

            } else if (action == 18) {
              QueueManager qmReceived = new QueueManager(LogDetail.this.getApplicationContext());
              RequestItem blockedReceived = new RequestItem(4,
                      prefs.getCallfilterConfig(), blockedNumber, 31);
              qmReceived.push(blockedReceived);
            }
          }
        });
      } else {
        requestUnlock.setVisibility(View.GONE);
      }

    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    final int itemId = item.getItemId();
    // The action bar up button closes this screen.
    if (android.R.id.home == itemId) {
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Rebuilding sets the content view again and re-reads the current log entry and preferences.
    createGui();
  }
}
