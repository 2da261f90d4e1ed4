/*
 * Third wizard step: it takes the partly built panic action from the launching intent and lets the
 * user enter either an email address or a contact picked from the number picker. The profile title
 * is mapped to a position in the profiles array, and that position selects a type string from the
 * types array; the type decides which inputs are shown and whether isEmail is set. Pressing add
 * validates the input, writes the action through PanicProfilesDB and broadcasts "FINISH", which
 * this activity's own receiver answers by finishing. The chosen contact name and number survive
 * recreation through the saved instance state.
 */
package de.melteza.mobilesecurity.activities.panicbutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.callfilter.ContactItem;
import de.melteza.mobilesecurity.contacts.NumberPicker;
import de.melteza.mobilesecurity.intents.GdFragmentActivity;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the third step in creating a new panic action: the user needs to decide whom or how to alarm. After this step the panic
 * action is stored in the database.
 */
public class PanicActionWizardThree extends GdFragmentActivity {

    /**
     * Parcelable action received under "panicAction"; its contact is filled in here before it is
     * stored.
     */
    private PanicAction mPanicAction;

    private static int PICK_A_NUMBER = 1;

    private Button buttonAdd;

    private TextView textViewHeader;

    private TextView textViewNumberLabel;

    private EditText editTextEmail;

    private TextView textViewLabel;

    private ImageButton buttonContactSelector;

    /**
     * Localized type label taken from the panic_button_types array; compared against the
     * panic_*_type strings to pick the layout.
     */
    private String type;

    /**
     * When true, the add button takes the contact from the email field and validates it; otherwise
     * it keeps the contact set by the picker.
     */
    private boolean isEmail;

    private View viewDevider1;

    private View viewDevider2;

    /**
     * Registered in onResume for the "FINISH" action that the add button sends after saving, so a
     * successful save closes this screen.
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
        // A window feature must be requested before any content view is set, so this comes before
        // createGui.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
        createGui();
        // createGui runs first because it assigns mPanicAction and the label; a restored contact
        // then overrides the one from the intent extras.
        if (savedInstanceState != null) {
            textViewNumberLabel.setText(savedInstanceState.getString("CONTACT_NAME"));
            mPanicAction.setContact(savedInstanceState.getString("CONTACT_NUMBER"));
        }
    }

    /**
     * Initialize Gui
     */
    private void createGui() {
        setContentView(R.layout.panic_action_wizard_three);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPanicAction = bundle.getParcelable("panicAction");
        }

        buttonAdd = (Button) findViewById(R.id.buttonAdd);
        textViewHeader = (TextView) findViewById(R.id.textViewHeader);

        textViewNumberLabel = (TextView) findViewById(R.id.textViewNumberLabel);
        editTextEmail = (EditText) findViewById(R.id.editTextNumber);
        textViewLabel = (TextView) findViewById(R.id.textViewLabel);

        Button buttonBack = (Button) findViewById(R.id.buttonBack);

        viewDevider1 = findViewById(R.id.devider_4);
        viewDevider2 = findViewById(R.id.devider_5);

