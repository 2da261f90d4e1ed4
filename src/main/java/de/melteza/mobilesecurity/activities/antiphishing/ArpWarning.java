/*
 * Shows one of two dialogs for a Wi-Fi network identified by the SSID and BSSID from the intent
 * extras: a warning about a detected attack, or a question whether to trust a network. In the
 * warning, the positive button disconnects from Wi-Fi. The negative button is usable only after
 * the exception checkbox is ticked, and it records an ARP or BSSID exception. In the question, yes
 * adds the network to the queried and trusted lists in preferences, and no adds it to the queried
 * list only. Each button logs through WatcherService.logArpLine and then finishes the activity.
 */
package de.melteza.mobilesecurity.activities.antiphishing;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.GdActivity;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

/**
 * Activity warning user for ARP attack and asking user to confirm new network
 */
public class ArpWarning extends GdActivity
{
   public static final String EXTRA_NEW_NETWORK = "NEW_NETWORK";
   public static final String EXTRA_SSID = "EXTRA_SSID";
   public static final String EXTRA_BSSID = "EXTRA_BSSID";
   public static final String EXTRA_BSSID_ANALYSIS = "EXTRA_BSSID_ANALYSIS";

   /**
    * Dialog ids passed to showDialog and dispatched in onCreateDialog.
    */
   private static final int ARP_ATTACK = 1;
   private static final int QUERY_NETWORK = 2;

   private boolean newNetwork = false;
   private String ssid = null;
   private String bssid = null;
   private boolean bssidAnalysis = false;

   /**
    * onCreateDialog sets this only for the attack dialog. onCreate reads it after showDialog to
    * wire up the checkbox.
    */
   private AlertDialog warningDialog = null;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

      setContentView(R.layout.activity_dialog);

      // Each extra is read only when present, so missing ones keep the defaults false and null.
      Bundle extras = getIntent().getExtras();
      if (extras != null)
      {
         if (extras.containsKey(EXTRA_NEW_NETWORK))
               newNetwork = extras.getBoolean(EXTRA_NEW_NETWORK);
         if (extras.containsKey(EXTRA_SSID))
               ssid = extras.getString(EXTRA_SSID);
         if (extras.containsKey(EXTRA_BSSID))
               bssid = extras.getString(EXTRA_BSSID);
         if (extras.containsKey(EXTRA_BSSID_ANALYSIS))
               bssidAnalysis = extras.getBoolean(EXTRA_BSSID_ANALYSIS);
      }

      // EXTRA_NEW_NETWORK alone chooses the dialog; without it the attack warning is shown.
      if (newNetwork)
      {
         showDialog(QUERY_NETWORK);
      } else
      {
         showDialog(ARP_ATTACK);
      }

