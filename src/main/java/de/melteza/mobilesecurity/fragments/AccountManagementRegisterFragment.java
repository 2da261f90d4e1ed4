/*
 * Collects a user's name, email, optional merchant number, a registration number and consent
 * checkboxes, validates them and sends a registration request through TaskRegister, whose outcome
 * comes back through onServerStatus. createGui builds the form and adapts it to the OEM variants
 * reported by the preferences. It also installs a watcher that formats the registration number
 * into dash-separated blocks as it is typed. OCL_register, fired by the register button, runs
 * validateAndSave, then either reports a local status straight to onServerStatus or starts the
 * task with this fragment as listener. onCreate must run first, since createGui and OCL_register
 * read the activity, context and preferences fields it sets and the wizard flag it derives from
 * the arguments.
 */
package de.melteza.mobilesecurity.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;

import de.melteza.mobile.crypto.Crypto;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.updateserver.TaskRegister;
import de.melteza.mobilesecurity.updateserver.dialog.ServerDialog;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.OemOrange;
import de.melteza.mobilesecurity.util.Trial;
import de.melteza.mobilesecurity.util.TypeFaces;
import de.melteza.um.response.ServerStatusListener;

import java.util.Locale;

public class AccountManagementRegisterFragment extends Fragment implements ServerStatusListener {

    /**
     * Full length of a registration number: five blocks of five characters joined by four dashes,
     * 5*5+4 = 29, which is also the longest string isWellFormedRegNumber accepts.
     */
    private static final int REGISTRATION_NUMBER_LENGTH = 29;
    private static final String URL_SECURITYTRIGGERS = "http://landing.example/landing/";
    public static final String URL_GLOBALWISE = "http://shop.example/order/phone.php";
    private static final String FLAVOR_IRAN_TRIAL = "sttrial";
    private static final String FLAVOR_IRAN_3M = "st3m";
    private static final String FLAVOR_IRAN_12M = "st12m";
    FragmentActivity activity;
    Context context;
    /**
     * Length of the registration text seen in the previous afterTextChanged call, before any
     * rewrite; comparing against it lets the watcher add a dash only when the text grew.
     */
    private int lastEdtRegNumberLen = 0;
    /**
     * True when the screen was opened with STARTED_FROM_WIZARD set; it hides the up button, keeps
     * the registration number field visible and makes a successful registration finish the
     * activity with RESULT_OK instead of relaunching the app.
     */
    private boolean mStartedFromWizard = false;
    private CheckBox malwareExplainationAccepted = null;
    private CheckBox malwareExplainationAcceptedThirdParty = null;
    private MobileSecurityPreferences mobileSecurityPreferences;

    @Override
    public void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        activity = getActivity();
        context = activity.getApplicationContext();
        mobileSecurityPreferences = new MobileSecurityPreferences( activity );

        // The wizard argument is read only inside this check, so on an activity without a support
        // action bar mStartedFromWizard stays false whatever the arguments say; the cast requires
        // the host to be an AppCompatActivity.
        if ( ( (AppCompatActivity) activity ).getSupportActionBar() != null )
        {
            Bundle args = getArguments();
            if ( args != null && args.containsKey( "STARTED_FROM_WIZARD" ) && args.getBoolean( "STARTED_FROM_WIZARD" ) )
            {
                mStartedFromWizard = true;
                ( (AppCompatActivity) activity ).getSupportActionBar().setDisplayHomeAsUpEnabled( false );
            }
            else
            {
                ( (AppCompatActivity) activity ).getSupportActionBar().setDisplayHomeAsUpEnabled( true );
            }
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return createGui( inflater, container, savedInstanceState );
    }

