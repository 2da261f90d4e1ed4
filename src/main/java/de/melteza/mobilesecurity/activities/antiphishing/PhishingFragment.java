/*
 * Builds the phishing protection screen and binds its checkbox to web protection. onCreateView
 * inflates the layout and applies the stored font. It also shows or hides an OEM claim image,
 * fills in the intro text and corrects the stored web shield flag. A click on the checkbox records
 * a tracking event, then switches protection on or off through WebProtectionHandler. onResume runs
 * after onCreateView; it sets the checkbox state from preferences and enables the box only when
 * the antiphishing permission bit is set.
 */
package de.melteza.mobilesecurity.activities.antiphishing;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.adjust.sdk.Adjust;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.webprotection.GdAccessibilityService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;
import de.melteza.mobilesecurity.webprotection.WebProtectionHandler;

/**
 * Allows activation of the phishing protection.
 */
public class PhishingFragment extends Fragment
{

     private CheckBox phishingBox;

     @Override
     public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View rootView = inflater.inflate(R.layout.phishing, container, false);
         MobileSecurityPreferences settings = new MobileSecurityPreferences(getActivity().getApplicationContext());
         MyUtil.setAppFont(rootView, TypeFaces.getTypeFace(getActivity().getApplicationContext(), settings.getApplicationFont()));
         // The claim image is visible for one OEM variant and hidden otherwise. Both branches skip
         // the change when the layout has no such view.
         if(settings.isOrangeOemVersion())
         {
             View claim = rootView.findViewById(R.id.claim_img);
             if (claim != null)
             {
                 claim.setVisibility(View.VISIBLE);
             }
         } else
         {
             View claim = rootView.findViewById(R.id.claim_img);
             if (claim != null)
             {
                 claim.setVisibility(View.GONE);
             }
         }

         // Masking screenLayout keeps only the size class, from undefined 0 up to XLARGE 4. Any
         // size below XLARGE, such as a large screen with value 3, gets the short intro plus a
         // link that expands it. XLARGE screens get the full text at once.
         final int screenSize = getResources().getConfiguration().screenLayout &	Configuration.SCREENLAYOUT_SIZE_MASK;
         if( screenSize < Configuration.SCREENLAYOUT_SIZE_XLARGE)
         {

             TextView phishingDescr = (TextView) rootView.findViewById(R.id.phishing_intro_text);
             String curText = phishingDescr.getText().toString();
             String suffix = getString(R.string.detailed_texts);
             String fullText = "\n" + suffix;
             String alteredText = curText + fullText;
             // The link span runs from the end of the current text across the newline and the
             // suffix. With 40 characters of text and a 12-character suffix, it covers offsets 40
             // to 53.
             int startDetails = curText.length();
             int endDetails = startDetails + fullText.length();
             SpannableStringBuilder styledText = MyUtil.getStringDesignedAsLink(alteredText, startDetails, endDetails);
             phishingDescr.setText(styledText);
             phishingDescr.setOnClickListener(new View.OnClickListener()
             {
                 @Override
                 public void onClick(View v) {
                     // A tap replaces the whole text with the long intro, looked up through
                     // getView() at click time.
                     View thisView = getView();
                     ((TextView) thisView.findViewById(R.id.phishing_intro_text)).setText(getString(R.string.phishing_intro) + " " + getString(R.string.phishing_intro_long));
                 }
             });
         } else
         {
             TextView phishingDescr = (TextView) rootView.findViewById(R.id.phishing_intro_text);
             String txt = getString(R.string.phishing_intro) + " " + getString(R.string.phishing_intro_long);
             phishingDescr.setText(txt);
         }


         // get the control for phishing protection enabling once; afterwards only the checked state will be changed
         phishingBox = (CheckBox) rootView.findViewById(R.id.phishing_checkbox);
          // test if accessibility service accepted and if not correct disabled phishing state without info
          boolean checked  = settings.isWebshieldActivated() && !MyUtil.isExpiredAccount(getActivity()) && (Build.VERSION.SDK_INT < 23 || GdAccessibilityService.isEnabled(getActivity()));
          // Writes back true only if the flag was set, the account is not expired, and on API 23
          // and later the accessibility service is enabled.
          settings.setWebshieldActivated(checked);

          // enable/disable web protection depending on checkbox
          phishingBox.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                  // The checkbox has already toggled when onClick runs, so isChecked gives the
                  // state the user asked for.
                  final WebProtectionHandler webProtectionHandler = new WebProtectionHandler();
                  final FragmentActivity activity = getActivity();
                  if (phishingBox.isChecked()) {
                      Adjust.trackEvent("icplhs");
                      webProtectionHandler.enableWebProtection(activity);
                  } else {
                      Adjust.trackEvent("p4hqx2");
                      webProtectionHandler.disableWebProtection(activity);
                  }
              }
          });

         // For another OEM variant, an extra explanation is made visible and styled as a link over
         // its whole length. Tapping it opens a fixed address in the browser.
         if (settings.isCompassOemVersion()) {
             String txt = getString(R.string.phishing_litcity_explanation_link_text);
             SpannableStringBuilder alteredPhishingText = MyUtil.getStringDesignedAsLink(txt, 0, txt.length());
             TextView alteredPhishingExplanationText = (TextView) rootView.findViewById(R.id.phishing_litcity_explanation_text);
             alteredPhishingExplanationText.setVisibility(View.VISIBLE);
             alteredPhishingExplanationText.setText(alteredPhishingText);
             alteredPhishingExplanationText.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     MyUtil.startAndroidBrowser(getActivity(), "http://g.partner.example/webfilter");
                 }
             });
         }

         return rootView;
     }


    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume checks the stored flag again and, from API 23 on, the accessibility service
        // again.
        phishingBox.setChecked(new MobileSecurityPreferences(getActivity()).isWebshieldActivated() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || GdAccessibilityService.isEnabled(getActivity())));
        // checkbox is only usable if the antiphishing permission flag is set
        phishingBox.setEnabled((new MobileSecurityPreferences(getActivity()).getAntiphishingPermissions() & 1) != 0);
    }
}
