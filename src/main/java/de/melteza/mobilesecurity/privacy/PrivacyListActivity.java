/*
 * Hosts the privacy_list_activity layout under a title taken from the "title" intent extra, with
 * the toolbar icon and an up button. On creation it records package names in
 * MyUtil.lastOpenedActivities. Back presses call MyUtil.checkOpenedBySecureChat before the default
 * handling.
 */
package de.melteza.mobilesecurity.privacy;

import android.os.Bundle;
import android.view.MenuItem;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.materialdesign.GdToolbarActivity;
import de.melteza.mobilesecurity.util.MyUtil;

public class PrivacyListActivity extends GdToolbarActivity {

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.privacy_list_activity);

    final String title = getIntent().getStringExtra("title");
    setTitle(title);

    // show logo in toolbar
    if (getSupportActionBar() != null) {
      getSupportActionBar().setIcon(R.drawable.actionbar_icon_gdata);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Two entries are added on each creation: this package, then the caller's package, or "" when
    // the activity was not started for a result.
    MyUtil.lastOpenedActivities.add(getComponentName().getPackageName());
    if (getCallingActivity() != null) {
      MyUtil.lastOpenedActivities.add(getCallingActivity().getPackageName());
    } else {
      MyUtil.lastOpenedActivities.add("");
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    MyUtil.checkOpenedBySecureChat(this);
    super.onBackPressed();
  }


}
