/*
 * Holds typed references to every view of a lock-screen settings card and builds them from an
 * already inflated card. The static bind method looks up each required child by resource id in a
 * fixed order and stops at the first one that is absent. Only when all are present does it pass
 * them to the private constructor, which stores them in final fields. The card root is cast to
 * MaterialCardView and kept twice: as the private root returned by getRoot and as the public
 * theftPreventionCardView field. No inflation happens here, so the caller must supply the view
 * tree, for example through a parent binding's bind.
 */
package de.melteza.antitheft.databinding;

import de.melteza.antitheft.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;


/**
 * Instances exist only through bind, because the constructor is private. Every field is set once
 * there and never reassigned, so a binding keeps pointing at the views it was built from.
 */
public final class CardViewLockScreenBinding implements ViewBinding {
  /**
   * Returned by getRoot, as the ViewBinding contract requires; it is the same object as
   * theftPreventionCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView imageViewWarning;

  @NonNull
  public final MaterialTextView lockScreenTitle;

  @NonNull
  public final ConstraintLayout simCardAttentionWarning;

  @NonNull
  public final MaterialCardView simCardAttentionWarningCard;

  @NonNull
  public final SwitchMaterial switchActivateSimCardProtection;

  @NonNull
  public final SwitchMaterial switchDeviceAdmin;

  @NonNull
  public final SwitchMaterial switchLockScreen;

  @NonNull
  public final SwitchMaterial switchSimCardAlarmSound;

  @NonNull
  public final SwitchMaterial switchSimCardLocation;

  @NonNull
  public final MaterialTextView textViewDeviceAdmin;

  @NonNull
  public final MaterialTextView textViewLockScreen;

  @NonNull
  public final MaterialTextView textViewLockScreenDescription;

  @NonNull
  public final MaterialTextView textViewSimCardAlarmSound;

  @NonNull
  public final MaterialTextView textViewSimCardLocation;

  @NonNull
  public final MaterialTextView textViewSimCardProtectionDescription;

  @NonNull
  public final AppCompatTextView textViewSimProtectionWarning;

  /**
   * Not looked up by id: bind fills it with the root view itself, so this field and getRoot always
   * yield the same card.
   */
  @NonNull
  public final MaterialCardView theftPreventionCardView;

  @NonNull
  public final ConstraintLayout titleWrapper;

