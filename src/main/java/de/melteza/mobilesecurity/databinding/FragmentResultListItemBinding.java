/*
 * Binds the views of the scan-result list item layout to typed final fields, so callers reach each
 * button, text view, barrier and guideline without repeated lookups. inflate builds the view tree
 * from the layout resource and passes it to bind. bind resolves every required id in a fixed order
 * and either builds the holder or throws, naming the first id it could not find. The root is a
 * MaterialCardView, and getRoot and the cardview field return that same object. A holder never
 * changes after it is built; all changing state lives in the views it points at.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

/**
 * The constructor is private, so a holder can only be obtained through inflate or bind, and both
 * of those run the full id check.
 */
public final class FragmentResultListItemBinding implements ViewBinding {
  /**
   * The top of the bound hierarchy, returned by getRoot; it is private, so callers reach it only
   * through the ViewBinding contract.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton buttonScanResultDeleteInfection;

  @NonNull
  public final MaterialButton buttonScanResultIgnoreInfection;

  @NonNull
  public final ConstraintLayout cardViewExpanded;

  /**
   * This field is not found by id: bind assigns the root view itself, so cardview and getRoot
   * refer to the same card.
   */
  @NonNull
  public final MaterialCardView cardview;

  /**
   * Resolved with an id from androidx.loader's R class instead of the app's own R, so the view in
   * the layout must carry that id.
   */
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ConstraintLayout layoutButtons;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final Barrier scanResultBarrierCategory;

  @NonNull
  public final Barrier scanResultBarrierFileSize;

  @NonNull
  public final Barrier scanResultBarrierPackage;

  @NonNull
  public final Barrier scanResultBarrierPath;

  @NonNull
  public final Guideline scanResultGuideline;

  @NonNull
  public final Guideline scanResultTextviewGuideline;

  @NonNull
  public final MaterialTextView tvInfectionDate;

  @NonNull
  public final MaterialTextView tvInfectionTime;

  @NonNull
  public final MaterialTextView tvScanResultCategory;

  @NonNull
  public final MaterialTextView tvScanResultCategoryPretext;

  @NonNull
  public final MaterialTextView tvScanResultDetection;

  @NonNull
  public final MaterialTextView tvScanResultInfectionName;

  @NonNull
  public final MaterialTextView tvScanResultPackage;

  @NonNull
  public final MaterialTextView tvScanResultPackagePretext;

  @NonNull
  public final MaterialTextView tvScanResultPath;

  @NonNull
  public final MaterialTextView tvScanResultPathPretext;

  @NonNull
  public final MaterialTextView tvScanResultSize;

  @NonNull
  public final MaterialTextView tvScanResultSizePretext;

