/*
 * Declares the abstract binding for the product_detail layout: public final view fields, a
 * product, a view model, a quantity, and static inflate helpers. A subclass constructs it with the
 * views already mapped from the inflated layout. The constructor stores those views, then looks up
 * a further group of views by id under the root. inflate hands the layout id to
 * ViewDataBinding.inflateInternal, which inflates the layout and returns the generated subclass
 * typed as this class. setProduct and setQuantity are abstract, and the getters only read the
 * protected fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.galvevo.domain.model.grocery.product.ProductDTO;
import com.galvevo.food.R;
import com.galvevo.food.presentation.customViews.MRDUnderLinedTab;

import app.viewmodel.ProductDetailViewModel;

public abstract class ProductDetailBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor, so this binding holds the same
   * views for its whole lifetime.
   */
  @NonNull
  public final MaterialCardView cardHeader;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final View overlay;

  @NonNull
  public final Chip chip;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ComposeView composeTop;

  @NonNull
  public final ComposeView composeBottom;

  @NonNull
  public final MaterialCardView cardImage;

  @NonNull
  public final MaterialCardView cardInfo;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final MaterialCardView cardAddress;

  @NonNull
  public final MaterialCardView cardPayment;

  @NonNull
  public final View spacer;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView imageMain;

  @NonNull
  public final ImageView imageSecondary;

  @NonNull
  public final LinearLayout actionsRow;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final LinearLayout infoColumn;

  @NonNull
  public final LinearLayout ratingRow;

  @NonNull
  public final RelativeLayout badgeLayout;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final RecyclerView productRecycler;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final LinearLayout extrasRow;

  @NonNull
  public final MRDUnderLinedTab tabFirst;

  @NonNull
  public final MRDUnderLinedTab tabSecond;

  @NonNull
  public final MRDUnderLinedTab tabThird;

  @NonNull
  public final LinearLayoutCompat toolbarCompat;

  @NonNull
  public final ImageView imageBadge;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView imageExtra;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView oldPriceText;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final ViewPager2 vpToggleInfo;

  /**
   * Views of the sheet that the subclass does not pass in; the constructor finds them by id.
   */
  @NonNull
  public final TextView tvSoldOutAlt;

  @NonNull
  public final TabLayout tlTabLayoutInfo;

  @NonNull
  public final TextView soldOutText;

  @NonNull
  public final TextView addedText;

  @NonNull
  public final ConstraintLayout alternativeLayout;

  @NonNull
  public final ImageView ivAlternative;

  @NonNull
  public final TextView tvAlternativeLabel;

  @NonNull
  public final LinearLayout tabsLayout;

  @NonNull
  public final View loadingLayout;

  @NonNull
  public final View toastLayout;

  @NonNull
  public final View hideLayout;

  @NonNull
  public final TextView linkedHeader;

  /**
   * Returned unchanged by getProduct; this class never assigns it, so it stays null until a
   * subclass does.
   */
  protected ProductDTO product;

  protected ProductDetailViewModel viewModel;

  /**
   * Boxed, so it can be null as well as zero; getQuantity returns it as stored and never unboxes
   * it.
   */
  protected Integer quantity;

  /**
   * The subclass must supply the views in exactly this parameter order; two parameters are stored
   * under other names, similarProducts as productRecycler and pager as vpToggleInfo.
   */
  protected ProductDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardHeader, View divider, MaterialButton primaryButton,
      MaterialButton secondaryButton, View overlay, Chip chip, ConstraintLayout contentLayout,
      ConstraintLayout footerLayout, ComposeView composeTop, ComposeView composeBottom,
      MaterialCardView cardImage, MaterialCardView cardInfo, ConstraintLayout priceLayout,
      MaterialCardView cardAddress, MaterialCardView cardPayment, View spacer,
      ImageButton backButton, ImageView imageMain, ImageView imageSecondary, LinearLayout actionsRow,
      ConstraintLayout headerLayout, LinearLayout infoColumn, LinearLayout ratingRow,
      RelativeLayout badgeLayout, ImageView iconLeft, ImageView iconRight,
      RecyclerView similarProducts, NestedScrollView scrollView, View divider2, View divider3,
      LinearLayout extrasRow, MRDUnderLinedTab tabFirst, MRDUnderLinedTab tabSecond,
      MRDUnderLinedTab tabThird, LinearLayoutCompat toolbarCompat, ImageView imageBadge,
      ConstraintLayout bottomLayout, ImageView imageExtra, TextView titleText, TextView subtitleText,
      TextView priceText, TextView oldPriceText, TextView discountText, TextView unitText,
      TextView descriptionText, TextView ratingText, ViewPager2 pager) {
    // The component, root and local field count go to ViewDataBinding before any view field is
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardHeader = cardHeader;
    this.divider = divider;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.overlay = overlay;
    this.chip = chip;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.composeTop = composeTop;
    this.composeBottom = composeBottom;
    this.cardImage = cardImage;
    this.cardInfo = cardInfo;
    this.priceLayout = priceLayout;
    this.cardAddress = cardAddress;
    this.cardPayment = cardPayment;
    this.spacer = spacer;
    this.backButton = backButton;
    this.imageMain = imageMain;
    this.imageSecondary = imageSecondary;
    this.actionsRow = actionsRow;
    this.headerLayout = headerLayout;
    this.infoColumn = infoColumn;
    this.ratingRow = ratingRow;
    this.badgeLayout = badgeLayout;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.productRecycler = similarProducts;
    this.scrollView = scrollView;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.extrasRow = extrasRow;
    this.tabFirst = tabFirst;
    this.tabSecond = tabSecond;
    this.tabThird = tabThird;
    this.toolbarCompat = toolbarCompat;
    this.imageBadge = imageBadge;
    this.bottomLayout = bottomLayout;
    this.imageExtra = imageExtra;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.oldPriceText = oldPriceText;
    this.discountText = discountText;
    this.unitText = unitText;
    this.descriptionText = descriptionText;
    this.ratingText = ratingText;
    this.vpToggleInfo = pager;
    // findViewById is generic and searches the tree under _root, so each result is cast to its
    // field's type on assignment; a view of another type under that id throws ClassCastException,
    // and an id absent from the tree yields null.
    this.tvSoldOutAlt = _root.findViewById(R.id.tvSoldOutAlt);
    this.tlTabLayoutInfo = _root.findViewById(R.id.tlTabLayoutInfo);
    this.soldOutText = _root.findViewById(R.id.soldOutText);
    this.addedText = _root.findViewById(R.id.addedText);
    this.alternativeLayout = _root.findViewById(R.id.alternativeLayout);
    this.ivAlternative = _root.findViewById(R.id.ivAlternative);
    this.tvAlternativeLabel = _root.findViewById(R.id.tvAlternativeLabel);
    this.tabsLayout = _root.findViewById(R.id.tabsLayout);
    this.loadingLayout = _root.findViewById(R.id.loadingLayout);
    this.toastLayout = _root.findViewById(R.id.toastLayout);
    this.hideLayout = _root.findViewById(R.id.hideLayout);
    this.linkedHeader = _root.findViewById(R.id.linkedHeader);
  }

  /**
   * Abstract: the generated subclass decides how a new product is stored and rebound.
   */
  public abstract void setProduct(@Nullable ProductDTO product);

  @Nullable
  public ProductDTO getProduct() {
    return product;
  }

  /**
   * Returns whatever a subclass stored in viewModel, or null before that.
   */
  @Nullable
  public ProductDetailViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setQuantity(@Nullable Integer quantity);

  @Nullable
  public Integer getQuantity() {
    return quantity;
  }

  /**
   * Uses the app-wide default DataBindingComponent, which is null if none was set.
   */
  @NonNull
  public static ProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the inflated layout to root; false uses root only for layout params.
   */
  @NonNull
  public static ProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProductDetailBinding>inflateInternal(inflater, R.layout.product_detail, root, attachToRoot, component);
  }
}
