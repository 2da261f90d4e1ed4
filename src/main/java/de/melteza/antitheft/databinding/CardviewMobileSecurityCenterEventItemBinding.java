/*
 * Binds one event entry card holding an icon, an event name and a timestamp text. bind uses the
 * card root itself as cardViewMobileSecurityCenterEventItem, then looks up the three children by
 * id and throws a NullPointerException naming the first absent one. There is no inflate method
 * here, so the view tree must already exist when bind is called, for example when a list item view
 * is created elsewhere.
 */
package de.melteza.antitheft.databinding;

import de.melteza.antitheft.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;


public final class CardviewMobileSecurityCenterEventItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardViewMobileSecurityCenterEventItem;

  @NonNull
  public final AppCompatImageView imageViewEventIcon;

  @NonNull
  public final AppCompatTextView textViewEventName;

  @NonNull
  public final AppCompatTextView textViewEventTimestamp;

  private CardviewMobileSecurityCenterEventItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardViewMobileSecurityCenterEventItem,
      @NonNull AppCompatImageView imageViewEventIcon,
      @NonNull AppCompatTextView textViewEventName,
      @NonNull AppCompatTextView textViewEventTimestamp) {
    this.rootView = rootView;
    this.cardViewMobileSecurityCenterEventItem = cardViewMobileSecurityCenterEventItem;
    this.imageViewEventIcon = imageViewEventIcon;
    this.textViewEventName = textViewEventName;
    this.textViewEventTimestamp = textViewEventTimestamp;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewMobileSecurityCenterEventItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // This cast comes before any id is assigned, which compiles only because no break precedes
      // the first lookup. A root that is not a MaterialCardView throws ClassCastException here,
      // before any child is checked.
      MaterialCardView cardViewMobileSecurityCenterEventItem = (MaterialCardView) rootView;

      // The first child checked. If the icon and the name are both absent, the error names
      // image_view_event_icon.
      id = R.id.image_view_event_icon;
      AppCompatImageView imageViewEventIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEventIcon == null) {
        break missingId;
      }

      id = R.id.text_view_event_name;
      AppCompatTextView textViewEventName = ViewBindings.findChildViewById(rootView, id);
      if (textViewEventName == null) {
        break missingId;
      }

      id = R.id.text_view_event_timestamp;
      AppCompatTextView textViewEventTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (textViewEventTimestamp == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView for getRoot and once as the public card field,
      // so both refer to the same object.
      return new CardviewMobileSecurityCenterEventItemBinding((MaterialCardView) rootView,
          cardViewMobileSecurityCenterEventItem, imageViewEventIcon, textViewEventName,
          textViewEventTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
