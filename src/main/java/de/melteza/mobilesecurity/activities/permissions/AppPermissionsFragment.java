/*
 * Shows one installed app, named by the "PACKAGE_NAME" fragment argument. The screen has a header
 * with the app's icon, label and version, a button that opens the system uninstall dialog, a
 * button that adds the app to app lock, and a list of the permissions the app requests, grouped by
 * kind. onCreate reads the requested permissions and sorts them into permissionsBean, a map from
 * group number to a set sorted by description. onActivityCreated later builds the list adapter
 * from that map. When the uninstall dialog returns, onActivityResult checks whether the package
 * still exists, and if it is gone the fragment is popped from the back stack.
 */
package de.melteza.mobilesecurity.activities.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.SelectProtectedFragment;
import de.melteza.mobilesecurity.activities.applock.Selector;
import de.melteza.mobilesecurity.activities.applock.Settings;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.policy.Reactions;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.Trial;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

public class AppPermissionsFragment extends ListFragment {
	/**
	 * Request code for the uninstall dialog started from the remove button; onActivityResult
	 * matches it to run onUninstallActions.
	 */
	public static final int REQUEST_UNISTALL = 667;
	
	/**
	 * Permission names requested by the shown package; it stays empty if the package is missing or
	 * requests nothing.
	 */
	private Vector<String> mPermissions = new Vector<String>(); 
	
	private String mPackageName;
	
	private MobileSecurityPreferences prefs = null;

	/**
	 * Group number to permissions in that group; null until onCreate finds the package, which
	 * makes the adapter report zero rows.
	 */
	private Map<Integer,SortedSet<PermissionsBean>> permissionsBean; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PackageManager mgr = getActivity().getPackageManager();

		// Every later lookup (installed check, icon, permissions, uninstall URI, app lock) uses
		// this name, so the argument must be set when the fragment is created.
		mPackageName = getArguments().getString("PACKAGE_NAME");
		
