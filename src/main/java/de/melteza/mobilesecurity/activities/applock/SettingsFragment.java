/*
 * Shows and edits the app-lock settings: an enable checkbox, a usage-statistics checkbox, a
 * numeric PIN with a repeat field, a recovery email, and a security question with its answer.
 * Every text edit and spinner selection runs updateView, which cleans the PIN input, compares the
 * fields with the stored preferences, and records the result in the static dataChanged, hasError
 * and error fields. While data differs it shows a custom action bar. Its save and cancel buttons,
 * or a back press, call finishActionMode, which resets the fields, shows a discard-or-correct
 * dialog, or persists through saveData. A test email is sent on a background thread to the stored
 * address.
 */
package de.melteza.mobilesecurity.activities.applock;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.antitheft.IntroFragment;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.EmailClient;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

import java.util.Map;

/**
 * Most view fields are looked up again by getViews, so onCreateView must have inflated
 * fragmentView before onResume or any listener touches them.
 */
public class SettingsFragment extends Fragment {
    private CheckBox appLockBox = null;
    private CheckBox statisticsBox = null;
    /**
     * Request code for the usage-access settings screen; onActivityResult handles only this code
     * itself.
     */
    private final static int REQUEST_CODE_USAGE_STATISTICS = 10;
    private static final String USAGE_STATISTCS_DIALOG_TAG = "USAGE_STATISTCS_TAG";
    private static final String ALERT_DIALOG_TAG = "ALERT_TAG";
    private EditText password = null;
    private EditText repeatPassword = null;
    private EditText email = null;
    private TextView emailText = null;
    private Spinner question = null;
    private EditText customQuestion = null;
    private EditText answer = null;
    /**
     * Set on each updateView call and read by finishActionMode; being static, the value is shared
     * by every instance of this fragment.
     */
    private static boolean dataChanged;
    /**
     * Assigned only when dataChanged is true, so finishActionMode reads it only in that case,
     * where the same updateView call has just set it.
     */
    private static boolean hasError;
    private MobileSecurityPreferences prefs = null;
    /**
     * Cleared at the start of every updateView; later checks overwrite earlier ones, so the
     * message of the last failing check is kept.
     */
    private static String error = "";
    /**
     * Re-read from the menu in onResume and updateView and used by saveData to show or hide the
     * test-email item.
     */
    private static MenuItem emailMenuItem;
    /**
     * ACTION_TEST_EMAIL and ACTION_HELP are menu item ids; ACTION_SAVE and ACTION_CANCEL are only
     * passed to finishActionMode by the custom action bar buttons and the back press.
     */
    private static int ACTION_SAVE = 1100;
    private static int ACTION_TEST_EMAIL = 1101;
    private static int ACTION_HELP = 1102;
    private static int ACTION_CANCEL = 1103;
    private ProgressDialog progressDialog;
    private boolean isAlreadyAskedForContactsPermission = false;
    /**
     * Cached so that onCreateView inflates and wires the layout only once; onDestroy clears it so
     * the next creation builds a new view.
     */
    View fragmentView = null;
    Menu menu = null;
    /**
     * True while the fields differ from the stored data; it selects which menu onCreateOptionsMenu
     * builds and makes onBackPressed save instead of passing the press on.
     */
    private boolean editing = false;
    /**
     * Read from the "gsc" intent extra in onCreate; when true onCreateView hides the app-lock
     * layout.
     */
    private boolean openedFromGSC = false;
    /**
     * alert-dialog which asks for resetting data
     */
    static DialogFragment alert;
    /**
     * Feature settings returned when usage access is about to be turned off, handed back for
     * restoring if access is on again after the settings screen returns.
     */
    private Map<String, Boolean> usageStatisitcsFeatureSettings;
    /**
     * FragmentManager is needed for showing dialogs.
     */
    private FragmentManager fragmentManager;
    /**
     * Null after onDestroy; updateView changes editing and the custom bar only while it is
     * non-null.
     */
    ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the fragment will have custom menu items so we notify
        // the FragmentManager that we want to specify our own menu items
        setHasOptionsMenu(true);
        // The cast requires the host activity to be an AppCompatActivity.
        fragmentManager = getActivity().getSupportFragmentManager();
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // Launching without extras leaves openedFromGSC false.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            openedFromGSC = extras.getBoolean("gsc");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release the cached view and references
        fragmentView = null;
        menu = null;
        actionBar = null;
        fragmentManager = null;
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Prefs is rebuilt on each menu build, so the email and permission bits read below are
        // current.
        prefs = new MobileSecurityPreferences(getActivity());
        // Outside editing, the test-email item is added only when an email is stored and bit 0x80
        // of the applock permission flags is set, and help is always added. While editing, the
        // filter bar layout supplies save and cancel buttons instead.
        if (!editing){
            if (!TextUtils.isEmpty(prefs.getAppProtectionEmail())) {
                if ((prefs.getApplockPermissions() & 0x80) != 0) {
                    MenuItemCompat.setShowAsAction(menu.add(0, ACTION_TEST_EMAIL, 0, R.string.applock_email_test).
                            setIcon(R.drawable.action_email), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
                }
            }
            MenuItemCompat.setShowAsAction(menu.add(0, ACTION_HELP, 0, R.string.applock_help).
                    setIcon(R.drawable.action_help), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        }
        else {

            inflater.inflate(R.menu.new_filter_bar, menu);
            MenuItem actionMenuItem = menu.findItem(R.id.btnOk);

            // Without the ok item the method returns before calling super.
            if (actionMenuItem == null) return;
            RelativeLayout l = (RelativeLayout) MenuItemCompat.getActionView(actionMenuItem);

            LinearLayout layout = (LinearLayout) l.findViewById(R.id.button_layout);
            // Inside button_layout the child at index 2 acts as save and the child at index 0 as
            // cancel.
            Button btnOK = (Button)layout.getChildAt(2);
            if (btnOK != null) {
                btnOK.setText(getString(R.string.applock_save));
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActionMode(getActivity(), ACTION_SAVE);
                        MyUtil.hideKeyboard(getActivity());
                    }
                });
            }
            Button btnCancel = (Button)layout.getChildAt(0);
            if (btnCancel != null) {
                btnCancel.setText(getString(R.string.dialog_cancel));
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActionMode(getActivity(), ACTION_CANCEL);
                        MyUtil.hideKeyboard(getActivity());
                    }
                });
            }

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The event is tracked through Adjust before sending; returning true marks the item as
        // handled, false leaves other items to the default handling.
        if (item.getItemId() == ACTION_TEST_EMAIL) {
            Adjust.trackEvent("uanwyc");
            testEmail();
            return true;
        } else if (item.getItemId() == ACTION_HELP) {
            SelectionFragment.startApplockHelp(getActivity());
            return true;
        }
        else
            return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view already has its listeners and values, so it is returned unchanged.
        if (fragmentView != null) {
            return fragmentView;
        }

        fragmentView = inflater.inflate(R.layout.applock_settings_fragment, container, false);

        prefs = new MobileSecurityPreferences(getActivity().getApplicationContext());
        Typeface font = TypeFaces.getTypeFace(getActivity().getApplicationContext(), prefs.getApplicationFont());
        MyUtil.setAppFont(fragmentView, font);

        // getViews must run before any of the view fields below are used.
        getViews();

        if (openedFromGSC) {
            fragmentView.findViewById(R.id.appLockLayout).setVisibility(View.GONE);
        }

        // PIN fields: phone keypad, no fullscreen extract UI, masked input
        password.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The phone input class gives a numeric keypad, but that keypad can still enter symbols,
        // which updateView removes.
        password.setInputType(InputType.TYPE_CLASS_PHONE);
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        repeatPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        repeatPassword.setInputType(InputType.TYPE_CLASS_PHONE);
        repeatPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Created once here and reused by every testEmail call.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.applock_progress_sending_email));

        // This asks for contacts access up front. Until that access is granted, getEmail returns
        // only the stored email.
        MyUtil.handleSecurityException(getActivity(),
                Manifest.permission.READ_CONTACTS);

        // Listeners are attached before updateView and loadPreferences, so later setText calls on
        // the watched fields already trigger updateView.
        setListeners();

        // the detailed texts are only displayed for xlarge screens
        // and for smaller screens when user clicks the more text
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            setDetailedTexts();
        } else {
            TextView detailsText = (TextView) fragmentView.findViewById(R.id.applock_intro_text);
            // The red italic span covers only the appended text: for an intro of 3 characters and
            // a suffix of 5, it runs from index 3 to 8. Tapping the text then swaps in the long
            // texts.
            String tmpStr = detailsText.getText().toString();
            String moreText = " " + getString(R.string.detailed_texts);
            Spannable spanText = new SpannableStringBuilder(tmpStr + moreText);
            spanText.setSpan(new ForegroundColorSpan(Color.RED), tmpStr.length(), tmpStr.length() + moreText.length(), 0);
            spanText.setSpan(new StyleSpan(Typeface.ITALIC), tmpStr.length(), tmpStr.length() + moreText.length(), 0);
            detailsText.setText(spanText);
            detailsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDetailedTexts();
                }
            });
        }

        // Sets hints, visibility and enabled states once for the freshly built view.
        updateView();
        return fragmentView;
    }

    /**
     * Returns false when nothing is being edited so the caller handles the back press; while
     * editing it is treated as save, not cancel.
     */
    public boolean onBackPressed() {
        if (!editing) return false;
        finishActionMode(getActivity(), ACTION_SAVE);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Above KitKat, protection is switched off in the preferences whenever usage access is not
        // granted, before the checkboxes read that state.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT
                && ! UsageStatisticsHelper.isEnabled(getActivity())) {
            prefs.setAppProtectionActivated(false);
        }

        // Views are looked up again here, which also refreshes the options layout and its info
        // text for the current usage-access state.
        getViews();
        appLockBox.setChecked(prefs.isAppProtectionActivated());
        statisticsBox.setChecked(UsageStatisticsHelper.isEnabled(getActivity()));
        // Each setText in loadPreferences fires a SettingsTextWatcher, so updateView runs several
        // times here.
        loadPreferences();

        // Same visibility rule as in updateView: hidden without a stored email, otherwise shown
        // only when bit 0x80 is set.
        MenuItem mi = menu == null ? null : menu.findItem(ACTION_TEST_EMAIL);
        emailMenuItem = mi;
        if (emailMenuItem != null) {
            if (TextUtils.isEmpty(prefs.getAppProtectionEmail())) {
                emailMenuItem.setVisible(false);
            }
            else {
                emailMenuItem.setVisible((prefs.getApplockPermissions() & 0x80) != 0);
            }
        }
    }

    /**
     * Returns true only when contacts access is already granted; otherwise it starts the
     * permission handling and returns false so the caller can reject the change.
     */
    private boolean checkContactsPermission() {
        if (PermissionsHelperActivity.isPermissionsGranted(getActivity(),
                Manifest.permission.READ_CONTACTS)) {
            return true;
        } else {
            MyUtil.handleSecurityException(getActivity(),
                    Manifest.permission.READ_CONTACTS);
            isAlreadyAskedForContactsPermission = true;
            return false;
        }
    }

    /**
     * set long texts into the detailed text elements
     */
    private void setDetailedTexts() {
        // On N and later the mode flag is passed; older versions use the single-argument fromHtml.
        String introText = getString(R.string.applock_intro_long);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView)fragmentView.findViewById(R.id.applock_intro_text)).setText(Html.fromHtml(introText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView)fragmentView.findViewById(R.id.applock_intro_text)).setText(Html.fromHtml(introText));
        }
        ((TextView)fragmentView.findViewById(R.id.applock_password_text)).setText(getString(R.string.applock_password_long));
        ((TextView)fragmentView.findViewById(R.id.applock_email_text)).setText(getString(R.string.applock_email_long));
        ((TextView)fragmentView.findViewById(R.id.applock_question_text)).setText(getString(R.string.applock_question_text_long));
    }

    /**
     * Fills all inputs from the preferences; the PIN fields stay as they are because no stored PIN
     * is written into them.
     */
    private void loadPreferences() {
        appLockBox.setChecked(prefs.isAppProtectionActivated());
        statisticsBox.setChecked(UsageStatisticsHelper.isEnabled(getActivity()));
        email.setText(getEmail());
        answer.setText(prefs.getAppProtectionAnswer());
        customQuestion.setText(prefs.getAppProtectionCustomQuestion());
        // The stored question value is matched by index in the values array, and that index is
        // also the spinner position because both arrays run in parallel. With no match the
        // selection is left unchanged; with duplicates the last match wins.
        String[] questionValues = getResources().getStringArray(R.array.applock_question_values);

        for (int i = 0; i < questionValues.length; i++) {
            if (questionValues[i].equals(prefs.getAppProtectionQuestion())) {
                question.setSelection(i);
            }
        }
    }

    private String getEmail() {
        // Without contacts access only the stored email is shown, and no account name is filled in.
        if ( !PermissionsHelperActivity.isPermissionsGranted(getActivity(), Manifest.permission.READ_CONTACTS)) {
            return prefs.getAppProtectionEmail();
        }
        // An empty stored email is replaced by the first registered account name, which is also
        // persisted, so the next call returns the stored value.
        String email = prefs.getAppProtectionEmail();
        if ("".equals(email)) {
            email = MyUtil.getFirstRegisteredAccountName(getActivity());
            prefs.setAppProtectionEmail(email);
        }
        return email;
    }

    private void setListeners() {
        // Checking requires contacts access, a configured lock (isAppLockConfigured) and, above
        // KitKat, usage access. Each setChecked(false) below fires this listener again with false,
        // which tracks the unchecked event and stores false.
        appLockBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Adjust.trackEvent("fvgwyx");

                    if (!checkContactsPermission()) {
                        appLockBox.setChecked(false);
                        prefs.setAppProtectionActivated(false);

                        return;
                    }

                    if (!isAppLockConfigured()) {
                        if (getView() != null) {
                            if (getView().getContext() != null) {
                                Toast toast = Toast.makeText(getView().getContext(), getString(R.string.applock_error_no_data), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                        appLockBox.setChecked(false);
                        prefs.setAppProtectionActivated(false);
                    } else {
                        // In this branch nothing is written directly; the re-entry caused by
                        // setChecked(false) stores false.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT
                                && ! UsageStatisticsHelper.isEnabled(getActivity())) {
                            appLockBox.setChecked(false);
                        } else {
                            prefs.setAppProtectionActivated(isChecked);
                            // Registers this app's own package with WatcherService's unlocked apps
                            // once protection is on.
                            WatcherService.addUnlockedApp(getActivity().getApplicationContext().getPackageName());
                        }
                    }
                } else {
                    Adjust.trackEvent("4x2sza");
                    prefs.setAppProtectionActivated(isChecked);
                }
            }
        });
        // Only the statistics checkbox uses this listener. When usage access is on, a confirmation
        // dialog precedes opening the system usage-access screen; when off, MyUtil shows its info
        // dialog.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((view instanceof CheckBox )) {
                    if (UsageStatisticsHelper.isEnabled(getContext())) {
                        GDDialogFragment.Builder builder = new GDDialogFragment.Builder(getActivity());
                        builder.setTitle(R.string.antitheft_warning_title)
                                .setMessage(MyUtil.getStringAppNameReplaced(getActivity(),R.string.dialog_usage_statistics_deactivate));
                        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // The returned map is kept so onActivityResult can restore those
                                // features if access is granted again.
                                usageStatisitcsFeatureSettings = MyUtil.disableUsageStatisticsRequiredFeatures(getActivity());
                                Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                                // Started for a result so onActivityResult can re-read the real
                                // access state afterwards.
                                startActivityForResult(intent, REQUEST_CODE_USAGE_STATISTICS);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // resetting the checkbox so that the enable checkbox stays checked
                                statisticsBox.setChecked(UsageStatisticsHelper.isEnabled(getActivity()));
                                dialog.cancel();
                            }
                        });
                        // The dialog is meant to be closed through its buttons, each of which
                        // resynchronises the checkbox.
                        builder.setCanceledOnTouchOutside(false);
                        builder.create().show(getActivity().getSupportFragmentManager(), USAGE_STATISTCS_DIALOG_TAG);
                    }
                    else {
                        MyUtil.statisticsUsageAccessPermissionInfoDialog(getActivity());
                    }
                }
            }
        };

        statisticsBox.setOnClickListener(onClickListener);

        // Each watcher calls updateView after every change, so validation and the editing state
        // follow each keystroke.
        password.addTextChangedListener(new SettingsTextWatcher());
        repeatPassword.addTextChangedListener(new SettingsTextWatcher());

        email.addTextChangedListener(new SettingsTextWatcher());
        String addressMessage = MyUtil.getStringAppNameReplaced(getActivity(), R.string.applock_email);
        emailText.setText(addressMessage);

        customQuestion.addTextChangedListener(new SettingsTextWatcher());
        answer.addTextChangedListener(new SettingsTextWatcher());

        // A new spinner selection can change isCustomQuestion and questionChanged, so it also runs
        // updateView.
        question.setOnItemSelectedListener(new SettingsOnItemSelectedListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the settings screen returns, the checkbox shows the actual access state, and
        // feature settings are restored only if access is now on.
        switch(requestCode) {
            case REQUEST_CODE_USAGE_STATISTICS:

                boolean statisticsChecked = UsageStatisticsHelper.isEnabled(getActivity());

                if (statisticsChecked) {
                    MyUtil.restoreUsageStatisticsFeatureSettings(getActivity(), usageStatisitcsFeatureSettings);
                }

                statisticsBox.setChecked(statisticsChecked);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Called from onCreateView and onResume; besides looking up views, it sets the options layout
     * visibility and rebinds the question adapter each time.
     */
    private void getViews() {
        appLockBox = (CheckBox) fragmentView.findViewById(R.id.applock_checkbox);
        password = (EditText) fragmentView.findViewById(R.id.applock_password);
        repeatPassword = (EditText) fragmentView.findViewById(R.id.applock_repeat_password);
        LinearLayout layoutOptions = (LinearLayout) fragmentView.findViewById(R.id.applock_options);
        TextView textviewOptionsInfo = (TextView) fragmentView.findViewById(R.id.textview_applock_option_info);
        FragmentActivity activity = getActivity();
        // Without usage-statistics support the options are hidden; with support, the info text is
        // shown only while access is still off.
        if (!UsageStatisticsHelper.isAvailable(activity)) {
            layoutOptions.setVisibility(View.GONE);
        }
        else {
            layoutOptions.setVisibility(View.VISIBLE);

            if (UsageStatisticsHelper.isEnabled(activity)) {
                textviewOptionsInfo.setVisibility(View.GONE);
            } else {
                textviewOptionsInfo.setVisibility(View.VISIBLE);
            }
        }
        statisticsBox = (CheckBox) fragmentView.findViewById(R.id.statistics_checkbox);
        email = (EditText) fragmentView.findViewById(R.id.applock_email);
        emailText = (TextView) fragmentView.findViewById(R.id.applock_email_text);
        question = (Spinner) fragmentView.findViewById(R.id.applock_question);
        customQuestion = (EditText) fragmentView.findViewById(R.id.applock_custom_question);
        answer = (EditText) fragmentView.findViewById(R.id.applock_answer);
        // Spinner positions from this array must line up with applock_question_values, which
        // updateView and saveData index by the selected position.
        String[] questions = getResources().getStringArray(R.array.applock_questions); // get the custom items.
        ArrayAdapter<String> questionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.security_question_spinner_item, questions);
        questionAdapter.setDropDownViewResource(R.layout.security_question_spinner_item);
        question.setAdapter(questionAdapter);

    }

    /**
     * Derives every flag by comparing the inputs with the stored preferences, then updates hints,
     * visibility, enabled states, the error text and the editing mode.
     */
    private void updateView() {
        error = "";
        // Any non-digit is removed, e.g. "12a3" becomes "123"; the cursor moves to the end. The
        // setText fires the watcher again, which re-enters updateView with the cleaned text.
        if (password.getText().toString().matches(".*\\D+.*")) {
            password.setText(password.getText().toString().replaceAll("\\D", ""));
            password.setSelection(password.getText().length());
        }
        // The PIN is cut to 5 digits, e.g. "1234567" becomes "12345". The repeat field is only cut
        // to length, not stripped of non-digits.
        if (password.getText().length() > 5) {
            password.setText(password.getText().subSequence(0, 5));
            password.setSelection(password.getText().length());
        }
        if (repeatPassword.getText().length() >5) {
            repeatPassword.setText(repeatPassword.getText().subSequence(0,5));
            repeatPassword.setSelection(repeatPassword.getText().length());
        }
        boolean passwordExists = !prefs.isPasswordEmpty();
        boolean safePassword = IntroFragment.isPasswordSafe(password.getText().toString());
        // Any text in the PIN field counts as a change, because the stored PIN is never loaded
        // into the field.
        boolean passwordChanged = TextUtils.isEmpty(password.getText().toString()) ? false : true;
        boolean emailExists = !TextUtils.isEmpty(prefs.getAppProtectionEmail());
        boolean emailEntered = TextUtils.isEmpty(email.getText().toString().trim()) ? false : true;
        boolean emailChanged = !MyUtil.isEqual(email.getText().toString().trim(), prefs.getAppProtectionEmail());
        String[] questionValues = getResources().getStringArray(R.array.applock_question_values);
        // Both flags index questionValues by the selected position, so the spinner must hold a
        // selection.
        boolean isCustomQuestion = getResources().getString(R.string.applock_custom_question_value).equals(questionValues[question.getSelectedItemPosition()]);
        boolean questionChanged = !prefs.getAppProtectionQuestion().equals(questionValues[question.getSelectedItemPosition()]);
        boolean customQuestionExists = TextUtils.isEmpty(customQuestion.getText().toString()) ? false : true;
        boolean customQuestionChanged = !MyUtil.isEqual(customQuestion.getText().toString(), prefs.getAppProtectionCustomQuestion());
        boolean answerExists = TextUtils.isEmpty(answer.getText().toString()) ? false : true;
        boolean answerChanged = !MyUtil.isEqual(answer.getText().toString(), prefs.getAppProtectionAnswer());

        // The custom question text counts as a change only while the custom entry is selected.
        dataChanged = passwordChanged || emailChanged ||
                answerChanged || questionChanged || ((isCustomQuestion && customQuestionChanged));
        if (passwordExists) {
            password.setHint(R.string.applock_hint_change_password);
        }
        else {
            password.setHint(R.string.applock_hint_new_password);
        }

        Typeface font = TypeFaces.getTypeFace(getActivity().getApplicationContext(), prefs.getApplicationFont());
        MyUtil.setAppFont(password, font);

        if (isCustomQuestion){
            customQuestion.setVisibility(View.VISIBLE);
        }
        else {
            customQuestion.setVisibility(View.GONE);
        }
        MyUtil.setAppFont(customQuestion, font);

        // The repeat field appears only once a non-empty PIN passes IntroFragment.isPasswordSafe.
        if (passwordChanged && safePassword){
            repeatPassword.setVisibility(View.VISIBLE);
        }
        else {
            repeatPassword.setVisibility(View.GONE);
        }
        MyUtil.setAppFont(repeatPassword, font);

        MenuItem mi = menu == null ? null : menu.findItem(ACTION_TEST_EMAIL);
        emailMenuItem = mi;
        if (emailMenuItem != null) {
            if (!emailExists) {
                emailMenuItem.setVisible(false);
            }
            else {
                emailMenuItem.setVisible((prefs.getApplockPermissions() & 0x80) != 0);
            }
        }
        // Permission bits gate each input: 1 for the checkboxes, 2 for the PIN, 4 for the email, 8
        // for both question inputs and 0x20 for the answer. The statistics box is only updated
        // while usage access is on.
        appLockBox.setEnabled((prefs.getApplockPermissions() & 1) != 0);
        if (UsageStatisticsHelper.isEnabled(getActivity())) {
            statisticsBox.setEnabled((prefs.getApplockPermissions() & 1) != 0);
        }
        password.setEnabled((prefs.getApplockPermissions() & 2) != 0);
        password.setFocusable((prefs.getApplockPermissions() & 2) != 0);
        email.setEnabled((prefs.getApplockPermissions() & 4) != 0);
        email.setFocusable((prefs.getApplockPermissions() & 4) != 0);
        question.setEnabled((prefs.getApplockPermissions() & 8) != 0);
        question.setFocusable((prefs.getApplockPermissions() & 8) != 0);
        MyUtil.setAppFont(question, font);
        answer.setEnabled((prefs.getApplockPermissions() & 0x20) != 0);
        answer.setFocusable((prefs.getApplockPermissions() & 0x20) != 0);
        customQuestion.setEnabled((prefs.getApplockPermissions() & 8) != 0);
        customQuestion.setFocusable((prefs.getApplockPermissions() & 8) != 0);

        if (dataChanged) {
            // Error for having neither an email nor a usable answer, where a usable answer also
            // needs a custom question text when the custom entry is selected.
            if (!emailEntered && (!answerExists || (isCustomQuestion && !customQuestionExists))) {
                error =  getResources().getString(R.string.applock_error_enter_email_or_question);
            }
            if (emailEntered && !IntroFragment.isValidEmailAddress(email.getText().toString().trim())) {
                error =  getResources().getString(R.string.applock_error_email);
            }
            // Order sets priority: an unaccepted PIN beats an empty repeat field, which beats a
            // mismatch. E.g. an accepted new PIN with an empty repeat field ends with the
            // repeat-password error even if the email is invalid.
            if (passwordChanged) {
                if (!MyUtil.isEqual(password.getText().toString(), repeatPassword.getText().toString())) {
                    error =  getResources().getString(R.string.applock_error_repeat_wrongly);
                }
                if (TextUtils.isEmpty(repeatPassword.getText().toString())) {
                    error =  getResources().getString(R.string.applock_error_repeat_password);
                }
                if (!safePassword) {
                    error = getResources().getString(R.string.applock_error_password_too_simple);
                }
            }
            // Editing turns on only with an action bar present; the custom layout then offers save
            // and cancel.
            if (actionBar != null) {
                editing = true;
                IntroFragment.showCustomActionBarLayout(getActivity(), actionBar);
            }

            hasError = !"".equals(error);
        }
        else {

            if (actionBar != null) {
                editing = false;
                IntroFragment.hideCustomActionBarLayout(getActivity(), actionBar);
            }
        }
    }



    /**
     * Clears both PIN fields and restores the other inputs from the preferences; each setText
     * fires the watchers and thus updateView.
     */
    public void resetValues() {
        password.setText("");
        repeatPassword.setText("");
        email.setText(prefs.getAppProtectionEmail());

        String[] questionValues = getResources().getStringArray(R.array.applock_question_values);

        for (int i = 0; i < questionValues.length; i++) {
            if (questionValues[i].equals(prefs.getAppProtectionQuestion())) {
                question.setSelection(i);
            }
        }

        customQuestion.setText(prefs.getAppProtectionCustomQuestion());
        answer.setText(prefs.getAppProtectionAnswer());
    }

    /**
     * With no pending change only the view is refreshed. Cancel restores stored values, and save
     * either shows the discard-or-correct dialog when errors remain or writes the data.
     */
    public void finishActionMode(final Activity activity, int action) {
            if (dataChanged) {
                if (action == ACTION_CANCEL){
                    resetValues();
                    updateView();
                }else {
                    if (hasError) {
                        // Any previous alert is dismissed first, so the static alert only ever
                        // refers to the dialog last shown.
                        if (alert != null) {
                            alert.dismiss();
                        }

                        // dialog listener
                        DialogInterface.OnClickListener discartListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                resetValues();
                                updateView();
                                closeDialog();
                            }
                        };

                        DialogInterface.OnClickListener correctListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                closeDialog();
                            }
                        };

                        GDDialogFragment.Builder builder = new GDDialogFragment.Builder(activity);
                        builder.setTitle(R.string.general_warning_title)
                                .setMessage(error + " " + activity.getString(R.string.applock_discard_or_correct))
                                .setPositiveButton(R.string.applock_correct, correctListener)
                                .setNegativeButton(R.string.applock_discard, discartListener);
                        alert = builder.create();
                        // Shown with the fragment manager captured in onCreate, which onDestroy
                        // sets to null.
                        alert.show(fragmentManager, ALERT_DIALOG_TAG);
                    } else {
                        saveData(activity);

                    }
                }

        }else {
                updateView();
            }
    }

    /**
     * Writes through its own preferences instance built from the given activity. The PIN is stored
     * only when non-empty and bit 0x40 is set, while email, question, custom question and answer
     * are always written.
     */
    private void saveData(final Activity activity) {

        MobileSecurityPreferences prefs = new MobileSecurityPreferences(activity);
        String p = password.getText().toString();
        if (!TextUtils.isEmpty(p)) {
            if ((prefs.getApplockPermissions() & 0x40) != 0) {
                prefs.setApplockPassword(p);
            }
        }
        prefs.setAppProtectionEmail(email.getText().toString().trim());
        prefs.setAppProtectionCustomQuestion(customQuestion.getText().toString());
        prefs.setAppProtectionAnswer(answer.getText().toString());

        String[] questionValues = activity.getResources().getStringArray(R.array.applock_question_values);
        // The stored question is the value at the selected position of the parallel values array.
        prefs.setAppProtectionQuestion(questionValues[question.getSelectedItemPosition()]);

        // Here the test-email item is shown whenever an email is stored, without the 0x80 bit
        // check used elsewhere.
        MenuItem mi = emailMenuItem;
        if (mi != null) {
            if (TextUtils.isEmpty(prefs.getAppProtectionEmail())) {
                mi.setVisible(false);
            }
            else {
                mi.setVisible(true);
            }
        }

        // Clearing the PIN fields fires their watchers, so updateView now compares against the
        // saved data, finds no change and leaves editing mode.
        password.setText("");
        repeatPassword.setText("");

    }


   /**
    * Static so the dialog listeners can call it; it expects alert to be set and clears it
    * afterwards.
    */
   public static void closeDialog(){
        alert.dismiss();
        alert = null;

    }

    /**
     * Any selection re-runs validation; an empty selection does nothing.
     */
    class SettingsOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            updateView();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Only afterTextChanged is used, so updateView sees the final text of every edit.
     */
    class SettingsTextWatcher implements TextWatcher {

        public SettingsTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateView();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    /**
     * True only with a stored PIN and either a stored email or a stored answer whose question is
     * predefined or, for the custom entry, has custom text. E.g. PIN plus answer with the custom
     * entry but no custom text gives false.
     */
    public boolean isAppLockConfigured() {
        String customQuestionValue = getResources().getString(R.string.applock_custom_question_value);

        return ((!prefs.isPasswordEmpty()) && ((!TextUtils.isEmpty(prefs.getAppProtectionEmail())) ||
                ((!TextUtils.isEmpty(prefs.getAppProtectionAnswer())) && ((!prefs.getAppProtectionQuestion().equals(customQuestionValue))
                        || ((prefs.getAppProtectionQuestion().equals(customQuestionValue)) && (!TextUtils.isEmpty(prefs.getAppProtectionCustomQuestion())))))));
    }

    /**
     * Shows the progress dialog, sends to the stored email rather than the unsaved field text on a
     * background thread, then dismisses it and shows a result toast.
     */
    public void testEmail() {
        progressDialog.show();
        new AsyncTask<Void, Void, Void>() {
            private boolean sentSuccessfully = false;
            @Override
            protected Void doInBackground(Void... params) {
                Context context = getActivity().getApplicationContext();
                String recipient = new MobileSecurityPreferences(context).getAppProtectionEmail();
                String subject = MyUtil.getStringAppNameReplaced(getActivity(), R.string.applock_email_subject);
                String message = getString(R.string.applock_test_email_body);

                // With no stored email nothing is sent and the result counts as a failure.
                if (TextUtils.isEmpty(prefs.getAppProtectionEmail())) {
                    sentSuccessfully = false;
                }
                else {
                    sentSuccessfully = EmailClient.send(context, recipient, subject, message);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                FragmentActivity fa = getActivity();
                // The fragment may already be detached when sending finishes. In that case neither
                // the progress dialog is dismissed nor a toast is shown.
                if (fa == null) {
                    return;
                }
                progressDialog.dismiss();
                if (sentSuccessfully) {
                    Toast toast = Toast.makeText(fa, getString(R.string.applock_test_email_success), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(fa, getString(R.string.applock_test_email_error), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    toast.show();
                }
            }

        }.execute();
    }
}
