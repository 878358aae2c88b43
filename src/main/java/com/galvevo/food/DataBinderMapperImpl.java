/*
 * Resolves Android data binding requests for 210 layouts. A layout resource id goes through
 * layoutCodes to a dense code from 1 to 210. getDataBinder then picks one of five helpers by the
 * range of that code, and the helper checks the root view's tag string before constructing the
 * matching ViewDataBinding subclass. getLayoutId runs the other way, from a tag string to a layout
 * id through LayoutIds, and convertBrIdToString turns a variable id into its name through BrIds.
 * The three tables are filled in static initializers and only read afterwards, so codes, case
 * labels and tag strings must stay in step.
 */
package com.galvevo.food;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.ActionBarBinding;
import app.databinding.ActionButtonBinding;
import app.databinding.ActivityAccountValidationBinding;
import app.databinding.ActivityGiftRequestFriendBinding;
import app.databinding.ActivityGiftsAcceptBinding;
import app.databinding.ActivityOnboardingBinding;
import app.databinding.ActivityOrderErrorBinding;
import app.databinding.ActivityOrderHistoryBinding;
import app.databinding.ActivitySpecialInstructionsBinding;
import app.databinding.ActivityTabBinding;
import app.databinding.AddressFormBinding;
import app.databinding.AddressFormBinding2;
import app.databinding.AddressItemBinding;
import app.databinding.AddressSummaryBindingImpl;
import app.databinding.AnimatedPanelBinding;
import app.databinding.AppBarButtonsBindingImpl;
import app.databinding.BannerItemBinding;
import app.databinding.BlockLoaderCardBinding;
import app.databinding.ButtonBarBinding;
import app.databinding.ButtonCardBinding;
import app.databinding.ButtonListBinding;
import app.databinding.ButtonRecyclerBinding2;
import app.databinding.ButtonTextBinding;
import app.databinding.ButtonTextBinding2;
import app.databinding.ButtonsBinding;
import app.databinding.CardActionBinding;
import app.databinding.CardActionsBinding;
import app.databinding.CardBindingImpl;
import app.databinding.CardButtonsBinding;
import app.databinding.CardContentBinding;
import app.databinding.CardDetailBinding;
import app.databinding.CardInputBinding;
import app.databinding.CardItemBinding;
import app.databinding.CardItemBinding2;
import app.databinding.CardItemBinding3;
import app.databinding.CardItemBindingImpl;
import app.databinding.CardLabelBinding;
import app.databinding.CardListBinding;
import app.databinding.CardListBinding3;
import app.databinding.CardListLayoutBinding;
import app.databinding.CardTextBinding4;
import app.databinding.CardviewTileMenuHighlightBinding;
import app.databinding.CardviewV3SelectedFilterBinding;
import app.databinding.CheckoutBinding;
import app.databinding.CollapsingCardBinding;
import app.databinding.CollapsingHeaderBinding;
import app.databinding.CollapsingHeaderBinding4;
import app.databinding.CollapsingToolbarBinding2;
import app.databinding.CollapsingToolbarScreenBinding;
import app.databinding.ComposeContainerBinding2;
import app.databinding.ComposeContainerBinding3;
import app.databinding.ComposeContainerBinding4;
import app.databinding.ComposeFragmentBindingImpl;
import app.databinding.ComposeHostBinding2;
import app.databinding.ComposeHostBindingImpl;
import app.databinding.ComposeRecyclerHeaderBinding;
import app.databinding.ComposeScreenBinding;
import app.databinding.ComposeScreenBinding2;
import app.databinding.ConstraintImageTextBinding;
import app.databinding.ConstraintTextBinding;
import app.databinding.ContainerBinding;
import app.databinding.CustomTabViewBinding;
import app.databinding.DeliveryInstructionsBinding;
import app.databinding.DetailActionsBinding;
import app.databinding.DetailHeaderBinding;
import app.databinding.DetailRowBinding;
import app.databinding.DetailScreenBinding;
import app.databinding.DetailScreenBindingImpl;
import app.databinding.DetailsBindingImpl;
import app.databinding.EditBarBinding;
import app.databinding.EditFormBinding;
import app.databinding.EditProfileBinding;
import app.databinding.ErrorLayoutBinding;
import app.databinding.ErrorStateBinding;
import app.databinding.FilterButtonBinding;
import app.databinding.FoodItemBinding;
import app.databinding.FormBinding;
import app.databinding.FormBinding2;
import app.databinding.FormProgressBinding;
import app.databinding.FragmentBuyAgainBinding;
import app.databinding.FragmentCapacityDelayBinding;
import app.databinding.FragmentDeliveryAddressUpdateBinding;
import app.databinding.FragmentFeedbackBinding;
import app.databinding.FragmentForkBinding;
import app.databinding.FragmentGroceriesSiloIngredientsBinding;
import app.databinding.FragmentItemMerchGridBinding2;
import app.databinding.FragmentLoyaltyBinding;
import app.databinding.FragmentLoyaltyContainerBinding;
import app.databinding.FragmentRetailBinding;
import app.databinding.FragmentSettingsBinding;
import app.databinding.FrameComposeBindingImpl;
import app.databinding.FrameContainerBinding;
import app.databinding.GiftDetailBinding;
import app.databinding.GiftOrderBinding;
import app.databinding.GroceriesLandingBinding;
import app.databinding.GroceryHomeBinding;
import app.databinding.GroceryOrderBinding;
import app.databinding.GuidelineCardBinding;
import app.databinding.HangTightContainerBinding;
import app.databinding.HeaderBindingImpl;
import app.databinding.HomeFragmentBinding;
import app.databinding.IconRowBinding;
import app.databinding.ImageTextBinding;
import app.databinding.InputFieldBinding2;
import app.databinding.ItemCardBinding4;
import app.databinding.ItemCardBindingImpl;
import app.databinding.ItemHeaderBinding;
import app.databinding.ItemHeaderBinding2;
import app.databinding.ItemIconLabelBinding;
import app.databinding.ItemSummaryBindingImpl;
import app.databinding.ItemTagBindingImpl;
import app.databinding.ItemTextPairLayoutBinding;
import app.databinding.ItemTwoTextLayoutBinding;
import app.databinding.LandingFilterBinding;
import app.databinding.LandingScreenBinding;
import app.databinding.LinearHostBindingImpl;
import app.databinding.ListContainerBinding;
import app.databinding.ListItemBinding;
import app.databinding.ListItemBinding2;
import app.databinding.ListScreenBinding2;
import app.databinding.ListScreenBinding3;
import app.databinding.ListWithToolbarBinding;
import app.databinding.LoadingAppBarBinding;
import app.databinding.LoadingBinding;
import app.databinding.LoadingButtonBinding;
import app.databinding.LottieLoaderBindingImpl;
import app.databinding.MainScreenBinding;
import app.databinding.MapFragmentBinding;
import app.databinding.MaterialCardImageBindingImpl;
import app.databinding.MaterialCardImageTextBinding;
import app.databinding.MenuItemCardBinding;
import app.databinding.MenuItemCardBinding2;
import app.databinding.MultiCardBinding;
import app.databinding.OrderErrorBinding;
import app.databinding.OrderStatusBinding;
import app.databinding.OrderTrackingMessagePreviousBinding;
import app.databinding.OtpFormBinding;
import app.databinding.PaymentOptionsBinding;
import app.databinding.PinEntryBindingImpl;
import app.databinding.PrimaryFiltersDialogBinding;
import app.databinding.ProductCardBinding;
import app.databinding.ProductDetailBinding2;
import app.databinding.ProductDetailBindingImpl;
import app.databinding.ProgressButtonBinding;
import app.databinding.ProgressCardBinding;
import app.databinding.ProgressCardBinding3;
import app.databinding.ProgressContainerBinding;
import app.databinding.PromoCodeBinding;
import app.databinding.RatingHeaderBinding;
import app.databinding.RatingScreenBinding;
import app.databinding.ReceiptActionsBinding;
import app.databinding.RecyclerButtonBinding;
import app.databinding.RecyclerContainerBinding;
import app.databinding.RecyclerContainerBinding2;
import app.databinding.RecyclerListBinding;
import app.databinding.RecyclerListBindingImpl;
import app.databinding.RecyclerPanelBinding;
import app.databinding.RecyclerSectionBinding;
import app.databinding.RefundErrorBinding;
import app.databinding.RestaurantCardBindingImpl;
import app.databinding.RestaurantHeaderBinding;
import app.databinding.RestaurantInfoBindingImpl;
import app.databinding.RestaurantReviewsBinding;
import app.databinding.ScreenBindingImpl;
import app.databinding.ScreenContentBinding;
import app.databinding.ScrollButtonsBinding;
import app.databinding.ScrollContentBinding;
import app.databinding.SearchBarBinding2;
import app.databinding.SearchBarBindingImpl;
import app.databinding.SearchInputBinding;
import app.databinding.SearchListBinding2;
import app.databinding.SearchPanelBindingImpl;
import app.databinding.SearchScreenBinding;
import app.databinding.SingleLinearBinding;
import app.databinding.StatusBindingImpl;
import app.databinding.StatusPanelBindingImpl;
import app.databinding.SummaryCardBinding;
import app.databinding.SummaryCardBinding2;
import app.databinding.SummaryCardBinding3;
import app.databinding.SummaryRowBinding;
import app.databinding.TextInputFormBinding;
import app.databinding.TextPairBinding;
import app.databinding.TextRecyclerBindingImpl;
import app.databinding.ToggleButtonBinding;
import app.databinding.ToggleGroupBindingImpl;
import app.databinding.ToggleGroupLayoutBinding;
import app.databinding.ToolbarActionsBinding;
import app.databinding.ToolbarBinding;
import app.databinding.ToolbarBinding2;
import app.databinding.ToolbarBinding3;
import app.databinding.ToolbarBinding4;
import app.databinding.ToolbarBinding5;
import app.databinding.ToolbarContainerBinding;
import app.databinding.ToolbarContentBinding2;
import app.databinding.ToolbarLayoutBinding;
import app.databinding.ToolbarListBinding;
import app.databinding.ToolbarRecyclerBinding;
import app.databinding.ToolbarScreenBinding;
import app.databinding.ToolbarScreenBinding2;
import app.databinding.ToolbarTextBinding;
import app.databinding.V3SwimlanesBinding;
import app.databinding.ViewAreaNotServicedBinding;
import app.databinding.ViewPagerBinding;
import app.databinding.ViewWalletTotalBinding;
import app.databinding.ViewholderProductDetailNutritionBinding;
import app.databinding.VisibilityRecyclerBinding;
import app.databinding.WebContentBindingImpl;
import app.databinding.WebPageBinding;
import app.databinding.WebScreenBinding;
import app.databinding.WebViewBinding3;