  /**
   * The constructor only stores references; every argument is non-null because bind checks each
   * lookup before calling it.
   */
  private FragmentResultListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton buttonScanResultDeleteInfection,
      @NonNull MaterialButton buttonScanResultIgnoreInfection,
      @NonNull ConstraintLayout cardViewExpanded, @NonNull MaterialCardView cardview,
      @NonNull AppCompatImageView icon, @NonNull ConstraintLayout layoutButtons,
      @NonNull LinearLayoutCompat linearLayoutCompat,
      @NonNull Barrier scanResultBarrierCategory, @NonNull Barrier scanResultBarrierFileSize,
      @NonNull Barrier scanResultBarrierPackage, @NonNull Barrier scanResultBarrierPath,
      @NonNull Guideline scanResultGuideline, @NonNull Guideline scanResultTextviewGuideline,
      @NonNull MaterialTextView tvInfectionDate, @NonNull MaterialTextView tvInfectionTime,
      @NonNull MaterialTextView tvScanResultCategory,
      @NonNull MaterialTextView tvScanResultCategoryPretext,
      @NonNull MaterialTextView tvScanResultDetection,
      @NonNull MaterialTextView tvScanResultInfectionName,
      @NonNull MaterialTextView tvScanResultPackage,
      @NonNull MaterialTextView tvScanResultPackagePretext,
      @NonNull MaterialTextView tvScanResultPath, @NonNull MaterialTextView tvScanResultPathPretext,
      @NonNull MaterialTextView tvScanResultSize, @NonNull MaterialTextView tvScanResultSizePretext) {
    this.rootView = rootView;
    this.buttonScanResultDeleteInfection = buttonScanResultDeleteInfection;
    this.buttonScanResultIgnoreInfection = buttonScanResultIgnoreInfection;
    this.cardViewExpanded = cardViewExpanded;
    this.cardview = cardview;
    this.icon = icon;
    this.layoutButtons = layoutButtons;
    this.linearLayoutCompat = linearLayoutCompat;
    this.scanResultBarrierCategory = scanResultBarrierCategory;
    this.scanResultBarrierFileSize = scanResultBarrierFileSize;
    this.scanResultBarrierPackage = scanResultBarrierPackage;
    this.scanResultBarrierPath = scanResultBarrierPath;
    this.scanResultGuideline = scanResultGuideline;
    this.scanResultTextviewGuideline = scanResultTextviewGuideline;
    this.tvInfectionDate = tvInfectionDate;
    this.tvInfectionTime = tvInfectionTime;
    this.tvScanResultCategory = tvScanResultCategory;
    this.tvScanResultCategoryPretext = tvScanResultCategoryPretext;
    this.tvScanResultDetection = tvScanResultDetection;
    this.tvScanResultInfectionName = tvScanResultInfectionName;
    this.tvScanResultPackage = tvScanResultPackage;
    this.tvScanResultPackagePretext = tvScanResultPackagePretext;
    this.tvScanResultPath = tvScanResultPath;
    this.tvScanResultPathPretext = tvScanResultPathPretext;
    this.tvScanResultSize = tvScanResultSize;
    this.tvScanResultSizePretext = tvScanResultSizePretext;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * The inflater is always called with attachToParent false, so it returns the item root rather
   * than the parent. Any attaching is done afterwards with addView. When attachToParent is true,
   * parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_result_list_item, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, using the layout params that inflate derived
      // from parent.
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any required id, so a mismatch between the layout
    // and this class shows up as soon as the item is inflated.
    return bind(root);
  }

  /**
   * bind works on any already-inflated tree, but rootView must be a MaterialCardView or the
   * cardview cast throws ClassCastException.
   */
  @NonNull
  public static FragmentResultListItemBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was missing.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below it. Normal
    // flow never falls out of the block, because the block ends in a return.
    missingId: {
      id = R.id.button_scan_result_delete_infection;
      // ViewBindings.findChildViewById searches the views under rootView; a null result means the
      // layout has no view with this id.
      MaterialButton buttonScanResultDeleteInfection = ViewBindings.findChildViewById(rootView, id);
      if (buttonScanResultDeleteInfection == null) {
        break missingId;
      }

      id = R.id.button_scan_result_ignore_infection;
      MaterialButton buttonScanResultIgnoreInfection = ViewBindings.findChildViewById(rootView, id);
      if (buttonScanResultIgnoreInfection == null) {
        break missingId;
      }

      id = R.id.card_view_expanded;
      ConstraintLayout cardViewExpanded = ViewBindings.findChildViewById(rootView, id);
      if (cardViewExpanded == null) {
        break missingId;
      }

      // Here the root is cast directly and no id is looked up, so no null check is needed.
      MaterialCardView cardview = (MaterialCardView) rootView;

      id = androidx.loader.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      ConstraintLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.scan_result_barrier_category;
      Barrier scanResultBarrierCategory = ViewBindings.findChildViewById(rootView, id);
      if (scanResultBarrierCategory == null) {
        break missingId;
      }

      id = R.id.scan_result_barrier_fileSize;
      Barrier scanResultBarrierFileSize = ViewBindings.findChildViewById(rootView, id);
      if (scanResultBarrierFileSize == null) {
        break missingId;
      }

      id = R.id.scan_result_barrier_package;
      Barrier scanResultBarrierPackage = ViewBindings.findChildViewById(rootView, id);
      if (scanResultBarrierPackage == null) {
        break missingId;
      }

      id = R.id.scan_result_barrier_path;
      Barrier scanResultBarrierPath = ViewBindings.findChildViewById(rootView, id);
      if (scanResultBarrierPath == null) {
        break missingId;
      }

      id = R.id.scan_result_guideline;
      Guideline scanResultGuideline = ViewBindings.findChildViewById(rootView, id);
      if (scanResultGuideline == null) {
        break missingId;
      }

      id = R.id.scan_result_textview_guideline;
      Guideline scanResultTextviewGuideline = ViewBindings.findChildViewById(rootView, id);
      if (scanResultTextviewGuideline == null) {
        break missingId;
      }

      id = R.id.tv_infection_date;
      MaterialTextView tvInfectionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvInfectionDate == null) {
        break missingId;
      }

      id = R.id.tv_infection_time;
      MaterialTextView tvInfectionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInfectionTime == null) {
        break missingId;
      }

      id = R.id.tv_scan_result_category;
      MaterialTextView tvScanResultCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvScanResultCategory == null) {
        break missingId;
      }

      id = R.id.tv_scan_result_category_pretext;
      MaterialTextView tvScanResultCategoryPretext = ViewBindings.findChildViewById(rootView, id);
      if (tvScanResultCategoryPretext == null) {
        break missingId;
      }

      id = R.id.tv_scan_result_detection;
      MaterialTextView tvScanResultDetection = ViewBindings.findChildViewById(rootView, id);
      if (tvScanResultDetection == null) {
        break missingId;
      }

      id = R.id.tv_scan_result_infection_name;
      MaterialTextView tvScanResultInfectionName = ViewBindings.findChildViewById(rootView, id);
      if (tvScanResultInfectionName == null) {
        break missingId;
      }

      id = R.id.tv_scan_result_package;
      MaterialTextView tvScanResultPackage = ViewBindings.findChildViewById(rootView, id);
      if (tvScanResultPackage == null) {
        break missingId;
      }

      id = R.id.tv_scan_result_package_pretext;
      MaterialTextView tvScanResultPackagePretext = ViewBindings.findChildViewById(rootView, id);
      if (tvScanResultPackagePretext == null) {
        break missingId;
      }

      id = R.id.tv_scan_result_path;
      MaterialTextView tvScanResultPath = ViewBindings.findChildViewById(rootView, id);
      if (tvScanResultPath == null) {
        break missingId;
      }

      id = R.id.tv_scan_result_path_pretext;
      MaterialTextView tvScanResultPathPretext = ViewBindings.findChildViewById(rootView, id);
      if (tvScanResultPathPretext == null) {
        break missingId;
      }

      id = R.id.tv_scan_result_size;
      MaterialTextView tvScanResultSize = ViewBindings.findChildViewById(rootView, id);
      if (tvScanResultSize == null) {
        break missingId;
      }

      id = R.id.tv_scan_result_size_pretext;
      MaterialTextView tvScanResultSizePretext = ViewBindings.findChildViewById(rootView, id);
      if (tvScanResultSizePretext == null) {
        break missingId;
      }

      // This point is reached only when all lookups have succeeded. rootView is passed twice: once
      // as the root and once as cardview.
      return new FragmentResultListItemBinding((MaterialCardView) rootView,
          buttonScanResultDeleteInfection, buttonScanResultIgnoreInfection, cardViewExpanded,
          cardview, icon, layoutButtons, linearLayoutCompat, scanResultBarrierCategory,
          scanResultBarrierFileSize, scanResultBarrierPackage, scanResultBarrierPath,
          scanResultGuideline, scanResultTextviewGuideline, tvInfectionDate, tvInfectionTime,
          tvScanResultCategory, tvScanResultCategoryPretext, tvScanResultDetection,
          tvScanResultInfectionName, tvScanResultPackage, tvScanResultPackagePretext,
          tvScanResultPath, tvScanResultPathPretext, tvScanResultSize, tvScanResultSizePretext);
    }
    // Turns the failing id into its full resource name for the message, for example one ending in
    // id/tv_scan_result_size when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reports only the first missing id in lookup order, even if later ones are
    // missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
