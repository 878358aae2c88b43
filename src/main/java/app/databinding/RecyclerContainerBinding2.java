/*
 * Binds a layout rooted at a ConstraintLayout holding one RecyclerView, whose visibility follows a
 * Boolean LiveData read from an OrderStatusViewModel. setVariable with id 8, or setViewModel,
 * stores the model, marks it dirty and schedules a rebind. executeBindings then reads the model's
 * restaurant LiveData, registers it as local field 0 and shows the list only while the value is
 * true. Later changes to that LiveData arrive through onFieldChange and onLiveDataChanged, which
 * set the value bit so the next pass reapplies the visibility.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import app.orderstatus2.OrderStatusViewModel;

public class RecyclerContainerBinding2 extends ListLayoutBinding2 {

  private static final IncludedLayouts includes;

  private static final SparseIntArray viewIdIndexMap;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Bit 0x1 means the LiveData value changed, 0x2 a new view model and 0x4 invalidateAll. Any of
   * them makes executeBindings redo the whole visibility computation.
   */
  private long dirtyFlags = -1L;

  static {
    includes = null;
    // Null because neither view is looked up by id: the root fills slot 0, and the RecyclerView in
    // slot 1 is found by its marker tag, which the constructor clears.
    viewIdIndexMap = null;
  }

  public RecyclerContainerBinding2(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIdIndexMap));
  }

  private RecyclerContainerBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves local field 0 for the LiveData that executeBindings
    // registers.
    super(bindingComponent, root, 1
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x4L;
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
    if (8 == variableId) {
      setViewModel((app.orderstatus2.OrderStatusViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable OrderStatusViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    // Notifies listeners under id 8 and then requests a rebind; the views update in a later pass,
    // not inside this call.
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 only ever holds the restaurant LiveData, which executeBindings registers
        // there.
        return onLiveDataChanged((androidx.lifecycle.LiveData) object, fieldId);
    }
    return false;
  }

  private boolean onLiveDataChanged(LiveData LiveData, int fieldId) {
    switch (fieldId) {
      // 0 stands for a change of the whole observed value
      case 0: {
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies and clears the flags under the lock, so a change that arrives during the pass sets
    // fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    app.orderstatus2.OrderStatusViewModel viewModel = this.viewModel;
    androidx.lifecycle.LiveData restaurantLiveData = null;
    int viewModelRestaurantLiveDataViewVISIBLEViewGONE = 0;
    boolean viewModelRestaurantLiveDataValue = false;

    if ((dirtyFlags & 0x7L) != 0) {

        if (viewModel != null) {
            // read viewModel.restaurantLiveData
            restaurantLiveData = viewModel.getRestaurantLiveData();
        }
        // Observes the current LiveData in local field 0 in place of any earlier one; a null model
        // passes null and drops the registration. Per the data binding library, LiveData is only
        // observed once a lifecycle owner is set on the binding.
        updateLiveDataRegistration(0, restaurantLiveData);

        if ((dirtyFlags & 0x7L) != 0) {
            if (androidx.databinding.ViewDataBinding.safeUnbox(restaurantLiveData != null ? (java.lang.Boolean) restaurantLiveData.getValue() : null)) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.restaurantLiveData.getValue())
        viewModelRestaurantLiveDataValue = androidx.databinding.ViewDataBinding.safeUnbox(restaurantLiveData != null ? (java.lang.Boolean) restaurantLiveData.getValue() : null);
    }
    // safeUnbox turns a null model, a null LiveData or a null value into false, so the list is
    // GONE in each of those cases, and Boolean.TRUE gives VISIBLE. The value must be a Boolean, or
    // the cast above throws.
    if ((dirtyFlags & 0x7L) != 0) {
        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.restaurantLiveData.getValue()) ? View.VISIBLE : View.GONE
        viewModelRestaurantLiveDataViewVISIBLEViewGONE = ((viewModelRestaurantLiveDataValue) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x7L) != 0) {
        // Applied on every pass with any dirty bit, including the first pass after construction.
        this.recyclerView.setVisibility(viewModelRestaurantLiveDataViewVISIBLEViewGONE);
    }
  }
}
