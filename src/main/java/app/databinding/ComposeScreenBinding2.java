/*
 * Binds a checkout layout rooted at a FrameLayout. The layout holds a Toolbar, a ScrollView, three
 * ComposeView hosts, three FragmentContainerView hosts, a MaterialButton, a wallet PayButton and
 * an overlay FrameLayout. mapBindings fills a 15-slot array; the private constructor passes slots
 * 1 to 14 to CheckoutLayoutBinding and keeps slot 0 as the root. The only variable is a
 * GroceryCheckoutViewModel, taken under id 8 and kept in the inherited viewModel field.
 * executeBindings only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.checkout.grocery.GroceryCheckoutViewModel;
import com.galvevo.food.R;

public class ComposeScreenBinding2 extends CheckoutLayoutBinding {

  private static final IncludedLayouts includes;

  private static final SparseIntArray viewIdIndexMap;

  @NonNull
  private final FrameLayout frameRoot;

  /**
   * Bit 0x2 is the bit that invalidateAll sets; the initial -1 is replaced by it during
   * construction.
   */
  private long dirtyFlags = -1L;

  static {
    includes = null;
    viewIdIndexMap = new SparseIntArray();
    // Ids fill slots 1 to 14. Slot 0 is the root frame, so the array passed to mapBindings has 15
    // entries.
    viewIdIndexMap.put(R.id.toolbar_2, 1);
    viewIdIndexMap.put(R.id.divider_2, 2);
    viewIdIndexMap.put(R.id.titleText_12, 3);
    viewIdIndexMap.put(R.id.scrollView, 4);
    viewIdIndexMap.put(R.id.composeTop_2, 5);
    viewIdIndexMap.put(R.id.composeBottom, 6);
    viewIdIndexMap.put(R.id.fragmentMiddle, 7);
    viewIdIndexMap.put(R.id.fragmentTop_2, 8);
    viewIdIndexMap.put(R.id.fragmentBottom, 9);
    viewIdIndexMap.put(R.id.submitButton, 10);
    viewIdIndexMap.put(R.id.payButton, 11);
    viewIdIndexMap.put(R.id.composeMiddle, 12);
    viewIdIndexMap.put(app.R.id.progressOverlay, 13);
    viewIdIndexMap.put(app.R.id.invoiceNumberText, 14);
  }

  public ComposeScreenBinding2(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewIdIndexMap));
  }

  private ComposeScreenBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass parameter order: the MaterialButton in slot 10 comes first,
    // then the ComposeViews in slots 5, 12 and 6. Every cast must match the view's type in the
    // layout.
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[10]
        , (androidx.compose.ui.platform.ComposeView) bindings[5]
        , (androidx.compose.ui.platform.ComposeView) bindings[12]
        , (androidx.compose.ui.platform.ComposeView) bindings[6]
        , (android.view.View) bindings[2]
        , (androidx.fragment.app.FragmentContainerView) bindings[8]
        , (androidx.fragment.app.FragmentContainerView) bindings[7]
        , (androidx.fragment.app.FragmentContainerView) bindings[9]
        , (com.google.android.gms.wallet.button.PayButton) bindings[11]
        , (android.widget.ScrollView) bindings[4]
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.FrameLayout) bindings[13]
        , (android.widget.TextView) bindings[14]
        );
    this.frameRoot = (android.widget.FrameLayout) bindings[0];
    this.frameRoot.setTag(null);
    setRootTag(root);
    // Runs after every slot is assigned, so the scheduled pass sees a fully built binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 8 is handled. Its cast throws ClassCastException if the object is not a
    // GroceryCheckoutViewModel. Any other id leaves the binding untouched and returns false, so
    // the caller knows it was not taken.
    if (8 == variableId) {
      setViewModel((app.checkout.grocery.GroceryCheckoutViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable GroceryCheckoutViewModel ViewModel) {
    this.viewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
