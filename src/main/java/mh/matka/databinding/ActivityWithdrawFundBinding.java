/*
 * Holds typed references to the views of the withdraw-fund layout so callers avoid repeated
 * lookups. A caller either calls inflate, which builds the view tree from
 * R.layout.activity_withdraw_fund and hands its root to bind, or calls bind directly on a tree it
 * already has. bind looks up each required child by id in a fixed order. It then either passes all
 * of them to the constructor, or stops at the first absent one and throws. Every field is final,
 * so an instance never changes which views it points to after construction.
 */
package mh.matka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

public final class ActivityWithdrawFundBinding implements ViewBinding {
  /**
   * This is the top of the view tree. bind gets it by casting the view it was given, not by a
   * lookup, so bind fails with ClassCastException when the layout's root is not a
   * NestedScrollView.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final CardView cardWithdrawMessage;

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
  public final EditText etUpiNumber;

  @NonNull
  public final LinearLayout llRecentWithdrawals;

  @NonNull
  public final LinearLayout lvCall;

  @NonNull
  public final LinearLayout lvWhatsapp;

  @NonNull
  public final RadioButton rbGPay;

  @NonNull
  public final RadioButton rbPaytm;

  @NonNull
  public final RadioButton rbPhonePe;

  @NonNull
  public final RadioGroup rgUpiType;

  @NonNull
  public final LinearLayout sectionBank;

  @NonNull
  public final LinearLayout sectionUpi;

  @NonNull
  public final TextView tabBank;

  @NonNull
  public final TextView tabUpi;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvAvailbleBalance;

  @NonNull
  public final TextView tvRemarkPreview;

  @NonNull
  public final TextView tvrequestWithdraw;

  @NonNull
  public final WebView webView;

  /**
   * Refers to the same object as rootView, since bind passes the one cast root for both
   * constructor arguments.
   */
  @NonNull
  public final NestedScrollView withdrawRoot;

