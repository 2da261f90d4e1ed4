/*
 * Screens a telephone number handed to the activity as intent data before anything is dialled. A
 * tel: URI is decoded for display. Numbers that begin with a star, written plainly or as %2A, get
 * a warning and only a copy-to-clipboard button. Any other number gets a button that places the
 * call with the original URI. Without intent data the activity shows an info image chosen by the
 * device language and a test message with clickable links, while a URI with another scheme leaves
 * the layout as inflated apart from the font.
 */
package de.melteza.mobilesecurity.intents;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

public class UssdFilter extends GdActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tel_blocker);
		BasePreferences preferences = new BasePreferences (this);
		// The font named in the preferences is applied to the whole view tree under the root
		// layout, so this must run after setContentView has inflated it.
		Typeface typeFace = TypeFaces.getTypeFace(getApplicationContext(),preferences.getApplicationFont());
		MyUtil.setAppFont (findViewById(R.id.ussd_root_layout), typeFace);
		final LinearLayout startCall = (LinearLayout) findViewById(R.id.bt_startCall);
        TextView testNumber = (TextView) findViewById(R.id.tel_nr);
        Intent intent = getIntent();
        final Uri uri = intent.getData();
        final String testNumberString;
        final String displayString;
        if(uri != null) {
             testNumberString = uri.toString();
            if(testNumberString.startsWith("tel:")) {
                // substring(4) drops the four characters of the tel: prefix; the star test below
                // works on this still-encoded text, not on the decoded display string.
                String number = testNumberString.substring(4);
                // decode the URL-escaped characters for display and copying
                displayString = number.toLowerCase()
                        .replace("%23","#")
                        .replace("%2a","*")
                        .replace("%2b","+");
                // Lower-casing first lets the three replacements match either hex case, so
                // tel:%2A100%23 gives number %2A100%23 and display text *100#.
                testNumber.setText(displayString);
			((TextView) findViewById(R.id.tel_test)).setVisibility(View.GONE);

			// A star prefix is checked both literally and URL-encoded in any letter case; for
			// tel:%2A100%23 the second test matches and the warning branch runs instead of the
			// call branch.
			if(!(number.startsWith("*") || number.toLowerCase().startsWith("%2a"))) {
				((LinearLayout) findViewById(R.id.bt_copy)).setVisibility(View.GONE);
				setTitle(R.string.title_activity_tel_ok);
				((TextView) findViewById(R.id.tel_hello)).setText(R.string.hello_world_clean);
				startCall.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intendedAction = new Intent(Intent.ACTION_CALL);
						// The call intent is built from the full, still-encoded URI including its
						// tel: scheme, not from the decoded display text.
						intendedAction.setData(Uri.parse(testNumberString));
						try {

							UssdFilter.this.startActivity(intendedAction);
							return;
						} catch (SecurityException securityException) {
							MyUtil.handleSecurityException(getApplicationContext(), securityException.getMessage());
						}
					}
				});
			}else{
				((TextView)findViewById(R.id.tel_explain)).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tel_hello)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_warn_n, 0, 0, 0);
				startCall.setVisibility(View.GONE);
				((LinearLayout) findViewById(R.id.bt_copy)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Before Honeycomb only the text clipboard API exists; later versions
						// store a ClipData whose label and text are both the decoded number.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							// noinspection deprecation
							ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(displayString);
						} else {
							android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData clip = ClipData.newPlainText(displayString, displayString);
							clipboard.setPrimaryClip(clip);
						}

					}
				});
			}
        }
		} else {
            String language = getApplicationContext().getResources().getConfiguration().locale.getLanguage().toUpperCase();
            ImageView img = (ImageView) findViewById(R.id.img_filter);

            // Only a German locale gets the default image; every other language falls back to the
            // English one.
            if(!language.equals("DE")){
                img.setImageResource(R.drawable.tray_info_en);
            }else{
                img.setImageResource(R.drawable.tray_info);
            }

            img.setVisibility(View.VISIBLE);
			((LinearLayout) findViewById(R.id.bt_copy)).setVisibility(View.GONE);
			setTitle(R.string.app_name);
            testNumber.setVisibility(View.GONE);
            startCall.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tel_hello)).setText(R.string.hello_world_empty);
			TextView test = (TextView) findViewById(R.id.tel_test);
			test.setText(R.string.test_msg);
			// Without LinkMovementMethod, links inside the test message would render but not
			// respond to taps.
			test.setMovementMethod(LinkMovementMethod.getInstance());

		}
	}
}
