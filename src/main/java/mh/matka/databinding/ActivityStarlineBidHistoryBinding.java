/*
 * Keeps typed references to the views of the activity_starline_bid_history layout, including the
 * wallet balance text, a scrolling content area and the two date selectors. The inflate overloads
 * create the view tree and hand it to bind. bind looks up each required child by id, in the same
 * order as the fields, and takes the top view itself as the ConstraintLayout root. The first id
 * that is not found stops the lookup and raises a NullPointerException naming that resource. The
 * fields are final and assigned once, so a binding object is tied to one inflated tree.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

public final class ActivityStarlineBidHistoryBinding implements ViewBinding {
  /**
   * The outermost view. bind also stores it in rootLayout, so the two fields are one object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final Button btFilter;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView fromDate;

  /**
   * Typed as CardView here. bind returns whatever view carries this id, so the layout must declare
   * a CardView (or a subclass) under ivCalander and ivCalander1, or the assignment fails with a
   * ClassCastException.
   */
  @NonNull
  public final CardView ivCalander;

  @NonNull
  public final CardView ivCalander1;

  @NonNull
  public final LinearLayout layWallet;

  @NonNull
  public final LinearLayout notFound;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RelativeLayout relativeLayout2;

  /**
   * Filled by casting the root rather than by searching for an id, so it always equals rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView toDate;

  @NonNull
  public final TextView walletBalance;

  /**
   * No validation happens here. Only bind guarantees that every argument is a found, non-null
   * view.
   */
  public ActivityStarlineBidHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBt, @NonNull Button btFilter, @NonNull LinearLayout contentLayout,
      @NonNull TextView fromDate, @NonNull CardView ivCalander, @NonNull CardView ivCalander1,
      @NonNull LinearLayout layWallet, @NonNull LinearLayout notFound,
      @NonNull RecyclerView recyclerview, @NonNull RelativeLayout relativeLayout2,
      @NonNull ConstraintLayout rootLayout, @NonNull NestedScrollView scrollContent,
      @NonNull TextView toDate, @NonNull TextView walletBalance) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.btFilter = btFilter;
    this.contentLayout = contentLayout;
    this.fromDate = fromDate;
    this.ivCalander = ivCalander;
    this.ivCalander1 = ivCalander1;
    this.layWallet = layWallet;
    this.notFound = notFound;
    this.recyclerview = recyclerview;
    this.relativeLayout2 = relativeLayout2;
    this.rootLayout = rootLayout;
    this.scrollContent = scrollContent;
    this.toDate = toDate;
    this.walletBalance = walletBalance;
  }

  /**
   * Returns the top view for the ViewBinding interface, the same object as rootLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root keeps its XML layout attributes unresolved until some container adds
   * it.
   */
  @NonNull
  public static ActivityStarlineBidHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStarlineBidHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. A non-null parent is used only to build the root's layout
    // params, and the view is attached by the explicit addView below. Passing attachToParent true
    // with a null parent makes that addView call fail.
    View root = inflater.inflate(R.layout.activity_starline_bid_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind's NullPointerException for a missing view propagates from here unchanged.
    return bind(root);
  }

  @NonNull
  public static ActivityStarlineBidHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A break from any check leaves id set to the id that failed. For example, if the first six
    // lookups succeed and layWallet is absent, id is R.id.layWallet at the error below, and
    // walletBalance is never searched.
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

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.fromDate;
      TextView fromDate = ViewBindings.findChildViewById(rootView, id);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.ivCalander;
      CardView ivCalander = ViewBindings.findChildViewById(rootView, id);
      if (ivCalander == null) {
        break missingId;
      }

      id = R.id.ivCalander1;
      CardView ivCalander1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCalander1 == null) {
        break missingId;
      }

      id = R.id.layWallet;
      LinearLayout layWallet = ViewBindings.findChildViewById(rootView, id);
      if (layWallet == null) {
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

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      // No lookup occurs for the root. A top view of another type throws ClassCastException here,
      // ahead of the scrollContent, toDate and walletBalance checks.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.scrollContent;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.toDate;
      TextView toDate = ViewBindings.findChildViewById(rootView, id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.walletBalance;
      TextView walletBalance = ViewBindings.findChildViewById(rootView, id);
      if (walletBalance == null) {
        break missingId;
      }

      // The cast is repeated for the first argument, so rootView and rootLayout are the same
      // instance.
      return new ActivityStarlineBidHistoryBinding((ConstraintLayout) rootView, backBt, btFilter,
          contentLayout, fromDate, ivCalander, ivCalander1, layWallet, notFound, recyclerview,
          relativeLayout2, rootLayout, scrollContent, toDate, walletBalance);
    }
    // Runs only after a break. getResourceName gives the id's full package:type/entry name, so in
    // the example above the message ends in id/layWallet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