  public ActivityWithdrawFundBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView backBt, @NonNull CardView cardWithdrawMessage, @NonNull EditText etAmount,
      @NonNull EditText etBankAccount, @NonNull EditText etBankHolderName,
      @NonNull EditText etBankIfsc, @NonNull EditText etBankName, @NonNull EditText etUpiNumber,
      @NonNull LinearLayout llRecentWithdrawals, @NonNull LinearLayout lvCall,
      @NonNull LinearLayout lvWhatsapp, @NonNull RadioButton rbGPay, @NonNull RadioButton rbPaytm,
      @NonNull RadioButton rbPhonePe, @NonNull RadioGroup rgUpiType,
      @NonNull LinearLayout sectionBank, @NonNull LinearLayout sectionUpi, @NonNull TextView tabBank,
      @NonNull TextView tabUpi, @NonNull TextView title, @NonNull LinearLayout toolbar,
      @NonNull TextView tvAvailbleBalance, @NonNull TextView tvRemarkPreview,
      @NonNull TextView tvrequestWithdraw, @NonNull WebView webView,
      @NonNull NestedScrollView withdrawRoot) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.cardWithdrawMessage = cardWithdrawMessage;
    this.etAmount = etAmount;
    this.etBankAccount = etBankAccount;
    this.etBankHolderName = etBankHolderName;
    this.etBankIfsc = etBankIfsc;
    this.etBankName = etBankName;
    this.etUpiNumber = etUpiNumber;
    this.llRecentWithdrawals = llRecentWithdrawals;
    this.lvCall = lvCall;
    this.lvWhatsapp = lvWhatsapp;
    this.rbGPay = rbGPay;
    this.rbPaytm = rbPaytm;
    this.rbPhonePe = rbPhonePe;
    this.rgUpiType = rgUpiType;
    this.sectionBank = sectionBank;
    this.sectionUpi = sectionUpi;
    this.tabBank = tabBank;
    this.tabUpi = tabUpi;
    this.title = title;
    this.toolbar = toolbar;
    this.tvAvailbleBalance = tvAvailbleBalance;
    this.tvRemarkPreview = tvRemarkPreview;
    this.tvrequestWithdraw = tvrequestWithdraw;
    this.webView = webView;
    this.withdrawRoot = withdrawRoot;
  }

  /**
   * Satisfies ViewBinding's getRoot with the narrower NestedScrollView return type, so callers get
   * the concrete type without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout parameters declared on the layout's root are not applied
   * and the root is not attached anywhere.
   */
  @NonNull
  public static ActivityWithdrawFundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawFundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false, so the parent only supplies layout params.
    // Attaching, when asked, is done separately below, which keeps the returned view as the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_withdraw_fund, parent, false);
    // A true attachToParent requires a non-null parent; with a null parent the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawFundBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it, with id
    // still holding the id that failed. Reaching the end of the block means all lookups succeeded,
    // and the method returns from inside it.
    missingId: {
      id = R.id.backBt;
      // findChildViewById searches the descendants of rootView, so a view with this id anywhere
      // below the root is accepted, not only a direct child.
      ImageView backBt = ViewBindings.findChildViewById(rootView, id);
      if (backBt == null) {
        break missingId;
      }

      id = R.id.cardWithdrawMessage;
      CardView cardWithdrawMessage = ViewBindings.findChildViewById(rootView, id);
      if (cardWithdrawMessage == null) {
        break missingId;
      }

      // Example: if backBt and cardWithdrawMessage are found but etAmount is not, the break leaves
      // id at R.id.etAmount. The lookups after it never run, and the message names that id even if
      // later views are also absent.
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

      id = R.id.etUpiNumber;
      EditText etUpiNumber = ViewBindings.findChildViewById(rootView, id);
      if (etUpiNumber == null) {
        break missingId;
      }

      id = R.id.llRecentWithdrawals;
      LinearLayout llRecentWithdrawals = ViewBindings.findChildViewById(rootView, id);
      if (llRecentWithdrawals == null) {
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

      id = R.id.rbGPay;
      RadioButton rbGPay = ViewBindings.findChildViewById(rootView, id);
      if (rbGPay == null) {
        break missingId;
      }

      id = R.id.rbPaytm;
      RadioButton rbPaytm = ViewBindings.findChildViewById(rootView, id);
      if (rbPaytm == null) {
        break missingId;
      }

      id = R.id.rbPhonePe;
      RadioButton rbPhonePe = ViewBindings.findChildViewById(rootView, id);
      if (rbPhonePe == null) {
        break missingId;
      }

      id = R.id.rgUpiType;
      RadioGroup rgUpiType = ViewBindings.findChildViewById(rootView, id);
      if (rgUpiType == null) {
        break missingId;
      }

      id = R.id.sectionBank;
      LinearLayout sectionBank = ViewBindings.findChildViewById(rootView, id);
      if (sectionBank == null) {
        break missingId;
      }

      id = R.id.sectionUpi;
      LinearLayout sectionUpi = ViewBindings.findChildViewById(rootView, id);
      if (sectionUpi == null) {
        break missingId;
      }

      id = R.id.tabBank;
      TextView tabBank = ViewBindings.findChildViewById(rootView, id);
      if (tabBank == null) {
        break missingId;
      }

      id = R.id.tabUpi;
      TextView tabUpi = ViewBindings.findChildViewById(rootView, id);
      if (tabUpi == null) {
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

      id = R.id.tvRemarkPreview;
      TextView tvRemarkPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkPreview == null) {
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

      // findChildViewById looks only below the root and never matches the root itself, so
      // withdrawRoot is taken by casting the root.
      NestedScrollView withdrawRoot = (NestedScrollView) rootView;

      // The root is cast a second time for the rootView argument; both casts yield the same
      // object.
      return new ActivityWithdrawFundBinding((NestedScrollView) rootView, backBt,
          cardWithdrawMessage, etAmount, etBankAccount, etBankHolderName, etBankIfsc, etBankName,
          etUpiNumber, llRecentWithdrawals, lvCall, lvWhatsapp, rbGPay, rbPaytm, rbPhonePe,
          rgUpiType, sectionBank, sectionUpi, tabBank, tabUpi, title, toolbar, tvAvailbleBalance,
          tvRemarkPreview, tvrequestWithdraw, webView, withdrawRoot);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, e.g.
    // mh.matka:id/etAmount, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