  /**
   * Only stores its arguments, since all lookups and null checks happen in bind. A new view has to
   * be added to the field list, this parameter list and the call in bind together.
   */
  private CardViewLockScreenBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView imageViewWarning, @NonNull MaterialTextView lockScreenTitle,
      @NonNull ConstraintLayout simCardAttentionWarning,
      @NonNull MaterialCardView simCardAttentionWarningCard,
      @NonNull SwitchMaterial switchActivateSimCardProtection,
      @NonNull SwitchMaterial switchDeviceAdmin, @NonNull SwitchMaterial switchLockScreen,
      @NonNull SwitchMaterial switchSimCardAlarmSound,
      @NonNull SwitchMaterial switchSimCardLocation, @NonNull MaterialTextView textViewDeviceAdmin,
      @NonNull MaterialTextView textViewLockScreen,
      @NonNull MaterialTextView textViewLockScreenDescription,
      @NonNull MaterialTextView textViewSimCardAlarmSound,
      @NonNull MaterialTextView textViewSimCardLocation,
      @NonNull MaterialTextView textViewSimCardProtectionDescription,
      @NonNull AppCompatTextView textViewSimProtectionWarning,
      @NonNull MaterialCardView theftPreventionCardView,
      @NonNull ConstraintLayout titleWrapper) {
    this.rootView = rootView;
    this.imageViewWarning = imageViewWarning;
    this.lockScreenTitle = lockScreenTitle;
    this.simCardAttentionWarning = simCardAttentionWarning;
    this.simCardAttentionWarningCard = simCardAttentionWarningCard;
    this.switchActivateSimCardProtection = switchActivateSimCardProtection;
    this.switchDeviceAdmin = switchDeviceAdmin;
    this.switchLockScreen = switchLockScreen;
    this.switchSimCardAlarmSound = switchSimCardAlarmSound;
    this.switchSimCardLocation = switchSimCardLocation;
    this.textViewDeviceAdmin = textViewDeviceAdmin;
    this.textViewLockScreen = textViewLockScreen;
    this.textViewLockScreenDescription = textViewLockScreenDescription;
    this.textViewSimCardAlarmSound = textViewSimCardAlarmSound;
    this.textViewSimCardLocation = textViewSimCardLocation;
    this.textViewSimCardProtectionDescription = textViewSimCardProtectionDescription;
    this.textViewSimProtectionWarning = textViewSimProtectionWarning;
    this.theftPreventionCardView = theftPreventionCardView;
    this.titleWrapper = titleWrapper;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Requires rootView to be a MaterialCardView whose descendants include every listed id. A
   * missing child ends in a NullPointerException naming that id. A root of another type passes
   * every lookup and then throws ClassCastException at the cast.
   */
  @NonNull
  public static CardViewLockScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each break leaves this block with id still holding the lookup that failed, skipping the
    // return and reaching the throw below. Because id is read there, every break must follow an
    // assignment to id, or the method will not compile.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first in the
      // sequence is reported. For example, with both lock_screen_title and title_wrapper absent,
      // the error names lock_screen_title.
      id = R.id.image_view_warning;
      AppCompatImageView imageViewWarning = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWarning == null) {
        break missingId;
      }

      id = R.id.lock_screen_title;
      MaterialTextView lockScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenTitle == null) {
        break missingId;
      }

      id = R.id.sim_card_attention_warning;
      ConstraintLayout simCardAttentionWarning = ViewBindings.findChildViewById(rootView, id);
      if (simCardAttentionWarning == null) {
        break missingId;
      }

      id = R.id.sim_card_attention_warning_card;
      MaterialCardView simCardAttentionWarningCard = ViewBindings.findChildViewById(rootView, id);
      if (simCardAttentionWarningCard == null) {
        break missingId;
      }

      id = R.id.switch_activate_sim_card_protection;
      SwitchMaterial switchActivateSimCardProtection = ViewBindings.findChildViewById(rootView, id);
      if (switchActivateSimCardProtection == null) {
        break missingId;
      }

      id = R.id.switch_device_admin;
      SwitchMaterial switchDeviceAdmin = ViewBindings.findChildViewById(rootView, id);
      if (switchDeviceAdmin == null) {
        break missingId;
      }

      id = R.id.switch_lock_screen;
      SwitchMaterial switchLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (switchLockScreen == null) {
        break missingId;
      }

      id = R.id.switch_sim_card_alarm_sound;
      SwitchMaterial switchSimCardAlarmSound = ViewBindings.findChildViewById(rootView, id);
      if (switchSimCardAlarmSound == null) {
        break missingId;
      }

      id = R.id.switch_sim_card_location;
      SwitchMaterial switchSimCardLocation = ViewBindings.findChildViewById(rootView, id);
      if (switchSimCardLocation == null) {
        break missingId;
      }

      id = R.id.text_view_device_admin;
      MaterialTextView textViewDeviceAdmin = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeviceAdmin == null) {
        break missingId;
      }

      id = R.id.text_view_lock_screen;
      MaterialTextView textViewLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (textViewLockScreen == null) {
        break missingId;
      }

      id = R.id.text_view_lock_screen_description;
      MaterialTextView textViewLockScreenDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewLockScreenDescription == null) {
        break missingId;
      }

      id = R.id.text_view_sim_card_alarm_sound;
      MaterialTextView textViewSimCardAlarmSound = ViewBindings.findChildViewById(rootView, id);
      if (textViewSimCardAlarmSound == null) {
        break missingId;
      }

      id = R.id.text_view_sim_card_location;
      MaterialTextView textViewSimCardLocation = ViewBindings.findChildViewById(rootView, id);
      if (textViewSimCardLocation == null) {
        break missingId;
      }

      id = R.id.text_view_sim_card_protection_description;
      MaterialTextView textViewSimCardProtectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewSimCardProtectionDescription == null) {
        break missingId;
      }

      id = R.id.text_view_sim_protection_warning;
      AppCompatTextView textViewSimProtectionWarning = ViewBindings.findChildViewById(rootView, id);
      if (textViewSimProtectionWarning == null) {
        break missingId;
      }

      // The root itself is used as this card view, so nothing can be missing at this step and id
      // keeps R.id.text_view_sim_protection_warning. A root of another type throws
      // ClassCastException here instead of the named-id error.
      MaterialCardView theftPreventionCardView = (MaterialCardView) rootView;

      id = R.id.title_wrapper;
      ConstraintLayout titleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (titleWrapper == null) {
        break missingId;
      }

      // Reached only when all seventeen id lookups returned non-null, which is what backs the
      // NonNull annotation on every field.
      return new CardViewLockScreenBinding((MaterialCardView) rootView, imageViewWarning,
          lockScreenTitle, simCardAttentionWarning, simCardAttentionWarningCard,
          switchActivateSimCardProtection, switchDeviceAdmin, switchLockScreen,
          switchSimCardAlarmSound, switchSimCardLocation, textViewDeviceAdmin, textViewLockScreen,
          textViewLockScreenDescription, textViewSimCardAlarmSound, textViewSimCardLocation,
          textViewSimCardProtectionDescription, textViewSimProtectionWarning,
          theftPreventionCardView, titleWrapper);
    }
    // Turns the failed id into its full resource name in the form package:id/entry. For example,
    // an absent switch_lock_screen yields a message ending in ":id/switch_lock_screen".
    String missingId = rootView.getResources().getResourceName(id);
    // None of the bind methods shown catches this exception, so a parent binding that binds this
    // card passes it on unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
