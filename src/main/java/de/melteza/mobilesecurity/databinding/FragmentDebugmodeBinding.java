/*
 * Connects the debug-mode screen layout to code: it inflates or takes an existing view tree, finds
 * each required child by its resource id, and exposes them as typed final fields. Callers use
 * inflate when they need the layout created, or bind when the view tree already exists. Both paths
 * end in bind, which builds the object only once every lookup has succeeded. If any lookup fails,
 * bind throws instead of returning a partial binding, so a non-null binding always has every field
 * filled. The binding only holds references into the view tree; the views themselves belong to
 * their hierarchy.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public final class FragmentDebugmodeBinding implements ViewBinding {
  /**
   * Top of the hierarchy passed to bind, kept as a ConstraintLayout because bind casts to that
   * type; getRoot hands it back for the fragment to display.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is fixed at construction and, since bind rejects any missing id, never null
   * while the binding exists; callers can attach listeners or set text without null checks.
   */
  @NonNull
  public final Button btnSentryAnr;

  @NonNull
  public final Button btnSentryCrash;

  @NonNull
  public final Button btnStopWatcherService;

  @NonNull
  public final CheckBox checkboxUseMinWorkerTime;

  @NonNull
  public final AppCompatTextView debugPeriodicScanDate;

  @NonNull
  public final AppCompatTextView debugPeriodicSignaturesUpdateDate;

  @NonNull
  public final AppCompatTextView debugPeriodicSyncDate;

  @NonNull
  public final TextView debugSignatureDate;

  @NonNull
  public final TextView debugSignatureSize;

  @NonNull
  public final TextView debugSignatureVersion;

  @NonNull
  public final TextView debugTextviewGuid;

  /**
   * The dividers are typed as plain View, so callers get only generic View operations such as
   * visibility or layout params on them.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider8;

  @NonNull
  public final View dividerBelowDebugMode;

  @NonNull
  public final AppCompatImageView ivInfoWorkManager;

  /**
   * Stored with the material switch type so callers can read and set its checked state directly.
   */
  @NonNull
  public final SwitchMaterial switchDebugMode;

  @NonNull
  public final SwitchMaterial switchUpdateManagerStaging;

  @NonNull
  public final MaterialTextView tvDebugMode;

  @NonNull
  public final TextView tvGeneralInformation;

  @NonNull
  public final TextView tvGuidTitle;

  @NonNull
  public final AppCompatTextView tvInfoWorkManager;

  @NonNull
  public final AppCompatTextView tvNextMdmSyncTitle;

  @NonNull
  public final AppCompatTextView tvNextScanTitle;

  @NonNull
  public final AppCompatTextView tvNextSigUpdateTitle;

  @NonNull
  public final AppCompatTextView tvSentryTitle;

  @NonNull
  public final AppCompatTextView tvServiceControl;

  @NonNull
  public final TextView tvSignatureDateTitle;

  @NonNull
  public final TextView tvSignatureInformation;

  @NonNull
  public final AppCompatTextView tvSignatureScanPeriodicTitle;

  @NonNull
  public final TextView tvSignatureSizeTitle;

  @NonNull
  public final TextView tvSignatureVersionTitle;

  @NonNull
  public final TextView tvTrialId;

  @NonNull
  public final TextView tvTrialIdTitle;

  @NonNull
  public final AppCompatTextView tvUpdateManagerTitle;

  /**
   * Private so the only way to get an instance is through bind, which has already checked every
   * view; arguments arrive in the same order as the fields are declared.
   */
  private FragmentDebugmodeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSentryAnr,
      @NonNull Button btnSentryCrash, @NonNull Button btnStopWatcherService,
      @NonNull CheckBox checkboxUseMinWorkerTime, @NonNull AppCompatTextView debugPeriodicScanDate,
      @NonNull AppCompatTextView debugPeriodicSignaturesUpdateDate,
      @NonNull AppCompatTextView debugPeriodicSyncDate, @NonNull TextView debugSignatureDate,
      @NonNull TextView debugSignatureSize, @NonNull TextView debugSignatureVersion,
      @NonNull TextView debugTextviewGuid, @NonNull View divider, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull View divider8,
      @NonNull View dividerBelowDebugMode, @NonNull AppCompatImageView ivInfoWorkManager,
      @NonNull SwitchMaterial switchDebugMode, @NonNull SwitchMaterial switchUpdateManagerStaging,
      @NonNull MaterialTextView tvDebugMode, @NonNull TextView tvGeneralInformation,
      @NonNull TextView tvGuidTitle, @NonNull AppCompatTextView tvInfoWorkManager,
      @NonNull AppCompatTextView tvNextMdmSyncTitle, @NonNull AppCompatTextView tvNextScanTitle,
      @NonNull AppCompatTextView tvNextSigUpdateTitle, @NonNull AppCompatTextView tvSentryTitle,
      @NonNull AppCompatTextView tvServiceControl, @NonNull TextView tvSignatureDateTitle,
      @NonNull TextView tvSignatureInformation,
      @NonNull AppCompatTextView tvSignatureScanPeriodicTitle,
      @NonNull TextView tvSignatureSizeTitle, @NonNull TextView tvSignatureVersionTitle,
      @NonNull TextView tvTrialId, @NonNull TextView tvTrialIdTitle,
      @NonNull AppCompatTextView tvUpdateManagerTitle) {
    this.rootView = rootView;
    this.btnSentryAnr = btnSentryAnr;
    this.btnSentryCrash = btnSentryCrash;
    this.btnStopWatcherService = btnStopWatcherService;
    this.checkboxUseMinWorkerTime = checkboxUseMinWorkerTime;
    this.debugPeriodicScanDate = debugPeriodicScanDate;
    this.debugPeriodicSignaturesUpdateDate = debugPeriodicSignaturesUpdateDate;
    this.debugPeriodicSyncDate = debugPeriodicSyncDate;
    this.debugSignatureDate = debugSignatureDate;
    this.debugSignatureSize = debugSignatureSize;
    this.debugSignatureVersion = debugSignatureVersion;
    this.debugTextviewGuid = debugTextviewGuid;
    this.divider = divider;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider8 = divider8;
    this.dividerBelowDebugMode = dividerBelowDebugMode;
    this.ivInfoWorkManager = ivInfoWorkManager;
    this.switchDebugMode = switchDebugMode;
    this.switchUpdateManagerStaging = switchUpdateManagerStaging;
    this.tvDebugMode = tvDebugMode;
    this.tvGeneralInformation = tvGeneralInformation;
    this.tvGuidTitle = tvGuidTitle;
    this.tvInfoWorkManager = tvInfoWorkManager;
    this.tvNextMdmSyncTitle = tvNextMdmSyncTitle;
    this.tvNextScanTitle = tvNextScanTitle;
    this.tvNextSigUpdateTitle = tvNextSigUpdateTitle;
    this.tvSentryTitle = tvSentryTitle;
    this.tvServiceControl = tvServiceControl;
    this.tvSignatureDateTitle = tvSignatureDateTitle;
    this.tvSignatureInformation = tvSignatureInformation;
    this.tvSignatureScanPeriodicTitle = tvSignatureScanPeriodicTitle;
    this.tvSignatureSizeTitle = tvSignatureSizeTitle;
    this.tvSignatureVersionTitle = tvSignatureVersionTitle;
    this.tvTrialId = tvTrialId;
    this.tvTrialIdTitle = tvTrialIdTitle;
    this.tvUpdateManagerTitle = tvUpdateManagerTitle;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the concrete layout
   * type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must not be null, because the root is added to it by an
   * explicit addView call. With a parent and false, the parent still shapes the root's layout
   * params but the caller attaches it later, as fragments and list adapters need.
   */
  @NonNull
  public static FragmentDebugmodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so inflate returns the layout's own root rather
    // than the parent; bind needs that root to find the children and cast it.
    View root = inflater.inflate(R.layout.fragment_debugmode, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps the returned root as the new layout, whatever the
      // parent already contains.
      parent.addView(root);
    }
    // Finishes through the same lookup path as a caller-supplied view, so both entry points apply
    // the same missing-view check.
    return bind(root);
  }

  /**
   * Works for any view whose hierarchy holds every required id, for example a view inflated
   * elsewhere from this layout; the root must be a ConstraintLayout or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentDebugmodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // The labeled block lets every failed lookup jump straight to the error path with one break,
    // and no flag or nested ifs are needed.
    missingId: {
      // Setting id before each lookup is what lets the error path report the exact view that
      // failed; drop one of these assignments and a failure would name the previous id instead.
      id = R.id.btn_sentry_anr;
      // The lookup searches inside rootView's hierarchy and returns null when no view carries the
      // id; the result is assigned to the local's declared type, so a view of an incompatible type
      // under that id fails with ClassCastException rather than null.
      Button btnSentryAnr = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in a fixed order and stop at the first miss, so with several views missing
      // only the earliest in this sequence is reported.
      if (btnSentryAnr == null) {
        break missingId;
      }

      id = R.id.btn_sentry_crash;
      Button btnSentryCrash = ViewBindings.findChildViewById(rootView, id);
      if (btnSentryCrash == null) {
        break missingId;
      }

      id = R.id.btn_stop_watcher_service;
      Button btnStopWatcherService = ViewBindings.findChildViewById(rootView, id);
      if (btnStopWatcherService == null) {
        break missingId;
      }

      id = R.id.checkbox_use_min_worker_time;
      CheckBox checkboxUseMinWorkerTime = ViewBindings.findChildViewById(rootView, id);
      if (checkboxUseMinWorkerTime == null) {
        break missingId;
      }

      id = R.id.debug_periodic_scan_date;
      AppCompatTextView debugPeriodicScanDate = ViewBindings.findChildViewById(rootView, id);
      if (debugPeriodicScanDate == null) {
        break missingId;
      }

      id = R.id.debug_periodic_signatures_update_date;
      AppCompatTextView debugPeriodicSignaturesUpdateDate = ViewBindings.findChildViewById(rootView, id);
      if (debugPeriodicSignaturesUpdateDate == null) {
        break missingId;
      }

      id = R.id.debug_periodic_sync_date;
      AppCompatTextView debugPeriodicSyncDate = ViewBindings.findChildViewById(rootView, id);
      if (debugPeriodicSyncDate == null) {
        break missingId;
      }

      id = R.id.debug_signature_date;
      TextView debugSignatureDate = ViewBindings.findChildViewById(rootView, id);
      if (debugSignatureDate == null) {
        break missingId;
      }

      id = R.id.debug_signature_size;
      TextView debugSignatureSize = ViewBindings.findChildViewById(rootView, id);
      if (debugSignatureSize == null) {
        break missingId;
      }

      id = R.id.debug_signature_version;
      TextView debugSignatureVersion = ViewBindings.findChildViewById(rootView, id);
      if (debugSignatureVersion == null) {
        break missingId;
      }

      id = R.id.debug_textview_guid;
      TextView debugTextviewGuid = ViewBindings.findChildViewById(rootView, id);
      if (debugTextviewGuid == null) {
        break missingId;
      }

      // Found as plain View, which accepts whatever widget class the layout uses for this id.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider8;
      View divider8 = ViewBindings.findChildViewById(rootView, id);
      if (divider8 == null) {
        break missingId;
      }

      id = R.id.divider_below_debug_mode;
      View dividerBelowDebugMode = ViewBindings.findChildViewById(rootView, id);
      if (dividerBelowDebugMode == null) {
        break missingId;
      }

      id = R.id.ivInfoWorkManager;
      AppCompatImageView ivInfoWorkManager = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoWorkManager == null) {
        break missingId;
      }

      id = R.id.switch_debug_mode;
      SwitchMaterial switchDebugMode = ViewBindings.findChildViewById(rootView, id);
      if (switchDebugMode == null) {
        break missingId;
      }

      id = R.id.switch_update_manager_staging;
      SwitchMaterial switchUpdateManagerStaging = ViewBindings.findChildViewById(rootView, id);
      if (switchUpdateManagerStaging == null) {
        break missingId;
      }

      id = R.id.tvDebugMode;
      MaterialTextView tvDebugMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugMode == null) {
        break missingId;
      }

      id = R.id.tvGeneralInformation;
      TextView tvGeneralInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneralInformation == null) {
        break missingId;
      }

      id = R.id.tvGuidTitle;
      TextView tvGuidTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGuidTitle == null) {
        break missingId;
      }

      id = R.id.tvInfoWorkManager;
      AppCompatTextView tvInfoWorkManager = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoWorkManager == null) {
        break missingId;
      }

      id = R.id.tvNextMdmSyncTitle;
      AppCompatTextView tvNextMdmSyncTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNextMdmSyncTitle == null) {
        break missingId;
      }

      id = R.id.tvNextScanTitle;
      AppCompatTextView tvNextScanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNextScanTitle == null) {
        break missingId;
      }

      id = R.id.tvNextSigUpdateTitle;
      AppCompatTextView tvNextSigUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNextSigUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tv_sentry_title;
      AppCompatTextView tvSentryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSentryTitle == null) {
        break missingId;
      }

      id = R.id.tv_service_control;
      AppCompatTextView tvServiceControl = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceControl == null) {
        break missingId;
      }

      id = R.id.tvSignatureDateTitle;
      TextView tvSignatureDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureDateTitle == null) {
        break missingId;
      }

      id = R.id.tvSignatureInformation;
      TextView tvSignatureInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureInformation == null) {
        break missingId;
      }

      id = R.id.tvSignatureScanPeriodicTitle;
      AppCompatTextView tvSignatureScanPeriodicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureScanPeriodicTitle == null) {
        break missingId;
      }

      id = R.id.tvSignatureSizeTitle;
      TextView tvSignatureSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureSizeTitle == null) {
        break missingId;
      }

      id = R.id.tvSignatureVersionTitle;
      TextView tvSignatureVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureVersionTitle == null) {
        break missingId;
      }

      id = R.id.tv_trial_id;
      TextView tvTrialId = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialId == null) {
        break missingId;
      }

      id = R.id.tv_trial_id_title;
      TextView tvTrialIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialIdTitle == null) {
        break missingId;
      }

      // This is the last required view; reaching the constructor below means every lookup returned
      // a non-null view.
      id = R.id.tvUpdateManagerTitle;
      AppCompatTextView tvUpdateManagerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateManagerTitle == null) {
        break missingId;
      }

      // The return inside the block is the only success exit; any break skips it and falls through
      // to the exception below.
      return new FragmentDebugmodeBinding((ConstraintLayout) rootView, btnSentryAnr,
          btnSentryCrash, btnStopWatcherService, checkboxUseMinWorkerTime, debugPeriodicScanDate,
          debugPeriodicSignaturesUpdateDate, debugPeriodicSyncDate, debugSignatureDate,
          debugSignatureSize, debugSignatureVersion, debugTextviewGuid, divider, divider2, divider3,
          divider4, divider8, dividerBelowDebugMode, ivInfoWorkManager, switchDebugMode,
          switchUpdateManagerStaging, tvDebugMode, tvGeneralInformation, tvGuidTitle,
          tvInfoWorkManager, tvNextMdmSyncTitle, tvNextScanTitle, tvNextSigUpdateTitle,
          tvSentryTitle, tvServiceControl, tvSignatureDateTitle, tvSignatureInformation,
          tvSignatureScanPeriodicTitle, tvSignatureSizeTitle, tvSignatureVersionTitle, tvTrialId,
          tvTrialIdTitle, tvUpdateManagerTitle);
    }
    // Turns the numeric id into its full resource name, of the form package:id/divider8, so the
    // message says which view is missing. If the layout lacked only divider8, id would still hold
    // R.id.divider8 here.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException because a required view resolved to null; callers cannot get
    // a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
