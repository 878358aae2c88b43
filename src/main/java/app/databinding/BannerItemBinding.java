/*
 * Binds a banner header layout to a grocery view model's banner live data. setViewModel or
 * setVariable stores the model and marks the binding dirty, and executeBindings then reads the
 * live data, observes it in local slot 0, and pulls the description, URL, hero image and title
 * from the banner's view object. Those values drive text and visibility on the inherited views.
 * Later live data changes arrive through onFieldChange, which marks the binding dirty so the
 * framework schedules another executeBindings pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galvevo.food.core.datamodel.dto.groceries.ImageDTO;
import com.galvevo.food.core.datamodel.dto.groceries.ViewDTO;
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO;

import app.R;
import app.viewmodel.grocery.GroceryViewModel;

public class BannerItemBinding extends CollapsingHeaderBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    static {
        // Slots 7 to 19 come from view IDs. Slots 1 to 6 are not listed here, so mapBindings fills
        // them from the layout's own binding tags, and slot 0 is the root.
        viewIdToIndex.put(R.id.bannerAppBarLayout, 7);
        viewIdToIndex.put(R.id.onboardingContainer, 8);
        viewIdToIndex.put(R.id.background, 9);
        viewIdToIndex.put(R.id.categoryHeader3, 10);
        viewIdToIndex.put(R.id.mainContainer, 11);
        viewIdToIndex.put(R.id.mainPage, 12);
        viewIdToIndex.put(R.id.back4, 13);
        viewIdToIndex.put(R.id.close4, 14);
        viewIdToIndex.put(R.id.postSplashBubbles, 15);
        viewIdToIndex.put(R.id.postSplashNoThanks, 16);
        viewIdToIndex.put(R.id.pinnedArrow2, 17);
        viewIdToIndex.put(R.id.pinnedCaption2, 18);
        viewIdToIndex.put(R.id.actionBack, 19);
    }


    // views
    @NonNull
    private final FrameLayout rootFrame;

    // miscellaneous
    private long dirtyFlags = -1L;

    /**
     * Constructor.
     */
    public BannerItemBinding(@NonNull DataBindingComponent bindings, @NonNull View root) {
        // The 20 is the component array size, one more than the highest slot, 19.
        this(bindings, root, mapBindings(bindings, root, 20, includedLayouts, viewIdToIndex));
    }

    /**
     * Marks the bindings dirty when the banner live data changes.
     */
    private boolean onBannerDataChanged(@Nullable MutableLiveData<BannerDTO> value, int fieldId) {

        // Only field id 0, meaning the live data's value itself changed, is handled; any other id
        // returns false and requests no rebind.
        boolean handled = false;

        //noinspection SwitchIntDef
        switch (fieldId) {

            case 0:
                synchronized (this) {
                    // Bit 0x01 records a banner data change, and executeBindings reacts to it
                    // through the 0x07 mask.
                    dirtyFlags |= 0x01L;
                }
                handled = true;
                break;
        }

        return handled;
    }

    /**
     * Injects a view model reference.
     */
    @Override
    public void setViewModel(@Nullable GroceryViewModel viewModel) {
        // The field is inherited from the base binding, and the 0x02 bit set next records that the
        // view model changed.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x02L;
        }
        // 8 matches the variable id that setVariable routes here, so observers of this binding
        // hear that the view model changed.
        notifyPropertyChanged(8);
        // Schedules executeBindings instead of running it at once, so several changes before the
        // next frame produce one pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;
        GroceryViewModel viewModel;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a change that arrives during the bind
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Bind to view model
        viewModel = this.mViewModel;

        // Data model
        String description = null;
        String title = null;
        boolean urlVisibility = false;
        boolean imageVisibility = false;
        boolean titleVisibility = false;
        boolean descriptionVisibility = false;

        // 0x07 combines the three triggers: banner data (0x01), view model (0x02) and
        // invalidateAll (0x04). For example, after setViewModel alone the flags are 0x02, and 0x02
        // & 0x07 is nonzero, so the model is read again.
        if ((dirtyFlags & 0x07L) != 0) {

            LiveData<? extends BannerDTO> model = null;
            if (viewModel != null) {
                model = viewModel.getBannerLiveData();
            }
            // Observes the current live data in local slot 0 and replaces any earlier observer;
            // with a null model the slot is left unobserved, so swapping models stops updates from
            // the old live data.
            updateLiveDataRegistration(0, model);

            // Each step tolerates null: with no view model, no value or no view, every field stays
            // null and all presence checks below come out false.
            BannerDTO data = model != null ? model.getValue() : null;
            ViewDTO view = data != null ? data.getView() : null;

            String url = null;
            ImageDTO image = null;

            if (view != null) {
                description = view.getDescription();
                url = view.getUrl();
                image = view.getHeroImage();
                title = view.getTitle();
            }

            // Presence alone decides visibility; the URL and hero image are read only for these
            // checks and are never displayed.
            boolean descriptionPresent = description != null;
            boolean urlPresent = url != null;
            boolean imagePresent = image != null;
            boolean titlePresent = title != null;

            // Assign flags
            if ((dirtyFlags & 7L) != 0) {
                dirtyFlags |= (descriptionPresent ? 1024L : 512L);
            }

            if ((dirtyFlags & 7L) != 0) {
                dirtyFlags |= (urlPresent ? 256L : 128L);
            }

            if ((dirtyFlags & 7L) != 0) {
                dirtyFlags |= (imagePresent ? 16L : 8L);
            }

            if ((dirtyFlags & 7L) != 0) {
                dirtyFlags |= (titlePresent ? 64L : 32L);
            }

            // Load data
            descriptionVisibility = descriptionPresent;
            urlVisibility = urlPresent;
            imageVisibility = imagePresent;
            titleVisibility = titlePresent;
        }

        // Update state of views
        if ((dirtyFlags & 7L) != 0) {
            // Button shown only when a url is present
            this.secondaryButton.setVisibility(urlVisibility ? View.VISIBLE : View.GONE);
            // Card
            this.card.setVisibility(imageVisibility ? View.VISIBLE : View.GONE);
            this.logoImage.setVisibility(imageVisibility ? View.VISIBLE : View.GONE);
            // Title
            TextViewBindingAdapter.setText(this.bodyText, title);
            // Body and caption both show the title, but only the caption hides when the title is
            // null.
            TextViewBindingAdapter.setText(this.captionText, title);
            this.captionText.setVisibility(titleVisibility ? View.VISIBLE : View.GONE);
            // Description
            TextViewBindingAdapter.setText(this.footerText, description);
            this.footerText.setVisibility(descriptionVisibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x04 falls inside the 0x07 mask, so the next executeBindings reads the view
            // model again even if nothing else changed.
            dirtyFlags = 0x04L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {

        // Delegate to handlers
        //noinspection SwitchIntDef
        return switch (localFieldId) {
            // Local slot 0 is the banner live data registered in executeBindings; no other slot is
            // used, so every other slot reports no change.
            case 0 -> onBannerDataChanged((MutableLiveData<BannerDTO>)object, fieldId);
            default -> false;
        };
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Only id 8 is accepted; other ids return false so the caller knows this binding has no
        // such variable.
        if (8 == variableId) {
            setViewModel((GroceryViewModel) value);
        } else {
            return false;
        }
        return true;
    }

    // Private constructor called by the public one
    private BannerItemBinding(@NonNull DataBindingComponent bindings,
                              @NonNull View root,
                              @NonNull Object[] components) {

        // The 1 tells the base binding to reserve one observable local field, which holds the
        // banner live data. The cast arguments follow the parent constructor's parameter order
        // rather than slot order.
        super(bindings, root, 1,
                (com.google.android.material.appbar.AppBarLayout) components[7],
                (com.google.android.material.button.MaterialButton) components[19],
                (com.google.android.material.button.MaterialButton) components[4],
                (com.google.android.material.card.MaterialCardView) components[6],
                (android.widget.ImageButton) components[13],
                (android.widget.ImageView) components[14],
                (com.google.android.material.appbar.CollapsingToolbarLayout) components[8],
                (androidx.compose.ui.platform.ComposeView) components[15],
                (android.widget.LinearLayout) components[16],
                (android.widget.ImageView) components[1],
                (androidx.constraintlayout.widget.ConstraintLayout) components[12],
                (android.widget.LinearLayout) components[9],
                (androidx.appcompat.widget.Toolbar) components[11],
                (androidx.fragment.app.FragmentContainerView) components[10],
                (android.widget.TextView) components[18],
                (android.widget.TextView) components[17],
                (android.widget.TextView) components[5],
                (android.widget.TextView) components[2],
                (android.widget.TextView) components[3]
        );

        // Component binding
        this.secondaryButton.setTag(null);
        // Clears the binding tags on the views that executeBindings updates, after mapBindings has
        // used the tags to find them.
        this.card.setTag(null);
        this.logoImage.setTag(null);

        // Init root layout
        this.rootFrame = (FrameLayout) components[0];
        this.rootFrame.setTag(null);

        // Init text views
        this.bodyText.setTag(null);
        this.captionText.setTag(null);
        this.footerText.setTag(null);

        // Root tag
        setRootTag(root);

        // Invalidates everything
        invalidateAll();
    }
}
