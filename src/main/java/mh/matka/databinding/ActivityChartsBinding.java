/*
 * Binds the views of the activity_charts layout to typed public fields: a ConstraintLayout root
 * holding a toolbar with a back button and title, a header row and a RecyclerView. inflate creates
 * the layout and delegates to bind, which looks up each child by ID in a fixed order and either
 * returns a complete binding or throws for the first missing one. chartRoot is not a separate view
 * but the cast root, identical to rootView.
 */
package mh.matka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

public final class ActivityChartsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBt;

  /**
   * Same object as rootView; bind fills both from one cast.
   */
  @NonNull
  public final ConstraintLayout chartRoot;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final LinearLayoutCompat toolbar;

  @NonNull
  public final TextView toolbarTitle;

  public ActivityChartsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBt,
      @NonNull ConstraintLayout chartRoot, @NonNull LinearLayout header,
      @NonNull RecyclerView recyclerview, @NonNull LinearLayoutCompat toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.chartRoot = chartRoot;
    this.header = header;
    this.recyclerview = recyclerview;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChartsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root for bind; when attachToParent is
    // true, the root is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_charts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChartsBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a lookup fails the message below resolves the
    // right resource name.
    int id;
    missingId: {
      id = R.id.backBt;
      ImageView backBt = ViewBindings.findChildViewById(rootView, id);
      if (backBt == null) {
        break missingId;
      }

      // The root is cast instead of looked up: a root that is not a ConstraintLayout fails here
      // with ClassCastException, before header and the later IDs are checked.
      ConstraintLayout chartRoot = (ConstraintLayout) rootView;

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayoutCompat toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityChartsBinding((ConstraintLayout) rootView, backBt, chartRoot, header,
          recyclerview, toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
