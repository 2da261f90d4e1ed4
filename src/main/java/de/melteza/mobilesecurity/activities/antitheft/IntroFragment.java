/*
 * Runs the anti-theft setup screen, where the user enters a numeric PIN, a location e-mail address
 * and a security question with its answer, then saves or discards the changes. Every text edit or
 * spinner change calls updateView, which cleans the PIN, checks the entries and sets the static
 * dataChanged, hasError and error fields. When something changed, updateView sets editing and
 * invalidates the options menu, so onCreateOptionsMenu shows save and cancel buttons that lead to
 * finishActionMode. A save with no error and all required permissions granted goes to saveData,
 * which writes the preferences and flags a web-portal sync that the pause, detach or destroy
 * callbacks then start.
 */
package de.melteza.mobilesecurity.activities.antitheft;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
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

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.UsageStatisticsHelper;
import de.melteza.mobilesecurity.intents.ActionManagerRegisterActivity;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.util.EmailClient;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;
import de.melteza.webportal.android.Preferences;
import de.melteza.webportal.android.WebPortalSyncService;

import java.util.ArrayList;
import java.util.List;

public class IntroFragment extends Fragment {

    private static final int ACTION_SAVE = 12100;
    private static final int ACTION_CANCEL = 12003;
    private static final int ACTION_TEST_EMAIL = 12102;
    /**
     * Shared by all instances: the open save-error dialog, hidden in onPause, shown again in
     * onResume and cleared by closeDialog.
     */
    static AlertDialog alert;
    /**
     * Set by updateView and read by finishActionMode; an empty string means the last check found
     * no problem.
     */
    private static String error = "";
    private static boolean dataChanged;
    /**
     * Only recomputed while dataChanged is true, so it can keep a value from an earlier edit until
     * the next change.
     */
    private static boolean hasError;
    public static final int REQUEST_CODE = 42;
    ActionBar actionBar;

    private Preferences actionPortalPrefs;

    private MenuItem emailMenuItem = null;
    private EditText password = null;
    private EditText repeatPassword = null;
    private EditText email = null;
    private CheckBox uninstallProtection = null;
    private TextView emailText;

    private MobileSecurityPreferences prefs = null;

    /**
     * Set by saveData and cleared by the first checkActionPortalSettings call after it, so each
     * save starts at most one sync.
     */
    private boolean updateActionPortal = false;

    /**
     * Built once in onCreateView and returned on later calls, so the views and their listeners
     * outlive view recreation.
     */
    View fragmentView = null;

    private ProgressDialog progressDialog;
    /**
     * Kept from onCreateOptionsMenu so updateView and onResume can find the test e-mail item; it
     * is null until the menu is created.
     */
    Menu menu = null;
    /**
     * True while unsaved changes exist; it picks the save/cancel menu and makes onBackPressed
     * save.
     */
    private boolean editing = false;

    /**
     * After the first permission request, a non-forced checkForAntiTheftRequiredPermissions
     * returns true at once, so leaving the permission screen does not reopen it on every resume.
     */
    private boolean permissionWasAsked = false;

    private Spinner question = null;
    private EditText customQuestion = null;
    private EditText answer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        actionPortalPrefs = new Preferences(getActivity().getApplicationContext());
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses prefs set in onCreateView, which runs before this callback; on KitKat and later it
        // marks anti-theft as started for the OEM version once the first start has passed.
        if (prefs.isCompassOemVersion()) {
            if (!prefs.isFirstAntitheftStart()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    prefs = new MobileSecurityPreferences(getActivity());
                    prefs.setAntitheftStarted(true);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        this.menu = menu;
        prefs = new MobileSecurityPreferences(getActivity());
        // The save/cancel bar is only inflated while editing; updateView calls
        // supportInvalidateOptionsMenu on each change, and that re-runs this method.
        if (editing) {
            inflater.inflate(R.menu.new_filter_bar, menu);
            MenuItem menuItem = menu.findItem(R.id.btnOk);
            if (menuItem == null) return;

            RelativeLayout hostLayout = (RelativeLayout) MenuItemCompat.getActionView(menuItem);
            LinearLayout buttonLayout = (LinearLayout) hostLayout.findViewById(R.id.button_layout);

            // In the button layout, child 2 is the save button and child 0 is the cancel button;
            // either one may be missing, which is why each is checked for null.
            Button okButton = (Button) buttonLayout.getChildAt(2);
            if (okButton != null) {
                String buttonText = getString(R.string.antitheft_save);
                okButton.setText(buttonText);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActionMode(getActivity(), ACTION_SAVE);
                        MyUtil.hideKeyboard(getActivity());
                    }
                });
            }