    public View createGui( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View v = inflater.inflate( R.layout.accman_register, container, false );

        String fontName = new BasePreferences( getActivity() ).getApplicationFont();
        Typeface font = TypeFaces.getTypeFace( getActivity().getApplicationContext(), fontName );
        MyUtil.setAppFont( v, font );

        TextView tvWizardTitle = (TextView) v.findViewById( R.id.accman_register_txt_subtitle );
        tvWizardTitle.setText( MyUtil.getStringAppNameReplaced( context, R.string.trial_registration_dlg_mess ) );
        // In this OEM variant the subtitle set just above is overwritten.
        if ( mobileSecurityPreferences.isOrangeOemVersion() )
        {
            tvWizardTitle.setText( R.string.orange_wizard_subtitle );
        }

        String msg = getResources().getString( R.string.accman_register_purchase_link_text );
        String link = getResources().getString( R.string.accman_register_purchase_proceed_link_text );

        malwareExplainationAccepted = (CheckBox) v.findViewById( R.id.accman_register_checkbox_agb );
        malwareExplainationAcceptedThirdParty = (CheckBox) v.findViewById( R.id.accman_register_checkbox_agb_thirdparty );

        // In the isOrangeOemVersion variant the link text is replaced and the second consent
        // checkbox is shown, reporting a tracking event each time it is ticked. msg is emptied, so
        // the spannable below holds only a leading space and the link.
        if ( mobileSecurityPreferences.isOrangeOemVersion() )
        {
            link = getString( R.string.orange_wizard_purchase_link );
            malwareExplainationAcceptedThirdParty.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged( final CompoundButton buttonView, final boolean isChecked )
                {
                    if ( isChecked )
                    {
                        Adjust.trackEvent( "eaeucv" );
                    }
                }
            } );
            malwareExplainationAcceptedThirdParty.setVisibility( View.VISIBLE );
            msg = "";
        }
        //spannable string for link
        final SpannableStringBuilder sb = new SpannableStringBuilder( msg + " " + link );
        // Colour, italic and underline cover only the link part, which starts after msg and the
        // separating space: with msg "Buy now" (7 chars) and link "Shop" (4), the spans run from
        // index 8 to 12; with msg emptied they run from 1 to 1 + link length.
        sb.setSpan( new ForegroundColorSpan( 0xFFFF0000 ), msg.length() + 1, msg.length() + 1 + link.length(), 0 );
        sb.setSpan( new StyleSpan( Typeface.ITALIC ), msg.length() + 1, msg.length() + 1 + link.length(), 0 );
        sb.setSpan( new UnderlineSpan(), msg.length() + 1, msg.length() + 1 + link.length(), 0 );

        TextView purchaseLinkText = (TextView) v.findViewById( R.id.accman_register_txt_link );

        // When isCompassOemVersion is true the purchase link is hidden and gets no click handler;
        // otherwise tapping it opens the address chosen by getLandingPageUrl.
        if ( !mobileSecurityPreferences.isCompassOemVersion() )
        {
            purchaseLinkText.setText( sb );
            purchaseLinkText.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( final View v )
                {
                    MyUtil.startAndroidBrowser( activity, getLandingPageUrl( activity ) );
                }
            } );
        }
        else
        {
            purchaseLinkText.setVisibility( View.GONE );
        }
        // Outside the wizard, an unregistered trial or the isOrangeOemVersion variant needs no
        // typed number: the field is hidden and filled with "." as a marker that OCL_register
        // recognises and replaces with the stored trial number.
        if ( !mStartedFromWizard && ( Trial.getI( context ).isUnregisteredTrial() || mobileSecurityPreferences.isOrangeOemVersion() ) )
        {
            EditText edtRegNumber = (EditText) v.findViewById( R.id.accman_register_field_regnum );

            edtRegNumber.setVisibility( View.GONE );
            edtRegNumber.setText( "." );

            final BasePreferences basePreferences = new BasePreferences( context );

            if ( mobileSecurityPreferences.isOrangeOemVersion() )
            {
                malwareExplainationAccepted.setText( R.string.orange_wizard_explaination );
            }

            // In the isHutchinsonOemVersion variant the mobile number field is shown prefilled,
            // and the placeholder oem_partner_company in the consent text is replaced by the
            // partner's display name.
            if ( basePreferences.isHutchinsonOemVersion() )
            {
                final EditText edtMobileField = (EditText) v.findViewById( R.id.accman_register_field_mobile );
                edtMobileField.setVisibility( View.VISIBLE );

                edtMobileField.setText( MyUtil.getNormalizedPhoneNumber( context ) );

                String txtOemCompany = basePreferences.getOemDisplayName();
                String txtContent = getString( R.string.accman_register_checkbox_agb_oempartner );
                txtContent = txtContent.replace( "oem_partner_company", txtOemCompany );
                malwareExplainationAccepted.setText( txtContent );

            }
        }

        Button btnRegister = (Button) v.findViewById( R.id.accman_register_bt_register );
        btnRegister.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( final View v )
            {
                OCL_register();
            }
        } );

        // Looked up again because the earlier reference exists only inside the branch above; the
        // watcher is attached in every case, even when the field is hidden.
        final EditText edtRegNumber = (EditText) v.findViewById( R.id.accman_register_field_regnum );

        edtRegNumber.addTextChangedListener( new TextWatcher()
        {
            @Override
            public void beforeTextChanged( final CharSequence charSequence, final int i, final int i1, final int i2 )
            {

            }

            @Override
            public void afterTextChanged( final Editable s )
            {
                int selstart = edtRegNumber.getSelectionStart();
                int newLen = s.length();
                // workedStr stays empty unless a rewrite is needed. The dash branch fires only
                // while typing at the end of growing text whose length is 5, 11, 17 or 23, that is
                // one short of a multiple of six and below 27. Typing the fifth character of
                // "ABCDE" turns it into "ABCDE-", and a text of length 23 becomes 24, leaving room
                // for the last five-character block up to 29.
                String workedStr = "";

                // insert a dash after each complete block of five characters while typing at the end
                if ( ( newLen + 1 ) % 6 == 0 && newLen < REGISTRATION_NUMBER_LENGTH - 2 && newLen > 1 &&
                        selstart == s.length() && newLen > lastEdtRegNumberLen )
                {
                    String regNumber = s.toString();

                    // The text is upper-cased only for this check, so lower-case input still gets
                    // its dash; if the blocks are malformed, such as a dash typed in the wrong
                    // place, no dash is added and the else branch is skipped too.
                    if ( isWellFormedRegNumber( regNumber.toUpperCase( Locale.getDefault() ) ) )

                    {
                        workedStr = s + "-";
                    }
                }
                else
                {
                    // Text longer than 29 characters, for example from a paste, is cut back to its
                    // first 29.
                    if ( newLen > REGISTRATION_NUMBER_LENGTH )
                    {
                        workedStr = s.subSequence( 0, REGISTRATION_NUMBER_LENGTH ).toString();
                    }
                    else
                    {
                        // A second dash right after one, as when the user types a dash the watcher
                        // already inserted, is dropped: "ABCDE--" becomes "ABCDE-".
                        if ( newLen >= 2 &&
                                ( selstart == s.length() && s.subSequence( s.length() - 2, s.length() ).toString().equals( "--" ) ) )
                        {
                            workedStr = s.subSequence( 0, s.length() - 1 ).toString();
                        }
                    }
                }
                if ( !"".equals( workedStr ) )
                {
                    // The listener is detached while the text is replaced, since setText would
                    // otherwise call afterTextChanged again on its own change; the cursor is then
                    // moved to the end of the new text.
                    edtRegNumber.removeTextChangedListener( this );
                    edtRegNumber.setText( workedStr );
                    edtRegNumber.setSelection( workedStr.length() );
                    edtRegNumber.addTextChangedListener( this );
                }
                // Stores the length before any rewrite: after "ABCDE" became "ABCDE-", deleting
                // the dash gives length 5 again, which is not greater than the stored 5, so no
                // dash is re-added.
                lastEdtRegNumberLen = newLen;
            }

            @Override
            public void onTextChanged( final CharSequence s, final int start, final int before, final int count )
            {

            }
        } );

        EditText merchantIdField = (EditText) v.findViewById( R.id.accman_register_field_merchant );
        // The merchant number field is shown in every variant; it is optional and checked by
        // isWellFormedMerchantId only when non-empty.
        merchantIdField.setVisibility( View.VISIBLE );

        if ( MyUtil.restrictButtonWidth( activity ) )
        {
            MyUtil.setButtonWidth( activity, R.id.accman_register_bt_register, R.dimen.maxButtonWidth );
        }

        return v;
    }

    /**
     * Accepts, as a whole-string match, up to four blocks of five digits or upper-case letters
     * each followed by a dash, then up to five more. The empty string and partial numbers such as
     * "ABCDE-FG" also match, and the longest match is 4*6+5 = 29 characters.
     */
    boolean isWellFormedRegNumber( String regNumber )
    {
        return regNumber.matches( "(?:(?:\\d|[A-Z]){5}\\-){0,4}(?:(?:\\d|[A-Z])){0,5}" );
    }

    /**
     * True only for exactly six or seven digits, such as "123456"; signs, spaces and other
     * characters fail.
     */
    boolean isWellFormedMerchantId( String merchantId )
    {
        return merchantId.matches( "^\\d{6,7}$" );
    }

    /**
     * Reads the form fields and returns the error message to show, or an empty string when all
     * checks pass. Each later check overwrites the earlier result, so only one message comes back,
     * and the priority is merchant number, then first name, then last name, then email. With an
     * empty first name and a bad email, the first-name message is returned; an empty merchant
     * number is allowed.
     */
    private String validateAndSave()
    {
        String forename = MyUtil.getStringFromField( activity, R.id.accman_register_field_forename );
        String surname = MyUtil.getStringFromField( activity, R.id.accman_register_field_surename );
        String email = MyUtil.getStringFromField( activity, R.id.accman_register_field_email ).trim();
        String merchantId = MyUtil.getStringFromField( activity, R.id.accman_register_field_merchant );

        String errorResult = "";
        if ( TextUtils.isEmpty( email ) )
            errorResult = getString( R.string.form_error_invalid_missing_email );
        else if ( !MyUtil.isEmailValid( email ) )
            errorResult = getString( R.string.form_error_invalid_missing_email );

        errorResult = TextUtils.isEmpty( surname ) ? getString( R.string.form_error_invalid_missing_lastname ) : errorResult;
        errorResult = TextUtils.isEmpty( forename ) ? getString( R.string.form_error_invalid_missing_firstname ) : errorResult;

        if ( !TextUtils.isEmpty( merchantId ) && !isWellFormedMerchantId( merchantId ) )
        {
            errorResult = getString( R.string.form_error_invalid_merchant_number );
        }


        return errorResult;
    }

    public void OCL_register()
    {
        String regNumber = MyUtil.getStringFromField( activity, R.id.accman_register_field_regnum );
        String forename = MyUtil.getStringFromField( activity, R.id.accman_register_field_forename );
        String surname = MyUtil.getStringFromField( activity, R.id.accman_register_field_surename );
        String email = MyUtil.getStringFromField( activity, R.id.accman_register_field_email ).trim();
        String mobile = MyUtil.getStringFromField( activity, R.id.accman_register_field_mobile );
        String merchantId = MyUtil.getStringFromField( activity, R.id.accman_register_field_merchant );

        // Consent bits: 0x08 is always set and 0x04 is added when the first checkbox is ticked,
        // giving 8 or 12; in the isOrangeOemVersion variant a ticked third-party box adds 0x80, so
        // both ticked gives 140, sent as the decimal string "140".
        int flag = 0x00;
        flag |= malwareExplainationAccepted.isChecked() ? 0x08 + 0x04 : 0x08;
        if ( mobileSecurityPreferences.isOrangeOemVersion() && malwareExplainationAcceptedThirdParty.isChecked() )
        {
            flag += 0x80;
        }

        String errorResult = validateAndSave();
        if ( !TextUtils.isEmpty( errorResult ) )
        {
            Toast.makeText( getActivity(), errorResult, Toast.LENGTH_LONG ).show();
            return;
        }

        // These checks repeat parts of validateAndSave and add the registration number; since a
        // hidden field holds ".", only an empty visible field lands here, and status -4 ends in
        // the generic error dialog.
        if ( regNumber.trim().equals( "" ) ||
                forename.trim().equals( "" ) ||
                surname.trim().equals( "" ) ||
                email.trim().equals( "" ) || !Patterns.EMAIL_ADDRESS.matcher( email ).matches() )
        {
            onServerStatus( -4, null ); //no real server communication so onServerStatus called manually
        }
        else
        {
            // a hidden field holds "." as placeholder; the stored trial number is used then
            if ( regNumber.length() != REGISTRATION_NUMBER_LENGTH && !regNumber.trim().equals( "." ) )
            {
                // A typed number of any length other than 29 is reported as status 5708 without
                // contacting the server; only the "." marker bypasses this.
                onServerStatus( 5708, null );
            }
            else
            {
                String libOptions = "";

                // For an unregistered trial using the marker, the number becomes the decrypted
                // stored trial number and libOptions becomes "G=" plus the trial generation, ";C="
                // and the device id, so generation 2 gives a string starting "G=2;C=".
                if ( Trial.getI( context ).isUnregisteredTrial() && ( regNumber.trim().equals( "" ) || regNumber.trim().equals( "." ) ) )
                {
                    Trial trial = Trial.getI( context );
                    regNumber = Crypto.decodeAndDecrypt( trial.getRegNoEnc() );
                    libOptions = "G=" + Integer.valueOf( trial.getGeneration() ).toString() + ";C=" + trial.getDeviceId( context, true );
                }

                // The isOrangeOemVersion variant uses the stored trial number and options whatever
                // the field holds, sends the decrypted stored username and password, and passes
                // nine arguments without the merchant number.
                if ( mobileSecurityPreferences.isOrangeOemVersion() )
                {
                    Trial trial = Trial.getI( context );
                    regNumber = Crypto.decodeAndDecrypt( trial.getRegNoEnc() );
                    libOptions = "G=" + Integer.valueOf( trial.getGeneration() ).toString() + ";C=" + trial.getDeviceId( context, true );
                    new TaskRegister( getActivity(), this ).execute( regNumber, forename, surname, email, "" + flag, libOptions, mobileSecurityPreferences.getDecryptedUsername(), mobileSecurityPreferences.getDecryptedPassword(), MyUtil.normalizePhoneNumber( mobile, false ) );
                }
                else
                {
                    // Every other case sends empty credentials and appends the merchant number as
                    // a tenth argument; the reply reaches onServerStatus because this fragment is
                    // passed as listener.
                    TaskRegister task = new TaskRegister( activity, this );
                    task.execute( regNumber, forename, surname, email, "" + flag, libOptions, "", "", MyUtil.normalizePhoneNumber( mobile, false ), merchantId );
                }

            }
        }
    }

    //ServerStatusListener

    @Override
    public void onServerStatus( int status, Object object )
    {
        // Status 0 counts as success, 99999 shows the already-registered dialog that finishes the
        // activity, and every other value, including the local -4 and 5708 from OCL_register, goes
        // to the generic error dialog.
        switch ( status )
        {
            case 0:
                // Outside the wizard, success relaunches the app's own launch intent with the
                // AUTO_START_UPDATE extra; the two flags are separate bits, so adding them equals
                // OR-ing them.
                if ( !mStartedFromWizard )
                {
                    Intent intent = activity.
                            getPackageManager().
                            getLaunchIntentForPackage( activity.getApplication().getApplicationInfo().packageName );

                    // this flags makes sure to open a new task if the MainActivity is not already running
                    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    intent.putExtra( "AUTO_START_UPDATE", true );
                    startActivity( intent );
                }
                else
                {
                    // From the wizard, success returns RESULT_OK with an empty intent to the
                    // caller and closes the host activity.
                    Intent intent = new Intent();
                    getActivity().setResult( Activity.RESULT_OK, intent );
                    getActivity().finish();
                }

                break;
            case 99999:
                ServerDialog.showOkWithFinishDialog( activity, R.string.dialog_err_product_already_registered );
                break;
            default:
                ServerDialog.showErrorDialog( activity, this, status );
                break;
        }
    }

    /**
     * Static so it works without a fragment instance; the default address comes from a string
     * resource, and the isOrangeOemVersion check wins over isGlobalWiseVersion when both are true.
     */
    public static String getLandingPageUrl( Context context )
    {
        String retval = context.getString( R.string.my_gdata_url );
        MobileSecurityPreferences mspref = new MobileSecurityPreferences( context );
        if ( mspref.isOrangeOemVersion() )
        {
            retval = OemOrange.GetBuyUrl( context, false );
        }
        else if ( mspref.isGlobalWiseVersion() )
        {
            retval = URL_GLOBALWISE;
        }
        return retval;
    }

}
