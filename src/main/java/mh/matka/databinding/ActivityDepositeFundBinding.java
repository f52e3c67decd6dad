/*
 * Binds the views of the activity_deposite_fund layout to typed public fields under a
 * ConstraintLayout root: an amount field, seven rs-prefixed TextViews, an add-fund view, a balance
 * label, a recent-deposits container, call and WhatsApp rows, a message card and a WebView.
 * inflate builds the layout and hands its root to bind, which resolves every child by ID in a
 * fixed order and throws, naming the first one it cannot find. Once constructed, every field
 * refers to a view inside that one tree, and depositFundRoot is the root itself.
 */
package mh.matka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

public final class ActivityDepositeFundBinding implements ViewBinding {
  /**
   * rootView and depositFundRoot hold the same ConstraintLayout; scrollView is a different view, a
   * NestedScrollView found by ID inside it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final TextView btAddFund;

  @NonNull
  public final CardView cardDepositMessage;

  @NonNull
  public final ConstraintLayout depositFundRoot;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final LinearLayout llRecentDeposits;

  @NonNull
  public final LinearLayout lvCall;

  @NonNull
  public final LinearLayout lvWhatsapp;

  @NonNull
  public final TextView rs1000;

  @NonNull
  public final TextView rs10000;

  @NonNull
  public final TextView rs2000;

  @NonNull
  public final TextView rs20000;

  @NonNull
  public final TextView rs300;

  @NonNull
  public final TextView rs500;

  @NonNull
  public final TextView rs5000;

  @NonNull
  public final TextView rsOther;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayoutCompat toolbar;

  @NonNull
  public final TextView tvAvailbleBalance;

  @NonNull
  public final WebView webView;

  /**
   * Takes twenty-two views and stores them unchecked; only bind guarantees that none is null.
   */
  public ActivityDepositeFundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBt, @NonNull TextView btAddFund,
      @NonNull CardView cardDepositMessage, @NonNull ConstraintLayout depositFundRoot,
      @NonNull EditText etAmount, @NonNull LinearLayout llRecentDeposits,
      @NonNull LinearLayout lvCall, @NonNull LinearLayout lvWhatsapp, @NonNull TextView rs1000,
      @NonNull TextView rs10000, @NonNull TextView rs2000, @NonNull TextView rs20000,
      @NonNull TextView rs300, @NonNull TextView rs500, @NonNull TextView rs5000,
      @NonNull TextView rsOther, @NonNull NestedScrollView scrollView,
      @NonNull TextView titleText, @NonNull LinearLayoutCompat toolbar,
      @NonNull TextView tvAvailbleBalance, @NonNull WebView webView) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.btAddFund = btAddFund;
    this.cardDepositMessage = cardDepositMessage;
    this.depositFundRoot = depositFundRoot;
    this.etAmount = etAmount;
    this.llRecentDeposits = llRecentDeposits;
    this.lvCall = lvCall;
    this.lvWhatsapp = lvWhatsapp;
    this.rs1000 = rs1000;
    this.rs10000 = rs10000;
    this.rs2000 = rs2000;
    this.rs20000 = rs20000;
    this.rs300 = rs300;
    this.rs500 = rs500;
    this.rs5000 = rs5000;
    this.rsOther = rsOther;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.tvAvailbleBalance = tvAvailbleBalance;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attachment; the root gets no layout params from a
   * container.
   */
  @NonNull
  public static ActivityDepositeFundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDepositeFundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off, so the returned view is the layout root, not parent; the root
    // is added to parent by hand afterwards, which throws a NullPointerException if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.activity_deposite_fund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDepositeFundBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so that after a break out of the labeled block the error can
    // name it.
    int id;
    missingId: {
      id = R.id.backBt;
      ImageView backBt = ViewBindings.findChildViewById(rootView, id);
      if (backBt == null) {
        break missingId;
      }

      id = R.id.btAddFund;
      TextView btAddFund = ViewBindings.findChildViewById(rootView, id);
      if (btAddFund == null) {
        break missingId;
      }

      id = R.id.cardDepositMessage;
      CardView cardDepositMessage = ViewBindings.findChildViewById(rootView, id);
      if (cardDepositMessage == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root of another type throws ClassCastException here,
      // after backBt, btAddFund and cardDepositMessage have already been found.
      ConstraintLayout depositFundRoot = (ConstraintLayout) rootView;

      id = R.id.etAmount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.llRecentDeposits;
      LinearLayout llRecentDeposits = ViewBindings.findChildViewById(rootView, id);
      if (llRecentDeposits == null) {
        break missingId;
      }

      id = R.id.lvCall;
      LinearLayout lvCall = ViewBindings.findChildViewById(rootView, id);
      if (lvCall == null) {
        break missingId;
      }

      id = R.id.lvWhatsapp;
      LinearLayout lvWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (lvWhatsapp == null) {
        break missingId;
      }

      // The rs lookups follow name order, not numeric order: rs1000, rs10000, rs2000, rs20000,
      // rs300, rs500, rs5000, rsOther. If rs2000 and rs300 were both missing, the error would name
      // rs2000, because it is checked first.
      id = R.id.rs1000;
      TextView rs1000 = ViewBindings.findChildViewById(rootView, id);
      if (rs1000 == null) {
        break missingId;
      }

      id = R.id.rs10000;
      TextView rs10000 = ViewBindings.findChildViewById(rootView, id);
      if (rs10000 == null) {
        break missingId;
      }

      id = R.id.rs2000;
      TextView rs2000 = ViewBindings.findChildViewById(rootView, id);
      if (rs2000 == null) {
        break missingId;
      }

      id = R.id.rs20000;
      TextView rs20000 = ViewBindings.findChildViewById(rootView, id);
      if (rs20000 == null) {
        break missingId;
      }

      id = R.id.rs300;
      TextView rs300 = ViewBindings.findChildViewById(rootView, id);
      if (rs300 == null) {
        break missingId;
      }

      id = R.id.rs500;
      TextView rs500 = ViewBindings.findChildViewById(rootView, id);
      if (rs500 == null) {
        break missingId;
      }

      id = R.id.rs5000;
      TextView rs5000 = ViewBindings.findChildViewById(rootView, id);
      if (rs5000 == null) {
        break missingId;
      }

      id = R.id.rsOther;
      TextView rsOther = ViewBindings.findChildViewById(rootView, id);
      if (rsOther == null) {
        break missingId;
      }

      // scrollView must exist as a descendant with this ID; the root itself is a ConstraintLayout,
      // so this is a separate, nested view.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayoutCompat toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAvailbleBalance;
      TextView tvAvailbleBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailbleBalance == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Arguments are positional and many share the type TextView, so their order must match the
      // constructor's parameter list exactly; a swap would still compile but bind the wrong views.
      return new ActivityDepositeFundBinding((ConstraintLayout) rootView, backBt, btAddFund,
          cardDepositMessage, depositFundRoot, etAmount, llRecentDeposits, lvCall, lvWhatsapp,
          rs1000, rs10000, rs2000, rs20000, rs300, rs500, rs5000, rsOther, scrollView, titleText,
          toolbar, tvAvailbleBalance, webView);
    }
    // Reached only when a lookup returned null; the message ends with the full resource name, such
    // as mh.matka:id/rs500 for a missing rs500.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
