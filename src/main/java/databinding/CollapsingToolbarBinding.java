/*
 * View binding for collapsing_toolbar_aisle. bind looks up each required child of the root by id
 * in a fixed order, and it either builds the holder from all of them or throws naming the first
 * missing id. inflate creates the layout, optionally adds it to a parent, and hands the root to
 * bind, so both ways in go through the same checks. The holder keeps the CoordinatorLayout root
 * privately and exposes it through getRoot, while the child views are public final fields fixed at
 * construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvevo.food.R;

/**
 * Views of the collapsing_toolbar_aisle layout.
 */
public final class CollapsingToolbarBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns the concrete
   * CoordinatorLayout type.
   */
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  @NonNull
  public final android.widget.ImageView actionButton;

  @NonNull
  public final android.widget.ImageView backButton;

  @NonNull
  public final com.google.android.material.card.MaterialCardView bottomCard;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeView;

  @NonNull
  public final android.widget.TextView footerView;

  @NonNull
  public final android.widget.ImageView headerImage;

  @NonNull
  public final android.widget.ImageView ivHeroImage;

  @NonNull
  public final android.widget.LinearLayout leftPanel;

  @NonNull
  public final com.google.android.material.card.MaterialCardView middleCard;

  @NonNull
  public final android.widget.TextView titleView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final com.google.android.material.card.MaterialCardView topCard;

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  /**
   * Private: instances come only from bind, which has already confirmed that every view argument
   * is non-null.
   */
  private CollapsingToolbarBinding(@NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView, @NonNull android.widget.ImageView actionButton, @NonNull android.widget.ImageView backButton, @NonNull com.google.android.material.card.MaterialCardView bottomCard, @NonNull androidx.compose.ui.platform.ComposeView composeView, @NonNull android.widget.TextView footerView, @NonNull android.widget.ImageView headerImage, @NonNull android.widget.ImageView ivHeroImage, @NonNull android.widget.LinearLayout leftPanel, @NonNull com.google.android.material.card.MaterialCardView middleCard, @NonNull android.widget.TextView titleView, @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull com.google.android.material.card.MaterialCardView topCard, @NonNull com.google.android.material.appbar.AppBarLayout appBar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.bottomCard = bottomCard;
    this.composeView = composeView;
    this.footerView = footerView;
    this.headerImage = headerImage;
    this.ivHeroImage = ivHeroImage;
    this.leftPanel = leftPanel;
    this.middleCard = middleCard;
    this.titleView = titleView;
    this.toolbar = toolbar;
    this.topCard = topCard;
    this.appBar = appBar;
  }

  @Override
  @NonNull
  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollapsingToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted. The parent still supplies
    // layout parameters, the addView below does the attaching, and the returned view is always the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.collapsing_toolbar_aisle, parent, false);
    // attachToParent true needs a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsingToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before it searches. When a lookup fails and breaks out of this
    // labeled block, id still holds that view's id, and the views after it are never searched.
    missingId: {
      id = R.id.actionButton;
      // findChildViewById searches the children of rootView and their descendants, so the root's
      // own id is never matched here.
      android.widget.ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      android.widget.ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomCard;
      com.google.android.material.card.MaterialCardView bottomCard = ViewBindings.findChildViewById(rootView, id);
      if (bottomCard == null) {
        break missingId;
      }

      id = R.id.composeView;
      androidx.compose.ui.platform.ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.footerView;
      android.widget.TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.headerImage;
      android.widget.ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.ivHeroImage;
      android.widget.ImageView ivHeroImage = ViewBindings.findChildViewById(rootView, id);
      if (ivHeroImage == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      android.widget.LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.middleCard;
      com.google.android.material.card.MaterialCardView middleCard = ViewBindings.findChildViewById(rootView, id);
      if (middleCard == null) {
        break missingId;
      }

      id = R.id.titleView;
      android.widget.TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topCard;
      com.google.android.material.card.MaterialCardView topCard = ViewBindings.findChildViewById(rootView, id);
      if (topCard == null) {
        break missingId;
      }

      id = R.id.appBar;
      com.google.android.material.appbar.AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. rootView must really be a
      // CoordinatorLayout, or this cast throws ClassCastException.
      return new CollapsingToolbarBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView, actionButton, backButton, bottomCard, composeView, footerView, headerImage, ivHeroImage, leftPanel, middleCard, titleView, toolbar, topCard, appBar);
    }
    // The local String may reuse the label's name because Java keeps labels in a separate
    // namespace. getResourceName returns the full name: if only the back button is absent, it
    // yields <package>:id/backButton.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message carries the resource name, so the failure shows which view id the
    // layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