      // showDialog has already run onCreateDialog by this point. warningDialog is non-null only
      // after the attack dialog, because onCreateDialog resets it to null and only the attack
      // branch assigns it.
      if(warningDialog != null){
         final Button continueButton = warningDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
         // disable button and add checkbox check listener
         continueButton.setEnabled(false);
         CheckBox checkBox_exception = (CheckBox)warningDialog.findViewById(R.id.arp_exception_checkbox);
         checkBox_exception.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                  @Override
                  public void onCheckedChanged(CompoundButton checkBox_exception, boolean isChecked)
                  {
                     // enable continue button if checked
                     continueButton.setEnabled(isChecked);
                  }
               });
      }
   }

   /**
    * Each entry is stored in one string and followed by a backslash. A backslash is put in front
    * of the stored list and the candidate is wrapped in backslashes, so only whole entries match.
    * With home$a1\ stored, home$a1 is found, but me$a1 is not, because \me$a1\ does not occur in
    * \home$a1\. A new entry is appended with its own closing backslash, so an empty list becomes
    * just that entry.
    */
   private void addToQueriedNetworks(final MobileSecurityPreferences settings, final String network)
   {
      String message;

      message = "Add to queried networks: " + network;

      WatcherService.logArpLine(this, message);

      if (!("\\"+settings.getQueriedNetworks()).contains("\\"+network+"\\"))
      {
         settings.setQueriedNetworks(settings.getQueriedNetworks() + network + "\\");
      }

      message = "Queried networks: " + settings.getQueriedNetworks();
      WatcherService.logArpLine(this, message);
   }

   /**
    * Uses the same backslash-delimited membership test and append as addToQueriedNetworks, on the
    * trusted list.
    */
   private void addToTrustedNetworks(final MobileSecurityPreferences settings, final String network)
   {
      String message = "Add to trusted networks: " + network;

      WatcherService.logArpLine(this, message);

      if (!("\\"+settings.getTrustedNetworks()).contains("\\"+network+"\\"))
      {
         settings.setTrustedNetworks(settings.getTrustedNetworks() + network + "\\");
      }
      message = "Trusted networks: " + settings.getTrustedNetworks();
      WatcherService.logArpLine(this, message);
   }

   @Override
   protected AlertDialog onCreateDialog(int id)
   {
      String message = "Dialog: ";

      if (id == QUERY_NETWORK)
         message += "query";
      else
         message += "attack";

      WatcherService.logArpLine(this, message);

      message = "Dialog: ";
      if (id == QUERY_NETWORK)
         message += "query";
      else
         message += "attack";

      WatcherService.logArpLine(this, message);

      // Networks are keyed as ssid$bssid. If an extra was missing, string concatenation puts the
      // text null into the key.
      final String network = ssid + "$" + bssid;
      warningDialog = null;
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      switch (id)
      {
         case ARP_ATTACK:
            final View arpView = LayoutInflater.from(this).inflate(R.layout.arp_warning, null);
            message = "Building dialog";
            WatcherService.logArpLine(this, message);
            message = "BSSID analysis: " + bssidAnalysis;
            WatcherService.logArpLine(this, message);
            message = "Network: " + network;
            WatcherService.logArpLine(this, message);
            // bssidAnalysis picks the message and the checkbox text. It also decides whether the
            // exception goes to the BSSID list or the ARP list.
            warningDialog = builder.setTitle(R.string.arp_warning_dialog_title).setView(arpView)
                  .setMessage(bssidAnalysis ? R.string.arp_warning_dialog_bssid_text : R.string.arp_warning_dialog_text)
                  .setPositiveButton(R.string.arp_warning_dialog_continue, new DialogInterface.OnClickListener()
                  {
                     public void onClick(DialogInterface dialog, int which)
                     {
                        WatcherService.logArpLine(ArpWarning.this, "Disconnect from WiFi");
                        MyUtil.disconnectFromWifi(ArpWarning.this, ssid, false);
                        finish();
                     }
                  }).setNegativeButton(R.string.arp_warning_dialog_accept, new DialogInterface.OnClickListener()
                  {
                     public void onClick(DialogInterface dialog, int which)
                     {
                        CheckBox cb = (CheckBox)arpView.findViewById(R.id.arp_exception_checkbox);
                        WatcherService.logArpLine(ArpWarning.this, "Add exception: " + cb.isChecked());
                        if (cb.isChecked())
                        {
                           if (bssidAnalysis)
                              WatcherService.addBssidException(ssid + "$" + bssid);
                           else
                              WatcherService.addArpException(ssid + "$" + bssid);
                        }
                        finish();
                     }
                  }).setCancelable(false).create();
            CheckBox checkbox = null;
            checkbox = (CheckBox) arpView.findViewById(R.id.arp_exception_checkbox);
            if (bssidAnalysis)
            {
               checkbox.setText(getApplicationContext().getString(R.string.arp_exception_bssid_text));
            } else
            {
               checkbox.setText(getApplicationContext().getString(R.string.arp_exception_text));
            }
            // The dialog closes neither on back press nor on outside touch, so the activity
            // finishes only through one of its two buttons.
            warningDialog.setCanceledOnTouchOutside(false);
            return warningDialog;

         case QUERY_NETWORK:
            message = getApplicationContext().getString(R.string.arp_network_dialog_text);
            message += "\n" + ssid + "  " + bssid;
            // Yes marks the network as queried and trusted. No marks it as queried only, which
            // keeps it off the trusted list.
            final AlertDialog queryDialog = builder.setTitle(R.string.arp_network_dialog_title).setMessage(message)
                  .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener()
                  {
                     public void onClick(DialogInterface dialog, int which)
                     {
                        final MobileSecurityPreferences settings = new MobileSecurityPreferences(ArpWarning.this);
                        WatcherService.logArpLine(ArpWarning.this, "Trust: " + network);

                        addToQueriedNetworks(settings, ssid + "$" + bssid);
                        addToTrustedNetworks(settings, ssid + "$" + bssid);

                        finish();
                     }
                  }).setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener()
                  {
                     public void onClick(DialogInterface dialog, int which)
                     {
                        final MobileSecurityPreferences settings = new MobileSecurityPreferences(ArpWarning.this);
                        WatcherService.logArpLine(ArpWarning.this, "Don't trust: " + network);

                        addToQueriedNetworks(settings, ssid + "$" + bssid);
                        finish();
                     }
                  }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                     // A back press finishes the activity without adding the network to either
                     // list.
                     public void onCancel(DialogInterface dialog) {
                        WatcherService.logArpLine(ArpWarning.this, "Cancel ...");
                        finish();
                     }
                  }).create();
            // Outside touches are ignored, so only the buttons and a back press close the query
            // dialog.
            queryDialog.setCanceledOnTouchOutside(false);
            return queryDialog;
         // Unknown ids produce no dialog.
         default:
            break;
      }
      return null;
   }
}
