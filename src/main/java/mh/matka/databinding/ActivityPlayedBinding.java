/*
 * Binds the activity_played layout: a ConstraintLayout root with a back button, wallet balance,
 * fromDate and toDate texts, two ivCalander RelativeLayouts, a filter Button, a RecyclerView and
 * several container layouts. Both inflate overloads create the tree and hand it to bind, which
 * resolves fourteen children by ID and reuses the root for rootLayout before constructing the
 * instance. Fields are final and set once, and rootView and rootLayout always refer to the same
 * object.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

public final class ActivityPlayedBinding implements ViewBinding {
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

  @NonNull
  public final RelativeLayout ivCalander;

  @NonNull
  public final RelativeLayout ivCalander1;

  @NonNull
  public final LinearLayout layWallet;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout notFound;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RelativeLayout relativeLayout2;

  /**
   * Same object as rootView, taken from the root rather than looked up, so it can never be
   * reported missing.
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
   * Takes sixteen views and stores them unchecked; argument order matches field order, so swapping
   * two same-typed arguments such as fromDate and toDate would still compile.
   */
  public ActivityPlayedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBt,
      @NonNull Button btFilter, @NonNull LinearLayout contentLayout, @NonNull TextView fromDate,
      @NonNull RelativeLayout ivCalander, @NonNull RelativeLayout ivCalander1,
      @NonNull LinearLayout layWallet, @NonNull LinearLayout ll, @NonNull LinearLayout notFound,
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
    this.ll = ll;
    this.notFound = notFound;
    this.recyclerview = recyclerview;
    this.relativeLayout2 = relativeLayout2;
    this.rootLayout = rootLayout;
    this.scrollContent = scrollContent;
    this.toDate = toDate;
    this.walletBalance = walletBalance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, returning a detached root whose layout_ attributes
    // are not applied as params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through addView below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_played, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayedBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    // Lookups go in field-name order; if recyclerview and toDate were both missing, the nine
    // lookups before recyclerview would succeed and the error would name recyclerview.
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
      RelativeLayout ivCalander = ViewBindings.findChildViewById(rootView, id);
      if (ivCalander == null) {
        break missingId;
      }

      id = R.id.ivCalander1;
      RelativeLayout ivCalander1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCalander1 == null) {
        break missingId;
      }

      id = R.id.layWallet;
      LinearLayout layWallet = ViewBindings.findChildViewById(rootView, id);
      if (layWallet == null) {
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

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      // The root itself becomes rootLayout, with no lookup or null check; a non-ConstraintLayout
      // root throws ClassCastException here, before the remaining lookups run.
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

      // rootView is cast again for the first argument, so the same ConstraintLayout fills both
      // rootView and rootLayout.
      return new ActivityPlayedBinding((ConstraintLayout) rootView, backBt, btFilter, contentLayout,
          fromDate, ivCalander, ivCalander1, layWallet, ll, notFound, recyclerview, relativeLayout2,
          rootLayout, scrollContent, toDate, walletBalance);
    }
    // Reached only via break; getResourceName gives the package:id/entry name of the last ID
    // tried, such as one ending in id/scrollContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
