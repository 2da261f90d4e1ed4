/*
 * Shows the scan start screen: a choice between an installed-app scan and a full scan, start and
 * cancel buttons, and a list of infections the user chose to ignore. onCreateView asks the Scanner
 * singleton whether a scan is already running. If not, it shows the idle controls. If one is
 * running, it switches the Main activity to item 1, or in any other host shows the progress
 * layout. OCLstartScan saves the chosen scan type in BasePreferences, starts the scan and leaves
 * the screen the same way. The ignore list is backed by a MalwareInfectionAdapter, and this
 * fragment is its InteractionListener, though only unignore does any work.
 */
package de.melteza.mobilesecurity.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.adjust.sdk.Adjust;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.logs.ExpandingListView;
import de.melteza.mobilesecurity.intents.Main;
import de.melteza.mobilesecurity.intents.ScanPreferences;
import de.melteza.mobilesecurity.scan.MalwareInfection;
import de.melteza.mobilesecurity.scan.MalwareInfectionAdapter;
import de.melteza.mobilesecurity.scan.Scanner;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;
import de.melteza.scan.ScanType;

public class ScanFragment extends Fragment implements MalwareInfectionAdapter.InteractionListener {

	/**
	 * Menu item id for the settings action; onCreateOptionsMenu adds it and onOptionsItemSelected
	 * matches against it.
	 */
	private static final int ACTION_SETTINGS = 13101;
	private static final String DIALOG_TAG = "removeMalwareFromIgnoreDialog";
	private RadioGroup radioGroup;
	private LinearLayout scanProgessLayout;
	private RadioButton mSystemScan;
	private Button startButton;
	private TextView mScanSubTitle;
	private TextView mScanTitle;
	private View mScanDivider;
	private ExpandingListView lvMalwareIgnoreList;
	private LinearLayout llMalwareIgnoreList;
	/**
	 * Created in onCreate from the application context, read in onActivityCreated to preselect the
	 * last scan type, and written in OCLstartScan.
	 */
	private BasePreferences mPreferences;
	
	/**
	 * Public Constructor
	 */
	public ScanFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
		
		final MobileSecurityPreferences msPrefs = new MobileSecurityPreferences(getActivity());
		// The warning appears only below API level 14 and only while the stored scan-started flag
		// is false; setting the flag right after show() limits it to a single appearance.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && !msPrefs.wasScanStarted()){
			// on older Android versions show a one-time warning before the first scan
			final GDDialogFragment.Builder alertDialogBuilder = new GDDialogFragment.Builder(getActivity());
			alertDialogBuilder.setTitle(R.string.compass_privacy_warning_title)
				.setMessage(R.string.scan_fragment_scan_warning)
				.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			
			GDDialogFragment alertDialog = alertDialogBuilder.create();
			// Not cancelable, so back or an outside tap does not close it; only the OK button
			// dismisses it.
			alertDialog.setCancelable(false);
			alertDialog.show(getFragmentManager(),	"WARNING_DIALOG");
			
