/*
 * Holds typed references to the five child views of the withdraw-requests layout plus its
 * RelativeLayout root. inflate builds the tree from R.layout.activity_withdraw_requests and passes
 * its root to bind. bind checks backBt, recyclerview, toolbar, tvDataNotFound and tvTitle in that
 * order. It either constructs the binding or throws, naming the first one absent.
 */
package mh.matka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

public final class ActivityWithdrawRequestsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * toolbar is a child found by id, separate from rootView even though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvDataNotFound;

  @NonNull
  public final TextView tvTitle;

  public ActivityWithdrawRequestsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backBt, @NonNull RecyclerView recyclerview,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvDataNotFound,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.recyclerview = recyclerview;
    this.toolbar = toolbar;
    this.tvDataNotFound = tvDataNotFound;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so parent only supplies layout params. Attaching happens in
    // the next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_withdraw_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawRequestsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Shared exit for every failed lookup: after a break, id holds the first id not found, e.g.
    // R.id.toolbar when backBt and recyclerview exist but toolbar does not.
    missingId: {
      id = R.id.backBt;
      ImageView backBt = ViewBindings.findChildViewById(rootView, id);
      if (backBt == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDataNotFound;
      TextView tvDataNotFound = ViewBindings.findChildViewById(rootView, id);
      if (tvDataNotFound == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a RelativeLayout.
      return new ActivityWithdrawRequestsBinding((RelativeLayout) rootView, backBt, recyclerview,
          toolbar, tvDataNotFound, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
