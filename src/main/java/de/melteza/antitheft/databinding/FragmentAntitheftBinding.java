/*
 * Binds the anti-theft screen: a ConstraintLayout root holding a scroll view and two nested cards.
 * inflate builds the tree from R.layout.fragment_antitheft and delegates to bind. bind resolves
 * each nested card by id and binds it with CardViewLockScreenBinding.bind and
 * CardViewMsecBinding.bind, so one call yields typed access to the whole screen.
 */
package de.melteza.antitheft.databinding;

import de.melteza.antitheft.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class FragmentAntitheftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardViewLockScreenBinding includeCardViewLockScreen;

  @NonNull
  public final CardViewMsecBinding includeCardViewMsec;

  @NonNull
  public final ScrollView scrollViewAntitheftFragment;

  private FragmentAntitheftBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardViewLockScreenBinding includeCardViewLockScreen,
      @NonNull CardViewMsecBinding includeCardViewMsec,
      @NonNull ScrollView scrollViewAntitheftFragment) {
    this.rootView = rootView;
    this.includeCardViewLockScreen = includeCardViewLockScreen;
    this.includeCardViewMsec = includeCardViewMsec;
    this.scrollViewAntitheftFragment = scrollViewAntitheftFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAntitheftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params while leaving
    // attachment to the explicit addView below. parent may be null only when attachToParent is
    // false, since addView is then skipped.
    View root = inflater.inflate(R.layout.fragment_antitheft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAntitheftBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.include_card_view_lock_screen;
      View includeCardViewLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (includeCardViewLockScreen == null) {
        break missingId;
      }
      // A view missing inside the lock-screen card throws from CardViewLockScreenBinding.bind with
      // that inner id, for example lock_screen_title, rather than include_card_view_lock_screen,
      // because that exception is not caught here.
      CardViewLockScreenBinding binding_includeCardViewLockScreen = CardViewLockScreenBinding.bind(includeCardViewLockScreen);

      id = R.id.include_card_view_msec;
      View includeCardViewMsec = ViewBindings.findChildViewById(rootView, id);
      if (includeCardViewMsec == null) {
        break missingId;
      }
      // Runs after the lock-screen card is fully bound, so a fault in both cards is reported for
      // the lock-screen card first.
      CardViewMsecBinding binding_includeCardViewMsec = CardViewMsecBinding.bind(includeCardViewMsec);

      id = R.id.scroll_view_antitheft_fragment;
      ScrollView scrollViewAntitheftFragment = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewAntitheftFragment == null) {
        break missingId;
      }

      // The root is cast without a check, so a root other than ConstraintLayout throws
      // ClassCastException, and only after every lookup has succeeded.
      return new FragmentAntitheftBinding((ConstraintLayout) rootView,
          binding_includeCardViewLockScreen, binding_includeCardViewMsec,
          scrollViewAntitheftFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