            Button cancelButton = (Button) buttonLayout.getChildAt(0);
            if (cancelButton != null) {
                String buttonText = getString(R.string.dialog_cancel);
                cancelButton.setText(buttonText);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActionMode(getActivity(), ACTION_CANCEL);
                        MyUtil.hideKeyboard(getActivity());
                    }
                });
            }
        }
    }

    private static String getResourceString(Resources res, int resID) {
        return res.getString(resID);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.debug("onMenuItemSelected: " + item.getItemId(), getClass().getName());
        // The test item is matched by the ACTION_TEST_EMAIL constant rather than a resource id,
        // the same id that updateView and onResume look up to show or hide it.
        if (item.getItemId() == ACTION_TEST_EMAIL) {
            testEmail();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returning the cached view keeps the entered text and skips adding a second set of
        // listeners.
        if (fragmentView != null) {
            return fragmentView;
        }

        fragmentView = inflater.inflate(R.layout.antitheft_intro_fragment, container, false);
        prefs = new MobileSecurityPreferences(getActivity().getApplicationContext());

        View actionCenterLayout = fragmentView.findViewById(R.id.action_center_layout);
        // The action-center block is shown only when the action center and the web portal are both
        // enabled.
        if (prefs.isActionCenterEnabled()) {
            actionCenterLayout.setVisibility(new Preferences(getActivity()).isWebPortalEnabled() ? View.VISIBLE : View.GONE);
            actionCenterLayout.findViewById(R.id.configure_action_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ActionManagerRegisterActivity.class));
                }
            });
        } else {
            actionCenterLayout.setVisibility(View.GONE);
        }

        Typeface tf = TypeFaces.getTypeFace(getActivity().getApplicationContext(), prefs.getApplicationFont());
        MyUtil.setAppFont(fragmentView, tf);


        getViews(fragmentView);
        // resetValues and loadPreferences run before setListeners, so their setText calls do not
        // yet reach updateView through the watchers.
        resetValues();

        password.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Phone input with a password transformation gives a digit keypad with masked characters,
        // which matches the digits-only rule enforced in updateView.
        password.setInputType(InputType.TYPE_CLASS_PHONE);
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        repeatPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        repeatPassword.setInputType(InputType.TYPE_CLASS_PHONE);
        repeatPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.antitheft_progress_sending_email));

        if (answer != null) {
            answer.setText(this.prefs.getAppProtectionAnswer());
        }

        loadPreferences();
        setListeners();
        // Only extra-large screens show the long texts at once; smaller screens keep the short
        // intro text and add a tappable hint.
        int scrSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        boolean largeScreen = scrSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
        if (largeScreen) {

            setDetailedTexts();

        } else {
            TextView introText = (TextView) fragmentView.findViewById(R.id.antitheft_intro_text);

            String textPartOne = introText.getText().toString();
            String textPartTwo = " " + getString(R.string.detailed_texts);

            SpannableStringBuilder sb = new SpannableStringBuilder(textPartOne + textPartTwo);
            ForegroundColorSpan fcs = new ForegroundColorSpan(0xFFFF0000);
            // The red italic spans cover only the added hint: from the end of part one to the end
            // of the joined text, for example characters 40 to 55 when part one is 40 characters
            // long and the hint is 15.
            sb.setSpan(fcs, textPartOne.length(), textPartOne.length() + textPartTwo.length(), 0);
            sb.setSpan(new StyleSpan(Typeface.ITALIC), textPartOne.length(), textPartOne.length() + textPartTwo.length(), 0);

            introText.setText(sb);
            introText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDetailedTexts();
                }
            });
        }

        updateView();

        return fragmentView;
    }

    private void checkActionPortalSettings() {
        // Called from onPause, onDetach and onDestroy; clearing the flag first means only the
        // first of these callbacks after a save starts the sync.
        if (updateActionPortal && actionPortalPrefs.isWebPortalEnabled()) {
            updateActionPortal = false;
            actionPortalPrefs.setWebPortalLastSync(0);
            WebPortalSyncService.startSync(getActivity().getApplicationContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is only hidden, not dismissed, so onResume can show the same dialog again.
        if (alert != null) {
            if (alert.isShowing()) {
                alert.hide();
            }
        }

        checkActionPortalSettings();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        checkActionPortalSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        checkActionPortalSettings();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume this may open the permission screen and skip loading; once that has
        // happened it returns true and the preferences are reloaded, for example after returning
        // from that screen.
        if (checkForAntiTheftRequiredPermissions(false)) {
            loadPreferences();
        }

        emailMenuItem = menu == null ? null : menu.findItem(ACTION_TEST_EMAIL);
        if (emailMenuItem != null) {
            if (TextUtils.isEmpty(prefs.getEmailForLocation())) {
                emailMenuItem.setVisible(false);
            } else {
                // The test e-mail item needs both a stored address and bit 8 of the anti-theft
                // permissions.
                emailMenuItem.setVisible((prefs.getAntitheftPermissions() & 8) != 0);
            }
        }
        // Showing the dialog can throw, for example when its window is no longer valid, so the
        // failure is only logged.
        try {
            if (alert != null) {
                if (!alert.isShowing()) {
                    alert.show();
                }
            }
        } catch (Exception ex) {
            Log.error(ex.toString(), getClass().getName());
        }

    }

    private boolean checkForAntiTheftRequiredPermissions(boolean force) {
        // With force false a previous request counts as success, even if the user denied it; with
        // force true, as in finishActionMode, the permissions are checked again.
        if (!force && permissionWasAsked) {
            return true;
        }

        List<String> permissions = new ArrayList<>();

        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (!PermissionsHelperActivity.isPermissionsGranted(activity.getApplicationContext(), Manifest.permission.READ_CONTACTS)) {
                permissions.add(Manifest.permission.READ_CONTACTS);
            }

            if (!PermissionsHelperActivity.isPermissionsGranted(activity.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }

        // Returning false makes the caller stop; the save in finishActionMode does not resume on
        // its own after the permission screen.
        if (!permissions.isEmpty()) {
            Intent intent = new Intent(getActivity(), PermissionsHelperActivity.class);
            intent.putExtra("permissions", permissions.toArray(new String[permissions.size()]));
            startActivity(intent);
            permissionWasAsked = true;
            return false;
        }
        return true;
    }

    private void setDetailedTexts() {
        if (fragmentView == null) {
            return;
        }

        TextView introText = (TextView) fragmentView.findViewById(R.id.antitheft_intro_text);
        introText.setText(getString(R.string.antitheft_intro_long));
        TextView antitheftPasswordText = (TextView) fragmentView.findViewById(R.id.antitheft_password_text);
        antitheftPasswordText.setText(getString(R.string.antitheft_password_long));
        TextView antitheftEmailText = (TextView) fragmentView.findViewById(R.id.antitheft_email_text);
        antitheftEmailText.setText(getString(R.string.antitheft_email_long));
    }

    private void loadPreferences() {
        String mailAddress = prefs.getEmailForLocation();

        // Only an empty stored address is replaced, with the first registered account name, which
        // is also saved; a null stored value is left alone and clears the field.
        if ("".equals(mailAddress)) {
            mailAddress = MyUtil.getFirstRegisteredAccountName(getActivity());
            prefs.setEmailForLocation(mailAddress != null ? mailAddress.trim() : null);
        }

        email.setText(mailAddress != null ? mailAddress.trim() : null);
    }

    private void getViews(View v) {
        if (v == null) {
            return;
        }
        password = (EditText) v.findViewById(R.id.antitheft_password);
        repeatPassword = (EditText) v.findViewById(R.id.antitheft_repeat_password);
        email = (EditText) v.findViewById(R.id.antitheft_email);
        uninstallProtection = (CheckBox) v.findViewById(R.id.uninstall_checkbox);
        emailText = (TextView) v.findViewById(R.id.antitheft_email_text);

        question = (Spinner) v.findViewById(R.id.applock_question);
        customQuestion = (EditText) v.findViewById(R.id.applock_custom_question);
        answer = (EditText) v.findViewById(R.id.applock_answer);
        String[] items = getResources().getStringArray(R.array.applock_questions);

        // The spinner shows applock_questions, while updateView, saveData and
        // CustomQuestionSelected index applock_question_values by the same position, so both
        // arrays must have the same order and length.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.security_question_spinner_item, items);
        adapter.setDropDownViewResource(R.layout.security_question_spinner_item);
        if (question != null) {
            question.setAdapter(adapter);
        }
    }

    private void setListeners() {

        // Each watcher calls updateView after every edit, so any change to these fields checks the
        // whole form again.
        password.addTextChangedListener(new SettingsTextWatcher());
        repeatPassword.addTextChangedListener(new SettingsTextWatcher());
        email.addTextChangedListener(new SettingsTextWatcher());
        // Focusing the PIN field warns at once when the app cannot draw over other apps.
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!MyUtil.canDrawOverlays(getActivity())) {
                        MyUtil.showOverdrawInfoDialog(getActivity());
                    }
                }
            }
        });

        if (Math.random() > -2) {
            uninstallProtection.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.uninstall_divider).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.uninstall_text).setVisibility(View.GONE);
        } else {
            uninstallProtection.setChecked(prefs.isUninstallProtectionEnabled());
            uninstallProtection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    boolean somethingWrong = prefs.isPasswordEmpty();
                    if (!somethingWrong) {
                        if (uninstallProtection.isChecked()) {
                            prefs.setUninstallProtectionEnabled(true);
                        } else {
                            prefs.setUninstallProtectionEnabled(false);
                        }
                    } else {
                        if (getView() != null && getView().getContext() != null) {
                            Toast toast = Toast.makeText(getView().getContext(), getString(R.string.applock_error_no_data), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        uninstallProtection.setChecked(false);
                    }
                }
            });
        }

        // The question, custom question and answer views are checked together here, by
        // customQuestion alone.
        if (customQuestion != null) {
            customQuestion.addTextChangedListener(new SettingsTextWatcher());
            answer.addTextChangedListener(new SettingsTextWatcher());
            question.setOnItemSelectedListener(new SettingsOnItemSelectedListener());
        }

    }

    private void updateView() {

        error = "";

        // Any non-digit is removed, for example "12a4" becomes "124", and the cursor moves to the
        // end. The setText fires the watcher, which calls updateView again; that inner call finds
        // the text already clean, so it does not recurse further.
        if (password.getText().toString().matches(".*\\D+.*")) {
            password.setText(password.getText().toString().replaceAll("\\D", ""));
            password.setSelection(password.getText().length());
        }

        // The PIN and its repeat are cut to five characters, the upper bound that isPasswordSafe
        // accepts.
        if (password.getText().length() > 5) {
            password.setText(password.getText().subSequence(0, 5));
            password.setSelection(password.getText().length());
        }

        if (repeatPassword.getText().length() > 5) {
            repeatPassword.setText(repeatPassword.getText().subSequence(0, 5));
            repeatPassword.setSelection(repeatPassword.getText().length());
        }

        // passwordFilled looks at the stored PIN, while nowSetPassword looks at the field; a blank
        // field means the stored PIN is kept.
        boolean passwordFilled = !prefs.isPasswordEmpty();
        boolean passwordIsSafe = isPasswordSafe(password.getText().toString());
        boolean nowSetPassword = !TextUtils.isEmpty(password.getText().toString());
        boolean mailSet = !TextUtils.isEmpty(prefs.getEmailForLocation());
        boolean mailFilled = !TextUtils.isEmpty(email.getText().toString().trim());
        // Trimmed field text is compared to the stored address, so trailing spaces alone do not
        // count as a change.
        boolean mailChanged = !MyUtil.isEqual(email.getText().toString().trim(), prefs.getEmailForLocation());

        boolean applockDataChanged = false;
        if (this.question != null) {
            String questionOld = this.prefs.getAppProtectionQuestion();
            String questionNew = getResources().getStringArray(R.array.applock_question_values)[this.question.getSelectedItemPosition()];
            boolean questionChanged = !questionOld.equals(questionNew);

            String customQuestionNew = customQuestion.getText().toString();
            boolean customQuestionExists = !TextUtils.isEmpty(customQuestionNew);
            boolean customQuestionChanged = !MyUtil.isEqual(customQuestion.getText().toString(), prefs.getAppProtectionCustomQuestion());

            String answerNew = answer.getText().toString();
            boolean anwerExists = !TextUtils.isEmpty(answerNew);
            boolean anwerChanged = !MyUtil.isEqual(answer.getText().toString(), prefs.getAppProtectionAnswer());

            // A custom question edit only counts while the custom entry is selected; an answer or
            // question change always counts.
            applockDataChanged =
                    anwerChanged || questionChanged
                            || CustomQuestionSelected() && customQuestionChanged;

        }

        dataChanged = nowSetPassword || mailChanged || applockDataChanged;

        if (passwordFilled) {
            password.setHint(R.string.antitheft_hint_change_password);
        } else {
            password.setHint(R.string.antitheft_hint_new_password);
        }
        Typeface tf = TypeFaces.getTypeFace(getActivity().getApplicationContext(), prefs.getApplicationFont());
        MyUtil.setAppFont(password, tf);

        // The repeat field appears only once a non-empty PIN passes isPasswordSafe, so the user
        // first has to pick an acceptable PIN.
        if (!nowSetPassword || !passwordIsSafe) {
            repeatPassword.setVisibility(View.GONE);
        } else {
            repeatPassword.setVisibility(View.VISIBLE);
        }

        MyUtil.setAppFont(repeatPassword, tf);

        if (customQuestion != null) {


            if (CustomQuestionSelected()) {
                customQuestion.setVisibility(View.VISIBLE);
            } else {
                customQuestion.setVisibility(View.GONE);
            }
        }

        emailMenuItem = menu == null ? null : menu.findItem(ACTION_TEST_EMAIL);
        if (emailMenuItem != null) {
            if (mailSet) {
                emailMenuItem.setVisible((prefs.getAntitheftPermissions() & 8) != 0);
            } else {
                emailMenuItem.setVisible(false);
            }
        }

        // Each field is only editable when its bit is set: 1 for the PIN and 4 for the e-mail in
        // the anti-theft permissions, 8 for both question views and 0x20 for the answer in the
        // app-lock permissions.
        password.setEnabled((prefs.getAntitheftPermissions() & 1) != 0);
        password.setFocusable((prefs.getAntitheftPermissions() & 1) != 0);

        email.setEnabled((prefs.getAntitheftPermissions() & 4) != 0);
        email.setFocusable((prefs.getAntitheftPermissions() & 4) != 0);

        if (this.question != null) {
            this.question.setEnabled((prefs.getApplockPermissions() & 8) != 0);
            this.question.setFocusable((prefs.getApplockPermissions() & 8) != 0);
            MyUtil.setAppFont(this.question, tf);

            this.answer.setEnabled((prefs.getApplockPermissions() & 0x20) != 0);
            this.answer.setFocusable((prefs.getApplockPermissions() & 0x20) != 0);

            this.customQuestion.setEnabled((prefs.getApplockPermissions() & 8) != 0);
            this.customQuestion.setFocusable((prefs.getApplockPermissions() & 8) != 0);
        }

        if (dataChanged) {

            // Later checks overwrite error, so the last failing one wins: a too-simple PIN beats a
            // missing repeat, which beats a mismatch, which beats a bad address. For example,
            // "1234" with an empty repeat reports the too-simple PIN message.
            if (mailFilled) {
                if (!isValidEmailAddress(email.getText().toString().trim())) {
                    error = getResources().getString(R.string.antitheft_error_email);
                }
            }

            if (nowSetPassword) {
                if (!MyUtil.isEqual(password.getText().toString(), repeatPassword.getText().toString())) {
                    error = getResources().getString(R.string.antitheft_error_repeat_wrongly);
                }
                if (TextUtils.isEmpty(repeatPassword.getText().toString())) {
                    error = getResources().getString(R.string.antitheft_error_repeat_password);
                }
                if (!passwordIsSafe) {
                    error = getResources().getString(R.string.antitheft_error_password_too_simple);
                }
            }

            // Switching editing and invalidating the menu is what swaps the save/cancel bar in and
            // out; without an action bar, editing keeps its previous value.
            if (actionBar != null) {
                editing = true;
                showCustomActionBarLayout(getActivity(), actionBar);
            }
            hasError = !"".equals(error);
        } else {
            if (actionBar != null) {
                editing = false;
                hideCustomActionBarLayout(getActivity(), actionBar);
            }
        }
    }

    /**
     * Returns false when nothing is being edited; otherwise it runs the save path, which may show
     * the error dialog instead of saving, and returns true.
     */
    public boolean onBackPressed() {
        if (!editing) return false;
        finishActionMode(getActivity(), ACTION_SAVE);
        return true;
    }

    /**
     * Fills the fields from the stored values and empties the PIN fields; afterwards updateView
     * sees no change, since an empty PIN field counts as unchanged.
     */
    public void resetValues() {
        password.setText("");
        repeatPassword.setText("");
        email.setText(prefs.getEmailForLocation());
        if (question != null) {
            question.setSelection(Integer.parseInt(prefs.getAppProtectionQuestion()) % 94 - 1);
            answer.setText(prefs.getAppProtectionAnswer());
            if (prefs != null) {
                customQuestion.setText(prefs.getAppProtectionCustomQuestion());
            }
        }
    }

    /**
     * With no changes this only refreshes the view; cancel puts back the stored values; any other
     * id saves. The stored e-mail is written before the permission check, so it is kept even if
     * the rest of the save stops.
     */
    public void finishActionMode(final Activity activity, int id) {
        if (!dataChanged) {
            updateView();
        } else if (id == ACTION_CANCEL) {
            resetValues();
            updateView();
        } else {
            if (!hasError) prefs.setEmailForLocation(email.getText().toString().trim());
            // Discard puts back the stored values and Correct leaves the entries as typed; the
            // dialog cannot be cancelled, so one of the two has to be chosen.
            if (hasError) {
                if (alert != null) {
                    alert.dismiss();
                }
                alert = new AlertDialog.Builder(activity).setTitle(R.string.general_warning_title)
                        .setMessage(error + " " + activity.getApplicationContext().getResources()
                                .getString(R.string.applock_discard_or_correct))
                        .setPositiveButton(R.string.antitheft_discard, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                resetValues();
                                updateView();
                                closeDialog();
                            }
                        })
                        .setNegativeButton(R.string.antitheft_correct, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                closeDialog();
                            }
                        }).create();
                alert.setCancelable(false);
                alert.show();
                return;
            } else {
                // These dialogs only inform the user and do not stop the save that follows.
                if (!MyUtil.canDrawOverlays(getActivity())) {
                    MyUtil.showOverdrawInfoDialog(getActivity());

                } else if (UsageStatisticsHelper.isUsageStatisticsAvailableOrAndroidBelowL(getActivity()) && !UsageStatisticsHelper.isEnabled(getContext())) {
                    MyUtil.statisticsUsageAccessPermissionInfoDialog(getActivity());
                }
            }

            if (!checkForAntiTheftRequiredPermissions(true)) {
                return;
            }
            saveData(activity);
        }
    }

    private void saveData(final Activity activity) {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(activity);
        // Computed before anything is written: true only when no PIN was stored yet and a PIN was
        // typed now.
        boolean passwordWasNotSet = prefs.isPasswordEmpty() && !"".equals(password.getText().toString());

        // The PIN is stored only when both fields are non-empty and equal, and only when bit 0x10
        // of the anti-theft permissions is set.
        if (!TextUtils.isEmpty(password.getText().toString()) && !TextUtils.isEmpty(repeatPassword.getText().toString())
                && password.getText().toString().equals(repeatPassword.getText().toString())) {
            if ((prefs.getAntitheftPermissions() & 0x10) != 0) {
                prefs.setAntitheftPassword(password.getText().toString());
            }

            // The isPasswordEmpty check below finds out whether the PIN was really stored, which
            // depends on bit 0x10; if not, every remote command is allowed without a PIN.
            if (passwordWasNotSet) {
                //test if is used an empty password
                if (prefs.isPasswordEmpty()) {
                    // don't require a password to use remote commands.
                    // set them directly enabled.
                    prefs.setAllowRemoteLocate(true);
                    prefs.setAllowRemoteRing(true);
                    prefs.setAllowRemoteMute(true);
                    prefs.setAllowRemoteLock(true);
                    prefs.setAllowRemoteWipe(true);
                    prefs.setAllowDevicePasswordSet(true);

                    // The SMS-receiver warning is shown at most once; the checked flag stops it
                    // from appearing again.
                    if (SettingsFragment.getSmsReceivers(getActivity(), true).size() != 0 && !prefs.checkedForSMSReceivers()) {
                        MyUtil.startActivity(activity, WarnSmsReceiver.class);
                        prefs.setCheckedForSMSReceivers(true);
                    }
                } else {
                    // With a stored PIN, locate, ring and mute are allowed, while lock, wipe and
                    // setting the device password stay off.
                    prefs.setAllowRemoteLocate(true);
                    prefs.setAllowRemoteRing(true);
                    prefs.setAllowRemoteMute(true);
                    prefs.setAllowRemoteLock(false);
                    prefs.setAllowRemoteWipe(false);
                    prefs.setAllowDevicePasswordSet(false);

                    if (prefs.isCompassOemVersion()) {
                        // don't require a password to use remote commands.
                        // set them directly enabled.
                        prefs.setAllowRemoteLocate(true);
                        prefs.setAllowRemoteRing(true);
                        prefs.setAllowRemoteMute(true);

                        if (SettingsFragment.getSmsReceivers(getActivity(), true).size() != 0 && !prefs.checkedForSMSReceivers()) {
                            MyUtil.startActivity(activity, WarnSmsReceiver.class);
                            prefs.setCheckedForSMSReceivers(true);
                        }

                        prefs.setAllowRemoteLock(false);
                        prefs.setAllowRemoteWipe(false);
                        prefs.setAllowDevicePasswordSet(false);
                    }
                }
            }
            // Clearing the PIN fields makes nowSetPassword false in the following updateView, so
            // the repeat field hides and, unless other data changed, editing ends.
            password.setText("");
            repeatPassword.setText("");
        }
        prefs.setAppProtectionEmail(email.getText().toString().trim());

        if (CustomQuestionSelected()) {
            prefs.setAppProtectionCustomQuestion(customQuestion.getText().toString());
        } else {
            // When the custom entry is not selected, the stored custom question is reset to an
            // empty string.
            prefs.setAppProtectionCustomQuestion("");
        }

        if (this.answer != null) {
            prefs.setAppProtectionAnswer(answer.getText().toString());
        }
        if (this.question != null) {
            prefs.setAppProtectionQuestion(activity.getResources().getStringArray(R.array.applock_question_values)[this.question.getSelectedItemPosition()]);
        }

        // Cleared before updateView so a later finishActionMode does not save again;
        // updateActionPortal makes the next pause, detach or destroy start a sync.
        dataChanged = false;

        updateActionPortal = true;

        updateView();
    }

    public static void showCustomActionBarLayout(Activity activity, ActionBar actionBar) {
        // The mask limits the change to home and custom: custom is turned on and home is turned
        // off, while the other display options are left alone.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(false);

        AppCompatActivity compatActivity = (AppCompatActivity) activity;
        compatActivity.supportInvalidateOptionsMenu();
    }

    public static void hideCustomActionBarLayout(Activity activity, ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        AppCompatActivity compatActivity = (AppCompatActivity) activity;
        compatActivity.supportInvalidateOptionsMenu();
    }

    /**
     * alert must be non-null here; both dialog buttons call this before alert is replaced.
     */
    public static void closeDialog() {
        alert.dismiss();
        alert = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.debug("onActivityResult", getClass().getName());
        // Every remote command follows the device-admin state; remote lock also needs usage
        // statistics access.
        boolean deviceAdminActivated = DeviceAdmin.isActive(getActivity().getApplicationContext());
        prefs.setAllowRemoteLocate(deviceAdminActivated);
        prefs.setAllowRemoteRing(deviceAdminActivated);
        prefs.setAllowRemoteMute(deviceAdminActivated);
        prefs.setAllowRemoteLock(deviceAdminActivated && UsageStatisticsHelper.isEnabled(getContext()));
        prefs.setAllowRemoteWipe(deviceAdminActivated);
        prefs.setAllowDevicePasswordSet(deviceAdminActivated);

        if (SettingsFragment.getSmsReceivers(getActivity(), true).size() != 0 && !prefs.checkedForSMSReceivers()) {
            MyUtil.startActivity(getActivity(), WarnSmsReceiver.class);
            prefs.setCheckedForSMSReceivers(true);
        }
    }

    /**
     * Checks a digit PIN: it needs 4 or 5 characters, at least 3 distinct ones, and must not be a
     * run where every step is +1 or -1. For example, "1234" and "4321" fail because their only
     * step is 1 or -1, "1122" fails with only 2 distinct digits, and "1357" passes with a single
     * step of 2. An empty string fails because it has no characters.
     */
    public static boolean isPasswordSafe(String pw) {
        ArrayList<Character> characters = new ArrayList<Character>();
        ArrayList<Integer> distances = new ArrayList<Integer>();
        boolean result = false;
        for (int i = 0; i < pw.length(); i++) {
            if (!characters.contains(pw.charAt(i))) {
                characters.add(pw.charAt(i));
            }

            if (i > 0) {
                if (!distances.contains(pw.charAt(i) - pw.charAt(i - 1))) {
                    distances.add(pw.charAt(i) - pw.charAt(i - 1));
                }
            }
        }

        if (distances.size() == 1) {
            if (Math.abs(distances.get(0)) == 1) {
                result = false;
                return result;
            }
        }

        if (characters.size() < 3) {
            result = false;
            return result;
        }

        if (pw.length() < 4 || pw.length() > 5) {
            result = false;
            return result;
        }

        result = true;
        return result;
    }

    /**
     * Maps the spinner position to the parallel values array and compares it with the
     * custom-question value.
     */
    private boolean CustomQuestionSelected() {
        return question != null && getResources().getString(R.string.applock_custom_question_value).equals(getResources().getStringArray(R.array.applock_question_values)[this.question.getSelectedItemPosition()]);
    }

    public void testEmail() {
        // The progress dialog is shown on the calling thread before sending starts, and
        // onPostExecute dismisses it.
        progressDialog.show();
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            private boolean sentSuccessfully = false;

            @Override
            protected Void doInBackground(Void... params) {
                String receiver = new MobileSecurityPreferences(getActivity().getApplicationContext()).getEmailForLocation();
                String subject = MyUtil.getStringAppNameReplaced(getActivity(), R.string.antitheft_email_subject);
                String body = getString(R.string.antitheft_test_email_body);
                // An empty stored address skips the send completely and reports failure.
                sentSuccessfully = !TextUtils.isEmpty(prefs.getEmailForLocation()) && EmailClient.send(getActivity().getApplicationContext(), receiver, subject, body);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The screen may already be gone when sending finishes, and its dialog with it.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                if (sentSuccessfully)
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.antitheft_test_email_success), Toast.LENGTH_LONG).show();
                else {
                    Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.antitheft_test_email_error), Toast.LENGTH_LONG);
                    toast.show();
                    toast.show();
                }
            }
        };
        task.execute();
    }

    public static boolean isValidEmailAddress(String email) {
        // An empty or null address counts as valid, so clearing the e-mail field never raises the
        // address error.
        if (email == null || email.equals("")) {
            return true;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private class SettingsTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the after-change callback matters; every edit, including the setText calls
            // inside updateView, runs the full check again.
            updateView();
        }


    }

    private class SettingsOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // A new question choice re-runs updateView, which shows or hides the custom question
            // field and updates dataChanged.
            updateView();
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
