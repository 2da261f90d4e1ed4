/*
 * Checks runtime permissions and, when some are missing, explains why they are needed before
 * asking for them and then opening another activity. A caller passes extras that name the
 * permissions, a text reference that picks the wording, and the class to open afterwards. onCreate
 * either goes straight to startTheNextActivity or shows missingPermissionDialog, whose OK button
 * calls startPermissionCheck. onRequestPermissionsResult then opens the next activity and may send
 * the user to PermissionSystemConfigActivity. Two static fields, shared by every instance, hold
 * the requested permissions and an in-progress flag, so a second launch during a request just
 * finishes.
 */
package de.melteza.mobilesecurity.intents;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.filter.LocationPickerActivity;
import de.melteza.mobilesecurity.receiver.PermissionSystemConfigActivity;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelperActivity extends Activity
{

    /**
     * Used only as the result code set by every exit path of startTheNextActivity, not as a
     * request code.
     */
    public static final int PERMISSION_REQ_CODE = 23;
    /**
     * Intent extra keys: EXTRA_CLASS is read by startTheNextActivity, EXTRA_PERMISSIONS by
     * onCreate as a String array, and EXTRA_STRING_REF by missingPermissionDialog to choose the
     * wording in getTextForDialog.
     */
    public static final String EXTRA_CLASS = "class";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_STRING_REF = "reference";
    public static final String[] APP_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.GET_ACCOUNTS};

    public static final  String[] GROUP_PERMISSIONS = {
            Manifest.permission_group.CONTACTS,
            Manifest.permission_group.CAMERA,
            Manifest.permission_group.LOCATION,
            Manifest.permission_group.PHONE,
            Manifest.permission_group.STORAGE
    };
    /**
     * Passed to requestPermissions; onRequestPermissionsResult handles only results with this code
     * and hands any other code to the superclass.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Static, so these outlive one instance: the list taken from the launching intent is reused by
     * the dialog's OK button, and the flag lets onCreate finish a duplicate launch while a request
     * is pending.
     */
    private static String[] currentlyMissingPermissions;
    private static boolean isCurrentlyAskingForPermissions;

    //Returns the given permissions that are not granted (only checked on Android M and later)
    public static List<String> checkForMissingPermissions(Context context, final List<String> permissions){
        List<String> missingPermissions = new ArrayList<String>();
        // Below Android M, or with a null context, the list stays empty because those permissions
        // are granted at install time there.
        if(context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if(!isPermissionsGranted(context, permission)) {
                    missingPermissions.add(permission);
                }
            }
        }
        return missingPermissions;
    }


    public static boolean isPermissionsGranted(Context context, final String permission)  {
        // Before M there are no runtime permissions, so every permission counts as granted; from M
        // on, a null context or a null or empty name gives false.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        if(context != null && permission != null && !permission.isEmpty()) {
            return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return false; //maybe permission is null
    }

    /**
     * True only if every entry is granted; an empty array gives true, and on M and later a single
     * null entry makes the result false.
     */
    public static boolean isPermissionsGranted(Context context, final String[] permissions)  {
        boolean isGranted = true;
        for(String permission : permissions){
            isGranted &= isPermissionsGranted(context,permission);
        }
        return  isGranted;
    }


    /*
        Creating a description of the missing permissions for the dialog, depending on the class it was started for
     */
    private static String getTextForDialog(Context context, String className, String[] missingPermissions){
        // Counts entries that are still not granted; once the count equals the array length, every
        // entry has been handled and the trailing separator is cut.
        int countAppPermissionForActivity = 0;
        String finalString = "";
        for (String missingPermission : missingPermissions) {
            if (!PermissionsHelperActivity.isPermissionsGranted(context, missingPermission)) {
                countAppPermissionForActivity++;
                // The branches below are tested in order and the first match wins: phone state,
                // READ_CONTACTS for the privacy list, then every non-storage case (location by
                // calling class, other contacts, call, camera, accounts), and storage last. add()
                // returns "" when finalString already holds a text, so permissions that share one
                // text show it once.
                String tmpString="";
                //creates the string by the permissions
                if(missingPermission.contains(Manifest.permission.READ_PHONE_STATE)){
                    tmpString = add(finalString, context.getString(R.string.permission_string_1_phone_state)+"\n\n");
                }else if(missingPermission.contains(Manifest.permission.READ_CONTACTS) && className.contains("class de.melteza.mobilesecurity.privacy.PrivacyListActivity")){
                    tmpString = add(finalString, context.getString(R.string.permission_string_4a_read_write_contacts)+"\n\n");
                }else if(!missingPermission.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && !missingPermission.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    // Location wording depends on className, which is compared with strings of the
                    // form "class <full name>", the shape Class.toString() produces; the panic
                    // action wizard and the generic case share one text, and
                    // LocationPickerActivity gets its own.
                    if ((missingPermission.contains(Manifest.permission.ACCESS_FINE_LOCATION) || missingPermission.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) && className.contains("class de.melteza.mobilesecurity.activities.panicbutton.PanicActionWizardOne")) {
                        tmpString = add(finalString, context.getString(R.string.permission_string_2_location_pa)+"\n\n");
                    } else if((missingPermission.contains(Manifest.permission.ACCESS_FINE_LOCATION) || missingPermission.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) && className.contains(LocationPickerActivity.class.toString())){
                        tmpString = add(finalString, context.getString(R.string.permission_string_3a_location_cf)+"\n\n");
                    }else if(missingPermission.contains(Manifest.permission.ACCESS_FINE_LOCATION) || missingPermission.contains(Manifest.permission.ACCESS_COARSE_LOCATION)){
                        tmpString = add(finalString, context.getString(R.string.permission_string_2_location_pa)+"\n\n");
                    }else if((missingPermission.contains(Manifest.permission.READ_CONTACTS)||missingPermission.contains(Manifest.permission.WRITE_CONTACTS)) && !className.contains("class de.melteza.mobilesecurity.privacy.PrivacyListActivity")){
                        tmpString = add(finalString, context.getString(R.string.permission_string_4_read_write_contacts)+"\n\n");
                    }else if(missingPermission.contains(Manifest.permission.CALL_PHONE)){
                        tmpString = add(finalString, context.getString(R.string.permission_string_5_call)+"\n\n");
                    }else if(missingPermission.contains(Manifest.permission.CAMERA)){
                        tmpString = add(finalString, context.getString(R.string.permission_string_10_cam)+"\n\n");
                    }else if(missingPermission.contains(Manifest.permission.GET_ACCOUNTS)){
                        tmpString = add(finalString, context.getString(R.string.permission_string_11_get_email)+"\n\n");
                    }
                }else {
                    // Reached for READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE, which share
                    // one text.
                    tmpString = add(finalString, context.getString(R.string.permission_string_7_read_write_storage)+"\n\n");
                }
                // add() is applied again here, so a text already present is not appended a second
                // time.
                if(!tmpString.equals("")){
                    finalString +=add(finalString, tmpString);
                }
                // Example: {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION} from an unrelated class.
                // The first entry appends the location text plus "\n\n", and the second yields ""
                // because that text is already there. The count then reaches 2, which equals the
                // length, so the last two characters, the line breaks, are removed. If any entry
                // was already granted, the count never reaches the length and the breaks stay.
                if (countAppPermissionForActivity == missingPermissions.length && missingPermissions.length >= 1) {
                    if(finalString.length() > 3) { //strip the trailing line breaks
                        finalString = finalString.substring(0, finalString.length() - 2);
                    }
                }
            }
        }
        return finalString;
    }
    /**
     * Returns add unless find already contains it, in which case it returns an empty string.
     */
    private static String add(String find, String add){
        return find.contains(add) ? "" : add;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While a request started by another instance is still pending, this instance finishes at
        // once instead of asking again.
        if(!isCurrentlyAskingForPermissions) {
            currentlyMissingPermissions = null;
            if (getIntent() != null && getIntent().getExtras() != null) {
                currentlyMissingPermissions = getIntent().getExtras().getStringArray(EXTRA_PERMISSIONS);
                // A missing or empty permission list leaves nothing to explain, so the next
                // activity opens right away.
                if (currentlyMissingPermissions == null || currentlyMissingPermissions.length <= 0) {
                    startTheNextActivity();
                }else {
                    missingPermissionDialog(this); //if permissions are needed to create this activity create a dialog first and then open the permission dialog
                }
            } else {
                // Without extras the stored list is null, so startPermissionCheck falls back to
                // every permission MyUtil reports as missing.
                startPermissionCheck(currentlyMissingPermissions);
            }
        } else {
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the shared flag when this instance leaves the foreground, so onCreate does not
        // block a later launch.
        isCurrentlyAskingForPermissions = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // The next activity is started and this one finished before the results are read;
                // the loop below only logs grants and may open the settings screen.
                isCurrentlyAskingForPermissions = false;
                startTheNextActivity();
                for(int i=0; i<permissions.length;i++){
                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                        Log.debug("Permission Granted: "+permissions[i], this.getClass().getName());
                    }else if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                        //check if user had clicked on never ask more. If yes redirect to SystemConfigActivity
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[i])){
                            // On M and later, a denial with no rationale to show is what Android
                            // reports after the user chose not to be asked again, so the settings
                            // screen is opened; return stops at the first such permission.
                            startActivity(new Intent(getApplicationContext(), PermissionSystemConfigActivity.class));
                            return;
                        }
                    }
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private void startPermissionCheck(String[] missingPermissions){
        // Only does anything on Android M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A null list, as when onCreate found no extras, is replaced by every permission
            // MyUtil reports as missing.
            if(missingPermissions == null)
                missingPermissions = MyUtil.getAllMissingPermissions(this);
            if (missingPermissions != null && missingPermissions.length > 0) {
                // Set before requesting, so onCreate of any other instance finishes while this
                // request is open.
                isCurrentlyAskingForPermissions = true;
                ActivityCompat.requestPermissions(this,missingPermissions,
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }else{
                // With nothing to request, the flow continues as if every permission had been
                // granted.
                startTheNextActivity();
            }
        }
    }

    //start the activity named in the intent extras, then finish
    private void startTheNextActivity(){
        // Every path ends with setResult(PERMISSION_REQ_CODE) and finish(), so the caller gets the
        // same result whether or not the next activity could be found.
        if(getIntent() != null && getIntent().getExtras() != null) {
            String nextActivity = getIntent().getExtras().getString(EXTRA_CLASS);
            if (nextActivity != null) {
                try {
                    // The extra may hold a Class.toString() value such as "class a.b.C"; the
                    // prefix is removed so Class.forName gets the bare name.
                    nextActivity = nextActivity.replace("class ", "");
                    Class<?> activityObj = Class.forName(nextActivity);
                    startActivity(new Intent(getApplicationContext(), activityObj));
                    setResult(PERMISSION_REQ_CODE, new Intent());
                    finish();
                } catch (ClassNotFoundException e) {
                    setResult(PERMISSION_REQ_CODE, new Intent());
                    finish();
                }
            } else {
                setResult(PERMISSION_REQ_CODE, new Intent());
                finish();
            }
        } else {
            setResult(PERMISSION_REQ_CODE, new Intent());
            finish();
        }
    }

    public void missingPermissionDialog(final Context context){
        // Defaults to an empty string so getTextForDialog never compares against null; an empty
        // reference selects the generic wordings.
        String reference ="";
        if(getIntent() != null && getIntent().getExtras() != null){
            reference = getIntent().getExtras().getString(EXTRA_STRING_REF);
            if(reference == null){
                reference = "";
            }
        }
        String textPermission =  getTextForDialog(context, reference, currentlyMissingPermissions);

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.missing_permission_dialog_header));
        dialog.setMessage(MyUtil.getStringAppNameReplaced(this, getString(R.string.permission_string_9_content))+"\n\n"+textPermission);
        // Back presses and outside taps don't close it, so the user goes on through OK.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the shared flag whenever the dialog closes, however it closes.
                isCurrentlyAskingForPermissions = false;
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Requests the permissions taken from the intent before dismissing; the dismiss
                // then fires the listener above.
                startPermissionCheck(currentlyMissingPermissions);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
