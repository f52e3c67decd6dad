/*
 * Binds the share-and-earn screen's views to typed final fields. inflate builds the tree from the
 * activity_share_earn layout and passes its root to bind, which looks up five required views by
 * id. bind also casts the root into shareEarnRoot. The binding is returned only when all five
 * lookups succeed; otherwise the first missing id is reported in an exception.
 */
package mh.matka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

/**
 * All fields are final and set once in the constructor.
 */
public final class ActivityShareEarnBinding implements ViewBinding {
  /**
   * Same object as shareEarnRoot, because bind fills both from its argument.
   */
  @androidx.annotation.NonNull
  public final NestedScrollView rootView;

  @androidx.annotation.NonNull
  public final ImageView backBt;

  @androidx.annotation.NonNull
  public final LinearLayout btnSendScreenshot;

  @androidx.annotation.NonNull
  public final LinearLayout btnShareApp;

  @androidx.annotation.NonNull
  public final LinearLayout llReferralTiers;

  /**
   * Taken from the root itself rather than by id, so bind needs the root to be a NestedScrollView.
   */
  @androidx.annotation.NonNull
  public final NestedScrollView shareEarnRoot;

  @androidx.annotation.NonNull
  public final LinearLayout toolbar;

  public ActivityShareEarnBinding(@androidx.annotation.NonNull NestedScrollView rootView,
      @androidx.annotation.NonNull ImageView backBt,
      @androidx.annotation.NonNull LinearLayout btnSendScreenshot,
      @androidx.annotation.NonNull LinearLayout btnShareApp,
      @androidx.annotation.NonNull LinearLayout llReferralTiers,
      @androidx.annotation.NonNull NestedScrollView shareEarnRoot,
      @androidx.annotation.NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.btnSendScreenshot = btnSendScreenshot;
    this.btnShareApp = btnShareApp;
    this.llReferralTiers = llReferralTiers;
    this.shareEarnRoot = shareEarnRoot;
    this.toolbar = toolbar;
  }

  @Override
  @androidx.annotation.NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no parent; the root gets no parent-derived layout params.
   */
  @androidx.annotation.NonNull
  public static ActivityShareEarnBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivityShareEarnBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_share_earn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even when the root has just been added to parent, so a failure leaves it attached.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActivityShareEarnBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is set before each lookup so the failure path names the view that was not found.
            id = R.id.backBt;
            ImageView backBt = ViewBindings.findChildViewById(rootView, id);
            if (backBt == null) {
                break missingId;
            }

            id = R.id.btnSendScreenshot;
            LinearLayout btnSendScreenshot = ViewBindings.findChildViewById(rootView, id);
            if (btnSendScreenshot == null) {
                break missingId;
            }

            id = R.id.btnShareApp;
            LinearLayout btnShareApp = ViewBindings.findChildViewById(rootView, id);
            if (btnShareApp == null) {
                break missingId;
            }

            id = R.id.llReferralTiers;
            LinearLayout llReferralTiers = ViewBindings.findChildViewById(rootView, id);
            if (llReferralTiers == null) {
                break missingId;
            }

            // No lookup and no null check; a root of another class throws ClassCastException here
            // once the four earlier lookups have passed.
            NestedScrollView shareEarnRoot = (NestedScrollView) rootView;

            id = R.id.toolbar;
            LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only after all five id lookups succeed; rootView fills both the root field
            // and shareEarnRoot.
            return new ActivityShareEarnBinding((NestedScrollView) rootView, backBt,
                    btnSendScreenshot, btnShareApp, llReferralTiers, shareEarnRoot, toolbar);
        }
    // Maps the failing id to its full resource name. For example, if llReferralTiers is found but
    // toolbar is not, id is R.id.toolbar and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
