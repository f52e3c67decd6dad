/*
 * Gives callers typed access to the views of the activity_galidisawar_bid_history layout. inflate
 * builds the hierarchy and hands its root to bind. bind looks up twelve children by ID, reuses the
 * root for rootLayout, and passes the results to the constructor. bind can also be called directly
 * on a view that is already inflated. As a result, rootView and rootLayout are the same
 * ConstraintLayout.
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

public final class ActivityGalidisawarBidHistoryBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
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

  @NonNull
  public final CardView ivCalander;

  @NonNull
  public final CardView ivCalander1;

  @NonNull
  public final LinearLayout layWallet;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RelativeLayout relativeLayout2;

  /**
   * Same object as rootView, because bind assigns the cast root here instead of searching for a
   * child.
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
   * Parameters follow the field order, and bind passes arguments in that same order. fromDate and
   * toDate share a type, so swapping them would still compile but would bind each field to the
   * other view.
   */
  public ActivityGalidisawarBidHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBt, @NonNull Button btFilter, @NonNull LinearLayout contentLayout,
      @NonNull TextView fromDate, @NonNull CardView ivCalander, @NonNull CardView ivCalander1,
      @NonNull LinearLayout layWallet, @NonNull RecyclerView recyclerview,
      @NonNull RelativeLayout relativeLayout2, @NonNull ConstraintLayout rootLayout,
      @NonNull NestedScrollView scrollContent, @NonNull TextView toDate,
      @NonNull TextView walletBalance) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.btFilter = btFilter;
    this.contentLayout = contentLayout;
    this.fromDate = fromDate;
    this.ivCalander = ivCalander;
    this.ivCalander1 = ivCalander1;
    this.layWallet = layWallet;
    this.recyclerview = recyclerview;
    this.relativeLayout2 = relativeLayout2;
    this.rootLayout = rootLayout;
    this.scrollContent = scrollContent;
    this.toDate = toDate;
    this.walletBalance = walletBalance;
  }

  /**
   * The ConstraintLayout return type saves callers a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: the result is not attached to anything and gets no
   * parent layout parameters.
   */
  @NonNull
  public static ActivityGalidisawarBidHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalidisawarBidHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's root instead of parent, so bind gets
    // the right view. Passing parent still lets it provide layout parameters for that root.
    View root = inflater.inflate(R.layout.activity_galidisawar_bid_history, parent, false);
    // parent is used only on this branch, so it must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalidisawarBidHistoryBinding bind(@NonNull View rootView) {
    // Every required child must be present; otherwise the first missing ID is reported.
    int id;
    // A failed lookup breaks out with id still set to the view being sought. For example, if
    // fromDate and toDate are both absent, backBt, btFilter and contentLayout are found, and then
    // the block exits with id at R.id.fromDate.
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

      // The root is cast here rather than searched for, because findChildViewById searches only
      // beneath the root. This step cannot fail and leaves id unchanged.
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

      // Reached only after all twelve lookups succeed; the root is cast again for rootView.
      return new ActivityGalidisawarBidHistoryBinding((ConstraintLayout) rootView, backBt, btFilter,
          contentLayout, fromDate, ivCalander, ivCalander1, layWallet, recyclerview,
          relativeLayout2, rootLayout, scrollContent, toDate, walletBalance);
    }
    // The message carries the resource name of the absent view instead of its bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
