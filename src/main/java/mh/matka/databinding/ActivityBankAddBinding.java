/*
 * Binds the views of the activity_bank_add layout to typed public fields, so callers can reach
 * them without doing their own lookups. inflate builds the layout and hands its root to bind, or a
 * caller can call bind directly on a view tree that is already inflated. bind looks up each
 * required child by ID in a fixed order and either returns a fully filled binding or throws on the
 * first ID it cannot find. The layout root is not looked up but cast, and it is stored twice, as
 * rootView and as withdrawRoot.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

public final class ActivityBankAddBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the same object as withdrawRoot, because bind passes the one cast
   * root for both.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etBankAccount;

  @NonNull
  public final EditText etBankHolderName;

  @NonNull
  public final EditText etBankIfsc;

  @NonNull
  public final EditText etBankName;

  @NonNull
  public final LinearLayout lvCall;

  @NonNull
  public final LinearLayout lvWhatsapp;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvAvailbleBalance;

  @NonNull
  public final TextView tvrequestWithdraw;

  @NonNull
  public final WebView webView;

  @NonNull
  public final NestedScrollView withdrawRoot;

  /**
   * Stores each view as given, without checks; the non-null guarantee comes from bind, which only
   * calls this after every lookup has succeeded.
   */
  public ActivityBankAddBinding(@NonNull NestedScrollView rootView, @NonNull ImageView backBt,
      @NonNull EditText etAmount, @NonNull EditText etBankAccount,
      @NonNull EditText etBankHolderName, @NonNull EditText etBankIfsc,
      @NonNull EditText etBankName, @NonNull LinearLayout lvCall, @NonNull LinearLayout lvWhatsapp,
      @NonNull TextView title, @NonNull LinearLayout toolbar, @NonNull TextView tvAvailbleBalance,
      @NonNull TextView tvrequestWithdraw, @NonNull WebView webView,
      @NonNull NestedScrollView withdrawRoot) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.etAmount = etAmount;
    this.etBankAccount = etBankAccount;
    this.etBankHolderName = etBankHolderName;
    this.etBankIfsc = etBankIfsc;
    this.etBankName = etBankName;
    this.lvCall = lvCall;
    this.lvWhatsapp = lvWhatsapp;
    this.title = title;
    this.toolbar = toolbar;
    this.tvAvailbleBalance = tvAvailbleBalance;
    this.tvrequestWithdraw = tvrequestWithdraw;
    this.webView = webView;
    this.withdrawRoot = withdrawRoot;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityBankAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBankAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attachment it would return the
    // parent instead of the layout root, and bind needs the root; parent is still passed so the
    // root gets layout params that fit it.
    View root = inflater.inflate(R.layout.activity_bank_add, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBankAddBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first failure: if both backBt and webView were
      // missing, only backBt would be reported.
      id = R.id.backBt;
      ImageView backBt = ViewBindings.findChildViewById(rootView, id);
      if (backBt == null) {
        break missingId;
      }

      id = R.id.etAmount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etBankAccount;
      EditText etBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (etBankAccount == null) {
        break missingId;
      }

      id = R.id.etBankHolderName;
      EditText etBankHolderName = ViewBindings.findChildViewById(rootView, id);
      if (etBankHolderName == null) {
        break missingId;
      }

      id = R.id.etBankIfsc;
      EditText etBankIfsc = ViewBindings.findChildViewById(rootView, id);
      if (etBankIfsc == null) {
        break missingId;
      }

      id = R.id.etBankName;
      EditText etBankName = ViewBindings.findChildViewById(rootView, id);
      if (etBankName == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAvailbleBalance;
      TextView tvAvailbleBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailbleBalance == null) {
        break missingId;
      }

      id = R.id.tvrequestWithdraw;
      TextView tvrequestWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (tvrequestWithdraw == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is taken as rootView itself rather than searched for; if the inflated root is not
      // a NestedScrollView, this cast throws ClassCastException instead of the missing-ID error.
      NestedScrollView withdrawRoot = (NestedScrollView) rootView;

      return new ActivityBankAddBinding((NestedScrollView) rootView, backBt, etAmount,
          etBankAccount, etBankHolderName, etBankIfsc, etBankName, lvCall, lvWhatsapp, title,
          toolbar, tvAvailbleBalance, tvrequestWithdraw, webView, withdrawRoot);
    }
    // getResourceName yields the full package:type/entry form, so a missing etAmount gives a
    // message ending in mh.matka:id/etAmount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
