/*
 * Gathers the twenty-five views of the grocery cart sheet under its ConstraintLayout root so
 * callers reach them as fields instead of by id. inflate builds the tree, optionally adds it to a
 * parent, and always ends in bind. bind looks up each view by id in the alphabetical order of the
 * field names, from bannerContainer to unavailableReasonText. At the first absent view, bind
 * leaves the labelled block and throws a NullPointerException with that view's full resource name.
 * A binding is only built once every lookup has succeeded, so none of its fields is ever null.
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
 * Views of the sheet_grocery_cart layout.
 */
public final class SheetGroceryCartBinding implements ViewBinding {
  /**
   * The view passed to bind, kept as the sheet's root; getRoot returns it unchanged.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Like every field below, assigned once in the constructor from a value bind has already checked
   * for null.
   */
  @NonNull
  public final android.widget.FrameLayout bannerContainer;

  /**
   * One of four ComposeView fields, with bottomTalmoreNudge, searchComposeView and
   * topTalmoreNudge, each found by its own id.
   */
  @NonNull
  public final androidx.compose.ui.platform.ComposeView bottomComposeView;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView bottomTalmoreNudge;

  /**
   * A ConstraintLayout nested inside the root, also of that type; footerContent is another.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout cartContent;

  @NonNull
  public final android.widget.ImageView checkoutArrow;

  /**
   * Held as a MaterialCardView, not a button type, so click handling is set on the card view.
   */
  @NonNull
  public final com.google.android.material.card.MaterialCardView checkoutButton;

  @NonNull
  public final android.widget.TextView checkoutButtonText;

  @NonNull
  public final android.widget.LinearLayout checkoutLabelLayout;

  @NonNull
  public final android.widget.LinearLayout checkoutLoadingLayout;

  @NonNull
  public final android.widget.TextView checkoutMessageText;

  /**
   * The only ImageButton here; the assignment in bind throws ClassCastException if the view with
   * this id is of an unrelated type.
   */
  @NonNull
  public final android.widget.ImageButton closeButton;

  @NonNull
  public final android.widget.TextView deliveryMessageText;

  @NonNull
  public final android.widget.LinearLayout extrasContainer;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout footerContent;

  @NonNull
  public final android.widget.TextView itemCountText;

  @NonNull
  public final android.widget.ImageView ivLoading;

  /**
   * loadingSkeleton and loadingSkeletonFooter are separate LinearLayouts, each with its own id and
   * its own check in bind.
   */
  @NonNull
  public final android.widget.LinearLayout loadingSkeleton;

  @NonNull
  public final android.widget.LinearLayout loadingSkeletonFooter;

  @NonNull
  public final android.widget.LinearLayout promotionContainer;

  @NonNull
  public final android.widget.LinearLayout promotionLayout;

