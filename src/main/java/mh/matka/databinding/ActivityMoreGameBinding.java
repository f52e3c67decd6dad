/*
 * Holds typed references to the views of the activity_more_game layout: a toolbar with back button
 * and title, plus five card views. Both inflate overloads build the view tree from that layout and
 * pass its root to bind, which resolves each required child by ID and builds the instance; bind
 * also accepts a tree inflated elsewhere. Every field is final and set once, and the root
 * LinearLayout is stored twice, as rootView and as main.
 */
package mh.matka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

public final class ActivityMoreGameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final CardView chickenRoad;

  @NonNull
  public final CardView cvAviator;

  @NonNull
  public final CardView cvDragonTiger;

  @NonNull
  public final CardView cvJeckpot;

  @NonNull
  public final CardView cvSpinWheel;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final LinearLayoutCompat toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Stores the views without checking them; bind is the path that guarantees each one was found
   * under the given root.
   */
  public ActivityMoreGameBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBt,
      @NonNull CardView chickenRoad, @NonNull CardView cvAviator, @NonNull CardView cvDragonTiger,
      @NonNull CardView cvJeckpot, @NonNull CardView cvSpinWheel, @NonNull LinearLayout main,
      @NonNull LinearLayoutCompat toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.chickenRoad = chickenRoad;
    this.cvAviator = cvAviator;
    this.cvDragonTiger = cvDragonTiger;
    this.cvJeckpot = cvJeckpot;
    this.cvSpinWheel = cvSpinWheel;
    this.main = main;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Narrows the ViewBinding return type so callers get the layout's root as a LinearLayout without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the root are not turned into layout
    // params and the root stays detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so fitting layout params can be built; attaching is left to the
    // addView below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_more_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreGameBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    // Lookups follow field-name order and id always holds the ID being tried, so if cvAviator and
    // toolbar were both missing only cvAviator would be named.
    missingId: {
      id = R.id.backBt;
      ImageView backBt = ViewBindings.findChildViewById(rootView, id);
      if (backBt == null) {
        break missingId;
      }

      id = R.id.chickenRoad;
      CardView chickenRoad = ViewBindings.findChildViewById(rootView, id);
      if (chickenRoad == null) {
        break missingId;
      }

      id = R.id.cvAviator;
      CardView cvAviator = ViewBindings.findChildViewById(rootView, id);
      if (cvAviator == null) {
        break missingId;
      }

      id = R.id.cvDragonTiger;
      CardView cvDragonTiger = ViewBindings.findChildViewById(rootView, id);
      if (cvDragonTiger == null) {
        break missingId;
      }

      id = R.id.cvJeckpot;
      CardView cvJeckpot = ViewBindings.findChildViewById(rootView, id);
      if (cvJeckpot == null) {
        break missingId;
      }

      id = R.id.cvSpinWheel;
      CardView cvSpinWheel = ViewBindings.findChildViewById(rootView, id);
      if (cvSpinWheel == null) {
        break missingId;
      }

      // The root itself serves as main, so it is taken directly instead of being searched for; a
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.toolbar;
      LinearLayoutCompat toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityMoreGameBinding((LinearLayout) rootView, backBt, chickenRoad, cvAviator,
          cvDragonTiger, cvJeckpot, cvSpinWheel, main, toolbar, toolbarTitle);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a name of the form
    // package:id/entry, such as one ending in id/cvJeckpot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
