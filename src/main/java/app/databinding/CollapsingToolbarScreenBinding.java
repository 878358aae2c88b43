/*
 * Concrete binding for the collapsing-toolbar screen. It walks the inflated tree once, maps twenty
 * view ids to slots 1 to 20 with the root in slot 0, and passes those views to the parent's
 * fields. It declares no variables and observes no data, so every bind pass only clears a single
 * dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public class CollapsingToolbarScreenBinding extends CollapsingToolbarBinding3 {
  /**
   * There are no included layouts, so mapBindings receives null for them.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps each view id to its slot; mapBindings stores each view it finds at that index of the
   * array.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appBar_2, 1);
    sViewsWithIds.put(R.id.collapsingToolbar_2, 2);
    sViewsWithIds.put(R.id.iconView, 3);
    sViewsWithIds.put(R.id.fragmentContainer, 4);
    sViewsWithIds.put(R.id.topCard, 5);
    sViewsWithIds.put(R.id.middleCard, 6);
    sViewsWithIds.put(R.id.leftPanel, 7);
    sViewsWithIds.put(R.id.titleText_4, 8);
    sViewsWithIds.put(R.id.toolbar_2, 9);
    sViewsWithIds.put(R.id.backButton_3, 10);
    sViewsWithIds.put(R.id.bottomCard, 11);
    sViewsWithIds.put(R.id.labelFour, 12);
    sViewsWithIds.put(R.id.logoImage, 13);
    sViewsWithIds.put(R.id.composeView, 14);
    sViewsWithIds.put(R.id.footerCompose, 15);
    sViewsWithIds.put(R.id.captionView, 16);
    sViewsWithIds.put(R.id.subtitleView, 17);
    sViewsWithIds.put(R.id.actionButton_5, 18);
    sViewsWithIds.put(R.id.actionRow, 19);
    sViewsWithIds.put(R.id.subtitleText_7, 20);
  }

  private final RelativeLayout mboundView0;

  /**
   * Starts with every bit set, but the constructor's invalidateAll call replaces that with 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public CollapsingToolbarScreenBinding(DataBindingComponent bindingComponent,
      View root) {
    // 21 is the array size: slot 0 for the root plus the twenty id slots listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private CollapsingToolbarScreenBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count is 0 because nothing is observed. Each index must match the id map;
    // for example, slot 1 is appBar_2, cast to AppBarLayout. A mismatch shows up as a
    // ClassCastException at construction.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (MaterialButton) bindings[18]
        , (ImageButton) bindings[10]
        , (ImageView) bindings[13]
        , (ComposeView) bindings[14]
        , (MaterialCardView) bindings[5]
        , (MaterialCardView) bindings[6]
        , (MaterialCardView) bindings[11]
        , (LinearLayout) bindings[15]
        , (AppCompatImageView) bindings[3]
        , (LinearLayout) bindings[7]
        , (LinearLayout) bindings[19]
        , (FragmentContainerView) bindings[4]
        , (Toolbar) bindings[9]
        , (CollapsingToolbarLayout) bindings[2]
        , (TextView) bindings[8]
        , (TextView) bindings[17]
        , (TextView) bindings[16]
        , (TextView) bindings[20]
        , (TextView) bindings[12]
        );
    // The root sits in slot 0; setTag(null) clears any tag left on it.
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);

    // Records this binding on the root view, so the binding can later be looked up from that view.
    setRootTag(root);
    // Marks the binding dirty and schedules the first bind pass, which here does no view work.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value makes hasPendingBindings return true until executeBindings runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Reports true for any id and stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no change can ever mark this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only clears the flags; this binding sets no view properties.
      mDirtyFlags = 0;
    }
  }
}
