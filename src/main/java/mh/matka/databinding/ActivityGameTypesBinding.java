/*
 * Binds the activity_game_types layout to typed fields. inflate builds the view tree from XML,
 * bind finds each required child by id and passes all of them to the constructor, and the
 * resulting instance exposes them as final fields. Callers either use inflate, or call bind alone
 * on a tree that is already inflated and whose root is a NestedScrollView. The binding keeps only
 * references to views and holds no other state. If any required child is missing, bind throws
 * rather than return a partly filled binding.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mh.matka.R;

/**
 * Every field is final and set once in the constructor, so a binding always reflects the tree it
 * was built from; inflating again yields a new binding rather than updating this one.
 */
public final class ActivityGameTypesBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is the same object as gameRoot, because bind fills both from
   * casts of the one root view.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView cycleJodi;

  @NonNull
  public final ImageView digitBaseJodi;

  @NonNull
  public final ImageView doublePanaBulk;

  @NonNull
  public final ImageView doublePanna;

  @NonNull
  public final ImageView dpMotor;

  @NonNull
  public final ImageView dpMotorBulk;

  @NonNull
  public final ImageView familyPanna;

  @NonNull
  public final ImageView fullsangam;

  /**
   * Holds the same NestedScrollView as rootView; bind takes it by casting the root instead of by
   * child lookup.
   */
  @NonNull
  public final NestedScrollView gameRoot;

  @NonNull
  public final ImageView halfSungam;

  @NonNull
  public final ImageView jodi;

  @NonNull
  public final ImageView jodiBulk;

  @NonNull
  public final ImageView jodiFamily;

  @NonNull
  public final LinearLayout llJodi;

  @NonNull
  public final LinearLayout llSangam;

  @NonNull
  public final LinearLayout llbasejjodi;

  @NonNull
  public final LinearLayout llcycleJodi;

  @NonNull
  public final LinearLayout llfamliyJodi;

  @NonNull
  public final LinearLayout llredBracket;

  @NonNull
  public final ImageView oddEven;

  @NonNull
  public final ImageView redBrecket;

  @NonNull
  public final ImageView singleDigit;

  @NonNull
  public final ImageView singleDigitBulk;

  @NonNull
  public final ImageView singlePanaBulk;

  @NonNull
  public final ImageView singlePanna;

  @NonNull
  public final ImageView spMotor;

  @NonNull
  public final ImageView spMotorBulk;

  @NonNull
  public final ImageView spdptp;

  /**
   * Declared as LinearLayoutCompat, so the view under this id must be that class or a subclass; a
   * plain LinearLayout there would make bind throw ClassCastException at its lookup.
   */
  @NonNull
  public final LinearLayoutCompat toolbar;

  @NonNull
  public final ImageView triplePanaBulk;

  @NonNull
  public final ImageView tripplePanna;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView twoDigitPanna;

  /**
   * Arguments are positional and most share the ImageView type, so any reordering here must be
   * mirrored exactly in the call in bind, or fields would receive the wrong views without any
   * error; the constructor itself checks nothing.
   */
  public ActivityGameTypesBinding(@NonNull NestedScrollView rootView, @NonNull ImageView backBt,
      @NonNull LinearLayout contentLayout, @NonNull ImageView cycleJodi,
      @NonNull ImageView digitBaseJodi, @NonNull ImageView doublePanaBulk,
      @NonNull ImageView doublePanna, @NonNull ImageView dpMotor, @NonNull ImageView dpMotorBulk,
      @NonNull ImageView familyPanna, @NonNull ImageView fullsangam,
      @NonNull NestedScrollView gameRoot, @NonNull ImageView halfSungam, @NonNull ImageView jodi,
      @NonNull ImageView jodiBulk, @NonNull ImageView jodiFamily, @NonNull LinearLayout llJodi,
      @NonNull LinearLayout llSangam, @NonNull LinearLayout llbasejjodi,
      @NonNull LinearLayout llcycleJodi, @NonNull LinearLayout llfamliyJodi,
      @NonNull LinearLayout llredBracket, @NonNull ImageView oddEven, @NonNull ImageView redBrecket,
      @NonNull ImageView singleDigit, @NonNull ImageView singleDigitBulk,
      @NonNull ImageView singlePanaBulk, @NonNull ImageView singlePanna, @NonNull ImageView spMotor,
      @NonNull ImageView spMotorBulk, @NonNull ImageView spdptp,
      @NonNull LinearLayoutCompat toolbar, @NonNull ImageView triplePanaBulk,
      @NonNull ImageView tripplePanna, @NonNull TextView tvTitle,
      @NonNull ImageView twoDigitPanna) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.contentLayout = contentLayout;
    this.cycleJodi = cycleJodi;
    this.digitBaseJodi = digitBaseJodi;
    this.doublePanaBulk = doublePanaBulk;
    this.doublePanna = doublePanna;
    this.dpMotor = dpMotor;
    this.dpMotorBulk = dpMotorBulk;
    this.familyPanna = familyPanna;
    this.fullsangam = fullsangam;
    this.gameRoot = gameRoot;
    this.halfSungam = halfSungam;
    this.jodi = jodi;
    this.jodiBulk = jodiBulk;
    this.jodiFamily = jodiFamily;
    this.llJodi = llJodi;
    this.llSangam = llSangam;
    this.llbasejjodi = llbasejjodi;
    this.llcycleJodi = llcycleJodi;
    this.llfamliyJodi = llfamliyJodi;
    this.llredBracket = llredBracket;
    this.oddEven = oddEven;
    this.redBrecket = redBrecket;
    this.singleDigit = singleDigit;
    this.singleDigitBulk = singleDigitBulk;
    this.singlePanaBulk = singlePanaBulk;
    this.singlePanna = singlePanna;
    this.spMotor = spMotor;
    this.spMotorBulk = spMotorBulk;
    this.spdptp = spdptp;
    this.toolbar = toolbar;
    this.triplePanaBulk = triplePanaBulk;
    this.tripplePanna = tripplePanna;
    this.tvTitle = tvTitle;
    this.twoDigitPanna = twoDigitPanna;
  }

  /**
   * Narrows the View return type of ViewBinding to NestedScrollView, so callers can use scroll
   * methods without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to build layout params from, so the root
   * element's layout_ attributes are not applied to the returned root.
   */
  @NonNull
  public static ActivityGameTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because it is
   * dereferenced to add the view.
   */
  @NonNull
  public static ActivityGameTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the inflated root itself and the
    // parent only supplies layout params; passing true would return the parent instead, and bind
    // would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_game_types, parent, false);
    // Attaching happens before bind, so if bind then throws for a missing view, the root stays
    // added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in a fixed order, and bind stops at the first missing one, so only the
   * earliest absent view is reported; if both backBt and tvTitle are missing, the message names
   * backBt. A root that is a ViewGroup but not a NestedScrollView fails with ClassCastException at
   * the gameRoot cast, once the ten lookups before it have succeeded.
   */
  @NonNull
  public static ActivityGameTypesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.backBt;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing matches or when the root is not a ViewGroup. The result type is inferred from
      // the variable, so a view of another class under this id fails with ClassCastException
      // rather than null.
      ImageView backBt = ViewBindings.findChildViewById(rootView, id);
      if (backBt == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cycle_jodi;
      ImageView cycleJodi = ViewBindings.findChildViewById(rootView, id);
      if (cycleJodi == null) {
        break missingId;
      }

      id = R.id.digit_base_jodi;
      ImageView digitBaseJodi = ViewBindings.findChildViewById(rootView, id);
      if (digitBaseJodi == null) {
        break missingId;
      }

      id = R.id.doublePanaBulk;
      ImageView doublePanaBulk = ViewBindings.findChildViewById(rootView, id);
      if (doublePanaBulk == null) {
        break missingId;
      }

      id = R.id.doublePanna;
      ImageView doublePanna = ViewBindings.findChildViewById(rootView, id);
      if (doublePanna == null) {
        break missingId;
      }

      id = R.id.dpMotor;
      ImageView dpMotor = ViewBindings.findChildViewById(rootView, id);
      if (dpMotor == null) {
        break missingId;
      }

      id = R.id.dpMotorBulk;
      ImageView dpMotorBulk = ViewBindings.findChildViewById(rootView, id);
      if (dpMotorBulk == null) {
        break missingId;
      }

      id = R.id.family_panna;
      ImageView familyPanna = ViewBindings.findChildViewById(rootView, id);
      if (familyPanna == null) {
        break missingId;
      }

      id = R.id.fullsangam;
      ImageView fullsangam = ViewBindings.findChildViewById(rootView, id);
      if (fullsangam == null) {
        break missingId;
      }

      // gameRoot is the root itself, which a search of the children would never return, so it is
      // obtained by casting rootView.
      NestedScrollView gameRoot = (NestedScrollView) rootView;

      id = R.id.halfSungam;
      ImageView halfSungam = ViewBindings.findChildViewById(rootView, id);
      if (halfSungam == null) {
        break missingId;
      }

      id = R.id.jodi;
      ImageView jodi = ViewBindings.findChildViewById(rootView, id);
      if (jodi == null) {
        break missingId;
      }

      id = R.id.jodiBulk;
      ImageView jodiBulk = ViewBindings.findChildViewById(rootView, id);
      if (jodiBulk == null) {
        break missingId;
      }

      id = R.id.jodi_family;
      ImageView jodiFamily = ViewBindings.findChildViewById(rootView, id);
      if (jodiFamily == null) {
        break missingId;
      }

      id = R.id.llJodi;
      LinearLayout llJodi = ViewBindings.findChildViewById(rootView, id);
      if (llJodi == null) {
        break missingId;
      }

      id = R.id.llSangam;
      LinearLayout llSangam = ViewBindings.findChildViewById(rootView, id);
      if (llSangam == null) {
        break missingId;
      }

      id = R.id.llbasejjodi;
      LinearLayout llbasejjodi = ViewBindings.findChildViewById(rootView, id);
      if (llbasejjodi == null) {
        break missingId;
      }

      id = R.id.llcycleJodi;
      LinearLayout llcycleJodi = ViewBindings.findChildViewById(rootView, id);
      if (llcycleJodi == null) {
        break missingId;
      }

      id = R.id.llfamliyJodi;
      LinearLayout llfamliyJodi = ViewBindings.findChildViewById(rootView, id);
      if (llfamliyJodi == null) {
        break missingId;
      }

      id = R.id.llredBracket;
      LinearLayout llredBracket = ViewBindings.findChildViewById(rootView, id);
      if (llredBracket == null) {
        break missingId;
      }

      id = R.id.oddEven;
      ImageView oddEven = ViewBindings.findChildViewById(rootView, id);
      if (oddEven == null) {
        break missingId;
      }

      id = R.id.red_brecket;
      ImageView redBrecket = ViewBindings.findChildViewById(rootView, id);
      if (redBrecket == null) {
        break missingId;
      }

      id = R.id.singleDigit;
      ImageView singleDigit = ViewBindings.findChildViewById(rootView, id);
      if (singleDigit == null) {
        break missingId;
      }

      id = R.id.singleDigitBulk;
      ImageView singleDigitBulk = ViewBindings.findChildViewById(rootView, id);
      if (singleDigitBulk == null) {
        break missingId;
      }

      id = R.id.singlePanaBulk;
      ImageView singlePanaBulk = ViewBindings.findChildViewById(rootView, id);
      if (singlePanaBulk == null) {
        break missingId;
      }

      id = R.id.singlePanna;
      ImageView singlePanna = ViewBindings.findChildViewById(rootView, id);
      if (singlePanna == null) {
        break missingId;
      }

      id = R.id.spMotor;
      ImageView spMotor = ViewBindings.findChildViewById(rootView, id);
      if (spMotor == null) {
        break missingId;
      }

      id = R.id.spMotorBulk;
      ImageView spMotorBulk = ViewBindings.findChildViewById(rootView, id);
      if (spMotorBulk == null) {
        break missingId;
      }

      id = R.id.spdptp;
      ImageView spdptp = ViewBindings.findChildViewById(rootView, id);
      if (spdptp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayoutCompat toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.triplePanaBulk;
      ImageView triplePanaBulk = ViewBindings.findChildViewById(rootView, id);
      if (triplePanaBulk == null) {
        break missingId;
      }

      id = R.id.tripplePanna;
      ImageView tripplePanna = ViewBindings.findChildViewById(rootView, id);
      if (tripplePanna == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.two_digit_panna;
      ImageView twoDigitPanna = ViewBindings.findChildViewById(rootView, id);
      if (twoDigitPanna == null) {
        break missingId;
      }

      // rootView is cast again here, which gives the constructor two references to the same
      // object, one for rootView and one for gameRoot.
      return new ActivityGameTypesBinding((NestedScrollView) rootView, backBt, contentLayout,
          cycleJodi, digitBaseJodi, doublePanaBulk, doublePanna, dpMotor, dpMotorBulk, familyPanna,
          fullsangam, gameRoot, halfSungam, jodi, jodiBulk, jodiFamily, llJodi, llSangam,
          llbasejjodi, llcycleJodi, llfamliyJodi, llredBracket, oddEven, redBrecket, singleDigit,
          singleDigitBulk, singlePanaBulk, singlePanna, spMotor, spMotorBulk, spdptp, toolbar,
          triplePanaBulk, tripplePanna, tvTitle, twoDigitPanna);
    }
    // getResourceName turns the numeric id into its package:type/entry form; for a missing backBt
    // the message becomes "Missing required view with ID: mh.matka:id/backBt".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a fully populated binding or
    // none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
