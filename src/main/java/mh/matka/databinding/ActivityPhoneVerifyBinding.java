/*
 * Binds the activity_phone_verify layout, whose root is a ScrollView and whose eight required
 * children include the etMobile EditText, the main LinearLayoutCompat and the verifyBtn layout.
 * The inflate overloads build the tree and pass it to bind, which finds every child by ID and
 * throws with the name of the first missing one. Here main is a child found by lookup, not the
 * root itself.
 */
package mh.matka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

public final class ActivityPhoneVerifyBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final FrameLayout borderMobile;

  @NonNull
  public final LinearLayout cardMobile;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final ImageView iconMobile;

  @NonNull
  public final LinearLayout lvCall;

  @NonNull
  public final LinearLayout lvWhatsapp;

  /**
   * Unlike the root, main is a descendant found by ID, so it can be missing and is checked like
   * the other children.
   */
  @NonNull
  public final LinearLayoutCompat main;

  @NonNull
  public final LinearLayout verifyBtn;

  public ActivityPhoneVerifyBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout borderMobile, @NonNull LinearLayout cardMobile,
      @NonNull EditText etMobile, @NonNull ImageView iconMobile, @NonNull LinearLayout lvCall,
      @NonNull LinearLayout lvWhatsapp, @NonNull LinearLayoutCompat main,
      @NonNull LinearLayout verifyBtn) {
    this.rootView = rootView;
    this.borderMobile = borderMobile;
    this.cardMobile = cardMobile;
    this.etMobile = etMobile;
    this.iconMobile = iconMobile;
    this.lvCall = lvCall;
    this.lvWhatsapp = lvWhatsapp;
    this.main = main;
    this.verifyBtn = verifyBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the returned root is detached and its layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; the addView below attaches, and calling it with
    // attachToParent true and a null parent throws.
    View root = inflater.inflate(R.layout.activity_phone_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneVerifyBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    // Lookups run in field-name order from borderMobile to verifyBtn; with etMobile and main both
    // missing, the exception names etMobile.
    missingId: {
      id = R.id.borderMobile;
      FrameLayout borderMobile = ViewBindings.findChildViewById(rootView, id);
      if (borderMobile == null) {
        break missingId;
      }

      id = R.id.cardMobile;
      LinearLayout cardMobile = ViewBindings.findChildViewById(rootView, id);
      if (cardMobile == null) {
        break missingId;
      }

      id = R.id.etMobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.iconMobile;
      ImageView iconMobile = ViewBindings.findChildViewById(rootView, id);
      if (iconMobile == null) {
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

      id = R.id.main;
      LinearLayoutCompat main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // The layout ID is verify_btn while the field is verifyBtn, so a missing view is reported
      // under the verify_btn name.
      id = R.id.verify_btn;
      LinearLayout verifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifyBtn == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; otherwise this throws
      // ClassCastException instead of the missing-view error.
      return new ActivityPhoneVerifyBinding((ScrollView) rootView, borderMobile, cardMobile,
          etMobile, iconMobile, lvCall, lvWhatsapp, main, verifyBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
