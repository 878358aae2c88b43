/*
 * Concrete binding for a checkout screen layout with no bound variables and no observed fields. A
 * static table assigns each view id a slot in the 33-entry array that mapBindings fills. The
 * constructor passes twenty-eight of those views to ToolbarPanelBinding in the order its
 * constructor takes them and keeps slot 0 and slots 29 to 32 itself. Rebinding is a single dirty
 * bit: invalidateAll sets it and requests a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public class CheckoutBinding extends ToolbarPanelBinding {
  private static final IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;

  static {
    // No included layouts, so mapBindings walks only this layout's own views.
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.toolbar_2, 2);
    viewsWithIds.put(R.id.firstIcon, 3);
    viewsWithIds.put(R.id.labelFour, 4);
    viewsWithIds.put(R.id.labelFive, 5);
    viewsWithIds.put(R.id.footerCompose, 6);
    viewsWithIds.put(R.id.firstLinear, 7);
    viewsWithIds.put(R.id.secondIcon, 8);
    viewsWithIds.put(R.id.labelThree, 9);
    viewsWithIds.put(R.id.toggleGroup_2, 10);
    viewsWithIds.put(R.id.secondaryButton, 11);
    viewsWithIds.put(R.id.primaryButton, 12);
    viewsWithIds.put(R.id.bannerCompose, 13);
    viewsWithIds.put(R.id.listView, 14);
    viewsWithIds.put(R.id.secondCard, 15);
    viewsWithIds.put(R.id.labelOne, 16);
    viewsWithIds.put(R.id.firstCard, 17);
    viewsWithIds.put(R.id.containerThree, 18);
    viewsWithIds.put(R.id.containerTwo, 19);
    viewsWithIds.put(R.id.labelTwo, 20);
    viewsWithIds.put(R.id.headerCompose, 21);
    viewsWithIds.put(R.id.containerFour, 22);
    viewsWithIds.put(R.id.labelSix, 23);
    viewsWithIds.put(R.id.labelSeven, 24);
    viewsWithIds.put(R.id.tertiaryButton_2, 25);
    viewsWithIds.put(R.id.containerOne, 26);
    viewsWithIds.put(R.id.iconButton, 27);
    viewsWithIds.put(R.id.rootFrame, 28);
    // Slots 29 to 32 back the four public fields declared on this class rather than fields of
    // ToolbarPanelBinding.
    viewsWithIds.put(com.galvevo.food.R.id.loader, 29);
    viewsWithIds.put(com.galvevo.food.R.id.errorView, 30);
    viewsWithIds.put(com.galvevo.food.R.id.content, 31);
    viewsWithIds.put(com.galvevo.food.R.id.llBottomBox, 32);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final ComposeView errorView;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final LinearLayout llBottomBox;

  /**
   * Starts at -1 so every bit is set; invalidateAll in the constructor narrows it to the single
   * bit this class uses, and any non-zero value counts as pending.
   */
  private long mDirtyFlags = -1L;

  public CheckoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 33 slots, numbered 0 to 32. Slot 0 is the root layout.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, includes, viewsWithIds));
  }

  private CheckoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields because no LiveData or observable is registered; the casts must match the
    // view types in the layout, or construction throws ClassCastException.
    super(bindingComponent, root, 0
        , (ComposeView) bindings[21]
        , (MaterialButton) bindings[12]
        , (MaterialButton) bindings[11]
        , (MaterialCardView) bindings[17]
        , (MaterialButton) bindings[25]
        , (LinearLayout) bindings[7]
        , (MaterialCardView) bindings[15]
        , (ComposeView) bindings[6]
        , (FrameLayout) bindings[28]
        , (ImageButton) bindings[27]
        , (ImageView) bindings[3]
        , (ImageView) bindings[8]
        , (LinearLayout) bindings[26]
        , (LinearLayout) bindings[19]
        , (LinearLayout) bindings[18]
        , (LinearLayout) bindings[22]
        , (LinearLayout) bindings[1]
        , (RecyclerView) bindings[14]
        , (MaterialButtonToggleGroup) bindings[10]
        , (Toolbar) bindings[2]
        , (ComposeView) bindings[13]
        , (TextView) bindings[16]
        , (TextView) bindings[20]
        , (TextView) bindings[9]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[23]
        , (TextView) bindings[24]
        );
    // containerFive is a ToolbarPanelBinding field; like the root below, its tag is reset to null
    // once mapBindings has finished reading the layout.
    this.containerFive.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.loader = (ProgressBar) bindings[29];
    this.errorView = (ComposeView) bindings[30];
    this.content = (NestedScrollView) bindings[31];
    this.llBottomBox = (LinearLayout) bindings[32];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so DataBindingUtil.getBinding can find it from that
    // view later.
    setRootTag(root);
    // Leaves the binding dirty and schedules a rebind straight away.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout has no variables, so every id is reported as set and nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only clears the flag: with no variables or observed fields there is nothing to write to the
    // views.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
