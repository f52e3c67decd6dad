/*
 * Binds the row_rates layout. inflate builds the view tree and passes its LinearLayout root to
 * bind, which looks up the single TextView tvSingle and stores both.
 */
package mh.matka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

public final class RowRatesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvSingle;

  public RowRatesBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSingle) {
    this.rootView = rootView;
    this.tvSingle = tvSingle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRatesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params declared on the layout's root are not applied, and the row is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the row root itself; attaching to parent is
    // done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_rates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRatesBinding bind(@NonNull View rootView) {
    // With only one lookup there is no labeled block, so the failure is handled inline. The
    // message names tvSingle's resource, e.g. mh.matka:id/tvSingle.
    int id = R.id.tvSingle;
    TextView tvSingle = ViewBindings.findChildViewById(rootView, id);
    if (tvSingle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new RowRatesBinding((LinearLayout) rootView, tvSingle);
  }
}
