/*
 * Scans a package file given as a URI and then, as the presenter decides, opens the installer for
 * it or schedules removal of its cached copy. onCreateView reads the URI from the arguments and
 * starts the scan. The URI is resolved to a file path, a ScanRequest is built with the engine
 * chosen from SettingsStore, with the cloud step skipped when the cloud is unavailable, and the
 * presenter is asked to start. The presenter then drives the rest through SideloadView callbacks:
 * binding the scan service, whose connection builds a ScanExecutor and hands it back, updating the
 * scan button, opening results or the installer, and closing.
 */
package de.melteza.mobilesecurity.scan.sideload.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.melteza.androidscan.CloudScanStatus;
import de.melteza.androidscan.GDataScanService;
import de.melteza.androidscan.ScanController;
import de.melteza.androidscan.ScanRequest;
import de.melteza.antitheft.history.repository.db.AntiTheftDataBase;
import de.melteza.mobilesecurity.authorization.Authorization;
import de.melteza.mobilesecurity.authorization.request.AuthorizationRequest;
import de.melteza.mobilesecurity.exception.MissingInterfaceException;
import de.melteza.mobilesecurity.history.local.LocalScanHistory;
import de.melteza.mobilesecurity.navigation.ScreenHost;
import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase;
import de.melteza.mobilesecurity.persistence.database.ScanHistoryDao;
import de.melteza.mobilesecurity.preferences.PreferenceStore;
import de.melteza.mobilesecurity.scan.results.view.ScanResultActivity;
import de.melteza.mobilesecurity.scan.scanbutton.ScanButton;
import de.melteza.mobilesecurity.scan.sideload.cleaner.CleanerWorker;
import de.melteza.mobilesecurity.scanning.ActionCenterSettings;
import de.melteza.mobilesecurity.scanning.EngineTypeResolver;
import de.melteza.mobilesecurity.scanning.ScanExecutor;
import de.melteza.mobilesecurity.scanning.ScanHistory;
import de.melteza.mobilesecurity.scanning.ScanNotificationBuilder;
import de.melteza.mobilesecurity.scanning.ScanOptions;
import de.melteza.mobilesecurity.settings.SettingsStore;
import de.melteza.mobilesecurity.util.FileUtils;
import de.melteza.mobilesecurity.util.InstallHelper;
import de.melteza.mobilesecurity2.R;
import de.melteza.scan.ScanType;
import de.melteza.scan.enums.EngineType;

import java.io.File;
import java.util.concurrent.TimeUnit;

import shared.core.logging.Logger;
import shared.core.logging.category.LogCategory;
import shared.core.scan.logging.ScanLogger;
import ui.core.fragment.BaseFragment;

public class SideloadFragment extends BaseFragment implements SideloadView, Authorization {

  /**
   * Argument key under which newInstance stores the URI string and onCreateView reads it back.
   */
  private static final String INTENT_URI_STRING = "argIntentUriString";
  @BindView(R.id.btn_scan) ScanButton scanButton;
  SideloadPresenter presenter;
  /**
   * Null until createSideloadScanRequest sets it; the install, cleanup scheduling and cleanup
   * input data all read this same value afterwards.
   */
  private String filePath;
  private ScreenHost host;
  /**
   * Created in onCreate and read both when choosing the scan engine and when building the
   * ScanExecutor.
   */
  private SettingsStore scanConfig;
  /**
   * Kept so that unbindScanService can pass the very connection object that bindScanService
   * registered; null until that happens.
   */
  private ServiceConnection serviceConnection;

  /**
   * Reads filePath at the moment the request is built; Data is immutable, so later changes to
   * filePath do not reach a request that is already queued.
   */
  private Data buildCleanUpInputData() {
    Data.Builder builder = new Data.Builder();
    builder.putString("FILE_PATH_TO_CLEAN_UP_SIDELOAD", filePath);
    return builder.build();
  }

