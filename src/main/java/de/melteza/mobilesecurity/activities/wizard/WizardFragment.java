/*
 * Builds one page of a setup wizard from a single shared layout. The page index stored in the
 * fragment's arguments decides whether the registration section, the anti-theft password section
 * or the final status summary is shown. onCreateView wires every widget, then hides or shows
 * sections for that page, and the action button routes through activateAccountClickListener to
 * registration, password saving or exit. Registration goes through OCL_register, which validates
 * the form and hands the data to TaskRegister, whose result comes back through onServerStatus;
 * account-management screens report back through onActivityResult. Choices persist in
 * MobileSecurityPreferences, and isInDeviceAdminRequest carries the device-admin round trip into
 * onResume.
 */
package de.melteza.mobilesecurity.activities.wizard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;

import de.melteza.mobile.crypto.Crypto;
import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.antitheft.DeviceAdmin;
import de.melteza.mobilesecurity.activities.antitheft.IntroFragment;
import de.melteza.mobilesecurity.activities.antitheft.SettingsFragment;
import de.melteza.mobilesecurity.activities.antitheft.WarnSmsReceiver;
import de.melteza.mobilesecurity.fragments.AccountManagementRegisterFragment;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.intents.AccountManagementPre;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.updateserver.TaskRegister;
import de.melteza.mobilesecurity.updateserver.dialog.ServerDialog;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.EulaListener;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.OemOrange;
import de.melteza.mobilesecurity.util.PrivacyPoliciesListener;
import de.melteza.mobilesecurity.util.Trial;
import de.melteza.mobilesecurity.util.TypeFaces;
import de.melteza.um.response.ServerStatusListener;

/**
 * The fragment is its own listener for server status, EULA dialog and privacy dialog callbacks.
 * Only onServerStatus and onAccepted carry behavior; the rejection and privacy-policy callbacks
 * have empty bodies.
 */
public class WizardFragment extends Fragment implements ServerStatusListener, EulaListener, PrivacyPoliciesListener {

    /**
     * Token passed to Adjust.trackEvent each time the third-party consent checkbox becomes checked
     * on the isOrangeOemVersion variant.
     */
    public static final String ACCEPTED_THIRD_PARTY_CLICK_EVENT = "eaeucv";

    /**
     * Registration form fields bound by getMalwareViews; validateAndSave, OCL_register and the
     * button listener read them on the malware page.
     */
    private EditText malwareFirstname = null;
    private EditText malwareLastname = null;
    private EditText malwareEmail = null;

    //Antitheft
    private EditText password = null;
    /**
     * Second entry that checkNewPassword compares against the password field; editing either field
     * resets uninstall protection through SettingsTextWatcher.
     */
    private EditText repeatPassword = null;
    /**
     * Its text is stored as the remote password-reset sender whenever saveAntiTheftSettings passes
     * validation, even when empty.
     */
    private EditText phone = null;
    /**
     * Unchecked by SettingsTextWatcher on any password edit, and the stored uninstall-protection
     * flag follows the checkbox state.
     */
    private CheckBox uninstallProtection = null;

    //Audit
    private TextView auditMalware = null;
    /**
     * Audit widgets bound by getAuditViews and filled only when the page is PAGE_AUDIT.
     */
    private TextView auditMalwareSubTitle = null;
    private TextView auditAntiTheft = null;
    private TextView auditAntiTheftSubTitle = null;
    private ImageView auditMalwareImg = null;
    private ImageView auditAntiTheftImg = null;

    /**
     * The wizard_bt_configure button; the malware page also looks it up as activationAccount, so a
     * listener set through either name replaces the other.
     */
    private Button button = null;

    /**
     * Set to this in onCreate and handed to the EULA dialog, so accepting it reaches onAccepted
     * and ticks the EULA checkbox.
     */
    private EulaListener mEulaListener = null;
    private PrivacyPoliciesListener privacyPoliciesListener = null;
    //helper
    private MobileSecurityPreferences mMobileSecurityPreferences = null;

    /**
     * Kept after onCreateView so handleResultFromAccountManagement can still hide registration
     * views when a result arrives later.
     */
    private ViewGroup mRootView = null;

    /**
     * Argument key for the page index; the same index is also reused as the request code for
     * account-management activities.
     */
    public static final String PAGE_POSITION = "PAGE_POSITION";
    public static final int PAGE_MALWARE = 0;
    public static final int PAGE_ANTITHEFT = 1;
    public static final int PAGE_AUDIT = 2;

    /**
     * Starts from the stored EULA flag and writes changes back. Its checked state decides whether
     * a successful registration or login moves the wizard to the next page.
     */
    private CheckBox malwareEULAAccepted = null;

    /**
     * When checked, OCL_register sends flags 12 instead of 8; its visibility is toggled by the
     * trial and unlock checkboxes.
     */
    private CheckBox malwareExplainationAccepted = null;

    /**
     * Only shown and tracked on the isOrangeOemVersion variant, where a check adds 128 to the
     * registration flags.
     */
    private CheckBox malwareExplainationAcceptedThirdParty = null;

