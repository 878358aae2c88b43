/*
 * Keeps an input card in step with a PromoViewModel. It observes the model's state LiveData and
 * text LiveData and sets the card's buttons, icon, progress bar, label, hint and background to
 * match the state; typed text flows back through OtpTextWatcher to onCouponTextChanged. Pending
 * work is stored as bits in dirtyFlags: a state change sets 0x1, a text change 0x2, setViewModel
 * 0x4 and invalidateAll 0x8, and each of these leads to a rebind. executeBindings takes and clears
 * the bits, re-reads only what they call for and writes the views. Masks 0xd, 0xe and 0xc select
 * the state views, the text and the watcher.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.viewmodel.PromoViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public class OtpFormBinding extends EditTextCardBinding {

    /**
     * There are no included layouts, so mapBindings only needs the id table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only slots 9 to 12 are found by id; slots 0 to 8 come from tagged views. The 13 passed
        // to mapBindings covers slots 0 to 12.
        sViewsWithIds.put(R.id.view_08bd, 9);
        sViewsWithIds.put(R.id.view_02c6, 10);
        sViewsWithIds.put(app.R.id.btnPromoState, 11);
        sViewsWithIds.put(app.R.id.mSecondaryButton, 12);
    }

    /**
     * Both are kept here rather than in the superclass. Only backgroundLayout is written later, as
     * the target of the state-dependent background drawable.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final RelativeLayout backgroundLayout;
    /**
     * Created on the first pass that has a non-null view model, then reused, so later passes
     * re-point the same watcher instead of creating a new one.
     */
    private OtpTextWatcher textWatcher;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x8.
     */
    private long dirtyFlags = -1L;

    public OtpFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13,
                sIncludes, sViewsWithIds));
    }

    /**
     * Called for slot 1, the text LiveData. Only identifier 0 counts: it sets bit 0x2, which lies
     * in mask 0xe but not in 0xd or 0xc, so the next pass rewrites the text alone. Returning true
     * asks the base class to rebind.
     */
    private boolean onOtpChanged(androidx.lifecycle.MutableLiveData<java.lang.String> liveData, int identifier) {
        if (identifier == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Called for slot 0, the state LiveData. Identifier 0 sets bit 0x1, which lies in mask 0xd
     * only, so the next pass recomputes the state-driven views without touching the text or the
     * watcher.
     */
    private boolean onStateChanged(androidx.lifecycle.MutableLiveData<PromoViewModel.PromoState> liveData, int identifier) {
        if (identifier == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 lies in all three masks, so a new model re-registers both LiveData slots, re-reads
     * the text and reattaches the watcher. The 8 passed to notifyPropertyChanged is the same
     * variable id that setVariable accepts.
     */
    @Override
    public void setViewModel(PromoViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    // Recomputes the views from the promo state and the entered text, as far as the dirty flags require.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock. A change that arrives while views are
        // being written sets a fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PromoViewModel viewModel = mViewModel;
        // 8 is View.GONE; the label gets this visibility when it is not shown.
        int labelHiddenVisibility = 8;
        PromoViewModel.PromoState state;
        boolean isStateShowIdle;
        boolean isStateShowSuccess;
        boolean isStateShowApplying;
        int buttonSecondaryVisibility;
        int labelTextColor;
        Drawable stateIconResource;
        int progressVisibility;
        String inputText;
        OtpTextWatcher inputTextWatcher;
        // 0xf covers all four input bits. When none of them is set, every computed value is reset
        // and each later view write is skipped by its own mask.
        if ((dirtyFlags & 0xfL) != 0L) {
            // Mask 0xd means the state, the model or a full refresh changed; any of these requires
            // the state LiveData to be read again.
            long stateFlags = dirtyFlags & 0xdL;
            if (stateFlags != 0L) {
                LiveData stateLiveData;
                if (viewModel != null) {
                    stateLiveData = viewModel.getStateLiveData();
                } else {
                    stateLiveData = null;
                }
                // Registers the state LiveData in slot 0 so that its changes reach onFieldChange
                // with index 0; a null model passes null here.
                updateLiveDataRegistration(0, stateLiveData);
                if (stateLiveData != null) {
                    state = (PromoViewModel.PromoState) stateLiveData.getValue();
                } else {
                    state = null;
                }
                // A null state, from a null model or an unset LiveData value, makes all three
                // tests false.
                isStateShowIdle = state == PromoViewModel.PromoState.IDLE;
                isStateShowSuccess = state == PromoViewModel.PromoState.SUCCESS;
                isStateShowApplying = state == PromoViewModel.PromoState.APPLYING;
                if (stateFlags != 0L) {
                    // These ORs change only the local copy and never the field, so they steer
                    // later tests in this pass and are discarded afterwards.
                    dirtyFlags |= isStateShowIdle ? 8598323232L : 4299161616L;
                }
                if ((dirtyFlags & 0x400000000L) != 0L) {
                    dirtyFlags |= isStateShowSuccess ? 32768L : 16384L;
                }
                if ((dirtyFlags & 0xdL) != 0L) {
                    dirtyFlags |= isStateShowSuccess ? 168427520L : 84213760L;
                }
                if ((dirtyFlags & 0x10L) != 0L) {
                    dirtyFlags |= isStateShowApplying ? 128L : 64L;
                }
                if ((dirtyFlags & 0xdL) != 0L) {
                    dirtyFlags |= isStateShowApplying ? 536870912L : 268435456L;
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so the secondary button shows only while
                // the state is idle.
                buttonSecondaryVisibility = isStateShowIdle ? 0 : 8;
                // Colour and icon choose only between success and error. For example, APPLYING is
                // not SUCCESS, so it gets the error colour and the close icon.
                labelTextColor = ViewDataBinding.getColorFromResource(closeButton, isStateShowSuccess ? R.color.green_success : R.color.red_error);
                stateIconResource = AppCompatResources.getDrawable(imageView.getContext(), isStateShowSuccess ? R.drawable.ic_check_white : R.drawable.ic_close_white);
                progressVisibility = isStateShowApplying ? 0 : 4;
            } else {
                buttonSecondaryVisibility = 0;
                isStateShowIdle = false;
                state = null;
                isStateShowSuccess = false;
                isStateShowApplying = false;
                labelTextColor = 0;
                stateIconResource = null;
                progressVisibility = 0;
            }
            // Mask 0xe means the text, the model or a full refresh changed. The text LiveData is
            // registered in slot 1 so that edits reach onOtpChanged.
            if ((dirtyFlags & 0xeL) != 0L) {
                LiveData textLiveData;
                if (viewModel != null) {
                    textLiveData = viewModel.getTextLiveData();
                } else {
                    textLiveData = null;
                }
                updateLiveDataRegistration(1, textLiveData);
                if (textLiveData != null) {
                    inputText = (String) textLiveData.getValue();
                } else {
                    inputText = null;
                }
            } else {
                inputText = null;
            }
            // The watcher is reattached only when the model changed or a full refresh is running.
            // With a null model, inputTextWatcher stays null and the final write leaves no watcher
            // attached.
            if ((dirtyFlags & 0xcL) != 0L && viewModel != null) {
                OtpTextWatcher watcher = this.textWatcher;
                if (watcher == null) {
                    watcher = new OtpTextWatcher();
                    this.textWatcher = watcher;
                }
                inputTextWatcher = watcher.setValue(viewModel);
            } else {
                inputTextWatcher = null;
            }
        } else {
            inputTextWatcher = null;
            buttonSecondaryVisibility = 0;
            isStateShowIdle = false;
            state = null;
            isStateShowSuccess = false;
            isStateShowApplying = false;
            labelTextColor = 0;
            stateIconResource = null;
            progressVisibility = 0;
            inputText = null;
        }
        int hintVisibility = (dirtyFlags & 0x10L) != 0L ? isStateShowApplying ? 4 : 8 : 0;
        long otpFlags = dirtyFlags & 0x1000000L;
        String labelText;
        boolean showLabel;
        if (otpFlags != 0L) {
            // REQUIRE_OTP selects string_517 for the label, and any other state selects
            // string_15c.
            showLabel = state == PromoViewModel.PromoState.REQUIRE_OTP;
            if (otpFlags != 0L) {
                if (showLabel) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            if (showLabel) {
                labelText = closeButton.getResources().getString(R.string.string_517);
            } else {
                labelText = closeButton.getResources().getString(R.string.string_15c);
            }
        } else {
            labelText = null;
            showLabel = false;
        }
        long idleFlags = dirtyFlags & 0xdL;
        if (idleFlags != 0L) {
            // from here on also true while idle
            if (isStateShowIdle) {
                isStateShowApplying = true;
            }
            // Because idle was folded into applying just above, bit 0x400000000 is added here when
            // the state is neither idle nor applying. That bit later selects the green or red
            // background.
            if (idleFlags != 0L) {
                if (isStateShowApplying) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }
        } else {
            isStateShowApplying = false;
        }
        boolean isStateShowResult = (dirtyFlags & 0x4000000L) != 0L && state == PromoViewModel.PromoState.ERROR;
        long resultFlags = dirtyFlags & 0xdL;
        int buttonPrimaryVisibility;
        if (resultFlags != 0L) {
            // For SUCCESS, the label becomes string_15b, the result flag becomes true and the
            // primary button gets 0, which is visible. For a null state the flag stays false and
            // the primary button gets 8.
            if (isStateShowIdle) {
                hintVisibility = 0;
            }
            if (isStateShowSuccess) {
                labelText = closeButton.getResources().getString(R.string.string_15b);
            }
            if (isStateShowSuccess) {
                isStateShowResult = true;
            }
            if (resultFlags != 0L) {
                dirtyFlags |= isStateShowResult ? 8704L : 4352L;
            }
            buttonPrimaryVisibility = isStateShowResult ? 0 : 8;
        } else {
            hintVisibility = 0;
            isStateShowResult = false;
            buttonPrimaryVisibility = 0;
            labelText = null;
        }
        if ((dirtyFlags & 0x1000L) != 0L) {
            showLabel = state == PromoViewModel.PromoState.REQUIRE_OTP;
            if ((dirtyFlags & 0x1000000L) != 0L) {
                dirtyFlags = showLabel ? dirtyFlags | 0x200000L : dirtyFlags | 0x100000L;
            }
        }
        // Uses green for success and red otherwise, resolved against the background layout's
        // context; the value is null when the bit is unset.
        Drawable backgroundDrawable = (dirtyFlags & 0x400000000L) != 0L
                ? AppCompatResources.getDrawable(this.backgroundLayout.getContext(), isStateShowSuccess ? R.drawable.nu_btn_rect_green : R.drawable.nu_btn_rect_red) : null;
        long labelFlags = dirtyFlags & 0xdL;
        int labelVisibility;
        int iconVisibility;
        if (labelFlags != 0L) {
            // A shown result forces the label on. Idle and applying both replace the background
            // with the pink drawable, overriding green or red.
            if (isStateShowResult) {
                showLabel = true;
            }
            if (isStateShowApplying) {
                backgroundDrawable = AppCompatResources.getDrawable(this.backgroundLayout.getContext(), R.drawable.nu_btn_rect_pink);
            }
            if (labelFlags != 0L) {
                dirtyFlags |= showLabel ? 2147485696L : 1073742848L;
            }
            // A hidden label uses GONE and a hidden icon uses INVISIBLE. In the SUCCESS case both
            // end up visible, with a check icon, green text and a green background.
            labelVisibility = showLabel ? 0 : labelHiddenVisibility;
            iconVisibility = showLabel ? 0 : 4;
        } else {
            backgroundDrawable = null;
            iconVisibility = 0;
            labelVisibility = 0;
        }

        // All state-driven views are written together under mask 0xd, so a text-only change (0x2)
        // leaves them untouched.
        if ((dirtyFlags & 0xdL) != 0L) {
            this.actionButton.setVisibility(buttonPrimaryVisibility);
            this.mSecondaryButton.setVisibility(buttonSecondaryVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.imageView, stateIconResource);
            this.imageView.setVisibility(iconVisibility);
            ViewBindingAdapter.setBackground(this.backgroundLayout, backgroundDrawable);
            this.progressView.setVisibility(progressVisibility);
            TextViewBindingAdapter.setText(this.closeButton, labelText);
            this.closeButton.setTextColor(labelTextColor);
            this.closeButton.setVisibility(labelVisibility);
            this.textView.setVisibility(hintVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            TextViewBindingAdapter.setText(this.editText, inputText);
        }
        if ((dirtyFlags & 0xcL) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.editText, null, inputTextWatcher, null, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit, including the initial -1, means a pass is still due.
            if (dirtyFlags == 0L) return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 0x8 alone lies in masks 0xd, 0xe and 0xc, so one full
            // pass recomputes everything and any earlier bits are redundant.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int identifier) {
        // The index matches the slot given to updateLiveDataRegistration: 0 is the state and 1 is
        // the text. Any other index is not handled.
        if (index != 0) {
            if (index != 1) {
                return false;
            }
            return onOtpChanged((MutableLiveData) object, identifier);
        }
        return onStateChanged((MutableLiveData) object, identifier);
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        // Other ids return false, so the caller learns that this layout has no such variable.
        if (8 == variableId) {
            setViewModel((PromoViewModel) object);
            return true;
        }
        return false;
    }

    private OtpFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (MaterialButton) bindings[5]
                , (MaterialButton) bindings[3]
                , (MaterialCardView) bindings[10]
                , (EditText) bindings[2]
                , (ImageView) bindings[8]
                , (ProgressBar) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[9]
                , (TextView) bindings[7]
                , (com.google.android.material.button.MaterialButton) bindings[11]
                , (com.google.android.material.button.MaterialButton) bindings[12]
        );
        // Clears the tags that mapBindings used to find these views. setRootTag then links the
        // root to this binding, and invalidateAll schedules the first full pass.
        this.actionButton.setTag(null);
        this.mSecondaryButton.setTag(null);
        this.editText.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backgroundLayout = (RelativeLayout) bindings[6];
        this.backgroundLayout.setTag(null);
        this.progressView.setTag(null);
        this.closeButton.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Listener Stub Implementations
    public static class OtpTextWatcher implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private PromoViewModel value;
        /**
         * Returns null for a null model so that no watcher is attached; otherwise it returns
         * itself, so one instance serves every pass.
         */
        public OtpTextWatcher setValue(PromoViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        /**
         * Forwards each edit to the current model with the same start, before and count values.
         */
        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
            this.value.onCouponTextChanged(s, start, before, count);
        }
    }
}
