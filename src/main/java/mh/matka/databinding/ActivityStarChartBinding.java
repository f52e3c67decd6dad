/*
 * Binds the star chart screen's views to typed final fields. inflate builds the tree from the
 * activity_star_chart layout and passes its root to bind, which finds four required views by id.
 * bind also casts the root into chartRoot. Only a layout with every required id yields a binding;
 * the first absent id is reported in an exception, and the later ids are never checked.
 */
package mh.matka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

/**
 * Each field is final and set once, so a binding stays tied to the tree it was built from.
 */
public final class ActivityStarChartBinding implements ViewBinding {
  /**
   * The same ConstraintLayout as chartRoot, because bind fills both from its argument.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView backBt;

  /**
   * Comes from casting the root, so bind needs the layout's root to be a ConstraintLayout.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout chartRoot;

  @androidx.annotation.NonNull
  public final LinearLayout header;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerview;

  /**
   * Typed as LinearLayoutCompat, so the view with this id must be that class or a subclass, or
   * bind throws ClassCastException.
   */
  @androidx.annotation.NonNull
  public final LinearLayoutCompat toolbar;

  @androidx.annotation.NonNull
  public final TextView toolbarTitle;

  public ActivityStarChartBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageView backBt,
      @androidx.annotation.NonNull ConstraintLayout chartRoot,
      @androidx.annotation.NonNull LinearLayout header,
      @androidx.annotation.NonNull RecyclerView recyclerview,
      @androidx.annotation.NonNull LinearLayoutCompat toolbar, @androidx.annotation.NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.chartRoot = chartRoot;
    this.header = header;
    this.recyclerview = recyclerview;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ActivityStarChartBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because addView is called on it.
   */
  @androidx.annotation.NonNull
  public static ActivityStarChartBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the root's layout params, while false defers attaching to the check below.
    View root = inflater.inflate(R.layout.activity_star_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActivityStarChartBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is set before each lookup so a break leaves it naming the view that was not
            // found.
            id = R.id.backBt;
            ImageView backBt = ViewBindings.findChildViewById(rootView, id);
            if (backBt == null) {
                break missingId;
            }

            // Taken from the root without a lookup; this step cannot break, so id keeps
            // R.id.backBt, which is harmless here.
            ConstraintLayout chartRoot = (ConstraintLayout) rootView;

            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The search runs below rootView; a view with this id but a different class raises
            // ClassCastException, not the null path.
            LinearLayoutCompat toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed; the root fills both the rootView and
            // chartRoot slots.
            return new ActivityStarChartBinding((ConstraintLayout) rootView, backBt, chartRoot,
                    header, recyclerview, toolbar, toolbarTitle);
        }
    // Converts the failing id to its full resource name. For example, if header exists but
    // recyclerview does not, id is R.id.recyclerview and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
