/*
 * Lets the user create or edit a LockedLocation: a name, a daily time window, a set of weekdays
 * and an optional map location, which is then stored in the database. The entry arrives as a
 * parcelable extra of the hosting activity's intent and is kept in mLockedLocation. setValues
 * copies it into the widgets and wires their listeners, and setValuesToLockedLocation copies the
 * widgets back on pause and before saving. The two time pickers keep the start before the end by
 * adjusting the other field, and the weekday toggles write each change straight into the schedule.
 * Saving goes through checkSaveDialog, which needs device admin, validates the form and either
 * stores and closes or asks to discard or correct.
 */
package de.melteza.mobilesecurity.activities.usagecontrol;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.adjust.sdk.Adjust;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.antitheft.DeviceAdmin;
import de.melteza.mobilesecurity.activities.filter.LocationBean;
import de.melteza.mobilesecurity.activities.filter.LocationPickerActivity;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Class for editing and creating new locked locations
 *
 */

public class NewLockedLocationFragment extends Fragment {

    private EditText mEditTextFromTime;
    private EditText mEditTextTillTime;
    private EditText mEditTextName;
    private TextView mTextViewAdress;
    private TextView mTextViewTitleHeader;
    private LinearLayout mLayoutDays;
    private LinearLayout mLayoutTimes;
    private CheckBox checkBoxLocation;
    private CheckBox mCheckboxFullday;
    private CheckBox mCheckboxEveryday;
    /**
     * Bound to the same weekday_layout as mLayoutDays, so getWeeklyConfiguration reads exactly the
     * toggles that setWeekDaysActivated checks.
     */
    private LinearLayout mToggleButtonGroup;
    /**
     * Entry being edited; filled from the intent in onCreateView and kept in step with the widgets
     * by setValues and setValuesToLockedLocation.
     */
    private LockedLocation mLockedLocation;

    /**
     * Tells which field the open time picker edits: true for the start, false for the end.
     * showTimePicker picks its listener from it, and fromTime clears it before reopening the
     * picker for the end.
     */
    private boolean isFromTimeSelected = true;

