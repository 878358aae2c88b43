/*
 * Exposes the views of the fragment_gifts layout as typed final fields and inflates that layout.
 * The views include an app bar, buttons, a radio group, a RecyclerView, a ViewPager2 and an
 * included ToolbarButtonsBinding. The view model slot is protected: setViewModel is abstract and
 * left to the concrete subclass, while getViewModel reads the field directly. Callers inflate the
 * layout, set the view model and then work with the fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.viewmodel.SocialViewModel;
import com.galvevo.food.R;

public abstract class ViewPagerListBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so callers get no widget-specific methods from it.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final MaterialButton tertiaryButton;

  @NonNull
  public final MaterialCardView filterCard;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialCardView summaryCard;

  @NonNull
  public final LinearLayout optionsRow;

  /**
   * Both radio buttons are held alongside optionGroup; callers read the checked state from the
   * group or the buttons, since this class tracks none.
   */
  @NonNull
  public final RadioButton allOptionRadio;

  @NonNull
  public final RadioButton mineOptionRadio;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final RecyclerView listView;

  /**
   * A child binding for an included layout rather than a view; its own fields give access to the
   * included views.
   */
  @NonNull
  public final ToolbarButtonsBinding emptyState;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Null until a subclass assigns it; getViewModel returns whatever this field holds.
   */
  protected SocialViewModel mViewModel;

  protected ViewPagerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View rootView, MaterialButton primaryButton, MaterialButton secondaryButton,
      LinearLayout actionRow, MaterialButton tertiaryButton, MaterialCardView filterCard,
      ProgressBar progressBar, FrameLayout emptyContainer, NestedScrollView scrollView,
      MaterialCardView summaryCard, LinearLayout optionsRow, RadioButton allOptionRadio,
      RadioButton mineOptionRadio, RadioGroup optionGroup, RecyclerView listView,
      ToolbarButtonsBinding emptyState, AppBarLayout appBar, TextView titleText,
      TextView subtitleText, TextView countText, TextView emptyText, ViewPager2 pager) {
    // Each view reference is stored once and is final; the local field count passes through for
    // the observers of the concrete subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.actionRow = actionRow;
    this.tertiaryButton = tertiaryButton;
    this.filterCard = filterCard;
    this.progressBar = progressBar;
    this.emptyContainer = emptyContainer;
    this.scrollView = scrollView;
    this.summaryCard = summaryCard;
    this.optionsRow = optionsRow;
    this.allOptionRadio = allOptionRadio;
    this.mineOptionRadio = mineOptionRadio;
    this.optionGroup = optionGroup;
    this.listView = listView;
    this.emptyState = emptyState;
    this.appBar = appBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.emptyText = emptyText;
    this.pager = pager;
  }

  public abstract void setViewModel(@Nullable SocialViewModel viewModel);

  @Nullable
  public SocialViewModel getViewModel() {
    // Returns null until a view model has been stored in the field.
    return mViewModel;
  }

  @NonNull
  public static ViewPagerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless the app installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewPagerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_gifts through inflateInternal; with attachToRoot true and a non-null root
    // the view is added to root, otherwise the caller must attach it.
    return ViewDataBinding.<ViewPagerListBinding>inflateInternal(inflater, R.layout.fragment_gifts, root, attachToRoot, component);
  }
}
