/*
 * Wraps one row view built from R.layout.item_digit_bulk, keeping its ConstraintLayout root and
 * the AppCompatTextView tv_digit_bulk. Unlike the other bindings here, inflate has only the
 * three-argument form and marks parent @NonNull, so it expects to inflate against a parent.
 */
package mh.matka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

public final class ItemDigitBulkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvDigitBulk;

  public ItemDigitBulkBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvDigitBulk) {
    this.rootView = rootView;
    this.tvDigitBulk = tvDigitBulk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDigitBulkBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching only when asked keeps the returned root as the row itself, with
    // the parent's layout params applied.
    View root = inflater.inflate(R.layout.item_digit_bulk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDigitBulkBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the view when it is missing.
    int id;
    missingId: {
      id = R.id.tv_digit_bulk;
      AppCompatTextView tvDigitBulk = ViewBindings.findChildViewById(rootView, id);
      if (tvDigitBulk == null) {
        break missingId;
      }

      // Reached only when the text view was found; the root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new ItemDigitBulkBinding((ConstraintLayout) rootView, tvDigitBulk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