  /**
   * Throws rather than returning null when detached, because path resolution and the cloud check
   * both need a context; as a side effect it sets filePath.
   */
  private ScanRequest createSideloadScanRequest(Uri uri) {
    Context context = getContext();
    if (context == null) {
      throw new IllegalStateException("Could not start sideload scan, because context was null");
    }
    filePath = FileUtils.getPathFromUri(context, uri);

    // If the primary resolution yields null or empty, a fallback resolver is tried; its result is
    // used as is, even if it is still empty.
    if (TextUtils.isEmpty(filePath)) {
      filePath = FileUtils.getFallbackPathFromUri(context, uri);
    }
    ScanType scanType = ScanType.SIDE_LOAD_SCAN;
    EngineTypeResolver scanEngineHelper = new EngineTypeResolver();
    EngineType scanEngineType = scanEngineHelper.resolve(scanConfig);
    // The cloud step is skipped exactly when isCloudAvailable is false; for example, false gives
    // shouldSkipCloudScan true.
    boolean cloudAvailable = new CloudScanStatus(context).isCloudAvailable();
    boolean shouldSkipCloudScan = !cloudAvailable;
    return new ScanRequest(scanEngineType, scanType, filePath, shouldSkipCloudScan);
  }

  /**
   * The URI is stored as a fragment argument rather than a field, so it survives when the
   * framework recreates the fragment.
   */
  public static SideloadFragment newInstance(String uriString) {
    SideloadFragment result = new SideloadFragment();
    Bundle args = new Bundle();
    args.putString(INTENT_URI_STRING, uriString);
    result.setArguments(args);
    return result;
  }

  /**
   * cleanUpMinuteTime is a delay in minutes: openSideloadedApk passes 30 and scheduleQuickCleanUp
   * passes 2. Each call enqueues a separate, non-unique request, so calling both queues two
   * cleanups for the same path.
   */
  private void scheduleCleanUp(WorkManager workManager, int cleanUpMinuteTime) {
    OneTimeWorkRequest cleanUpSideloadRequest =
        new OneTimeWorkRequest.Builder(CleanerWorker.class)
            .setInputData(buildCleanUpInputData())
            .setInitialDelay(cleanUpMinuteTime, TimeUnit.MINUTES)
            .addTag("TAG_CLEAN_SIDELOAD")
            .build();
    workManager.enqueue(cleanUpSideloadRequest);
    Logger.logWithCategory(
        "New sideloaded apk clean up scheduled for: "
            + this.filePath
            + " with work ID: "
            + cleanUpSideloadRequest.getId(),
        LogCategory.SCAN,
        getClass().getName());
  }

  /**
   * Returns without scanning when detached or when the parsed URI has no scheme; for example, a
   * bare path such as /sdcard/x.apk has none, while content and file URIs go on.
   */
  private void startSideloadScan(String intentUriString) {
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    Uri uri = Uri.parse(intentUriString);
    if (TextUtils.isEmpty(uri.getScheme())) {
      return;
    }

    ScanRequest request = createSideloadScanRequest(uri);
    presenter.startScan(activity, request);
  }

  @Override
  public void unbindScanService() {
    // Must follow bindScanService on the same context; Context.unbindService throws
    // IllegalArgumentException for a connection it has not registered.
    Context context = getActivity();
    if (context == null) {
      return;
    }
    context.unbindService(serviceConnection);
  }

  @Override
  public void openScanResults() {
    Context context = getContext();
    if (context == null) {
      return;
    }
    // Opens the results screen on top; this fragment and its activity stay open.
    Intent intent = new Intent(context, ScanResultActivity.class);
    context.startActivity(intent);
  }

