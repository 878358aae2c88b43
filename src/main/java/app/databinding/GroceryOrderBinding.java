/*
 * Shows three strings from an OrderStatusViewModel: the title LiveData in subtitleView, the
 * current grocery order's store name in titleView and the total LiveData in labelFour.
 * setViewModel or setVariable stores the model and marks a dirty bit, and changes to the two
 * LiveData objects arrive through onFieldChange. executeBindings then snapshots and clears the
 * flags and reruns only the reads and setText calls whose mask overlaps them. Bits: 0x1 total
 * changed, 0x2 title changed, 0x4 view model replaced, 0x8 full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO;
import com.galvevo.domain.model.grocery.store.StoreDTO;

import app.viewmodel.OrderStatusViewModel;
import com.galvevo.food.R;

public class GroceryOrderBinding extends FragmentListBinding {
  private static final IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;

  static {
    // No included layouts.
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.secondFragmentContainer, 4);
    viewsWithIds.put(R.id.labelOne_2, 5);
    viewsWithIds.put(R.id.labelTwo_2, 6);
    viewsWithIds.put(R.id.backButton, 7);
    viewsWithIds.put(R.id.titleView, 8);
    viewsWithIds.put(R.id.recyclerView_2, 9);
    viewsWithIds.put(R.id.listContainer, 10);
    viewsWithIds.put(R.id.labelFive_2, 11);
    viewsWithIds.put(R.id.firstFragmentContainer, 12);
  }

  // views
  @NonNull
  private final FrameLayout mboundView;

  private long mDirtyFlags = -1L;

  public GroceryOrderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Thirteen slots: slot 0 is the FrameLayout root, slots 4 to 12 come from the id table, and
    // slots 1 to 3 are not in that table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
  }

  private GroceryOrderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: slot 0 observes the total LiveData and slot 1 the title LiveData, matching
    // the updateLiveDataRegistration calls in executeBindings.
    super(bindingComponent, root, 2
        , (MaterialButton) bindings[7]
        , (FragmentContainerView) bindings[12]
        , (FragmentContainerView) bindings[4]
        , (LinearLayout) bindings[10]
        , (RecyclerView) bindings[9]
        , (TextView) bindings[8]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[11]
        );
    this.mboundView = (FrameLayout) bindings[0];
    this.mboundView.setTag(null);
    this.subtitleView.setTag(null);
    this.titleView.setTag(null);
    this.labelFour.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is set only here and is part of every mask in executeBindings, so a full invalidate
        // rereads and rewrites all three texts.
        mDirtyFlags = 8L;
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
    boolean variableSet = true;
    // Id 8 is the same id setViewModel passes to notifyPropertyChanged; any other id returns false
    // to signal that the variable was not handled.
    if (8 == variableId) {
      setViewModel((OrderStatusViewModel) variable);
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
      // 0x4 falls in all three masks (0xd, 0xc, 0xe), so a new view model, including null, rebinds
      // every text.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(8);
    // requestRebind schedules executeBindings instead of running it here, so several setters
    // called before the next pass are handled together.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onTotalDataChanged((MutableLiveData) object, fieldId);
      case 1 :
        return onTitleDataChanged((MutableLiveData) object, fieldId);
    }
    return false;
  }
  private boolean onTotalDataChanged(MutableLiveData totalData, int fieldId) {
    // fieldId 0 means the LiveData value itself changed; any other id is ignored and returns
    // false, so no rebind is requested.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onTitleDataChanged(MutableLiveData titleData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change that arrives during this pass sets
      // fresh bits for the next pass instead of being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String nameDataValue = null;
    String titleDataValue = null;
    GroceryOrderDTO getCurrentGroceryOrderOrderViewModel = null;
    String totalDataValue = null;
    StoreDTO storeDTO = null;
    LiveData totalData = null;
    LiveData titleData = null;
    OrderStatusViewModel viewModel = this.viewModel;
    // 0xf is the union of all four bits; with none set, nothing is read.
    if ((dirtyFlags & 0xfL) != 0) {


        // 0xd = 0x1 | 0x4 | 0x8: the total is reread when its LiveData fires, the model changes or
        // everything is invalidated, but not for a title change alone, since 0x2 & 0xd = 0.
        if ((dirtyFlags & 0xdL) != 0) {

            if (viewModel != null) {
              // read viewModel.getTotalData()
              totalData = viewModel.getTotalData();
            }
            // Registration runs even when totalData is null, so slot 0 always follows whatever
            // LiveData the current model returns.
            updateLiveDataRegistration(0, totalData);

            if (totalData != null) {
              // read totalData.getValue()
              totalDataValue = (String) totalData.getValue();
            }
        }
        // 0xc = 0x4 | 0x8: the store name is not observed, so only a new model or a full
        // invalidate refreshes it; a missing model, order or store at any step leaves the name
        // null.
        if ((dirtyFlags & 0xcL) != 0) {

            if (viewModel != null) {
              // read viewModel.getCurrentGroceryOrder()
              getCurrentGroceryOrderOrderViewModel = viewModel.getCurrentGroceryOrder();
            }


            if (getCurrentGroceryOrderOrderViewModel != null) {
              // read viewModel.getCurrentGroceryOrder().getStore()
              storeDTO = getCurrentGroceryOrderOrderViewModel.getStore();
            }


            if (storeDTO != null) {
              // read viewModel.getCurrentGroceryOrder().getStore().getName()
              nameDataValue = storeDTO.getName();
            }
        }
        // 0xe = 0x2 | 0x4 | 0x8. Example: a title change alone sets 0x2, and 0x2 & 0xe = 2 reruns
        // this block, while 0x2 & 0xd and 0x2 & 0xc are both 0, so the total and the store name
        // are left alone.
        if ((dirtyFlags & 0xeL) != 0) {

            if (viewModel != null) {
              // read viewModel.getTitleData()
              titleData = viewModel.getTitleData();
            }
            // Re-registering slot 1 here keeps onTitleDataChanged tied to the title LiveData of
            // the model that is current now.
            updateLiveDataRegistration(1, titleData);

            if (titleData != null) {
              // read titleData.getValue()
              titleDataValue = (String) titleData.getValue();
            }
        }
    }
    // Writes use the same masks as the reads, so a view is only touched when its value was just
    // computed; a null value from a missing model is still passed to setText.
    if ((dirtyFlags & 0xeL) != 0) {

      TextViewBindingAdapter.setText(this.subtitleView, titleDataValue);
    }
    if ((dirtyFlags & 0xcL) != 0) {

      TextViewBindingAdapter.setText(this.titleView, nameDataValue);
    }
    if ((dirtyFlags & 0xdL) != 0) {

      TextViewBindingAdapter.setText(this.labelFour, totalDataValue);
    }
  }
}
