/*
 * Wraps the inflated fragment_spannable_text layout. inflate builds the view tree and passes its
 * root to bind, which looks up the scroll view and the document text view by id and stores them in
 * final fields, so callers reach the children without their own lookups. A missing child fails the
 * whole bind with a NullPointerException rather than giving back a binding with a null field.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.mobilesecurity2.R;

public final class FragmentSpannableTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView tvDocument;

  private FragmentSpannableTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView scrollView, @NonNull AppCompatTextView tvDocument) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.tvDocument = tvDocument;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpannableTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater use the parent for the root's layout params
    // without attaching it; the root is then attached by hand, once, and only when asked.
    View root = inflater.inflate(R.layout.fragment_spannable_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpannableTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_document;
      AppCompatTextView tvDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvDocument == null) {
        break missingId;
      }

      // The root is cast, so a layout whose top element is not a ConstraintLayout fails here with
      // a ClassCastException.
      return new FragmentSpannableTextBinding((ConstraintLayout) rootView, scrollView, tvDocument);
    }
    // getResourceName gives the full package:type/name form of the id held when the block was
    // left, for example the document view's id when the scroll view was found and only the text
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
