/*
 * Binds the views of the activity_chart_menu layout to typed fields: a back button, a filter text
 * field, a title and a RecyclerView under a ConstraintLayout root. inflate builds the layout and
 * passes its root to bind, which fetches each child by ID and throws, naming the first one that is
 * absent. rootView and chartMenuRoot end up as the same object.
 */
package mh.matka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

public final class ActivityChartMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final ConstraintLayout chartMenuRoot;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final EditText tfFilter;

  @NonNull
  public final TextView titleText;

  /**
   * Assigns the views unchecked; bind supplies them only after all lookups pass.
   */
  public ActivityChartMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBt,
      @NonNull ConstraintLayout chartMenuRoot, @NonNull RecyclerView recyclerview,
      @NonNull EditText tfFilter, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.chartMenuRoot = chartMenuRoot;
    this.recyclerview = recyclerview;
    this.tfFilter = tfFilter;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChartMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChartMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by the inflater, so the value returned is
    // the layout root that bind expects; attaching with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_chart_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChartMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backBt;
      ImageView backBt = ViewBindings.findChildViewById(rootView, id);
      if (backBt == null) {
        break missingId;
      }

      // The root cast sits between the backBt and recyclerview lookups, so a root of another type
      // throws ClassCastException before recyclerview, tfFilter or titleText are checked.
      ConstraintLayout chartMenuRoot = (ConstraintLayout) rootView;

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tfFilter;
      EditText tfFilter = ViewBindings.findChildViewById(rootView, id);
      if (tfFilter == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityChartMenuBinding((ConstraintLayout) rootView, backBt, chartMenuRoot,
          recyclerview, tfFilter, titleText);
    }
    // Reached only through a break; id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
