/*
 * Binds the restaurant landing screen to a RestaurantLandingViewModel, turning three LiveData
 * values (loading flag, restaurant and map visibility) into button labels, texts and visibilities.
 * setViewModel and each of the three LiveData callbacks set one dirty bit and request a rebind.
 * executeBindings takes a snapshot of those bits and re-runs only the sections whose mask matches,
 * re-registering each LiveData it reads so that later changes come back through onFieldChange.
 * Derived conditions, such as a closed restaurant or the overlay visibility, are also recorded as
 * extra bits in the local snapshot, and later steps test those bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO;

import app.ui.helpers.ButtonTextHelper;
import landing.RestaurantLandingViewModel;
import com.galvevo.food.R;

public class RestaurantCardBindingImpl extends RestaurantCardBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views without a binding expression are found by id and placed in slots 18 to 32. Slots 0
        // to 17 come from the layout's binding tags, and all slots must fit within the 33 given to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 18);
        sViewsWithIds.put(R.id.view_00ba, 19);
        sViewsWithIds.put(R.id.view_021f, 20);
        sViewsWithIds.put(R.id.view_0472, 21);
        sViewsWithIds.put(R.id.view_02f5, 22);
        sViewsWithIds.put(R.id.secondIcon, 23);
        sViewsWithIds.put(R.id.backButton_3, 24);
        sViewsWithIds.put(R.id.logoImage, 25);
        sViewsWithIds.put(R.id.backButton_2, 26);
        sViewsWithIds.put(R.id.scrollView, 27);
        sViewsWithIds.put(R.id.view_04c6, 28);
        sViewsWithIds.put(R.id.view_094d, 29);
        sViewsWithIds.put(R.id.view_019b, 30);
        sViewsWithIds.put(R.id.view_04c5, 31);
        sViewsWithIds.put(R.id.topComposeView, 32);
    }
    /**
     * The root, the coordinator and the progress indicator are held in this class rather than in
     * the base. The progress indicator is shown or hidden by the loading value.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final CoordinatorLayout coordinatorLayout;
    @NonNull
    private final CircularProgressIndicator progressView;

    // dirty bits: 0x1 loading, 0x2 restaurant, 0x4 map visibility, 0x8 view model, 0x10 all
    private long mDirtyFlags = -1L;

    public RestaurantCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludedLayouts, sViewsWithIds));
    }
    private RestaurantCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields. It matches the LiveData registrations 0, 1
        // and 2 in executeBindings and the three cases in onFieldChange. Slots are passed in the
        // base constructor's parameter order, not in slot order.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[19]
            , (android.view.View) bindings[18]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[26]
            , (android.widget.ImageButton) bindings[24]
            , (androidx.appcompat.widget.AppCompatButton) bindings[30]
            , (android.widget.ImageButton) bindings[25]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[20]
            , (androidx.compose.ui.platform.ComposeView) bindings[16]
            , (androidx.compose.ui.platform.ComposeView) bindings[32]
            , (com.google.android.material.card.MaterialCardView) bindings[22]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.core.widget.NestedScrollView) bindings[27]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[29]
            );
        this.backButton.setTag(null);
        this.infoButton.setTag(null);
        this.menuComposeView.setTag(null);
        this.headerImage.setTag(null);
        this.constraintLayout2.setTag(null);
        // Slot 0 is the root RelativeLayout, slot 1 the CoordinatorLayout and slot 17 the progress
        // indicator. These casts throw if the layout's view types change.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[1];
        this.coordinatorLayout.setTag(null);
        this.progressView = (CircularProgressIndicator) bindings[17];
        this.progressView.setTag(null);
        this.dealsRecyclerView.setTag(null);
        this.frameLayout.setTag(null);
        this.textView.setTag(null);
        this.ratingText.setTag(null);
        this.textView2.setTag(null);
        this.distanceText.setTag(null);
        this.textView22.setTag(null);
        this.textView222.setTag(null);
        this.textView2222.setTag(null);
        this.ratingsCountText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 lies inside every section mask (0x19, 0x1a and 0x1c), so a full
                // invalidation recomputes and rewrites every bound view.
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
        // Only variable id 8 is accepted, and its value must be a RestaurantLandingViewModel or
        // the cast throws. Any other id returns false.
        if (8 == variableId) {
            setViewModel((RestaurantLandingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RestaurantLandingViewModel ViewModel) {
        // Bit 0x8 lies in all three section masks, so a new view model makes executeBindings read
        // and re-register all three of its LiveData objects, replacing those of the previous
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies listeners for property id 8, the same id that setVariable routes here.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id matches the index passed to updateLiveDataRegistration. Unknown ids
        // return false and schedule no rebind.
        switch (localFieldId) {
            case 0 :
                return onLiveData0Changed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onLiveData1Changed((androidx.lifecycle.MutableLiveData<com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO>) object, fieldId);
            case 2 :
                return onLiveData2Changed((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onLiveData0Changed(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        // Field id 0 means the LiveData value itself changed. Only then is the loading bit 0x1 set
        // and true returned, so that the base class schedules a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onLiveData1Changed(androidx.lifecycle.MutableLiveData<com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO> LiveData, int fieldId) {
        // Follows the same rule as the loading callback, but sets the restaurant bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onLiveData2Changed(androidx.lifecycle.MutableLiveData<java.lang.Integer> LiveData, int fieldId) {
        // Follows the same rule, but sets the map visibility bit 0x4.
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
        // Copies and clears the flags under the lock. A change that arrives while views are being
        // written therefore sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals default to false, null and 0. A default reaches a view only if the section that
        // fills it ran, because each write below is guarded by that section's mask.
        RestaurantLandingViewModel viewModel = mViewModel;
        RestaurantDTO restaurant = null;
        String nextOpenMessage = null;
        boolean restaurantNotNull = false;
        boolean collectOnly = false;
        boolean notAvailable = false;
        int deliveryOrCollectTime = 0;
        String prepTimeString = null;
        int progressVisibility = 0;
        String commaDelimitedTagString = null;
        boolean available = false;
        int contentVisibility = 0;
        String displayName = null;
        int ratingsVisibility = 0;
        int dealsVisibility = 0;
        int distanceVisibility = 0;
        int mapVisibility = 0;

        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<Boolean> loadingLiveData = null;
                if (viewModel != null) {
                    loadingLiveData = viewModel.getLoadingLiveData();
                }
                // Ties local field 0 to this LiveData, so its changes come back through
                // onLiveData0Changed.
                updateLiveDataRegistration(0, loadingLiveData);

                // safeUnbox turns a missing or null value into false. With no view model, for
                // example, progressVisibility becomes GONE and contentVisibility becomes VISIBLE.
                boolean loading = ViewDataBinding.safeUnbox(loadingLiveData != null ? loadingLiveData.getValue() : null);
                if ((dirtyFlags & 0x19L) != 0) {
                    // Records the outcome as extra bits in the local snapshot: 0x1400 when
                    // loading, 0xa00 otherwise. These bits never reach mDirtyFlags.
                    dirtyFlags |= loading ? 0x1400L : 0xa00L;
                }
                progressVisibility = loading ? View.VISIBLE : View.GONE;
                contentVisibility = loading ? View.GONE : View.VISIBLE;
            }

            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<RestaurantDTO> restaurantLiveData = null;
                if (viewModel != null) {
                    restaurantLiveData = viewModel.getRestaurantLiveData();
                }
                updateLiveDataRegistration(1, restaurantLiveData);

                if (restaurantLiveData != null) {
                    restaurant = restaurantLiveData.getValue();
                }

                boolean restaurantAvailable = false;
                // With a null restaurant every field keeps its default, so restaurantAvailable and
                // available are false and notAvailable becomes true.
                if (restaurant != null) {
                    commaDelimitedTagString = restaurant.getCommaDelimitedTagString();
                    collectOnly = restaurant.isCollectOnly();
                    restaurantAvailable = restaurant.isAvailable();
                    deliveryOrCollectTime = restaurant.getDeliveryOrCollectTime();
                    available = restaurant.isAvailable();
                    nextOpenMessage = restaurant.getNextOpenMessage();
                    displayName = restaurant.getDisplayName();
                    prepTimeString = restaurant.getPrepTimeString();
                }
                // The view model decides these visibilities even for a null restaurant. With no
                // view model they stay 0, which is View.VISIBLE.
                if (viewModel != null) {
                    ratingsVisibility = viewModel.getRatingsVisibility(restaurant);
                    dealsVisibility = viewModel.getDealsVisibility(restaurant);
                    distanceVisibility = viewModel.getDistanceVisibility(restaurant);
                }

                restaurantNotNull = restaurant != null;
                if ((dirtyFlags & 0x1aL) != 0) {
                    // 0x40 marks a loaded restaurant, and 0x20 a missing one.
                    dirtyFlags |= restaurantNotNull ? 0x40L : 0x20L;
                }
                notAvailable = !restaurantAvailable;
                if ((dirtyFlags & 0x1aL) != 0) {
                    // 0x8000 marks a restaurant that is unavailable or missing, which is the only
                    // case where exposure is read below.
                    dirtyFlags |= available ? 0x10000L : 0x8000L;
                }
            }

            if ((dirtyFlags & 0x1cL) != 0) {
                LiveData<Integer> mapVisibilityLiveData = null;
                if (viewModel != null) {
                    mapVisibilityLiveData = viewModel.getMapVisibilityLiveData();
                }
                updateLiveDataRegistration(2, mapVisibilityLiveData);

                // A null or missing value unboxes to 0, which is View.VISIBLE, so the map section
                // shows until the view model posts a value.
                mapVisibility = ViewDataBinding.safeUnbox(mapVisibilityLiveData != null ? mapVisibilityLiveData.getValue() : null);
            }
        }

        // the next-open message is only considered for a loaded restaurant that is not available
        boolean closedRestaurant = false;
        if ((dirtyFlags & 0x1aL) != 0) {
            closedRestaurant = restaurantNotNull && notAvailable;
            if ((dirtyFlags & 0x1aL) != 0) {
                // 0x100 records a loaded but unavailable restaurant, and it gates reading exposure
                // for the next-open message.
                dirtyFlags |= closedRestaurant ? 0x100L : 0x80L;
            }
        }

        // exposure is only read when the restaurant is not available
        boolean exposure = false;
        // For a missing restaurant 0x8000 is set, but there is nothing to read, so exposure stays
        // false.
        if ((dirtyFlags & 0x8000L) != 0 && restaurant != null) {
            exposure = restaurant.isExposure();
        }

        int overlayVisibility = 0;
        if ((dirtyFlags & 0x1aL) != 0) {
            // Example: available false and exposure true gives GONE. A missing restaurant has both
            // values false, so the overlay is VISIBLE until a restaurant loads.
            boolean hideOverlay = available || exposure;
            if ((dirtyFlags & 0x1aL) != 0) {
                dirtyFlags |= hideOverlay ? 0x4000L : 0x2000L;
            }
            overlayVisibility = hideOverlay ? View.GONE : View.VISIBLE;
        }

        boolean showNextOpenMessage = false;
        if ((dirtyFlags & 0x100L) != 0) {
            // A loaded, unavailable restaurant with isExposure false gives true; with isExposure
            // true it gives false.
            showNextOpenMessage = !(restaurant != null ? restaurant.isExposure() : exposure);
        }
        // Forces the flag off whenever the restaurant section did not run or the restaurant is not
        // closed, so an available restaurant never shows the next-open message.
        if ((dirtyFlags & 0x1aL) == 0 || !closedRestaurant) {
            showNextOpenMessage = false;
        }

        // Writes every restaurant-derived view in one pass. headerImage, textView, ratingText and
        // ratingsCountText all share ratingsVisibility, and both textView22 and textView222 show
        // displayName.
        if ((dirtyFlags & 0x1aL) != 0) {
            // ButtonTextHelper builds the label from notAvailable, collectOnly and the delivery or
            // collect time. For a missing restaurant these arrive as true, false and 0.
            ButtonTextHelper.setButtonCountLabel(this.backButton, notAvailable, collectOnly, deliveryOrCollectTime);
            ButtonTextHelper.setStyledButtonText(this.infoButton, showNextOpenMessage, nextOpenMessage);
            this.headerImage.setVisibility(ratingsVisibility);
            this.dealsRecyclerView.setVisibility(dealsVisibility);
            this.frameLayout.setVisibility(overlayVisibility);
            this.textView.setVisibility(ratingsVisibility);
            this.ratingText.setVisibility(ratingsVisibility);
            TextViewBindingAdapter.setText(this.textView2, prepTimeString);
            this.distanceText.setVisibility(distanceVisibility);
            TextViewBindingAdapter.setText(this.textView22, displayName);
            TextViewBindingAdapter.setText(this.textView222, displayName);
            TextViewBindingAdapter.setText(this.textView2222, commaDelimitedTagString);
            this.ratingsCountText.setVisibility(ratingsVisibility);
        }
        // A loading change only swaps the menu content and the progress indicator, which are
        // written together with opposite visibilities.
        if ((dirtyFlags & 0x19L) != 0) {
            this.menuComposeView.setVisibility(contentVisibility);
            this.progressView.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The integer from the map LiveData goes straight to setVisibility, so it is expected
            // to be View.VISIBLE, INVISIBLE or GONE.
            this.constraintLayout2.setVisibility(mapVisibility);
        }
    }
}