/**Data binder mapper class.*/
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by R.layout resource id and valued by a dense internal code from 1 to 210 that the bind
   * helpers switch on. The capacity of 210 matches the number of puts below, so the array does not
   * have to grow while the static block runs. SparseIntArray.get answers 0 for a key that was
   * never put. No layout is given code 0, so 0 doubles as the not-found marker that both
   * getDataBinder overloads test for.
   */
  private static final android.util.SparseIntArray layoutCodes = new android.util.SparseIntArray(210);

  static {
    // Codes are handed out consecutively in the order of these puts, which runs alphabetically by
    // layout name, starting here with 1. Inserting a layout in the middle would shift every later
    // code by one. Each shifted code would then land on the case label of a different layout in
    // the helpers and either build the wrong binding class or throw a tag error. The case labels
    // in all five helpers therefore have to be renumbered together with this list.
    layoutCodes.put(R.layout.activity_about, 1);
    layoutCodes.put(R.layout.activity_account_validation, 2);
    layoutCodes.put(R.layout.activity_add_friends, 3);
    layoutCodes.put(R.layout.activity_chat, 4);
    layoutCodes.put(R.layout.activity_driver_tracking, 5);
    layoutCodes.put(R.layout.activity_edit_address, 6);
    layoutCodes.put(R.layout.activity_edit_user, 7);
    layoutCodes.put(R.layout.activity_empty_filter, 8);
    layoutCodes.put(R.layout.activity_gift_details, 9);
    layoutCodes.put(R.layout.activity_gift_purchased, 10);
    layoutCodes.put(R.layout.activity_gift_receipt, 11);
    layoutCodes.put(R.layout.activity_gift_request, 12);
    layoutCodes.put(R.layout.activity_gift_request_friend, 13);
    layoutCodes.put(R.layout.activity_gifts_accept, 14);
    layoutCodes.put(R.layout.activity_grocery_receipt, 15);
    layoutCodes.put(R.layout.activity_help_articles, 16);
    layoutCodes.put(R.layout.activity_help_main, 17);
    // activity_help_query receives code 18, so bindFirstGroup handles it. Its case there builds
    // ActivityHelpQueryBindingImpl through the qualified name
    // databinding.ActivityHelpQueryBindingImpl rather than through the app.databinding imports
    // used by every other case.
    layoutCodes.put(R.layout.activity_help_query, 18);
    layoutCodes.put(R.layout.activity_help_sections, 19);
    layoutCodes.put(R.layout.activity_invite_accept, 20);
    // activity_landing receives code 21. The case for 21 in bindFirstGroup pairs it with
    // ComposeFragmentBindingImpl, which shows that the binding class for a layout is decided by
    // the case, not by the layout's name.
    layoutCodes.put(R.layout.activity_landing, 21);
    layoutCodes.put(R.layout.activity_map, 22);
    layoutCodes.put(R.layout.activity_my_friends, 23);
    layoutCodes.put(R.layout.activity_my_gifts, 24);
    layoutCodes.put(R.layout.activity_onboarding, 25);
    layoutCodes.put(R.layout.activity_order_acceptance, 26);
    layoutCodes.put(R.layout.activity_order_error, 27);
    layoutCodes.put(R.layout.activity_order_history, 28);
    layoutCodes.put(R.layout.activity_order_payment, 29);
    layoutCodes.put(R.layout.activity_order_payment_webview, 30);
    layoutCodes.put(R.layout.activity_order_review, 31);
    // activity_rating receives code 32. rating_tag_toggle_button later receives 160 and
    // toolbar_rating receives 178; each has its own tag and its own case.
    layoutCodes.put(R.layout.activity_rating, 32);
    layoutCodes.put(R.layout.activity_refund_help, 33);
    layoutCodes.put(R.layout.activity_register, 34);
    layoutCodes.put(R.layout.activity_select_gift, 35);
    layoutCodes.put(R.layout.activity_send_gifts, 36);
    layoutCodes.put(R.layout.activity_signin, 37);
    layoutCodes.put(R.layout.activity_software_licenses, 38);
    layoutCodes.put(R.layout.activity_special_instructions, 39);
    layoutCodes.put(R.layout.activity_tab, 40);
    layoutCodes.put(R.layout.activity_wallet_help, 41);
    layoutCodes.put(R.layout.activity_webview, 42);
    layoutCodes.put(R.layout.aisle_product_item, 43);
    layoutCodes.put(R.layout.aisle_swimlane_item, 44);
    layoutCodes.put(R.layout.alert_dialog, 45);
    layoutCodes.put(R.layout.backup_product_item, 46);
    layoutCodes.put(R.layout.backup_product_refund_item, 47);
    layoutCodes.put(R.layout.cardview_address, 48);
    layoutCodes.put(R.layout.cardview_cart_item, 49);
    // Code 50 is the last code of the first group. (50 - 1) / 50 is 0, so getDataBinder passes it
    // to bindFirstGroup, where case 50 is the final label.
    layoutCodes.put(R.layout.cardview_menu_section, 50);
    // Code 51 starts the second group: (51 - 1) / 50 is 1, so bindSecondGroup handles this layout,
    // and its switch begins at case 51. Adding or removing an entry above this line would push one
    // layout across the helper boundary.
    layoutCodes.put(R.layout.cardview_tile_menu_highlight, 51);
    layoutCodes.put(R.layout.cardview_v3_section_header, 52);
    layoutCodes.put(R.layout.cardview_v3_selected_filter, 53);
    layoutCodes.put(R.layout.custom_tab_view, 54);
    layoutCodes.put(R.layout.dialog_action, 55);
    layoutCodes.put(R.layout.dialog_app_shut_out, 56);
    layoutCodes.put(R.layout.dialog_driver_tip, 57);
    layoutCodes.put(R.layout.dialog_forgot_password, 58);
    layoutCodes.put(R.layout.error_dialog_fragment, 59);
    layoutCodes.put(R.layout.fragment_active_grocery_order, 60);
    layoutCodes.put(R.layout.fragment_aisle, 61);
    layoutCodes.put(R.layout.fragment_banner, 62);
    layoutCodes.put(R.layout.fragment_banner_detail, 63);
    layoutCodes.put(R.layout.fragment_brand, 64);
    layoutCodes.put(R.layout.fragment_buy_again, 65);
    layoutCodes.put(R.layout.fragment_capacity_delay, 66);
    layoutCodes.put(R.layout.fragment_card_payments_sheet, 67);
    layoutCodes.put(R.layout.fragment_cart_totals, 68);
    // fragment_collection_address receives code 69. That code falls in the second range, where
    // bindSecondGroup binds it with SummaryRowBinding.
    layoutCodes.put(R.layout.fragment_collection_address, 69);
    layoutCodes.put(R.layout.fragment_content, 70);
    layoutCodes.put(R.layout.fragment_coupon, 71);
    layoutCodes.put(R.layout.fragment_coupons_and_offers, 72);
    layoutCodes.put(R.layout.fragment_deals_promo_v2, 73);
    layoutCodes.put(R.layout.fragment_delivery_address_editable, 74);
    layoutCodes.put(R.layout.fragment_delivery_address_read_only, 75);
    layoutCodes.put(R.layout.fragment_delivery_address_saveas, 76);
    layoutCodes.put(R.layout.fragment_delivery_address_update, 77);
    layoutCodes.put(R.layout.fragment_ebucks_loyalty, 78);
    layoutCodes.put(R.layout.fragment_feedback, 79);
    layoutCodes.put(R.layout.fragment_fork, 80);
    layoutCodes.put(R.layout.fragment_gift_edit, 81);
    layoutCodes.put(R.layout.fragment_gift_feed, 82);
    layoutCodes.put(R.layout.fragment_gift_own_amount, 83);
    layoutCodes.put(R.layout.fragment_gift_payment, 84);
    layoutCodes.put(R.layout.fragment_gift_preview, 85);
    layoutCodes.put(R.layout.fragment_gift_select, 86);
    layoutCodes.put(R.layout.fragment_gift_select_amount, 87);
    layoutCodes.put(R.layout.fragment_gift_select_type, 88);
    layoutCodes.put(R.layout.fragment_gifts, 89);
    layoutCodes.put(R.layout.fragment_groceries, 90);
    layoutCodes.put(R.layout.fragment_groceries_silo_info, 91);
    layoutCodes.put(R.layout.fragment_groceries_silo_ingredients, 92);
    layoutCodes.put(R.layout.fragment_groceries_silo_nutrition, 93);
    layoutCodes.put(R.layout.fragment_grocery_cart, 94);
    layoutCodes.put(R.layout.fragment_grocery_cart_button, 95);
    layoutCodes.put(R.layout.fragment_grocery_ebucks_loyalty, 96);
    layoutCodes.put(R.layout.fragment_grocery_items, 97);
    layoutCodes.put(R.layout.fragment_grocery_loyalty_points, 98);
    layoutCodes.put(R.layout.fragment_grocery_order_acceptance, 99);
    // Code 100 still belongs to the second group, because integer division of 99 by 50 gives 1.
    // bindSecondGroup ends with case 100 to match.
    layoutCodes.put(R.layout.fragment_grocery_order_history, 100);
    // Code 101 gives (101 - 1) / 50 = 2 and opens the range that bindThirdGroup handles, which
    // runs through code 150.
    layoutCodes.put(R.layout.fragment_grocery_order_review, 101);
    layoutCodes.put(R.layout.fragment_grocery_search_button, 102);
    layoutCodes.put(R.layout.fragment_item_merch_grid, 103);
    layoutCodes.put(R.layout.fragment_landing, 104);
    layoutCodes.put(R.layout.fragment_loyalty, 105);
    layoutCodes.put(R.layout.fragment_loyalty_container, 106);
    layoutCodes.put(R.layout.fragment_menu, 107);
    layoutCodes.put(R.layout.fragment_menu_item_detail, 108);
    layoutCodes.put(R.layout.fragment_menu_search, 109);
    layoutCodes.put(R.layout.fragment_menu_search_v2, 110);
    layoutCodes.put(R.layout.fragment_order_acceptance_progress, 111);
    layoutCodes.put(R.layout.fragment_order_error, 112);
    layoutCodes.put(R.layout.fragment_order_history, 113);
    // fragment_order_v3 receives code 114. Its case in bindThirdGroup builds LandingScreenBinding.
    layoutCodes.put(R.layout.fragment_order_v3, 114);
    layoutCodes.put(R.layout.fragment_payment_method, 115);
    layoutCodes.put(R.layout.fragment_products_grid, 116);
    layoutCodes.put(R.layout.fragment_profile, 117);
    layoutCodes.put(R.layout.fragment_restaurant_and_shop_detail, 118);
    layoutCodes.put(R.layout.fragment_restaurant_and_shop_group, 119);
    layoutCodes.put(R.layout.fragment_restaurant_and_shop_list, 120);
    layoutCodes.put(R.layout.fragment_restaurant_and_shop_search, 121);
    layoutCodes.put(R.layout.fragment_restaurant_and_shop_search_button, 122);
    layoutCodes.put(R.layout.fragment_restaurant_cart, 123);
    layoutCodes.put(R.layout.fragment_restaurant_cart_button, 124);
    layoutCodes.put(R.layout.fragment_restaurant_info, 125);
    layoutCodes.put(R.layout.fragment_restaurant_info_dialog, 126);
    layoutCodes.put(R.layout.fragment_restaurant_order_history, 127);
    layoutCodes.put(R.layout.fragment_restaurant_reviews, 128);
    layoutCodes.put(R.layout.fragment_retail, 129);
    layoutCodes.put(R.layout.fragment_select_friends, 130);
    layoutCodes.put(R.layout.fragment_settings, 131);
    layoutCodes.put(R.layout.fragment_share_result, 132);
    layoutCodes.put(R.layout.fragment_shops, 133);
    layoutCodes.put(R.layout.fragment_smart_shopper, 134);
    // fragment_splash receives code 135, and the route is (135 - 1) / 50 = 2, so bindThirdGroup
    // handles it.
    layoutCodes.put(R.layout.fragment_splash, 135);
    layoutCodes.put(R.layout.fragment_swimlane_promo, 136);
    layoutCodes.put(R.layout.fragment_tip, 137);
    layoutCodes.put(R.layout.fragment_tracking_collection, 138);
    layoutCodes.put(R.layout.fragment_tracking_delivery, 139);
    layoutCodes.put(R.layout.fragment_view_customer_details, 140);
    layoutCodes.put(R.layout.fragment_view_order_details, 141);
    layoutCodes.put(R.layout.fragment_webview, 142);
    layoutCodes.put(R.layout.include_layout_connect_error, 143);
    layoutCodes.put(R.layout.item_cart_total, 144);
    layoutCodes.put(R.layout.item_subailse_all, 145);
    layoutCodes.put(R.layout.item_subailse_single, 146);
    layoutCodes.put(R.layout.layout_search_restaurant_a, 147);
    layoutCodes.put(R.layout.layout_search_sublist, 148);
    layoutCodes.put(R.layout.list_software_license_item, 149);
    // Code 150 is the top of the third range, since 149 / 50 truncates to 2.
    layoutCodes.put(R.layout.message_icon_label, 150);
    // Code 151 yields group index 3, so this layout and the next 49, through code 200, go to
    // bindFourthGroup.
    layoutCodes.put(R.layout.mrd_alert_dialog, 151);
    layoutCodes.put(R.layout.mrd_error_alert_dialog, 152);
    layoutCodes.put(R.layout.order_tracking_message_error, 153);
    layoutCodes.put(R.layout.order_tracking_message_next, 154);
    layoutCodes.put(R.layout.order_tracking_message_previous, 155);
    layoutCodes.put(R.layout.popup_alert_dialog, 156);
    layoutCodes.put(R.layout.primary_filters_dialog, 157);
    layoutCodes.put(R.layout.product_grid_item, 158);
    layoutCodes.put(R.layout.promo_label_view, 159);
    layoutCodes.put(R.layout.rating_tag_toggle_button, 160);
    layoutCodes.put(R.layout.search_result_item, 161);
    layoutCodes.put(R.layout.sheet_alternative_selection, 162);
    layoutCodes.put(R.layout.sheet_cart_up_sell, 163);
    layoutCodes.put(R.layout.sheet_choose_backups, 164);
    layoutCodes.put(R.layout.sheet_delivery_instructions, 165);
    layoutCodes.put(R.layout.sheet_driver_tip, 166);
    layoutCodes.put(R.layout.sheet_ebucks_login, 167);
    layoutCodes.put(R.layout.sheet_order_delivery_address, 168);
    // sheet_otp receives 169 and sheet_otp_v2 receives the next code, 170, so both fall in the
    // fourth range. Their tags differ only by the _v2 part.
    layoutCodes.put(R.layout.sheet_otp, 169);
    layoutCodes.put(R.layout.sheet_otp_v2, 170);
    layoutCodes.put(R.layout.sheet_product_detail, 171);
    layoutCodes.put(R.layout.sheet_restaurant_notes, 172);
    layoutCodes.put(R.layout.toolbar_back, 173);
    layoutCodes.put(R.layout.toolbar_back_padded, 174);
    layoutCodes.put(R.layout.toolbar_back_subtile, 175);
    layoutCodes.put(R.layout.toolbar_error, 176);
    layoutCodes.put(R.layout.toolbar_gifts, 177);
    layoutCodes.put(R.layout.toolbar_rating, 178);
    layoutCodes.put(R.layout.toolbar_transparent_bg, 179);
    layoutCodes.put(R.layout.v3_small_banner_holder, 180);
    layoutCodes.put(R.layout.v3_swimlanes, 181);
    layoutCodes.put(R.layout.view_adapter_empty_item, 182);
    layoutCodes.put(R.layout.view_area_not_serviced, 183);
    layoutCodes.put(R.layout.view_blockloaders, 184);
    layoutCodes.put(R.layout.view_bubble, 185);
    layoutCodes.put(R.layout.view_cart_collectable_promo_item, 186);
    layoutCodes.put(R.layout.view_cart_item, 187);
    layoutCodes.put(R.layout.view_choose_backup, 188);
    // view_choose_backup_header receives 189, directly after view_choose_backup at 188.
    // bindFourthGroup binds both.
    layoutCodes.put(R.layout.view_choose_backup_header, 189);
    layoutCodes.put(R.layout.view_deals_empty_state, 190);
    layoutCodes.put(R.layout.view_error_layout, 191);
    layoutCodes.put(R.layout.view_feedback_error, 192);
    layoutCodes.put(R.layout.view_feedback_success, 193);
    layoutCodes.put(R.layout.view_feedback_warning, 194);
    layoutCodes.put(R.layout.view_gift_details, 195);
    layoutCodes.put(R.layout.view_groceries_block_loader, 196);
    layoutCodes.put(R.layout.view_groceries_unavailable, 197);
    layoutCodes.put(R.layout.view_grocery_popup, 198);
    layoutCodes.put(R.layout.view_hang_tight, 199);
    // Code 200 closes the fourth range, since 199 / 50 is 3.
    layoutCodes.put(R.layout.view_landing_filter_error, 200);
    // Code 201 yields group index 4 and reaches bindFifthGroup, the last helper, which has cases
    // only up to 210.
    layoutCodes.put(R.layout.view_landing_filter_no_results, 201);
    layoutCodes.put(R.layout.view_primary_filter_item, 202);
    layoutCodes.put(R.layout.view_promo_code, 203);
    layoutCodes.put(R.layout.view_restaurant_detail_promo, 204);
    layoutCodes.put(R.layout.view_wallet_pending_payout, 205);
    // view_wallet_total receives code 206, and view_wallet_pending_payout just above it gets 205.
    // Both are bound in bindFifthGroup.
    layoutCodes.put(R.layout.view_wallet_total, 206);
    layoutCodes.put(R.layout.view_wi_code, 207);
    layoutCodes.put(R.layout.viewholder_product_detail_item, 208);
    layoutCodes.put(R.layout.viewholder_product_detail_nutrition, 209);
    // Code 210 is the highest in use. A new entry given code 211 would still route to
    // bindFifthGroup, since 210 / 50 is 4, but without a matching case there it would return null.
    // Codes of 251 and above would produce group index 5, which no branch in getDataBinder
    // handles.
    layoutCodes.put(R.layout.viewholder_product_detail_nutrition_sub, 210);
  }

  /**
   * Reports the mappers this one depends on: a list with a single element, the base adapters
   * mapper from the data binding library. A new list and a new mapper instance are built on every
   * call, so no returned list is shared with this class or with earlier callers.
   */
  @Override
  public List collectDependencies() {
    // Capacity 1 matches the single add that follows. The ArrayList is raw, so the compiler does
    // not check its element type.
    ArrayList result = new ArrayList<>(1);
    // The dependency mapper is created on each call instead of being held in a field, so this
    // method keeps no state between calls.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks the id up in BrIds.namesById. The table holds only ids 0 through 9, and SparseArray.get
   * returns null for an absent key, so any other id yields null instead of an exception. The first
   * call also triggers the static initializer of BrIds, which fills the table at that point.
   */
  @Override
  public String convertBrIdToString(int id) {
    // The cast is needed because namesById is a raw SparseArray, whose get returns Object. Every
    // stored value is a String literal, and a null result casts without error.
    return (String) BrIds.namesById.get(id);
  }

  /**
   * Builds the binding for a layout inflated with a single root view. It returns null for layouts
   * this mapper does not know and throws RuntimeException when the root carries no tag. Otherwise
   * it delegates to the helper for the code's range. That helper either returns a newly
   * constructed binding or throws IllegalArgumentException when the tag belongs to another layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // For example, R.layout.fragment_coupon was put with code 71, so this yields 71. Then (71 - 1)
    // / 50 = 1 routes it to bindSecondGroup, whose case 71 builds PromoCodeBinding.
    int code = layoutCodes.get(layoutId);
    // A layout id that was never put into layoutCodes reads back as 0, so this check turns any
    // unregistered layout into a null result before the switch. No stored code is negative, so
    // with the current table only the 0 case triggers this branch.
    if(code <= 0) {
      return null;
    }
    // The tag is read once here and passed to the helper, which compares it with the layout's
    // expected tag string. Unknown layouts never reach this read, because of the early return
    // above.
    Object tag = view.getTag();
    // A view with no tag at all cannot be matched to a layout, so this fails with an unchecked
    // RuntimeException before any helper runs. A non-null tag with the wrong value is handled
    // later by the helper's IllegalArgumentException.
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Internal codes are split into groups of 50, one helper per group.
    switch((code - 1) / 50) {
      // Group 0 covers codes 1 to 50: code 1 gives 0 / 50 = 0, and code 50 gives 49 / 50 = 0.
      case 0:  {
        return bindFirstGroup(component, view, code, tag);
      }
      // Group 1 covers codes 51 to 100. For instance, code 77, fragment_delivery_address_update,
      // gives 76 / 50 = 1.
      case 1:  {
        return bindSecondGroup(component, view, code, tag);
      }
      // Group 2 covers codes 101 to 150. Code 129, fragment_retail, gives 128 / 50 = 2.
      case 2:  {
        return bindThirdGroup(component, view, code, tag);
      }
      // Group 3 covers codes 151 to 200. Code 173, toolbar_back, gives 172 / 50 = 3.
      case 3:  {
        return bindFourthGroup(component, view, code, tag);
      }
      // Group 4 covers codes 201 to 250, though only 201 to 210 are assigned. Code 210 gives 209 /
      // 50 = 4.
      case 4:  {
        return bindFifthGroup(component, view, code, tag);
      }
    }
    // Reached only when the group index is 5 or more, that is, for codes of 251 and above.
    // layoutCodes assigns none of these, so such a layout would get null instead of a binding.
    return null;
  }

  /**
   * Handles codes 1 to 50. Each case compares the expected tag by calling equals on the string
   * literal, so a tag that is not a String, or that names another layout, simply fails the test.
   * The case then throws IllegalArgumentException instead of building a binding for a view whose
   * layout does not match. On a match, the binding is constructed from the component and the root
   * view, and nothing is cached between calls.
   */
  private ViewDataBinding bindFirstGroup(DataBindingComponent component, View view, int internalCode,
      Object tag) {
    // internalCode is the dense code from layoutCodes, not the resource id, so each case label
    // must equal the number assigned to that layout in the static block.
    switch(internalCode) {
      case 1: {
        // Code 1, activity_about, is bound with ToolbarScreenBinding2. The binding class chosen
        // for a layout does not have to carry the layout's name, so the pairing in each case is
        // the only place that decides it.
        if("layout/activity_about_0".equals(tag)) {
          return new ToolbarScreenBinding2(component, view);
        }
        // The message joins the layout name with the received tag through string concatenation. A
        // tag from another layout shows that layout's name, and a tag that is not a String appears
        // through its toString.
        throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
      }
      case 2: {
        if("layout/activity_account_validation_0".equals(tag)) {
          // Code 2 is one of the layouts whose binding class carries its own name,
          // ActivityAccountValidationBinding. Matching still relies on the tag string, not on the
          // class name.
          return new ActivityAccountValidationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_account_validation is invalid. Received: " + tag);
      }
      case 3: {
        if("layout/activity_add_friends_0".equals(tag)) {
          // Code 3, activity_add_friends, yields a ToolbarRecyclerBinding. The _0 suffix is part
          // of the compared string, so a tag spelled without it falls through to the throw below.
          return new ToolbarRecyclerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_friends is invalid. Received: " + tag);
      }
      case 4: {
        if("layout/activity_chat_0".equals(tag)) {
          // Code 4, activity_chat, traces as (4 - 1) / 50 = 0 and reaches this case, which builds
          // a ToolbarListBinding on a matching tag.
          return new ToolbarListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
      }
      case 5: {
        if("layout/activity_driver_tracking_0".equals(tag)) {
          // Code 5, activity_driver_tracking, gives (5 - 1) / 50 = 0 and lands here. A matching
          // tag yields a ScreenBindingImpl built against the given component.
          return new ScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_driver_tracking is invalid. Received: " + tag);
      }
      case 6: {
        if("layout/activity_edit_address_0".equals(tag)) {
          // Code 6, activity_edit_address, is paired with AppBarButtonsBindingImpl. A view
          // carrying the activity_edit_user tag would fail this comparison and throw, even though
          // that layout is also handled in this helper.
          return new AppBarButtonsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_address is invalid. Received: " + tag);
      }
      case 7: {
        if("layout/activity_edit_user_0".equals(tag)) {
          // Code 7, activity_edit_user, uses FormBinding2, which differs from the FormBinding that
          // code 78 builds in bindSecondGroup.
          return new FormBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_user is invalid. Received: " + tag);
      }
      case 8: {
        if("layout/activity_empty_filter_0".equals(tag)) {
          return new ToolbarContentBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_empty_filter is invalid. Received: " + tag);
      }
      case 9: {
        if("layout/activity_gift_details_0".equals(tag)) {
          // Code 9 builds GiftDetailBinding for activity_gift_details. view_gift_details, at code
          // 195, is a separate layout with its own tag and is bound with CardBindingImpl instead.
          return new GiftDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gift_details is invalid. Received: " + tag);
      }
      case 10: {
        if("layout/activity_gift_purchased_0".equals(tag)) {
          // Code 10, activity_gift_purchased, returns an AnimatedPanelBinding. Like every case, it
          // constructs a fresh binding for the view passed in rather than reusing one.
          return new AnimatedPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gift_purchased is invalid. Received: " + tag);
      }
      case 11: {
        if("layout/activity_gift_receipt_0".equals(tag)) {
          // Code 11, activity_gift_receipt, returns GiftOrderBinding, while
          // activity_grocery_receipt at code 15 gets DetailHeaderBinding.
          return new GiftOrderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gift_receipt is invalid. Received: " + tag);
      }
      case 12: {
        if("layout/activity_gift_request_0".equals(tag)) {
          return new ActionBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gift_request is invalid. Received: " + tag);
      }
      case 13: {
        // Code 13 must not be confused with code 12. Both tags start with
        // layout/activity_gift_request, but equals compares the full string, so only the _friend_0
        // tag reaches ActivityGiftRequestFriendBinding.
        if("layout/activity_gift_request_friend_0".equals(tag)) {
          return new ActivityGiftRequestFriendBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gift_request_friend is invalid. Received: " + tag);
      }
      case 14: {
        if("layout/activity_gifts_accept_0".equals(tag)) {
          return new ActivityGiftsAcceptBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gifts_accept is invalid. Received: " + tag);
      }
      case 15: {
        if("layout/activity_grocery_receipt_0".equals(tag)) {
          return new DetailHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_grocery_receipt is invalid. Received: " + tag);
      }
      case 16: {
        if("layout/activity_help_articles_0".equals(tag)) {
          // Code 16, activity_help_articles, yields ListScreenBinding2, while code 20,
          // activity_invite_accept, uses ListScreenBinding3.
          return new ListScreenBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_help_articles is invalid. Received: " + tag);
      }
      case 17: {
        if("layout/activity_help_main_0".equals(tag)) {
          return new ToolbarLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_help_main is invalid. Received: " + tag);
      }
      case 18: {
        if("layout/activity_help_query_0".equals(tag)) {
          // Unlike the other cases, this binding is referenced by the qualified name
          // databinding.ActivityHelpQueryBindingImpl rather than through the app.databinding
          // imports, so the class constructed here is the one found under that name.
          return new databinding.ActivityHelpQueryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_help_query is invalid. Received: " + tag);
      }
      case 19: {
        if("layout/activity_help_sections_0".equals(tag)) {
          return new ToolbarScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_help_sections is invalid. Received: " + tag);
      }
      case 20: {
        if("layout/activity_invite_accept_0".equals(tag)) {
          return new ListScreenBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invite_accept is invalid. Received: " + tag);
      }
      case 21: {
        if("layout/activity_landing_0".equals(tag)) {
          // Code 21, activity_landing, is bound with ComposeFragmentBindingImpl. This mapper only
          // hands that binding the component and the tagged root view.
          return new ComposeFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_landing is invalid. Received: " + tag);
      }
      case 22: {
        if("layout/activity_map_0".equals(tag)) {
          return new MapFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_map is invalid. Received: " + tag);
      }
      case 23: {
        if("layout/activity_my_friends_0".equals(tag)) {
          return new MainScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_friends is invalid. Received: " + tag);
      }
      case 24: {
        if("layout/activity_my_gifts_0".equals(tag)) {
          return new DetailActionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_gifts is invalid. Received: " + tag);
      }
      case 25: {
        if("layout/activity_onboarding_0".equals(tag)) {
          // Code 25, activity_onboarding, traces as (25 - 1) / 50 = 0 and builds
          // ActivityOnboardingBinding when the tag matches.
          return new ActivityOnboardingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
      }
      case 26: {
        if("layout/activity_order_acceptance_0".equals(tag)) {
          // Code 26, activity_order_acceptance, builds LottieLoaderBindingImpl.
          // fragment_order_acceptance_progress, at code 111, is a different layout and goes
          // through bindThirdGroup.
          return new LottieLoaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_acceptance is invalid. Received: " + tag);
      }
      case 27: {
        if("layout/activity_order_error_0".equals(tag)) {
          return new ActivityOrderErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_error is invalid. Received: " + tag);
      }
      case 28: {
        if("layout/activity_order_history_0".equals(tag)) {
          return new ActivityOrderHistoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_history is invalid. Received: " + tag);
      }
      case 29: {
        if("layout/activity_order_payment_0".equals(tag)) {
          // Codes 29 and 30 sit next to each other and their tags differ only by the _webview
          // part. activity_order_payment gets WebPageBinding here, and
          // activity_order_payment_webview gets WebContentBindingImpl in the next case.
          return new WebPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_payment is invalid. Received: " + tag);
      }
      case 30: {
        if("layout/activity_order_payment_webview_0".equals(tag)) {
          return new WebContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_payment_webview is invalid. Received: " + tag);
      }
      case 31: {
        if("layout/activity_order_review_0".equals(tag)) {
          // Code 31, activity_order_review, uses DetailScreenBindingImpl, reached through (31 - 1)
          // / 50 = 0.
          return new DetailScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_review is invalid. Received: " + tag);
      }
      case 32: {
        if("layout/activity_rating_0".equals(tag)) {
          // Code 32, activity_rating, uses RatingScreenBinding, while toolbar_rating at 178 uses
          // ToolbarBinding4.
          return new RatingScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_rating is invalid. Received: " + tag);
      }
      case 33: {
        if("layout/activity_refund_help_0".equals(tag)) {
          return new ScrollContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_refund_help is invalid. Received: " + tag);
      }
      case 34: {
        if("layout/activity_register_0".equals(tag)) {
          // Code 34, activity_register, returns EditProfileBinding. A tag from activity_signin,
          // code 37, would fail here and throw.
          return new EditProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
      }
      case 35: {
        if("layout/activity_select_gift_0".equals(tag)) {
          return new ToolbarContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_gift is invalid. Received: " + tag);
      }
      case 36: {
        if("layout/activity_send_gifts_0".equals(tag)) {
          // Code 36, activity_send_gifts, produces WebViewBinding3 when its tag matches; (36 - 1)
          // / 50 = 0 keeps it in this helper.
          return new WebViewBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_send_gifts is invalid. Received: " + tag);
      }
      case 37: {
        if("layout/activity_signin_0".equals(tag)) {
          // Code 37, activity_signin. The tag is checked before construction, so this path never
          // builds a FormProgressBinding around a view inflated from another layout.
          return new FormProgressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_signin is invalid. Received: " + tag);
      }
      case 38: {
        if("layout/activity_software_licenses_0".equals(tag)) {
          // Code 38, activity_software_licenses, builds ListWithToolbarBinding, while
          // list_software_license_item at code 149 gets SummaryCardBinding3.
          return new ListWithToolbarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_software_licenses is invalid. Received: " + tag);
      }
      case 39: {
        if("layout/activity_special_instructions_0".equals(tag)) {
          return new ActivitySpecialInstructionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_special_instructions is invalid. Received: " + tag);
      }
      case 40: {
        if("layout/activity_tab_0".equals(tag)) {
          // Code 40, activity_tab, builds ActivityTabBinding; (40 - 1) / 50 is 0, which keeps it
          // in this first helper.
          return new ActivityTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tab is invalid. Received: " + tag);
      }
      case 41: {
        if("layout/activity_wallet_help_0".equals(tag)) {
          // Code 41, activity_wallet_help, yields ButtonBarBinding after the route (41 - 1) / 50 =
          // 0.
          return new ButtonBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wallet_help is invalid. Received: " + tag);
      }
      case 42: {
        if("layout/activity_webview_0".equals(tag)) {
          return new WebScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
      }
      case 43: {
        if("layout/aisle_product_item_0".equals(tag)) {
          // Code 43, aisle_product_item, returns FoodItemBinding, and the next code, 44,
          // aisle_swimlane_item, returns BlockLoaderCardBinding.
          return new FoodItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for aisle_product_item is invalid. Received: " + tag);
      }
      case 44: {
        if("layout/aisle_swimlane_item_0".equals(tag)) {
          return new BlockLoaderCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for aisle_swimlane_item is invalid. Received: " + tag);
      }
      case 45: {
        if("layout/alert_dialog_0".equals(tag)) {
          // Code 45, alert_dialog, gets CardButtonsBinding. The other alert dialog layouts,
          // mrd_alert_dialog at 151 and popup_alert_dialog at 156, have their own tags and classes
          // in bindFourthGroup.
          return new CardButtonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for alert_dialog is invalid. Received: " + tag);
      }
      case 46: {
        if("layout/backup_product_item_0".equals(tag)) {
          return new CardDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for backup_product_item is invalid. Received: " + tag);
      }
      case 47: {
        if("layout/backup_product_refund_item_0".equals(tag)) {
          // Code 47, backup_product_refund_item, gets MaterialCardImageBindingImpl, whereas
          // backup_product_item at code 46 gets CardDetailBinding.
          return new MaterialCardImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for backup_product_refund_item is invalid. Received: " + tag);
      }
      case 48: {
        if("layout/cardview_address_0".equals(tag)) {
          return new ItemIconLabelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cardview_address is invalid. Received: " + tag);
      }
      case 49: {
        if("layout/cardview_cart_item_0".equals(tag)) {
          // Code 49, cardview_cart_item, returns CardContentBinding. view_cart_item at 187 is a
          // separate cart layout, bound with ProductDetailBindingImpl.
          return new CardContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cardview_cart_item is invalid. Received: " + tag);
      }
      case 50: {
        if("layout/cardview_menu_section_0".equals(tag)) {
          // Code 50, cardview_menu_section, is the highest code this helper accepts. The next
          // layout alphabetically, cardview_tile_menu_highlight, has code 51 and is therefore
          // handled by bindSecondGroup.
          return new ItemHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cardview_menu_section is invalid. Received: " + tag);
      }
    }
    // Reached only for a code outside 1 to 50. getDataBinder sends only codes with group index 0
    // here, and each of them has a case above.
    return null;
  }

  /**
   * Handles codes 51 to 100 with the same tag-checked pattern as bindFirstGroup: a matching tag
   * yields a new binding, and any other tag throws IllegalArgumentException naming the expected
   * layout. The case labels continue straight on from the first helper without gaps, mirroring the
   * consecutive numbering in layoutCodes.
   */
  private ViewDataBinding bindSecondGroup(DataBindingComponent component, View view, int internalCode,
      Object tag) {
    // getDataBinder has already rejected code 0 and computed the group, so every value that
    // arrives here is a registered code between 51 and 100.
    switch(internalCode) {
      case 51: {
        if("layout/cardview_tile_menu_highlight_0".equals(tag)) {
          // Code 51, cardview_tile_menu_highlight, is the first code of this range, since (51 - 1)
          // / 50 = 1.
          return new CardviewTileMenuHighlightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cardview_tile_menu_highlight is invalid. Received: " + tag);
      }
      case 52: {
        if("layout/cardview_v3_section_header_0".equals(tag)) {
          // Code 52, cardview_v3_section_header, is bound with ItemCardBindingImpl, while
          // ItemCardBinding4 serves fragment_gift_preview at code 85.
          return new ItemCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cardview_v3_section_header is invalid. Received: " + tag);
      }
      case 53: {
        if("layout/cardview_v3_selected_filter_0".equals(tag)) {
          return new CardviewV3SelectedFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cardview_v3_selected_filter is invalid. Received: " + tag);
      }
      case 54: {
        if("layout/custom_tab_view_0".equals(tag)) {
          return new CustomTabViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_tab_view is invalid. Received: " + tag);
      }
      case 55: {
        if("layout/dialog_action_0".equals(tag)) {
          return new CardActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_action is invalid. Received: " + tag);
      }
      case 56: {
        if("layout/dialog_app_shut_out_0".equals(tag)) {
          // Code 56, dialog_app_shut_out, returns ItemSummaryBindingImpl. The tag test runs first,
          // so a view inflated from dialog_action (code 55) that reached this case would throw
          // instead.
          return new ItemSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_app_shut_out is invalid. Received: " + tag);
      }
      case 57: {
        if("layout/dialog_driver_tip_0".equals(tag)) {
          // Code 57, dialog_driver_tip, builds ToggleGroupBindingImpl. sheet_driver_tip at code
          // 166 and fragment_tip at code 137 are separate layouts with their own classes.
          return new ToggleGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_driver_tip is invalid. Received: " + tag);
      }
      case 58: {
        if("layout/dialog_forgot_password_0".equals(tag)) {
          return new CardInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_forgot_password is invalid. Received: " + tag);
      }
      case 59: {
        if("layout/error_dialog_fragment_0".equals(tag)) {
          // Code 59, error_dialog_fragment, maps to ErrorLayoutBinding. view_error_layout at code
          // 191 is a different layout, bound with ButtonsBinding.
          return new ErrorLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for error_dialog_fragment is invalid. Received: " + tag);
      }
      case 60: {
        if("layout/fragment_active_grocery_order_0".equals(tag)) {
          // Code 60, fragment_active_grocery_order, builds OrderStatusBinding. The whole tag is
          // compared, so a similar grocery tag such as that of fragment_grocery_order_acceptance
          // fails here.
          return new OrderStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_active_grocery_order is invalid. Received: " + tag);
      }
      case 61: {
        if("layout/fragment_aisle_0".equals(tag)) {
          return new CollapsingToolbarScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_aisle is invalid. Received: " + tag);
      }
      case 62: {
        if("layout/fragment_banner_0".equals(tag)) {
          // Code 62, fragment_banner, gets CollapsingCardBinding, and code 63,
          // fragment_banner_detail, gets BannerItemBinding in the next case.
          return new CollapsingCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_banner is invalid. Received: " + tag);
      }
      case 63: {
        if("layout/fragment_banner_detail_0".equals(tag)) {
          return new BannerItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_banner_detail is invalid. Received: " + tag);
      }
      case 64: {
        if("layout/fragment_brand_0".equals(tag)) {
          // Code 64, fragment_brand, traces as (64 - 1) / 50 = 1 and is bound with
          // AddressItemBinding.
          return new AddressItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_brand is invalid. Received: " + tag);
      }
      case 65: {
        if("layout/fragment_buy_again_0".equals(tag)) {
          return new FragmentBuyAgainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_buy_again is invalid. Received: " + tag);
      }
      case 66: {
        if("layout/fragment_capacity_delay_0".equals(tag)) {
          return new FragmentCapacityDelayBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_capacity_delay is invalid. Received: " + tag);
      }
      case 67: {
        if("layout/fragment_card_payments_sheet_0".equals(tag)) {
          // Code 67, fragment_card_payments_sheet, returns LoadingBinding only when the full tag
          // matches. A prefix match is not enough, because equals compares whole strings.
          return new LoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_card_payments_sheet is invalid. Received: " + tag);
      }
      case 68: {
        if("layout/fragment_cart_totals_0".equals(tag)) {
          // Code 68, fragment_cart_totals, returns MultiCardBinding. item_cart_total at code 144
          // is a distinct layout, bound with ItemTagBindingImpl.
          return new MultiCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cart_totals is invalid. Received: " + tag);
      }
      case 69: {
        if("layout/fragment_collection_address_0".equals(tag)) {
          return new SummaryRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_collection_address is invalid. Received: " + tag);
      }
      case 70: {
        if("layout/fragment_content_0".equals(tag)) {
          return new ListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_content is invalid. Received: " + tag);
      }
      case 71: {
        if("layout/fragment_coupon_0".equals(tag)) {
          // Code 71, fragment_coupon, builds PromoCodeBinding. view_promo_code at code 203 has its
          // own case and yields OtpFormBinding.
          return new PromoCodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_coupon is invalid. Received: " + tag);
      }
      case 72: {
        if("layout/fragment_coupons_and_offers_0".equals(tag)) {
          // Code 72, fragment_coupons_and_offers, builds ComposeScreenBinding, and code 73,
          // fragment_deals_promo_v2, builds FrameComposeBindingImpl.
          return new ComposeScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_coupons_and_offers is invalid. Received: " + tag);
      }
      case 73: {
        if("layout/fragment_deals_promo_v2_0".equals(tag)) {
          return new FrameComposeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_deals_promo_v2 is invalid. Received: " + tag);
      }
      case 74: {
        if("layout/fragment_delivery_address_editable_0".equals(tag)) {
          // Codes 74 to 77 are the four fragment_delivery_address variants, each with its own tag.
          // editable gets CardItemBinding2, read_only gets CardListBinding, saveas gets
          // InputFieldBinding2 and update gets FragmentDeliveryAddressUpdateBinding.
          return new CardItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_delivery_address_editable is invalid. Received: " + tag);
      }
      case 75: {
        if("layout/fragment_delivery_address_read_only_0".equals(tag)) {
          return new CardListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_delivery_address_read_only is invalid. Received: " + tag);
      }
      case 76: {
        if("layout/fragment_delivery_address_saveas_0".equals(tag)) {
          return new InputFieldBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_delivery_address_saveas is invalid. Received: " + tag);
      }
      case 77: {
        if("layout/fragment_delivery_address_update_0".equals(tag)) {
          return new FragmentDeliveryAddressUpdateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_delivery_address_update is invalid. Received: " + tag);
      }
      case 78: {
        if("layout/fragment_ebucks_loyalty_0".equals(tag)) {
          // Code 78, fragment_ebucks_loyalty, produces FormBinding, while
          // fragment_grocery_ebucks_loyalty at code 96 uses TextInputFormBinding.
          return new FormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ebucks_loyalty is invalid. Received: " + tag);
      }
      case 79: {
        if("layout/fragment_feedback_0".equals(tag)) {
          return new FragmentFeedbackBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
      }
      case 80: {
        if("layout/fragment_fork_0".equals(tag)) {
          // Code 80, fragment_fork, returns FragmentForkBinding after the route (80 - 1) / 50 = 1.
          return new FragmentForkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_fork is invalid. Received: " + tag);
      }
      case 81: {
        if("layout/fragment_gift_edit_0".equals(tag)) {
          return new EditFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_edit is invalid. Received: " + tag);
      }
      case 82: {
        if("layout/fragment_gift_feed_0".equals(tag)) {
          // Code 82, fragment_gift_feed, returns RecyclerListBindingImpl, while
          // RecyclerListBinding without the suffix belongs to v3_small_banner_holder at code 180.
          return new RecyclerListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_feed is invalid. Received: " + tag);
      }
      case 83: {
        if("layout/fragment_gift_own_amount_0".equals(tag)) {
          return new SearchBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_own_amount is invalid. Received: " + tag);
      }
      case 84: {
        if("layout/fragment_gift_payment_0".equals(tag)) {
          return new LoadingButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_payment is invalid. Received: " + tag);
      }
      case 85: {
        if("layout/fragment_gift_preview_0".equals(tag)) {
          return new ItemCardBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_preview is invalid. Received: " + tag);
      }
      case 86: {
        if("layout/fragment_gift_select_0".equals(tag)) {
          // Code 86, fragment_gift_select, is bound with OrderErrorBinding. Codes 87 and 88 cover
          // the _amount and _type variants, with ButtonListBinding and ButtonRecyclerBinding2.
          return new OrderErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_select is invalid. Received: " + tag);
      }
      case 87: {
        if("layout/fragment_gift_select_amount_0".equals(tag)) {
          return new ButtonListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_select_amount is invalid. Received: " + tag);
      }
      case 88: {
        if("layout/fragment_gift_select_type_0".equals(tag)) {
          return new ButtonRecyclerBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_select_type is invalid. Received: " + tag);
      }
      case 89: {
        if("layout/fragment_gifts_0".equals(tag)) {
          return new ErrorStateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gifts is invalid. Received: " + tag);
      }
      case 90: {
        if("layout/fragment_groceries_0".equals(tag)) {
          // Code 90, fragment_groceries, returns GroceriesLandingBinding. Codes 91 to 93 handle
          // the silo_info, silo_ingredients and silo_nutrition layouts.
          return new GroceriesLandingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_groceries is invalid. Received: " + tag);
      }
      case 91: {
        if("layout/fragment_groceries_silo_info_0".equals(tag)) {
          return new StatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_groceries_silo_info is invalid. Received: " + tag);
      }
      case 92: {
        if("layout/fragment_groceries_silo_ingredients_0".equals(tag)) {
          // Code 92, fragment_groceries_silo_ingredients, gets
          // FragmentGroceriesSiloIngredientsBinding, while its neighbours at 91 and 93 get
          // StatusBindingImpl and SummaryCardBinding.
          return new FragmentGroceriesSiloIngredientsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_groceries_silo_ingredients is invalid. Received: " + tag);
      }
      case 93: {
        if("layout/fragment_groceries_silo_nutrition_0".equals(tag)) {
          return new SummaryCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_groceries_silo_nutrition is invalid. Received: " + tag);
      }
      case 94: {
        if("layout/fragment_grocery_cart_0".equals(tag)) {
          // Code 94, fragment_grocery_cart, yields ScreenContentBinding, and code 95, its _button
          // variant, yields ActionButtonBinding.
          return new ScreenContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_grocery_cart is invalid. Received: " + tag);
      }
      case 95: {
        if("layout/fragment_grocery_cart_button_0".equals(tag)) {
          return new ActionButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_grocery_cart_button is invalid. Received: " + tag);
      }
      case 96: {
        if("layout/fragment_grocery_ebucks_loyalty_0".equals(tag)) {
          return new TextInputFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_grocery_ebucks_loyalty is invalid. Received: " + tag);
      }
      case 97: {
        if("layout/fragment_grocery_items_0".equals(tag)) {
          return new GroceryOrderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_grocery_items is invalid. Received: " + tag);
      }
      case 98: {
        if("layout/fragment_grocery_loyalty_points_0".equals(tag)) {
          // Code 98, fragment_grocery_loyalty_points, gets SearchBarBinding2, while
          // SearchBarBindingImpl belongs to fragment_gift_own_amount at code 83.
          return new SearchBarBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_grocery_loyalty_points is invalid. Received: " + tag);
      }
      case 99: {
        if("layout/fragment_grocery_order_acceptance_0".equals(tag)) {
          return new TextRecyclerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_grocery_order_acceptance is invalid. Received: " + tag);
      }
      case 100: {
        if("layout/fragment_grocery_order_history_0".equals(tag)) {
          // Code 100, fragment_grocery_order_history, is the last in this range, since (100 - 1) /
          // 50 = 1.
          return new ListContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_grocery_order_history is invalid. Received: " + tag);
      }
    }
    // Not reached with the current table: getDataBinder passes only codes 51 to 100 here, and each
    // of them has a case above.
    return null;
  }

  /**
   * Handles codes 101 to 150, the layouts from fragment_grocery_order_review through
   * message_icon_label in the table's alphabetical order. The pattern is the same as in the other
   * helpers: exact tag comparison, a new binding on success, and IllegalArgumentException on a
   * mismatch.
   */
  private ViewDataBinding bindThirdGroup(DataBindingComponent component, View view, int internalCode,
      Object tag) {
    switch(internalCode) {
      case 101: {
        if("layout/fragment_grocery_order_review_0".equals(tag)) {
          // Code 101 begins this range, because (101 - 1) / 50 = 2. fragment_grocery_order_review
          // gets ComposeScreenBinding2.
          return new ComposeScreenBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_grocery_order_review is invalid. Received: " + tag);
      }
      case 102: {
        if("layout/fragment_grocery_search_button_0".equals(tag)) {
          return new CardItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_grocery_search_button is invalid. Received: " + tag);
      }
      case 103: {
        if("layout/fragment_item_merch_grid_0".equals(tag)) {
          return new FragmentItemMerchGridBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_item_merch_grid is invalid. Received: " + tag);
      }
      case 104: {
        if("layout/fragment_landing_0".equals(tag)) {
          // Code 104, fragment_landing, returns GroceryHomeBinding. activity_landing at code 21 is
          // a different layout and is handled in bindFirstGroup.
          return new GroceryHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_landing is invalid. Received: " + tag);
      }
      case 105: {
        if("layout/fragment_loyalty_0".equals(tag)) {
          // Codes 105 and 106, fragment_loyalty and fragment_loyalty_container, build
          // FragmentLoyaltyBinding and FragmentLoyaltyContainerBinding.
          return new FragmentLoyaltyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_loyalty is invalid. Received: " + tag);
      }
      case 106: {
        if("layout/fragment_loyalty_container_0".equals(tag)) {
          return new FragmentLoyaltyContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_loyalty_container is invalid. Received: " + tag);
      }
      case 107: {
        if("layout/fragment_menu_0".equals(tag)) {
          // Code 107, fragment_menu, yields LoadingAppBarBinding. fragment_menu_item_detail,
          // fragment_menu_search and fragment_menu_search_v2 follow as codes 108 to 110, each with
          // its own class.
          return new LoadingAppBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
      }
      case 108: {
        if("layout/fragment_menu_item_detail_0".equals(tag)) {
          return new MenuItemCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_menu_item_detail is invalid. Received: " + tag);
      }
      case 109: {
        if("layout/fragment_menu_search_0".equals(tag)) {
          return new SearchPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_menu_search is invalid. Received: " + tag);
      }
      case 110: {
        if("layout/fragment_menu_search_v2_0".equals(tag)) {
          // Code 110, fragment_menu_search_v2. The tag includes _v2, so the tag of
          // fragment_menu_search (code 109) fails here and throws.
          return new ComposeContainerBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_menu_search_v2 is invalid. Received: " + tag);
      }
      case 111: {
        if("layout/fragment_order_acceptance_progress_0".equals(tag)) {
          return new ItemTextPairLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_acceptance_progress is invalid. Received: " + tag);
      }
      case 112: {
        if("layout/fragment_order_error_0".equals(tag)) {
          return new RefundErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_error is invalid. Received: " + tag);
      }
      case 113: {
        if("layout/fragment_order_history_0".equals(tag)) {
          // Code 113, fragment_order_history, returns ViewPagerBinding. activity_order_history at
          // code 28 and the grocery and restaurant history fragments at 100 and 127 each use their
          // own classes.
          return new ViewPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_history is invalid. Received: " + tag);
      }
      case 114: {
        if("layout/fragment_order_v3_0".equals(tag)) {
          return new LandingScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_v3 is invalid. Received: " + tag);
      }
      case 115: {
        if("layout/fragment_payment_method_0".equals(tag)) {
          // Code 115, fragment_payment_method, traces as (115 - 1) / 50 = 2 and returns
          // PaymentOptionsBinding.
          return new PaymentOptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_payment_method is invalid. Received: " + tag);
      }
      case 116: {
        if("layout/fragment_products_grid_0".equals(tag)) {
          return new CollapsingHeaderBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_products_grid is invalid. Received: " + tag);
      }
      case 117: {
        if("layout/fragment_profile_0".equals(tag)) {
          // Code 117, fragment_profile, builds DetailsBindingImpl; (117 - 1) / 50 = 2 keeps it in
          // this helper.
          return new DetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case 118: {
        if("layout/fragment_restaurant_and_shop_detail_0".equals(tag)) {
          // Codes 118 to 122 are the fragment_restaurant_and_shop layouts. detail gets
          // RestaurantCardBindingImpl here, and group, list, search and search_button follow in
          // that order.
          return new RestaurantCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_restaurant_and_shop_detail is invalid. Received: " + tag);
      }
      case 119: {
        if("layout/fragment_restaurant_and_shop_group_0".equals(tag)) {
          return new CollapsingHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_restaurant_and_shop_group is invalid. Received: " + tag);
      }
      case 120: {
        if("layout/fragment_restaurant_and_shop_list_0".equals(tag)) {
          return new RecyclerContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_restaurant_and_shop_list is invalid. Received: " + tag);
      }
      case 121: {
        if("layout/fragment_restaurant_and_shop_search_0".equals(tag)) {
          return new ComposeHostBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_restaurant_and_shop_search is invalid. Received: " + tag);
      }
      case 122: {
        if("layout/fragment_restaurant_and_shop_search_button_0".equals(tag)) {
          return new SummaryCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_restaurant_and_shop_search_button is invalid. Received: " + tag);
      }
      case 123: {
        if("layout/fragment_restaurant_cart_0".equals(tag)) {
          // Code 123, fragment_restaurant_cart, returns CheckoutBinding, and code 124, its _button
          // variant, returns ProgressButtonBinding.
          return new CheckoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_restaurant_cart is invalid. Received: " + tag);
      }
      case 124: {
        if("layout/fragment_restaurant_cart_button_0".equals(tag)) {
          return new ProgressButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_restaurant_cart_button is invalid. Received: " + tag);
      }
      case 125: {
        if("layout/fragment_restaurant_info_0".equals(tag)) {
          return new RestaurantInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_restaurant_info is invalid. Received: " + tag);
      }
      case 126: {
        if("layout/fragment_restaurant_info_dialog_0".equals(tag)) {
          // Code 126, fragment_restaurant_info_dialog, uses RestaurantHeaderBinding, which differs
          // from the RestaurantInfoBindingImpl used for fragment_restaurant_info at 125. The
          // _dialog part of the tag keeps the two apart.
          return new RestaurantHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_restaurant_info_dialog is invalid. Received: " + tag);
      }
      case 127: {
        if("layout/fragment_restaurant_order_history_0".equals(tag)) {
          return new RecyclerContainerBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_restaurant_order_history is invalid. Received: " + tag);
      }
      case 128: {
        if("layout/fragment_restaurant_reviews_0".equals(tag)) {
          return new RestaurantReviewsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_restaurant_reviews is invalid. Received: " + tag);
      }
      case 129: {
        if("layout/fragment_retail_0".equals(tag)) {
          // Code 129, fragment_retail, is one of the cases whose binding class carries the
          // layout's name, FragmentRetailBinding.
          return new FragmentRetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_retail is invalid. Received: " + tag);
      }
      case 130: {
        if("layout/fragment_select_friends_0".equals(tag)) {
          return new SearchListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_friends is invalid. Received: " + tag);
      }
      case 131: {
        if("layout/fragment_settings_0".equals(tag)) {
          // Code 131, fragment_settings, builds FragmentSettingsBinding; (131 - 1) / 50 = 2.
          return new FragmentSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case 132: {
        if("layout/fragment_share_result_0".equals(tag)) {
          return new ReceiptActionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_result is invalid. Received: " + tag);
      }
      case 133: {
        if("layout/fragment_shops_0".equals(tag)) {
          return new HomeFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_shops is invalid. Received: " + tag);
      }
      case 134: {
        if("layout/fragment_smart_shopper_0".equals(tag)) {
          return new SearchInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_smart_shopper is invalid. Received: " + tag);
      }
      case 135: {
        if("layout/fragment_splash_0".equals(tag)) {
          // Code 135, fragment_splash, yields AddressSummaryBindingImpl on a matching tag, and
          // throws for a tag from any other layout.
          return new AddressSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
      }
      case 136: {
        if("layout/fragment_swimlane_promo_0".equals(tag)) {
          return new CollapsingToolbarBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_swimlane_promo is invalid. Received: " + tag);
      }
      case 137: {
        if("layout/fragment_tip_0".equals(tag)) {
          return new ToggleGroupLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tip is invalid. Received: " + tag);
      }
      case 138: {
        if("layout/fragment_tracking_collection_0".equals(tag)) {
          // Codes 138 and 139 separate tracking by tag: fragment_tracking_collection gets
          // ScrollButtonsBinding here, and fragment_tracking_delivery gets RecyclerButtonBinding
          // in the next case.
          return new ScrollButtonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tracking_collection is invalid. Received: " + tag);
      }
      case 139: {
        if("layout/fragment_tracking_delivery_0".equals(tag)) {
          return new RecyclerButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tracking_delivery is invalid. Received: " + tag);
      }
      case 140: {
        if("layout/fragment_view_customer_details_0".equals(tag)) {
          return new CardListBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_view_customer_details is invalid. Received: " + tag);
      }
      case 141: {
        if("layout/fragment_view_order_details_0".equals(tag)) {
          // Code 141, fragment_view_order_details, returns RecyclerSectionBinding, and code 140,
          // fragment_view_customer_details, returns CardListBinding3.
          return new RecyclerSectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_view_order_details is invalid. Received: " + tag);
      }
      case 142: {
        if("layout/fragment_webview_0".equals(tag)) {
          return new ProgressContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
      }
      case 143: {
        if("layout/include_layout_connect_error_0".equals(tag)) {
          // Code 143, include_layout_connect_error, traces as (143 - 1) / 50 = 2 and gets
          // HeaderBindingImpl.
          return new HeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_layout_connect_error is invalid. Received: " + tag);
      }
      case 144: {
        if("layout/item_cart_total_0".equals(tag)) {
          return new ItemTagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cart_total is invalid. Received: " + tag);
      }
      case 145: {
        if("layout/item_subailse_all_0".equals(tag)) {
          // Codes 145 and 146 cover item_subailse_all and item_subailse_single, bound with
          // ComposeRecyclerHeaderBinding and VisibilityRecyclerBinding. Their tags differ only in
          // the last word before _0.
          return new ComposeRecyclerHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_subailse_all is invalid. Received: " + tag);
      }
      case 146: {
        if("layout/item_subailse_single_0".equals(tag)) {
          return new VisibilityRecyclerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_subailse_single is invalid. Received: " + tag);
      }
      case 147: {
        if("layout/layout_search_restaurant_a_0".equals(tag)) {
          return new CardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_restaurant_a is invalid. Received: " + tag);
      }
      case 148: {
        if("layout/layout_search_sublist_0".equals(tag)) {
          // Code 148, layout_search_sublist, builds ComposeContainerBinding2.
          // ComposeContainerBinding3 and ComposeContainerBinding4 serve codes 110 and 166.
          return new ComposeContainerBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_sublist is invalid. Received: " + tag);
      }
      case 149: {
        if("layout/list_software_license_item_0".equals(tag)) {
          return new SummaryCardBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for list_software_license_item is invalid. Received: " + tag);
      }
      case 150: {
        if("layout/message_icon_label_0".equals(tag)) {
          // Code 150, message_icon_label, is the top of this range, since (150 - 1) / 50 truncates
          // to 2.
          return new ConstraintImageTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for message_icon_label is invalid. Received: " + tag);
      }
    }
    // Reachable only for a code outside 101 to 150, which getDataBinder never routes to this
    // helper.
    return null;
  }

  /**
   * Handles codes 151 to 200, covering the remaining dialogs, the order tracking messages, the
   * sheets, the toolbars and most view_ layouts. Each case is guarded by the same exact tag
   * comparison before a binding is built.
   */
  private ViewDataBinding bindFourthGroup(DataBindingComponent component, View view, int internalCode,
      Object tag) {
    switch(internalCode) {
      case 151: {
        if("layout/mrd_alert_dialog_0".equals(tag)) {
          // Code 151, mrd_alert_dialog, opens this range, because (151 - 1) / 50 = 3. It is bound
          // with ProgressCardBinding, while code 152, mrd_error_alert_dialog, gets
          // MenuItemCardBinding.
          return new ProgressCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for mrd_alert_dialog is invalid. Received: " + tag);
      }
      case 152: {
        if("layout/mrd_error_alert_dialog_0".equals(tag)) {
          return new MenuItemCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for mrd_error_alert_dialog is invalid. Received: " + tag);
      }
      case 153: {
        if("layout/order_tracking_message_error_0".equals(tag)) {
          // Codes 153 to 155 are the three order_tracking_message layouts. error gets
          // FrameContainerBinding here, next gets RatingHeaderBinding and previous gets
          // OrderTrackingMessagePreviousBinding.
          return new FrameContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for order_tracking_message_error is invalid. Received: " + tag);
      }
      case 154: {
        if("layout/order_tracking_message_next_0".equals(tag)) {
          return new RatingHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for order_tracking_message_next is invalid. Received: " + tag);
      }
      case 155: {
        if("layout/order_tracking_message_previous_0".equals(tag)) {
          return new OrderTrackingMessagePreviousBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for order_tracking_message_previous is invalid. Received: " + tag);
      }
      case 156: {
        if("layout/popup_alert_dialog_0".equals(tag)) {
          return new CardActionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_alert_dialog is invalid. Received: " + tag);
      }
      case 157: {
        if("layout/primary_filters_dialog_0".equals(tag)) {
          // Code 157, primary_filters_dialog, returns PrimaryFiltersDialogBinding, while
          // view_primary_filter_item at code 202 is handled in bindFifthGroup.
          return new PrimaryFiltersDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for primary_filters_dialog is invalid. Received: " + tag);
      }
      case 158: {
        if("layout/product_grid_item_0".equals(tag)) {
          return new ProductCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for product_grid_item is invalid. Received: " + tag);
      }
      case 159: {
        if("layout/promo_label_view_0".equals(tag)) {
          return new CardTextBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for promo_label_view is invalid. Received: " + tag);
      }
      case 160: {
        if("layout/rating_tag_toggle_button_0".equals(tag)) {
          // Code 160, rating_tag_toggle_button, traces as (160 - 1) / 50 = 3 and returns
          // ToggleButtonBinding.
          return new ToggleButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rating_tag_toggle_button is invalid. Received: " + tag);
      }
      case 161: {
        if("layout/search_result_item_0".equals(tag)) {
          // Code 161, search_result_item, yields CardItemBindingImpl. CardItemBinding,
          // CardItemBinding2 and CardItemBinding3 serve codes 147, 74 and 102.
          return new CardItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_result_item is invalid. Received: " + tag);
      }
      case 162: {
        if("layout/sheet_alternative_selection_0".equals(tag)) {
          // Code 162, sheet_alternative_selection, is the first sheet_ layout and gets
          // SearchScreenBinding.
          return new SearchScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sheet_alternative_selection is invalid. Received: " + tag);
      }
      case 163: {
        if("layout/sheet_cart_up_sell_0".equals(tag)) {
          return new CardListLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sheet_cart_up_sell is invalid. Received: " + tag);
      }
      case 164: {
        if("layout/sheet_choose_backups_0".equals(tag)) {
          return new RecyclerPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sheet_choose_backups is invalid. Received: " + tag);
      }
      case 165: {
        if("layout/sheet_delivery_instructions_0".equals(tag)) {
          // Code 165, sheet_delivery_instructions, gets DeliveryInstructionsBinding. The sheet_
          // layouts run from code 162 to 172 within this helper.
          return new DeliveryInstructionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sheet_delivery_instructions is invalid. Received: " + tag);
      }
      case 166: {
        if("layout/sheet_driver_tip_0".equals(tag)) {
          return new ComposeContainerBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for sheet_driver_tip is invalid. Received: " + tag);
      }
      case 167: {
        if("layout/sheet_ebucks_login_0".equals(tag)) {
          return new AddressFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sheet_ebucks_login is invalid. Received: " + tag);
      }
      case 168: {
        if("layout/sheet_order_delivery_address_0".equals(tag)) {
          // Codes 167 and 168, sheet_ebucks_login and sheet_order_delivery_address, are bound with
          // AddressFormBinding and AddressFormBinding2.
          return new AddressFormBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for sheet_order_delivery_address is invalid. Received: " + tag);
      }
      case 169: {
        if("layout/sheet_otp_0".equals(tag)) {
          // Code 169, sheet_otp, returns PinEntryBindingImpl, and code 170, sheet_otp_v2, returns
          // ComposeHostBindingImpl. The _v2 in the tag keeps them apart.
          return new PinEntryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sheet_otp is invalid. Received: " + tag);
      }
      case 170: {
        if("layout/sheet_otp_v2_0".equals(tag)) {
          return new ComposeHostBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sheet_otp_v2 is invalid. Received: " + tag);
      }
      case 171: {
        if("layout/sheet_product_detail_0".equals(tag)) {
          return new ProductDetailBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for sheet_product_detail is invalid. Received: " + tag);
      }
      case 172: {
        if("layout/sheet_restaurant_notes_0".equals(tag)) {
          // Code 172, sheet_restaurant_notes, is the last sheet_ layout and builds EditBarBinding.
          return new EditBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sheet_restaurant_notes is invalid. Received: " + tag);
      }
      case 173: {
        if("layout/toolbar_back_0".equals(tag)) {
          // Codes 173 to 179 are the toolbar_ layouts. They are bound with ToolbarBinding through
          // ToolbarBinding5, except toolbar_error and toolbar_gifts, which use ToolbarTextBinding
          // and ToolbarActionsBinding.
          return new ToolbarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_back is invalid. Received: " + tag);
      }
      case 174: {
        if("layout/toolbar_back_padded_0".equals(tag)) {
          return new ToolbarBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_back_padded is invalid. Received: " + tag);
      }
      case 175: {
        if("layout/toolbar_back_subtile_0".equals(tag)) {
          return new ToolbarBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_back_subtile is invalid. Received: " + tag);
      }
      case 176: {
        if("layout/toolbar_error_0".equals(tag)) {
          return new ToolbarTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_error is invalid. Received: " + tag);
      }
      case 177: {
        if("layout/toolbar_gifts_0".equals(tag)) {
          return new ToolbarActionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_gifts is invalid. Received: " + tag);
      }
      case 178: {
        if("layout/toolbar_rating_0".equals(tag)) {
          return new ToolbarBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_rating is invalid. Received: " + tag);
      }
      case 179: {
        if("layout/toolbar_transparent_bg_0".equals(tag)) {
          return new ToolbarBinding5(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_transparent_bg is invalid. Received: " + tag);
      }
      case 180: {
        if("layout/v3_small_banner_holder_0".equals(tag)) {
          return new RecyclerListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for v3_small_banner_holder is invalid. Received: " + tag);
      }
      case 181: {
        if("layout/v3_swimlanes_0".equals(tag)) {
          // Code 181, v3_swimlanes, builds V3SwimlanesBinding, while v3_small_banner_holder just
          // before it at code 180 builds RecyclerListBinding.
          return new V3SwimlanesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for v3_swimlanes is invalid. Received: " + tag);
      }
      case 182: {
        if("layout/view_adapter_empty_item_0".equals(tag)) {
          return new ContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_adapter_empty_item is invalid. Received: " + tag);
      }
      case 183: {
        if("layout/view_area_not_serviced_0".equals(tag)) {
          // Code 183, view_area_not_serviced, traces as (183 - 1) / 50 = 3 and returns
          // ViewAreaNotServicedBinding.
          return new ViewAreaNotServicedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_area_not_serviced is invalid. Received: " + tag);
      }
      case 184: {
        if("layout/view_blockloaders_0".equals(tag)) {
          // Code 184, view_blockloaders, gets HangTightContainerBinding. view_hang_tight at code
          // 199 gets DetailRowBinding, and view_groceries_block_loader at 196 gets
          // LinearHostBindingImpl.
          return new HangTightContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_blockloaders is invalid. Received: " + tag);
      }
      case 185: {
        if("layout/view_bubble_0".equals(tag)) {
          return new ProgressCardBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for view_bubble is invalid. Received: " + tag);
      }
      case 186: {
        if("layout/view_cart_collectable_promo_item_0".equals(tag)) {
          // Code 186, view_cart_collectable_promo_item, yields ItemHeaderBinding2, and code 187,
          // view_cart_item, yields ProductDetailBindingImpl. cardview_cart_item at code 49 is a
          // third cart layout, bound with CardContentBinding.
          return new ItemHeaderBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for view_cart_collectable_promo_item is invalid. Received: " + tag);
      }
      case 187: {
        if("layout/view_cart_item_0".equals(tag)) {
          return new ProductDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_cart_item is invalid. Received: " + tag);
      }
      case 188: {
        if("layout/view_choose_backup_0".equals(tag)) {
          return new ListItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for view_choose_backup is invalid. Received: " + tag);
      }
      case 189: {
        if("layout/view_choose_backup_header_0".equals(tag)) {
          return new ItemTwoTextLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_choose_backup_header is invalid. Received: " + tag);
      }
      case 190: {
        if("layout/view_deals_empty_state_0".equals(tag)) {
          // Code 190, view_deals_empty_state, gets ImageTextBinding after the route (190 - 1) / 50
          // = 3.
          return new ImageTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_deals_empty_state is invalid. Received: " + tag);
      }
      case 191: {
        if("layout/view_error_layout_0".equals(tag)) {
          return new ButtonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_error_layout is invalid. Received: " + tag);
      }
      case 192: {
        if("layout/view_feedback_error_0".equals(tag)) {
          // Codes 192 to 194 are the view_feedback_ error, success and warning layouts, bound with
          // ButtonTextBinding, ButtonTextBinding2 and ButtonCardBinding.
          return new ButtonTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feedback_error is invalid. Received: " + tag);
      }
      case 193: {
        if("layout/view_feedback_success_0".equals(tag)) {
          return new ButtonTextBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feedback_success is invalid. Received: " + tag);
      }
      case 194: {
        if("layout/view_feedback_warning_0".equals(tag)) {
          return new ButtonCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feedback_warning is invalid. Received: " + tag);
      }
      case 195: {
        if("layout/view_gift_details_0".equals(tag)) {
          // Code 195, view_gift_details, builds CardBindingImpl. activity_gift_details, at code 9,
          // is a separate layout with GiftDetailBinding.
          return new CardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_gift_details is invalid. Received: " + tag);
      }
      case 196: {
        if("layout/view_groceries_block_loader_0".equals(tag)) {
          return new LinearHostBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_groceries_block_loader is invalid. Received: " + tag);
      }
      case 197: {
        if("layout/view_groceries_unavailable_0".equals(tag)) {
          return new SingleLinearBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_groceries_unavailable is invalid. Received: " + tag);
      }
      case 198: {
        if("layout/view_grocery_popup_0".equals(tag)) {
          // Code 198, view_grocery_popup, returns GuidelineCardBinding; (198 - 1) / 50 = 3.
          return new GuidelineCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_grocery_popup is invalid. Received: " + tag);
      }
      case 199: {
        if("layout/view_hang_tight_0".equals(tag)) {
          return new DetailRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_hang_tight is invalid. Received: " + tag);
      }
      case 200: {
        if("layout/view_landing_filter_error_0".equals(tag)) {
          // Code 200, view_landing_filter_error, is the last code here, since (200 - 1) / 50 = 3.
          // Its sibling view_landing_filter_no_results, code 201, crosses into bindFifthGroup.
          return new FilterButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_landing_filter_error is invalid. Received: " + tag);
      }
    }
    // Reached only for a code outside 151 to 200, which getDataBinder never routes here.
    return null;
  }

  /**
   * Handles codes 201 to 210, the only assigned codes in the fifth range of 201 to 250. A layout
   * appended after viewholder_product_detail_nutrition_sub with code 211 would land in this helper
   * and needs a case here to get a binding.
   */
  private ViewDataBinding bindFifthGroup(DataBindingComponent component, View view, int internalCode,
      Object tag) {
    switch(internalCode) {
      case 201: {
        if("layout/view_landing_filter_no_results_0".equals(tag)) {
          // Code 201, view_landing_filter_no_results, gives (201 - 1) / 50 = 4 and is bound with
          // LandingFilterBinding.
          return new LandingFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_landing_filter_no_results is invalid. Received: " + tag);
      }
      case 202: {
        if("layout/view_primary_filter_item_0".equals(tag)) {
          // Code 202, view_primary_filter_item, builds MaterialCardImageTextBinding, whereas
          // MaterialCardImageBindingImpl belongs to backup_product_refund_item at code 47.
          return new MaterialCardImageTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_primary_filter_item is invalid. Received: " + tag);
      }
      case 203: {
        if("layout/view_promo_code_0".equals(tag)) {
          // Code 203, view_promo_code, returns OtpFormBinding. A view tagged for fragment_coupon,
          // code 71, would fail here and throw.
          return new OtpFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_promo_code is invalid. Received: " + tag);
      }
      case 204: {
        if("layout/view_restaurant_detail_promo_0".equals(tag)) {
          // Code 204, view_restaurant_detail_promo, gets IconRowBinding; (204 - 1) / 50 = 4.
          return new IconRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_restaurant_detail_promo is invalid. Received: " + tag);
      }
      case 205: {
        if("layout/view_wallet_pending_payout_0".equals(tag)) {
          return new CardLabelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_wallet_pending_payout is invalid. Received: " + tag);
      }
      case 206: {
        if("layout/view_wallet_total_0".equals(tag)) {
          // Codes 205 and 206, view_wallet_pending_payout and view_wallet_total, get
          // CardLabelBinding and ViewWalletTotalBinding.
          return new ViewWalletTotalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_wallet_total is invalid. Received: " + tag);
      }
      case 207: {
        if("layout/view_wi_code_0".equals(tag)) {
          // Code 207, view_wi_code, builds StatusPanelBindingImpl, while StatusBindingImpl serves
          // fragment_groceries_silo_info at code 91.
          return new StatusPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_wi_code is invalid. Received: " + tag);
      }
      case 208: {
        if("layout/viewholder_product_detail_item_0".equals(tag)) {
          // Code 208, viewholder_product_detail_item, returns TextPairBinding and is the first of
          // the three viewholder_product_detail layouts.
          return new TextPairBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_product_detail_item is invalid. Received: " + tag);
      }
      case 209: {
        if("layout/viewholder_product_detail_nutrition_0".equals(tag)) {
          // Code 209 is the plain nutrition layout. Its tag and the nutrition_sub tag at 210
          // differ only by _sub, which equals tells apart.
          return new ViewholderProductDetailNutritionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_product_detail_nutrition is invalid. Received: " + tag);
      }
      case 210: {
        if("layout/viewholder_product_detail_nutrition_sub_0".equals(tag)) {
          // Code 210, viewholder_product_detail_nutrition_sub, is the highest code in layoutCodes,
          // and 209 / 50 = 4 keeps it in this helper.
          return new ConstraintTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_product_detail_nutrition_sub is invalid. Received: " + tag);
      }
    }
    // Reached for codes 211 to 250, none of which are assigned, and returns null for them.
    return null;
  }

  /**
   * Multi-root variant of getDataBinder. It returns null for a null or empty array and for unknown
   * layouts, and throws RuntimeException when the first view has no tag. In every other case it
   * also returns null, since no layout in this mapper has a case for binding several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // The null and length checks come before views[0] is read below, so an empty array returns
    // null instead of raising an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same lookup as in the single-view path: a missing layout id reads as 0 and ends
    // here with null.
    int code = layoutCodes.get(layoutId);
    if(code <= 0) {
      return null;
    }
    // Only the first view's tag is checked; the method does not look at the other views in the
    // array.
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Every registered layout whose first view carries a tag ends here, so this method never
    // returns a binding.
    return null;
  }

  /**
   * Reverse lookup from a tag string, such as layout/fragment_tip_0, to its layout resource id. It
   * returns 0 for a null tag or for a tag not in the table, so 0 is the not-found result here,
   * matching the 0 that SparseIntArray.get gives in getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked before the map lookup, so a null tag returns 0 without touching LayoutIds, and the
    // table is not built for it.
    if(tag == null) {
      return 0;
    }
    // The first access to LayoutIds here runs its static block and fills the map. The cast is
    // needed because idsByTag is a raw HashMap whose get returns Object; each stored value is an
    // R.layout int boxed to Integer.
    Integer tmpVal = (Integer) LayoutIds.idsByTag.get(tag);
    // Unboxing a null would throw NullPointerException, so an unknown tag is turned into 0 before
    // the value is unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds the tag-to-layout-id table in a nested class. Under Java's lazy class initialization,
   * the map is built only when getLayoutId first touches it, not when DataBinderMapperImpl is
   * loaded.
   */
  private static class LayoutIds {
    /**
     * Keys are the same tag strings that the bind helpers compare against, and values are R.layout
     * ids. If a tag is renamed in a helper but not here, or the reverse, getLayoutId and
     * getDataBinder would disagree about that layout.
     */
    private static final HashMap idsByTag = new HashMap<>(210);

    static {
      // Entries follow the same alphabetical order as layoutCodes, although order has no effect on
      // lookups, because the map is keyed by string. Each key adds the layout/ prefix and the _0
      // suffix to the layout name.
      idsByTag.put("layout/activity_about_0", R.layout.activity_about);
      idsByTag.put("layout/activity_account_validation_0", R.layout.activity_account_validation);
      idsByTag.put("layout/activity_add_friends_0", R.layout.activity_add_friends);
      idsByTag.put("layout/activity_chat_0", R.layout.activity_chat);
      idsByTag.put("layout/activity_driver_tracking_0", R.layout.activity_driver_tracking);
      idsByTag.put("layout/activity_edit_address_0", R.layout.activity_edit_address);
      idsByTag.put("layout/activity_edit_user_0", R.layout.activity_edit_user);
      idsByTag.put("layout/activity_empty_filter_0", R.layout.activity_empty_filter);
      idsByTag.put("layout/activity_gift_details_0", R.layout.activity_gift_details);
      idsByTag.put("layout/activity_gift_purchased_0", R.layout.activity_gift_purchased);
      idsByTag.put("layout/activity_gift_receipt_0", R.layout.activity_gift_receipt);
      idsByTag.put("layout/activity_gift_request_0", R.layout.activity_gift_request);
      idsByTag.put("layout/activity_gift_request_friend_0", R.layout.activity_gift_request_friend);
      idsByTag.put("layout/activity_gifts_accept_0", R.layout.activity_gifts_accept);
      idsByTag.put("layout/activity_grocery_receipt_0", R.layout.activity_grocery_receipt);
      idsByTag.put("layout/activity_help_articles_0", R.layout.activity_help_articles);
      idsByTag.put("layout/activity_help_main_0", R.layout.activity_help_main);
      // This tag maps back to activity_help_query, whose binding bindFirstGroup builds under the
      // qualified name databinding.ActivityHelpQueryBindingImpl.
      idsByTag.put("layout/activity_help_query_0", R.layout.activity_help_query);
      idsByTag.put("layout/activity_help_sections_0", R.layout.activity_help_sections);
      idsByTag.put("layout/activity_invite_accept_0", R.layout.activity_invite_accept);
      idsByTag.put("layout/activity_landing_0", R.layout.activity_landing);
      idsByTag.put("layout/activity_map_0", R.layout.activity_map);
      idsByTag.put("layout/activity_my_friends_0", R.layout.activity_my_friends);
      idsByTag.put("layout/activity_my_gifts_0", R.layout.activity_my_gifts);
      idsByTag.put("layout/activity_onboarding_0", R.layout.activity_onboarding);
      idsByTag.put("layout/activity_order_acceptance_0", R.layout.activity_order_acceptance);
      idsByTag.put("layout/activity_order_error_0", R.layout.activity_order_error);
      idsByTag.put("layout/activity_order_history_0", R.layout.activity_order_history);
      idsByTag.put("layout/activity_order_payment_0", R.layout.activity_order_payment);
      idsByTag.put("layout/activity_order_payment_webview_0", R.layout.activity_order_payment_webview);
      idsByTag.put("layout/activity_order_review_0", R.layout.activity_order_review);
      idsByTag.put("layout/activity_rating_0", R.layout.activity_rating);
      idsByTag.put("layout/activity_refund_help_0", R.layout.activity_refund_help);
      idsByTag.put("layout/activity_register_0", R.layout.activity_register);
      idsByTag.put("layout/activity_select_gift_0", R.layout.activity_select_gift);
      idsByTag.put("layout/activity_send_gifts_0", R.layout.activity_send_gifts);
      idsByTag.put("layout/activity_signin_0", R.layout.activity_signin);
      idsByTag.put("layout/activity_software_licenses_0", R.layout.activity_software_licenses);
      idsByTag.put("layout/activity_special_instructions_0", R.layout.activity_special_instructions);
      idsByTag.put("layout/activity_tab_0", R.layout.activity_tab);
      idsByTag.put("layout/activity_wallet_help_0", R.layout.activity_wallet_help);
      idsByTag.put("layout/activity_webview_0", R.layout.activity_webview);
      idsByTag.put("layout/aisle_product_item_0", R.layout.aisle_product_item);
      idsByTag.put("layout/aisle_swimlane_item_0", R.layout.aisle_swimlane_item);
      idsByTag.put("layout/alert_dialog_0", R.layout.alert_dialog);
      idsByTag.put("layout/backup_product_item_0", R.layout.backup_product_item);
      idsByTag.put("layout/backup_product_refund_item_0", R.layout.backup_product_refund_item);
      idsByTag.put("layout/cardview_address_0", R.layout.cardview_address);
      idsByTag.put("layout/cardview_cart_item_0", R.layout.cardview_cart_item);
      // Tags in this table carry no internal code, so the helper boundary after
      // cardview_menu_section has no bearing on getLayoutId.
      idsByTag.put("layout/cardview_menu_section_0", R.layout.cardview_menu_section);
      idsByTag.put("layout/cardview_tile_menu_highlight_0", R.layout.cardview_tile_menu_highlight);
      idsByTag.put("layout/cardview_v3_section_header_0", R.layout.cardview_v3_section_header);
      idsByTag.put("layout/cardview_v3_selected_filter_0", R.layout.cardview_v3_selected_filter);
      idsByTag.put("layout/custom_tab_view_0", R.layout.custom_tab_view);
      idsByTag.put("layout/dialog_action_0", R.layout.dialog_action);
      idsByTag.put("layout/dialog_app_shut_out_0", R.layout.dialog_app_shut_out);
      idsByTag.put("layout/dialog_driver_tip_0", R.layout.dialog_driver_tip);
      idsByTag.put("layout/dialog_forgot_password_0", R.layout.dialog_forgot_password);
      idsByTag.put("layout/error_dialog_fragment_0", R.layout.error_dialog_fragment);
      idsByTag.put("layout/fragment_active_grocery_order_0", R.layout.fragment_active_grocery_order);
      idsByTag.put("layout/fragment_aisle_0", R.layout.fragment_aisle);
      idsByTag.put("layout/fragment_banner_0", R.layout.fragment_banner);
      idsByTag.put("layout/fragment_banner_detail_0", R.layout.fragment_banner_detail);
      idsByTag.put("layout/fragment_brand_0", R.layout.fragment_brand);
      idsByTag.put("layout/fragment_buy_again_0", R.layout.fragment_buy_again);
      idsByTag.put("layout/fragment_capacity_delay_0", R.layout.fragment_capacity_delay);
      idsByTag.put("layout/fragment_card_payments_sheet_0", R.layout.fragment_card_payments_sheet);
      idsByTag.put("layout/fragment_cart_totals_0", R.layout.fragment_cart_totals);
      idsByTag.put("layout/fragment_collection_address_0", R.layout.fragment_collection_address);
      idsByTag.put("layout/fragment_content_0", R.layout.fragment_content);
      idsByTag.put("layout/fragment_coupon_0", R.layout.fragment_coupon);
      idsByTag.put("layout/fragment_coupons_and_offers_0", R.layout.fragment_coupons_and_offers);
      idsByTag.put("layout/fragment_deals_promo_v2_0", R.layout.fragment_deals_promo_v2);
      idsByTag.put("layout/fragment_delivery_address_editable_0", R.layout.fragment_delivery_address_editable);
      idsByTag.put("layout/fragment_delivery_address_read_only_0", R.layout.fragment_delivery_address_read_only);
      idsByTag.put("layout/fragment_delivery_address_saveas_0", R.layout.fragment_delivery_address_saveas);
      idsByTag.put("layout/fragment_delivery_address_update_0", R.layout.fragment_delivery_address_update);
      idsByTag.put("layout/fragment_ebucks_loyalty_0", R.layout.fragment_ebucks_loyalty);
      idsByTag.put("layout/fragment_feedback_0", R.layout.fragment_feedback);
      idsByTag.put("layout/fragment_fork_0", R.layout.fragment_fork);
      idsByTag.put("layout/fragment_gift_edit_0", R.layout.fragment_gift_edit);
      idsByTag.put("layout/fragment_gift_feed_0", R.layout.fragment_gift_feed);
      idsByTag.put("layout/fragment_gift_own_amount_0", R.layout.fragment_gift_own_amount);
      idsByTag.put("layout/fragment_gift_payment_0", R.layout.fragment_gift_payment);
      idsByTag.put("layout/fragment_gift_preview_0", R.layout.fragment_gift_preview);
      idsByTag.put("layout/fragment_gift_select_0", R.layout.fragment_gift_select);
      idsByTag.put("layout/fragment_gift_select_amount_0", R.layout.fragment_gift_select_amount);
      idsByTag.put("layout/fragment_gift_select_type_0", R.layout.fragment_gift_select_type);
      idsByTag.put("layout/fragment_gifts_0", R.layout.fragment_gifts);
      idsByTag.put("layout/fragment_groceries_0", R.layout.fragment_groceries);
      idsByTag.put("layout/fragment_groceries_silo_info_0", R.layout.fragment_groceries_silo_info);
      idsByTag.put("layout/fragment_groceries_silo_ingredients_0", R.layout.fragment_groceries_silo_ingredients);
      idsByTag.put("layout/fragment_groceries_silo_nutrition_0", R.layout.fragment_groceries_silo_nutrition);
      idsByTag.put("layout/fragment_grocery_cart_0", R.layout.fragment_grocery_cart);
      idsByTag.put("layout/fragment_grocery_cart_button_0", R.layout.fragment_grocery_cart_button);
      idsByTag.put("layout/fragment_grocery_ebucks_loyalty_0", R.layout.fragment_grocery_ebucks_loyalty);
      idsByTag.put("layout/fragment_grocery_items_0", R.layout.fragment_grocery_items);
      idsByTag.put("layout/fragment_grocery_loyalty_points_0", R.layout.fragment_grocery_loyalty_points);
      idsByTag.put("layout/fragment_grocery_order_acceptance_0", R.layout.fragment_grocery_order_acceptance);
      // getLayoutId returns R.layout.fragment_grocery_order_history for this tag. When that id is
      // fed back into getDataBinder, it reads code 100 from layoutCodes.
      idsByTag.put("layout/fragment_grocery_order_history_0", R.layout.fragment_grocery_order_history);
      idsByTag.put("layout/fragment_grocery_order_review_0", R.layout.fragment_grocery_order_review);
      idsByTag.put("layout/fragment_grocery_search_button_0", R.layout.fragment_grocery_search_button);
      idsByTag.put("layout/fragment_item_merch_grid_0", R.layout.fragment_item_merch_grid);
      idsByTag.put("layout/fragment_landing_0", R.layout.fragment_landing);
      idsByTag.put("layout/fragment_loyalty_0", R.layout.fragment_loyalty);
      idsByTag.put("layout/fragment_loyalty_container_0", R.layout.fragment_loyalty_container);
      idsByTag.put("layout/fragment_menu_0", R.layout.fragment_menu);
      idsByTag.put("layout/fragment_menu_item_detail_0", R.layout.fragment_menu_item_detail);
      idsByTag.put("layout/fragment_menu_search_0", R.layout.fragment_menu_search);
      idsByTag.put("layout/fragment_menu_search_v2_0", R.layout.fragment_menu_search_v2);
      idsByTag.put("layout/fragment_order_acceptance_progress_0", R.layout.fragment_order_acceptance_progress);
      idsByTag.put("layout/fragment_order_error_0", R.layout.fragment_order_error);
      idsByTag.put("layout/fragment_order_history_0", R.layout.fragment_order_history);
      idsByTag.put("layout/fragment_order_v3_0", R.layout.fragment_order_v3);
      idsByTag.put("layout/fragment_payment_method_0", R.layout.fragment_payment_method);
      idsByTag.put("layout/fragment_products_grid_0", R.layout.fragment_products_grid);
      idsByTag.put("layout/fragment_profile_0", R.layout.fragment_profile);
      idsByTag.put("layout/fragment_restaurant_and_shop_detail_0", R.layout.fragment_restaurant_and_shop_detail);
      idsByTag.put("layout/fragment_restaurant_and_shop_group_0", R.layout.fragment_restaurant_and_shop_group);
      idsByTag.put("layout/fragment_restaurant_and_shop_list_0", R.layout.fragment_restaurant_and_shop_list);
      idsByTag.put("layout/fragment_restaurant_and_shop_search_0", R.layout.fragment_restaurant_and_shop_search);
      idsByTag.put("layout/fragment_restaurant_and_shop_search_button_0", R.layout.fragment_restaurant_and_shop_search_button);
      idsByTag.put("layout/fragment_restaurant_cart_0", R.layout.fragment_restaurant_cart);
      idsByTag.put("layout/fragment_restaurant_cart_button_0", R.layout.fragment_restaurant_cart_button);
      idsByTag.put("layout/fragment_restaurant_info_0", R.layout.fragment_restaurant_info);
      idsByTag.put("layout/fragment_restaurant_info_dialog_0", R.layout.fragment_restaurant_info_dialog);
      idsByTag.put("layout/fragment_restaurant_order_history_0", R.layout.fragment_restaurant_order_history);
      idsByTag.put("layout/fragment_restaurant_reviews_0", R.layout.fragment_restaurant_reviews);
      idsByTag.put("layout/fragment_retail_0", R.layout.fragment_retail);
      idsByTag.put("layout/fragment_select_friends_0", R.layout.fragment_select_friends);
      idsByTag.put("layout/fragment_settings_0", R.layout.fragment_settings);
      idsByTag.put("layout/fragment_share_result_0", R.layout.fragment_share_result);
      idsByTag.put("layout/fragment_shops_0", R.layout.fragment_shops);
      idsByTag.put("layout/fragment_smart_shopper_0", R.layout.fragment_smart_shopper);
      idsByTag.put("layout/fragment_splash_0", R.layout.fragment_splash);
      idsByTag.put("layout/fragment_swimlane_promo_0", R.layout.fragment_swimlane_promo);
      idsByTag.put("layout/fragment_tip_0", R.layout.fragment_tip);
      idsByTag.put("layout/fragment_tracking_collection_0", R.layout.fragment_tracking_collection);
      idsByTag.put("layout/fragment_tracking_delivery_0", R.layout.fragment_tracking_delivery);
      idsByTag.put("layout/fragment_view_customer_details_0", R.layout.fragment_view_customer_details);
      idsByTag.put("layout/fragment_view_order_details_0", R.layout.fragment_view_order_details);
      // Round trip example: getLayoutId("layout/fragment_webview_0") returns
      // R.layout.fragment_webview, and layoutCodes turns that into 142. Then (142 - 1) / 50 = 2
      // sends it to bindThirdGroup, which builds ProgressContainerBinding for a view carrying the
      // same tag.
      idsByTag.put("layout/fragment_webview_0", R.layout.fragment_webview);
      idsByTag.put("layout/include_layout_connect_error_0", R.layout.include_layout_connect_error);
      idsByTag.put("layout/item_cart_total_0", R.layout.item_cart_total);
      idsByTag.put("layout/item_subailse_all_0", R.layout.item_subailse_all);
      idsByTag.put("layout/item_subailse_single_0", R.layout.item_subailse_single);
      idsByTag.put("layout/layout_search_restaurant_a_0", R.layout.layout_search_restaurant_a);
      idsByTag.put("layout/layout_search_sublist_0", R.layout.layout_search_sublist);
      idsByTag.put("layout/list_software_license_item_0", R.layout.list_software_license_item);
      idsByTag.put("layout/message_icon_label_0", R.layout.message_icon_label);
      idsByTag.put("layout/mrd_alert_dialog_0", R.layout.mrd_alert_dialog);
      idsByTag.put("layout/mrd_error_alert_dialog_0", R.layout.mrd_error_alert_dialog);
      idsByTag.put("layout/order_tracking_message_error_0", R.layout.order_tracking_message_error);
      idsByTag.put("layout/order_tracking_message_next_0", R.layout.order_tracking_message_next);
      idsByTag.put("layout/order_tracking_message_previous_0", R.layout.order_tracking_message_previous);
      idsByTag.put("layout/popup_alert_dialog_0", R.layout.popup_alert_dialog);
      idsByTag.put("layout/primary_filters_dialog_0", R.layout.primary_filters_dialog);
      idsByTag.put("layout/product_grid_item_0", R.layout.product_grid_item);
      idsByTag.put("layout/promo_label_view_0", R.layout.promo_label_view);
      idsByTag.put("layout/rating_tag_toggle_button_0", R.layout.rating_tag_toggle_button);
      idsByTag.put("layout/search_result_item_0", R.layout.search_result_item);
      idsByTag.put("layout/sheet_alternative_selection_0", R.layout.sheet_alternative_selection);
      idsByTag.put("layout/sheet_cart_up_sell_0", R.layout.sheet_cart_up_sell);
      idsByTag.put("layout/sheet_choose_backups_0", R.layout.sheet_choose_backups);
      idsByTag.put("layout/sheet_delivery_instructions_0", R.layout.sheet_delivery_instructions);
      idsByTag.put("layout/sheet_driver_tip_0", R.layout.sheet_driver_tip);
      idsByTag.put("layout/sheet_ebucks_login_0", R.layout.sheet_ebucks_login);
      idsByTag.put("layout/sheet_order_delivery_address_0", R.layout.sheet_order_delivery_address);
      idsByTag.put("layout/sheet_otp_0", R.layout.sheet_otp);
      idsByTag.put("layout/sheet_otp_v2_0", R.layout.sheet_otp_v2);
      idsByTag.put("layout/sheet_product_detail_0", R.layout.sheet_product_detail);
      idsByTag.put("layout/sheet_restaurant_notes_0", R.layout.sheet_restaurant_notes);
      // The toolbar_ tags map to seven distinct layout ids, so getLayoutId tells the back, padded
      // and subtile variants apart by their full tag strings.
      idsByTag.put("layout/toolbar_back_0", R.layout.toolbar_back);
      idsByTag.put("layout/toolbar_back_padded_0", R.layout.toolbar_back_padded);
      idsByTag.put("layout/toolbar_back_subtile_0", R.layout.toolbar_back_subtile);
      idsByTag.put("layout/toolbar_error_0", R.layout.toolbar_error);
      idsByTag.put("layout/toolbar_gifts_0", R.layout.toolbar_gifts);
      idsByTag.put("layout/toolbar_rating_0", R.layout.toolbar_rating);
      idsByTag.put("layout/toolbar_transparent_bg_0", R.layout.toolbar_transparent_bg);
      idsByTag.put("layout/v3_small_banner_holder_0", R.layout.v3_small_banner_holder);
      idsByTag.put("layout/v3_swimlanes_0", R.layout.v3_swimlanes);
      idsByTag.put("layout/view_adapter_empty_item_0", R.layout.view_adapter_empty_item);
      idsByTag.put("layout/view_area_not_serviced_0", R.layout.view_area_not_serviced);
      idsByTag.put("layout/view_blockloaders_0", R.layout.view_blockloaders);
      idsByTag.put("layout/view_bubble_0", R.layout.view_bubble);
      idsByTag.put("layout/view_cart_collectable_promo_item_0", R.layout.view_cart_collectable_promo_item);
      idsByTag.put("layout/view_cart_item_0", R.layout.view_cart_item);
      idsByTag.put("layout/view_choose_backup_0", R.layout.view_choose_backup);
      idsByTag.put("layout/view_choose_backup_header_0", R.layout.view_choose_backup_header);
      idsByTag.put("layout/view_deals_empty_state_0", R.layout.view_deals_empty_state);
      idsByTag.put("layout/view_error_layout_0", R.layout.view_error_layout);
      idsByTag.put("layout/view_feedback_error_0", R.layout.view_feedback_error);
      idsByTag.put("layout/view_feedback_success_0", R.layout.view_feedback_success);
      idsByTag.put("layout/view_feedback_warning_0", R.layout.view_feedback_warning);
      idsByTag.put("layout/view_gift_details_0", R.layout.view_gift_details);
      idsByTag.put("layout/view_groceries_block_loader_0", R.layout.view_groceries_block_loader);
      idsByTag.put("layout/view_groceries_unavailable_0", R.layout.view_groceries_unavailable);
      idsByTag.put("layout/view_grocery_popup_0", R.layout.view_grocery_popup);
      idsByTag.put("layout/view_hang_tight_0", R.layout.view_hang_tight);
      idsByTag.put("layout/view_landing_filter_error_0", R.layout.view_landing_filter_error);
      idsByTag.put("layout/view_landing_filter_no_results_0", R.layout.view_landing_filter_no_results);
      idsByTag.put("layout/view_primary_filter_item_0", R.layout.view_primary_filter_item);
      idsByTag.put("layout/view_promo_code_0", R.layout.view_promo_code);
      idsByTag.put("layout/view_restaurant_detail_promo_0", R.layout.view_restaurant_detail_promo);
      idsByTag.put("layout/view_wallet_pending_payout_0", R.layout.view_wallet_pending_payout);
      idsByTag.put("layout/view_wallet_total_0", R.layout.view_wallet_total);
      idsByTag.put("layout/view_wi_code_0", R.layout.view_wi_code);
      idsByTag.put("layout/viewholder_product_detail_item_0", R.layout.viewholder_product_detail_item);
      idsByTag.put("layout/viewholder_product_detail_nutrition_0", R.layout.viewholder_product_detail_nutrition);
      // This is the last of the 210 entries, the same count as the puts in layoutCodes.
      idsByTag.put("layout/viewholder_product_detail_nutrition_sub_0", R.layout.viewholder_product_detail_nutrition_sub);
    }
  }

  /**
   * Holds the names of binding variable ids. Like LayoutIds, it is initialized lazily as a nested
   * class, here on the first convertBrIdToString call.
   */
  private static class BrIds {
    /**
     * Ten entries, ids 0 through 9 with no gaps. The SparseArray is raw, so values come back as
     * Object and are cast in convertBrIdToString.
     */
    private static final SparseArray namesById = new SparseArray<>(10);

    static {
      // Id 0 maps to _all. The remaining ids, 1 to 9, follow the alphabetical order of their
      // names.
      namesById.put(0, "_all");
      namesById.put(1, "canDisplayEmail");
      namesById.put(2, "hangTightBoldText");
      namesById.put(3, "hangTightNormalText");
      // isLoading and isLongLoading take ids 4 and 5. An id of 10 or more, or a negative id, has
      // no entry and converts to null.
      namesById.put(4, "isLoading");
      namesById.put(5, "isLongLoading");
      namesById.put(6, "product");
      namesById.put(7, "productQuantity");
      namesById.put(8, "viewModel");
      // voted is the last entry, at id 9, sorting after viewModel at 8.
      namesById.put(9, "voted");
    }
  }
}