    /**
     * Guards setValues so a new entry gets the current-time defaults only once per created view
     * rather than on every onResume; onCreateView resets it.
     */
    private boolean mNewEntryTimesSet = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called and the done and cancel buttons appear.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.new_locked_location_fragment, container, false);
        // Requires the activity to have been started with a "lockedLocation" parcelable extra;
        // without an extras bundle this line fails.
        mLockedLocation = getActivity().getIntent().getExtras().getParcelable("lockedLocation");
        mNewEntryTimesSet = false;

        // set app-font
        BasePreferences bp = new BasePreferences(getActivity());
        MyUtil.setAppFont(v, TypeFaces.getTypeFace(getActivity().getApplicationContext(), bp.getApplicationFont()));

        mEditTextFromTime = (EditText) v.findViewById(R.id.editText_from);
        mEditTextTillTime = (EditText) v.findViewById(R.id.editText_till);
        mEditTextName = (EditText) v.findViewById(R.id.editTextName);
        mTextViewTitleHeader = (TextView) v.findViewById(R.id.new_locked_location_header);
        mTextViewAdress = (TextView) v.findViewById(R.id.textViewAdress);
        mLayoutDays = (LinearLayout) v.findViewById(R.id.weekday_layout);

        mCheckboxEveryday = (CheckBox) v.findViewById(R.id.checkbox_everyday);
        mCheckboxFullday = (CheckBox) v.findViewById(R.id.checkbox_fullday);
        mLayoutTimes = (LinearLayout) v.findViewById(R.id.time_layout_times);
        checkBoxLocation = (CheckBox) v.findViewById(R.id.checkbox_location);

        mToggleButtonGroup = (LinearLayout) v.findViewById(R.id.weekday_layout);

        MobileSecurityPreferences msp = new MobileSecurityPreferences(getActivity());
        // Without the Google Maps API the address row, the location checkbox and the divider are
        // hidden, so no location can be picked.
        if (!msp.isGoogleMapsApiEnabled()) {
            mTextViewAdress.setVisibility(View.GONE);
            checkBoxLocation.setVisibility(View.GONE);
            v.findViewById(R.id.devider_2).setVisibility(View.GONE);
        }

        // Fills the widgets before the touch listeners are added; addOnEditListener then walks the
        // whole inflated tree.
        setValues();

        addOnEditListener((ViewGroup) v);

        return v;
    }

    /**
     * handles leaving the view; asks to save if something was edited
     *
     * @return always true
     */
    public boolean onBackPressed() {

        // somethingEdited is set by any touch on a marked view, so even a tap without a real
        // change leads to the save path.
        if (somethingEdited) {
            checkSaveDialog();
        } else {
            getActivity().finish();
        }

        return true;
    }

    /**
     * simple function to show the dialog,
     * so the user can select if he might want to save the changes,
     * discard the changes or correct his changes
     */
    public void checkSaveDialog() {

        // Without device admin nothing is saved; the user is only asked to grant it and the screen
        // stays open.
        if (!DeviceAdmin.isActive(getActivity())) {
            MyUtil.requestToAddDeviceAdmin(getActivity());
        } else {
            // An empty string means the form is valid.
            if (validateAndSave().equals("")) {
                final MobileSecurityPreferences msp = new MobileSecurityPreferences(getActivity());
                // Widget values are copied into the entry before the current profile is set and
                // the entry is written to the database.
                setValuesToLockedLocation(mLockedLocation);
                mLockedLocation.setProfil(msp.getProfile());
                mLockedLocation.saveIntoDB(getActivity());
                // When overlays cannot be drawn the info dialog is shown and the activity is left
                // open; otherwise the screen closes.
                if (!MyUtil.canDrawOverlays(getActivity())) {
                    MyUtil.showOverdrawInfoDialog(getActivity());
                } else {
                    getActivity().finish();
                }
            } else {

                GDDialogFragment.Builder gd_alert_box_dialog;
                // Discard leaves without writing anything to the database.
                final DialogInterface.OnClickListener discardClicked = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }

                };

                // Correct only reruns validation and ignores the result, so the user stays on the
                // form to fix the fields.
                final DialogInterface.OnClickListener correctButtonClicked = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        validateAndSave();
                    }
                };

                if (!validateAndSave().equals("")) {
                    gd_alert_box_dialog = new GDDialogFragment.Builder(getActivity());
                    // The message is the validation error followed by the discard-or-correct
                    // prompt.
                    gd_alert_box_dialog.setTitle(R.string.applock_changed_data)
                            .setMessage(validateAndSave() + " " + getActivity().getString(R.string.applock_discard_or_correct))
                            .setPositiveButton(R.string.applock_correct, correctButtonClicked)
                            .setNegativeButton(R.string.applock_discard, discardClicked);
                    GDDialogFragment gd_dialog = gd_alert_box_dialog.create();
                    gd_dialog.show(getFragmentManager(), "WANNA_SAVE");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on every resume, so the widgets are refilled from mLockedLocation, which
        // onPause updated.
        setValues();
    }

    /**
     * Set to true by editedListener; nothing in this fragment resets it.
     */
    private boolean somethingEdited = false;

    /**
     * Only validates and saves nothing: returns an empty string when valid, else one error
     * message. The weekday check runs last, so with an empty name and no day selected the
     * select-a-day message wins.
     */
    private String validateAndSave() {
        String errors = "";

        // Prefixing with an empty string turns the Editable into a String.
        if (("" + mEditTextName.getText()).equals("")) {
            errors = getString(R.string.form_error_invalid_missing_name);
        }

        // At least one weekday toggle must be on, e.g. "0000000" fails while "0100000" passes.
        if (!getWeeklyConfiguration().contains("1")) {
            errors = getString(R.string.form_error_select_a_day);
        }

        return errors;
    }

    /**
     * Mirrors the entry's everyday flag into the checkbox and hides the day toggles when it is
     * set.
     */
    private void checkEverydayLayout() {
        if (mLockedLocation.isEveryday()) {
            mCheckboxEveryday.setChecked(true);
            mLayoutDays.setVisibility(View.GONE);
        } else {
            mCheckboxEveryday.setChecked(false);
            mLayoutDays.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same for full day: hides the time fields when set, and animates them back in through a
     * LayoutTransition when not.
     */
    private void checkFulldayLayout() {
        if (mLockedLocation.isFullDay()) {
            mCheckboxFullday.setChecked(true);
            mLayoutTimes.setVisibility(View.GONE);
        } else {
            mCheckboxFullday.setChecked(false);
            mLayoutTimes.setLayoutTransition(new LayoutTransition());
            mLayoutTimes.setVisibility(View.VISIBLE);
        }
    }

    private void setValues() {

        // An empty name in the entry marks a new entry.
        if (mLockedLocation.getName().compareTo("") == 0) {
            mTextViewTitleHeader.setText(getString(R.string.locationlock_add_title));
            if (!mNewEntryTimesSet) {
                // A new entry starts at the current time and ends one hour later; copying the
                // widgets back then stores those times, the toggle schedule and the activated flag
                // in the entry. Once the user types a name and the fragment pauses, the name is in
                // the entry and the header switches to the edit title on resume.
                setTodaysDate();
                setValuesToLockedLocation(mLockedLocation);
                mNewEntryTimesSet = true;
            }
        } else {
            mTextViewTitleHeader.setText(getString(R.string.locationlock_add_title_edit));
            mEditTextName.setText(mLockedLocation.getName());
        }

        mEditTextFromTime.setText(mLockedLocation.getStringStartTime());
        mEditTextTillTime.setText(mLockedLocation.getStringEndTime());
        // A location id of 0 means no location is attached.
        checkBoxLocation.setChecked(mLockedLocation.getmLocationId() != 0);


        checkEverydayLayout();
        checkFulldayLayout();
        // Click listeners are set again on each call; setOnClickListener replaces the earlier one.
        mCheckboxEveryday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckboxEveryday.isChecked()) {
                    mLayoutDays.setVisibility(View.GONE);
                    // Everyday turns all seven days on, unchecking clears them all; the toggles
                    // are then refreshed from the new schedule.
                    mLockedLocation.setSchedule("1111111");
                } else {
                    mLockedLocation.setSchedule("0000000");
                    mLayoutDays.setVisibility(View.VISIBLE);
                }
                setWeekDaysActivated(mLockedLocation, mLayoutDays);
            }
        });

        mEditTextFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromTimeSelected = true;
                // Expects "HH:mm"; text without a colon opens no picker.
                String[] fromTime = ("" + mEditTextFromTime.getText()).split(":");
                if (fromTime.length > 1) {
                    showTimePicker(Integer.parseInt(fromTime[0]), Integer.parseInt(fromTime[1]));
                }
            }
        });

        mEditTextTillTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromTimeSelected = false;
                String[] tillTime = ("" + mEditTextTillTime.getText()).split(":");
                if (tillTime.length > 1) {
                    showTimePicker(Integer.parseInt(tillTime[0]), Integer.parseInt(tillTime[1]));
                }
            }
        });

        mTextViewAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocationPicker();
            }
        });

        mCheckboxFullday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full day sets the span to 00:00–24:00; unchecking restores the
                // now-to-one-hour-later default rather than the previous times.
                if (mCheckboxFullday.isChecked()) {
                    mLayoutTimes.setVisibility(View.GONE);
                    mEditTextFromTime.setText(timeToString(0, 0));
                    mEditTextTillTime.setText(timeToString(24, 0));
                } else {
                    setTodaysDate();
                    mLayoutTimes.setLayoutTransition(new LayoutTransition());
                    mLayoutTimes.setVisibility(View.VISIBLE);
                }
            }
        });

        // The address line shows the stored address and radius with the kilometre unit, or the add
        // prompt when no location is stored.
        LocationBean lb = mLockedLocation.getmLocation(getActivity());

        String locationString = getString(R.string.locationpicker_add);

        if (lb != null) {
            locationString = lb.getmAddress() + " " + lb.getmRadius() + " " + getString(R.string.kidsguard_usage_control_kilometer);
        }

        mTextViewAdress.setText(locationString);

        checkBoxLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking records an analytics event through Adjust and opens the picker; the
                // location is attached only once a result arrives. Unchecking detaches it by
                // setting the id to 0.
                if (checkBoxLocation.isChecked()) {
                    Adjust.trackEvent("756j51");
                    startLocationPicker();
                } else {
                    mLockedLocation.setmLocationId(0);
                }
            }
        });
        // Sets the toggles from the schedule and attaches the listeners that write later changes
        // back.
        setWeekDaysActivated(mLockedLocation, mLayoutDays);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The menu item's action view holds a button layout whose children at index 0 and 2 become
        // cancel and done.
        inflater.inflate(R.menu.new_filter_bar, menu);
        final MenuItem menuItem = menu.findItem(R.id.btnOk);
        if (menuItem == null)
            return;

        RelativeLayout rl = (RelativeLayout) MenuItemCompat.getActionView(menuItem);
        LinearLayout ll = (LinearLayout) rl.findViewById(R.id.button_layout);
        ((Button) ll.getChildAt(2)).setText(getString(R.string.dialog_done));
        ((Button) ll.getChildAt(0)).setText(getString(R.string.dialog_cancel));

        ((Button) ll.getChildAt(2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done runs the same save flow as a back press after edits.
                checkSaveDialog();
                MyUtil.hideKeyboard(getActivity());
            }
        });
        ((Button) ll.getChildAt(0)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without validating or saving.
                getActivity().finish();
                MyUtil.hideKeyboard(getActivity());
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns false so the touch is still handled normally (focus, clicks); it only records that
     * the user interacted.
     */
    private View.OnTouchListener editedListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            somethingEdited = true;
            return false;
        }
    };

    /**
     * Recursively marks every TextView in the tree, which includes EditText, CheckBox, RadioButton
     * and ToggleButton since they all extend TextView; other leaf views get no listener. Always
     * returns true.
     */
    public boolean addOnEditListener(ViewGroup vg) {

        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            if (v instanceof EditText) {
                v.setOnTouchListener(editedListener);
            } else if (v instanceof RadioButton) {
                v.setOnTouchListener(editedListener);
            } else if (v instanceof ToggleButton) {
                v.setOnTouchListener(editedListener);
            } else if (v instanceof TextView) {
                v.setOnTouchListener(editedListener);
            } else if (v instanceof ViewGroup) {
                addOnEditListener((ViewGroup) v);
            }
        }

        return true;
    }

    /**
     * Reads the schedule one character per day and sets the toggle at the same index. The schedule
     * must have at least as many characters as vg has children, and every child must be a
     * ToggleButton. Each toggle then writes its own index back into lc when changed.
     */
    private void setWeekDaysActivated(LockedLocation lc, ViewGroup vg) {
        String weekString = lc.getSchedule();
        List<Boolean> weekBytes = new ArrayList<Boolean>();
        for (int i = 0; i < weekString.length(); i++)
            weekBytes.add(("" + weekString.charAt(i)).equals("1"));

        for (int i = 0; i < vg.getChildCount(); i++) {
            final int finalI = i;
            if (weekBytes.get(i)) {
                ((ToggleButton) vg.getChildAt(i)).setChecked(true);
            } else {
                ((ToggleButton) vg.getChildAt(i)).setChecked(false);
            }
            ((ToggleButton) vg.getChildAt(i)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    lc.changeSchedulePosition(finalI, isChecked);
                }
            });
        }
    }

    /**
     * Opens a 24-hour picker at the given time; dismissOnPause closes it when the fragment pauses.
     */
    private void showTimePicker(int hour, int minute) {
        final TimePickerDialog timePickerDialog;
        if (isFromTimeSelected) {
            timePickerDialog = TimePickerDialog.newInstance(fromTime, hour, minute, true);
        } else {
            timePickerDialog = TimePickerDialog.newInstance(tillTime, hour, minute, true);
        }
        timePickerDialog.dismissOnPause(true);
        if (isFromTimeSelected) {
            timePickerDialog.setTitle(getString(R.string.new_locked_location_from_hint));
        } else {
            timePickerDialog.setTitle(getString(R.string.new_locked_location_till_hint));
        }
        timePickerDialog.show(getParentFragmentManager(), "Time Picker");
    }

    /**
     * After a new start time, the end hour is stepped forward one hour at a time, wrapping past 24
     * to 0, until MyUtil.isTimeBefore accepts start before end; the end minutes stay as they were.
     * If the end had to move, the picker reopens on the adjusted end so the user can confirm it.
     */
    TimePickerDialog.OnTimeSetListener fromTime = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            mEditTextFromTime.setText(timeToString(hourOfDay, minute));

            String[] splitString = ("" + mEditTextTillTime.getText()).split(":");
            int hrs = Integer.parseInt(splitString[0]);
            int min = Integer.parseInt(splitString[1]);

            boolean changed = false;
            // move the end time forward hour by hour until it lies after the start time
            while (!MyUtil.isTimeBefore("" + mEditTextFromTime.getText(), "" + hrs + ":" + min)) {
                hrs++;
                if (hrs > 24) hrs = 0;
                changed = true;
            }
            // The candidate end in the loop is built unpadded, e.g. "12:5"; timeToString pads it
            // here.
            mEditTextTillTime.setText(timeToString(hrs, min));

            if (isFromTimeSelected) {
                if (changed) {
                    isFromTimeSelected = false;
                    showTimePicker(hrs, min);
                }
            }
        }
    };

    /**
     * After a new end time, the start is stepped back one minute at a time, borrowing from the
     * hour when its minutes reach zero, until it lies before the end. A start of 00:00 is first
     * treated as 24:00 so it can be moved back.
     */
    TimePickerDialog.OnTimeSetListener tillTime = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

            // An end of midnight is taken as the end of the day.
            if (hourOfDay == 0 && minute == 0) hourOfDay = 24;
            mEditTextTillTime.setText(timeToString(hourOfDay, minute));

            String[] splitString = ("" + mEditTextFromTime.getText()).split(":");
            int hrs = Integer.parseInt(splitString[0]);
            int min = Integer.parseInt(splitString[1]);

            while (!MyUtil.isTimeBefore(hrs + ":" + min, "" + mEditTextTillTime.getText())) {
                if (hrs == 0 && min == 0) hrs = 24;
                if (min == 0) {
                    min = 59;
                    hrs--;
                }
                min--;
            }

            mEditTextFromTime.setText(timeToString(hrs, min));
        }
    };

    /**
     * Builds the schedule string in toggle order, e.g. with seven toggles where only the first and
     * third are on it returns "1010000".
     */
    public String getWeeklyConfiguration() {
        String allDays = "";
        for (int i = 0; i < mToggleButtonGroup.getChildCount(); i++) {
            allDays += ((ToggleButton) mToggleButtonGroup.getChildAt(i)).isChecked() ? "1" : "0";
        }
        return allDays;
    }

    /**
     * The parameter shadows the field; whatever entry is passed gets the widget values and is
     * always marked activated.
     */
    public void setValuesToLockedLocation(LockedLocation mLockedLocation) {
        mLockedLocation.setName("" + mEditTextName.getText());
        mLockedLocation.setFromTime(MyUtil.timeStringToDate("" + mEditTextFromTime.getText()));
        mLockedLocation.setTillTime(MyUtil.timeStringToDate("" + mEditTextTillTime.getText()));
        mLockedLocation.setSchedule(getWeeklyConfiguration());
        mLockedLocation.setActivated(true);
    }

    /**
     * Pads each part to two digits, e.g. (7, 5) gives "07:05" and (24, 0) gives "24:00".
     */
    private String timeToString(int hours, int minutes) {
        return "" + (String.valueOf(hours).length() == 1 ? "0" + String.valueOf(hours) : String.valueOf(hours)) + ":" + (String.valueOf(minutes).length() == 1 ? "0" + String.valueOf(minutes) : String.valueOf(minutes));
    }

    /**
     * Fills the start with the current time and the end with the same minutes one hour later, e.g.
     * at 14:30 it shows 14:30 to 15:30.
     */
    public void setTodaysDate() {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        if (hour + 1 <= 24) {
            hour++;
        } else {
            hour = 1;
        }
        mEditTextFromTime.setText(timeToString(mHour, mMinute));
        mEditTextTillTime.setText(timeToString(hour, min));
    }

    /**
     * Passes the stored coordinates so the picker can start at the current location; request code
     * 1 is matched in onActivityResult.
     */
    private void startLocationPicker() {
        // get locationBean if available
        LocationBean lb = mLockedLocation.getmLocation(getActivity());
        Intent myIntent = new Intent(getActivity(), LocationPickerActivity.class);
        if (lb != null) {
            myIntent.putExtra("LAT", lb.getmLatitude());
            myIntent.putExtra("LNG", lb.getmLongitude());
        }

        startActivityForResult(myIntent, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Copies the widgets into the entry so the setValues call in onResume restores the edited
        // values instead of the old ones.
        setValuesToLockedLocation(mLockedLocation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the location picker is handled; any other result leaves
        // the entry unchanged.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String address = data.getStringExtra("ADDRESS");
                double latitude = data.getDoubleExtra("LNG", 0.0);
                double longitude = data.getDoubleExtra("LAT", 0.0);
                // The float radius is truncated, e.g. 2.9 becomes 2.
                int radius = (int) data.getFloatExtra("RADIUS", 0);
                Log.debug("RESULT " + address + " " + latitude + " " + longitude + " " + radius, getClass().getName());
                // check if a bean for the loc id exists
                LocationBean lb = mLockedLocation.getmLocation(getActivity());
                // An existing bean is updated in place so its id is kept; otherwise a new one is
                // created.
                if (lb == null) {
                    lb = new LocationBean(address, latitude, longitude, Math.round(radius));
                } else {
                    lb.setmAddress(address);
                    lb.setmLatitude(longitude);
                    lb.setmLongitude(latitude);
                    lb.setmRadius(radius);
                }

                // update the bean into database
                LocationBean.updateLocationIntoDB(getActivity(), lb);
                Log.debug("RESULT ID " + lb.getmId(), getClass().getName());
                // After the database update the entry refers to the location by the bean's id.
                mLockedLocation.setmLocationId(lb.getmId());
                // set text on textview
                mTextViewAdress.setText(address);

            }
        }
    }
}