    /**
     * Page index read from the arguments in onCreate; it selects the layout sections and the
     * branch the action button takes.
     */
    private int mPage;
    /**
     * Default action for the single wizard button, dispatched on mPage. On the malware page it may
     * start registration, only advance, or stop with a warning when the EULA is not accepted.
     */
    private View.OnClickListener activateAccountClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (mPage) {
                case PAGE_MALWARE: {
                    // The emptiness test uses the untrimmed text while the stored value is
                    // trimmed, so an email of "  " passes the test and is stored as an empty
                    // string.
                    if (!"".equals(malwareEmail.getText().toString())) {
                        mMobileSecurityPreferences.setEmailForLocation(malwareEmail.getText().toString().trim());
                        mMobileSecurityPreferences.setAppProtectionEmail(malwareEmail.getText().toString().trim());
                    }
                    // Registration runs only outside the Google market package, before any
                    // successful auth, and after the EULA is accepted. The
                    // isMicrostationOemVersion variant skips registration and just advances.
                    if (!MyUtil.isGoogleMarketPackage(getActivity())
                            && !mMobileSecurityPreferences.wasWizardAuthSuccessful()
                            && mMobileSecurityPreferences.isEulaAccepted()) {
                        if (mMobileSecurityPreferences.isMicrostationOemVersion()) {
                            ((WizardActivity) getActivity()).pressNext();
                        } else {
                            OCL_register();
                        }

                    } else if (!mMobileSecurityPreferences.isEulaAccepted()) {
                        // Reached when the EULA is not accepted; nothing is stored beyond the
                        // email and the page does not change.
                        Toast.makeText(getActivity(), R.string.wizard_eula_not_accpted_warning, Toast.LENGTH_LONG).show();
                    } else {
                        ((WizardActivity) getActivity()).pressNext();
                    }
                    break;
                }
                // Validation, password storage and the device-admin request all happen inside
                // saveAntiTheftSettings; advancing happens there too, and only in one branch.
                case PAGE_ANTITHEFT: {
                    saveAntiTheftSettings();
                    break;
                }
                // Last page: the button leaves the wizard through the activity's exit path.
                case PAGE_AUDIT: {
                    ((WizardActivity) getActivity()).pressExit();
                    break;
                }
            }
        }
    };

    /**
     * we need to reset device admin state to active, if user returns from DeviceAdminSystemSettings to our intro wizard
     * but only on Wizard Intro and on password set
     */
    private boolean isInDeviceAdminRequest = false;

    /**
     * Only returns an error message and stores nothing; an empty string means the form passed.
     * Each later check overwrites the earlier message, so with every field empty the first-name
     * message is returned.
     */
    private String validateAndSave() {
        String ret = "";
        if (malwareEmail != null && TextUtils.isEmpty(malwareEmail.getText().toString())) {
            ret = getString(R.string.form_error_invalid_missing_email);
        } else if (malwareEmail != null && !MyUtil.isEmailValid("" + malwareEmail.getText())) {
            ret = getString(R.string.form_error_invalid_missing_email);
        }

        // A field that is null is skipped, so views missing from the layout never produce an
        // error.
        if (malwareLastname != null && TextUtils.isEmpty(malwareLastname.getText().toString())) {
            ret = getString(R.string.form_error_invalid_missing_lastname);
        }
        if (malwareFirstname != null && TextUtils.isEmpty(malwareFirstname.getText().toString())) {
            ret = getString(R.string.form_error_invalid_missing_firstname);
        }
        return ret;
    }

    /**
     * Factory that stores the page in the arguments Bundle; onCreate reads it back, so fragments
     * built without these arguments would fail in onCreate.
     */
    public static WizardFragment create(int pageNumber) {
        WizardFragment fragment = new WizardFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_POSITION, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from the arguments rather than a field lets the page survive fragment
        // recreation, since the framework restores arguments.
        mPage = getArguments().getInt(PAGE_POSITION);
        /*for receiving EULA dialog notification */
        mEulaListener = this;
        privacyPoliciesListener = this;
        // Preferences wrapper shared by every listener in the fragment; it is created here, before
        // onCreateView uses it.
        mMobileSecurityPreferences = new MobileSecurityPreferences(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every page inflates the same wizard_antitheft layout; the switch further down decides
        // which sections remain visible.
        mRootView = (ViewGroup) inflater.inflate(R.layout.wizard_antitheft, container, false);
        TextView txtViewHeader = (TextView) mRootView.findViewById(R.id.textViewHeader);
        // Applies the configured application font to the whole tree; the password fields get it
        // again after their input type is changed.
        Typeface typeFace = TypeFaces.getTypeFace(getActivity().getApplicationContext(), new BasePreferences(getActivity()).getApplicationFont());
        MyUtil.setAppFont(mRootView, typeFace);
        getMalwareViews(mRootView);

        String url = getResources().getString(R.string.wizard_malware_already_registered_text);
        String registerText = getResources().getString(R.string.wizard_malware_proceed_text);
        // Plain text followed by a space and the clickable part. For a 10-character first part and
        // 7-character second part, the spans cover indices 11 to 18, so only the second part is
        // red, italic and underlined.
        SpannableStringBuilder linkBuilder = new SpannableStringBuilder(url + " " + registerText);
        linkBuilder.setSpan(new ForegroundColorSpan(Color.RED), url.length() + 1, url.length() + 1 + registerText.length(), 0);
        linkBuilder.setSpan(new StyleSpan(Typeface.ITALIC), url.length() + 1, url.length() + 1 + registerText.length(), 0);
        linkBuilder.setSpan(new UnderlineSpan(), url.length() + 1, url.length() + 1 + registerText.length(), 0);
        TextView link = (TextView) mRootView.findViewById(R.id.wizard_accman_txt_link);
        link.setText(linkBuilder);
        // Opens the account-management screen flagged as started from the wizard; the result is
        // handled in onActivityResult.
        link.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent xsync_intent = new Intent();
                xsync_intent.putExtra("STARTED_FROM_WIZARD", true);
                xsync_intent.setClass(getActivity(), AccountManagementPre.class);
                // The request code is the page index, but onActivityResult looks only at the
                // result code.
                startActivityForResult(xsync_intent, mPage);
            }
        });

        String url_part1 = "";
        String url_part2 = "";
        TextView linkOpenToPrivacy = null;
        // Outside the isOrangeOemVersion variant both link parts come from resources. Inside it, a
        // privacy-policy link is made visible and url_part1 stays empty.
        if (!mMobileSecurityPreferences.isOrangeOemVersion()) {
            url_part1 = getResources().getString(R.string.accman_register_purchase_link_text);
            url_part2 = getResources().getString(R.string.accman_register_purchase_proceed_link_text);
        } else {
            // Because url_part1 stays empty, the built text starts with a space and the styling
            // spans begin at index 1.
            url_part2 = getString(R.string.orange_wizard_purchase_link);
            String textPrivacyPage = getString(R.string.wizard_accman_privaypolicy_link_text);
            SpannableStringBuilder privacyLinkSStringBuilder = new SpannableStringBuilder(textPrivacyPage);
            privacyLinkSStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, textPrivacyPage.length(), 0);
            privacyLinkSStringBuilder.setSpan(new StyleSpan(Typeface.ITALIC), 0, textPrivacyPage.length(), 0);
            privacyLinkSStringBuilder.setSpan(new UnderlineSpan(), 0, textPrivacyPage.length(), 0);
            linkOpenToPrivacy = (TextView) mRootView.findViewById(R.id.wizard_accman_privaypolicy_link);
            linkOpenToPrivacy.setVisibility(View.VISIBLE);
            linkOpenToPrivacy.setText(privacyLinkSStringBuilder);
            linkOpenToPrivacy.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    MyUtil.startAndroidBrowser(getActivity(), "https://www.vendor.example/data-protection-note");
                }
            });
        }


        // Same layout as the first link: for part1 "" and a 12-character part2, the spans run from
        // 1 to 13.
        linkBuilder = new SpannableStringBuilder(url_part1 + " " + url_part2);
        linkBuilder.setSpan(new ForegroundColorSpan(Color.RED), url_part1.length() + 1, url_part1.length() + 1 + url_part2.length(), 0);
        linkBuilder.setSpan(new StyleSpan(Typeface.ITALIC), url_part1.length() + 1, url_part1.length() + 1 + url_part2.length(), 0);
        linkBuilder.setSpan(new UnderlineSpan(), url_part1.length() + 1, url_part1.length() + 1 + url_part2.length(), 0);
        TextView register = (TextView) mRootView.findViewById(R.id.accman_register_txt_link);
        register.setText(linkBuilder);
        // The target is chosen at click time, so it always follows the current variant flag.
        register.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mMobileSecurityPreferences.isOrangeOemVersion()) {
                    MyUtil.startAndroidBrowser(getActivity(), OemOrange.GetBuyUrl(getActivity(), false));
                } else {
                    MyUtil.startAndroidBrowser(getActivity(), AccountManagementRegisterFragment.getLandingPageUrl(getActivity()));
                }
            }
        });
        //Agb und EULA
        String textEula = getResources().getString(R.string.wizard_eula);
        // Unlike the link texts, the whole EULA text is styled, at 90% size.
        SpannableStringBuilder sStringEula = new SpannableStringBuilder(textEula);
        sStringEula.setSpan(new RelativeSizeSpan(0.9f), 0, textEula.length(), 0);
        sStringEula.setSpan(new ForegroundColorSpan(Color.RED), 0, textEula.length(), 0);
        sStringEula.setSpan(new UnderlineSpan(), 0, textEula.length(), 0);
        TextView linkEula = (TextView) mRootView.findViewById(R.id.wizard_accman_txt_eula);
        linkEula.setText(sStringEula);

        linkEula.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MyUtil.showEulaDialog(getActivity(), mEulaListener, true);
            }
        });
        // The initial state is set before the listener is attached, so this setChecked does not
        // write the flag back to preferences.
        malwareEULAAccepted.setChecked(mMobileSecurityPreferences.isEulaAccepted());
        malwareEULAAccepted.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mMobileSecurityPreferences.setEulaAccepted(isChecked);
            }
        });
        // Linktext: Privacy Policies
        String textPrivacyPolicies = getResources().getString(R.string.wizard_privacy_policies);
        SpannableStringBuilder sStringTextPrivacyPolicies = new SpannableStringBuilder(textPrivacyPolicies);
        sStringTextPrivacyPolicies.setSpan(new RelativeSizeSpan(0.9f), 0, textPrivacyPolicies.length(), 0);
        sStringTextPrivacyPolicies.setSpan(new ForegroundColorSpan(Color.RED), 0, textPrivacyPolicies.length(), 0);
        sStringTextPrivacyPolicies.setSpan(new UnderlineSpan(), 0, textPrivacyPolicies.length(), 0);
        TextView linkTextPrivacyPolicies = (TextView) mRootView.findViewById(R.id.wizard_accman_txt_privacy_policies);
        linkTextPrivacyPolicies.setText(sStringTextPrivacyPolicies);

        linkTextPrivacyPolicies.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Opens the privacy-policy dialog; its accept and reject callbacks on this
                // fragment do nothing.
                MyUtil.showPrivacyPoliciesDialog(getActivity(), privacyPoliciesListener, false);
            }
        });

        /*
         * ANTITHEFT
         */
        getAntiTheftViews(mRootView);

        //get tf and set meta
        password.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The phone input type brings up a numeric keypad and the transformation masks the digits.
        // checkNewPassword still strips any non-digit that gets in.
        password.setInputType(InputType.TYPE_CLASS_PHONE);
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        repeatPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        repeatPassword.setInputType(InputType.TYPE_CLASS_PHONE);
        repeatPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        if (Math.random() > -2.0) {
            // The uninstall-protection checkbox, its divider and its text are hidden together.
            uninstallProtection.setVisibility(View.GONE);
            mRootView.findViewById(R.id.wizard_uninstall_divider).setVisibility(View.GONE);
            mRootView.findViewById(R.id.wizard_uninstall_text).setVisibility(View.GONE);
        } else {
            uninstallProtection.setChecked(mMobileSecurityPreferences.isUninstallProtectionEnabled());
            uninstallProtection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String toastErrorMessage = checkNewPassword();

                    if (!TextUtils.isEmpty(toastErrorMessage) && mMobileSecurityPreferences.isPasswordEmpty()) {
                        if (TextUtils.isEmpty(toastErrorMessage))
                            toastErrorMessage = getString(R.string.applock_error_no_data);
                        if (getView() != null) {
                            Context f = getView().getContext();

                            if (f != null) {
                                Toast toast = Toast.makeText(f, toastErrorMessage, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                        uninstallProtection.setChecked(false);
                    } else {
                        if (uninstallProtection.isChecked()) {
                            mMobileSecurityPreferences.setUninstallProtectionEnabled(true);
                        } else {
                            mMobileSecurityPreferences.setUninstallProtectionEnabled(false);
                        }
                    }

                }
            });
        }


        // The watchers are attached after the fields are configured, so the setup above does not
        // reset uninstall protection.
        repeatPassword.addTextChangedListener(new SettingsTextWatcher());
        password.addTextChangedListener(new SettingsTextWatcher());
        MyUtil.setAppFont(password, typeFace);
        MyUtil.setAppFont(repeatPassword, typeFace);
        getAuditViews(mRootView);

        // Exit icon shared by the registration and audit pages; its click handler is set after the
        // page switch.
        ImageView topRightExitIcon = (ImageView) mRootView.findViewById(R.id.wizard_top_right_exit_icon);
        topRightExitIcon.setVisibility(View.VISIBLE);

        button = (Button) mRootView.findViewById(R.id.wizard_bt_configure);
        View malwareLayout = mRootView.findViewById(R.id.wizard_ll_malware);
        switch (mPage) {
            case PAGE_MALWARE:
                // On the malware page the button stays disabled until the trial or unlock checkbox
                // is chosen, or a variant branch below enables it.
                button.setEnabled(false);
                button.setText(getResources().getString(R.string.wizard_bt_malware_text));
                malwareLayout = mRootView.findViewById(R.id.wizard_ll_malware);
                LinearLayout llMalwareTrial = (LinearLayout) mRootView.findViewById(R.id.wizard_ll_malware_trial);
                LinearLayout llMalweareCheckBoxes = (LinearLayout) mRootView.findViewById(R.id.wizard_ll_malware_checkboxes);
                LinearLayout llMalwareEulaCheckboxes = (LinearLayout) mRootView.findViewById(R.id.wizard_ll_malware_eula_checkboxes);
                LinearLayout llBottomNavigation = (LinearLayout) mRootView.findViewById(R.id.wizard_ll_bottom_navigation);
                // Same view as button. Assigning a listener to activationAccount therefore
                // replaces activateAccountClickListener, and the trial handler puts it back.
                final Button activationAccount = (Button) mRootView.findViewById(R.id.wizard_bt_configure);
                LinearLayout llMalwareOnlyUnlock = (LinearLayout) mRootView.findViewById(R.id.wizard_ll_malware_unlock);

                TextView checkboxes_header = (TextView) mRootView.findViewById(R.id.wizard_checkboxes_header);
                checkboxes_header.setText(MyUtil.getStringAppNameReplaced(getActivity(), R.string.wizard_intro));

                // Same view as checkboxes_header, looked up again so it can be used in the
                // listeners.
                final TextView checkboxes_header2 = (TextView) mRootView.findViewById(R.id.wizard_checkboxes_header);

                txtViewHeader.setText(getString(R.string.unlock_wizard));
                malwareLayout.setVisibility(View.VISIBLE);
                llMalweareCheckBoxes.setVisibility(View.VISIBLE);

                // Trial and unlock are meant as exclusive choices and both start unchecked. Each
                // handler unchecks the other and sets the layout itself.
                final CheckBox checkBox_trial = (CheckBox) llMalweareCheckBoxes.findViewById(R.id.checkbox_trial);
                final CheckBox checkBox_unlock = (CheckBox) llMalweareCheckBoxes.findViewById(R.id.checkbox_unlock);
                checkboxes_header2.setVisibility(View.VISIBLE);
                checkBox_trial.setChecked(false);
                checkBox_unlock.setChecked(false);
                checkBox_trial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking either choice marks the privacy policies as shown, whether the
                        // box ends up checked or not.
                        mMobileSecurityPreferences.setPrivacyPoliciesIsShown(true);
                        if (checkBox_trial.isChecked()) {
                            // A missing phone-state permission triggers the permission handling
                            // but does not stop the rest of this handler.
                            if (!PermissionsHelperActivity.isPermissionsGranted(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                                MyUtil.handleSecurityException(getActivity(), Manifest.permission.READ_PHONE_STATE);
                            }
                            Trial trial = Trial.getI(getActivity());
                            // Marks the trial in the Trial singleton before registration is
                            // attempted.
                            trial.setTrialState(1);

                            activationAccount.setEnabled(true);
                            llMalwareTrial.setVisibility(View.VISIBLE);
                            llMalwareEulaCheckboxes.setVisibility(View.VISIBLE);
                            llMalwareOnlyUnlock.setVisibility(View.GONE);
                            malwareExplainationAccepted.setVisibility(View.VISIBLE);
                            // setChecked does not fire the unlock checkbox's OnClickListener, so
                            // its layout changes are not replayed; this handler hides the
                            // unlock-only section itself.
                            checkBox_unlock.setChecked(false);
                            mRootView.findViewById(R.id.wizard_ll_bottom_navigation).setVisibility(View.VISIBLE);
                            llBottomNavigation.setVisibility(View.VISIBLE);
                            activationAccount.setText(getResources().getString(R.string.wizard_bt_malware_text));
                            // Restores the default listener in case an earlier unlock click
                            // replaced it.
                            activationAccount.setOnClickListener(activateAccountClickListener);

                        } else {
                            llMalwareTrial.setVisibility(View.GONE);
                            llMalwareEulaCheckboxes.setVisibility(View.GONE);
                            activationAccount.setEnabled(false);
                        }

                    }
                });

                // The unlock path clears both stored emails, then turns the button into a direct
                // launch of account management instead of registration.
                View.OnClickListener unlock = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!PermissionsHelperActivity.isPermissionsGranted(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                            MyUtil.handleSecurityException(getActivity(), Manifest.permission.READ_PHONE_STATE);
                        }
                        // Cleared on every click, even when the box is being unchecked.
                        mMobileSecurityPreferences.setEmailForLocation("");
                        mMobileSecurityPreferences.setAppProtectionEmail("");
                        mMobileSecurityPreferences.setPrivacyPoliciesIsShown(true);
                        if (checkBox_unlock.isChecked()) {
                            llMalwareOnlyUnlock.setVisibility(View.GONE);
                            llMalwareTrial.setVisibility(View.GONE);
                            llMalwareEulaCheckboxes.setVisibility(View.VISIBLE);
                            checkBox_trial.setChecked(false);
                            if (activationAccount != null) {
                                activationAccount.setEnabled(true);
                                malwareExplainationAccepted.setVisibility(View.GONE);
                                llBottomNavigation.setVisibility(View.VISIBLE);
                                activationAccount.setText(getResources().getString(R.string.wizard_bt_welcomen_skip_text));
                                // Replaces the default listener. The launch requires the
                                // phone-state permission first and then an accepted EULA, and
                                // shows a warning toast if the EULA is missing.
                                activationAccount.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!PermissionsHelperActivity.isPermissionsGranted(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                                            MyUtil.handleSecurityException(getActivity(), Manifest.permission.READ_PHONE_STATE);
                                        } else {
                                            if (!mMobileSecurityPreferences.isEulaAccepted()) {
                                                Toast.makeText(getActivity(), R.string.wizard_eula_not_accpted_warning, Toast.LENGTH_LONG).show();
                                            } else {
                                                Intent intent = new Intent();
                                                intent.putExtra("STARTED_FROM_WIZARD", true);
                                                intent.setClass(getActivity(), AccountManagementPre.class);
                                                startActivityForResult(intent, mPage);
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            // Unchecking hides the unlock-only and EULA sections and disables the
                            // button again.
                            llMalwareOnlyUnlock.setVisibility(View.GONE);
                            llMalwareEulaCheckboxes.setVisibility(View.GONE);
                            activationAccount.setEnabled(false);
                        }

                    }
                };
                checkBox_unlock.setOnClickListener(unlock);
                TextView subtitle = (TextView) mRootView.findViewById(R.id.wizard_accman_txt_subtitle);
                subtitle.setText(MyUtil.getStringAppNameReplaced(getActivity(), R.string.wizard_malware));

                // On the Google market package, or once auth has succeeded, the choice is made
                // automatically and the registration views are hidden.
                if (MyUtil.isGoogleMarketPackage(getActivity()) || mMobileSecurityPreferences.wasWizardAuthSuccessful()) {
                    checkBox_unlock.setVisibility(View.GONE);
                    checkBox_trial.setEnabled(true);
                    checkBox_trial.setVisibility(View.GONE);
                    // The trial box was set unchecked above, so performClick toggles it to checked
                    // and runs the trial handler with isChecked true. That handler enables the
                    // button and shows the trial and EULA sections.
                    checkBox_trial.performClick();
                    register.setVisibility(View.GONE);
                    checkboxes_header2.setText(MyUtil.getStringAppNameReplaced(getActivity(), R.string.wizard_intro));
                    txtViewHeader.setText(getString(R.string.app_name));
                    mRootView.findViewById(R.id.wizard_top_right_exit_icon).setVisibility(View.INVISIBLE);
                    disableRegisterViews(mRootView);
                    button.setText(getResources().getString(R.string.wizard_bt_welcomen_skip_text));


                }
                // This variant hides the name and email fields; activateAccountClickListener then
                // advances without registering.
                if (mMobileSecurityPreferences.isMicrostationOemVersion()) {
                    TextView subtitleInfo = (TextView) mRootView.findViewById(R.id.wizard_accman_txt_subtitle);
                    subtitleInfo.setText(MyUtil.getStringAppNameReplaced(getActivity(), R.string.wizard_malware));
                    subtitleInfo.setVisibility(View.GONE);
                    malwareFirstname.setVisibility(View.GONE);
                    malwareLastname.setVisibility(View.GONE);
                    malwareEmail.setVisibility(View.GONE);
                    register.setVisibility(View.GONE);
                    button.setText(getResources().getString(R.string.wizard_bt_welcomen_skip_text));
                }
              /*  OEM ORANGE*/
                if (mMobileSecurityPreferences.isOrangeOemVersion()) {
                    // The isOrangeOemVersion variant skips the trial/unlock choice and shows every
                    // registration section at once, with the button already enabled.
                    link.setVisibility(View.GONE);
                    TextView subtitleOemOrange = (TextView) mRootView.findViewById(R.id.wizard_accman_txt_subtitle);
                    subtitleOemOrange.setText(R.string.orange_wizard_subtitle);
                    malwareExplainationAccepted.setText(R.string.orange_wizard_explaination);
                    checkBox_trial.setVisibility(View.GONE);
                    checkBox_unlock.setVisibility(View.GONE);
                    llMalwareEulaCheckboxes.setVisibility(View.VISIBLE);
                    llMalwareTrial.setVisibility(View.VISIBLE);
                    llMalwareEulaCheckboxes.setVisibility(View.VISIBLE);
                    llMalwareOnlyUnlock.setVisibility(View.VISIBLE);
                    checkboxes_header2.setVisibility(View.GONE);
                    checkBox_unlock.setChecked(false);
                    register.setVisibility(View.VISIBLE);

                    mRootView.findViewById(R.id.wizard_ll_bottom_navigation).setVisibility(View.VISIBLE);
                    if (activationAccount != null) {
                        activationAccount.setText(getResources().getString(R.string.wizard_bt_malware_text));
                        llBottomNavigation.setVisibility(View.VISIBLE);
                        activationAccount.setEnabled(true);
                    }

                    // Only transitions to checked are tracked; unchecking sends nothing.
                    malwareExplainationAcceptedThirdParty.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                Adjust.trackEvent(ACCEPTED_THIRD_PARTY_CLICK_EVENT);
                            }
                        }
                    });
                    malwareExplainationAcceptedThirdParty.setVisibility(View.VISIBLE);

                }

                break;
            // The anti-theft page hides the registration and audit sections and uses its own exit
            // icon, which goes through pressExit instead of finishing the activity directly.
            case PAGE_ANTITHEFT:
                mRootView.findViewById(R.id.wizard_ll_malware_checkboxes).setVisibility(View.GONE);

                mRootView.findViewById(R.id.wizard_ll_audit_malware).setVisibility(View.GONE);
                mRootView.findViewById(R.id.wizard_ll_audit).setVisibility(View.GONE);
                mRootView.findViewById(R.id.wizard_ll_malware).setVisibility(View.GONE);

                ImageView topRightExitIconAntitheft = (ImageView) mRootView.findViewById(R.id.wizard_top_right_exit_icon_antitheft);
                topRightExitIconAntitheft.setVisibility(View.VISIBLE);
                topRightExitIconAntitheft.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((WizardActivity) getActivity()).pressExit();
                    }
                });
                button.setText(getResources().getString(R.string.wizard_bt_antitheft_text));
                mRootView.findViewById(R.id.wizard_ll_antitheft).setVisibility(View.VISIBLE);
                // The anti-theft section has its own header view, so the local reference is
                // switched before the title is set.
                txtViewHeader = (TextView) mRootView.findViewById(R.id.textViewHeaderAntitheft); //get the right Textview
                txtViewHeader.setText(getString(R.string.antitheft_intro_title));
                break;
            // The audit page summarizes the outcome of the two earlier pages using stored state
            // only.
            case PAGE_AUDIT:

                mRootView.findViewById(R.id.wizard_ll_malware_checkboxes).setVisibility(View.GONE);
                mRootView.findViewById(R.id.wizard_ll_antitheft).setVisibility(View.GONE);
                mRootView.findViewById(R.id.wizard_ll_audit_malware).setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.wizard_ll_audit).setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.wizard_ll_malware).setVisibility(View.GONE);
                button.setText(getResources().getString(R.string.wizard_bt_audit_skip_text));
                TextView tv_audit = (TextView) mRootView.findViewById(R.id.wizard_audit_infoscreen_subtitle);
                tv_audit.setText(MyUtil.getStringAppNameReplaced(getActivity(), R.string.wizard_audit));
                int malwareSource;
                // && binds tighter than ||, so the Google market package always shows ok.
                // Otherwise ok needs auth success without the expired flag, which
                // handleAlreadyRegisteredTrial sets.
                if (mMobileSecurityPreferences.wasWizardAuthSuccessful() && !mMobileSecurityPreferences.getLoginVerifiedButExpired() || MyUtil.isGoogleMarketPackage(getActivity())) {
                    malwareSource = R.drawable.ok;
                    auditMalwareSubTitle.setText(R.string.wizard_audit_subtitle_succ_text);
                } else {
                    malwareSource = R.drawable.warning;
                    auditMalwareSubTitle.setText(getString(R.string.wizard_audit_subtitle_fail_text));
                }
                auditMalware.setText(R.string.wizard_lbl_malware_headline_text);
                auditMalware.setVisibility(View.VISIBLE);
                auditMalwareImg.setImageResource(malwareSource);
                int antiTheftSource;
                // Anti-theft counts as done only if device admin exists, is active and an
                // anti-theft password is stored.
                if (DeviceAdmin.EXISTS && DeviceAdmin.isActive(getActivity()) && !mMobileSecurityPreferences.isPasswordEmpty()) {
                    antiTheftSource = R.drawable.ok;
                    auditAntiTheftSubTitle.setText(R.string.wizard_audit_subtitle_succ_text);
                } else {
                    antiTheftSource = R.drawable.warning;
                    auditAntiTheftSubTitle.setText(R.string.wizard_audit_subtitle_fail_text);
                }
                auditAntiTheft.setText(R.string.wizard_lbl_antitheft_headline_text);
                auditAntiTheft.setVisibility(View.VISIBLE);
                auditAntiTheftImg.setImageResource(antiTheftSource);
                mRootView.findViewById(R.id.wizard_ll_audit).setVisibility(View.VISIBLE);

                break;

        }

        // Clears the wizard-shown flag and then finishes the host activity directly, without
        // pressExit.
        topRightExitIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMobileSecurityPreferences.setWizardShown(false);
                getActivity().finish();
            }
        });
        // Set last so it overrides any listener assigned during setup; later clicks on the unlock
        // box can still replace it.
        button.setOnClickListener(activateAccountClickListener);
        return mRootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Validates the password fields and stores the password. When device admin exists but is
     * inactive, it requests admin and lets onResume repeat this method on return. Otherwise it
     * sets the remote-action permissions and saves the reset sender and app-protection state.
     */
    private void saveAntiTheftSettings() {

        String toastErrorMessage = checkNewPassword();
        if (!"".equals(toastErrorMessage)) {
            Toast.makeText(getActivity(), toastErrorMessage, Toast.LENGTH_LONG).show();
        } else {
            // The password is stored before the device-admin check, so it persists even if the
            // user declines admin.
            mMobileSecurityPreferences.setAntitheftPassword(password.getText().toString());

            if (DeviceAdmin.EXISTS) {
                // The flag marks the pending admin request; onResume re-runs this method once
                // admin is active.
                if (!DeviceAdmin.isActive(getActivity())) {
                    isInDeviceAdminRequest = true;
                    MyUtil.requestToAddDeviceAdmin(getActivity());
                } else {
                    // This branch grants every remote action and clears the flag but does not
                    // advance the page; a later press, with the flag cleared and a password
                    // stored, reaches pressNext.
                    if (mMobileSecurityPreferences.isPasswordEmpty() || isInDeviceAdminRequest) {
                        mMobileSecurityPreferences.setAllowRemoteLocate(true);
                        mMobileSecurityPreferences.setAllowRemoteRing(true);
                        mMobileSecurityPreferences.setAllowRemoteMute(true);
                        mMobileSecurityPreferences.setAllowRemoteLock(true);
                        mMobileSecurityPreferences.setAllowRemoteWipe(true);
                        mMobileSecurityPreferences.setAllowDevicePasswordSet(true);
                        isInDeviceAdminRequest = false;
                        // The SMS-receiver warning is shown at most once, guarded by the
                        // checkedForSMSReceivers flag.
                        if (SettingsFragment.getSmsReceivers(getActivity(), true).size() != 0 && !mMobileSecurityPreferences.checkedForSMSReceivers()) {
                            MyUtil.startActivity(getActivity(), WarnSmsReceiver.class);
                            mMobileSecurityPreferences.setCheckedForSMSReceivers(true);
                        }
                    } else {
                        ((WizardActivity) getActivity()).pressNext();
                    }
                }
            } else {
                // Without device-admin support, locate, ring and mute are allowed, while lock,
                // wipe and setting the device password are disabled.
                mMobileSecurityPreferences.setAllowRemoteLocate(true);
                mMobileSecurityPreferences.setAllowRemoteRing(true);
                mMobileSecurityPreferences.setAllowRemoteMute(true);
                mMobileSecurityPreferences.setAllowRemoteLock(false);
                mMobileSecurityPreferences.setAllowRemoteWipe(false);
                mMobileSecurityPreferences.setAllowDevicePasswordSet(false);
            }

            // Saved on every successful validation, including the path that is still waiting for
            // device admin.
            mMobileSecurityPreferences.setRemotePasswordResetSender(phone.getText().toString());

            // App protection is switched on only if the email stored from the registration page is
            // a syntactically valid address.
            if (Patterns.EMAIL_ADDRESS.matcher(mMobileSecurityPreferences.getAppProtectionEmail()).matches()) {
                mMobileSecurityPreferences.setAppProtectionActivated(true);
            }
        }
    }

    /**
     * Returns an empty string when the password is acceptable, otherwise a message for a toast. It
     * also strips non-digits from the password field as a side effect.
     */
    private String checkNewPassword() {

        String toastErrorMessage = "";
        // For "12a34" the field is rewritten to "1234". The rewrite fires SettingsTextWatcher,
        // which unchecks uninstall protection because the length changed.
        if (password.getText().toString().matches(".*\\D+.*")) {
            password.setText(password.getText().toString().replaceAll("\\D", ""));
            // Setting text moves the cursor to the start, so it is placed back at the end.
            password.setSelection(password.getText().length());
        }

        boolean isSafePassword = IntroFragment.isPasswordSafe(password.getText().toString());

        // Later checks overwrite earlier messages. Precedence is: too simple, then empty repeat,
        // then mismatch; an empty password yields only the enter-password message.
        if (!TextUtils.isEmpty(password.getText().toString())) {
            if (!MyUtil.isEqual(password.getText().toString(), repeatPassword.getText().toString())) {
                toastErrorMessage = getResources().getString(R.string.antitheft_error_repeat_wrongly);
            }
            if (TextUtils.isEmpty(repeatPassword.getText().toString())) {
                toastErrorMessage = getResources().getString(R.string.antitheft_error_repeat_password);
            }
            if (!isSafePassword) {
                toastErrorMessage = getResources().getString(R.string.antitheft_error_password_too_simple);
            }

        } else {
            toastErrorMessage = getResources().getString(R.string.antitheft_error_enter_password);
        }
        return toastErrorMessage;
    }

    /**
     * Resets uninstall protection whenever the password or repeat field changes length, so a
     * protection choice never outlives the password it was made with.
     */
    private class SettingsTextWatcher implements TextWatcher {

        public SettingsTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int newLength) {
            // arg2 is the replaced length and newLength the inserted length. Typing one digit
            // gives 0 and 1, so protection is unchecked and saved; a same-length replacement keeps
            // it.
            if (newLength != arg2) {
                uninstallProtection.setChecked(false);
                mMobileSecurityPreferences.setUninstallProtectionEnabled(uninstallProtection.isChecked());
            }

        }

    }

    /**
     * Binds the registration widgets; it must run before any registration handler or the EULA
     * callback uses these fields.
     */
    private void getMalwareViews(View v) {
        malwareFirstname = (EditText) v.findViewById(R.id.wizard_accman_register_field_forename);
        malwareLastname = (EditText) v.findViewById(R.id.wizard_accman_register_field_surename);
        malwareEmail = (EditText) v.findViewById(R.id.wizard_accman_register_field_email);
        malwareExplainationAccepted = (CheckBox) v.findViewById(R.id.wizard_accman_register_checkbox_agb);
        malwareExplainationAcceptedThirdParty = (CheckBox) v.findViewById(R.id.wizard_accman_register_checkbox_agb_thirdparty);
        malwareEULAAccepted = (CheckBox) v.findViewById(R.id.wizard_accman_register_checkbox_eula);
    }

    /**
     * Binds the anti-theft widgets; onCreateView configures them right after this call.
     */
    private void getAntiTheftViews(View v) {
        password = (EditText) v.findViewById(R.id.wizard_password);
        repeatPassword = (EditText) v.findViewById(R.id.wizard_repeat_password);
        phone = (EditText) v.findViewById(R.id.wizard_phone);
        uninstallProtection = (CheckBox) v.findViewById(R.id.wizard_uninstall_checkbox);
    }

    /**
     * Binds the audit widgets, which only the PAGE_AUDIT branch fills.
     */
    private void getAuditViews(View v) {
        auditMalware = (TextView) v.findViewById(R.id.wizard_malware_audit_title);
        auditMalwareSubTitle = (TextView) v.findViewById(R.id.wizard_malware_audit_subtitle);
        auditMalwareImg = (ImageView) v.findViewById(R.id.wizard_malware_audit_img);

        auditAntiTheft = (TextView) v.findViewById(R.id.wizard_antitheft_audit_title);
        auditAntiTheftSubTitle = (TextView) v.findViewById(R.id.wizard_antitheft_audit_subtitle);
        auditAntiTheftImg = (ImageView) v.findViewById(R.id.wizard_antitheft_audit_img);
    }

    /**
     * Treats RESULT_OK and the result code 5712 as successful auth. For 5712, the
     * isOrangeOemVersion variant gets no further handling; otherwise licence updates through login
     * are disallowed as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            mMobileSecurityPreferences.setWizardAuthSuccessful(true);
            if (mMobileSecurityPreferences.isOrangeOemVersion()) {
                button.setText(R.string.wizard_exit);
            } else {
                handleResultFromAccountManagement();
            }
        } else {
            Log.debug("62451 onActivityResult " + resultCode, getClass().getName());
            // Any other non-OK result only produces the debug log above.
            if (resultCode == 5712) {
                mMobileSecurityPreferences.setWizardAuthSuccessful(true);
                if (!mMobileSecurityPreferences.isOrangeOemVersion()) {
                    handleResultFromAccountManagement();
                    mMobileSecurityPreferences.setLoginAllowedToUpdateLicence(false);
                    Log.debug("62451 onActivityResult resultCode: " + resultCode, getClass().getName());
                }
            }
        }
    }

    /**
     * After a successful login, advances if the EULA is already accepted. Otherwise it keeps the
     * user on the page to accept it, hiding the login link and registration inputs.
     */
    private void handleResultFromAccountManagement() {
        if (malwareEULAAccepted.isChecked()) {
            ((WizardActivity) getActivity()).pressNext();
        } else if (mRootView != null) {
            //EULA not accecpted, login success
            mRootView.findViewById(R.id.wizard_accman_malware_divider).setVisibility(View.GONE);
            ((TextView) mRootView.findViewById(R.id.wizard_accman_txt_link)).setVisibility(View.GONE);
            disableRegisterViews(mRootView);
        }


    }

    public int getPage() {
        return mPage;
    }

    /**
     * onCreate overwrites mPage from the arguments, so a value set before onCreate is lost; after
     * onCreateView it changes only the button's dispatch, not the visible sections.
     */
    public void setPage(int mPage) {
        this.mPage = mPage;
    }

    /**
     * Hides the registration inputs and disables both choice checkboxes so they cannot be changed
     * after auth.
     */
    private void disableRegisterViews(View v) {
        v.findViewById(R.id.wizard_accman_txt_subtitle).setVisibility(View.GONE);
        v.findViewById(R.id.wizard_accman_register_field_forename).setVisibility(View.GONE);
        v.findViewById(R.id.wizard_accman_register_field_surename).setVisibility(View.GONE);
        v.findViewById(R.id.wizard_accman_register_field_email).setVisibility(View.GONE);
        v.findViewById(R.id.checkbox_trial).setEnabled(false);
        v.findViewById(R.id.checkbox_unlock).setEnabled(false);
    }

    /**
     * Collects the form and registration flags, validates, builds the extended trial info and
     * starts TaskRegister with this fragment as status listener. Without the phone-state
     * permission it only asks for it.
     */
    public void OCL_register() {
        if (PermissionsHelperActivity.isPermissionsGranted(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
            String registerFirstname = malwareFirstname.getText().toString();
            String registerSurename = malwareLastname.getText().toString();
            String registerEmail = malwareEmail.getText().toString().trim();
            int flags;
            // Worked example: explanation accepted gives 12; on the isOrangeOemVersion variant
            // with third-party consent it becomes 140, sent as the string "140".
            if (malwareExplainationAccepted.isChecked())
                flags = 12;
            else
                flags = 8;
            if (mMobileSecurityPreferences.isOrangeOemVersion() && malwareExplainationAcceptedThirdParty.isChecked()) {
                flags += 128;
            }
            // validateAndSave runs a second time just to get the message for the toast; it has no
            // side effects, so both calls agree.
            if (!validateAndSave().equals("")) {
                Toast.makeText(getActivity(), validateAndSave(), Toast.LENGTH_LONG).show();
                return;
            }
            // Names of only spaces pass validateAndSave, which does not trim, but are caught here.
            // Code -4 falls into the default branch of onServerStatus and shows the error dialog.
            if (registerFirstname.trim().equals("") || registerSurename.trim().equals("") || registerEmail.trim().equals("")) {
                onServerStatus(-4, null);//dont leave empty fields
                return;
            }
            Trial trial = Trial.getI(getActivity());
            // The stored registration number is decrypted and passed as the first TaskRegister
            // argument.
            String registrationNumberClear = Crypto.decodeAndDecrypt(trial.getRegNoEnc());
            Integer generation = trial.getGeneration();
            String registerExtendedErrorInfo = "";
            // An unregistered trial sends generation and device id as "G=<gen>;C=<id>". A freemium
            // build with an invalid trial appends the M= marker.
            if (trial.isUnregisteredTrial()) {
                registerExtendedErrorInfo = "G=" + generation.toString() + ";C=" + trial.getDeviceId(getActivity(), true);
            } else if (mMobileSecurityPreferences.isGoogleFreemium() && Trial.getI(getActivity()).isInvalidTrial()) {
                registerExtendedErrorInfo = "G=" + generation.toString() + ";C=" + trial.getDeviceId(getActivity(), true) + ";M=CreateExpiredLoginOnTrialAlreadyUsed";
            }
            // The email is stored as registered before the server answers.
            mMobileSecurityPreferences.setRegisteredEmail(registerEmail);
            // Only the isOrangeOemVersion variant sends the stored decrypted username and
            // password; the other path sends empty strings in those positions.
            if (mMobileSecurityPreferences.isOrangeOemVersion()) {
                new TaskRegister(getActivity(), this).execute(registrationNumberClear, registerFirstname, registerSurename, registerEmail, flags + "", registerExtendedErrorInfo, mMobileSecurityPreferences.getDecryptedUsername(), mMobileSecurityPreferences.getDecryptedPassword(), MyUtil.normalizePhoneNumber("", false));
            } else {
                new TaskRegister(getActivity(), this).execute(registrationNumberClear, registerFirstname, registerSurename, registerEmail, flags + "", registerExtendedErrorInfo, "", "", MyUtil.normalizePhoneNumber("", false));
            }
        } else {
            MyUtil.handleSecurityException(getActivity(), Manifest.permission.READ_PHONE_STATE);
        }
    }

    /**
     * Dispatches TaskRegister result codes. Success codes mark auth as successful, two codes
     * trigger the already-registered handling or a retry, and every other code, including -4 from
     * OCL_register, opens the server error dialog.
     */
    @Override
    public void onServerStatus(int result, final Object obj) {
        switch (result) {
            case 5728:
                // Outside freemium builds this code is ignored and the wizard stays as it is.
                if (mMobileSecurityPreferences.isGoogleFreemium()) {
                    handleAlreadyRegisteredTrial(result);
                }
                break;
            case 99999:
                if (mMobileSecurityPreferences.isGoogleFreemium()) {
                    // Freemium builds retry registration. Posting to the main looper keeps
                    // OCL_register, which reads views, on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            OCL_register();
                        }
                    });
                } else {
                    handleAlreadyRegisteredTrial(result);
                }
                break;
            // Three codes count as success. The isOrangeOemVersion variant only relabels the
            // button on the UI thread; otherwise the wizard advances if the EULA is checked.
            case 0:
            case 4:
            case 99995:
                mMobileSecurityPreferences.setWizardAuthSuccessful(true);
                if (mMobileSecurityPreferences.isOrangeOemVersion()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            button.setText(R.string.wizard_exit);
                        }
                    });
                } else if (malwareEULAAccepted.isChecked()) {
                    ((WizardActivity) getActivity()).pressNext();
                }
                break;
            default:
                ServerDialog.showErrorDialog(getActivity(), this, result);
                break;
        }
    }

    /**
     * Shows the server error dialog with an OK button that advances when the EULA is checked. It
     * also stores auth as successful but expired, which makes the audit page show the malware
     * warning.
     */
    public void handleAlreadyRegisteredTrial(int result) {
        new GDDialogFragment.Builder((GDDialogFragment) ServerDialog.showErrorDialog(getActivity(), this, result))
                .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (malwareEULAAccepted.isChecked()) {
                            ((WizardActivity) getActivity()).pressNext();
                        }
                    }
                });
        // Both flags are written right away, not when OK is pressed.
        mMobileSecurityPreferences.setWizardAuthSuccessful(true);
        mMobileSecurityPreferences.setLoginVerifiedButExpired(true);
    }

    /**
     * Ticking the checkbox fires its change listener, so the accepted EULA is also written to
     * preferences.
     */
    @Override
    public void onAccepted() {
        this.malwareEULAAccepted.setChecked(true);
    }

    @Override
    public void onRejected() {
    }

    /**
     * isInDeviceAdminRequest is set before the device-admin settings screen opens. Returning from
     * that screen resumes this fragment and re-runs the save, so the remote permissions are
     * granted once admin is active. The flag is cleared once those permissions are granted.
     */
    @Override
    public void onResume() {
        // If the user returned without granting admin, the flag stays set and nothing runs. The
        // next button press finds admin inactive and requests it again.
        if (isInDeviceAdminRequest && DeviceAdmin.isActive(getActivity())) {
            saveAntiTheftSettings();
        }
        super.onResume();
    }

    @Override
    public void onPrivacyPoliciesAccepted() {
    }

    @Override
    public void onPrivacyPoliciesRejected() {
    }
}