  /**
   * The cart item list; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvCartItems;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView searchComposeView;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView topTalmoreNudge;

  @NonNull
  public final android.widget.TextView totalPriceText;

  @NonNull
  public final android.widget.TextView unavailableReasonText;

  /**
   * Parameters arrive in the same order bind passes them, root first and then the views
   * alphabetically; a reordering on either side would put a view in the wrong field, and same-type
   * neighbours such as the two loading layouts would not fail at compile time.
   */
  private SheetGroceryCartBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.FrameLayout bannerContainer, @NonNull androidx.compose.ui.platform.ComposeView bottomComposeView, @NonNull androidx.compose.ui.platform.ComposeView bottomTalmoreNudge, @NonNull androidx.constraintlayout.widget.ConstraintLayout cartContent, @NonNull android.widget.ImageView checkoutArrow, @NonNull com.google.android.material.card.MaterialCardView checkoutButton, @NonNull android.widget.TextView checkoutButtonText, @NonNull android.widget.LinearLayout checkoutLabelLayout, @NonNull android.widget.LinearLayout checkoutLoadingLayout, @NonNull android.widget.TextView checkoutMessageText, @NonNull android.widget.ImageButton closeButton, @NonNull android.widget.TextView deliveryMessageText, @NonNull android.widget.LinearLayout extrasContainer, @NonNull androidx.constraintlayout.widget.ConstraintLayout footerContent, @NonNull android.widget.TextView itemCountText, @NonNull android.widget.ImageView ivLoading, @NonNull android.widget.LinearLayout loadingSkeleton, @NonNull android.widget.LinearLayout loadingSkeletonFooter, @NonNull android.widget.LinearLayout promotionContainer, @NonNull android.widget.LinearLayout promotionLayout, @NonNull androidx.recyclerview.widget.RecyclerView rvCartItems, @NonNull androidx.compose.ui.platform.ComposeView searchComposeView, @NonNull androidx.compose.ui.platform.ComposeView topTalmoreNudge, @NonNull android.widget.TextView totalPriceText, @NonNull android.widget.TextView unavailableReasonText) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bottomComposeView = bottomComposeView;
    this.bottomTalmoreNudge = bottomTalmoreNudge;
    this.cartContent = cartContent;
    this.checkoutArrow = checkoutArrow;
    this.checkoutButton = checkoutButton;
    this.checkoutButtonText = checkoutButtonText;
    this.checkoutLabelLayout = checkoutLabelLayout;
    this.checkoutLoadingLayout = checkoutLoadingLayout;
    this.checkoutMessageText = checkoutMessageText;
    this.closeButton = closeButton;
    this.deliveryMessageText = deliveryMessageText;
    this.extrasContainer = extrasContainer;
    this.footerContent = footerContent;
    this.itemCountText = itemCountText;
    this.ivLoading = ivLoading;
    this.loadingSkeleton = loadingSkeleton;
    this.loadingSkeletonFooter = loadingSkeletonFooter;
    this.promotionContainer = promotionContainer;
    this.promotionLayout = promotionLayout;
    this.rvCartItems = rvCartItems;
    this.searchComposeView = searchComposeView;
    this.topTalmoreNudge = topTalmoreNudge;
    this.totalPriceText = totalPriceText;
    this.unavailableReasonText = unavailableReasonText;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    // Returns the same root bind received, with no new lookup.
    return rootView;
  }

  @NonNull
  public static SheetGroceryCartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetGroceryCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the sheet's own ConstraintLayout, which bind must
    // get; with true it would return the parent.
    View root = inflater.inflate(R.layout.sheet_grocery_cart, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    // Every path through inflate ends in bind, so an inflated sheet missing a view throws here,
    // before any caller sees the binding.
    return bind(root);
  }

  @NonNull
  public static SheetGroceryCartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block gives all twenty-five checks one exit to the error lines; the id variable
    // carries which check failed.
    missingId: {
      // First of the lookups; findChildViewById searches the views below rootView for this id.
      id = R.id.bannerContainer;
      android.widget.FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      // Each step overwrites id before looking up, so after a break it holds only the view that
      // was just missing.
      id = R.id.bottomComposeView;
      androidx.compose.ui.platform.ComposeView bottomComposeView = ViewBindings.findChildViewById(rootView, id);
      if (bottomComposeView == null) {
        break missingId;
      }

      id = R.id.bottomTalmoreNudge;
      androidx.compose.ui.platform.ComposeView bottomTalmoreNudge = ViewBindings.findChildViewById(rootView, id);
      if (bottomTalmoreNudge == null) {
        break missingId;
      }

      // cartContent is looked up from the root like the others, not from inside its parent
      // container.
      id = R.id.cartContent;
      androidx.constraintlayout.widget.ConstraintLayout cartContent = ViewBindings.findChildViewById(rootView, id);
      if (cartContent == null) {
        break missingId;
      }

      id = R.id.checkoutArrow;
      android.widget.ImageView checkoutArrow = ViewBindings.findChildViewById(rootView, id);
      if (checkoutArrow == null) {
        break missingId;
      }

      // The assignment casts the found view to MaterialCardView; a view of another type with this
      // id throws ClassCastException here rather than breaking to the error path.
      id = R.id.checkoutButton;
      com.google.android.material.card.MaterialCardView checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = R.id.checkoutButtonText;
      android.widget.TextView checkoutButtonText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButtonText == null) {
        break missingId;
      }

      id = R.id.checkoutLabelLayout;
      android.widget.LinearLayout checkoutLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLabelLayout == null) {
        break missingId;
      }

      id = R.id.checkoutLoadingLayout;
      android.widget.LinearLayout checkoutLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLoadingLayout == null) {
        break missingId;
      }

      id = R.id.checkoutMessageText;
      android.widget.TextView checkoutMessageText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutMessageText == null) {
        break missingId;
      }

      // Reaching this lookup means the ten before it all succeeded.
      id = R.id.closeButton;
      android.widget.ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.deliveryMessageText;
      android.widget.TextView deliveryMessageText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryMessageText == null) {
        break missingId;
      }

      id = R.id.extrasContainer;
      android.widget.LinearLayout extrasContainer = ViewBindings.findChildViewById(rootView, id);
      if (extrasContainer == null) {
        break missingId;
      }

      id = R.id.footerContent;
      androidx.constraintlayout.widget.ConstraintLayout footerContent = ViewBindings.findChildViewById(rootView, id);
      if (footerContent == null) {
        break missingId;
      }

      // itemCountText and totalPriceText are ordinary TextViews; this binding puts no text in
      // them.
      id = R.id.itemCountText;
      android.widget.TextView itemCountText = ViewBindings.findChildViewById(rootView, id);
      if (itemCountText == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      android.widget.ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      // If this lookup fails, the sixteen views before it were found but are dropped, and the
      // error names only loadingSkeleton.
      id = R.id.loadingSkeleton;
      android.widget.LinearLayout loadingSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (loadingSkeleton == null) {
        break missingId;
      }

      // Checked after loadingSkeleton because of the alphabetical order, so when both are absent
      // only loadingSkeleton is reported.
      id = R.id.loadingSkeletonFooter;
      android.widget.LinearLayout loadingSkeletonFooter = ViewBindings.findChildViewById(rootView, id);
      if (loadingSkeletonFooter == null) {
        break missingId;
      }

      id = R.id.promotionContainer;
      android.widget.LinearLayout promotionContainer = ViewBindings.findChildViewById(rootView, id);
      if (promotionContainer == null) {
        break missingId;
      }

      id = R.id.promotionLayout;
      android.widget.LinearLayout promotionLayout = ViewBindings.findChildViewById(rootView, id);
      if (promotionLayout == null) {
        break missingId;
      }

      // A RecyclerView is required here; a plain ViewGroup with this id throws ClassCastException
      // at the assignment.
      id = R.id.rvCartItems;
      androidx.recyclerview.widget.RecyclerView rvCartItems = ViewBindings.findChildViewById(rootView, id);
      if (rvCartItems == null) {
        break missingId;
      }

      id = R.id.searchComposeView;
      androidx.compose.ui.platform.ComposeView searchComposeView = ViewBindings.findChildViewById(rootView, id);
      if (searchComposeView == null) {
        break missingId;
      }

      // topTalmoreNudge is found separately from bottomTalmoreNudge, so each one has to be present
      // under the root.
      id = R.id.topTalmoreNudge;
      androidx.compose.ui.platform.ComposeView topTalmoreNudge = ViewBindings.findChildViewById(rootView, id);
      if (topTalmoreNudge == null) {
        break missingId;
      }

      id = R.id.totalPriceText;
      android.widget.TextView totalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceText == null) {
        break missingId;
      }

      // The last check; when it passes, control falls through to the constructor call.
      id = R.id.unavailableReasonText;
      android.widget.TextView unavailableReasonText = ViewBindings.findChildViewById(rootView, id);
      if (unavailableReasonText == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null; the root cast throws ClassCastException
      // if the layout's top view is not a ConstraintLayout.
      return new SheetGroceryCartBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, bannerContainer, bottomComposeView, bottomTalmoreNudge, cartContent, checkoutArrow, checkoutButton, checkoutButtonText, checkoutLabelLayout, checkoutLoadingLayout, checkoutMessageText, closeButton, deliveryMessageText, extrasContainer, footerContent, itemCountText, ivLoading, loadingSkeleton, loadingSkeletonFooter, promotionContainer, promotionLayout, rvCartItems, searchComposeView, topTalmoreNudge, totalPriceText, unavailableReasonText);
    }
    // Runs only after a break. For example, if promotionLayout is absent, id is
    // R.id.promotionLayout and the name has the form package:id/promotionLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null being returned, so a caller never gets a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
