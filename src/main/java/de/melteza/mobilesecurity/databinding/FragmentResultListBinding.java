/*
 * Binds the scan result list layout, whose root is a ScrollView, to typed fields. These cover the
 * results RecyclerView, the no-detections block, the scan details card, and the labels and values
 * for date, time, package, title, type, files and infections. inflate builds
 * R.layout.fragment_result_list and hands it to bind. bind looks up nineteen views by ID in a
 * fixed order; it either passes all of them with the root to the private constructor, or stops at
 * the first missing one and throws with its resource name. Callers therefore never see an instance
 * with a null field.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public final class FragmentResultListBinding implements ViewBinding {
  /**
   * The only private field, reached through getRoot; it is typed as ScrollView because bind casts
   * the layout's top view to that class.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Bound as a ConstraintLayout, so the view carrying card_view_scan_details must be of that class
   * or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout cardViewScanDetails;

  @NonNull
  public final ImageView ivNoDetections;

  @NonNull
  public final MaterialTextView labelApps;

  @NonNull
  public final MaterialTextView labelFiles;

  @NonNull
  public final MaterialTextView labelInfections;

  @NonNull
  public final MaterialTextView labelScanType;

  @NonNull
  public final LinearLayoutCompat llDate;

  @NonNull
  public final LinearLayout llNoDetections;

  @NonNull
  public final RecyclerView rvResults;

  @NonNull
  public final MaterialCardView scanResultCardview;

  /**
   * A Guideline is itself a View, so it is looked up and required like any other child.
   */
  @NonNull
  public final Guideline scanResultTextviewGuideline;

  @NonNull
  public final MaterialTextView tvFiles;

  @NonNull
  public final MaterialTextView tvInfections;

  @NonNull
  public final MaterialTextView tvNoDetections;

  @NonNull
  public final MaterialTextView tvScanResultDate;

  @NonNull
  public final MaterialTextView tvScanResultPackage;

  @NonNull
  public final MaterialTextView tvScanResultTime;

  @NonNull
  public final MaterialTextView tvScanResultTitle;

  @NonNull
  public final MaterialTextView tvScanType;

  /**
   * Private; bind is its only caller and has null-checked all nineteen views beforehand.
   */
  private FragmentResultListBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout cardViewScanDetails, @NonNull ImageView ivNoDetections,
      @NonNull MaterialTextView labelApps, @NonNull MaterialTextView labelFiles,
      @NonNull MaterialTextView labelInfections, @NonNull MaterialTextView labelScanType,
      @NonNull LinearLayoutCompat llDate, @NonNull LinearLayout llNoDetections,
      @NonNull RecyclerView rvResults, @NonNull MaterialCardView scanResultCardview,
      @NonNull Guideline scanResultTextviewGuideline, @NonNull MaterialTextView tvFiles,
      @NonNull MaterialTextView tvInfections, @NonNull MaterialTextView tvNoDetections,
      @NonNull MaterialTextView tvScanResultDate, @NonNull MaterialTextView tvScanResultPackage,
      @NonNull MaterialTextView tvScanResultTime, @NonNull MaterialTextView tvScanResultTitle,
      @NonNull MaterialTextView tvScanType) {
    this.rootView = rootView;
    this.cardViewScanDetails = cardViewScanDetails;
    this.ivNoDetections = ivNoDetections;
    this.labelApps = labelApps;
    this.labelFiles = labelFiles;
    this.labelInfections = labelInfections;
    this.labelScanType = labelScanType;
    this.llDate = llDate;
    this.llNoDetections = llNoDetections;
    this.rvResults = rvResults;
    this.scanResultCardview = scanResultCardview;
    this.scanResultTextviewGuideline = scanResultTextviewGuideline;
    this.tvFiles = tvFiles;
    this.tvInfections = tvInfections;
    this.tvNoDetections = tvNoDetections;
    this.tvScanResultDate = tvScanResultDate;
    this.tvScanResultPackage = tvScanResultPackage;
    this.tvScanResultTime = tvScanResultTime;
    this.tvScanResultTitle = tvScanResultTitle;
    this.tvScanType = tvScanType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView given to bind, which is the view to place in the hierarchy.
    return rootView;
  }

  @NonNull
  public static FragmentResultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the call returns the ScrollView itself; with the attach flag set,
    // LayoutInflater would return parent and the cast in bind would fail.
    View root = inflater.inflate(R.layout.fragment_result_list, parent, false);
    // parent must be non-null here, since the root is added to it explicitly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called on a view tree built some other way; the argument must be a ScrollView
   * containing all nineteen IDs.
   */
  @NonNull
  public static FragmentResultListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    // On any null lookup, break leaves this block with id set to the failing ID, and control falls
    // to the error path below. For example, with ll_date and rv_results both absent, only ll_date
    // is reported, because it is looked up first.
    missingId: {
      id = R.id.card_view_scan_details;
      ConstraintLayout cardViewScanDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardViewScanDetails == null) {
        break missingId;
      }

      id = R.id.iv_no_detections;
      ImageView ivNoDetections = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDetections == null) {
        break missingId;
      }

      id = R.id.label_apps;
      MaterialTextView labelApps = ViewBindings.findChildViewById(rootView, id);
      if (labelApps == null) {
        break missingId;
      }

      id = R.id.label_files;
      MaterialTextView labelFiles = ViewBindings.findChildViewById(rootView, id);
      if (labelFiles == null) {
        break missingId;
      }

      id = R.id.label_infections;
      MaterialTextView labelInfections = ViewBindings.findChildViewById(rootView, id);
      if (labelInfections == null) {
        break missingId;
      }

      id = R.id.label_scan_type;
      MaterialTextView labelScanType = ViewBindings.findChildViewById(rootView, id);
      if (labelScanType == null) {
        break missingId;
      }

      id = R.id.ll_date;
      LinearLayoutCompat llDate = ViewBindings.findChildViewById(rootView, id);
      if (llDate == null) {
        break missingId;
      }

      id = R.id.ll_no_detections;
      LinearLayout llNoDetections = ViewBindings.findChildViewById(rootView, id);
      if (llNoDetections == null) {
        break missingId;
      }

      id = R.id.rv_results;
      // Only found and stored here; this class sets no adapter or layout manager on it.
      RecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      id = R.id.scan_result_cardview;
      MaterialCardView scanResultCardview = ViewBindings.findChildViewById(rootView, id);
      if (scanResultCardview == null) {
        break missingId;
      }

      id = R.id.scan_result_textview_guideline;
      Guideline scanResultTextviewGuideline = ViewBindings.findChildViewById(rootView, id);
      if (scanResultTextviewGuideline == null) {
        break missingId;
      }

      id = R.id.tv_files;
      MaterialTextView tvFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvFiles == null) {
        break missingId;
      }

      id = R.id.tv_infections;
      MaterialTextView tvInfections = ViewBindings.findChildViewById(rootView, id);
      if (tvInfections == null) {
        break missingId;
      }

      id = R.id.tv_no_detections;
      MaterialTextView tvNoDetections = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDetections == null) {
        break missingId;
      }

      id = R.id.tv_scan_result_date;
      MaterialTextView tvScanResultDate = ViewBindings.findChildViewById(rootView, id);
      if (tvScanResultDate == null) {
        break missingId;
      }

      id = R.id.tv_scan_result_package;
      MaterialTextView tvScanResultPackage = ViewBindings.findChildViewById(rootView, id);
      if (tvScanResultPackage == null) {
        break missingId;
      }

      id = R.id.tv_scan_result_time;
      MaterialTextView tvScanResultTime = ViewBindings.findChildViewById(rootView, id);
      if (tvScanResultTime == null) {
        break missingId;
      }

      id = R.id.tv_scan_result_title;
      MaterialTextView tvScanResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScanResultTitle == null) {
        break missingId;
      }

      id = R.id.tv_scan_type;
      MaterialTextView tvScanType = ViewBindings.findChildViewById(rootView, id);
      if (tvScanType == null) {
        break missingId;
      }

      // The ScrollView cast runs last, so a root of another type is detected only after every
      // child lookup has succeeded.
      return new FragmentResultListBinding((ScrollView) rootView, cardViewScanDetails,
          ivNoDetections, labelApps, labelFiles, labelInfections, labelScanType, llDate,
          llNoDetections, rvResults, scanResultCardview, scanResultTextviewGuideline, tvFiles,
          tvInfections, tvNoDetections, tvScanResultDate, tvScanResultPackage, tvScanResultTime,
          tvScanResultTitle, tvScanType);
    }
    // Builds the message from the full resource name of the failing ID rather than the bare
    // integer; for example, a missing tv_scan_type view gives a name ending in id/tv_scan_type.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view as a NullPointerException with that name, so the failure happens at
    // binding time rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