		// A package that was removed while this screen was being opened is left at once;
		// permissionsBean then stays null and the list shows nothing.
		if(!isInstalled()){
			getActivity().getSupportFragmentManager().popBackStack();
		}
		else {
		
			try {
				PackageInfo pi = mgr.getPackageInfo(mPackageName, PackageManager.GET_PERMISSIONS);
				// apps without any requested permission report null here
				String[] requested = pi.requestedPermissions;
				mPermissions = requested != null ? new Vector<String>(Arrays.asList(requested)) : new Vector<String>();
				
				// Each call rebuilds the map from scratch. The TreeMap keeps group numbers in
				// ascending order, so rows appear as groups 1 to 11 and then the unknown group,
				// whatever order the puts happen in.
				permissionsBean = new TreeMap<Integer,SortedSet<PermissionsBean>>(); 
				fillPermissionsBeanList(getActivity().getApplicationContext());
				
			}
			catch (PackageManager.NameNotFoundException nnf){
				// If getPackageInfo throws, permissionsBean was never assigned, so the adapter
				// stays empty instead of failing.
				Log.error(nnf.toString(), getClass().getName());

			}	
		}
	}

	
	/**
	 * Returns true if any installed package has exactly mPackageName; a null name never matches,
	 * so the result is false.
	 */
	private boolean isInstalled(){
		PackageManager mgr = getActivity().getPackageManager();
		List<PackageInfo> packInfos = mgr.getInstalledPackages(PackageManager.GET_META_DATA);
		boolean installed = false;
		// The scan does not stop at the first match, so its cost grows with the number of
		// installed packages on every call.
		for(PackageInfo packInfo: packInfos){
			if(packInfo.packageName.equals(mPackageName)){
				installed = true;
			}
		}
		return installed;
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState ){
		View view = inflater.inflate(R.layout.app_permissions_fragment, container, false);
		// prefs is created here and is first used below and in the click listeners, so those
		// listeners rely on onCreateView having run.
		prefs = new MobileSecurityPreferences(getActivity());
		de.melteza.mobilesecurity.util.MyUtil.setAppFont(view , de.melteza.mobilesecurity.util.TypeFaces.getTypeFace(getActivity().getApplicationContext(), prefs.getApplicationFont()));
		
		ImageView imgAppLogo = (ImageView)view.findViewById(R.id.app_permissions_app_icon);
		TextView tvAppTitle = (TextView)view.findViewById(R.id.app_permissions_app_title);
		TextView tvAppSubtitle = (TextView)view.findViewById(R.id.app_permissions_app_subtitle);
		Button btRemove = (Button)view.findViewById(R.id.app_permissions_bt_remove);
		
		final Button btAppLock = (Button)view.findViewById(R.id.app_permissions_bt_applock);
		
		// app lock is only available when its permission bit is set
		if((prefs.getApplockPermissions() & 0x100) == 0){
			btAppLock.setEnabled(false);
		}
		else
		{
			btAppLock.setEnabled(true);
		}
		
		// Same check as in onCreate, repeated because the view can be created again later. The
		// view is still inflated and returned even when the fragment pops itself.
		if(!isInstalled()){
			getActivity().getSupportFragmentManager().popBackStack();
		}
		else {

			try {
				PackageManager mgr = getActivity().getPackageManager();
				PackageInfo pi = mgr.getPackageInfo(mPackageName, PackageManager.GET_PERMISSIONS);
				
				Drawable dImage = pi.applicationInfo.loadIcon(mgr);
				String cAppName = (String) pi.applicationInfo.loadLabel(mgr);
				
				imgAppLogo.setImageDrawable(dImage);
				imgAppLogo.setAdjustViewBounds(true);
				tvAppTitle.setText(cAppName);
				// Builds the subtitle from the localized version label and the package's
				// versionName, for example versionName "2.1" gives "<label>: 2.1".
				tvAppSubtitle.setText(getString(de.melteza.mobilesecurity.R.string.PacketViewerGui_version) + ": " + pi.versionName);
				

			}
			catch (PackageManager.NameNotFoundException nnf){
				Log.error(nnf.getMessage(), getClass().getName());

			}
		}
		
		// Removal is blocked for a corporate phone, a corporate profile, or when the teenager mode
		// is active. In the else branch that mode is already known to be off, so the expression
		// below always enables the button.
		if(prefs.getPhoneType() == Reactions.PhoneTypes.CORPORATE.intValue() || prefs.isKidsguardTeenagerActive() ||prefs.getProfileType()== Profile.Types.CORPORATE.intValue()){
			btRemove.setEnabled(false);
		}else{
			btRemove.setEnabled(!prefs.isKidsguardTeenagerActive() || ! getActivity().getPackageName().equals(mPackageName));
		}
		
		
		btRemove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Adjust.trackEvent("y9owys");
				// The guard is checked again at click time: the uninstall intent is sent only when
				// teenager mode is off or the target is not this app itself.
				if(!prefs.isKidsguardTeenagerActive() || ! getActivity().getPackageName().equals(mPackageName)){
					Uri packageUri = Uri.parse("package:" + mPackageName);
					// ACTION_DELETE with a "package:" URI opens the system uninstall confirmation.
					// Its outcome arrives in onActivityResult under REQUEST_UNISTALL.
					Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
					startActivityForResult(intent, REQUEST_UNISTALL);
				}
			}
		});
		
		//prüfen ob appsperren eingeblendet wird
		
		PackageManager pm = getActivity().getApplicationContext().getPackageManager();
		// A main activity in the launcher category, restricted to the shown package, is what app
		// lock would guard. An app without one gets no enabled lock button.
		Intent intent = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(mPackageName);
		
		// This runs after the preference-bit check above and sets the button state in both
		// branches, so its result replaces that earlier state; only the corporate/teenager check
		// at the end of the method can disable the button again.
		if(pm.resolveActivity(intent, 0) == null){
			btAppLock.setEnabled(false);
		}
		else
		{
			btAppLock.setEnabled(true);
			
			btAppLock.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Adjust.trackEvent("p6pg5f");
					Activity activity = getActivity();
					BasePreferences basePrefs = new BasePreferences(activity);
					MobileSecurityPreferences mPrefs = new MobileSecurityPreferences(activity);
					// Any of the three trial states leads to the login check. With none of them
					// set, the flow goes straight to the protection step.
					if(Trial.getI(activity).isTrialOutOfTrialPeriod() || Trial.getI(activity).isProtectFeaturesUntilRegistration() || Trial.getI(activity).isInvalidTrial()){
						// A missing or expired login limit, or an empty stored username, blocks
						// the action. The cast below assumes the host activity is Main.
						if(basePrefs.getLoginLimit() == null || new Date().after(basePrefs.getLoginLimit()) || prefs.getDecryptedUsername().equals("")){
							de.melteza.mobilesecurity.intents.Main mainActivity = (de.melteza.mobilesecurity.intents.Main) activity;
							mainActivity.showNotAllowedOutOfTrialPeriodDialog((AppCompatActivity) activity);
							return;
						}
					}
					
					// If app protection is not switched on yet, the user is sent to its settings,
					// and the package is not added in this case.
					if(!mPrefs.isAppProtectionActivated()){
						MyUtil.startActivity(activity, Settings.class);	
					}else{
						Intent apLockIntent = new Intent();
						apLockIntent.putExtra("PACKAGE_NAME", mPackageName);
						// The package is stored as locked before Selector opens, and the same name
						// is also passed to Selector as the PACKAGE_NAME extra.
						SelectProtectedFragment.LockActionMode.addAppToApplock(activity.getApplicationContext(), mPackageName);
						apLockIntent.setClass(activity, Selector.class);
						startActivity(apLockIntent);
					}
				}
			});
		}
		
		// This check is applied last so that it wins over the launcher check, which may have
		// enabled the button.
		if(prefs.getProfileType()== Profile.Types.CORPORATE.intValue() || prefs.isKidsguardTeenagerActive() ){
			btAppLock.setEnabled(false);
		}
		
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // The adapter is built after onCreate has filled permissionsBean, so the key array it
	    // copies matches the final map.
	    setListAdapter(new AppPermissionsListAdapter(getActivity()));
	}
	
	
    /**
     * Each row is one permission group: its icon and a text listing the descriptions of all
     * permissions in that group.
     */
    private class AppPermissionsListAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        /**
         * Snapshot of the group numbers in ascending order, so a row position maps to a key, for
         * example position 0 gives the lowest group present.
         */
        private Integer[] mKeys;

        public AppPermissionsListAdapter(Context context)
        {
            mInflater = LayoutInflater.from(context);
            // mKeys stays null when there is no map, which is harmless because getCount then
            // returns 0 and getItem is never called.
            if(permissionsBean != null)
            	mKeys = permissionsBean.keySet().toArray(new Integer[permissionsBean.size()]);
        }
        
        public int getCount()
        {
            return permissionsBean != null ? permissionsBean.size() : 0;
        }

        public SortedSet<PermissionsBean> getItem(int position)
        {
            return permissionsBean.get(mKeys[position]);
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.listview_apppermissions, null);
            // The set holds the group's permissions in the comparator's order, by description text
            // with null descriptions last.
            SortedSet<PermissionsBean> bean = getItem(position);
            
            if(bean != null && bean.size() > 0){
            	StringBuilder permBuilder = new StringBuilder();
	            for(PermissionsBean pb : bean){
	            	// The icon is set once per permission, so the last entry with a nonzero id
	            	// decides the row's image; an id of 0 (unknown permissions) leaves the current
	            	// image unchanged.
	            	int iconId = pb.getIconId();
	            	ImageView imageView = (ImageView)convertView.findViewById(R.id.list_img); 
	            	if(iconId != 0){	            		
	            		imageView.setImageResource(iconId);	            		
	            	}
	            	
	            	permBuilder.append(pb.getDescription());
	            	// A newline is added after every entry except the last. For example, two
	            	// entries in group 8 give "descA\ndescB" with no trailing break.
	            	if(!bean.last().equals(pb)){
	            		permBuilder.append("\n");
	            	}
	            }
	            TextView header = (TextView) convertView.findViewById(R.id.list_header);
	            header.setText(permBuilder.toString());
            }
            // The font is applied on every bind, because a reused row may come from a view that
            // was inflated earlier.
            BasePreferences prefs = new BasePreferences(getActivity());
            de.melteza.mobilesecurity.util.MyUtil.setAppFont(convertView , de.melteza.mobilesecurity.util.TypeFaces.getTypeFace(getActivity().getApplicationContext(), prefs.getApplicationFont()));
            return convertView;
        }
    }

    
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    switch (requestCode)
	        {
	        // Only the uninstall request is handled, and resultCode is not read; the package
	        // lookup in onUninstallActions decides what happened.
	        case REQUEST_UNISTALL:
	        	onUninstallActions();
	            break;
	        }
	    
	}

	
	/**
	 * Works out whether the user actually removed the app by looking the package up again; if the
	 * user cancelled the dialog, the lookup succeeds and the screen stays.
	 */
	private void onUninstallActions(){
		Log.debug("on uninstall", getClass().getName());
		PackageManager pm = getActivity().getPackageManager();		
		PackageInfo pi = null;
			
		try {
			pi = pm.getPackageInfo(mPackageName, 0);	
		} catch (PackageManager.NameNotFoundException e){			
			Log.error(e.getMessage(), getClass().getName());
		}
		
		// pi is null only when getPackageInfo threw NameNotFoundException, meaning the package is
		// gone, so the detail screen is closed.
		if(pi == null){
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}	
	/**
	 * Sorts the requested permissions into their groups; unknown permissions go into the
	 * Integer.MAX_VALUE group. Empty groups are removed afterwards.
	 */
	public void fillPermissionsBeanList(Context _context) {
		// The sets compare only descriptions, so two permissions with equal description text count
		// as duplicates and only the first is kept.
		Comparator<PermissionsBean> byName = new Comparator<PermissionsBean>() {
			public int compare(PermissionsBean o1, PermissionsBean o2) {
				if(o1.getDescription() == null && o2.getDescription() == null){return 0;}
				else if(o1.getDescription() == null){return 1;}
				else if(o2.getDescription() == null){return -1;}
				else{
					return o1.getDescription().compareTo(o2.getDescription());
				}
			}
		};
		
		// Every group key used by addStructPermission must be created here first, because
		// addStructPermission calls get(key).add without a null check.
		permissionsBean.put(1, new TreeSet<PermissionsBean>(byName));
		permissionsBean.put(2, new TreeSet<PermissionsBean>(byName));
		permissionsBean.put(8, new TreeSet<PermissionsBean>(byName));
		permissionsBean.put(4, new TreeSet<PermissionsBean>(byName));
		permissionsBean.put(3, new TreeSet<PermissionsBean>(byName));
		permissionsBean.put(5, new TreeSet<PermissionsBean>(byName));
		permissionsBean.put(6, new TreeSet<PermissionsBean>(byName));
		permissionsBean.put(9, new TreeSet<PermissionsBean>(byName));
		permissionsBean.put(7, new TreeSet<PermissionsBean>(byName));
		permissionsBean.put(10, new TreeSet<PermissionsBean>(byName));
		permissionsBean.put(11, new TreeSet<PermissionsBean>(byName));
		// Catch-all group for permissions not named below; its key is the largest Integer so it
		// sorts after every numbered group.
		permissionsBean.put(Integer.MAX_VALUE, new TreeSet<PermissionsBean>(byName));

		// Each requested name matches at most one branch. Known names go to a fixed group with a
		// resource description and icon, and some pass a localized name as the group while others
		// pass the raw permission string.
		for (int io = 0; io < mPermissions.size(); io++)
		{
			if("android.permission.CALL_PHONE".equals(mPermissions.get(io))){
				addStructPermission(1, _context.getResources().getString(R.string.permission_outgoing_calls_name), _context.getResources().getString(R.string.permission_call_phone_desc), R.drawable.ic_call_phone_n);
			}
			else if("android.permission.PROCESS_OUTGOING_CALLS".equals(mPermissions.get(io))){
				addStructPermission(1, "android.permission.PROCESS_OUTGOING_CALLS", _context.getResources().getString(R.string.permission_process_outgoing_calls_desc), R.drawable.ic_call_phone_n);
			}
			else if("android.permission.READ_PHONE_STATE".equals(mPermissions.get(io))){
				addStructPermission(1, "android.permission.READ_PHONE_STATE", _context.getResources().getString(R.string.permission_read_phone_state_desc), R.drawable.ic_call_phone_n);
			}
			else if("android.permission.SEND_SMS".equals(mPermissions.get(io))){
				addStructPermission(2, _context.getResources().getString(R.string.permission_outgoing_sms_name), _context.getResources().getString(R.string.permission_send_sms_desc), R.drawable.ic_action_permissions_sms);
			}
			else if("android.permission.RECEIVE_SMS".equals(mPermissions.get(io))){
				addStructPermission(2, "android.permission.RECEIVE_SMS", _context.getResources().getString(R.string.permission_receive_sms_desc), R.drawable.ic_action_permissions_sms);
			}
			else if("android.permission.READ_SMS".equals(mPermissions.get(io))){
				addStructPermission(2, "android.permission.READ_SMS", _context.getResources().getString(R.string.permission_read_sms_desc), R.drawable.ic_action_permissions_sms);
			}
			else if("android.permission.WRITE_SMS".equals(mPermissions.get(io))){
				addStructPermission(2, "android.permission.WRITE_SMS", _context.getResources().getString(R.string.permission_write_sms_desc), R.drawable.ic_action_permissions_sms);
			}
			else if("android.permission.INTERNET".equals(mPermissions.get(io))){
				addStructPermission(8, "android.permission.INTERNET", _context.getResources().getString(R.string.permission_full_network_access_desc), R.drawable.ic_action_permissions_internet);
			}
			else if("com.android.vending.CHECK_LICENSE".equals(mPermissions.get(io))){
				addStructPermission(8, "com.android.vending.CHECK_LICENSE", _context.getResources().getString(R.string.permission_check_license_desc), R.drawable.ic_action_permissions_internet);
			}
			else if("com.android.vending.BILLING".equals(mPermissions.get(io))){
				addStructPermission(8, "com.android.vending.BILLING", _context.getResources().getString(R.string.permission_billing_desc), R.drawable.ic_action_permissions_internet);
			}
			else if("android.permission.ACCESS_NETWORK_STATE".equals(mPermissions.get(io))){
				addStructPermission(8, "android.permission.ACCESS_NETWORK_STATE", _context.getResources().getString(R.string.permission_access_network_state_desc), R.drawable.ic_action_permissions_internet);
			}
			else if("android.permission.ACCESS_WIFI_STATE".equals(mPermissions.get(io))){
				addStructPermission(8, "android.permission.ACCESS_WIFI_STATE", _context.getResources().getString(R.string.permission_access_wifi_state_desc), R.drawable.ic_action_permissions_internet);
			}
			else if("android.permission.CHANGE_WIFI_STATE".equals(mPermissions.get(io))){
				addStructPermission(8, "android.permission.CHANGE_WIFI_STATE", _context.getResources().getString(R.string.permission_change_wifi_state_desc), R.drawable.ic_action_permissions_internet);
			}
			else if("android.permission.READ_CONTACTS".equals(mPermissions.get(io))){
				addStructPermission(4, _context.getResources().getString(R.string.permission_read_contacts_name), _context.getResources().getString(R.string.permission_read_contacts_desc), R.drawable.ic_action_permissions_log);
			}
			else if("android.permission.WRITE_CALL_LOG".equals(mPermissions.get(io))){
				addStructPermission(4, "android.permission.WRITE_CALL_LOG", _context.getResources().getString(R.string.permission_write_call_logs_desc), R.drawable.ic_action_permissions_log);
			}
			else if("android.permission.READ_CALL_LOG".equals(mPermissions.get(io))){
				addStructPermission(4, "android.permission.READ_CALL_LOG", _context.getResources().getString(R.string.permission_read_call_logs_desc), R.drawable.ic_action_permissions_log);
			}
			else if("android.permission.WRITE_CONTACTS".equals(mPermissions.get(io))){
				addStructPermission(4, "android.permission.WRITE_CONTACTS", _context.getResources().getString(R.string.permission_write_contacts_desc), R.drawable.ic_action_permissions_log);
			}
			else if("android.permission.READ_LOGS".equals(mPermissions.get(io))){
				addStructPermission(4, _context.getResources().getString(R.string.permission_read_logs_name), _context.getResources().getString(R.string.permission_read_logs_desc), R.drawable.ic_action_permissions_log);
			}
			else if("android.permission.ACCESS_COARSE_LOCATION".equals(mPermissions.get(io)) || "android.permission.ACCESS_FINE_LOCATION".equals(mPermissions.get(io))){
				// Coarse and fine location share one description, so an app requesting both gets a
				// single entry in group 3, because the set drops the second as a duplicate.
				addStructPermission(3, _context.getResources().getString(R.string.permission_location_coarse_name), _context.getResources().getString(R.string.permission_location_desc), R.drawable.ic_device_access_location);
			}
			else if("com.android.browser.permission.READ_HISTORY_BOOKMARKS".equals(mPermissions.get(io))){
				addStructPermission(5, "com.android.browser.permission.READ_HISTORY_BOOKMARKS", _context.getResources().getString(R.string.permission_read_history_bookmarks_desc), R.drawable.ic_action_permissions_bookmark);
			}
			//Medienzugriff
			else if("android.permission.WRITE_EXTERNAL_STORAGE".equals(mPermissions.get(io))){
				addStructPermission(6, "android.permission.WRITE_EXTERNAL_STORAGE", _context.getResources().getString(R.string.permission_write_external_storage_desc), R.drawable.ic_device_access_usb);
			}
			//System 'Deamon'
			else if("android.permission.GET_TASKS".equals(mPermissions.get(io))){
				addStructPermission(9, "android.permission.GET_TASKS", _context.getResources().getString(R.string.permission_get_tasks_desc), R.drawable.ic_action_permissions_apps);
			}
			else if("android.permission.REORDER_TASKS".equals(mPermissions.get(io))){
				addStructPermission(9, "android.permission.REORDER_TASKS", _context.getResources().getString(R.string.permission_reorder_tasks_desc), R.drawable.ic_action_permissions_apps);
			}
			else if("android.permission.RECEIVE_BOOT_COMPLETED".equals(mPermissions.get(io))){
				addStructPermission(9, "android.permission.RECEIVE_BOOT_COMPLETED", _context.getResources().getString(R.string.permission_receive_boot_completed_desc), R.drawable.ic_action_permissions_apps);
			}
			else if("android.permission.GET_ACCOUNTS".equals(mPermissions.get(io))){
				addStructPermission(7, "android.permission.GET_ACCOUNTS", _context.getResources().getString(R.string.permission_get_accounts_desc), R.drawable.action_antitheft);
			}
			else if("android.permission.MANAGE_ACCOUNTS".equals(mPermissions.get(io))){
				addStructPermission(7, "android.permission.MANAGE_ACCOUNTS", _context.getResources().getString(R.string.permission_manage_accounts_desc), R.drawable.action_antitheft);
			}
			else if("android.permission.AUTHENTICATE_ACCOUNTS".equals(mPermissions.get(io))){
				addStructPermission(7, "android.permission.AUTHENTICATE_ACCOUNTS", _context.getResources().getString(R.string.permission_authenticate_accounts_desc), R.drawable.action_antitheft);
			}
			else if("android.permission.USE_CREDENTIALS".equals(mPermissions.get(io))){
				addStructPermission(7, "android.permission.USE_CREDENTIALS", _context.getResources().getString(R.string.permission_use_credentials_desc), R.drawable.action_antitheft);
			}
			//Content Synchronisation
			else if("android.permission.WRITE_SYNC_SETTINGS".equals(mPermissions.get(io))){
				addStructPermission(10, "android.permission.WRITE_SYNC_SETTINGS", _context.getResources().getString(R.string.permission_write_sync_settings_desc), R.drawable.navigation_refresh_n);
			}
			else if("android.permission.READ_SYNC_SETTINGS".equals(mPermissions.get(io))){
				addStructPermission(10, "android.permission.READ_SYNC_SETTINGS", _context.getResources().getString(R.string.permission_read_sync_settings_desc), R.drawable.navigation_refresh_n);
			}
			//System Tweak
			else if("android.permission.BROADCAST_STICKY".equals(mPermissions.get(io))){
				addStructPermission(11, "android.permission.BROADCAST_STICKY", _context.getResources().getString(R.string.permission_broadcast_sticky_desc), R.drawable.ic_device_access_system);
			}
			else if("android.permission.WRITE_SETTINGS".equals(mPermissions.get(io))){
				addStructPermission(11, "android.permission.WRITE_SETTINGS", _context.getResources().getString(R.string.permission_write_settings_desc), R.drawable.ic_device_access_system);
			}
			else
			{
				// An unrecognized permission uses its raw name as both group and description, with
				// icon id 0, so getView sets no image for it.
				addStructPermission(Integer.MAX_VALUE, mPermissions.get(io), mPermissions.get(io), 0);
			}
		}
		
		
		// Keys are copied to an array first, so entries can be removed from the map while looping;
		// removing during iteration over keySet would break the iteration.
		Integer[] keys  = permissionsBean.keySet().toArray(new Integer[permissionsBean.size()]);
		for(int i = 0; i< keys.length ;i++){
			SortedSet<PermissionsBean> list = permissionsBean.get(keys[i]);
			// Groups that received no permission are dropped so the adapter shows no empty rows.
			// An app requesting only INTERNET ends with just key 8.
			if(list.size() < 1 || list.isEmpty()){
				permissionsBean.remove(keys[i]);
			}
		}
		
		
	}
	
	private void addStructPermission(int key, String group, String desc, int iconId){
		// Wraps the values in a PermissionsBean with empty strings in the first and fourth
		// constructor slots and the group number as the last argument, then adds it to that
		// group's sorted set.
		permissionsBean.get(key).add(new PermissionsBean("",group,desc,"", iconId, key));
	}
	
	
}
