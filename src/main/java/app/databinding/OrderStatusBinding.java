/*
 * Binds a layout of cards, progress bars and labels to a GroceryOrderViewModel. Five LiveData
 * values from the model (fat text, hidden flag, protein text, nutrients map and order) are
 * registered under local ids 0 to 4. A change to any of them sets its own bit in mDirtyFlags, and
 * a rebind is scheduled. executeBindings copies and clears the flags, re-reads only the values
 * whose bits are set, and pushes text and visibility to the views, leaning on VisibilityUtils and
 * OrderDTOExtensionsKt for the order rules. setViewModel and invalidateAll set the bits 0x20 and
 * 0x40, which force every value to be re-read.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.card.MaterialCardView;
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO;
import com.galvevo.domain.model.order.OrderDTOExtensionsKt;
import com.galvevo.domain.model.order.delivery.DeliveryDTO;

import app.ui.visibility.VisibilityUtils;
import app.viewmodel.GroceryOrderViewModel;

import java.util.Map;
import com.galvevo.food.R;

public class OrderStatusBinding extends NutritionSummaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each key is a view id and each value is its slot in the bindings array. Slots 7 to 29
        // are found by id; the lower slots are found by layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_02fd, 7);
        sViewsWithIds.put(R.id.view_05f9, 8);
        sViewsWithIds.put(R.id.view_02e9, 9);
        sViewsWithIds.put(R.id.view_05f6, 10);
        sViewsWithIds.put(R.id.view_0306, 11);
        sViewsWithIds.put(R.id.view_0601, 12);
        sViewsWithIds.put(R.id.view_02c7, 13);
        sViewsWithIds.put(R.id.view_05ef, 14);
        sViewsWithIds.put(R.id.view_02cf, 15);
        sViewsWithIds.put(R.id.view_05f1, 16);
        sViewsWithIds.put(R.id.view_02b7, 17);
        sViewsWithIds.put(R.id.view_05ec, 18);
        sViewsWithIds.put(R.id.view_02bb, 19);
        sViewsWithIds.put(R.id.view_05ed, 20);
        sViewsWithIds.put(R.id.view_0522, 21);
        sViewsWithIds.put(R.id.view_08b4, 22);
        sViewsWithIds.put(app.R.id.pbDeliveryOnWay, 23);
        sViewsWithIds.put(app.R.id.pbStoreOnIt, 24);
        sViewsWithIds.put(app.R.id.pbPickingItems, 25);
        sViewsWithIds.put(app.R.id.pbWrappingUpOrder, 26);
        sViewsWithIds.put(app.R.id.pbCollectingOrder, 27);
        sViewsWithIds.put(app.R.id.pbAlmostThere, 28);
        sViewsWithIds.put(app.R.id.pbArrived, 29);
    }
    // views
    @NonNull
    private final ConstraintLayout container;
    @NonNull
    private final ImageView icon;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public OrderStatusBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 30 slots, one past the highest slot, 29.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private OrderStatusBinding(DataBindingComponent bindingComponent, View root
        , Object[] bindings
        ) {
        // The 5 is the number of observable fields, matching local ids 0 to 4 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 5
            , (MaterialCardView) bindings[17]
            , (MaterialCardView) bindings[19]
            , (MaterialCardView) bindings[13]
            , (MaterialCardView) bindings[15]
            , (MaterialCardView) bindings[0]
            , (MaterialCardView) bindings[9]
            , (MaterialCardView) bindings[7]
            , (MaterialCardView) bindings[11]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[21]
            , (ProgressBar) bindings[18]
            , (ProgressBar) bindings[20]
            , (ProgressBar) bindings[14]
            , (ProgressBar) bindings[16]
            , (ProgressBar) bindings[10]
            , (ProgressBar) bindings[8]
            , (ProgressBar) bindings[12]
            , (TextView) bindings[4]
            , (TextView) bindings[22]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[23]
            , (android.widget.ProgressBar) bindings[24]
            , (android.widget.ProgressBar) bindings[25]
            , (android.widget.ProgressBar) bindings[26]
            , (android.widget.ProgressBar) bindings[27]
            , (android.widget.ProgressBar) bindings[28]
            , (android.widget.ProgressBar) bindings[29]
            );
        // Each tagged view's lookup tag is set to null now that the view is held in a field.
        this.cardSodium.setTag(null);
        this.layoutTop.setTag(null);
        // Slots 1 and 6 are not passed to the base constructor, so this class keeps them in its
        // own fields for executeBindings.
        this.container = (ConstraintLayout) bindings[1];
        this.container.setTag(null);
        this.icon = (ImageView) bindings[6];
        this.icon.setTag(null);
        this.labelEnergy.setTag(null);
        this.labelFat.setTag(null);
        this.labelProtein.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Schedules the first full bind; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-refresh bit; every mask that selects a view update in
                // executeBindings includes it, so all values are re-read and every view is
                // written.
                mDirtyFlags = 0x40L;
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
            // Only variable id 8, the view model, is accepted; any other id returns false to
            // signal it was not applied. A value of another type fails the cast with
            // ClassCastException.
            if (8 == variableId) {
                setViewModel((GroceryOrderViewModel) variable);
            }
        
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GroceryOrderViewModel ViewModel) {
        // Bit 0x20, like 0x40, is in every update mask, so a new model causes all its LiveData to
        // be re-read and observed (the hidden flag only when nutrients are non-empty).
        // notifyPropertyChanged(8) informs listeners of the variable, and requestRebind schedules
        // the pass.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 fat text, 1 hidden flag,
        // 2 protein text, 3 nutrients, 4 order. Returning true tells the library that a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeModelFatTextGet((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeModelIsHiddenGet((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeModelProteinTextGet((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeModelNutrientsGet((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeModelOrderGet((MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler marks its bit only for field id 0, which is what a LiveData value change
     * reports: fat text 0x1, hidden 0x2, protein text 0x4, nutrients 0x8, order 0x10.
     */
    private boolean onChangeModelFatTextGet(MutableLiveData ModelFatTextGet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsHiddenGet(MutableLiveData ModelIsHiddenGet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelProteinTextGet(MutableLiveData ModelProteinTextGet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelNutrientsGet(MutableLiveData ModelNutrientsGet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelOrderGet(MutableLiveData ModelOrderGet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means changes that arrive during this pass set fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every value in this pass comes from the same model instance.
        GroceryOrderViewModel model = mViewModel;
        String fatText;
        String proteinText;
        boolean overnightOrder;
        boolean pickingInstructionReceived;
        String etaText;
        int nutrientCount;
        boolean hasNutrients;
        int energyVisibility;

        // 0x7f covers the seven bits 0x1 to 0x40; if none is set, every derived value falls back
        // to null, false or 0 below.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x61 is fat text (0x1), view model (0x20) or full refresh (0x40).
            if ((dirtyFlags & 0x61L) != 0) {
                LiveData fatTextData;
                if (model != null) {
                    fatTextData = model.getFatText();
                } else {
                    fatTextData = null;
                }
                // Moves the observer in slot 0 to the current fat text LiveData, or drops it when
                // the model is null, before the value is read.
                updateLiveDataRegistration(0, fatTextData);
                if (fatTextData != null) {
                    fatText = (String) fatTextData.getValue();
                } else {
                    fatText = null;
                }
            } else {
                fatText = null;
            }
            // 0x7c is protein text, nutrients, order, model or full refresh. Nutrients are
            // included because the VisibilityUtils calls below need the order flags alongside any
            // new count.
            if ((dirtyFlags & 0x7cL) != 0) {
                LiveData proteinTextData;
                LiveData orderData;
                if (model != null) {
                    proteinTextData = model.getProteinText();
                    orderData = model.getOrder();
                } else {
                    proteinTextData = null;
                    orderData = null;
                }
                updateLiveDataRegistration(2, proteinTextData);
                updateLiveDataRegistration(4, orderData);
                proteinText = proteinTextData != null ? (String) proteinTextData.getValue() : null;
                GroceryOrderDTO order;
                if (orderData != null) {
                    order = (GroceryOrderDTO) orderData.getValue();
                } else {
                    order = null;
                }
                // The order, possibly null, goes to the extension helpers for the two flags that
                // the visibility rules use.
                overnightOrder = OrderDTOExtensionsKt.isOvernightOrder(order);
                pickingInstructionReceived = OrderDTOExtensionsKt.isPickingInstructionReceived(order);
                if ((dirtyFlags & 0x70L) != 0) {
                    dirtyFlags |= overnightOrder ? 0x1000L : 0x800L;
                }
                // 0x70 means the order, the model or a full refresh changed; only then are the
                // energy label's visibility and the ETA text applied. Example: with bit 0x10 set
                // and a non-overnight order, energyVisibility becomes View.GONE.
                long orderFlags = dirtyFlags & 0x70L;
                // shown only for overnight orders
                if (orderFlags != 0 && !overnightOrder) {
                    energyVisibility = View.GONE;
                } else {
                    energyVisibility = View.VISIBLE;
                }
                if (orderFlags != 0) {
                    DeliveryDTO deliveryInfo;
                    if (order != null) {
                        deliveryInfo = order.getDeliveryInfo();
                    } else {
                        deliveryInfo = null;
                    }
                    // The text is "ETA " followed by the order's delivery time range.
                    etaText = "ETA " + (deliveryInfo != null ? deliveryInfo.getEstimatedDeliveryTimeRange() : null);
                } else {
                    etaText = null;
                }
            } else {
                proteinText = null;
                etaText = null;
                overnightOrder = false;
                pickingInstructionReceived = false;
                // When this branch runs, no bit of 0x70 is set, because 0x70 lies inside 0x7c, so
                // these defaults are never written to a view.
                energyVisibility = 0;
            }
            // 0x7e is every bit except fat text: 0x8 and 0x2 matter for the container, and 0x10
            // and 0x4 for the VisibilityUtils calls that take the count.
            if ((dirtyFlags & 0x7eL) != 0) {
                LiveData nutrientsData;
                if (model != null) {
                    nutrientsData = model.getNutrients();
                } else {
                    nutrientsData = null;
                }
                updateLiveDataRegistration(3, nutrientsData);
                Map nutrients;
                if (nutrientsData != null) {
                    nutrients = (Map) nutrientsData.getValue();
                } else {
                    nutrients = null;
                }
                // A null map counts as 0 nutrients; a map with 3 entries gives nutrientCount 3 and
                // hasNutrients true.
                if (nutrients != null) {
                    nutrientCount = nutrients.size();
                } else {
                    nutrientCount = 0;
                }
                // 0x6a is hidden flag (0x2), nutrients (0x8), model or full refresh, the only
                // changes that decide the container's visibility.
                long nutrientFlags = dirtyFlags & 0x6aL;
                if (nutrientFlags != 0) {
                    hasNutrients = nutrientCount > 0;
                    if (nutrientFlags != 0) {
                        if (hasNutrients) {
                            // Records the result as a dirty bit above 0x7f, which the hidden-flag
                            // read below tests.
                            dirtyFlags |= 0x100L;
                        } else {
                            dirtyFlags |= 0x80L;
                        }
                    }
                } else {
                    hasNutrients = false;
                }
            } else {
                nutrientCount = 0;
                hasNutrients = false;
            }
        } else {
            proteinText = null;
            etaText = null;
            fatText = null;
            overnightOrder = false;
            pickingInstructionReceived = false;
            nutrientCount = 0;
            energyVisibility = 0;
            hasNutrients = false;
        }

        // the hidden state is only read when there are nutrients
        boolean showContainer;
        if ((dirtyFlags & 0x100L) != 0) {
            LiveData hiddenData;
            if (model != null) {
                hiddenData = model.isHidden();
            } else {
                hiddenData = null;
            }
            // With an empty map this line is skipped, so a newly set model's hidden LiveData is
            // not observed until its nutrients become non-empty.
            updateLiveDataRegistration(1, hiddenData);
            // safeUnbox turns a null Boolean into false. Example: two nutrients and a null hidden
            // value give showContainer true and View.VISIBLE.
            showContainer = !safeUnbox(hiddenData != null ? (Boolean) hiddenData.getValue() : null);
        } else {
            showContainer = false;
        }
        // Under the same 0x6a mask an empty map forces showContainer false, so the container is
        // GONE whatever the hidden flag says.
        long containerFlags = dirtyFlags & 0x6aL;
        int containerVisibility;
        if (containerFlags != 0) {
            if (!hasNutrients) {
                showContainer = false;
            }
            if (containerFlags != 0) {
                dirtyFlags |= showContainer ? 0x400L : 0x200L;
            }
            containerVisibility = showContainer ? View.VISIBLE : View.GONE;
        } else {
            // Only a placeholder; the container is written below under the same 0x6a mask, which
            // this branch has already ruled out.
            containerVisibility = 0;
        }

        // 0x78 is order, nutrients, model or full refresh: the inputs from which VisibilityUtils
        // sets these three views' visibility.
        if ((dirtyFlags & 0x78L) != 0) {
                VisibilityUtils.setLinearLayoutVisibility(this.layoutTop, nutrientCount, overnightOrder, pickingInstructionReceived);
                VisibilityUtils.setImageVisibility(this.icon, nutrientCount, overnightOrder, pickingInstructionReceived);
                VisibilityUtils.setTextViewVisibility(this.labelProtein, nutrientCount, overnightOrder, pickingInstructionReceived);
        }
        if ((dirtyFlags & 0x6aL) != 0) {
                this.container.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 0x70L) != 0) {
                this.labelEnergy.setVisibility(energyVisibility);
                // The ETA text goes into labelProtein, whose visibility VisibilityUtils has just
                // set.
                TextViewBindingAdapter.setText(this.labelProtein, etaText);
        }
        // This runs after the 0x70 block whenever that block runs, since 0x70 lies inside 0x7c, so
        // any visibility it sets on labelEnergy overrides energyVisibility.
        if ((dirtyFlags & 0x7cL) != 0) {
                VisibilityUtils.setTextAndVisibility(this.labelEnergy, proteinText, nutrientCount, overnightOrder, pickingInstructionReceived);
        }
        if ((dirtyFlags & 0x61L) != 0) {
                TextViewBindingAdapter.setText(this.labelFat, fatText);
        }
    }
}
