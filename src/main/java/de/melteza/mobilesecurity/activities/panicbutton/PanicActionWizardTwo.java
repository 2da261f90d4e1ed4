/*
 * Shows the second wizard step for a panic action. It reads the PanicAction parcel passed in under
 * "panicAction" and finds the position of the action's title among the profile titles. That
 * position selects a description and a type string. The type decides which inputs appear: header
 * and body for email, an email checkbox for location, nothing for calls, and a 160-character body
 * with a remaining-characters counter for text messages. Pressing add copies the typed header and
 * body into the action and hands it, with the checkbox state, to step three, while a "FINISH"
 * broadcast closes the screen.
 */
package de.melteza.mobilesecurity.activities.panicbutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.GdFragmentActivity;

/**
 * This class is the second step in creating a new panic action the user needs to decide what to do
 */
@SuppressWarnings("deprecation")
public class PanicActionWizardTwo extends GdFragmentActivity {

    /**
     * Maximum body length for the text-message type; it serves both as the input filter limit and
     * as the modulus of the remaining-characters counter.
     */
    public static final int SMS_CHARACTERS = 160;

    /**
     * Action received from the previous step; createGui reads it from the intent, and
     * startStepThree writes the header and content back into it before passing it on.
     */
    private PanicAction mPanicAction;

    private EditText editTextHeader;

    private EditText editTextContent;

    private Button buttonAdd;

    private TextView textViewHeader;

    private TextView textViewDescription;

    private CheckBox checkBoxAsEmail;

    /**
     * Dividers that are shown or hidden together with the inputs, depending on the action type.
     */
    private View viewDevider1;
    private View viewDevider2;
    private View viewDevider3;

    /**
     * Shows how many characters remain and is only made visible for the text-message type.
     */
    private TextView mCounter;

