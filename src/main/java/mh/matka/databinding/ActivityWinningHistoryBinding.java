/*
 * Provides typed, final references to the views of the activity_winning_history layout: the back
 * and filter controls, the two date fields, the list and the empty-state view. Both inflate
 * overloads inflate the layout and pass the result to bind. bind resolves each required child by
 * id in a fixed order and takes the top view itself as the ConstraintLayout root. The first id it
 * cannot find ends the process with a NullPointerException naming that resource, so a returned
 * binding always has every field filled.
 */
package mh.matka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

public final class ActivityWinningHistoryBinding implements ViewBinding {
  /**
   * The top view. bind also assigns it to rootLayout, so both fields hold one object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final Button btFilter;

  @NonNull
  public final TextView fromDate;

  @NonNull
  public final RelativeLayout ivCalander;

  @NonNull
  public final RelativeLayout ivCalander1;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout notFound;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Obtained by casting the root rather than by searching for an id, so it always matches
   * rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView toDate;

  @NonNull
  public final LinearLayout toolbarLayout;

  /**
   * Only stores references. Nothing here checks for null, so callers other than bind must supply
   * real views.
   */
  public ActivityWinningHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBt, @NonNull Button btFilter, @NonNull TextView fromDate,
      @NonNull RelativeLayout ivCalander, @NonNull RelativeLayout ivCalander1,
      @NonNull LinearLayout ll, @NonNull LinearLayout notFound, @NonNull RecyclerView recyclerview,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView titleTv, @NonNull TextView toDate,
      @NonNull LinearLayout toolbarLayout) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.btFilter = btFilter;
    this.fromDate = fromDate;
    this.ivCalander = ivCalander;
    this.ivCalander1 = ivCalander1;
    this.ll = ll;
    this.notFound = notFound;
    this.recyclerview = recyclerview;
    this.rootLayout = rootLayout;
    this.titleTv = titleTv;
    this.toDate = toDate;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Returns the outermost view for ViewBinding, the same instance as rootLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout attributes are not converted to layout params until a
   * container adds it.
   */
  @NonNull
  public static ActivityWinningHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWinningHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. A non-null parent only shapes the root's layout params, and
    // attaching is done explicitly below, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_winning_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind's NullPointerException for a missing view passes through here to the caller.
    return bind(root);
  }

  @NonNull
  public static ActivityWinningHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A break from any check leaves id holding the failed id. For example, if notFound is absent,
    // the search stops after ll, and recyclerview and the rest are never looked up.
    missingId: {
      id = R.id.backBt;
      ImageView backBt = ViewBindings.findChildViewById(rootView, id);
      if (backBt == null) {
        break missingId;
      }

      id = R.id.btFilter;
      Button btFilter = ViewBindings.findChildViewById(rootView, id);
      if (btFilter == null) {
        break missingId;
      }

      id = R.id.fromDate;
      TextView fromDate = ViewBindings.findChildViewById(rootView, id);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.ivCalander;
      RelativeLayout ivCalander = ViewBindings.findChildViewById(rootView, id);
      if (ivCalander == null) {
        break missingId;
      }

      id = R.id.ivCalander1;
      RelativeLayout ivCalander1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCalander1 == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.notFound;
      LinearLayout notFound = ViewBindings.findChildViewById(rootView, id);
      if (notFound == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // A cast, not a lookup. A root of another type throws ClassCastException here, before
      // titleTv, toDate and toolbarLayout are checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.toDate;
      TextView toDate = ViewBindings.findChildViewById(rootView, id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The root is cast a second time for the first argument, so rootView and rootLayout are one
      // object.
      return new ActivityWinningHistoryBinding((ConstraintLayout) rootView, backBt, btFilter,
          fromDate, ivCalander, ivCalander1, ll, notFound, recyclerview, rootLayout, titleTv,
          toDate, toolbarLayout);
    }
    // Only reached by a break. getResourceName yields the id's full package:type/entry name, which
    // for the example above ends in id/notFound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
