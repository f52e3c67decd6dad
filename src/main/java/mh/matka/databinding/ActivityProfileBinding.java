/*
 * Binds the profile screen's views to typed final fields so callers work with them directly
 * instead of looking each one up. inflate builds the view tree from the activity_profile layout
 * and hands its root to bind. bind finds each required child by id in a fixed order and passes
 * them all to the constructor. If any required id is absent, bind throws and names that id, so a
 * binding with a null field is never returned.
 */
package mh.matka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the same
 * views for its whole life.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind fills it with the same object as
   * profileLayout.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView backBt;

  @androidx.annotation.NonNull
  public final TextView btUpdatePassword;

  @androidx.annotation.NonNull
  public final TextView btUpdateProfile;

  @androidx.annotation.NonNull
  public final EditText etEmail;

  @androidx.annotation.NonNull
  public final EditText etName;

  @androidx.annotation.NonNull
  public final EditText etPassword;

  /**
   * Not found by id: bind casts the root itself into this field, so profileLayout and rootView are
   * one ConstraintLayout.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout profileLayout;

  @androidx.annotation.NonNull
  public final NestedScrollView scrollView;

  @androidx.annotation.NonNull
  public final EditText tfCnfPassword;

  @androidx.annotation.NonNull
  public final EditText tfMobileNo;

  @androidx.annotation.NonNull
  public final ConstraintLayout toolbar;

  @androidx.annotation.NonNull
  public final TextView tvTitle;

  /**
   * Stores the views as given without checking them; bind is the path that first makes sure each
   * one was found.
   */
  public ActivityProfileBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageView backBt,
      @androidx.annotation.NonNull TextView btUpdatePassword,
      @androidx.annotation.NonNull TextView btUpdateProfile, @androidx.annotation.NonNull EditText etEmail,
      @androidx.annotation.NonNull EditText etName, @androidx.annotation.NonNull EditText etPassword,
      @androidx.annotation.NonNull ConstraintLayout profileLayout,
      @androidx.annotation.NonNull NestedScrollView scrollView,
      @androidx.annotation.NonNull EditText tfCnfPassword,
      @androidx.annotation.NonNull EditText tfMobileNo,
      @androidx.annotation.NonNull ConstraintLayout toolbar, @androidx.annotation.NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.btUpdatePassword = btUpdatePassword;
    this.btUpdateProfile = btUpdateProfile;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etPassword = etPassword;
    this.profileLayout = profileLayout;
    this.scrollView = scrollView;
    this.tfCnfPassword = tfCnfPassword;
    this.tfMobileNo = tfMobileNo;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params derived from a
   * parent; use the three-argument form when a parent is known.
   */
  @androidx.annotation.NonNull
  public static ActivityProfileBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivityProfileBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root gets layout params suited to that parent type, but false keeps
    // the inflater from attaching it. Attaching happens below only on request, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws while the root is already added to
    // parent.
    return bind(root);
  }

  /**
   * The root must itself be a ConstraintLayout, or the casts below throw ClassCastException once
   * the earlier lookups have passed.
   */
  @androidx.annotation.NonNull
  public static ActivityProfileBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is set before each lookup, so when the lookup returns null the break leaves id
            // naming exactly that view for the message below.
            id = R.id.backBt;
            // The search runs below rootView and the result is cast to the variable's type. A view
            // that has this id but a different class fails with ClassCastException rather than
            // taking the null path.
            ImageView backBt = ViewBindings.findChildViewById(rootView, id);
            if (backBt == null) {
                break missingId;
            }

            id = R.id.btUpdatePassword;
            TextView btUpdatePassword = ViewBindings.findChildViewById(rootView, id);
            if (btUpdatePassword == null) {
                break missingId;
            }

            id = R.id.btUpdateProfile;
            TextView btUpdateProfile = ViewBindings.findChildViewById(rootView, id);
            if (btUpdateProfile == null) {
                break missingId;
            }

            id = R.id.etEmail;
            EditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }

            id = R.id.etName;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.etPassword;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            // No lookup or null check is made here. id keeps its previous value, which does no
            // harm because no break can follow this step.
            ConstraintLayout profileLayout = (ConstraintLayout) rootView;

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tfCnfPassword;
            EditText tfCnfPassword = ViewBindings.findChildViewById(rootView, id);
            if (tfCnfPassword == null) {
                break missingId;
            }

            id = R.id.tfMobileNo;
            EditText tfMobileNo = ViewBindings.findChildViewById(rootView, id);
            if (tfMobileNo == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeed; rootView is cast again for the root
            // field.
            return new ActivityProfileBinding((ConstraintLayout) rootView, backBt, btUpdatePassword,
                    btUpdateProfile, etEmail, etName, etPassword, profileLayout, scrollView,
                    tfCnfPassword, tfMobileNo, toolbar, tvTitle);
        }
    // Turns the numeric id into its full resource name. For example, if backBt exists but
    // btUpdatePassword does not, id holds R.id.btUpdatePassword and the message names that entry
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets no binding at all when a required view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
