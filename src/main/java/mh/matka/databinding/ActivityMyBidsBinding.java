/*
 * Binds the activity_my_bids layout: a RelativeLayout root containing a back button, a wallet area
 * with a balance text, and two history cards. The inflate overloads produce the tree and call
 * bind, which resolves the six required children by ID in field-name order and constructs the
 * instance, throwing with the resource name of the first absent view. Fields are final and
 * assigned once, so a binding always refers to the tree it was built from.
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

public final class ActivityMyBidsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final CardView bidHistory;

  @NonNull
  public final LinearLayout layWallet;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final TextView walletBalance;

  @NonNull
  public final CardView winningHistory;

  public ActivityMyBidsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBt,
      @NonNull CardView bidHistory, @NonNull LinearLayout layWallet,
      @NonNull RelativeLayout relativeLayout2, @NonNull TextView walletBalance,
      @NonNull CardView winningHistory) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.bidHistory = bidHistory;
    this.layWallet = layWallet;
    this.relativeLayout2 = relativeLayout2;
    this.walletBalance = walletBalance;
    this.winningHistory = winningHistory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyBidsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root comes back detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyBidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the addView below does the attaching,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_my_bids, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyBidsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    // If walletBalance were the first missing view, backBt through relativeLayout2 would be found
    // first and id would end as R.id.walletBalance, the ID named in the exception.
    missingId: {
      id = R.id.backBt;
      ImageView backBt = ViewBindings.findChildViewById(rootView, id);
      if (backBt == null) {
        break missingId;
      }

      id = R.id.bidHistory;
      CardView bidHistory = ViewBindings.findChildViewById(rootView, id);
      if (bidHistory == null) {
        break missingId;
      }

      id = R.id.layWallet;
      LinearLayout layWallet = ViewBindings.findChildViewById(rootView, id);
      if (layWallet == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.walletBalance;
      TextView walletBalance = ViewBindings.findChildViewById(rootView, id);
      if (walletBalance == null) {
        break missingId;
      }

      id = R.id.winningHistory;
      CardView winningHistory = ViewBindings.findChildViewById(rootView, id);
      if (winningHistory == null) {
        break missingId;
      }

      return new ActivityMyBidsBinding((RelativeLayout) rootView, backBt, bidHistory, layWallet,
          relativeLayout2, walletBalance, winningHistory);
    }
    // getResourceName maps the ID to a package:id/entry string, which concat appends to the fixed
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
