/*
 * Binds a sign-up form to a SignUpViewModel in both directions: eight LiveData values are
 * observed, and edits in the four text inputs are written back to four of them. Changes are
 * recorded as bits in dirtyFlags, which the LiveData callbacks, setViewModel and invalidateAll set
 * under the object lock. executeBindings later snapshots and clears those bits and refreshes only
 * the views they cover. The constructor ends with invalidateAll, so the first pass reads every
 * value and attaches the text watchers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.galvevo.food.presentation.customViews.MRDTextInputLayout;

import app.onboarding2.SignUpViewModel;
import com.galvevo.food.R;

public class EditProfileBinding extends EditFormBinding2 {
  /**
   * No layouts are included, so mapBindings has no include slots to fill.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Gives the binding-array index for twelve view ids, covering slots 9 to 20 of the 21-slot
   * array; slots 0 to 8 hold the views that are not listed here.
   */
  private static final SparseIntArray sViewsWithIds;

  // view ids mapped to their index in the bindings array
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scrollView, 9);
    sViewsWithIds.put(R.id.backButton_2, 10);
    sViewsWithIds.put(R.id.secondaryButton_4, 11);
    sViewsWithIds.put(R.id.titleText_15, 12);
    sViewsWithIds.put(R.id.titleText_10, 13);
    sViewsWithIds.put(R.id.firstInputLayout, 14);
    sViewsWithIds.put(R.id.secondInputLayout, 15);
    sViewsWithIds.put(R.id.thirdInputLayout, 16);
    sViewsWithIds.put(R.id.fourthInputLayout, 17);
    sViewsWithIds.put(R.id.footerText_3, 18);
    sViewsWithIds.put(R.id.rootLayout_3, 19);
    sViewsWithIds.put(R.id.submitButton_3, 20);
  }

  /**
   * Runs from the text watcher attached to firstInput after each edit and stores the current text
   * with setValue. If there is no view model, or it returns a null LiveData, the edit is dropped
   * without error.
   */
  private InverseBindingListener nameListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // writes the edited text back to viewModel.getEmail()
      String text = TextViewBindingAdapter.getTextString(firstInput);
      MutableLiveData<java.lang.String> viewModelEmail = null;
      boolean hasViewModel = false;
      SignUpViewModel viewModel = EditProfileBinding.this.viewModel;
      hasViewModel = (viewModel) != (null);
      if (hasViewModel) {
        viewModelEmail = viewModel.getEmail();
        if (viewModelEmail != null) {
          viewModelEmail.setValue(text);
        }
      }
    }
  };
  /**
   * Same write-back for secondInput. The stored value comes back through the 0x302 block of
   * executeBindings, and TextViewBindingAdapter.setText leaves matching text alone, so the round
   * trip does not loop.
   */
  private InverseBindingListener emailListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // writes the edited text back to viewModel.getFirstName()
      String text = TextViewBindingAdapter.getTextString(secondInput);
      MutableLiveData<java.lang.String> viewModelFirstName = null;
      boolean hasViewModel = false;
      SignUpViewModel viewModel = EditProfileBinding.this.viewModel;
      hasViewModel = (viewModel) != (null);
      if (hasViewModel) {
        viewModelFirstName = viewModel.getFirstName();
        if (viewModelFirstName != null) {
          viewModelFirstName.setValue(text);
        }
      }
    }
  };
  /**
   * Same write-back for thirdInput, into the LiveData that the 0x308 block later reads back into
   * the same view.
   */
  private InverseBindingListener phoneListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // writes the edited text back to viewModel.getPassword()
      String text = TextViewBindingAdapter.getTextString(thirdInput);
      SignUpViewModel viewModel = EditProfileBinding.this.viewModel;
      MutableLiveData<java.lang.String> viewModelPassword = null;
      boolean hasViewModel = false;
      hasViewModel = (viewModel) != (null);
      if (hasViewModel) {
        viewModelPassword = viewModel.getPassword();
        if (viewModelPassword != null) {
          viewModelPassword.setValue(text);
        }
      }
    }
  };
  /**
   * Same write-back for fourthInput; the value returns to the view through the 0x320 block.
   */
  private InverseBindingListener noteListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // writes the edited text back to viewModel.getPhone()
      String text = TextViewBindingAdapter.getTextString(fourthInput);
      MutableLiveData<java.lang.String> viewModelPhone = null;
      boolean hasViewModel = false;
      SignUpViewModel viewModel = EditProfileBinding.this.viewModel;
      hasViewModel = (viewModel) != (null);
      if (hasViewModel) {
        viewModelPhone = viewModel.getPhone();
        if (viewModelPhone != null) {
          viewModelPhone.setValue(text);
        }
      }
    }
  };
  // bit set of bindings that need to be re-executed
  private long dirtyFlags = -1L;

  /**
   * Root view from slot 0, kept here because the superclass constructor receives no argument for
   * it.
   */
  private final ConstraintLayout rootLayout6;

  /**
   * View from slot 5, shown only while getNewsletterOptIn() holds true.
   */
  private final TextView labelText;

  /**
   * View from slot 8, shown only while getLoadingState() is true, which is also when primaryButton
   * is hidden.
   */
  private final CircularProgressIndicator progressIndicator;

  /**
   * Collects the layout's views into a 21-slot array, using sViewsWithIds for slots 9 to 20, and
   * hands it to the private constructor.
   */
  public EditProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  /**
   * Passes 8 as the local field count, one observer slot for each LiveData id 0 to 7 used by
   * onFieldChange and updateLiveDataRegistration. It then hands the array's views to the
   * superclass in the order that constructor expects.
   */
  private EditProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 8
        , (AppCompatImageButton) bindings[10]
        , (MaterialButton) bindings[7]
        , (MaterialButton) bindings[11]
        , (TextInputEditText) bindings[1]
        , (MRDTextInputLayout) bindings[14]
        , (TextInputEditText) bindings[2]
        , (MRDTextInputLayout) bindings[15]
        , (MRDTextInputLayout) bindings[16]
        , (TextInputEditText) bindings[6]
        , (MRDTextInputLayout) bindings[17]
        , (TextInputEditText) bindings[3]
        , (ConstraintLayout) bindings[19]
        , (MaterialButton) bindings[20]
        , (ScrollView) bindings[9]
        , (TextView) bindings[13]
        , (TextView) bindings[4]
        , (TextView) bindings[18]
        , (TextView) bindings[12]
        );
    // Clears the tags of the nine views this class drives directly. setRootTag then stores this
    // binding on the root, and invalidateAll schedules the first full pass.
    this.primaryButton.setTag(null);
    this.firstInput.setTag(null);
    this.secondInput.setTag(null);
    this.thirdInput.setTag(null);
    this.fourthInput.setTag(null);
    this.rootLayout6 = (ConstraintLayout) bindings[0];
    this.rootLayout6.setTag(null);
    this.labelText = (TextView) bindings[5];
    this.labelText.setTag(null);
    this.progressIndicator = (CircularProgressIndicator) bindings[8];
    this.progressIndicator.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Assigns 0x200 rather than OR-ing it in, which replaces the -1 the field starts with. Every
   * mask tested in executeBindings includes this bit, so the next pass reads all eight LiveData
   * values and also attaches the four text watchers, which only this bit triggers.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x200L;
    }
    requestRebind();
  }

  /**
   * True while any bit is set, including the initial -1; it only reads the flags and schedules
   * nothing.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only variable id 8 is accepted, and its value is cast to SignUpViewModel, so another type
   * there throws ClassCastException. Any other id returns false and changes nothing.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 8 is the id of the viewModel variable
    if (8 == variableId) {
      setViewModel((SignUpViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SignUpViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onNameChanged((MutableLiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onEmailChanged((MutableLiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onVisibilityChanged((MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 3 :
        return onPhoneChanged((MutableLiveData<java.lang.String>) object, fieldId);
      case 4 :
        return onPasswordChanged((MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 5 :
        return onNoteChanged((MutableLiveData<java.lang.String>) object, fieldId);
      case 6 :
        return onSubmitEnabledChanged((MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 7 :
        return onDetailsChanged((MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  /**
   * Each handler sets its bit only when fieldId is 0, the id a LiveData observer reports for a
   * whole-value change; any other id returns false and leaves the flags alone. The bits are 0x1
   * for slot 0 here, then 0x2, 0x4, 0x8, 0x10, 0x20, 0x40 and 0x80 for slots 1 to 7.
   */
  private boolean onNameChanged(MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x2 makes the 0x302 block reread getFirstName() and reset secondInput.
   */
  private boolean onEmailChanged(MutableLiveData<java.lang.String> ViewModelFirstName, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onPasswordChanged(MutableLiveData<java.lang.Boolean> ViewModelNewsletterOptIn, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onDetailsChanged(MutableLiveData<java.lang.Boolean> ViewModelTermsAccepted, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onPhoneChanged(MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onNoteChanged(MutableLiveData<java.lang.String> ViewModelPhone, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onSubmitEnabledChanged(MutableLiveData<java.lang.Boolean> ViewModelCanSubmit, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x4 makes the 0x304 block recompute the visibility of both primaryButton and
   * progressIndicator.
   */
  private boolean onVisibilityChanged(MutableLiveData<java.lang.Boolean> ViewModelLoadingState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String viewModelEmailGetValue = null;
    java.lang.String viewModelFirstNameGetValue = null;
    java.lang.String viewModelPasswordGetValue = null;
    java.lang.String viewModelPhoneGetValue = null;
    boolean viewModelSubmitEnabledGetValue = false;
    SignUpViewModel viewModel = this.viewModel;
    int viewModelVisibilityGetValueViewVISIBLEViewGONE = 0;
    int viewModelDetailsViewVISIBLEViewGONE = 0;
    int viewButtonNextAndroidVisibilityVISIBLEViewGONE = 0;
    int viewModelTermsAcceptedGetValueViewVISIBLEViewGONE = 0;

    // 0x3ff covers every bit from 0x1 to 0x200; with none set, no LiveData is read.
    if ((dirtyFlags & 0x3ffL) != 0) {

      if ((dirtyFlags & 0x301L) != 0) {
          LiveData<java.lang.String> viewModelEmail = null;
          if (viewModel != null) {
            viewModelEmail = viewModel.getEmail();
          }
          // Moves the observer in slot 0 onto the current LiveData, or removes it when the view
          // model or LiveData is null, so later changes reach onFieldChange as slot 0.
          updateLiveDataRegistration(0, viewModelEmail);
          if (viewModelEmail != null) {
            viewModelEmailGetValue = viewModelEmail.getValue();
          }
      }
      if ((dirtyFlags & 0x302L) != 0) {
          LiveData<java.lang.String> viewModelFirstName = null;
          if (viewModel != null) {
            viewModelFirstName = viewModel.getFirstName();
          }
          updateLiveDataRegistration(1, viewModelFirstName);
          if (viewModelFirstName != null) {
            viewModelFirstNameGetValue = viewModelFirstName.getValue();
          }
      }
      if ((dirtyFlags & 0x304L) != 0) {
          LiveData<java.lang.Boolean> viewModelVisibility = null;
          if (viewModel != null) {
            viewModelVisibility = viewModel.getLoadingState();
          }
          updateLiveDataRegistration(2, viewModelVisibility);
          // safeUnbox turns a null Boolean, from a missing LiveData or an unset value, into false.
          // An unknown loading state therefore shows the button and hides the progress indicator.
          boolean viewModelVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelVisibility != null ? viewModelVisibility.getValue() : null);
        if((dirtyFlags & 0x304L) != 0) {
          if(viewModelVisibilityGetValue) {
                dirtyFlags |= 0x22000L;
          }
          else {
                dirtyFlags |= 0x11000L;
          }
        }

          // progress shows while loading, the next button hides
          viewModelVisibilityGetValueViewVISIBLEViewGONE = ((viewModelVisibilityGetValue) ? (View.VISIBLE) : (View.GONE));
          viewButtonNextAndroidVisibilityVISIBLEViewGONE = ((viewModelVisibilityGetValue) ? (View.GONE) : (View.VISIBLE));
      }
      if ((dirtyFlags & 0x308L) != 0) {
          LiveData<java.lang.String> viewModelName = null;
          if (viewModel != null) {
            viewModelName = viewModel.getPassword();
          }
          updateLiveDataRegistration(3, viewModelName);
          if (viewModelName != null) {
            viewModelPasswordGetValue = viewModelName.getValue();
          }
      }
      if ((dirtyFlags & 0x310L) != 0) {
          LiveData<java.lang.Boolean> viewModelNewsletterOptIn = null;
          if (viewModel != null) {
            viewModelNewsletterOptIn = viewModel.getNewsletterOptIn();
          }
          updateLiveDataRegistration(4, viewModelNewsletterOptIn);
          // The opt-in value is inverted here and again when the visibility is chosen, so
          // labelText ends up VISIBLE for true and GONE for false or null.
          boolean viewModelNewsletterOptInGetValueInvViewVISIBLEViewGONE = !(ViewDataBinding.safeUnbox(viewModelNewsletterOptIn != null ? viewModelNewsletterOptIn.getValue() : null));
        if((dirtyFlags & 0x310L) != 0) {
          if(viewModelNewsletterOptInGetValueInvViewVISIBLEViewGONE) {
                dirtyFlags |= 0x8000L;
          }
          else {
                dirtyFlags |= 0x4000L;
          }
        }

          viewModelDetailsViewVISIBLEViewGONE = ((viewModelNewsletterOptInGetValueInvViewVISIBLEViewGONE) ? (View.GONE) : (View.VISIBLE));
      }
      if ((dirtyFlags & 0x320L) != 0) {
          LiveData<java.lang.String> viewModelPhone = null;
          if (viewModel != null) {
            viewModelPhone = viewModel.getPhone();
          }
          updateLiveDataRegistration(5, viewModelPhone);
          if (viewModelPhone != null) {
            viewModelPhoneGetValue = viewModelPhone.getValue();
          }
      }
      if ((dirtyFlags & 0x340L) != 0) {
          LiveData<java.lang.Boolean> viewModelSubmitEnabled = null;
          if (viewModel != null) {
            viewModelSubmitEnabled = viewModel.getCanSubmit();
          }
          updateLiveDataRegistration(6, viewModelSubmitEnabled);
          // A null or false value leaves primaryButton disabled.
          viewModelSubmitEnabledGetValue = ViewDataBinding.safeUnbox(viewModelSubmitEnabled != null ? viewModelSubmitEnabled.getValue() : null);
      }
      if ((dirtyFlags & 0x380L) != 0) {
          LiveData<java.lang.Boolean> viewModelTermsAccepted = null;
          if (viewModel != null) {
            viewModelTermsAccepted = viewModel.getTermsAccepted();
          }
          updateLiveDataRegistration(7, viewModelTermsAccepted);
          boolean viewModelTermsAcceptedGetValue = ViewDataBinding.safeUnbox(viewModelTermsAccepted != null ? viewModelTermsAccepted.getValue() : null);
        if((dirtyFlags & 0x380L) != 0) {
          if(viewModelTermsAcceptedGetValue) {
                dirtyFlags |= 0x800L;
          }
          else {
                dirtyFlags |= 0x400L;
          }
        }

          // subtitleText shows only while getTermsAccepted() holds true, and null counts as false.
          viewModelTermsAcceptedGetValueViewVISIBLEViewGONE = ((viewModelTermsAcceptedGetValue) ? (View.VISIBLE) : (View.GONE));
      }
    }
    if ((dirtyFlags & 0x340L) != 0) {
      // Enabled state and visibility are set in separate steps, so hiding the button while loading
      // keeps its enabled state for when it reappears.
      this.primaryButton.setEnabled(viewModelSubmitEnabledGetValue);
    }
    if ((dirtyFlags & 0x304L) != 0) {
      this.primaryButton.setVisibility(viewButtonNextAndroidVisibilityVISIBLEViewGONE);
      this.progressIndicator.setVisibility(viewModelVisibilityGetValueViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x301L) != 0) {
      // On the first pass firstInput is filled before any watcher exists. The other three inputs
      // are filled after the watchers below are attached, so their first fill can reach their
      // listeners.
      TextViewBindingAdapter.setText(this.firstInput, viewModelEmailGetValue);
    }
    if ((dirtyFlags & 0x200L) != 0) {
      // Watchers are attached only on a full invalidate, not when the view model is swapped. Each
      // listener reads the viewModel field when it fires, so a later setViewModel needs no new
      // watcher.
      TextViewBindingAdapter.setTextWatcher(this.firstInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameListener);
      TextViewBindingAdapter.setTextWatcher(this.secondInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailListener);
      TextViewBindingAdapter.setTextWatcher(this.thirdInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, phoneListener);
      TextViewBindingAdapter.setTextWatcher(this.fourthInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, noteListener);
    }
    if ((dirtyFlags & 0x302L) != 0) {
      TextViewBindingAdapter.setText(this.secondInput, viewModelFirstNameGetValue);
    }
    if ((dirtyFlags & 0x308L) != 0) {
      TextViewBindingAdapter.setText(this.thirdInput, viewModelPasswordGetValue);
    }
    if ((dirtyFlags & 0x320L) != 0) {
      TextViewBindingAdapter.setText(this.fourthInput, viewModelPhoneGetValue);
    }
    if ((dirtyFlags & 0x310L) != 0) {
      this.labelText.setVisibility(viewModelDetailsViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x380L) != 0) {
      this.subtitleText.setVisibility(viewModelTermsAcceptedGetValueViewVISIBLEViewGONE);
    }
  }
}
