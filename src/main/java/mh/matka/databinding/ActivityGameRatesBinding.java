/*
 * Binds the activity_game_rates layout: its RelativeLayout root plus five children found by ID.
 * The root is stored twice, as rootView and as gameRateRoot. inflate creates the views and then
 * calls bind, which stops at the first absent child and names it in the exception.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

public final class ActivityGameRatesBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backBt;

  /**
   * Same object as rootView; bind fills it by casting the root.
   */
  @NonNull
  public final RelativeLayout gameRateRoot;

  @NonNull
  public final TextView labelWinRatio;

  @NonNull
  public final LinearLayout rateHolder;

  @NonNull
  public final LinearLayoutCompat toolbar;

  @NonNull
  public final TextView toolbarTitle;

  public ActivityGameRatesBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBt,
      @NonNull RelativeLayout gameRateRoot, @NonNull TextView labelWinRatio,
      @NonNull LinearLayout rateHolder, @NonNull LinearLayoutCompat toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.gameRateRoot = gameRateRoot;
    this.labelWinRatio = labelWinRatio;
    this.rateHolder = rateHolder;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Returns the root already typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameRatesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameRatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root, which bind expects, while parent
    // still provides layout parameters.
    View root = inflater.inflate(R.layout.activity_game_rates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameRatesBinding bind(@NonNull View rootView) {
    // Every required child must be present; otherwise the first missing ID is reported.
    int id;
    // id tracks the lookup in progress. For example, if rateHolder is absent, backBt and
    // labelWinRatio are found first, and the break leaves id at R.id.rateHolder.
    missingId: {
      id = R.id.backBt;
      ImageView backBt = ViewBindings.findChildViewById(rootView, id);
      if (backBt == null) {
        break missingId;
      }

      // Cast rather than looked up, because the root lies outside findChildViewById's search; this
      // step cannot break out.
      RelativeLayout gameRateRoot = (RelativeLayout) rootView;

      id = R.id.labelWinRatio;
      TextView labelWinRatio = ViewBindings.findChildViewById(rootView, id);
      if (labelWinRatio == null) {
        break missingId;
      }

      id = R.id.rateHolder;
      LinearLayout rateHolder = ViewBindings.findChildViewById(rootView, id);
      if (rateHolder == null) {
        break missingId;
      }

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

      return new ActivityGameRatesBinding((RelativeLayout) rootView, backBt, gameRateRoot,
          labelWinRatio, rateHolder, toolbar, toolbarTitle);
    }
    // Reached only after a break, with id naming the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
