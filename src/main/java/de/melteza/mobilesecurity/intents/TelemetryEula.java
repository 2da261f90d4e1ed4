/*
 * Shows a modal dialog with the telemetry agreement text and stores the user's yes or no answer.
 * onCreate clears the stored choice through initEula(""), builds the dialog from a raw HTML
 * resource with the current year filled in, and shows it. The Yes and No buttons store "yes" or
 * "no" through initEula and finish; cancel or back finishes without storing an answer, leaving the
 * empty value. Each initEula call writes the preference and then re-initialises
 * ProtocolTransmitter from the saved values.
 */
package de.melteza.mobilesecurity.intents;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import de.melteza.androidscan.Util;
import de.melteza.mii.ProtocolTransmitter;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MyPackageManagerUtil;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.Calendar;

public class TelemetryEula extends GdActivity {

    private static final String CONFIRM_TELEMETRY_TAG = "CONFIRM_TELEMETRY";
    private static final String ALLOW = "yes";
    private static final String DENY = "no";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Up navigation is hidden, so the dialog's buttons are the way to leave with an answer.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setContentView(R.layout.telemetry_eula);
        GDDialogFragment.Builder builder = new GDDialogFragment.Builder(this)
                .setTitle(R.string.report_dialog_title)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initEula(ALLOW);
                        finish();
                    }
                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initEula(DENY);
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes back so the dialog does not also handle it;
                        // other keys return false and get default handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            finish(); //This is done so the activity finishes when the user presses back.
                            return true;
                        }
                        return false;
                    }
                });

        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        StringBuilder text = MyUtil.convertStreamToSB(getResources().openRawResource(R.raw.eula_telemetry));

        // Clears any earlier answer before the dialog appears, so nothing is kept until the user
        // picks Yes or No.
        initEula("");

        String stringText = text.toString();
        // The placeholder is replaced by the year from Calendar, so the text always shows the
        // current year.
        stringText = stringText.replace("##current_year##", currentYear + "");

        Spanned eula;
        // API 24 and later use the two-argument form with legacy mode; older versions only have
        // the one-argument fromHtml.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            eula = Html.fromHtml(stringText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            eula = Html.fromHtml(stringText);
        }

        // The themed wrapper gives the text the dialog theme's styling rather than the activity's.
        TextView textView = new TextView(new ContextThemeWrapper(this, R.style.CustomDialogTheme));
        textView.setText(eula);

        ScrollView eulaScrollView = new ScrollView(this);
        // setPadding takes pixels, so this is 8 px on each side whatever the screen density.
        eulaScrollView.setPadding(8, 8, 8, 8);
        eulaScrollView.addView(textView);

        builder.setView(eulaScrollView);
        GDDialogFragment dialog = builder.create();
        dialog.show(getSupportFragmentManager(), CONFIRM_TELEMETRY_TAG);
    }

    private void initEula(String newValue) {
        BasePreferences prefs = new BasePreferences(getApplicationContext());
        // The preference is written first, so ProtocolTransmitter.init reads the new value back
        // through getAllowTelemetry.
        prefs.setAllowTelemetry(newValue);
        ProtocolTransmitter.init(prefs.getAllowTelemetry(), prefs.getUpdateServerRegion(),
                MyPackageManagerUtil.getI(getApplicationContext()).getVersionName(), Util.isDebugMode(getApplicationContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the activity once ProtocolTransmitter no longer reports the telemetry choice as
        // undefined, e.g. on returning after an answer was stored.
        if (!ProtocolTransmitter.isTelemetryUndefined()) {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onBackPressed() {
        // Back outside the dialog just closes the activity and stores nothing.
        finish();
    }

}
