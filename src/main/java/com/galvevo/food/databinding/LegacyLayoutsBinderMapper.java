/*
 * Turns a layout id and a root view into a concrete binding for a fixed set of layouts.
 * getDataBinder builds a binding only when both the layout id and the root's exact
 * "layout/<name>_0" tag match. A mismatch or an unknown layout returns null, leaving the lookup to
 * any other mapper merged with this one. getLayoutId does the reverse lookup from tag to layout
 * id, and each layout that getDataBinder handles has an entry there. Multi-root views and BR id
 * names are not supported.
 */
package com.galvevo.food.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/** Data binder mapper for the older screens' layouts that the app's DataBinderMapperImpl does not list. */
public class LegacyLayoutsBinderMapper extends DataBinderMapper {

    /**
     * The checks run in order and the first match wins. Each compares the int layout id first, so
     * the tag string is compared only for the layout being asked about.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag check rejects a root that does not carry this layout's own tag. Because the
        // literal is the receiver of equals, a null tag simply fails the match rather than
        // throwing.
        if (layoutId == R.layout.activity_landing_list && "layout/activity_landing_list_0".equals(view.getTag())) {
            // The landing list binding maps its views by id and registers its view model's
            // LiveData on first bind.
            return new ActivityLandingListBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_gift_landing_page && "layout/activity_gift_landing_page_0".equals(view.getTag())) {
            return new GiftLandingBindingImpl(component, view);
        }
        if (layoutId == R.layout.tab_screen && "layout/tab_screen_0".equals(view.getTag())) {
            // Classes from the app.databinding package are built directly here. They follow the
            // same rule: a mismatch on id or tag skips the branch.
            return new app.databinding.DetailActionsBinding(component, view);
        }
        if (layoutId == R.layout.list_screen && "layout/list_screen_0".equals(view.getTag())) {
            // Matching uses only the layout id and tag, so the class name need not match the
            // layout name; list_screen yields a gifts-accept binding.
            return new app.databinding.ActivityGiftsAcceptBinding(component, view);
        }
        if (layoutId == R.layout.header_list && "layout/header_list_0".equals(view.getTag())) {
            return new app.databinding.HeaderListBindingImpl(component, view);
        }
        if (layoutId == R.layout.layout_0229 && "layout/layout_0229_0".equals(view.getTag())) {
            // layout_0229's root must be a MaterialCardView, which the icon card binding casts it
            // to.
            return new CardIconBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_wallet && "layout/activity_wallet_0".equals(view.getTag())) {
            return new WalletBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_payout && "layout/activity_payout_0".equals(view.getTag())) {
            return new PayoutBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_help_refunds_wallet && "layout/activity_help_refunds_wallet_0".equals(view.getTag())) {
            return new app.databinding.ButtonBarBinding(component, view);
        }
        if (layoutId == R.layout.fragment_subtotals && "layout/fragment_subtotals_0".equals(view.getTag())) {
            // The subtotals binding asks for a bind pass as soon as it is built; the views are
            // filled once its view model's totals are set.
            return new FragmentSubtotalsBindingImpl(component, view);
        }
        if (layoutId == R.layout.input_form && "layout/input_form_0".equals(view.getTag())) {
            return new app.databinding.InputFormBindingImpl(component, view);
        }
        if (layoutId == R.layout.order_history && "layout/order_history_0".equals(view.getTag())) {
            return new app.databinding.ActivityOrderHistoryBinding(component, view);
        }
        if (layoutId == R.layout.item_card_2 && "layout/item_card_2_0".equals(view.getTag())) {
            return new app.databinding.ItemCardBinding2Impl(component, view);
        }
        if (layoutId == R.layout.list_layout && "layout/list_layout_0".equals(view.getTag())) {
            return new ListLayoutBindingImpl(component, view);
        }
        if (layoutId == R.layout.app_bar_screen && "layout/app_bar_screen_0".equals(view.getTag())) {
            return new AppBarScreenBindingImpl(component, view);
        }
        if (layoutId == R.layout.form_fields && "layout/form_fields_0".equals(view.getTag())) {
            return new FormFieldsBindingImpl(component, view);
        }
        if (layoutId == R.layout.add_friends && "layout/add_friends_0".equals(view.getTag())) {
            // The add friends binding also builds the binding of its included toolbar.
            return new AddFriendsBindingImpl(component, view);
        }
        if (layoutId == R.layout.linear_frame_text && "layout/linear_frame_text_0".equals(view.getTag())) {
            return new app.databinding.LinearFrameTextBindingImpl(component, view);
        }
        if (layoutId == R.layout.product_detail && "layout/product_detail_0".equals(view.getTag())) {
            // product_detail is served by ProductDetailSheetBindingImpl from this package.
            return new ProductDetailSheetBindingImpl(component, view);
        }
        if (layoutId == R.layout.recipe_list && "layout/recipe_list_0".equals(view.getTag())) {
            return new RecipeListBindingImpl(component, view);
        }
        if (layoutId == R.layout.product_info_list && "layout/product_info_list_0".equals(view.getTag())) {
            return new ResultsListBindingImpl(component, view);
        }
        if (layoutId == R.layout.main_content && "layout/main_content_0".equals(view.getTag())) {
            return new app.databinding.MainContentBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_grocery_order && "layout/activity_grocery_order_0".equals(view.getTag())) {
            return new app.databinding.DetailHeaderBinding(component, view);
        }
        if (layoutId == R.layout.cards_layout && "layout/cards_layout_0".equals(view.getTag())) {
            return new app.databinding.MultiCardBinding(component, view);
        }
        if (layoutId == R.layout.base_container && "layout/base_container_0".equals(view.getTag())) {
            return new app.databinding.ToolbarContainerBinding(component, view);
        }
        if (layoutId == R.layout.map_screen && "layout/map_screen_0".equals(view.getTag())) {
            return new app.databinding.MapScreenBindingImpl(component, view);
        }
        if (layoutId == R.layout.icon_pair && "layout/icon_pair_0".equals(view.getTag())) {
            return new app.databinding.IconPairBindingImpl(component, view);
        }
        if (layoutId == R.layout.layout_0047 && "layout/layout_0047_0".equals(view.getTag())) {
            return new app.databinding.DialogFormBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_banner_promo && "layout/fragment_banner_promo_0".equals(view.getTag())) {
            // Two layouts, the banner promo and deals promo, use classes from the plain
            // databinding package.
            return new databinding.FragmentBannerPromoBindingImpl(component, view);
        }
        if (layoutId == R.layout.recycler && "layout/recycler_0".equals(view.getTag())) {
            return new app.databinding.RecyclerBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_brand && "layout/activity_brand_0".equals(view.getTag())) {
            return new BrandActivityBindingImpl(component, view);
        }
        if (layoutId == R.layout.layout_00cd && "layout/layout_00cd_0".equals(view.getTag())) {
            return new app.databinding.MainScreenBinding4Impl(component, view);
        }
        if (layoutId == R.layout.collapsing_toolbar && "layout/collapsing_toolbar_0".equals(view.getTag())) {
            return new app.databinding.CollapsingToolbarBindingImpl(component, view);
        }
        if (layoutId == R.layout.deals_promo && "layout/deals_promo_0".equals(view.getTag())) {
            return new databinding.DealsPromoBindingImpl(component, view);
        }
        if (layoutId == R.layout.search_bar3 && "layout/search_bar3_0".equals(view.getTag())) {
            return new app.databinding.SearchBarBindingImpl(component, view);
        }
        if (layoutId == R.layout.loading_state && "layout/loading_state_0".equals(view.getTag())) {
            return new app.databinding.LoadingStateBindingImpl(component, view);
        }
        if (layoutId == R.layout.base_layout && "layout/base_layout_0".equals(view.getTag())) {
            return new app.databinding.BaseLayoutBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_refund_bank_help && "layout/activity_refund_bank_help_0".equals(view.getTag())) {
            return new app.databinding.ScrollContentBinding(component, view);
        }
        // No layout id and tag pair matched.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with more than one root are not handled here, so this always returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Tags are unique, so the order of these checks does not change the result; only the first
        // matching tag is returned.
        if ("layout/activity_gift_landing_page_0".equals(tag)) {
            return R.layout.activity_gift_landing_page;
        }
        if ("layout/tab_screen_0".equals(tag)) {
            return R.layout.tab_screen;
        }
        if ("layout/list_screen_0".equals(tag)) {
            return R.layout.list_screen;
        }
        if ("layout/header_list_0".equals(tag)) {
            return R.layout.header_list;
        }
        if ("layout/layout_0229_0".equals(tag)) {
            return R.layout.layout_0229;
        }
        if ("layout/activity_wallet_0".equals(tag)) {
            return R.layout.activity_wallet;
        }
        if ("layout/activity_payout_0".equals(tag)) {
            return R.layout.activity_payout;
        }
        if ("layout/activity_help_refunds_wallet_0".equals(tag)) {
            return R.layout.activity_help_refunds_wallet;
        }
        // The same check written on one line; it returns the subtotals layout id.
        if ("layout/fragment_subtotals_0".equals(tag)) return R.layout.fragment_subtotals;
        if ("layout/input_form_0".equals(tag)) {
            return R.layout.input_form;
        }
        if ("layout/order_history_0".equals(tag)) {
            return R.layout.order_history;
        }
        if ("layout/item_card_2_0".equals(tag)) {
            return R.layout.item_card_2;
        }
        if ("layout/list_layout_0".equals(tag)) {
            return R.layout.list_layout;
        }
        if ("layout/app_bar_screen_0".equals(tag)) {
            return R.layout.app_bar_screen;
        }
        if ("layout/form_fields_0".equals(tag)) {
            return R.layout.form_fields;
        }
        if ("layout/add_friends_0".equals(tag)) {
            return R.layout.add_friends;
        }
        if ("layout/linear_frame_text_0".equals(tag)) {
            return R.layout.linear_frame_text;
        }
        if ("layout/product_detail_0".equals(tag)) {
            return R.layout.product_detail;
        }
        if ("layout/recipe_list_0".equals(tag)) {
            return R.layout.recipe_list;
        }
        if ("layout/product_info_list_0".equals(tag)) {
            return R.layout.product_info_list;
        }
        if ("layout/main_content_0".equals(tag)) {
            return R.layout.main_content;
        }
        if ("layout/activity_grocery_order_0".equals(tag)) {
            return R.layout.activity_grocery_order;
        }
        if ("layout/cards_layout_0".equals(tag)) {
            return R.layout.cards_layout;
        }
        if ("layout/base_container_0".equals(tag)) {
            return R.layout.base_container;
        }
        if ("layout/map_screen_0".equals(tag)) {
            return R.layout.map_screen;
        }
        if ("layout/icon_pair_0".equals(tag)) {
            return R.layout.icon_pair;
        }
        if ("layout/layout_0047_0".equals(tag)) {
            return R.layout.layout_0047;
        }
        if ("layout/fragment_banner_promo_0".equals(tag)) {
            return R.layout.fragment_banner_promo;
        }
        if ("layout/recycler_0".equals(tag)) {
            return R.layout.recycler;
        }
        if ("layout/activity_brand_0".equals(tag)) {
            return R.layout.activity_brand;
        }
        if ("layout/layout_00cd_0".equals(tag)) {
            return R.layout.layout_00cd;
        }
        if ("layout/collapsing_toolbar_0".equals(tag)) {
            return R.layout.collapsing_toolbar;
        }
        if ("layout/deals_promo_0".equals(tag)) {
            return R.layout.deals_promo;
        }
        if ("layout/search_bar3_0".equals(tag)) {
            return R.layout.search_bar3;
        }
        if ("layout/loading_state_0".equals(tag)) {
            return R.layout.loading_state;
        }
        if ("layout/base_layout_0".equals(tag)) {
            return R.layout.base_layout;
        }
        if ("layout/activity_refund_bank_help_0".equals(tag)) {
            return R.layout.activity_refund_bank_help;
        }
        // The landing list's tag is checked last. An unknown or null tag gives 0, meaning this
        // mapper knows no layout for it.
        return "layout/activity_landing_list_0".equals(tag) ? R.layout.activity_landing_list : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No BR id names are known to this mapper, so every id maps to null.
        return null;
    }
}
