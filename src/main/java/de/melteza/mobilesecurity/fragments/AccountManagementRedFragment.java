/*
 * Collects postal and contact details to place an order for the data passed in under "RED".
 * newInstance stores a RequestExtensionData in the arguments, and onCreate reads it back and at
 * once shows a dialog with its query text. onCreateView prefills the form from the same data. The
 * Buy button checks the required fields and hands them to TaskBuy, along with the stored
 * credentials and the data's success value. TaskBuy reports back through onServerStatus, which
 * shows every status, including the local validation failure, through ServerDialog's error dialog.
 */
package de.melteza.mobilesecurity.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.Main;
import de.melteza.mobilesecurity.updateserver.TaskBuy;
import de.melteza.mobilesecurity.updateserver.dialog.ServerDialog;
import de.melteza.mobilesecurity.updateserver.util.RequestExtensionData;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.um.response.ServerStatusListener;

public class AccountManagementRedFragment extends Fragment  implements ServerStatusListener {

    /**
     * Tag under which the query dialog is added to the activity's fragment manager.
     */
    private static final String DIALOG_TAG = "DIALOG_TAG";
    /**
     * Stays null when the arguments lack RED. The dialog then shows an empty message and the form
     * is not prefilled.
     */
    private RequestExtensionData red;

    /**
     * The way to create this fragment with its data, since onCreate, onCreateView and OCL_buy all
     * read the RED argument.
     */
    public static AccountManagementRedFragment newInstance(RequestExtensionData requestExtensionData) {
        AccountManagementRedFragment redFragment = new AccountManagementRedFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("RED", requestExtensionData);
        redFragment.setArguments(arguments);
        return redFragment;
    }

    @Override
    public void onServerStatus(int status, Object param) {
        // Passes every status to ServerDialog, so this fragment has no success handling of its
        // own.
        ServerDialog.showErrorDialog(getActivity(), this, status);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enable Up navigation
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getArguments() != null && getArguments().containsKey("RED")) {
            red = getArguments().getParcelable("RED");
        }
        /**
         * Dialog showing the query
         */
        // on cancel -> finish activity unless hosted in Main
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling keeps the user in Main when the fragment is hosted there. In a
                // standalone activity, the whole screen closes.
                if (!(getActivity() instanceof Main)) {
                    getActivity().finish();
                }
            }
        };
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        // on "ok"-button click
        DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogFragment fragment = (DialogFragment) null;
                if (fragment != null)
                    fragment.dismiss();
            }
        };

        // The dialog is shown from onCreate, so it appears each time the fragment is created,
        // including after recreation.
        final GDDialogFragment.Builder builder = new GDDialogFragment.Builder(getActivity());
        builder.setTitle(MyUtil.getStringAppNameReplaced(getActivity(), R.string.dialog_title))
                .setMessage(red != null ? red.getQuery() : "")
                .setNeutralButton(R.string.dialog_ok, okClickListener)
                .setOnCancelListener(onCancelListener);
        DialogFragment fragment = builder.create();
        // A cancelable dialog lets back or an outside tap trigger onCancelListener above.
        fragment.setCancelable(true);
        fragment.show(fm, DIALOG_TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only builds and fills the form here; the query dialog was already shown in onCreate.
        View rootview = inflater.inflate(R.layout.accman_red, container, false);
        /**
         * Add Onclicklistener
         */
        Button btBuy = (Button) rootview.findViewById(R.id.accman_red_bt_buy);
        btBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OCL_buy();
            }
        });
        /**
         * Prepare Country-spinner
         */
        Spinner spCountry = (Spinner) rootview.findViewById(R.id.accman_red_sp_country);
        // get array from strings
        ArrayAdapter<CharSequence> countryAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.country, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spCountry.setAdapter(countryAdapter);
        /**
         * Prefill EditTexts
         */
        if (red != null) {
            ((TextView) rootview.findViewById(R.id.accman_red_txt_order)).setText(red.getMessage().trim());
            ((EditText) rootview.findViewById(R.id.accman_red_field_firstname)).setText(red.getFirstName().trim());
            ((EditText) rootview.findViewById(R.id.accman_red_field_surname)).setText(red.getSurname().trim());
            ((EditText) rootview.findViewById(R.id.accman_red_field_street)).setText(red.getStreet().trim());
            ((EditText) rootview.findViewById(R.id.accman_red_field_plz)).setText(red.getPlz().trim());
            ((EditText) rootview.findViewById(R.id.accman_red_field_city)).setText(red.getCity().trim());
            ((EditText) rootview.findViewById(R.id.accman_red_field_mail)).setText(red.getMail().trim());
            ((EditText) rootview.findViewById(R.id.accman_red_field_phone)).setText(red.getPhone().trim());
        }

        // Button and layout widths are capped only when MyUtil reports that this device needs it.
        if (MyUtil.restrictButtonWidth(getActivity())) {
            MyUtil.setButtonWidth(rootview,  R.id.accman_red_bt_buy, R.dimen.maxButtonWidth);
        }

        if (MyUtil.restrictDialogLayoutWidth(getActivity())) {
            MyUtil.setDialogLayoutWidth(rootview, R.id.accman_red_layout, R.dimen.maxDialogLayoutWidth);
        }

        return rootview;
    }

    /*
     * =======
     * Methods
     * =======
     */
    /**
     * Click on 'Buy'-Button
     */
    public void OCL_buy() {
        // get content of EditTexts
        String firstname = ((EditText) getView().findViewById(R.id.accman_red_field_firstname)).getText().toString();
        // Fields are read from the current view, so this must run while the view exists.
        String surname = ((EditText) getView().findViewById(R.id.accman_red_field_surname)).getText().toString();
        String street = ((EditText) getView().findViewById(R.id.accman_red_field_street)).getText().toString();
        String plz = ((EditText) getView().findViewById(R.id.accman_red_field_plz)).getText().toString();
        String city = ((EditText) getView().findViewById(R.id.accman_red_field_city)).getText().toString();
        String mail = ((EditText) getView().findViewById(R.id.accman_red_field_mail)).getText().toString();
        String phone = ((EditText) getView().findViewById(R.id.accman_red_field_phone)).getText().toString();
        // Uses the spinner position as an index into the same country array that fills the
        // spinner. For example, position 0 gives the first entry of R.array.country.
        String country = getResources().getStringArray(R.array.country)[((Spinner) getView().findViewById(R.id.accman_red_sp_country)).getSelectedItemPosition()];

        // check for empty values
        if (!firstname.trim().equals("") && !surname.trim().equals("") && !street.trim().equals("") && !plz.trim().equals("")
                && !city.trim().equals("") && !mail.trim().equals("")) {

            // Reached only when first name, surname, street, postal code, city and mail each hold
            // a non-space character. Phone may be empty, and the values sent keep their original
            // whitespace.
            BasePreferences preferences = new BasePreferences(getActivity());
            // The trailing comments number each argument's position in the execute call. red must
            // be non-null here, because its success value goes in position 10.
            String USERNAME = preferences.getDecryptedUsername();
            String PASSWORD = preferences.getDecryptedPassword();

            (new TaskBuy(getActivity(), getActivity().getApplicationContext(), this)).execute(
                    USERNAME,           // 0
                    PASSWORD,           // 1
                    firstname,          // 2
                    surname,            // 3
                    street,             // 4
                    plz,                // 5
                    city,               // 6
                    country,            // 7
                    mail,               // 8
                    phone,              // 9
                    red.getSuccess(),   // 10
                    "",                 // 11
                    "");                // 12
        } else {
            // not all required fields filled
            onServerStatus(-4, null);
        }
    }
}
