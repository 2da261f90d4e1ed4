/*
 * Binds an already inflated launcher logo layout; there is no inflate method, so callers pass in a
 * root view they got elsewhere. bind looks up three guidelines, an icon and a text view below the
 * root and stores them all in final public fields. The nullable ones are kept even when their
 * lookup returns null.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.mobilesecurity2.R;

public final class LauncherLogoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null, because bind stores the lookup result without checking it; the same holds for the
   * other two guidelines and for the text view.
   */
  @Nullable
  public final Guideline launcherGuidelineEnd;

  @Nullable
  public final Guideline launcherGuidelineStart;

  @Nullable
  public final Guideline launcherGuidelineTop;

  @NonNull
  public final AppCompatImageView launcherIcon;

  @Nullable
  public final AppCompatTextView launcherText;

  private LauncherLogoBinding(@NonNull ConstraintLayout rootView,
      @Nullable Guideline launcherGuidelineEnd, @Nullable Guideline launcherGuidelineStart,
      @Nullable Guideline launcherGuidelineTop, @NonNull AppCompatImageView launcherIcon,
      @Nullable AppCompatTextView launcherText) {
    this.rootView = rootView;
    this.launcherGuidelineEnd = launcherGuidelineEnd;
    this.launcherGuidelineStart = launcherGuidelineStart;
    this.launcherGuidelineTop = launcherGuidelineTop;
    this.launcherIcon = launcherIcon;
    this.launcherText = launcherText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LauncherLogoBinding bind(@NonNull View rootView) {
    // Only the icon is required; the guidelines and the text may be absent.
    int id;
    missingId: {
      // id is still reassigned before each optional lookup, but only the icon check breaks out, so
      // whenever the block is left id holds the launcher_icon id.
      id = R.id.launcherGuidelineEnd;
      Guideline launcherGuidelineEnd = ViewBindings.findChildViewById(rootView, id);

      id = R.id.launcherGuidelineStart;
      Guideline launcherGuidelineStart = ViewBindings.findChildViewById(rootView, id);

      id = R.id.launcherGuidelineTop;
      Guideline launcherGuidelineTop = ViewBindings.findChildViewById(rootView, id);

      id = R.id.launcher_icon;
      AppCompatImageView launcherIcon = ViewBindings.findChildViewById(rootView, id);
      if (launcherIcon == null) {
        break missingId;
      }

      id = R.id.launcher_text;
      AppCompatTextView launcherText = ViewBindings.findChildViewById(rootView, id);

      // Casting the root means a layout whose top element is not a ConstraintLayout throws
      // ClassCastException even after every lookup has passed.
      return new LauncherLogoBinding((ConstraintLayout) rootView, launcherGuidelineEnd,
          launcherGuidelineStart, launcherGuidelineTop, launcherIcon, launcherText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
