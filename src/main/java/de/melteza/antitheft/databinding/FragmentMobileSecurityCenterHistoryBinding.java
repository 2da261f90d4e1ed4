/*
 * Binds the event-history screen: a recycler view for events and a text view for the empty state,
 * under a ConstraintLayout root. inflate creates the tree from
 * R.layout.fragment_mobile_security_center_history and then calls bind. bind checks both children
 * by id before constructing the binding. Choosing which of the two is visible is left to the
 * caller.
 */
package de.melteza.antitheft.databinding;

import de.melteza.antitheft.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class FragmentMobileSecurityCenterHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewMsecEvents;

  @NonNull
  public final AppCompatTextView textViewEmptyHistory;

  private FragmentMobileSecurityCenterHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewMsecEvents,
      @NonNull AppCompatTextView textViewEmptyHistory) {
    this.rootView = rootView;
    this.recyclerViewMsecEvents = recyclerViewMsecEvents;
    this.textViewEmptyHistory = textViewEmptyHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileSecurityCenterHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately gives the same result as attaching during
    // inflation. This also means a null parent is acceptable only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_mobile_security_center_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileSecurityCenterHistoryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Checked first, so if both children are missing, the message names
      // recycler_view_msec_events.
      id = R.id.recycler_view_msec_events;
      RecyclerView recyclerViewMsecEvents = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMsecEvents == null) {
        break missingId;
      }

      id = R.id.text_view_empty_history;
      AppCompatTextView textViewEmptyHistory = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmptyHistory == null) {
        break missingId;
      }

      // The cast happens after both lookups, so a wrong root type surfaces as ClassCastException
      // only once both children were found.
      return new FragmentMobileSecurityCenterHistoryBinding((ConstraintLayout) rootView,
          recyclerViewMsecEvents, textViewEmptyHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
