/*
 * Binds the registration screen's views to typed final fields. inflate builds the tree from the
 * activity_register layout and passes its root to bind, which looks up twenty required views by id
 * in a fixed order. Only when every lookup succeeds does bind construct the binding, so each field
 * is non-null from the start. The first absent id stops the lookups and turns into an exception
 * that names it; views checked after that point are never searched. The root must be a
 * RelativeLayout, because bind casts it to that type for getRoot.
 */
package mh.matka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

/**
 * Holds one final reference per required view plus the root, all set once by the constructor.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * The RelativeLayout that bind casts from its argument; unlike some other bindings, no field
   * here is a second alias of the root.
   */
  @androidx.annotation.NonNull
  public final RelativeLayout rootView;

  /**
   * Filled from R.id.MPin, the first id bind checks, so a layout lacking it fails before any other
   * view is searched.
   */
  @androidx.annotation.NonNull
  public final EditText MPin;

  /**
   * The border, card and icon fields below each come from their own id lookup, and each must exist
   * in the layout with exactly the declared class.
   */
  @androidx.annotation.NonNull
  public final FrameLayout borderMPin;

  @androidx.annotation.NonNull
  public final FrameLayout borderMobile;

  @androidx.annotation.NonNull
  public final FrameLayout borderName;

  @androidx.annotation.NonNull
  public final FrameLayout borderPassword;

  @androidx.annotation.NonNull
  public final LinearLayout cardMPin;

  @androidx.annotation.NonNull
  public final LinearLayout cardMobile;

  @androidx.annotation.NonNull
  public final LinearLayout cardName;

  @androidx.annotation.NonNull
  public final LinearLayout cardPassword;

  @androidx.annotation.NonNull
  public final EditText etMobile;

  @androidx.annotation.NonNull
  public final EditText etName;

  @androidx.annotation.NonNull
  public final ImageView iconMPinToggle;

  @androidx.annotation.NonNull
  public final ImageView iconMobile;

  @androidx.annotation.NonNull
  public final ImageView iconName;

  @androidx.annotation.NonNull
  public final ImageView iconPasswordToggle;

  @androidx.annotation.NonNull
  public final LinearLayout lvCall;

  @androidx.annotation.NonNull
  public final LinearLayout lvWhatsapp;

  @androidx.annotation.NonNull
  public final EditText password;

  @androidx.annotation.NonNull
  public final TextView signIn;

  @androidx.annotation.NonNull
  public final LinearLayout signUpBt;

  /**
   * Takes views in the same order bind finds them; a caller that builds a binding directly is
   * responsible for passing the right view to each slot.
   */
  public ActivityRegisterBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull EditText MPin,
      @androidx.annotation.NonNull FrameLayout borderMPin,
      @androidx.annotation.NonNull FrameLayout borderMobile,
      @androidx.annotation.NonNull FrameLayout borderName,
      @androidx.annotation.NonNull FrameLayout borderPassword,
      @androidx.annotation.NonNull LinearLayout cardMPin,
      @androidx.annotation.NonNull LinearLayout cardMobile,
      @androidx.annotation.NonNull LinearLayout cardName,
      @androidx.annotation.NonNull LinearLayout cardPassword,
      @androidx.annotation.NonNull EditText etMobile, @androidx.annotation.NonNull EditText etName,
      @androidx.annotation.NonNull ImageView iconMPinToggle,
      @androidx.annotation.NonNull ImageView iconMobile,
      @androidx.annotation.NonNull ImageView iconName,
      @androidx.annotation.NonNull ImageView iconPasswordToggle,
      @androidx.annotation.NonNull LinearLayout lvCall,
      @androidx.annotation.NonNull LinearLayout lvWhatsapp,
      @androidx.annotation.NonNull EditText password, @androidx.annotation.NonNull TextView signIn,
      @androidx.annotation.NonNull LinearLayout signUpBt) {
    this.rootView = rootView;
    this.MPin = MPin;
    this.borderMPin = borderMPin;
    this.borderMobile = borderMobile;
    this.borderName = borderName;
    this.borderPassword = borderPassword;
    this.cardMPin = cardMPin;
    this.cardMobile = cardMobile;
    this.cardName = cardName;
    this.cardPassword = cardPassword;
    this.etMobile = etMobile;
    this.etName = etName;
    this.iconMPinToggle = iconMPinToggle;
    this.iconMobile = iconMobile;
    this.iconName = iconName;
    this.iconPasswordToggle = iconPasswordToggle;
    this.lvCall = lvCall;
    this.lvWhatsapp = lvWhatsapp;
    this.password = password;
    this.signIn = signIn;
    this.signUpBt = signUpBt;
  }

  /**
   * Returns the same RelativeLayout on every call; this is the view to place on screen.
   */
  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without a parent, so the root has no layout params from any container.
   */
  @androidx.annotation.NonNull
  public static ActivityRegisterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivityRegisterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, with attaching deferred to the check below.
    // If attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the inflated root whether or not it was attached, so a missing view throws after
    // any addView has already happened.
    return bind(root);
  }

  /**
   * Expects the root of an activity_register tree; a root that is not a RelativeLayout throws
   * ClassCastException at the final cast, after all twenty lookups pass.
   */
  @androidx.annotation.NonNull
  public static ActivityRegisterBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is assigned before every lookup so that a break carries the id of the view that
            // was just not found.
            id = R.id.MPin;
            // Searches below rootView; a matching id on a view of another class raises
            // ClassCastException here instead of returning null.
            EditText MPin = ViewBindings.findChildViewById(rootView, id);
            if (MPin == null) {
                break missingId;
            }

            id = R.id.borderMPin;
            FrameLayout borderMPin = ViewBindings.findChildViewById(rootView, id);
            if (borderMPin == null) {
                break missingId;
            }

            id = R.id.borderMobile;
            FrameLayout borderMobile = ViewBindings.findChildViewById(rootView, id);
            if (borderMobile == null) {
                break missingId;
            }

            id = R.id.borderName;
            FrameLayout borderName = ViewBindings.findChildViewById(rootView, id);
            if (borderName == null) {
                break missingId;
            }

            id = R.id.borderPassword;
            FrameLayout borderPassword = ViewBindings.findChildViewById(rootView, id);
            if (borderPassword == null) {
                break missingId;
            }

            // The card lookups follow the four border lookups, so a layout missing both a border
            // and a card reports the border.
            id = R.id.cardMPin;
            LinearLayout cardMPin = ViewBindings.findChildViewById(rootView, id);
            if (cardMPin == null) {
                break missingId;
            }

            id = R.id.cardMobile;
            LinearLayout cardMobile = ViewBindings.findChildViewById(rootView, id);
            if (cardMobile == null) {
                break missingId;
            }

            id = R.id.cardName;
            LinearLayout cardName = ViewBindings.findChildViewById(rootView, id);
            if (cardName == null) {
                break missingId;
            }

            id = R.id.cardPassword;
            LinearLayout cardPassword = ViewBindings.findChildViewById(rootView, id);
            if (cardPassword == null) {
                break missingId;
            }

            id = R.id.etMobile;
            EditText etMobile = ViewBindings.findChildViewById(rootView, id);
            if (etMobile == null) {
                break missingId;
            }

            id = R.id.etName;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            // The four icon views are checked in this order: MPin toggle, mobile, name, then
            // password toggle.
            id = R.id.iconMPinToggle;
            ImageView iconMPinToggle = ViewBindings.findChildViewById(rootView, id);
            if (iconMPinToggle == null) {
                break missingId;
            }

            id = R.id.iconMobile;
            ImageView iconMobile = ViewBindings.findChildViewById(rootView, id);
            if (iconMobile == null) {
                break missingId;
            }

            id = R.id.iconName;
            ImageView iconName = ViewBindings.findChildViewById(rootView, id);
            if (iconName == null) {
                break missingId;
            }

            id = R.id.iconPasswordToggle;
            ImageView iconPasswordToggle = ViewBindings.findChildViewById(rootView, id);
            if (iconPasswordToggle == null) {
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

            id = R.id.password;
            EditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.signIn;
            TextView signIn = ViewBindings.findChildViewById(rootView, id);
            if (signIn == null) {
                break missingId;
            }

            // This is the last of twenty checks; passing it means every field of the binding has a
            // value.
            id = R.id.signUpBt;
            LinearLayout signUpBt = ViewBindings.findChildViewById(rootView, id);
            if (signUpBt == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, with the root cast to
            // RelativeLayout for the getRoot field.
            return new ActivityRegisterBinding((RelativeLayout) rootView, MPin, borderMPin,
                    borderMobile, borderName, borderPassword, cardMPin, cardMobile, cardName,
                    cardPassword, etMobile, etName, iconMPinToggle, iconMobile, iconName,
                    iconPasswordToggle, lvCall, lvWhatsapp, password, signIn, signUpBt);
        }
    // id still holds the failing lookup's value. For example, if every view up to lvCall is found
    // but lvWhatsapp is not, id is R.id.lvWhatsapp and its full resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with that resource name, so the log shows which view the
    // layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
