/*
 * Hosts the sideload scan screen. On first creation it hands the launching intent's data URI to a
 * new SideloadFragment and shows it. It passes authorization requests coming from that fragment on
 * to handleAuthorizationRequest, and it closes itself by finishing.
 */
package de.melteza.mobilesecurity.scan.sideload.view;

import android.content.Intent;
import android.os.Bundle;

import de.melteza.mobilesecurity.authorization.Authorization;
import de.melteza.mobilesecurity.authorization.request.AuthorizationRequest;
import de.melteza.mobilesecurity.navigation.ScreenHost;
import de.melteza.mobilesecurity.navigation.activity.BaseActivity;
import de.melteza.mobilesecurity2.R;

public class SideloadActivity extends BaseActivity implements ScreenHost {

  @Override
  public void closeScreen() {
    finish();
  }

  @Override
  public void onScanEvent(AuthorizationRequest authRequest, Authorization msg) {
    handleAuthorizationRequest(authRequest, msg);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // getDataString returns null when the intent carries no data; the fragment then treats the
    // string as empty and starts no scan.
    String intentUriString = intent.getDataString();
    // After recreation the framework restores the existing fragment, so a new fragment is created
    // only on first launch.
    if (savedInstanceState == null) {
      SideloadFragment fragment = SideloadFragment.newInstance(intentUriString);
      showFragment(fragment, false);
    }
  }

  @Override
  protected int getTitleResource() {
    return R.string.sideload_scan_title;
  }

  @Override
  public void onScanProgress(int progress) {
    super.onScanProgress(progress);
  }
}
