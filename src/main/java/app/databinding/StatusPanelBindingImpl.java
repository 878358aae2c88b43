/*
 * Binds a promo-code panel to a PromoViewModel. The constructor maps 21 views and hands most of
 * them to StatusPanelBinding; the view model arrives through setViewModel, and three of its
 * LiveData values (progress, title, state) are observed. Each source of change sets its own bit in
 * mDirtyFlags: 0x1 progress, 0x2 title, 0x4 state, 0x8 a new view model, 0x10 invalidateAll.
 * executeBindings snapshots and clears those bits, re-reads only the values whose masks match,
 * derives visibilities, colors, drawables and text from the state, and applies them to the views.
 */
package app.databinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.viewmodel.PromoViewModel;
import app.viewmodel.PromoViewModel.PromoState;
import com.galvevo.food.R;

public class StatusPanelBindingImpl extends StatusPanelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots 12 to 20 of the 21-entry bindings array. Slots 0
        // to 11 are found by tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_0934, 12);
        sViewsWithIds.put(R.id.view_02c6, 13);
        sViewsWithIds.put(R.id.view_0513, 14);
        sViewsWithIds.put(R.id.view_0305, 15);
        sViewsWithIds.put(app.R.id.btnWiCodeState, 16);
        sViewsWithIds.put(app.R.id.applyButton, 17);
        sViewsWithIds.put(app.R.id.typeButton, 18);
        sViewsWithIds.put(app.R.id.helpButton, 19);
        sViewsWithIds.put(app.R.id.cvCode, 20);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView6;
    @NonNull
    private final android.widget.ProgressBar mboundView8;
    /**
     * Created on the first bind that has a view model and reused afterwards; setValue retargets it
     * whenever the model changes.
     */
    private ViewModelTextWatcher mViewModelInputFieldAndroidTextAtte;

    public StatusPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the size of the bindings array, one slot for each view index 0 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private StatusPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the local field count, one slot for each LiveData watched through
        // updateLiveDataRegistration: 0 progress, 1 title, 2 state.
        super(bindingComponent, root, 3
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.card.MaterialCardView) bindings[13]
            , (com.google.android.material.card.MaterialCardView) bindings[11]
            , (com.google.android.material.card.MaterialCardView) bindings[15]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (com.google.android.material.button.MaterialButton) bindings[17]
            , (com.google.android.material.button.MaterialButton) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (com.google.android.material.card.MaterialCardView) bindings[20]
            );
        // Clears the tags that mapBindings used to find the tagged views; slots 0, 6 and 8 are
        // kept in private fields because the superclass has no fields for them.
        this.actionButton.setTag(null);
        this.buttonContainer.setTag(null);
        this.materialCardView.setTag(null);
        this.editText.setTag(null);
        this.imageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.ProgressBar) bindings[8];
        this.mboundView8.setTag(null);
        this.progressView.setTag(null);
        this.closeButton.setTag(null);
        this.snackbarPosition.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls in each of the masks 0x1f, 0x18, 0x1a, 0x1d and 0x1c, so the next
                // pass recomputes everything.
                mDirtyFlags = 0x10L;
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
        // 8 is the same id that setViewModel passes to notifyPropertyChanged; any other id returns
        // false and nothing is stored.
        if (8 == variableId) {
            setViewModel((app.viewmodel.PromoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.PromoViewModel ViewModel) {
        // Bit 0x8 falls in the 0x18, 0x1a, 0x1d and 0x1c masks, so a new model rebuilds the
        // watcher, re-registers title and state, and recomputes every state-driven view.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so slot 0 is progress,
        // slot 1 is title and slot 2 is state, whatever the handler names say.
        switch (localFieldId) {
            case 0 :
                return onResultChanged((LiveData) object, fieldId);
            case 1 :
                return onLoadingChanged((MutableLiveData) object, fieldId);
            case 2 :
                return onErrorChanged((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onResultChanged(LiveData viewModelTitle, int fieldId) {
        // Returning true tells the library that a rebind is needed; only field id 0 counts, and
        // any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                // Progress sets bit 0x1, which the 0x1d check tests; title sets 0x2 below, and
                // state sets 0x4.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingChanged(MutableLiveData viewModelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onErrorChanged(MutableLiveData viewModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change that arrives during this pass sets fresh
        // bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PromoViewModel viewModel = this.mViewModel;
        ViewModelTextWatcher textWatcher;
        String inputText;
        PromoState state;
        boolean isApplying;
        boolean isIdle;
        int loadingVisibility;
        int idleVisibility;
        boolean isSuccess;
        int messageColor;
        Drawable iconDrawable;
        int successCardVisibility;
        // Example: a title change alone leaves 0x2, so 0x1a matches and the title is re-read,
        // while 0x18 and 0x1d miss and the watcher and the state-driven views are left untouched.
        if ((dirtyFlags & 0x1fL) != 0) {
            // The watcher is rebuilt only for a new model or an invalidation, and only when the
            // model is non-null; otherwise textWatcher stays null.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                if (mViewModelInputFieldAndroidTextAtte == null) {
                    mViewModelInputFieldAndroidTextAtte = new ViewModelTextWatcher();
                }
                textWatcher = mViewModelInputFieldAndroidTextAtte.setValue(viewModel);
            } else {
                textWatcher = null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData viewModelTitle;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                } else {
                    viewModelTitle = null;
                }
                // Registers the title LiveData in slot 1, replacing any earlier registration, so
                // its later changes arrive as bit 0x2; with a null model, null is registered.
                updateLiveDataRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    inputText = (String) viewModelTitle.getValue();
                } else {
                    inputText = null;
                }
            } else {
                inputText = null;
            }
            if ((dirtyFlags & 0x1dL) != 0) {
                LiveData viewModelState;
                if (viewModel != null) {
                    viewModelState = viewModel.getState();
                } else {
                    viewModelState = null;
                }
                updateLiveDataRegistration(2, viewModelState);
                if (viewModelState != null) {
                    state = (PromoState) viewModelState.getValue();
                } else {
                    state = null;
                }
                // stateDirty is nonzero for a state change, a new model or an invalidation, but
                // zero when only progress changed; in that case the loading and idle values fall
                // back to 0.
                long stateDirty = dirtyFlags & 0x1cL;
                if (stateDirty != 0) {
                    isApplying = state == PromoState.APPLYING;
                    isIdle = state == PromoState.IDLE;
                    // mark which derived expressions need to be evaluated below
                    if (stateDirty != 0) {
                        dirtyFlags |= isApplying ? 1048576L : 524288L;
                    }
                    if ((dirtyFlags & 0x800000L) != 0) {
                        dirtyFlags |= isApplying ? 67108864L : 33554432L;
                    }
                    if ((dirtyFlags & 0x1cL) != 0) {
                        dirtyFlags |= isIdle ? 17055744L : 8527872L;
                    }
                    // The loading views are VISIBLE while APPLYING and INVISIBLE otherwise, so
                    // they keep their space; the action and close buttons are VISIBLE only when
                    // IDLE, and GONE otherwise.
                    loadingVisibility = isApplying ? View.VISIBLE : View.INVISIBLE;
                    idleVisibility = isIdle ? View.VISIBLE : View.GONE;
                } else {
                    loadingVisibility = 0;
                    isApplying = false;
                    isIdle = false;
                    idleVisibility = 0;
                }
                // Computed whenever the 0x1d branch runs, including a change to progress alone,
                // because the message text depends on it.
                isSuccess = state == PromoState.SUCCESS;
                // 0x40 marks that the progress text is needed (on success) and 0x20 that it is
                // not; of these two bits, only 0x40 is tested later.
                if ((dirtyFlags & 0x1dL) != 0) {
                    if (isSuccess) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                    dirtyFlags |= isSuccess ? 1342246912L : 671123456L;
                }
                if ((dirtyFlags & 0x80000000L) != 0) {
                    dirtyFlags |= isSuccess ? 4194304L : 2097152L;
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                    // SUCCESS gives the green_success color and the check icon, while any other
                    // state, null included, gives red_error and the close icon; the success card
                    // is VISIBLE only on SUCCESS.
                    messageColor = getColorFromResource(this.textView, isSuccess ? R.color.green_success : R.color.red_error);
                    iconDrawable = isSuccess ? AppCompatResources.getDrawable(this.imageView.getContext(), R.drawable.ic_check_white)
                            : AppCompatResources.getDrawable(this.imageView.getContext(), R.drawable.ic_close_white);
                    successCardVisibility = isSuccess ? View.VISIBLE : View.GONE;
                } else {
                    messageColor = 0;
                    successCardVisibility = 0;
                    iconDrawable = null;
                }
            } else {
                loadingVisibility = 0;
                isApplying = false;
                isIdle = false;
                idleVisibility = 0;
                isSuccess = false;
                messageColor = 0;
                successCardVisibility = 0;
                state = null;
                iconDrawable = null;
            }
        } else {
            loadingVisibility = 0;
            isApplying = false;
            isIdle = false;
            idleVisibility = 0;
            isSuccess = false;
            messageColor = 0;
            successCardVisibility = 0;
            state = null;
            iconDrawable = null;
            textWatcher = null;
            inputText = null;
        }
        String messageValue;
        // Only on success: registers progress in slot 0, so its changes set bit 0x1, and formats
        // the Float value, possibly null, into the string_6a2 resource.
        if ((dirtyFlags & 0x40L) != 0) {
            LiveData viewModelProgress;
            if (viewModel != null) {
                viewModelProgress = viewModel.getProgress();
            } else {
                viewModelProgress = null;
            }
            updateLiveDataRegistration(0, viewModelProgress);
            Float progress = viewModelProgress != null ? (Float) viewModelProgress.getValue() : null;
            Resources resources = this.textView.getResources();
            messageValue = String.format(resources.getString(R.string.string_6a2), progress);
        } else {
            messageValue = null;
        }
        // the result views show on error, and later also on success
        boolean showResult = (dirtyFlags & 0x20000000L) != 0 && state == PromoState.ERROR;
        // idleOrApplying chooses the pink background below; when the state is neither IDLE nor
        // APPLYING it instead sets bit 0x80000000, which the containerBackground line then tests.
        long visibilityDirty = dirtyFlags & 0x1cL;
        boolean idleOrApplying;
        if (visibilityDirty != 0) {
            idleOrApplying = isIdle || isApplying;
            if (visibilityDirty != 0) {
                if (idleOrApplying) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }
        } else {
            idleOrApplying = false;
        }
        // With bit 0x800000 set, the snackbar position view is INVISIBLE while applying and GONE
        // otherwise; with the bit clear the value is 0, which equals View.VISIBLE, and IDLE forces
        // VISIBLE just below.
        int subtitleVisibility = (dirtyFlags & 0x800000L) != 0 ? (isApplying ? View.INVISIBLE : View.GONE) : 0;
        // Any state other than SUCCESS replaces the message with string_6a3, so the formatted
        // progress text appears only on success.
        if ((dirtyFlags & 0x1dL) != 0) {
            if (!isSuccess) {
                messageValue = this.textView.getResources().getString(R.string.string_6a3);
            }
        } else {
            messageValue = null;
        }
        long layoutDirty = dirtyFlags & 0x1cL;
        int iconVisibility;
        int messageVisibility;
        // Example: ERROR makes showResult true, so the icon, the message text and the button
        // container are VISIBLE; APPLYING makes it false, so the icon is INVISIBLE and the text
        // and container are GONE.
        if (layoutDirty != 0) {
            if (isIdle) {
                subtitleVisibility = View.VISIBLE;
            }
            if (isSuccess) {
                showResult = true;
            }
            if (layoutDirty != 0) {
                dirtyFlags |= showResult ? 1280L : 640L;
            }
            iconVisibility = showResult ? View.VISIBLE : View.INVISIBLE;
            messageVisibility = showResult ? View.VISIBLE : View.GONE;
        } else {
            subtitleVisibility = 0;
            messageVisibility = 0;
            iconVisibility = 0;
        }
        // Green or red for the result states, chosen by isSuccess; IDLE and APPLYING replace it
        // with pink just below.
        Drawable containerBackground = (dirtyFlags & 0x80000000L) != 0
                ? AppCompatResources.getDrawable(this.mboundView6.getContext(), isSuccess ? R.drawable.nu_btn_rect_green : R.drawable.nu_btn_rect_red) : null;
        long backgroundDirty = dirtyFlags & 0x1cL;
        if (backgroundDirty != 0) {
            if (idleOrApplying) {
                containerBackground = AppCompatResources.getDrawable(this.mboundView6.getContext(), R.drawable.nu_btn_rect_pink);
            }
        } else {
            containerBackground = null;
        }
        // All the state-driven setters share the 0x1c mask, so a change to the title alone or to
        // progress alone never touches visibility or colors.
        if (backgroundDirty != 0) {
            this.actionButton.setVisibility(idleVisibility);
            this.buttonContainer.setVisibility(messageVisibility);
            this.materialCardView.setVisibility(successCardVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.imageView, iconDrawable);
            this.imageView.setVisibility(iconVisibility);
            ViewBindingAdapter.setBackground(this.mboundView6, containerBackground);
            this.mboundView8.setVisibility(loadingVisibility);
            this.progressView.setVisibility(loadingVisibility);
            this.closeButton.setVisibility(idleVisibility);
            this.snackbarPosition.setVisibility(subtitleVisibility);
            this.textView.setVisibility(messageVisibility);
            this.textView.setTextColor(messageColor);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.editText, inputText);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The watcher fills only the on-text-changed slot; with a null model, all four
            // listeners passed are null.
            TextViewBindingAdapter.setTextWatcher(this.editText, null, textWatcher, null, null);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            // The 0x1d mask includes the progress bit, so on success a progress change refreshes
            // this text without recomputing visibilities.
            TextViewBindingAdapter.setText(this.textView, messageValue);
        }
    }

    /**
     * Adapts the library's OnTextChanged callback to the view model: setValue retargets the
     * adapter and returns null for a null model, and each text change is forwarded with all four
     * arguments to onWiCodeTextChanged.
     */
    public static class ViewModelTextWatcher implements TextViewBindingAdapter.OnTextChanged{
        private app.viewmodel.PromoViewModel value;
        public ViewModelTextWatcher setValue(app.viewmodel.PromoViewModel value) {
            this.value = value;
            return (this.value == null)? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence s0, int s1, int s2, int s3){
            this.value.onWiCodeTextChanged(s0, s1, s2, s3);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
