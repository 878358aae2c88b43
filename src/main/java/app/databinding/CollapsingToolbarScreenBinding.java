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

/**
 * Concrete binding for CollapsingToolbarBinding3. It has no variables and observes nothing (local
 * field count 0), so binding does no view updates.
 */
public class CollapsingToolbarScreenBinding extends CollapsingToolbarBinding3 {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // No includes. All 20 child views are found by id into slots 1 to 20; slot 0 is the root.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131427511, 1);
    sViewsWithIds.put(2131429325, 2);
    sViewsWithIds.put(2131428442, 3);
    sViewsWithIds.put(2131429134, 4);
    sViewsWithIds.put(2131428028, 5);
    sViewsWithIds.put(2131428090, 6);
    sViewsWithIds.put(2131428497, 7);
    sViewsWithIds.put(2131429362, 8);
    sViewsWithIds.put(2131429315, 9);
    sViewsWithIds.put(2131427720, 10);
    sViewsWithIds.put(2131428097, 11);
    sViewsWithIds.put(2131429658, 12);
    sViewsWithIds.put(2131427759, 13);
    sViewsWithIds.put(2131428022, 14);
    sViewsWithIds.put(2131428192, 15);
    sViewsWithIds.put(2131429444, 16);
    sViewsWithIds.put(2131429441, 17);
    sViewsWithIds.put(2131427678, 18);
    sViewsWithIds.put(2131428774, 19);
    sViewsWithIds.put(2131429522, 20);
  }

  private final RelativeLayout mboundView0;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public CollapsingToolbarScreenBinding(DataBindingComponent bindingComponent,
      View root) {
    // 21 is the root plus the 20 mapped ids; it must grow with every id added to the map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private CollapsingToolbarScreenBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are passed in the superclass parameter order, not slot order. For example, slot 1 goes
    // to appBarLayout and slot 18 to actionButton.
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
    // The root is the only view whose tag is reset here.
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The single bit is read only by hasPendingBindings.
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
    // Returns true for every id and stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, no change ever schedules a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing to bind; clearing the flag makes hasPendingBindings return false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
