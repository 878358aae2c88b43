/*
 * Binds the gift detail screen to a StatusViewModel. It observes the model's loading, result and
 * error LiveData and turns their current values into view visibilities and a message text. Setting
 * the view model, or any observed change, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits and recomputes only the parts whose inputs are
 * marked. An included toolbar binding is kept in step: it is invalidated with this binding, given
 * the same lifecycle owner, counted in hasPendingBindings, and bound after this binding's own
 * views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.session.StatusViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO;
import com.galvevo.food.core.datamodel.dto.gifting.GiftHistoryDTO;
import com.galvevo.food.R;

public class GiftDetailBinding extends BaseItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final ConstraintLayout mboundView0;

  private final NestedScrollView mboundView1;

  // 0x1 loading, 0x2 toolbar, 0x4 result, 0x8 error, 0x10 view model, 0x20 rebind all
  private long mDirtyFlags = 0xffffffffffffffffL;

  static {
    // Thirteen slots. The root (slot 0) includes toolbar_back, and that included binding is placed
    // in slot 5.
    sIncludes = new ViewDataBinding.IncludedLayouts(13);
    sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {5},
            new int[] {R.layout.toolbar_back});
    // Slot 5 has no entry here because sIncludes fills it.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.divider_4, 4);
    sViewsWithIds.put(R.id.footer, 6);
    sViewsWithIds.put(R.id.card, 7);
    sViewsWithIds.put(R.id.titleText_15, 8);
    sViewsWithIds.put(R.id.amount, 9);
    sViewsWithIds.put(R.id.titleText_10, 10);
    sViewsWithIds.put(R.id.list_2, 11);
    sViewsWithIds.put(R.id.secondaryButton_3, 12);
  }

  public GiftDetailBinding(DataBindingComponent bindingComponent, View root) {
    // Scans the inflated tree into a 13-slot array, one entry for each index from 0 to 12.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private GiftDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 4 is the number of observed local fields, matching cases 0 to 3 in onFieldChange. Slot 5 is
    // cast to ToolbarBackBinding because the include puts that binding there, not a view.
    super(bindingComponent, root, 4,
        (MaterialButton) bindings[12]
        , (LinearLayout) bindings[2]
        , (MaterialCardView) bindings[7]
        , (View) bindings[4]
        , (View) bindings[6]
        , (RecyclerView) bindings[11]
        , (ToolbarBackBinding) bindings[5]
        , (TextView) bindings[10]
        , (TextView) bindings[3]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        );
    // Clears the tags on the views this binding uses, including the root and the scroll view.
    this.content.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (NestedScrollView) bindings[1];
    this.mboundView1.setTag(null);
    // Links the toolbar as a contained binding, so its rebind requests are routed through this
    // binding.
    setContainedBinding(this.toolbar);
    this.subtitle.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting flags with 0x20 and queues the first bind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 appears in every mask that executeBindings tests, so this one bit reruns every
        // section.
        mDirtyFlags = 0x20L;
    }
    // The toolbar keeps its own flags; without this call it would not be rebound on a full
    // invalidate.
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included toolbar also counts as pending here.
    if (toolbar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only id 8 is accepted; any other id returns false to tell the caller the variable was not
    // set here. A value that is not a StatusViewModel throws ClassCastException.
    if (8 == variableId) {
      setViewModel((StatusViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(StatusViewModel ViewModel) {
    // Null is allowed. executeBindings then treats loading as false and result and error as
    // absent, and drops the observers in those slots.
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x10 is in every mask, so a new model recomputes all three LiveData sections.
      mDirtyFlags |= 0x10L;
    }
    // Notifies listeners on this binding that property 8 changed, the same id that setVariable
    // accepts.
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // The lifecycle owner drives LiveData observation, so the toolbar is given the same owner on
    // the next line.
    super.setLifecycleOwner(lifecycleOwner);
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot used at registration: 0 is loading, 2 is result and 3 is error in
    // executeBindings, and 1 is the toolbar. Any other slot returns false.
    switch (localFieldId) {
      case 0 :
        return onLoadingChanged((MutableLiveData<Boolean>) object, fieldId);
      case 1 :
        return onToolbarChanged((ToolbarBackBinding) object, fieldId);
      case 2 :
        return onGiftChanged((MutableLiveData<GiftHistoryDTO>) object, fieldId);
      case 3 :
        return onErrorChanged((MutableLiveData<ErrorResponseDTO>) object, fieldId);
    }
    return false;
  }
  /**
   * Only a fieldId of 0 sets the loading bit. Returning true makes the base class request a
   * rebind; false leaves the binding untouched.
   */
  private boolean onLoadingChanged(MutableLiveData<Boolean> LiveDataloading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same rule as the loading handler, but it sets the toolbar bit 0x2. No section below tests that
   * bit, so only executeBindingsOn(toolbar) reacts to it.
   */
  private boolean onToolbarChanged(ToolbarBackBinding Toolbar, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same rule, setting the result bit 0x4.
   */
  private boolean onGiftChanged(MutableLiveData<GiftHistoryDTO> LiveDataresult, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same rule, setting the error bit 0x8.
   */
  private boolean onErrorChanged(MutableLiveData<ErrorResponseDTO> LiveDataerror, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies the flags and clears them under the lock, so a change that arrives during the pass
    // sets fresh bits and causes another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    StatusViewModel viewModel = mViewModel;
    String viewModelErrorGetValueErrorFriendlyMessage = null;
    GiftHistoryDTO viewModelGiftResultGetValue = null;
    ErrorResponseDTO viewModelErrorGetValue = null;
    LiveData<GiftHistoryDTO> viewModelGiftResult = null;
    MutableLiveData<ErrorResponseDTO> viewModelError = null;
    int viewModelLoadingGetValueViewVisibleViewGone = 0;
    int viewModelGiftResultGetValueNotNullViewVisibleViewGone = 0;
    int notLoadingAndErrorViewVisibleViewGone = 0;
    boolean viewModelLoadingGetValue = false;
    boolean viewModelLoadingGetValueNot = false;
    Boolean viewModelLoadingGetValueJavaLangObjectNull = null;
    LiveData<Boolean> viewModelLoading = null;
    boolean viewModelErrorGetValueNotNull = false;
    boolean viewModelGiftResultGetValueNotNull = false;
    boolean notLoadingAndError = false;
    ErrorResponseDTO.ErrorDTO viewModelErrorGetValueError = null;

    // 0x3d covers loading, result, error, view model and full rebind; a change to the toolbar bit
    // alone skips every model read.
    if ((dirtyFlags & 0x3dL) != 0) {

        // 0x39 combines loading and error with the model and full-rebind bits, because content
        // visibility depends on both values.
        if ((dirtyFlags & 0x39L) != 0) {

                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                // Observes the loading LiveData in slot 0; passing null drops any earlier observer
                // in that slot.
                updateLiveDataRegistration(0, viewModelLoading);

                if (viewModelLoading != null) {
                    // read viewModel.loading.getValue()
                    viewModelLoadingGetValueJavaLangObjectNull = viewModelLoading.getValue();
                }

                // safeUnbox turns a null Boolean into false, so a missing view model, LiveData or
                // value all count as not loading.
                viewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoadingGetValueJavaLangObjectNull);
            // Bits from 0x40 upward are set only in the local copy, to record which branch
            // applies; of these, only 0x800 is tested later.
            if((dirtyFlags & 0x31L) != 0) {
                if(viewModelLoadingGetValue) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x31L) != 0) {
                // read viewModel.loading.getValue() ? View.VISIBLE : View.GONE
                viewModelLoadingGetValueViewVisibleViewGone = ((viewModelLoadingGetValue) ? (View.VISIBLE) : (View.GONE));
            }
                viewModelLoadingGetValueNot = !viewModelLoadingGetValue;
            // 0x800 means not loading and triggers the error check below. While loading, 0x400 is
            // set instead and the error is treated as absent.
            if((dirtyFlags & 0x39L) != 0) {
                if(viewModelLoadingGetValueNot) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }

        if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.result
                    viewModelGiftResult = viewModel.getResult();
                }
                // Observes the result in slot 2. Its value alone decides the scroll view's
                // visibility: VISIBLE for any non-null GiftHistoryDTO, GONE for null.
                updateLiveDataRegistration(2, viewModelGiftResult);

                if (viewModelGiftResult != null) {
                    // read viewModel.result.getValue()
                    viewModelGiftResultGetValue = viewModelGiftResult.getValue();
                }

                // read viewModel.result.getValue() != null
                viewModelGiftResultGetValueNotNull = (viewModelGiftResultGetValue) != (null);
            if((dirtyFlags & 0x34L) != 0) {
                if(viewModelGiftResultGetValueNotNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
                // read viewModel.result.getValue() != null ? View.VISIBLE : View.GONE
                viewModelGiftResultGetValueNotNullViewVisibleViewGone = ((viewModelGiftResultGetValueNotNull) ? (View.VISIBLE) : (View.GONE));
        }

        // This error section only feeds the subtitle text; whether an error is present, for
        // content visibility, is read separately under 0x800.
        if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.error
                    viewModelError = viewModel.getError();
                }
                updateLiveDataRegistration(3, viewModelError);

                if (viewModelError != null) {
                    // read viewModel.error.getValue()
                    viewModelErrorGetValue = viewModelError.getValue();
                }

                // Each step is null-checked, so a missing error, nested error or message leaves
                // the subtitle text null.
                if (viewModelErrorGetValue != null) {
                    // read viewModel.error.getValue().error
                    viewModelErrorGetValueError = viewModelErrorGetValue.error;
                }
                if (viewModelErrorGetValueError != null) {
                    // read viewModel.error.getValue().error.friendlyMessage
                    viewModelErrorGetValueErrorFriendlyMessage = viewModelErrorGetValueError.getFriendlyMessage();
                }
        }
    }
    // Runs only when not loading. Registering the same LiveData in slot 3 again still leaves a
    // single observer.
    if ((dirtyFlags & 0x800L) != 0) {

            if (viewModel != null) {
                // read viewModel.error
                viewModelError = viewModel.getError();
            }
            updateLiveDataRegistration(3, viewModelError);

            if (viewModelError != null) {
                // read viewModel.error.getValue()
                viewModelErrorGetValue = viewModelError.getValue();
            }

            // read viewModel.error.getValue() != null
            viewModelErrorGetValueNotNull = (viewModelErrorGetValue) != (null);
    }

    // Worked case: loading false and error non-null give true, so content is VISIBLE. With loading
    // true the error check is skipped, viewModelErrorGetValueNotNull stays false, and content is
    // GONE even when an error is set.
    if ((dirtyFlags & 0x39L) != 0) {

            // read !viewModel.loading.getValue() ? viewModel.error.getValue() != null : false
            notLoadingAndError = ((viewModelLoadingGetValueNot) ? (viewModelErrorGetValueNotNull) : (false));
        if((dirtyFlags & 0x39L) != 0) {
            if(notLoadingAndError) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
            notLoadingAndErrorViewVisibleViewGone = ((notLoadingAndError) ? (View.VISIBLE) : (View.GONE));
    }
    // Each view is written only when its inputs are dirty, using the same masks as the sections
    // that computed its value.
    if ((dirtyFlags & 0x39L) != 0) {
        this.content.setVisibility(notLoadingAndErrorViewVisibleViewGone);
    }
    if ((dirtyFlags & 0x31L) != 0) {
        // The divider follows loading: VISIBLE while loading, GONE otherwise.
        this.divider.setVisibility(viewModelLoadingGetValueViewVisibleViewGone);
    }
    if ((dirtyFlags & 0x34L) != 0) {
        this.mboundView1.setVisibility(viewModelGiftResultGetValueNotNullViewVisibleViewGone);
    }
    if ((dirtyFlags & 0x38L) != 0) {
        // TextViewBindingAdapter.setText returns early when the new text equals the current text.
        TextViewBindingAdapter.setText(this.subtitle, viewModelErrorGetValueErrorFriendlyMessage);
    }
    // Binds the included toolbar last, within the same pass.
    executeBindingsOn(toolbar);
  }
}
