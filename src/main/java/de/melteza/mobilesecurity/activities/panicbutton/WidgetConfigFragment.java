/*
 * Lets the user build a panic-button widget profile: a name, one of ten colors, and a list of
 * panic actions stored through PanicProfilesDB. The profile being edited and the isFirstStart flag
 * are static, so they survive the fragment being recreated; init loads or creates the profile only
 * while isFirstStart is true, and resetConfig clears both. New actions are added through
 * PanicActionWizardOne, after a permission check. Existing actions are edited in a dialog that
 * validates input, writes to the database and broadcasts "reloadAdapter", so the list re-reads its
 * rows. The Done button saves the title and color, binds a new widget id when needed, and restarts
 * MiniCallWidgetService.
 */
package de.melteza.mobilesecurity.activities.panicbutton;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.callfilter.BlockConfiguration;
import de.melteza.mobilesecurity.activities.callfilter.ContactItem;
import de.melteza.mobilesecurity.contacts.NumberPicker;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class WidgetConfigFragment extends Fragment {

    /**
     * Action of the broadcast that endWizard sends through the activity's global sendBroadcast.
     */
    public static final String FINISH_ACTION = "FINISH";
    /**
     * Request code for the number picker started in onListClicked; onActivityResult does not
     * compare against it.
     */
    private static int PICK_A_NUMBER = 1;
    /**
     * Static, so it is shared across instances. While true, init loads or creates the profile, and
     * onCreateView opens the add-action wizard for a new widget. It is cleared after that first
     * wizard launch and set back to true by resetConfig.
     */
    private static boolean isFirstStart = true;
    /**
     * Home-screen widget id read in showAppWidget from the AppWidgetManager extra; it stays
     * INVALID_APPWIDGET_ID when that extra is absent.
     */
    int mAppWidgetId;
    private EditText editTextName;
    private LinearLayout llColors;
    private ArrayList<Integer> colors;
    /**
     * Index into colors, not a color value, and it is stored in the profile as that index; 0
     * selects the first swatch.
     */
    private int selectedColor = 0;
    private PanicActionListAdapter adapter;
    private EditText editTextContent;
    private EditText editTextNumber;
    private EditText editTextHeader;
    private TextView textViewHeader;
    private TextView textViewNumber;
    private TextView textViewContent;
    private ImageButton buttonContactSelector;
    private Spinner newPanicActionSpinner;
    private TextView textViewNumberLabel;
    private PanicProfilesDB db;
    private Button buttonAdd;
    private View alertDialog;
    private DialogFragment dialogAdd;
    private PanicAction currentPanicAction;
    /**
     * Set from the action being edited in openDialog.
     */
    private int currentPanicId = 0;
    /**
     * Number last chosen in the contact picker, or the edited action's contact; copied into
     * editTextNumber after a pick.
     */
    private String currentContact;
    private Context mContext;
    /**
     * Profile being configured, shared by every instance of this fragment until resetConfig sets
     * it to null.
     */
    private static PanicProfile mPanicProfile;
    /**
     * The instance that most recently set up the screen. Only that instance clears the shared
     * session state when it is destroyed.
     */
    private static WidgetConfigFragment sActiveInstance;

    public WidgetConfigFragment() {

    }
    /**
     * Value of the "widgetId" extra on the activity intent: 0 means a new widget, and any other
     * value selects the profile already bound to that widget id.
     */
    private int widgetId;

    /**
     * Refreshes the action list whenever the local "reloadAdapter" broadcast arrives; registered
     * in onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        View rootView = inflater.inflate(R.layout.layout_config_activity, container, false);
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(getActivity());
        // While either kids mode is active, configuration is refused: a toast is shown, the
        // activity finishes, FINISH is broadcast, and the view is returned before init runs.
        if (prefs.isKidsguardToddlerActive() || prefs.isKidsguardTeenagerActive()) {
            Toast.makeText(getActivity(), getString(R.string.kidsguard_subtitle_teenager_on), Toast.LENGTH_LONG).show();
            getActivity().finish();
            this.endWizard();
            return rootView;
        } else {
            widgetId = 0;
            // Recorded before init so that onDestroy can tell whether this instance owns the
            // shared session state.
            sActiveInstance = this;

            Bundle extras = getActivity().getIntent().getExtras();


            // Without extras, the activity is relaunched in a cleared task with widgetId 0 and
            // this one finishes; init below still runs on the finishing instance.
            if (extras != null) {
                widgetId = extras.getInt("widgetId");
            } else {
                Intent intent = new Intent(getActivity(), WidgetConfigActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("widgetId", 0);
                startActivity(intent);
                getActivity().finish();
            }
            init(rootView);
            if(widgetId != 0) {
                ((TextView) rootView.findViewById(R.id.widget_config_header)).setText(getString(R.string.panic_header_edit));
            } else {
                ((TextView) rootView.findViewById(R.id.widget_config_header)).setText(getString(R.string.panic_header));
            }
            mContext = getContext();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("reloadAdapter"));
            // The wizard opens automatically only once per session and only for a new widget,
            // because isFirstStart is cleared right after.
            if (widgetId == 0 && isFirstStart) {
                startAddActionWizard();
                isFirstStart = false;
            }
        }



        return rootView;
    }

    public void endWizard() {
        Intent intent = new Intent();
        intent.setAction(FINISH_ACTION);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Sent only through LocalBroadcastManager, where mMessageReceiver picks it up so the adapter
     * re-queries the database.
     */
    private void reloadAdapter() {
        Intent intent = new Intent("reloadAdapter");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Required for onCreateOptionsMenu to be called, since the Done and Cancel buttons live in
        // the action bar.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * For a new widget, the id comes from EXTRA_APPWIDGET_ID. It is returned with RESULT_OK, the
     * widget service is started with that id, and the title, color and widget id are written to
     * the profile. Example: the extra holds 42, so the profile's widget id becomes 42, it is
     * saved, and the service is started and then restarted. When editing, only the title and color
     * are updated and the stored widget id is kept.
     */
    private void showAppWidget() {
        // First find out rather the widget already has been configured
        mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        Bundle extras = getActivity().getIntent().getExtras();


        if (widgetId == 0) {

            if (extras != null) {
                mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
                Intent resultValue = new Intent(getActivity(),
                        MiniCallWidgetService.class);
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        mAppWidgetId);
                resultValue.setAction("FROM CONFIGURATION ACTIVITY");
                getActivity().setResult(getActivity().RESULT_OK, resultValue);

                getActivity().startService(resultValue);
                // Concatenating with "" turns the Editable into a String.
                mPanicProfile.setTitle("" + editTextName.getText());
                mPanicProfile.setColor(selectedColor);
                mPanicProfile.setWidgetId(mAppWidgetId);
                db.updatePanicProfile(mPanicProfile);
                refreshWidget();
                getActivity().finish();
            }


            // Also reached when extras carry no widget id, so the activity finishes without saving
            // the profile.
            if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {

                Log.info("I am invalid", this.getClass().getName());
                getActivity().finish();
            }

            backToFront();
        } else {
            mPanicProfile.setTitle("" + editTextName.getText());
            mPanicProfile.setColor(selectedColor);
            db.updatePanicProfile(mPanicProfile);
            refreshWidget();
            backToFront();
        }

    }


    /**
     * Stops MiniCallWidgetService and starts it again with a plain intent that carries no action
     * or extras.
     */
    private void refreshWidget() {
        getActivity().stopService(new Intent(getActivity(),
                MiniCallWidgetService.class));
        getActivity().startService(new Intent(getActivity(),
                MiniCallWidgetService.class));

    }

    /**
     * Opens the home screen first only when this activity is embedded in a parent; the activity
     * finishes in both cases.
     */
    public void backToFront() {

        if (getActivity().getParent() != null) {

            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            startActivity(intent);
        }

        getActivity().finish();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.new_filter_bar, menu);

        // The Done/Cancel bar is the action view of btnOk. Child 0 is Cancel and child 2 is Done;
        // child 1 is left as inflated.
        MenuItem rootView = menu.findItem(R.id.btnOk);
        if ((rootView) == null) return;
        LinearLayout buttonLayout = (LinearLayout) (((RelativeLayout) MenuItemCompat.getActionView(rootView)).findViewById(R.id.button_layout));
        ((Button) buttonLayout.getChildAt(2)).setText(getString(R.string.dialog_done));
        ((Button) buttonLayout.getChildAt(0)).setText(getString(R.string.dialog_cancel));

        ((Button) buttonLayout.getChildAt(2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While the profile has no actions, Done only hides the keyboard. An empty name
                // becomes the default panic button label. showAppWidget reads mPanicProfile, so it
                // must run before resetConfig sets the profile to null.
                if (adapter.getCount() > 0) {

                    if (TextUtils.isEmpty(editTextName.getText())) {
                        editTextName.setText(getString(R.string.panicbutton));
                    }
                    showAppWidget();
                    setDefaultMail();
                    resetConfig();
                }
                MyUtil.hideKeyboard(getActivity());
            }
        });

        ((Button) buttonLayout.getChildAt(0)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns RESULT_CANCELED, closes, and clears the shared profile so the next
                // opening starts a fresh session.
                getActivity().setResult(getActivity().RESULT_CANCELED);
                getActivity().finish();
                backToFront();
                resetConfig();
            }
        });


    }

    /**
     * Fills the location e-mail only while the stored value is empty, using the first registered
     * account name trimmed, or null when there is none.
     */
    private void setDefaultMail() {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(getActivity());
        if ("".equals(prefs.getEmailForLocation())) {
            String defaultMail = MyUtil.getFirstRegisteredAccountName(getActivity());
            prefs.setEmailForLocation(defaultMail == null ? null : defaultMail.trim());
        }
    }

    private void init(final View rootView) {

        // Each init creates its own database helper and adapter; only the profile object is shared
        // between instances.
        db = new PanicProfilesDB(getActivity());
        editTextName = (EditText) rootView.findViewById(R.id.editTextName);

        // On later creations, such as after rotation, the existing static profile is reused. If a
        // nonzero widgetId has no stored profile, a new one is created with that widget id, and
        // its id is the row id returned by addPanicProfile, cast to int.
        if (isFirstStart) {
            if (widgetId != 0) {
                mPanicProfile = db.getPanicProfileByWidgetId(widgetId);
            }
            if (mPanicProfile == null) {
                mPanicProfile = new PanicProfile(0, "", 0, widgetId);
                mPanicProfile.setId((int) db.addPanicProfile(mPanicProfile));
            }
        }
        if (mPanicProfile != null)
            selectedColor = mPanicProfile.getColor();
        if (editTextName != null && mPanicProfile != null)
            editTextName.setText(mPanicProfile.getTitle());

        // The resource id passed here is not used to build rows: getView inflates its own layout,
        // and the rows come from the database instead of the adapter's array.
        adapter = new PanicActionListAdapter(getActivity(), android.R.layout.simple_list_item_1);
        buttonAdd = (Button) rootView.findViewById(R.id.button);

        // The add button and the list are wired only when the layout contains the button.
        if (buttonAdd != null) {
            buttonAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Adjust.trackEvent("h6xv1b");
                    startAddActionWizard();

                }
            });
            ((ListView) rootView.findViewById(R.id.listView)).setAdapter(adapter);
        }
        llColors = (LinearLayout) rootView.findViewById(R.id.colors_layout);

        // Ten swatches whose order defines the stored color index, so reordering this list changes
        // the color of saved profiles. llColors must have at least ten ImageView children.
        colors = new ArrayList<Integer>();

        colors.add(getActivity().getResources().getColor(R.color.panic_dark_blue));
        colors.add(getActivity().getResources().getColor(R.color.panic_red));
        colors.add(getActivity().getResources().getColor(R.color.panic_orange));
        colors.add(getActivity().getResources().getColor(R.color.panic_green));
        colors.add(getActivity().getResources().getColor(R.color.panic_light_blue));
        colors.add(getActivity().getResources().getColor(R.color.panic_gold));
        colors.add(getActivity().getResources().getColor(R.color.panic_bronze));
        colors.add(getActivity().getResources().getColor(R.color.panic_light_grey));
        colors.add(getActivity().getResources().getColor(R.color.panic_grey));
        colors.add(getActivity().getResources().getColor(R.color.panic_black));

        unselectOthers();
    }

    /**
     * Redraws every swatch as a plain circle, re-attaches its click listener, and then rings the
     * one at selectedColor. Because the clicked view is redrawn plain here, the ring survives only
     * through the i == selectedColor check.
     */
    public void unselectOthers() {

        for (int i = 0; i < colors.size(); i++) {
            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setColor(colors.get(i));
            bgShape.setShape(GradientDrawable.OVAL);
            ((ImageView) llColors.getChildAt(i)).setImageBitmap(MyUtil.drawableToMediumBitmap(getActivity(), bgShape, 4));
            final int index = i;
            ((ImageView) llColors.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // selectedColor must be updated before markAsSelected, which draws the color
                    // at selectedColor instead of the view's own index.
                    selectedColor = index;
                    markAsSelected(view);
                    unselectOthers();
                }
            });
            if (i == selectedColor) {
                markAsSelected((ImageView) llColors.getChildAt(i));
            }
        }


    }

    /**
     * Draws the color at selectedColor with a 20-pixel red ring into the given view.
     */
    private void markAsSelected(View view) {

        GradientDrawable bgShape2 = new GradientDrawable();
        bgShape2.setColor(colors.get(selectedColor));
        bgShape2.setShape(GradientDrawable.OVAL);
        bgShape2.setStroke(20, getActivity().getResources().getColor(R.color.panic_red));
        ((ImageView) view).setImageBitmap(MyUtil.drawableToMediumBitmap(getActivity(), bgShape2, 4));
    }

    /**
     * Needs all four permissions. When they are granted, FINISH_MAIN and FINISH are broadcast, and
     * the wizard starts with a new action linked to the current profile id. Otherwise the
     * permission helper opens and is given the wizard class name. mPanicProfile must not be null
     * when permissions are granted.
     */
    private void startAddActionWizard() {
        Context currentActivity = getActivity();
        if (currentActivity != null) {
            String[] permissions = new String[]{android.Manifest.permission.CALL_PHONE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS};

            if (PermissionsHelperActivity.isPermissionsGranted(currentActivity, permissions)) {
                Intent intent = new Intent();
                intent.setAction("FINISH_MAIN");
                currentActivity.sendBroadcast(intent);

                Intent wizard = new Intent(currentActivity, PanicActionWizardOne.class);
                PanicAction pa = new PanicAction();
                pa.setProfileId(mPanicProfile.getId());
                wizard.putExtra("panicAction", pa);
                wizard.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                endWizard();
                startActivity(wizard);
            } else {
                Intent intent = new Intent(currentActivity, PermissionsHelperActivity.class);
                intent.putExtra("permissions", permissions);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("reference", PanicActionWizardOne.class.toString());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the list on return from the wizard, since getCount re-reads the database.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        // Shared state is cleared only by the instance that last set up the screen and only when
        // it is not being recreated for a configuration change. This keeps a rotation from
        // dropping the profile and keeps an older instance from wiping a newer session.
        if (sActiveInstance == this && !getActivity().isChangingConfigurations()) {
            sActiveInstance = null;
            resetConfig();
        }

    }

    private void resetConfig() {
        isFirstStart = true;
        mPanicProfile = null;
    }

    /**
     * Inflates a new dialog view on every call and rebinds all dialog fields to it. When pa is
     * given, its values fill the form and the spinner moves to pa.TYPE. The type and content label
     * arrays are indexed by that spinner position.
     */
    private void openDialog(final PanicAction pa) {


        alertDialog = LayoutInflater.from(getActivity()).inflate(R.layout.new_panic_action_dialog, null);
        editTextContent = (EditText) alertDialog.findViewById(R.id.editTextContent);
        editTextNumber = (EditText) alertDialog.findViewById(R.id.editTextNumber);
        editTextHeader = (EditText) alertDialog.findViewById(R.id.editTextHeader);
        textViewHeader = (TextView) alertDialog.findViewById(R.id.textViewHeader);
        textViewNumber = (TextView) alertDialog.findViewById(R.id.textViewNumber);
        textViewContent = (TextView) alertDialog.findViewById(R.id.textViewContent);
        buttonContactSelector = (ImageButton) alertDialog.findViewById(R.id.buttonContactSelector);
        newPanicActionSpinner = (Spinner) alertDialog.findViewById(R.id.spinner);
        textViewNumberLabel = (TextView) alertDialog.findViewById(R.id.textViewNumberLabel);
        if (pa != null) {
            currentContact = pa.getContact();
            currentPanicId = pa.getId();
            editTextContent.setText(pa.getContent());
            editTextNumber.setText(pa.getContact());
            textViewNumberLabel.setText(pa.getContact());
            newPanicActionSpinner.setSelection(pa.TYPE);
            editTextHeader.setText(pa.getHeader());
        }
        alertDialog.findViewById(R.id.chooser_layout).setVisibility(View.GONE);

        String currentType = getResources().getStringArray(R.array.panic_button_types)[newPanicActionSpinner.getSelectedItemPosition()];
        String currentContent = getResources().getStringArray(R.array.panic_button_content)[newPanicActionSpinner.getSelectedItemPosition()];
        textViewContent.setText(currentContent);
        textViewNumber.setText(currentType);


        // E-mail shows header, address and content but no contact picker.
        if (currentType.equals(getResources().getString(R.string.panic_email_type))) {
            buttonContactSelector.setVisibility(View.GONE);
            textViewNumberLabel.setVisibility(View.GONE);
            textViewNumberLabel.setText("");
            textViewHeader.setVisibility(View.VISIBLE);
            editTextHeader.setVisibility(View.VISIBLE);
            textViewNumber.setVisibility(View.VISIBLE);
            editTextNumber.setVisibility(View.VISIBLE);
            textViewContent.setVisibility(View.VISIBLE);
            editTextContent.setVisibility(View.VISIBLE);
        } else if (currentType.equals(getResources().getString(R.string.panic_location_type))) {
            buttonContactSelector.setVisibility(View.VISIBLE);
            textViewNumberLabel.setVisibility(View.GONE);
            textViewNumber.setVisibility(View.GONE);
            editTextNumber.setVisibility(View.VISIBLE);
            textViewContent.setVisibility(View.GONE);
            editTextContent.setVisibility(View.GONE);
            textViewHeader.setVisibility(View.GONE);
            editTextHeader.setVisibility(View.GONE);
            textViewNumberLabel.setText("");
            textViewContent.setText("");
            editTextContent.setText("");
        } else if (currentType.equals(getResources().getString(R.string.panic_call_type))) {
            buttonContactSelector.setVisibility(View.VISIBLE);
            textViewNumberLabel.setVisibility(View.GONE);
            editTextNumber.setVisibility(View.VISIBLE);
            textViewContent.setVisibility(View.GONE);
            editTextContent.setVisibility(View.GONE);
            textViewNumber.setVisibility(View.GONE);
            textViewHeader.setVisibility(View.GONE);
            editTextHeader.setVisibility(View.GONE);
            textViewContent.setText("");
            editTextContent.setText("");
        } else if (currentType.equals(getResources().getString(R.string.panic_text_message_type))) {
            buttonContactSelector.setVisibility(View.VISIBLE);
            textViewNumberLabel.setVisibility(View.GONE);
            textViewNumber.setVisibility(View.GONE);
            textViewHeader.setVisibility(View.GONE);
            editTextHeader.setVisibility(View.GONE);
            textViewContent.setVisibility(View.VISIBLE);
            editTextContent.setVisibility(View.VISIBLE);
            // Text messages are limited to 160 characters.
            editTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(160)});
            editTextNumber.setVisibility(View.VISIBLE);
        }

        buttonContactSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListClicked();
            }
        });
        GDDialogFragment.Builder alertDialogBuilder = new GDDialogFragment.Builder(getActivity());

        alertDialogBuilder.setTitle(R.string.edit_action).setView(alertDialog).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setPositiveButton(R.string.dialog_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Validation reads panic_button_profiles at the same spinner position and compares
                // it with different string resources than the visibility code above.
                String currentType = mContext.getResources().getStringArray(R.array.panic_button_profiles)[newPanicActionSpinner.getSelectedItemPosition()];
                String content = editTextContent.getText() + "";
                String number = editTextNumber.getText() + "";
                // All whitespace is removed, e.g. "+49 170 12" becomes "+4917012".
                number = number.trim().replaceAll("\\s+", "");
                // The header stays empty for every type except e-mail.
                String header = "";
                boolean isValid = true;
                String errorMessage = "";
                if (currentType.equals(mContext.getResources().getString(R.string.panic_email))) {
                    header = editTextHeader.getText() + "";
                    if ((editTextContent.getText() + "").equals("") || (editTextHeader.getText() + "").equals("")) {
                        isValid = false;
                        errorMessage = mContext.getResources().getString(R.string.panic_form_no_content_error);
                    }
                    // Checks run in order and each failure overwrites errorMessage, so for e-mail
                    // a missing or invalid address message replaces the missing content message.
                    if (number.compareTo("") == 0) {
                        isValid = false;
                        errorMessage = mContext.getResources().getString(R.string.panic_form_no_number_error);
                    } else if (!MyUtil.isEmailValid(number)) {
                        isValid = false;
                        errorMessage = mContext.getResources().getString(R.string.antitheft_error_email);
                    }
                }
                if (currentType.equals(mContext.getResources().getString(R.string.panic_text_message))) {
                    if ((editTextContent.getText() + "").equals("")) {
                        isValid = false;
                        errorMessage = mContext.getResources().getString(R.string.panic_form_no_content_error);
                    }
                    if (number.equals("") || !PhoneNumberUtils.isGlobalPhoneNumber(number)) {
                        isValid = false;
                        errorMessage = mContext.getResources().getString(R.string.panic_form_no_number_error);
                    }
                }
                // Location accepts either a valid e-mail address or a global phone number.
                if (currentType.equals(mContext.getResources().getString(R.string.panic_location))) {
                    // location can be sent to an e-mail address or a phone number
                    if (number.equals("") || (!(MyUtil.isEmailValid("" + number)) && !(PhoneNumberUtils.isGlobalPhoneNumber(number)))) {
                        isValid = false;
                        errorMessage = mContext.getResources().getString(R.string.panic_form_no_number_error);
                    }

                }
                if (currentType.equals(mContext.getResources().getString(R.string.panic_call))) {
                    if (number.equals("") || !PhoneNumberUtils.isGlobalPhoneNumber(number)) {

                        isValid = false;
                        errorMessage = mContext.getResources().getString(R.string.panic_form_no_number_error);
                    }

                }
                number = number.trim();
                // pa is updated and saved only when valid, and the list then reloads through the
                // local broadcast.
                if (isValid) {
                    pa.setContact(number);
                    pa.setContent(content);
                    pa.setHeader(header);
                    db.updatePanicAction(pa);
                    reloadAdapter();
                    dialogInterface.dismiss();
                } else {
                    // Reopens a new dialog filled from pa's stored values, because pa has not been
                    // updated, and then shows the error toast.
                    openDialog(pa);
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                }

            }
        });
        dialogAdd = alertDialogBuilder.create();
        // Shown through the fragment manager with the tag ADD_DIALOG.
        dialogAdd.show(this.getFragmentManager(), "ADD_DIALOG");


    }

    /**
     * Opens the single-choice number picker with a title in which "##to##" is replaced by the
     * activity title.
     */
    public void onListClicked() {
        Intent mPickContactsIntent = new Intent();
        mPickContactsIntent.setClass(getActivity(), NumberPicker.class);
        mPickContactsIntent.putExtra("title", getString(R.string.add_title_to).replace("##to##", getActivity().getTitle()));
        mPickContactsIntent.putExtra("is_single_choice", true);
        startActivityForResult(mPickContactsIntent, PICK_A_NUMBER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked; only a null data intent ends early.
        if (data == null) {
            return;
        }
        ArrayList<Parcelable> entries = data.getParcelableArrayListExtra("numberpicker_entries");
        List<String> outNums = new ArrayList<String>();
        // Each entry that has both a name and a non-empty number overwrites currentContact, so the
        // last one wins. If none qualifies, currentContact keeps its earlier value.
        for (Parcelable parcNumber : MyUtil.getEmptyIfNull(entries)) {
            NumberPicker.NumberEntry numEntry = (NumberPicker.NumberEntry) parcNumber;
            for (String num : MyUtil.getEmptyIfNull(numEntry.getNumbers())) {
                if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(numEntry.getName())) {

                    ContactItem newItem = new ContactItem(0L, numEntry.getName(), 15, num, MyUtil.normalizePhoneNumber(num, true), 0, ContactItem.STAT_NORMAL, 0L, 0, null);
                    currentContact = newItem.getDisplayNumber();
                }
            }
        }


        if (editTextNumber != null) {
            editTextNumber.setText(currentContact);
        }

        // Refreshes the list behind the dialog; the picked number reaches the form only through
        // editTextNumber.
        adapter.notifyDataSetChanged();

    }

    /**
     * Has no array of its own. getCount and getItem each query the database for the current
     * profile's actions, so every call reflects the latest stored rows, and both return empty
     * results once mPanicProfile is null.
     */
    public class PanicActionListAdapter extends ArrayAdapter<PanicAction> {

        public PanicActionListAdapter(Context context, int resource) {
            super(context, resource);

        }

        @Override
        public int getCount() {

            return mPanicProfile != null ? db.getAllPanicActionsById(getActivity(), mPanicProfile.getId()).size() : 0;
        }

        @Override
        public PanicAction getItem(int position) {
            return mPanicProfile != null ? (PanicAction) db.getAllPanicActionsById(getActivity(), mPanicProfile.getId()).get(position) : null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.panic_action_row, null);
            }

            PanicAction pa = getItem(position);
            currentPanicAction = pa;
            if (pa != null) {
                // TYPE 0 shows the mail label and TYPE 1 shows the location label with the content
                // area hidden; other types show neither label.
                boolean isEmail = (pa.TYPE == 0);
                boolean isLocation = (pa.TYPE == 1);
                TextView title = (TextView) convertView.findViewById(R.id.txtview_outgoing_calls);
                TextView txtMail = (TextView) convertView.findViewById(R.id.txtview_mail);
                TextView txtLocation = (TextView) convertView.findViewById(R.id.txtview_location);
                TextView txtSms = (TextView) convertView.findViewById(R.id.txtview_incoming_sms);

                txtMail.setVisibility(isEmail ? View.VISIBLE : View.GONE);
                txtLocation.setVisibility(isLocation ? View.VISIBLE : View.GONE);
                if (isLocation) {
                    convertView.findViewById(R.id.ll_content).setVisibility(View.GONE);
                } else {
                    convertView.findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                }

                // A row click re-fetches the action at this position and opens the edit dialog for
                // it.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        openDialog(getItem(position));
                    }
                });

                TextView textViewTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
                ImageView deleteAction = (ImageView) convertView.findViewById(R.id.imageViewDelete);
                TextView textViewContent = (TextView) convertView.findViewById(R.id.textviewContent);
                TextView textViewHeader = (TextView) convertView.findViewById(R.id.textviewContentHeader);
                TextView textViewContact = (TextView) convertView.findViewById(R.id.textviewContact);

                if (textViewTitle != null) {
                    textViewTitle.setText(pa.getTitle());
                    deleteAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // a profile must keep at least one action
                            if (adapter.getCount() > 1) {
                                // Deletes the row in the database; the refresh then re-counts, so
                                // the row disappears from the list.
                                db.deletePanicAction(getItem(position));
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.panic_min_actions), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                if (textViewContent != null) {
                    textViewContent.setText(pa.getContent());
                }
                if (textViewContact != null) {
                    // Shows the contact's looked-up name followed by the stored number.
                    textViewContact.setText(BlockConfiguration.getNameByPhoneNumber(getContext(), pa.getContact()) + " " + pa.getContact());
                }
                if (textViewHeader != null) {
                    textViewHeader.setText(pa.getHeader());
                }
            }

            return convertView;
        }
    }


}