    /**
     * Closes this screen when a broadcast with action "FINISH" arrives; it is registered in
     * onResume and unregistered in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("FINISH")) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and createGui.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Slides this screen in from the right while the previous one holds still.
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
        createGui();
    }

    /**
     * Initialize Gui
     */
    private void createGui() {
        setContentView(R.layout.panic_action_wizard_two);
        // The starting intent must carry extras with a "panicAction" parcel, because mPanicAction
        // is used right away for the lookups below.
        Bundle bundle = getIntent().getExtras();
        mPanicAction = bundle.getParcelable("panicAction");

        buttonAdd = (Button) findViewById(R.id.buttonAdd);

        Button buttonBack = (Button) findViewById(R.id.buttonBack);
        editTextContent = (EditText) findViewById(R.id.editTextContent);
        mCounter = (TextView) findViewById(R.id.chat_sms_counter);
        editTextHeader = (EditText) findViewById(R.id.editTextContentHeader);
        textViewHeader = (TextView) findViewById(R.id.textViewHeader);
        checkBoxAsEmail = (CheckBox) findViewById(R.id.wizard_as_email);

        textViewHeader = (TextView) findViewById(R.id.textViewHeader);
        textViewDescription = (TextView) findViewById(R.id.textViewInfo);

        viewDevider1 = findViewById(R.id.devider_3);
        viewDevider2 = findViewById(R.id.devider_4);
        viewDevider3 = findViewById(R.id.devider_5);

        // Both lookups use the position of the action's title in panic_button_profiles, so
        // panic_type_descriptions and panic_button_types are read in that same order; a title that
        // matches no profile gives a position equal to the profile array's length.
        String description = (getResources().getStringArray(R.array.panic_type_descriptions))[getPositionForActionProfile(mPanicAction.getTitle())];
        String type = (getResources().getStringArray(R.array.panic_button_types))[getPositionForActionProfile(mPanicAction.getTitle())];

        textViewDescription.setText(description);
        textViewHeader.setText(mPanicAction.getTitle());

        // Since onBackPressed is ignored, this button is the only way out of this step, and it
        // plays the reverse slide animation.
        buttonBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
            }
        });

        // Each of the four type branches sets every input and divider explicitly; a type matching
        // none of them leaves the layout's default visibility.
        if (type.equals(getResources().getString(R.string.panic_email_type))) {
            editTextContent.setVisibility(View.VISIBLE);
            editTextHeader.setVisibility(View.VISIBLE);
            checkBoxAsEmail.setVisibility(View.GONE);
            viewDevider1.setVisibility(View.VISIBLE);
            viewDevider2.setVisibility(View.VISIBLE);
            viewDevider3.setVisibility(View.VISIBLE);
        } else if (type.equals(getResources().getString(R.string.panic_location_type))) {
            editTextContent.setVisibility(View.GONE);
            editTextHeader.setVisibility(View.GONE);
            checkBoxAsEmail.setVisibility(View.VISIBLE);
            viewDevider1.setVisibility(View.GONE);
            viewDevider2.setVisibility(View.GONE);
            viewDevider3.setVisibility(View.GONE);
        } else if (type.equals(getResources().getString(R.string.panic_call_type))) {
            editTextContent.setVisibility(View.GONE);
            editTextHeader.setVisibility(View.GONE);
            checkBoxAsEmail.setVisibility(View.GONE);
            viewDevider1.setVisibility(View.GONE);
            viewDevider2.setVisibility(View.GONE);
            viewDevider3.setVisibility(View.GONE);
        } else if (type.equals(getResources().getString(R.string.panic_text_message_type))) {
            editTextContent.setVisibility(View.VISIBLE);
            editTextHeader.setVisibility(View.GONE);
            checkBoxAsEmail.setVisibility(View.GONE);
            viewDevider1.setVisibility(View.GONE);
            viewDevider2.setVisibility(View.VISIBLE);
            viewDevider3.setVisibility(View.VISIBLE);
            // The length filter caps the message body at 160 characters, one SMS.
            editTextContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(SMS_CHARACTERS) });
            editTextContent.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    // Example: 30 characters give 160 - 30 = 130. Both an empty field and a full
                    // one of 160 characters give 160, which is turned into 0 below, so the counter
                    // reads 0 in both cases.
                    int leftsize = SMS_CHARACTERS - ((s == null ? 0 : s.length()) % SMS_CHARACTERS);
                    if (leftsize == SMS_CHARACTERS) {
                        leftsize = 0;
                    }
                    mCounter.setText(leftsize + "");
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            mCounter.setVisibility(View.VISIBLE);
        }

        // Add moves on to step three with whatever is currently entered.
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStepThree();
            }
        });
    }

    private void startStepThree() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), PanicActionWizardThree.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Hidden fields are still read, so for call or location types the header and content are
        // whatever those fields hold, normally empty.
        mPanicAction.setContent(editTextContent.getText() + "");
        mPanicAction.setHeader(editTextHeader.getText() + "");
        intent.putExtra("panicAction", mPanicAction);
        // Carries the checkbox state, which is only visible for location actions.
        intent.putExtra("email", checkBoxAsEmail.isChecked());

        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    /**
     * Counts the entries before the first profile title equal to profileTitle; once found is set,
     * every later entry is skipped, so out stops growing. Example: profiles A, B, C with title B
     * give 1, and a title not in the list gives 3.
     */
    public int getPositionForActionProfile(String profileTitle) {
        int out = 0;
        boolean found = false;
        String[] lines = getResources().getStringArray(R.array.panic_button_profiles);
        for (String entry : lines) {
            if (entry.equals(profileTitle) || found) {
                found = true;
                continue;
            }
            out++;
        }
        return out;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // register a receiver to finish the activity
        registerReceiver(finishReceiver, new IntentFilter("FINISH"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onResume.
        unregisterReceiver(finishReceiver);
    }

    /**
     * The hardware back key is swallowed, so leaving this step goes through buttonBack.
     */
    @Override
    public void onBackPressed() {
        // do nothing. we do not want to permit the user to go back
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu items are handled here.
        return false;
    }

}
