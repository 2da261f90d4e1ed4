/*
 * Wraps the app-control screen layout, giving typed references to its progress bar, fourteen
 * filter chips, two chip groups, app list and remove-selection icon. inflate creates the layout
 * from R.layout.fragment_appcontrol, optionally adds it to a parent, and then always passes the
 * root to bind. bind resolves nineteen children by id in a fixed order and casts the root to
 * ConstraintLayout. The first child that is not found ends the lookups and raises a
 * NullPointerException naming its resource. The returned object only holds these references and
 * keeps no other state.
 */
package de.melteza.appcontrol.databinding;

import de.melteza.mobilesecurity2.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;


public final class FragmentAppcontrolBinding implements ViewBinding {
  /**
   * This holds the same ConstraintLayout object as containerAppcontrolFragment, because bind
   * passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar appViewProgress;

  @NonNull
  public final Chip chipCalendar;

  @NonNull
  public final Chip chipCallLog;

  @NonNull
  public final Chip chipCamera;

  @NonNull
  public final Chip chipContacts;

  /**
   * chipGroupChoice and chipSelectedFilter are ChipGroup references, while the other chip fields
   * are single Chip views. bind finds each of them by its own id under the root.
   */
  @NonNull
  public final ChipGroup chipGroupChoice;

  @NonNull
  public final Chip chipLocation;

  @NonNull
  public final Chip chipMicrophone;

  @NonNull
  public final Chip chipMusicAudio;

  @NonNull
  public final Chip chipNotifications;

  @NonNull
  public final Chip chipPhoneState;

  @NonNull
  public final Chip chipPhotoVideo;

  @NonNull
  public final Chip chipSMS;

  @NonNull
  public final ChipGroup chipSelectedFilter;

  @NonNull
  public final Chip chipSensors;

  @NonNull
  public final Chip chipStorage;

  @NonNull
  public final Chip chipSystemApp;

  @NonNull
  public final ConstraintLayout containerAppcontrolFragment;

  @NonNull
  public final RecyclerView recyclerViewAppList;

  @NonNull
  public final ImageView removeSelectedChips;