			msPrefs.setScanStarted(true);
		}
		
		mPreferences = new BasePreferences(getActivity().getApplicationContext());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the view references here; lvMalwareIgnoreList, mSystemScan and mPreferences are
		// kept.
		llMalwareIgnoreList = null;
		mScanSubTitle = null;
		mScanTitle = null;
		mScanDivider = null;
		startButton = null;
		radioGroup = null;
		scanProgessLayout = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		final View fragmentView = inflater.inflate(R.layout.scan, container,
				false);

		BasePreferences bp = new BasePreferences(getActivity());
		// Applies the application font stored in preferences to the freshly inflated layout.
		MyUtil.setAppFont(fragmentView, 
				TypeFaces.getTypeFace(getActivity().getApplicationContext(), 
						bp.getApplicationFont()));

		this.radioGroup = (RadioGroup) fragmentView.findViewById(R.id.scan_type);
		// The radio group, start button and progress layout all start hidden; setServiceIsRunning
		// later decides which of them to show.
		this.radioGroup.setVisibility(View.GONE);

		this.startButton = (Button) fragmentView
				.findViewById(R.id.bt_startScan);
		this.startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OCLstartScan();
			}
		});

		this.startButton.setVisibility(View.GONE);

		this.scanProgessLayout = (LinearLayout) fragmentView
				.findViewById(R.id.scan_progress_layout);
		this.scanProgessLayout.setVisibility(View.GONE);

		mScanSubTitle = (TextView) fragmentView.findViewById(R.id.scan_txt_subtitle);
		mScanTitle = (TextView) fragmentView.findViewById(R.id.scan_title);
		mScanDivider = fragmentView.findViewById(R.id.scan_divider);

		mSystemScan = (RadioButton)fragmentView.findViewById(R.id.scan_type_system);

		final Button cancelButton = (Button)fragmentView.findViewById(R.id.bt_cancelScan);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only calls the shared Scanner; this fragment's layout is not switched
				// back here.
				Scanner.getInstance(getActivity()).cancelScan();
			}
		});

		//check if the scan is already running in background
		if(!Scanner.getInstance(getActivity()).isScanRunning()){
			// Inside this branch isScanRunning has just returned false, so this call shows the
			// idle controls (titles, divider, start button, radio group) and hides the progress
			// layout.
			setServiceIsRunning(Scanner.getInstance(getActivity()).isScanRunning());
			
			// On screens where MyUtil restricts button width, the scan controls are capped at
			// maxButtonWidth.
			if (MyUtil.restrictButtonWidth(getActivity())) {
				MyUtil.setButtonWidth(fragmentView, R.id.sp_chooseScanType, R.dimen.maxButtonWidth);
				MyUtil.setButtonWidth(fragmentView, R.id.bt_startScan, R.dimen.maxButtonWidth);
				MyUtil.setButtonWidth(fragmentView, R.id.scan_content, R.dimen.maxButtonWidth);
				MyUtil.setButtonWidth(fragmentView, R.id.bt_cancelScan, R.dimen.maxButtonWidth);
				MyUtil.setButtonWidth(fragmentView, R.id.scan_content, R.dimen.maxButtonWidth);
			}
		} else if (getActivity() instanceof Main) {
			((Main)getActivity()).selectItem(1, new Bundle());
		} else {
			// When a scan is already running inside Main, the branch above switches Main to item 1
			// instead; any other host shows the progress layout here.
			setServiceIsRunning(true);
		}

		// Create list of already ignored infections
		lvMalwareIgnoreList = (ExpandingListView)fragmentView.findViewById(R.id.lv_malware_ignore_list);
		llMalwareIgnoreList = (LinearLayout)fragmentView.findViewById(R.id.ll_malware_ignore_list);

		// The adapter is filled from every stored ignored infection and also receives the list
		// view and this fragment, so unignore can be called back here.
		final MalwareInfectionAdapter adapter = new MalwareInfectionAdapter(
				getActivity(), MalwareInfection.loadAllIgnoredInfections(getActivity()),
				lvMalwareIgnoreList, this);

		// Walks backwards so a deletion does not shift indices still to be visited; with 3 items,
		// deleting index 2 leaves 0 and 1 in place. Entries whose target no longer exists are
		// dropped from the adapter before it is attached.
		for (int i = adapter.getCount() - 1; i >= 0; --i) {
			final MalwareInfection infection = adapter.getItem(i);
			if (infection != null && !infection.exists(getContext())) {
				adapter.delete(infection);
			}
		}

		lvMalwareIgnoreList.setAdapter(adapter);
		// Hides the whole ignore section if nothing is left after the pruning above.
		updateIgnoreListView();

		final ImageView unignoreButton = (ImageView) fragmentView.findViewById(R.id.iv_unignore_malware);
		unignoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports an analytics event through the Adjust SDK before asking for
				// confirmation.
				Adjust.trackEvent("81rhwq");
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.malware_ignore_clear_dlg_title)
						.setMessage(R.string.malware_ignore_clear_dlg_msg)
						.setCancelable(false);

				builder.setNegativeButton(getActivity().getString(R.string.dialog_no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});

				builder.setPositiveButton(getActivity().getString(R.string.dialog_yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Yes empties the ignored infections through the adapter.
								adapter.clearIgnoredInfections();
								dialog.dismiss();
							}
						});

				AlertDialog alert = builder.create();
				alert.show();

				// show() returns at once, so this refresh runs before the user picks Yes or No.
				updateIgnoreListView();

			}
		});

		return fragmentView;
	}

	private void updateIgnoreListView() {
		// Relies on the adapter set in onCreateView. It refreshes the list and shows the enclosing
		// layout only when at least one entry remains; a count of 0 gives GONE.
		MalwareInfectionAdapter adapter = ((MalwareInfectionAdapter) lvMalwareIgnoreList.getAdapter());
		adapter.notifyDataSetChanged();

		if (adapter.getCount() == 0) {
			llMalwareIgnoreList.setVisibility(View.GONE);
		} else {
			llMalwareIgnoreList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Preselects the full-scan radio when the last started scan was a system scan; otherwise
		// the layout's default selection stays.
		if(mPreferences.getLastScanWasSystemScan()){
			mSystemScan.setChecked(true);
		}

		if(getView() != null){
			// The claim image is shown only when preferences report the OEM variant and is hidden
			// otherwise; a layout without that view is left alone.
			if(mPreferences.isOrangeOemVersion()){
				View claimImg = getView().findViewById(R.id.claim_img);

				if(claimImg != null){
					claimImg.setVisibility(View.VISIBLE);
				}
			} else {
				View claimImg = getView().findViewById(R.id.claim_img);

				if(claimImg != null){
					claimImg.setVisibility(View.GONE);
				}
			}
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}
	
	/**
	 * On Click Listener for Start Scan Button
	 */
	public void OCLstartScan() {
				
		// Does nothing when a scan is already running. If the Scanner reports missing permissions,
		// MyUtil is given the phone-state and external-storage permission names instead.
		final Scanner scanner = Scanner.getInstance(getActivity());

		if (scanner.checkPermissionsForScan(getContext())) {
			
			if(!scanner.isScanRunning()){

				// An unchecked system radio means INSTALLED_APP_SCAN and a checked one means
				// SCAN_ALL; the choice is saved first so onActivityCreated can restore it next
				// time.
				final boolean isSystemScan = mSystemScan.isChecked();

				mPreferences.setLastScanWasSystemScan(isSystemScan);
				
				if(!isSystemScan){
					Adjust.trackEvent("bvr4we");
					scanner.startScanByType(ScanType.INSTALLED_APP_SCAN, "");
				} else {
					Adjust.trackEvent("wlo8tk");
					scanner.startScanByType(ScanType.SCAN_ALL, "");
				}
				
				// After starting, Main switches to item 1; any other host activity is finished.
				if(getActivity() instanceof Main){
					((Main)getActivity()).selectItem(1, new Bundle());
				}else{
					getActivity().finish();
				}
			}
				
		} else {
			MyUtil.handleSecurityException(getActivity(), "android.permission.READ_PHONE_STATE android.permission.WRITE_EXTERNAL_STORAGE");
		}
	}
		
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Shown in the action bar when there is room, otherwise in the overflow menu.
		MenuItemCompat.setShowAsAction(menu.add(0, ACTION_SETTINGS, 0, R.string.menu_settings)
				.setIcon(R.drawable.action_settings), 
				MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opens ScanPreferences for the settings item; returning false for every other id leaves
		// those items to other handlers.
		if (item.getItemId() == ACTION_SETTINGS) {
			Adjust.trackEvent("4vdsu1");
			// create intent
			Intent scanIntent = new Intent();
			scanIntent.setClass(getActivity(), ScanPreferences.class);

			// start new activity
			startActivity(scanIntent);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Switches between the idle view and the progress view. True hides the titles, divider, start
	 * button and radio group and shows the progress layout; false does the reverse.
	 */
	private void setServiceIsRunning(boolean isRunning){

		mScanSubTitle.setVisibility(isRunning ? View.GONE : View.VISIBLE);
		mScanTitle.setVisibility(isRunning ? View.GONE : View.VISIBLE);
		mScanDivider.setVisibility(isRunning ? View.GONE : View.VISIBLE);
		startButton.setVisibility(isRunning ? View.GONE : View.VISIBLE);
		radioGroup.setVisibility(isRunning ? View.GONE : View.VISIBLE);
		scanProgessLayout.setVisibility(isRunning ? View.VISIBLE : View.GONE);
	}

	/**
	 * Called by the adapter: removes the entry from the list, updates the section's visibility,
	 * then deletes the entry from the ignore database.
	 */
	@Override
	public void unignore(MalwareInfection infection) {
		((MalwareInfectionAdapter)lvMalwareIgnoreList.getAdapter()).delete(infection);

		updateIgnoreListView();
		infection.removeFromIgnoreDatabase(getActivity());
	}

	@Override
	public void disinfect(MalwareInfection infection) {
	}

	@Override
	public void ignore(MalwareInfection infection) {
	}
}