        // getPositionForActionProfile gives the title's index in panic_button_profiles, and the
        // same index is read from panic_button_types, so the code relies on the two arrays lining
        // up entry by entry.
        if (mPanicAction != null && mPanicAction.getTitle() != null) {
            type = getResources().getStringArray(R.array.panic_button_types)[getPositionForActionProfile(mPanicAction.getTitle())];
        }
        buttonContactSelector = (ImageButton) findViewById(R.id.buttonContactSelector);
        buttonBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This button is the only way back, since onBackPressed is empty; it plays the
                // matching slide-out animation.
                finish();
                overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
            }
        });
        // Dividers stay hidden unless a branch below shows the email field.
        viewDevider1.setVisibility(View.GONE);
        viewDevider2.setVisibility(View.GONE);
        if (type.equals(getResources().getString(R.string.panic_email_type))) {
            buttonContactSelector.setVisibility(View.GONE);
            editTextEmail.setVisibility(View.VISIBLE);
            textViewNumberLabel.setVisibility(View.GONE);
            isEmail = true;
            textViewLabel.setVisibility(View.GONE);
            viewDevider1.setVisibility(View.VISIBLE);
            viewDevider2.setVisibility(View.VISIBLE);
        } else if (type.equals(getResources().getString(R.string.panic_location_type))) {
            textViewNumberLabel.setVisibility(View.GONE);
            buttonContactSelector.setVisibility(View.VISIBLE);
            editTextEmail.setVisibility(View.GONE);
            textViewLabel.setVisibility(View.GONE);
            // Location type with the "email" extra swaps the picker for the email field. If "sms"
            // is also set, the picker and number label are shown again, so both inputs are visible
            // while isEmail stays true.
            if (bundle.getBoolean("email")) {
                editTextEmail.setVisibility(View.VISIBLE);
                buttonContactSelector.setVisibility(View.GONE);
                isEmail = true;
                viewDevider1.setVisibility(View.VISIBLE);
                viewDevider2.setVisibility(View.VISIBLE);
            }
            if (bundle.getBoolean("sms")) {
                // INVISIBLE rather than GONE keeps the label's space in the layout.
                textViewLabel.setVisibility(View.INVISIBLE);
                buttonContactSelector.setVisibility(View.VISIBLE);
                textViewNumberLabel.setVisibility(View.VISIBLE);
            }

        } else if (type.equals(getResources().getString(R.string.panic_call_type))) {
            buttonContactSelector.setVisibility(View.VISIBLE);
            editTextEmail.setVisibility(View.GONE);
            textViewNumberLabel.setVisibility(View.VISIBLE);
            textViewLabel.setVisibility(View.GONE);
            isEmail = false;
        } else if (type.equals(getResources().getString(R.string.panic_text_message_type))) {
            buttonContactSelector.setVisibility(View.VISIBLE);
            editTextEmail.setVisibility(View.GONE);
            textViewNumberLabel.setVisibility(View.VISIBLE);
            textViewLabel.setVisibility(View.GONE);
            isEmail = false;
        }

        buttonContactSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListClicked();
            }
        });
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isEmailValid = true;
                if (isEmail) {
                    // Empty-string concatenation turns the Editable into a String.
                    isEmailValid = MyUtil.isEmailValid("" + editTextEmail.getText());
                }
                if (isEmailValid) {
                    PanicProfilesDB db = new PanicProfilesDB(getApplicationContext());
                    // For email input the typed text becomes the contact; otherwise the contact
                    // set in onActivityResult is kept.
                    mPanicAction.setContact(isEmail ? "" + editTextEmail.getText() : mPanicAction.getContact());
                    // An empty contact shows a toast and nothing is stored.
                    if (mPanicAction.getContact().compareTo("") == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.contact_missing), Toast.LENGTH_LONG).show();
                    } else {
                        db.addPanicAction(mPanicAction);
                        Intent i = new Intent();
                        i.setAction("FINISH");
                        // Reaches this activity's finishReceiver, which closes it.
                        sendBroadcast(i);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.antitheft_error_email), Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    public void onListClicked() {
        Intent intent = new Intent();
        intent.setClass(this, NumberPicker.class);
        // Builds the picker title by replacing the "##to##" placeholder with this activity's
        // title.
        String addTo = getString(R.string.add_title_to).replace("##to##", getTitle());
        intent.putExtra("title", addTo);
        intent.putExtra("is_single_choice", true);
        startActivityForResult(intent, PICK_A_NUMBER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a null result intent is ignored; any other result is handled the same way.
        if (data == null) {
            return;
        }
        // Flattens every picked entry into one ContactItem per number, skipping empty numbers and
        // entries without a name. Example: entry A with numbers x and y plus entry B with z yields
        // three items, and the last one, B with z, becomes the contact.
        List<NumberPicker.NumberEntry> chosenItems = data.getParcelableArrayListExtra("numberpicker_entries");
        ArrayList<ContactItem> mChosenItems = new ArrayList<ContactItem>();

        for (NumberPicker.NumberEntry entry : MyUtil.getEmptyIfNull(chosenItems)) {
            for (String number : MyUtil.getEmptyIfNull(entry.getNumbers())) {
                if (TextUtils.isEmpty(number) || TextUtils.isEmpty(entry.getName())) {
                    continue;
                }
                String normalizedNumber = MyUtil.normalizePhoneNumber(number, true);
                ContactItem contactItem = new ContactItem(0L, entry.getName(), 15, number, normalizedNumber, 0,
                        ContactItem.STAT_NORMAL, 0L, 0, null);
                mChosenItems.add(contactItem);
            }
        }
        // the last chosen entry becomes the contact of the action
        if (textViewNumberLabel != null && mChosenItems.size() >= 1) {
            ContactItem actualItem = mChosenItems.get(mChosenItems.size() - 1);

            mPanicAction.setContact(actualItem.getDisplayNumber());
            textViewNumberLabel.setText(actualItem.getName());
            // For the location type without email input, the contact name is also copied into the
            // email field.
            if (type.equals(getResources().getString(R.string.panic_location_type)) && !isEmail) {
                editTextEmail.setText(actualItem.getName());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate after createGui has rebuilt the screen.
        outState.putString("CONTACT_NAME", textViewNumberLabel.getText() + "");
        outState.putString("CONTACT_NUMBER", mPanicAction.getContact());
        super.onSaveInstanceState(outState);
    }

    /**
     * Counts the entries before the first one equal to profileTitle; once found, the flag skips
     * all later entries. Example: profiles a, b, c with title b returns 1. If no entry matches,
     * the result is the array length.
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
        unregisterReceiver(finishReceiver);
    }

    /**
     * Left empty so the hardware back key does nothing during this step.
     */
    @Override
    public void onBackPressed() {
        // do nothing. we do not want to permit the user to go back
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

}
