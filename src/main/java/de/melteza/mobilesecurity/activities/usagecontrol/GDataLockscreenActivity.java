/*
 * Shows a full-screen numeric PIN pad that keeps the device blocked while the stored preferences
 * report the phone as locked, and releases it when the typed code or the security answer matches.
 * onCreate wires the digit and clear buttons to appendNumber and setDots, which mirror the entry
 * into promptValue and the masked textViewDots; the unlock button and the forgot-password dialogs
 * both end in the static unlockThePhone. A static weak reference to the live instance, refreshed
 * by initAll, lets that static method and the dialog builders reach and finish the screen. Overlay
 * strip views held by KidsGuardHome are added over the top and bottom of the screen before Android
 * O, and one tall middle strip is added when the screen is destroyed while still locked; unlocking
 * removes them. timeFocusChangedDeliberately marks focus changes the screen causes itself, so
 * onWindowFocusChanged can tell them from the user leaving.
 */
package de.melteza.mobilesecurity.activities.usagecontrol;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.UsageStatisticsHelper;
import de.melteza.mobilesecurity.activities.kidsguard.KidsGuardHome;
import de.melteza.mobilesecurity.activities.kidsguard.NumpadHelper;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.EmailClient;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.lang.ref.WeakReference;

public class GDataLockscreenActivity extends FragmentActivity {
    /**
     * Intent extra key; when true, the reset email uses the app-lock body text instead of the
     * kids-guard body text.
     */
    public static final String IS_APPLOCK = "APPLOCK";
    /**
     * Base size, in scaled-density units, for the overlay strips: a third of it for the top and
     * bottom strips and ten times it for the middle strip.
     */
    private static final float SIZE_FACTOR = 75;
    /**
     * Written as the last locked ID after an unlock; unlockThePhone also compares getLastLockedLC
     * against -1 to see whether a locked location is still recorded.
     */
    private static final Integer UNLOCKED = -1;
    /**
     * Static so the static unlockThePhone and the dialog code can reach the current instance; weak
     * so a destroyed activity is not kept alive. Set by initAll in onCreate and onResume.
     */
    private static WeakReference<GDataLockscreenActivity> gDataLockScreenActivityWeakReference;
    /**
     * Written by the email task on its background thread and read back in onPostExecute on the
     * main thread.
     */
    private static boolean sentSuccessfully = false;
    /**
     * Milliseconds after a deliberate focus change during which losing window focus does not turn
     * the screen off.
     */
    private static final int TIMEOUT_IGNORE_FOCUS_CHANGES = 500;
    /**
     * When false, setDots shows the typed characters instead of asterisks.
     */
    public static boolean showDots = true;
    /**
     * Holds the typed entry; the unlock check reads this view, not the value field.
     */
    TextView promptValue;
    private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn0;
    private Button btnC, btnUnlock;
    private TextView tvLockscreenName, tvLockscreenOrt, tvLockscreenZeitraum, textViewInfo, mTextViewForgot;
    /**
     * Separates name, location and time inside the lock string that setLabels saves and setTexts
     * splits again.
     */
    private String splitter = "#splitter#";
    TextView textViewDots;
    /**
     * Accumulates digits in appendNumber; both clear actions reset it to empty.
     */
    private String value = "";
    /**
     * When 1, appendNumber writes '*' into promptValue instead of the digit.
     */
    private int flag_hideInput = 0;
    private boolean isApplock = false;
    private View.OnClickListener unlockOnClickListener;
    /**
     * Time stamp of the last focus change the screen triggered itself (a dialog shown or a
     * resume).
     */
    private long timeFocusChangedDeliberately = 0;

    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lockscreen);
        MobileSecurityPreferences settings = new MobileSecurityPreferences(this);

        if (!settings.isPhoneLocked()) {
            this.finish();
        }
        // The extra is optional; without it isApplock stays false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras.containsKey(IS_APPLOCK)) {
                isApplock = extras.getBoolean(IS_APPLOCK, false);
            }
        }

        promptValue = (TextView) findViewById(R.id.textViewPassword);

        // Only the first five characters are checked, so an entry of "123456" is tested as
        // "12345". On a match unlockThePhone records the unlock and finishes this screen; on a
        // mismatch the entry and dots are cleared and the forgot link is shown.
        unlockOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NumpadHelper.vibrate(view);
                String content = (promptValue.getText() + "");
                if (content.length() > 5) {
                    content = content.substring(0, 5);
                }
                if (new MobileSecurityPreferences(getApplicationContext()).isPasswordValid(content)) {
                    unlockThePhone(getApplicationContext(), false);
                    mTextViewForgot.setVisibility(View.GONE);
                } else {
                    MyUtil.SingleToast.makeText(getApplicationContext(), getString(R.string.applock_wrong_password), Toast.LENGTH_SHORT);
                    promptValue.setText("");
                    textViewDots.setText(" ");
                    promptValue.setText("");
                    mTextViewForgot.setVisibility(View.VISIBLE);
                }
            }
        };

        mTextViewForgot = (TextView) findViewById(R.id.textViewForgotLockscreen);
        // Picks a recovery path: the email comes from the location setting, falling back to the
        // app-protection email. With both email and question usable a chooser dialog is shown,
        // with only one that dialog opens directly, and with neither the tap does nothing.
        mTextViewForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileSecurityPreferences settings = new MobileSecurityPreferences(getApplicationContext());
                String email = settings.getEmailForLocation();
                if (email.isEmpty()) {
                    email = settings.getAppProtectionEmail();
                }
                String question = settings.getAppProtectionQuestion();
                String customQuestion = settings.getAppProtectionCustomQuestion();
                String answer = settings.getAppProtectionAnswer();
                final boolean emailIsValid = !"".equals(email);
                // A question counts only with a non-empty stored answer, and not when the
                // custom-question option is selected while its custom text is empty.
                boolean questionIsValid = (!"".equals(answer));
                if ("".equals(customQuestion) && getString(R.string.applock_custom_question_value).equals(question)) {
                    questionIsValid = false;
                }

                if (emailIsValid && questionIsValid) {
                    GDataLockscreenActivity activity = null;
                    if (gDataLockScreenActivityWeakReference != null) {
                        activity = gDataLockScreenActivityWeakReference.get();
                    }

                    // The dialog builder needs the live activity; if the weak reference is empty
                    // or cleared, no dialog appears.
                    if (activity != null) {
                        final String finalEmail = email;
                        GDDialogFragment.Builder builder = new GDDialogFragment.Builder(activity);
                        builder.setTitle(R.string.applock_forgot_password_title)
                        .setMessage(R.string.applock_choose_text)
                        .setPositiveButton(R.string.applock_choose_email_bt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showPasswordDialog(finalEmail);
                            }
                        })

                        .setNeutralButton(R.string.applock_choose_question_bt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showQuestionDialog();
                            }
                        })

                        .setNegativeButton(R.string.dialog_cancel_short, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        GDDialogFragment dialog = builder.create();
                        // Stamped just before showing, so the focus loss the dialog causes falls
                        // inside the ignore window and does not turn the screen off.
                        timeFocusChangedDeliberately = System.currentTimeMillis();
                        dialog.show(getSupportFragmentManager(), "PASSWORD_CHOOSE_DIALOG");
                    }
                } else if (emailIsValid) {
                    showPasswordDialog(email);
                } else if (questionIsValid) {
                    showQuestionDialog();
                }
            }
        });

        textViewDots = (TextView) findViewById(R.id.textViewPasswordDots);
        // Start with an empty entry; the dots view gets a single space.
        value = "";
        promptValue.setText(value);
        textViewDots.setText(" ");

        btn1 = (Button) findViewById(R.id.button1);
        btn2 = (Button) findViewById(R.id.button2);
        btn3 = (Button) findViewById(R.id.button3);
        btn4 = (Button) findViewById(R.id.button4);
        btn5 = (Button) findViewById(R.id.button5);
        btn6 = (Button) findViewById(R.id.button6);
        btn7 = (Button) findViewById(R.id.button7);
        btn8 = (Button) findViewById(R.id.button8);
        btn9 = (Button) findViewById(R.id.button9);
        btn0 = (Button) findViewById(R.id.button0);
        btnC = (Button) findViewById(R.id.buttonC);
        btnUnlock = (Button) findViewById(R.id.buttonUnlock);
        btnUnlock.setOnClickListener(unlockOnClickListener);

        // A short press removes only the last typed character and rebuilds the dots, while value
        // is emptied entirely.
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumpadHelper.vibrate(v);
                value = "";
                if ((promptValue.getText() + "").length() > 0) {
                    promptValue.setText((promptValue.getText() + "").substring(0, (promptValue.getText() + "").length() - 1));
                }

                setDots();
            }
        });

        // A long press clears everything. Returning false leaves the long press unconsumed, so the
        // click listener can still run on release; its length check skips the removal on the now
        // empty text.
        btnC.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NumpadHelper.vibrate(v);
                value = "";
                promptValue.setText("");
                textViewDots.setText("");
                return false;
            }
        });


        // Each digit button passes its own digit to appendNumber.
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendNumber("1");
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendNumber("2");
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendNumber("3");
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendNumber("4");
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendNumber("5");
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendNumber("6");
            }
        });
        btn7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendNumber("7");
            }
        });


        btn8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendNumber("8");
            }
        });
        btn9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendNumber("9");
            }
        });
        btn0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendNumber("0");
            }
        });

        // initAll sets the weak reference and finds the label views that setTexts needs, so it has
        // to run first.
        initAll();

        setTexts(this);

        // Before Android O the top and bottom strips are added here; from O on this screen never
        // adds them.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            addNotificationBarProtection();
        }
    }

    /**
     * Builds parameters for a full-width overlay strip of the given height and gravity. From
     * Android O the overlay type is TYPE_APPLICATION_OVERLAY, on older systems TYPE_SYSTEM_ALERT.
     * The strip is drawn at 90% opacity.
     */
    private WindowManager.LayoutParams createWindowManagerLayout(int height, int gravity) {
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        localLayoutParams.gravity = gravity;
        // FLAG_NOT_FOCUSABLE keeps key and text input going to the lock screen window instead of
        // the strip.
        localLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // touches outside the overlay go to the windows behind it
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        // Draws over status bar
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = height;
        localLayoutParams.format = PixelFormat.RGB_888;
        localLayoutParams.alpha = 0.9f;
        return localLayoutParams;
    }

    /**
     * Covers the top and bottom screen edges with KidsGuardHome's shared strip views. Requires
     * overlay permission and runs only while toddler mode is off.
     */
    private void addNotificationBarProtection() {
        Context context = getApplicationContext();
        if(context == null) return;
        MobileSecurityPreferences settings = new MobileSecurityPreferences(context);
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if(MyUtil.canDrawOverlays(context) && !settings.isKidsguardToddlerActive() && mWindowManager != null) {

            // Example: with scaledDensity 2.0 the height is (int)(2.0 * 25) = 50 pixels for each
            // strip.
            int sbHeight = (int) (getResources().getDisplayMetrics().scaledDensity * (SIZE_FACTOR / 3));

            WindowManager.LayoutParams paramsNavBar = createWindowManagerLayout(sbHeight, Gravity.TOP);
            WindowManager.LayoutParams paramsStatusBar = createWindowManagerLayout(sbHeight, Gravity.BOTTOM);

            // addView fails on a view that is already attached, so a strip is added only while it
            // has no parent.
            if (KidsGuardHome.getNoNotTopBarView(this).getParent() == null) {
                mWindowManager.addView(KidsGuardHome.getNoNotTopBarView(this), paramsNavBar);
            }

            if (KidsGuardHome.getNoNotBottomBarView(this).getParent() == null) {
                mWindowManager.addView(KidsGuardHome.getNoNotBottomBarView(this), paramsStatusBar);
            }
        }
    }

    /**
     * Covers the middle of the screen with one tall strip, under the same permission and
     * toddler-mode conditions as the top and bottom strips.
     */
    private void addHomeScreenProtection() {
        Context context = getApplicationContext();
        if(context == null) return;
        MobileSecurityPreferences settings = new MobileSecurityPreferences(context);
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if(MyUtil.canDrawOverlays(context) && !settings.isKidsguardToddlerActive() && mWindowManager != null) {

            // The cast comes before the multiplication: with scaledDensity 2.0 the height is
            // (int)(2.0 * 75) * 10 = 1500 pixels.
            int sbHeight = (int) (getResources().getDisplayMetrics().scaledDensity * SIZE_FACTOR) * 10;

            WindowManager.LayoutParams paramsMiddleBar = createWindowManagerLayout(sbHeight, Gravity.CENTER);

            if (KidsGuardHome.getNoNotMiddleBarView(this).getParent() == null) {
                mWindowManager.addView(KidsGuardHome.getNoNotMiddleBarView(this), paramsMiddleBar);
            }
        }
    }

    /**
     * Stored codes "1" to "4" map to indexes 0 to 3 of applock_questions; any other stored value
     * returns the custom question text.
     */
    private String getSecurityQuestion() {
        MobileSecurityPreferences settings = new MobileSecurityPreferences(getApplicationContext());
        String question = settings.getAppProtectionCustomQuestion();
        if ("1".equals(settings.getAppProtectionQuestion())) {
            question = getResources().getStringArray(R.array.applock_questions)[0];
        } else if ("2".equals(settings.getAppProtectionQuestion())) {
            question = getResources().getStringArray(R.array.applock_questions)[1];
        } else if ("3".equals(settings.getAppProtectionQuestion())) {
            question = getResources().getStringArray(R.array.applock_questions)[2];
        } else if ("4".equals(settings.getAppProtectionQuestion())) {
            question = getResources().getStringArray(R.array.applock_questions)[3];
        }
        return question;
    }

    /**
     * Used after a correct answer so the keyboard opened for the answer field does not stay on
     * screen after unlocking.
     */
    private void hideVirturalKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows the stored question with an answer field. The typed answer must equal the stored
     * answer exactly, including case; a match unlocks, a mismatch shows a toast and closes the
     * dialog. Either way the field is cleared afterwards.
     */
    private void showQuestionDialog() {

        LayoutInflater li = LayoutInflater.from(this);
        final View questionView = li.inflate(R.layout.applock_question, null);
        TextView questionText = (TextView) questionView.findViewById(R.id.applock_question_text);
        questionText.setText(getSecurityQuestion());

        GDataLockscreenActivity activity = null;
        if (gDataLockScreenActivityWeakReference != null) {
            activity = gDataLockScreenActivityWeakReference.get();
        }
        // Without a live instance from the weak reference, no dialog is shown.
        if (activity != null) {
            final GDataLockscreenActivity lockScreenActivity = activity;

            GDDialogFragment.Builder builder = new GDDialogFragment.Builder(activity);
            builder.setTitle(R.string.applock_security_question_title)
            .setView(questionView)
            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EditText answerInput = (EditText) questionView.findViewById(R.id.applock_question_edit);
                    String prefsAnswer = (new MobileSecurityPreferences(getApplicationContext())).getAppProtectionAnswer();
                    if (prefsAnswer.equals(answerInput.getText().toString())) {
                        hideVirturalKeyboard();
                        unlockThePhone(lockScreenActivity,false);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.applock_wrong_answer, Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                    answerInput.setText("");
                }
            })

            .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                }
            });


            GDDialogFragment fragment = builder.create();
            // Stamped before showing, like the chooser dialog, so its focus loss is ignored.
            timeFocusChangedDeliberately = System.currentTimeMillis();
            fragment.show(getSupportFragmentManager(), "QUESTION_DIALOG");
        }
    }

    /**
     * Offers to email the unlock code to the given address. Sending runs in an AsyncTask off the
     * main thread; the result travels through the static sentSuccessfully flag to onPostExecute,
     * which shows a toast and hides the forgot link after a successful send.
     */
    private void showPasswordDialog(final String email) {

        GDataLockscreenActivity activity = null;
        if (gDataLockScreenActivityWeakReference != null) {
            activity = gDataLockScreenActivityWeakReference.get();
        }
        if (activity == null) {
            return;
        }

        GDDialogFragment.Builder builder = new GDDialogFragment.Builder(activity);
        builder.setTitle(R.string.applock_resend_password_title).setMessage(R.string.applock_resend_text)
        .setPositiveButton(R.string.applock_resend_bt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                AsyncTask<String, Void, Void> emailTask = new AsyncTask<String, Void, Void>() {
                    @Override
                    protected Void doInBackground(String... params) {
                         String password;
                         MobileSecurityPreferences settings = new MobileSecurityPreferences(getApplicationContext());
                         String emailAddress = params[0];
                         // The anti-theft password is used first; the app-lock password is used
                         // only when it is empty.
                         password = settings.getAntitheftPassword();
                         if (TextUtils.isEmpty(password)) {
                             password = settings.getApplockPassword();
                         }
                         String subject = MyUtil.getStringAppNameReplaced(getApplicationContext(), R.string.applock_email_subject);
                         // The code replaces the "#code#" marker in the kids-guard body, or in the
                         // app-lock body when isApplock is set.
                         String bodyApplock = getString(R.string.kidsguard_email_body).replace("#code#", password);
                         if (isApplock)
                              bodyApplock = getString(R.string.applock_email_body).replace("#code#", password);
                         sentSuccessfully = EmailClient.send(getApplicationContext(), emailAddress, subject, bodyApplock);
                         return null;
                     }

                    @Override
                    protected void onPostExecute(Void result) {
                        String successMessage = getString(R.string.applock_email_success);
                        String errorMessage = MyUtil.getStringAppNameReplaced(getApplicationContext(), R.string.applock_email_error);
                        Toast successToast = Toast.makeText(getApplicationContext(), successMessage, Toast.LENGTH_LONG);
                        Toast errorToast = Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG);
                        if (sentSuccessfully) {
                            successToast.show();
                            mTextViewForgot.setVisibility(View.GONE);
                        } else {
                            errorToast.show();
                            errorToast.show();
                        }
                    }
                };
                emailTask.execute(email);
            }
         })

        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                  dialog.dismiss();
            }
         });

        GDDialogFragment dialog = builder.create();
        // Same deliberate-focus stamp as the other dialogs.
        timeFocusChangedDeliberately = System.currentTimeMillis();
        dialog.show(getSupportFragmentManager(), "PASSWORD_DIALOG");
    }

    /**
     * Rebuilds the masked view from promptValue: one '*' per character, so "123" becomes "***".
     * The trim only matters on the first pass, since the view starts empty. With showDots false
     * the raw entry is shown instead.
     */
    public void setDots() {
        textViewDots.setText("");
        if (true == showDots) {
            for (int i = 0; i < promptValue.getText().length(); i++) {
                textViewDots.setText(
                        (textViewDots.getText() + "*").trim()
                );

            }
        } else {
            textViewDots.setText(promptValue.getText() + "");
        }
        textViewDots.invalidate();
    }


    /**
     * Static so code outside this screen can end a lock; fromCheck is false when the user unlocks
     * here. With fromCheck true it returns at once while the lock flag for AC is set. With a live
     * screen it resolves any recorded locked location, finishes the screen, then clears the lock
     * flags and removes the middle strip.
     */
    public static void unlockThePhone(Context context, boolean fromCheck) {
        MobileSecurityPreferences settings = new MobileSecurityPreferences(context);
        if(fromCheck && settings.isPhoneLockedByAC())
            return;

        GDataLockscreenActivity activity = null;
        if (gDataLockScreenActivityWeakReference != null) {
            activity = gDataLockScreenActivityWeakReference.get();
        }

        if (activity != null) {
            // Nothing recorded: neither a current locked location nor a stored last locked ID, so
            // only the locations-changed flag is cleared.
            if(WatcherService.currentLockedLocation == null && settings.getLastLockedLC() == -1){
                settings.setLockedLocationsChanged(false);
            } else {
                Long lockedLc;
                // The current locked location from WatcherService wins; otherwise the stored last
                // locked ID is used.
                if (WatcherService.currentLockedLocation != null)
                    lockedLc = (long) WatcherService.currentLockedLocation.getId();
                else
                    lockedLc = settings.getLastLockedLC();
                settings.setLockedLocationsChanged(true);
                if(!fromCheck){
                    // Only a user unlock stores the ID as last unlocked and shows the toast, and
                    // the toast only when the lock flag for AC is off.
                    settings.setLastUnlockedLC(lockedLc + "");
                    if(!settings.isPhoneLockedByAC()) {
                        if (!settings.isKidsguardToddlerActive())
                            Toast.makeText(context, context.getString(R.string.restriction_locked_for_till_restart) ,Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, context.getString(R.string.restriction_locked_for_till_restart) ,Toast.LENGTH_SHORT).show();
                    }

                }
                // Both records are reset so a later call sees nothing pending: the current
                // location is cleared and the last locked ID set to -1.
                WatcherService.currentLockedLocation = null;
                settings.setLastLockedLC(UNLOCKED);
            }
            activity.finish();

        }
        // A restriction lock clears its flag and the saved label string; in toddler mode the
        // KidsGuardHome screen is then started again.
        if (settings.isPhoneLockedByRestriction()) {
            settings.setPhoneLockedByRestriction(false);
            settings.saveLockString("");
            boolean started = false;
            if (settings.isKidsguardToddlerActive()) {
                // Retries every 100 ms until startActivity returns without throwing; an
                // interrupted sleep just retries sooner.
                while (!started) {
                    try {
                        Intent i = new Intent();
                        i.setClass(context, KidsGuardHome.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the
                        // application context, not an activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(i);
                        started = true;
                    } catch (Exception e1) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e2) {

                        }
                    }
                }
            }


        } else if(settings.isPhoneLockedByAC()){
            // A lock with the flag for AC set clears that flag and deactivates kids guard through
            // the activity found above.
            settings.setPhoneLockedByAC(false);
            MyUtil.deactivateKidsGuard(activity);
        }
        // Runs in every branch that does not return early, whether or not a live screen was found.
        removeHomescreenProtection(context);

    }


    @Override
    protected void onResume() {
        super.onResume();
        setTexts(this);
        initAll();
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            addNotificationBarProtection();
        removeHomescreenProtection(getApplicationContext());
        UsageStatisticsHelper.pushActivity(this.getClass().getName());
        timeFocusChangedDeliberately = System.currentTimeMillis();
    }

    /**
     * Losing focus more than 500 ms after the last deliberate change, while still locked, turns
     * the screen off and broadcasts ACTION_CLOSE_SYSTEM_DIALOGS to close system windows. Example:
     * focus lost 100 ms after a dialog is shown is ignored; focus lost two seconds after resume is
     * acted on.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            if ((System.currentTimeMillis() - timeFocusChangedDeliberately) > TIMEOUT_IGNORE_FOCUS_CHANGES) {
                MobileSecurityPreferences settings = new MobileSecurityPreferences(this);
                if (settings.isPhoneLocked()) {
                    MyUtil.turnOffScreen(getApplicationContext());
                    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Without a call to the superclass, the activity's default handling of key presses is not run
     * here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Adds one digit to both value and promptValue and redraws the dots; no length limit applies
     * here, since the unlock check uses only the first five characters.
     */
    void appendNumber(String mValue) {

        NumpadHelper.vibrate(promptValue);
        value = value + mValue;

        if (flag_hideInput == 1)
            promptValue.setText(promptValue.getText() + "*");
        else
            promptValue.setText(promptValue.getText() + mValue);
        setDots();
    }

    /**
     * Does nothing until initAll has found textViewInfo. With a current locked location, the
     * labels come from it: the name, a time range only when start or end time is non-zero, and
     * address and radius when a location is attached. Otherwise the saved lock string is split
     * again, and the result is handed to setLabels, which saves it back.
     */
    private void setTexts(Context context) {
        if (textViewInfo != null) {
            GDataLockscreenActivity activity = null;
            if (gDataLockScreenActivityWeakReference != null) {
                activity = gDataLockScreenActivityWeakReference.get();
            }
            String name = "";
            String time = "";
            String loc = "";
            if (WatcherService.currentLockedLocation != null && activity != null) {
                name = WatcherService.currentLockedLocation.getName();
                if (WatcherService.currentLockedLocation.getEndTime() != 0 || WatcherService.currentLockedLocation.getStartTime() != 0) {
                    time = activity.getString(R.string.lockscreen_from_till)
                            .replace("#from#",WatcherService.currentLockedLocation.getStringStartTime())
                            .replace("#till#", WatcherService.currentLockedLocation.getStringEndTime());
                }
                if (WatcherService.currentLockedLocation.getmLocation(activity) != null) {
                    String adress = WatcherService.currentLockedLocation.getmLocation(activity).getmAddress();
                    String range = WatcherService.currentLockedLocation.getmLocation(activity).getmRadius() + "";
                    String kilomenter = activity.getString(R.string.kidsguard_usage_control_kilometer);
                    loc = activity.getString(R.string.lockscreen_location).replace("#adress#",adress).replace("#range#",range).replace("#kilometer#",kilomenter);
                }
            } else if(tvLockscreenName != null) {
                String alltext = "" + (new MobileSecurityPreferences(context)).getLockString();
                // Example: "School#splitter#Main St#splitter#8-12" splits into name, location and
                // time; a string with fewer than three parts leaves all three labels empty.
                String[] splited = alltext.split(splitter);
                if (splited.length > 2) {
                    name = splited[0];
                    loc = splited[1];
                    time = splited[2];
                }
            }
            setLabels(context, name, loc, time);
        }
    }

    /**
     * Shows the three labels and saves them as one joined string, so a later instance without a
     * current locked location can show the same text.
     */
    private void setLabels(Context context, String name, String loc, String time) {
        tvLockscreenName.setText(name);
        tvLockscreenOrt.setText(loc);
        tvLockscreenZeitraum.setText(time);

        MobileSecurityPreferences settings = new MobileSecurityPreferences(context);
        settings.saveLockString(name + splitter + loc + splitter + time);
    }

    /**
     * Must run before any code that reads the weak reference or the label views; onCreate and
     * onResume both call it.
     */
    private void initAll() {
        gDataLockScreenActivityWeakReference = new WeakReference<>(this);
        textViewInfo = (TextView) findViewById(R.id.textViewInfoLockscreen);
        tvLockscreenName = (TextView) findViewById(R.id.textViewName_content);
        tvLockscreenOrt = (TextView) findViewById(R.id.textViewLocation_content);
        tvLockscreenZeitraum = (TextView) findViewById(R.id.textViewTime_content);
    }

    /**
     * Still locked and no system keyguard showing: the middle strip is added and the screen turned
     * off, so the device stays covered after this screen goes. With the system keyguard showing,
     * the strips are removed. When not locked, only the top and bottom strips are removed before
     * Android O.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobileSecurityPreferences settings = new MobileSecurityPreferences(this);

        if(settings.isPhoneLocked()) {
            if(!MyUtil.deviseIsLockedBySystemLockscreen(this)){
                addHomeScreenProtection();
                MyUtil.turnOffScreen(getApplicationContext());
            } else {
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                    removeStatusBarProtection(this);
                }
                removeHomescreenProtection(this);
            }
        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            removeStatusBarProtection(this);
        }
    }

    /**
     * Removes the top and bottom strips if they are attached and clears KidsGuardHome's fields for
     * them. It uses the same permission and toddler-mode conditions as adding them.
     */
    public static void removeStatusBarProtection(Context context){
        MobileSecurityPreferences settings = new MobileSecurityPreferences(context);
        if(MyUtil.canDrawOverlays(context) && !settings.isKidsguardToddlerActive()) {

            if (KidsGuardHome.getNoNotTopBarView(context) != null) {
                WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (KidsGuardHome.getNoNotTopBarView(context).getParent() != null) {
                    mWindowManager.removeView(KidsGuardHome.getNoNotTopBarView(context));
                    KidsGuardHome.disableNotTopBarView = null;
                }
            }

            if (KidsGuardHome.getNoNotBottomBarView(context) != null) {
                WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (KidsGuardHome.getNoNotBottomBarView(context).getParent() != null) {
                    mWindowManager.removeView(KidsGuardHome.getNoNotBottomBarView(context));
                    KidsGuardHome.disableNotBottomBarView = null;
                }
            }
        }
    }

    /**
     * Removes the middle strip if it is attached and clears KidsGuardHome's field for it. Unlike
     * adding, this checks only the overlay permission, not toddler mode; a null context is
     * ignored.
     */
    public static void removeHomescreenProtection(Context context) {

        if(context == null) return;

        if(MyUtil.canDrawOverlays(context)) {

            if (KidsGuardHome.getNoNotMiddleBarView(context) != null) {
                WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (KidsGuardHome.getNoNotMiddleBarView(context).getParent() != null) {
                    mWindowManager.removeView(KidsGuardHome.getNoNotMiddleBarView(context));
                    KidsGuardHome.disableNotMiddleBarView = null;
                }
            }
        }
    }
}