  @Override
  public void bindScanService(Class<?> someClazz) {
    // someClazz is the service to run. It is started as well as bound, so it keeps running after
    // the binding ends until it is stopped.
    Context context = getActivity();
    if (context == null) {
      return;
    }
    // Connection to the scan service; hands the scan executor to the presenter once bound
    serviceConnection =
        new ServiceConnection() {
          // Holds the bound service so that onServiceDisconnected can log its class name.
          ScanController scanService;

          @Override
          public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast ties this connection to GDataScanService's binder; binding any other
            // service class would fail here with a ClassCastException.
            GDataScanService.ScanBinder binder = (GDataScanService.ScanBinder) iBinder;
            scanService = binder.getService();
            Logger.log(
                scanService.getClass().getSimpleName() + " connected",
                getClass().getName());
            // requireContext throws if the fragment has detached by the time the asynchronous
            // connection arrives.
            Context context = requireContext();
            File cacheDir = FileUtils.cacheDirectory;
            ActionCenterSettings settings = new ActionCenterSettings(context);
            ScanLogger scanLogger = new ScanLogger(context);
            boolean oaTestEnabled = settings.isOaTestEnabled();
            ScanHistoryDao databaseDao = AppRoomDatabase.getInstance(context).scanHistoryDao();
            LocalScanHistory localScanHistory = new LocalScanHistory(databaseDao);
            ScanHistory scanHistory = new ScanHistory(localScanHistory);
            PreferenceStore settings1 = PreferenceStore.getInstance(context);
            ScanNotificationBuilder notificationBuilder = new ScanNotificationBuilder(context, settings1);
            ScanOptions config = new ScanOptions(cacheDir, oaTestEnabled);
            // Assembles the executor from the bound service plus the notification, history,
            // logging, anti-theft database and both settings objects, then hands it to the
            // presenter.
            ScanExecutor scanExecutor =
                new ScanExecutor(scanService, notificationBuilder, scanHistory, config, scanLogger, AntiTheftDataBase.Companion.getInstance(context), settings, scanConfig);

            presenter.onScanServiceConnected(context, scanExecutor);
          }

          @Override
          public void onServiceDisconnected(ComponentName componentName) {
            // Called when the service's process goes away; the presenter is told before the
            // service reference is dropped.
            Logger.log(
                scanService.getClass().getSimpleName() + " disconnected",
                getClass().getName());
            presenter.onScanServiceDisconnected();
            scanService = null;
          }
        };
    Intent intent = new Intent(context, someClazz);
    context.startService(intent);
    // BIND_AUTO_CREATE creates the service if needed; onServiceConnected arrives later on the main
    // thread, not during this call.
    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  @Override
  public void closeScreen() {
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }
    activity.finish();
  }

  @Override
  public void onScanEvent(AuthorizationRequest authRequest) {
    // Passes itself as the Authorization, so the host's answer comes back through
    // onScanDialogResult.
    host.onScanEvent(authRequest, this);
  }

  @Override
  public void openSideloadedApk() {
    // Only files that FileUtils.isCachedFile recognises get a cleanup, set 30 minutes out so the
    // installer still has time to read the file.
    if (FileUtils.isCachedFile(filePath)) {
      scheduleCleanUp(WorkManager.getInstance(requireContext()), 30);
    }
    Context context = getContext();
    if (context == null) {
      return;
    }
    File file = new File(filePath);
    // From Android N (API 24) on, a file URI passed to another app throws FileUriExposedException,
    // so the file is shared through FileProvider under this authority; older versions use a plain
    // file URI.
    Uri contentUri =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            ? FileProvider.getUriForFile(context, "de.melteza.mobilesecurity2.provider", file)
            : Uri.fromFile(file);
    Intent intent = new Intent();
    InstallHelper.startInstall(context, intent, contentUri);
  }

  @Override
  public void setScanButtonText(String buttonText) {
    scanButton.setText(buttonText);
  }

  @Override
  public void onScanDialogResult(Context context, boolean authorizationGranted, int requestCode) {
    // A denial takes no action here, and requestCode is not used.
    if (authorizationGranted) {
      presenter.continueScan(context);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Fails fast if the activity cannot take forwarded authorization requests, since onScanEvent
    // calls host without a check.
    if (!(context instanceof ScreenHost)) {
      throw new MissingInterfaceException(context, ScreenHost.class);
    }
    host = (ScreenHost) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both are created here, before onCreateView, because the scan started from onCreateView uses
    // the presenter and scanConfig.
    presenter = new SideloadPresenterImpl(this);
    scanConfig = new SettingsStore(requireContext());
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_scan_sideload, container, false);
    // Views are bound before the scan starts, because the presenter may update scanButton as soon
    // as the scan begins.
    ButterKnife.bind(this, view);
    Bundle arguments = getArguments();
    if (arguments == null) {
      return view;
    }
    String intentUriString = arguments.getString(INTENT_URI_STRING);
    if (TextUtils.isEmpty(intentUriString)) {
      return view;
    }

    // Runs every time the view is created, so a recreated view with the same arguments starts the
    // scan again.
    startSideloadScan(intentUriString);
    return view;
  }

  @Override
  public void scheduleQuickCleanUp() {
    // Same cached-file check as openSideloadedApk, but with a 2-minute delay.
    if (FileUtils.isCachedFile(filePath)) {
      scheduleCleanUp(WorkManager.getInstance(requireContext()), 2);
    }
  }

  @Override
  public void setScanProgress(float progress) {
    // Valid only while the view is bound, since scanButton is set by ButterKnife.bind in
    // onCreateView.
    scanButton.setProgress(progress);
  }
}
