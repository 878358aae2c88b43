/*
 * Gives typed access to twenty views of a collapsing-toolbar screen: app bar parts, three cards,
 * panels, text views, a ComposeView and a FragmentContainerView. A concrete subclass finds the
 * views and passes them up through the protected constructor, which only stores them. The static
 * inflate methods create that subclass from R.layout.fragment_aisle. All fields are final, so a
 * binding keeps the same views for its whole life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public abstract class CollapsingToolbarBinding3 extends ViewDataBinding {
  public final MaterialButton actionButton;

  public final ImageView headerImage;

  /**
   * Hosts Compose content inside this view hierarchy; nothing in this class sets that content.
   */
  public final ComposeView composeView;

  public final LinearLayout contentLayout;

  /**
   * Container for a child fragment; this class only keeps the reference and adds no fragment.
   */
  public final FragmentContainerView fragmentContainer;

  public final Toolbar toolbar;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView captionView;

  public final TextView footerView;

  public final AppBarLayout appBarLayout;

  public final ImageButton backButton;

  public final MaterialCardView topCard;

  public final MaterialCardView middleCard;

  public final MaterialCardView bottomCard;

  public final AppCompatImageView iconView;

  public final LinearLayout leftPanel;

  public final LinearLayout rightPanel;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final TextView labelView;

  /**
   * The parameter order differs from the order of the field declarations, and a subclass must
   * follow the parameter order. Swapping two views of the same type, such as two of the five
   * TextViews or two of the three cards, still compiles but stores the wrong view in the field.
   */
  protected CollapsingToolbarBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, MaterialButton actionButton, ImageButton backButton,
      ImageView headerImage, ComposeView composeView, MaterialCardView topCard,
      MaterialCardView middleCard, MaterialCardView bottomCard, LinearLayout contentLayout,
      AppCompatImageView iconView, LinearLayout leftPanel, LinearLayout rightPanel,
      FragmentContainerView fragmentContainer, Toolbar toolbar,
      CollapsingToolbarLayout collapsingToolbar, TextView titleView, TextView subtitleView,
      TextView captionView, TextView labelView, TextView footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.headerImage = headerImage;
    this.composeView = composeView;
    this.topCard = topCard;
    this.middleCard = middleCard;
    this.bottomCard = bottomCard;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
    this.collapsingToolbar = collapsingToolbar;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.captionView = captionView;
    this.labelView = labelView;
    this.footerView = footerView;
  }

  /**
   * Uses DataBindingUtil's default component, which stays null unless one has been set.
   */
  public static CollapsingToolbarBinding3 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public static CollapsingToolbarBinding3 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent,
      Object component) {
    // The cast holds only if the binding registered for fragment_aisle is a subclass of this type;
    // otherwise a ClassCastException is thrown here.
    return (CollapsingToolbarBinding3) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_aisle, parent, attachToParent, component);
  }
}