  /**
   * Private, so instances come only from bind. By the time bind calls this, every lookup has
   * succeeded and every argument is non-null.
   */
  private FragmentAppcontrolBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar appViewProgress, @NonNull Chip chipCalendar,
      @NonNull Chip chipCallLog, @NonNull Chip chipCamera, @NonNull Chip chipContacts,
      @NonNull ChipGroup chipGroupChoice, @NonNull Chip chipLocation,
      @NonNull Chip chipMicrophone, @NonNull Chip chipMusicAudio,
      @NonNull Chip chipNotifications, @NonNull Chip chipPhoneState,
      @NonNull Chip chipPhotoVideo, @NonNull Chip chipSMS,
      @NonNull ChipGroup chipSelectedFilter, @NonNull Chip chipSensors,
      @NonNull Chip chipStorage, @NonNull Chip chipSystemApp,
      @NonNull ConstraintLayout containerAppcontrolFragment,
      @NonNull RecyclerView recyclerViewAppList, @NonNull ImageView removeSelectedChips) {
    this.rootView = rootView;
    this.appViewProgress = appViewProgress;
    this.chipCalendar = chipCalendar;
    this.chipCallLog = chipCallLog;
    this.chipCamera = chipCamera;
    this.chipContacts = chipContacts;
    this.chipGroupChoice = chipGroupChoice;
    this.chipLocation = chipLocation;
    this.chipMicrophone = chipMicrophone;
    this.chipMusicAudio = chipMusicAudio;
    this.chipNotifications = chipNotifications;
    this.chipPhoneState = chipPhoneState;
    this.chipPhotoVideo = chipPhotoVideo;
    this.chipSMS = chipSMS;
    this.chipSelectedFilter = chipSelectedFilter;
    this.chipSensors = chipSensors;
    this.chipStorage = chipStorage;
    this.chipSystemApp = chipSystemApp;
    this.containerAppcontrolFragment = containerAppcontrolFragment;
    this.recyclerViewAppList = recyclerViewAppList;
    this.removeSelectedChips = removeSelectedChips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppcontrolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters without attaching the view. Attaching
    // is then done separately below, and only when the caller asks for it.
    View root = inflater.inflate(R.layout.fragment_appcontrol, parent, false);
    // With attachToParent true, parent must be non-null. Otherwise parent.addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If a child view is missing, the exception is thrown
    // while the root is already attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAppcontrolBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup, so that after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return. Code after the
    // block is reached only on failure.
    missingId: {
      id = R.id.app_view_progress;
      // The lookups run in the order written, so only the first missing id is reported. For
      // example, with both the progress bar and chip_SMS absent, the message names
      // app_view_progress.
      ProgressBar appViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (appViewProgress == null) {
        break missingId;
      }

      id = R.id.chip_calendar;
      Chip chipCalendar = ViewBindings.findChildViewById(rootView, id);
      if (chipCalendar == null) {
        break missingId;
      }

      id = R.id.chip_call_log;
      Chip chipCallLog = ViewBindings.findChildViewById(rootView, id);
      if (chipCallLog == null) {
        break missingId;
      }

      id = R.id.chip_camera;
      Chip chipCamera = ViewBindings.findChildViewById(rootView, id);
      if (chipCamera == null) {
        break missingId;
      }

      id = R.id.chip_contacts;
      Chip chipContacts = ViewBindings.findChildViewById(rootView, id);
      if (chipContacts == null) {
        break missingId;
      }

      id = R.id.chip_group_choice;
      ChipGroup chipGroupChoice = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupChoice == null) {
        break missingId;
      }

      id = R.id.chip_location;
      Chip chipLocation = ViewBindings.findChildViewById(rootView, id);
      if (chipLocation == null) {
        break missingId;
      }

      id = R.id.chip_microphone;
      Chip chipMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (chipMicrophone == null) {
        break missingId;
      }

      id = R.id.chip_music_audio;
      Chip chipMusicAudio = ViewBindings.findChildViewById(rootView, id);
      if (chipMusicAudio == null) {
        break missingId;
      }

      id = R.id.chip_notifications;
      Chip chipNotifications = ViewBindings.findChildViewById(rootView, id);
      if (chipNotifications == null) {
        break missingId;
      }

      id = R.id.chip_phone_state;
      Chip chipPhoneState = ViewBindings.findChildViewById(rootView, id);
      if (chipPhoneState == null) {
        break missingId;
      }

      id = R.id.chip_photo_video;
      Chip chipPhotoVideo = ViewBindings.findChildViewById(rootView, id);
      if (chipPhotoVideo == null) {
        break missingId;
      }

      id = R.id.chip_SMS;
      Chip chipSMS = ViewBindings.findChildViewById(rootView, id);
      if (chipSMS == null) {
        break missingId;
      }

      id = R.id.chip_selected_filter;
      ChipGroup chipSelectedFilter = ViewBindings.findChildViewById(rootView, id);
      if (chipSelectedFilter == null) {
        break missingId;
      }

      id = R.id.chip_sensors;
      Chip chipSensors = ViewBindings.findChildViewById(rootView, id);
      if (chipSensors == null) {
        break missingId;
      }

      id = R.id.chip_storage;
      Chip chipStorage = ViewBindings.findChildViewById(rootView, id);
      if (chipStorage == null) {
        break missingId;
      }

      id = R.id.chip_system_app;
      Chip chipSystemApp = ViewBindings.findChildViewById(rootView, id);
      if (chipSystemApp == null) {
        break missingId;
      }

      // The container has no lookup of its own; it is the root itself. If the root is not a
      // ConstraintLayout, the ClassCastException happens here, after the seventeen lookups above
      // have already passed. A missing child earlier in the order is therefore reported first.
      ConstraintLayout containerAppcontrolFragment = (ConstraintLayout) rootView;

      id = R.id.recycler_view_app_list;
      RecyclerView recyclerViewAppList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAppList == null) {
        break missingId;
      }

      id = R.id.remove_selected_chips;
      ImageView removeSelectedChips = ViewBindings.findChildViewById(rootView, id);
      if (removeSelectedChips == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups returned non-null. The root is cast again for the
      // private field, so both root fields refer to the same object.
      return new FragmentAppcontrolBinding((ConstraintLayout) rootView, appViewProgress, chipCalendar,
          chipCallLog, chipCamera, chipContacts, chipGroupChoice, chipLocation, chipMicrophone,
          chipMusicAudio, chipNotifications, chipPhoneState, chipPhotoVideo, chipSMS,
          chipSelectedFilter, chipSensors, chipStorage, chipSystemApp, containerAppcontrolFragment,
          recyclerViewAppList, removeSelectedChips);
    }
    // getResourceName turns the id into its "package:type/entry" form, so the message ends in a
    // name such as id/chip_SMS rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
