/*
 * Shows one menu item so the user can pick a variant, its option, extra and addon groups and a
 * quantity, then adds it to the cart or saves changes to an item already in the cart. onCreate
 * loads the restaurant, menu and item (from CartFacade when editing), sets up the banner and the
 * variant list, and then either shows an unavailable panel or wires the cart and quantity buttons.
 * Picking a variant rebuilds the group views in layoutVariantGroups, picking addons rebuilds
 * layoutAddonGroups, and each of these selection callbacks ends with updateTotals. Adding to the
 * cart validates every group against its min and max, then starts or continues the order. On
 * resume, a pending location state shows a location sheet and dialog; a chosen address or map
 * result refetches the landing list and restarts this activity with its own intent.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galvevo.food.MrDFoodApp;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.address.AddressDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.LandingListDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;
import com.galvevo.food.core.datamodel.dto.menu.AddonGroupDTO;
import com.galvevo.food.core.datamodel.dto.menu.AddonItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.ExtraGroupDTO;
import com.galvevo.food.core.datamodel.dto.menu.ExtraItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO;
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO;
import com.galvevo.food.core.datamodel.dto.menu.VariantDTO;
import com.galvevo.domain.model.user.UserDTO;
import com.galvevo.food.core.repositories.LandingListRepository;
import com.galvevo.food.common.analytics.Analytics;
import com.galvevo.food.facades.AddressFacade;
import com.galvevo.food.facades.CartFacade;
import com.galvevo.food.facades.UserFacade;
import com.galvevo.food.presentation.BaseActivity;
import com.galvevo.food.presentation.landinglist.LandingListActivity;
import com.galvevo.food.presentation.map.MapActivity;
import com.galvevo.food.presentation.restaurants.detail.LocationPromptDialog;
import com.galvevo.food.presentation.shared.AddressListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MenuItemDetailActivity extends BaseActivity implements MenuItemVariantsAdapter.VariantSelectionListener, MenuItemExtrasAdapter.ExtraSelectionListener, MenuItemAddonsAdapter.OnAddonChangeListener
{
    @BindView(R.id.layout_variant_groups)
    LinearLayout layoutVariantGroups;
    @BindView(R.id.layout_addon_groups)
    LinearLayout layoutAddonGroups;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.toolbarLayout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.iv_foodItemImage)
    ImageView ivFoodItemImage;
    @BindView(R.id.tv_itemTitle)
    TextView tvItemTitle;
    @BindView(R.id.tv_itemDescription)
    TextView tvItemDescription;
    @BindView(R.id.rv_variants)
    RecyclerView rvVariants;
    @BindView(R.id.tv_variantRequired)
    TextView tvVariantRequired;
    @BindView(R.id.viewCartButton)
    View viewCartButton;
    @BindView(R.id.tv_addToCartLabel)
    TextView tvAddToCartLabel;
    @BindView(R.id.viewUnavailable)
    LinearLayout viewUnavailable;
    @BindView(R.id.tv_unavailableTitle)
    TextView tvUnavailableTitle;
    @BindView(R.id.tv_unavailableMessage)
    TextView tvUnavailableMessage;
    @BindView(R.id.layoutQuantityControls)
    View layoutQuantityControls;
    @BindView(R.id.tv_quantityFooterCount)
    TextView tvQuantityFooterCount;
    @BindView(R.id.iv_quantityFooterMinus)
    View ivQuantityFooterMinus;
    @BindView(R.id.iv_quantityFooterPlus)
    View ivQuantityFooterPlus;
    @BindView(R.id.tv_bottomBarItemCount)
    TextView tvBottomBarItemCount;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.loadingProgress)
    View loadingProgress;
    @BindView(R.id.btnChooseLocation)
    LinearLayout btnChooseLocation;
    @BindView(R.id.btnNewLocation)
    View btnNewLocation;
    @BindView(R.id.rvAddresses)
    RecyclerView rvAddresses;
    /**
     * Behavior of the btnChooseLocation sheet; assigned only in setupLocationSheet while the
     * picker is enabled, and used by the address, new-location and toggle handlers.
     */
    private BottomSheetBehavior bottomSheet;
    /**
     * True when opened with "edit_cart"; the item then comes from the cart and saving updates that
     * entry instead of adding a new one.
     */
    private boolean editingCart;
    /**
     * Index into menu.sections, used only for analytics; the default -1 means no section is passed
     * to logAddToCart.
     */
    private int sectionIndex;
    private LayoutInflater inflater;
    private RestaurantDTO restaurant;
    private MenuDTO menu;
    private ItemDTO item;
    /**
     * Last variant reported by the variants adapter; onAddonSelected reads its selected addons, so
     * it has to be set before any addon callback runs.
     */
    private VariantDTO selectedVariant;
    /**
     * Set when the activity is created; checkCartExpiry measures the cart age from this moment.
     */
    public java.util.Date cartStartTime;
    private LocationPromptDialog locationDialog;
    /**
     * Copied from UserFacade.locationPending on every resume; decides whether the location sheet
     * is shown and whether the expiry check runs.
     */
    private boolean locationPickerEnabled;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("");
        cartStartTime = new java.util.Date();
        inflater = getLayoutInflater();
        final Intent extras = getIntent();
        // The id defaults to 0, and the repository lookup may give null; a null restaurant is
        // shown below as offline.
        int restaurantId = extras.getIntExtra("restaurant_id", 0);
        restaurant = LandingListRepository.Companion.getInstance().getRestaurant(restaurantId);
        editingCart = extras.getBooleanExtra("edit_cart", false);
        sectionIndex = extras.getIntExtra("section_index", -1);
        int itemId = extras.getIntExtra("item_id", -1);
        // When editing, the cart's own item is used so its current selections and quantity appear;
        // otherwise a new item is built from the serialized menu with ItemDTO.from.
        if (editingCart)
        {
            menu = CartFacade.getInstance().getMenu();
            item = CartFacade.getInstance().getCartItem(itemId);
        } else
        {
            menu = (MenuDTO) extras.getSerializableExtra("menu");
            item = ItemDTO.from(menu.getItem(itemId));
        }
        Analytics.logItemViewed(item, restaurant);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Screen width in dp for the banner request, e.g. 1080 px at density 3.0 gives 360 dp,
        // paired with a fixed 180 dp height.
        int bannerWidthDp = (int)(displayMetrics.widthPixels / displayMetrics.density);
        int bannerHeightDp = 180;
        String itemImageUrl = item.getBannerImageUrl(bannerWidthDp, bannerHeightDp);
        // With an image, the collapsing toolbar shows the title and a black back icon only when
        // fully collapsed, and no title with a white icon in every other state over the image.
        if (itemImageUrl != null) {
            appBar.addOnOffsetChangedListener(new AppBarStateChangeListener()
            {
                @Override
                void onStateChanged(AppBarLayout appBar, AppBarStateChangeListener.State state)
                {
                    switch (state) {
                        case COLLAPSED:
                            toolbarLayout.setTitle(getResources().getString(R.string.menuItemDetails_title));
                            // Collapsed
                            toolbar.getNavigationIcon()
                                .setColorFilter(getResources()
                                    .getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                            break;
                        default:
                            toolbarLayout.setTitle("");
                            // Not collapsed
                            toolbar.getNavigationIcon()
                                .setColorFilter(getResources()
                                    .getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                            break;
                    }

                }
            });
            // Cross-fades over 500 ms, caches the fetched data on disk, gives up after 5000 ms and
            // shows the placeholder meanwhile.
            Glide.with(this).load(itemImageUrl)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).timeout(5000))
                .placeholder(R.drawable.mrd_placeholder)
                .into(ivFoodItemImage);
        } else {
            // Without an image the app bar starts collapsed with the title already set, and the
            // content's nested scrolling is turned off so it does not drive the app bar.
            appBar.setExpanded(false);
            ViewCompat.setNestedScrollingEnabled(scrollView, false);
            toolbarLayout.setTitle(getResources().getString(R.string.menuItemDetails_title));
        }
        tvItemTitle.setText(item.name);
        tvItemDescription.setText(item.description);
        // The adapter reports choices back through onVariantSelected; the list does not scroll on
        // its own but inside the NestedScrollView.
        rvVariants.setAdapter(new MenuItemVariantsAdapter(this, item.variants, this));
        rvVariants.setLayoutManager(new LinearLayoutManager(this));
        rvVariants.setNestedScrollingEnabled(false);
        // Offline takes precedence over sold out; in both cases the cart and quantity controls are
        // hidden and their click listeners are never set.
        if (restaurant == null || !restaurant.isAvailable()) {
            viewCartButton.setVisibility(View.GONE);
            layoutQuantityControls.setVisibility(View.GONE);
            viewUnavailable.setVisibility(View.VISIBLE);
            tvUnavailableTitle.setText("Offline for now!");
            tvUnavailableMessage.setText("Be back soon.");
        } else if (item.isSoldOut()) {
            viewCartButton.setVisibility(View.GONE);
            layoutQuantityControls.setVisibility(View.GONE);
            viewUnavailable.setVisibility(View.VISIBLE);
            tvUnavailableTitle.setText("Sold Out");
            tvUnavailableMessage.setText("This item is sold out. Check in again later to see about availability.");
        } else {
            // When editing, the same button saves changes; updateTotals then shows the starting
            // quantity and price.
            if (editingCart) {
                tvAddToCartLabel.setText(R.string.saveChanges);
            }
            viewCartButton.setOnClickListener(this::onAddToCartClicked);
            ivQuantityFooterMinus.setOnClickListener(this::onQuantityMinusClicked);
            ivQuantityFooterPlus.setOnClickListener(this::onQuantityPlusClicked);
            updateTotals();
        }
    }

    private void onAddToCartClicked(View view)
    {
        addToCart();
    }

    /**
     * The quantity floor of 1 applies here when the cart already holds an item with this id. In
     * every other case CartFacade.decreaseQuantity keeps it.
     */
    private void onQuantityMinusClicked(View view)
    {
        ItemDTO existingItem = CartFacade.getInstance().getCartItem(item.id);
        if (existingItem != null && item.quantity ==  1) {
            return;
        } else {
            CartFacade.getInstance().decreaseQuantity(item);
            updateTotals();
        }
    }

    /**
     * The quantity change goes through CartFacade, and updateTotals then reads the count and price
     * back from item.
     */
    private void onQuantityPlusClicked(View view)
    {
        CartFacade.getInstance().increaseQuantity(item);
        updateTotals();
    }

    /**
     * Checks the restaurant, then the selections, then who owns the cart. If the cart may take
     * this item it is saved at once; otherwise a confirm dialog offers to clear the cart, and
     * cancelling leaves the cart as it was.
     */
    private boolean addToCart()
    {
        if (restaurant == null) {
            String title = getString(R.string.MrDFoodApp_error);
            String message = getString(R.string.menuItem_outOfLocation, restaurant.getDisplayName());
            showAlert(title, message);
            return false;
        } else if (!restaurant.isAvailable()) {
            String title = getString(R.string.MrDFoodApp_error);
            String message = getString(R.string.menuItem_outOfLocation, restaurant.getDisplayName());
            showAlert(title, message);
            return false;
        }
        if (!validateSelections()) {
            return true;
        }
        // True when the cart was empty or had no restaurant (a new order was started) or already
        // belongs to this restaurant.
        boolean didReplaceCart = replaceCartIfNeeded(restaurant, menu);
        if (didReplaceCart) {
            saveItemToCart();
        } else {
            Analytics.logEvent("view_start_new_order_alert");
            CartFacade cartFacade = CartFacade.getInstance();
            showConfirmDialog(R.string.startNewOrder_title, getString(R.string.startNewOrder_message_item, restaurant.getDisplayName()), R.string.startNewOrder_clearButton, (dialog, which) -> {
                clearCartAndStartOrder(cartFacade, dialog, which);
            }, android.R.string.cancel, null);
        }
        return true;
    }

    /**
     * Clearing comes before startOrder so the new order holds only this restaurant and menu; the
     * item is then saved into it.
     */
    private void clearCartAndStartOrder(CartFacade cart, DialogInterface dialog, int which)
    {
        Analytics.logEvent("tap_start_new_order_clear");
        cart.clear();
        cart.startOrder(restaurant, menu);
        saveItemToCart();
    }

    /**
     * Editing replaces the existing cart entry; adding sets the restaurant first and then adds the
     * item. Saved instructions are read from the default preferences (empty when none) and logged
     * with the section, then the activity closes.
     */
    private void saveItemToCart()
    {
        if (editingCart) {
            CartFacade.getInstance().updateItem(item);
        } else {
            CartFacade.getInstance().setRestaurant(restaurant);
            CartFacade.getInstance().addItem(item);
        }
        SectionDTO section = null;
        if (sectionIndex >= 0) {
            section = menu.sections.get(sectionIndex);
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext());
        String notes = settings.getString(getString(R.string.menuItem_instructionsKey), "");
        Analytics.logAddToCart(item, section, restaurant, notes);
        finish();
    }

    /**
     * Both the footer and the bottom bar show the same item.quantity; the total is
     * item.getSelectionPrice() formatted with price_text.
     */
    private void updateTotals()
    {
        tvQuantityFooterCount.setText(String.valueOf(item.quantity));
        tvBottomBarItemCount.setText(String.valueOf(item.quantity));
        tvTotal.setText(getString(R.string.price_text, item.getSelectionPrice()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's home button goes through onBackPressed so the item close is logged as
            // well.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears layoutVariantGroups and rebuilds it for the new variant: option groups, then extra
     * groups, then addon groups, all in the same container.
     */
    @Override
    public void onVariantSelected(VariantDTO item)
    {
        selectedVariant = item;
        layoutVariantGroups.removeAllViews();
        if (item.optionGroups != null) {
            addExtraGroupViews(item.optionGroups, layoutVariantGroups);
        }
        if (item.extraGroups != null) {
            addExtraGroupViews(item.extraGroups, layoutVariantGroups);
        }
        if (item.addonGroups != null) {
            for (AddonGroupDTO group : item.addonGroups) {
                View groupView = inflater.inflate(R.layout.item_selection_group, null);
                TextView tvGroupTitle = groupView.findViewById(R.id.tv_groupTitle);
                RecyclerView rvGroupItems = groupView.findViewById(R.id.rv_groupItems);
                tvGroupTitle.setText(group.getLabel());
                group.focusView = groupView.findViewById(R.id.tv_groupDescription);
                // The description is chosen from the limits, e.g. min 1 and max 3 gives the extras
                // text with 1 and 3, while min 2 with max 2 or an unbounded max gives the plural
                // text for 2; min 0 hides it. The view is kept on the group so validation can
                // scroll to it and toggle its enabled state.
                if (group.minSelect > 0) {
                    String title;
                    if (group.maxSelect != group.minSelect && group.maxSelect < Integer.MAX_VALUE) {
                        title = getResources().getString(R.string.menuItem_extrasDescription, group.minSelect, group.maxSelect);
                    } else {
                        title = getResources().getQuantityString(R.plurals.menuItem_choicesDescription, group.minSelect, group.minSelect);
                    }
                    group.focusView.setText(title);
                } else {
                    group.focusView.setVisibility(View.GONE);
                }
                MenuItemAddonsAdapter groupAdapter = new MenuItemAddonsAdapter(group, this);
                rvGroupItems.setAdapter(groupAdapter);
                rvGroupItems.setLayoutManager(new LinearLayoutManager(this));
                layoutVariantGroups.addView(groupView);
                // Each default addon replays onAddonSelected so its nested groups appear; every
                // call rebuilds layoutAddonGroups as a whole, so repeated calls do not pile up
                // views.
                for (AddonItemDTO extra : group.items) {
                    if (extra.isDefault) {
                        onAddonSelected(extra);
                    }
                }
            }
        }
        updateTotals();
    }

    /**
     * Inflates one selection group per entry, with its description set the same way as for addon
     * groups, and appends it to viewParent without clearing it, so callers empty the container
     * first.
     */
    void addExtraGroupViews(List<ExtraGroupDTO> groups, LinearLayout viewParent)
    {
        for (ExtraGroupDTO group : groups) {
            View groupView = inflater.inflate(R.layout.item_selection_group, null);
            TextView tvGroupTitle = groupView.findViewById(R.id.tv_groupTitle);
            RecyclerView rvGroupItems = groupView.findViewById(R.id.rv_groupItems);
            tvGroupTitle.setText(group.getLabel());
            group.focusView = groupView.findViewById(R.id.tv_groupDescription);
            if (group.minSelect > 0) {
                String title;
                if (group.maxSelect != group.minSelect && group.maxSelect < Integer.MAX_VALUE) {
                    title = getResources().getString(R.string.menuItem_extrasDescription, group.minSelect, group.maxSelect);
                } else {
                    title = getResources().getQuantityString(R.plurals.menuItem_choicesDescription, group.minSelect, group.minSelect);
                }
                group.focusView.setText(title);
            } else {
                group.focusView.setVisibility(View.GONE);
            }
            MenuItemExtrasAdapter groupAdapter = new MenuItemExtrasAdapter(group, this);
            rvGroupItems.setAdapter(groupAdapter);
            rvGroupItems.setLayoutManager(new LinearLayoutManager(this));
            rvGroupItems.setNestedScrollingEnabled(false);
            viewParent.addView(groupView);
        }
    }

    /**
     * Rebuilds the addon container from every addon that selectedVariant.getSelectedAddons()
     * returns, not only the one passed in, then refreshes the totals.
     */
    @Override
    public void onAddonSelected(AddonItemDTO addon)
    {
        layoutAddonGroups.removeAllViews();
        for (AddonItemDTO addonItem : selectedVariant.getSelectedAddons()) {
            if (addonItem.optionGroups != null) {
                addExtraGroupViews(addonItem.optionGroups, layoutAddonGroups);
            }
            if (addonItem.extraGroups != null) {
                addExtraGroupViews(addonItem.extraGroups, layoutAddonGroups);
            }
        }
        updateTotals();
    }

    /**
     * Extras add no nested groups, so only the totals are refreshed.
     */
    @Override
    public void onExtraSelected(ExtraItemDTO item)
    {
        updateTotals();
    }

    /**
     * Checks in order: a variant is chosen, it is not sold out, its option groups, its extra
     * groups, then each addon group's count and the nested groups of its chosen addons. The first
     * failure shows a toast, scrolls to the group and returns false. Items flagged isDefault count
     * as selected.
     */
    private boolean validateSelections()
    {
        VariantDTO selectedVariant = item.getSelectedVariant();
        if (selectedVariant == null) {
            // No variant chosen uses the "at least" text for 1 and points at the variant label.
            showValidationError(getResources().getQuantityString(R.plurals.chooseAtLeast, 1, 1), tvVariantRequired);
            return false;
        }
        // A group that passes is disabled and the failing one is enabled by showValidationError,
        // so only the current problem is marked.
        tvVariantRequired.setEnabled(false);
        if (selectedVariant.availability.isSoldOut()) {
            String message = getString(R.string.menuItem_sellOutMessage);
            showValidationError(message, tvVariantRequired);
            return false;
        }
        if (!validateExtraGroups(selectedVariant.optionGroups)) {
            return false;
        }
        if (!validateExtraGroups(selectedVariant.extraGroups)) {
            return false;
        }

        if (selectedVariant.addonGroups != null) {
            for (AddonGroupDTO addonGroup : selectedVariant.addonGroups) {
                int selectedAddons = 0;
                for (AddonItemDTO addon : addonGroup.items) {
                    if (addon.isDefault) {
                        selectedAddons++;
                    }
                }

                if (selectedAddons < addonGroup.minSelect) {
                    // The plural is chosen and formatted with the limit,
                    // e.g. 0 chosen with min 2 gives the "at least" text for 2.
                    showValidationError(getResources().getQuantityString(R.plurals.chooseAtLeast, addonGroup.minSelect, addonGroup.minSelect), addonGroup.focusView);
                    return false;
                } else if (selectedAddons > addonGroup.maxSelect) {
                    showValidationError(getResources().getQuantityString(R.plurals.chooseUpTo, addonGroup.maxSelect, addonGroup.maxSelect), addonGroup.focusView);
                    return false;
                } else {
                    addonGroup.focusView.setEnabled(false);
                }

                // Nested option and extra groups are checked only for addons counted as chosen.
                for (AddonItemDTO addon : addonGroup.items) {
                    if (addon.isDefault) {
                        if (!validateExtraGroups(addon.optionGroups)) {
                            return false;
                        }
                        if (!validateExtraGroups(addon.extraGroups)) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * A null list passes. Each group must have between minSelect and maxSelect default items, e.g.
     * min 1 with none chosen fails with the "at least 1" text; each group that passes is disabled.
     */
    public boolean validateExtraGroups(List<ExtraGroupDTO> groups)
    {
        if (groups != null) {
            for (ExtraGroupDTO extraGroup : groups) {
                int selectedOptions = 0;
                for (ExtraItemDTO extra : extraGroup.items) {
                    if (extra.isDefault) {
                        selectedOptions++;
                    }
                }

                if (selectedOptions < extraGroup.minSelect) {
                    showValidationError(getResources().getQuantityString(R.plurals.chooseAtLeast, extraGroup.minSelect, extraGroup.minSelect), extraGroup.focusView);
                    return false;
                } else if (selectedOptions > extraGroup.maxSelect) {
                    showValidationError(getResources().getQuantityString(R.plurals.chooseUpTo, extraGroup.maxSelect, extraGroup.maxSelect), extraGroup.focusView);
                    return false;
                }

                extraGroup.focusView.setEnabled(false);
            }
        }
        return true;
    }

    /**
     * Jumps to the top first and then smooth-scrolls so the target sits 10 px below the top edge.
     */
    private void showValidationError(String message, View view)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        view.setEnabled(true);
        int y = getTopRelativeTo(scrollView, view);
        scrollView.scrollTo(0, 0);
        scrollView.smoothScrollTo(0, y - 10);
    }

    // Sums the child's top offsets up to the given ancestor
    private static int getTopRelativeTo(ViewGroup parent, View child)
    {
        // E.g. a view at top 20 inside a group at 300 inside a container at 500 directly under the
        // scroll view gives 820.
        int top = child.getTop();
        ViewGroup parentVG = (ViewGroup)child.getParent();
        while (parentVG != null && parentVG != parent)
        {
            top += parentVG.getTop();
            parentVG = (ViewGroup)parentVG.getParent();
        }
        return top;
    }

    @Override
    protected void onResume()
    {
        // locationPending is read again on every resume because openMapForLocation and
        // onLandingListLoaded change it while this activity is in the background.
        super.onResume();
        locationPickerEnabled = UserFacade.getInstance().locationPending;
        setupLocationSheet();
        if (!locationPickerEnabled) {
            checkCartExpiry();
        }
    }

    /**
     * A limit of 0 or no stored value turns the check off. Age is truncated to whole minutes, e.g.
     * 14 min 59 s counts as 14 and does not expire a 15-minute limit.
     */
    private void checkCartExpiry()
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext());
        int cartExpireMinutes = settings.getInt("cartExpireMinutes", 0);
        if (cartExpireMinutes > 0) {
            java.util.Date now = new java.util.Date();
            long cartAgeInMilliseconds = now.getTime() - cartStartTime.getTime();
            long cartAgeInMinutes = TimeUnit.MINUTES.convert(cartAgeInMilliseconds, TimeUnit.MILLISECONDS);
            if (cartAgeInMinutes >= cartExpireMinutes) {
                Intent intent = new Intent(this, LandingListActivity.class);
                // Returns to an existing landing list in the task, dropping activities above it,
                // then closes this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The close is logged before the system back handling can finish the activity.
        Analytics.logItemClosed(item, restaurant);
        super.onBackPressed();
    }

    /**
     * If the cart is empty or hasRestaurant() is false, a new order for this restaurant and menu
     * is started and true is returned; otherwise the cart is left untouched and the result is
     * whether its restaurant is this one.
     */
    private boolean replaceCartIfNeeded(RestaurantDTO merchant, MenuDTO menu)
    {
        CartFacade cart = CartFacade.getInstance();
        boolean isEmpty = cart.isEmpty();
        boolean hasDifferentMerchant = cart.hasRestaurant();
        if (isEmpty || !hasDifferentMerchant) {
            cart.startOrder(merchant, menu);
            return true;
        } else {
            return cart.isCurrentRestaurant(merchant);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_menu_item_detail;
    }

    /**
     * Runs on every resume and creates the dialog on the first run. While the picker is enabled, the
     * cart button is hidden.
     */
    void setupLocationSheet()
    {
        // Each of the three dialog callbacks dismisses the dialog and shows the location button;
        // only onChooseLocation also expands the sheet. The saved-address list is filled only when
        // a user is present, and choosing from it goes to onAddressSelected.
        if (locationPickerEnabled) {
            if (locationDialog == null) locationDialog = new LocationPromptDialog(this, new LocationPromptDialog.LocationPromptListener()
            {
                @Override
                public void onSkip()
                {
                    locationDialog.dismiss();
                    btnChooseLocation.setVisibility(View.VISIBLE);
                }

                @Override
                public void onChooseLocation()
                {
                    locationDialog.dismiss();
                    btnChooseLocation.setVisibility(View.VISIBLE);
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                @Override
                public void onClose()
                {
                    locationDialog.dismiss();
                    btnChooseLocation.setVisibility(View.VISIBLE);
                }
            });
            locationDialog.setCanceledOnTouchOutside(true);

            btnChooseLocation.setVisibility(View.VISIBLE);
            viewCartButton.setVisibility(View.GONE);

            bottomSheet = BottomSheetBehavior.from(btnChooseLocation);
            btnChooseLocation.setOnClickListener(this::toggleBottomSheet);

            UserDTO user = UserFacade.getInstance().getUser();
            if (user != null) {
                ArrayList<AddressDTO> addresses = AddressDTO.fromList(user.getSavedAddresses());
                LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
                rvAddresses.setLayoutManager(recyclerViewLayoutManager);
                AddressListAdapter adapter = new AddressListAdapter(this, addresses);
                rvAddresses.setAdapter(adapter);
                adapter.setOnAddressSelectedListener(this::onAddressSelected);
            }

            btnNewLocation.setOnClickListener(this::onNewLocationClicked);
        } else {
            // With the picker off only the location button is hidden; the cart button keeps the
            // visibility set in onCreate.
            btnChooseLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Collapses and hides the sheet, stores the chosen address, then refetches the landing list to
     * look up this restaurant for that address.
     */
    private void onAddressSelected(AddressDTO address)
    {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        btnChooseLocation.setVisibility(View.GONE);
        AddressFacade.getInstance().setSelectedAddress(address);
        loadLandingList();
    }

    private void onNewLocationClicked(View view)
    {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        btnChooseLocation.setVisibility(View.GONE);
        openMapForLocation();
    }

    /**
     * Any state other than expanded, such as collapsed, opens the sheet; expanded closes it.
     */
    private void toggleBottomSheet(View view)
    {
        int state = bottomSheet.getState();
        bottomSheet.setState(state == BottomSheetBehavior.STATE_EXPANDED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }

    protected void openMapForLocation()
    {
        // The pending flag is set before launching so the location picker is still enabled when
        // this activity resumes; request code 1 is matched in onActivityResult.
        UserFacade.getInstance().locationPending = true;
        Intent intent = new Intent(this, MapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        btnChooseLocation.setVisibility(View.VISIBLE);
        // Only an OK result for request 1 reloads the landing list; any other result reopens the
        // location dialog.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadLandingList();
        } else {
            showLocationDialog();
        }
    }

    private void loadLandingList()
    {
        LandingListRepository repo = LandingListRepository.Companion.getInstance();
        // The observer is registered before the fetch so the result is not missed. The progress
        // view stays visible until the callback runs, which handles only this fetch's result, once.
        repo.observeNextLandingList(this, this::onLandingListLoaded);
        loadingProgress.setVisibility(View.VISIBLE);
        repo.fetchLandingList();
    }

    /**
     * A null list or a restaurant not found in the new list reopens the location dialog. Otherwise
     * the pending flag is cleared and the activity restarts from its own intent without animation,
     * keeping the item extras and using the found restaurant's id; the progress view is hidden in
     * every case.
     */
    private void onLandingListLoaded(LandingListDTO list)
    {
        if (list == null) {
            showLocationDialog();
        } else {
            LandingListRepository repo = LandingListRepository.Companion.getInstance();
            RestaurantDTO restaurant = repo.getRestaurant(getIntent().getIntExtra("restaurant_id", 0));
            if (restaurant == null) {
                showLocationDialog();
            } else {
                UserFacade.getInstance().locationPending = false;
                Intent intent = getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("restaurant_id", restaurant.getId());
                finish();
                startActivity(intent);
            }
        }
        loadingProgress.setVisibility(View.GONE);
    }

    void showLocationDialog()
    {
        // The width is set after show so the dialog spans the screen while its height follows its
        // content; locationDialog must already exist from setupLocationSheet.
        locationDialog.show();
        locationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
