/*
 * Holds typed references to the views of the activity_funds layout, so callers can reach them
 * without their own ID lookups. An instance comes either from inflate, which builds the layout and
 * passes its root to bind, or from bind on a view that already exists. bind finds each child by ID
 * and hands them all to the constructor. After that the object only keeps these final references,
 * all of which point into the one hierarchy that getRoot returns.
 */
package mh.matka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

public final class ActivityFundsBinding implements ViewBinding {
  /**
   * The view given to bind, cast to RelativeLayout; if the layout's top element is of another
   * type, bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final LinearLayout btnWhatsappSupport;

  @NonNull
  public final CardView cardAddFund;

  @NonNull
  public final CardView cardWithdrawFund;

  @NonNull
  public final CardView cardWithdrawHistory;

  @NonNull
  public final CardView carddepositeHistory;

  @NonNull
  public final LinearLayout layWallet;

  /**
   * Not the root: bind finds this RelativeLayout among the root's descendants by its own ID, so it
   * is a different object from rootView.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView walletBalance;

  public ActivityFundsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBt,
      @NonNull LinearLayout btnWhatsappSupport, @NonNull CardView cardAddFund,
      @NonNull CardView cardWithdrawFund, @NonNull CardView cardWithdrawHistory,
      @NonNull CardView carddepositeHistory, @NonNull LinearLayout layWallet,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView walletBalance) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.btnWhatsappSupport = btnWhatsappSupport;
    this.cardAddFund = cardAddFund;
    this.cardWithdrawFund = cardWithdrawFund;
    this.cardWithdrawHistory = cardWithdrawHistory;
    this.carddepositeHistory = carddepositeHistory;
    this.layWallet = layWallet;
    this.relativeLayout = relativeLayout;
    this.walletBalance = walletBalance;
  }

  /**
   * The narrowed return type lets callers use the root as a RelativeLayout without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFundsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is dereferenced only when attachToParent is true, so it must be non-null in that case.
   */
  @NonNull
  public static ActivityFundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than parent,
    // which is the view bind must receive. Passing parent still lets it supply layout parameters
    // for that root.
    View root = inflater.inflate(R.layout.activity_funds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFundsBinding bind(@NonNull View rootView) {
    // Every required child must be present; otherwise the first missing ID is reported.
    int id;
    // Each step sets id before searching, so a break leaves id on the view that was not found. For
    // example, if both cardAddFund and walletBalance are absent, the search stops at cardAddFund
    // and that name is the one reported.
    missingId: {
      id = R.id.backBt;
      ImageView backBt = ViewBindings.findChildViewById(rootView, id);
      if (backBt == null) {
        break missingId;
      }

      id = R.id.btnWhatsappSupport;
      LinearLayout btnWhatsappSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsappSupport == null) {
        break missingId;
      }

      id = R.id.cardAddFund;
      CardView cardAddFund = ViewBindings.findChildViewById(rootView, id);
      if (cardAddFund == null) {
        break missingId;
      }

      id = R.id.cardWithdrawFund;
      CardView cardWithdrawFund = ViewBindings.findChildViewById(rootView, id);
      if (cardWithdrawFund == null) {
        break missingId;
      }

      id = R.id.cardWithdrawHistory;
      CardView cardWithdrawHistory = ViewBindings.findChildViewById(rootView, id);
      if (cardWithdrawHistory == null) {
        break missingId;
      }

      id = R.id.carddepositeHistory;
      CardView carddepositeHistory = ViewBindings.findChildViewById(rootView, id);
      if (carddepositeHistory == null) {
        break missingId;
      }

      id = R.id.layWallet;
      LinearLayout layWallet = ViewBindings.findChildViewById(rootView, id);
      if (layWallet == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.walletBalance;
      TextView walletBalance = ViewBindings.findChildViewById(rootView, id);
      if (walletBalance == null) {
        break missingId;
      }

      // Reached only once all nine lookups have returned a view.
      return new ActivityFundsBinding((RelativeLayout) rootView, backBt, btnWhatsappSupport,
          cardAddFund, cardWithdrawFund, cardWithdrawHistory, carddepositeHistory, layWallet,
          relativeLayout, walletBalance);
    }
    // getResourceName turns the numeric ID into its qualified name for the message, and it throws
    // Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
