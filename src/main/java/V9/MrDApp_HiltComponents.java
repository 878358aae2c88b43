/*
 * Declares the abstract component types of the app's dependency-injection graph, built on Hilt
 * (Dagger), with one nested class per Hilt scope: singleton, activity-retained, view-model,
 * activity and fragment. Each class implements GeneratedComponent, its scope's Hilt component
 * interface, and the entry points and injector interfaces that component must serve; a concrete
 * subclass supplies the method bodies. In the activity and fragment classes, each overridden
 * supertype method (inject, accept, bindActivity or onProfileFragment) forwards to an abstract
 * injectX method for the same type, so each target type needs one implementation however the
 * supertype names it. The classes hold no state. The builder entry points link the levels: the
 * singleton component hands out the activity-retained builder, the retained component the activity
 * builder, and the activity component the fragment builder.
 */
package V9;

import app.di6.AppServices;
import com.galvevo.food.MrDApp_GeneratedInjector;
import com.galvevo.food.presentation.LandingActivity;
import com.galvevo.food.presentation.about.AboutActivity;
import com.galvevo.food.presentation.about.SoftwareLicensesActivity;
import com.galvevo.food.presentation.cart.FloatingCartButtonFragment;
import com.galvevo.food.presentation.cart.RestaurantCartFragment;
import com.galvevo.food.presentation.chat.ChatActivity;
import com.galvevo.food.presentation.fragments.exposure.BrandFragment;
import com.galvevo.food.presentation.fragments.landing.LandingFragment;
import com.galvevo.food.presentation.groceries.fragments.GrocerySearchButtonFragment;
import com.galvevo.food.presentation.groceries.order.acceptance.GroceryOrderAcceptanceFragment;
import com.galvevo.food.presentation.groceries.order.receipt.GroceryReceiptActivity;
import com.galvevo.food.presentation.groceries.profile.SmartShopperFragment;
import com.galvevo.food.presentation.help.HelpArticlesActivity;
import com.galvevo.food.presentation.help.HelpMainActivity;
import com.galvevo.food.presentation.help.HelpQueryActivity;
import com.galvevo.food.presentation.help.HelpSectionsActivity;
import com.galvevo.food.presentation.landinglist.EmptyFilterActivity;
import com.galvevo.food.presentation.map.MapActivity;
import com.galvevo.food.presentation.onboarding.OnboardingActivity;
import com.galvevo.food.presentation.orders.acceptance.OrderAcceptanceActivity;
import com.galvevo.food.presentation.orders.error.OrderErrorActivity;
import com.galvevo.food.presentation.orders.payment.OrderPaymentActivity;
import com.galvevo.food.presentation.orders.payment.OrderPaymentWebActivity;
import com.galvevo.food.presentation.orders.review.OrderReviewActivity;
import com.galvevo.food.presentation.orders.review.PaymentMethodFragment;
import com.galvevo.food.presentation.orders.tracking.DriverTrackingActivity;
import com.galvevo.food.presentation.ratings.RatingActivity;
import com.galvevo.food.presentation.restaurants.detail.menu.MenuFragment;
import com.galvevo.food.presentation.user.EditUserActivity;
import com.galvevo.food.presentation.user.signup.AccountValidationActivity;
import com.galvevo.food.presentation.user.signup.RegisterActivity;
import com.galvevo.food.presentation.wallet.WalletFragment;
import com.galvevo.food.presentation.wallet.refunds.RefundBankHelpActivity;
import com.galvevo.food.presentation.wallet.refunds.RefundWalletHelpActivity;
import com.galvevo.food.presentation.user.EditAddressActivity;
import com.galvevo.food.ui.detail.coupons.fragment.CouponsAndOffersFragment;
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantAndShopDetailFragment;
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantAndShopGroupFragment;
import com.galvevo.food.ui.detail.retail.fragment.RetailLandingListFragment;
import com.galvevo.food.ui.detail.retail.fragment.RetailStoreSearchFragment;
import com.galvevo.food.ui.detail.retail.fragment.RetailSublistFragment;
import com.galvevo.food.ui.dorrirex_voucher.fragment.RedeemDorrirexVoucherFragment;
import com.galvevo.food.ui.friends.activity.AddFriendsActivity;
import com.galvevo.food.ui.friends.activity.InviteAcceptanceActivity;
import com.galvevo.food.ui.friends.activity.MyFriendsActivity;
import com.galvevo.food.ui.gifting.activity.GiftAcceptanceActivity;
import com.galvevo.food.ui.gifting.activity.GiftDetailsActivity;
import com.galvevo.food.ui.gifting.activity.GiftPurchasedActivity;
import com.galvevo.food.ui.gifting.activity.GiftReceiptActivity;
import com.galvevo.food.ui.gifting.activity.GiftRequestActivity;
import com.galvevo.food.ui.gifting.activity.GiftRequestFriendActivity;
import com.galvevo.food.ui.gifting.activity.GiftSelectActivity;
import com.galvevo.food.presentation.gifting.GiftSendActivity;
import com.galvevo.food.ui.gifting.activity.MyGiftsActivity;
import com.galvevo.food.ui.gifting.fragment.GiftsFragment;
import com.galvevo.food.ui.landing.grocery.fragment.GroceriesFragment;
import com.galvevo.food.ui.landing.restaurant.fragment.RestaurantsFragment;
import com.galvevo.food.ui.landing.shops.fragment.ShopsFragment;
import com.galvevo.food.ui.listing.grocery.fragment.AisleFragment;
import com.galvevo.food.ui.listing.grocery.fragment.BuyAgainFragment;
import com.galvevo.food.ui.listing.grocery.fragment.GroceryBannerPromoFragment;
import com.galvevo.food.ui.listing.grocery.fragment.ProductsGridFragment;
import com.galvevo.food.ui.listing.restaurant_and_shop.fragment.DealsPromoFragmentV4;
import com.galvevo.food.ui.listing.restaurant_and_shop.fragment.ItemMerchGridFragment;
import com.galvevo.food.ui.listing.restaurant_and_shop.fragment.RestaurantAndShopBannerPromoFragment;
import com.galvevo.food.ui.listing.restaurant_and_shop.fragment.SwimlanePromoFragment;
import com.galvevo.food.ui.order_history.activity.OrderHistoryActivity;
import com.galvevo.food.ui.order_review.fragment.GroceryOrderReviewFragment;
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity;
import com.galvevo.food.ui.profile.fragment.ProfileFragment;
import com.galvevo.food.ui.saved_cards.fragment.AddCardFragment;
import com.galvevo.food.ui.saved_cards.fragment.ManageCardFragment;
import com.galvevo.food.ui.saved_cards.fragment.SavedCardsFragment;
import com.galvevo.food.ui.search.fragment.ItemSearchFragment;
import com.galvevo.food.ui.search.fragment.ItemSearchOffersFragment;
import com.galvevo.food.ui.search.fragment.RestaurantAndShopSearchButtonFragment;
import com.galvevo.food.ui.search.fragment.RestaurantAndShopSearchFragment;
import com.galvevo.food.ui.settings.fragment.QASettingsFragment;
import com.galvevo.food.ui.settings.fragment.SettingsFragment;
import com.galvevo.food.ui.signin.activity.SigninActivity;
import com.galvevo.food.ui.splash.fragment.SplashFragment;
import com.galvevo.food.ui.syvovex.fragment.SyvoVexBenefitsFragment;
import acceptanceinjection.OrderAcceptanceActivity_GeneratedInjector;
import addressinjection.EditAddressInjector;
import app.aisles.GrocerySearchButtonInjector;
import app.chat2.ChatActivityBinder;
import app.grocery.orderdetails.DriverTrackingActivityInjector;
import app.licenses.AboutActivityInjector;
import app.licenses.SoftwareLicensesActivityInjector;
import app.navigation2.LandingFragmentComponent;
import app.onboarding2.AccountValidationInjector;
import app.onboarding2.RegisterInjector;
import app.options.LandingActivityInjector;
import app.order.ui.OrderReviewActivityInjector;
import app.profile.callback.ProfileFragmentCallback;
import app.ui.savedcards.EditUserCallback;
import app.wallet2.WalletFragmentInjector;
import brand.BrandFragmentInjector;
import cart.FloatingCartButtonFragmentInjector;
import cart.RestaurantCartFragmentInjector;
import couponsinjectors.CouponsAndOffersFragmentInjector;
import friendsinjectors.AddFriendsActivityInjector;
import friendsinjectors.InviteAcceptanceActivityInjector;
import friendsinjectors.MyFriendsActivityInjector;
import gifting.CartCounterKt;
import grocerylanding.GroceriesLandingComponent;
import grocerylisting.AisleListingComponent;
import grocerylisting.BuyAgainComponent;
import grocerylisting.GroceryBannerPromoComponent;
import grocerylisting.ProductsGridComponent;
import landinglistinjection.EmptyFilterActivity_GeneratedInjector;
import listinginjection.DealsPromoFragmentV4_GeneratedInjector;
import listinginjection.ItemMerchGridFragment_GeneratedInjector;
import listinginjection.RestaurantAndShopBannerPromoFragment_GeneratedInjector;
import listinginjection.SwimlanePromoFragment_GeneratedInjector;
import mapinjection.MapActivity_GeneratedInjector;
import menu.search.MenuFragmentInjector;
import onboardinginjection.OnboardingActivity_GeneratedInjector;
import orderacceptance.GroceryOrderAcceptanceComponent;
import ordererrorinjection.OrderErrorActivity_GeneratedInjector;
import orderhistoryinjection.OrderHistoryActivity_GeneratedInjector;
import orderreceipt.GroceryReceiptComponent;
import orderreviewinjection.GroceryOrderReviewFragment_GeneratedInjector;
import paymentinjection.OrderPaymentActivity_GeneratedInjector;
import paymentinjection.OrderPaymentWebActivity_GeneratedInjector;
import ratinginjection.RatingActivityInjector;
import refundinjection.RefundBankHelpInjector;
import refundinjection.RefundWalletHelpInjector;
import restaurantinjectors.RestaurantAndShopDetailFragmentInjector;
import restaurantinjectors.RestaurantAndShopGroupFragmentInjector;
import restaurantlanding.RestaurantLandingComponent;
import reviewinjection.Hilt_PaymentMethodFragment_GeneratedInjector;
import savedcards.AddressRemoteSyncUseCase;
import savedcards.IconButtonKt2;
import savedcards.SavedCardsCallback;
import search.ActionBarBaseBinding;
import search.AlertDialogFactory;
import search.BillingAddressKt;
import search.CardFooterContent;
import session.HelpArticlesComponent;
import session.HelpMainComponent;
import session.HelpQueryComponent;
import session.HelpSectionsComponent;
import shopperprofile.SmartShopperComponent;
import shopslanding.ShopsLandingComponent;
import tracking.LogoutReason;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import com.galvevo.food.presentation.orders.error.OrderErrorFragment;
import com.galvevo.food.presentation.orders.review.AddressFormFragment;
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantSpecialsFragment;
import app.grocery.productdetail.ProductDetailSheet;
import app.grocery.productdetail.LorroNoCrossSellGridSheet;
import app.grocery.productdetail.AlternativeSelectionSheet;
import app.grocery.productdetail.SheetInjector;
import app.grocery.productdetail.ScreenInjector;
import app.fragment.OrderCancelFragment;
import app.aisles.AislePickerBottomSheet;
import app.cart.BackupSheetDialog;
import sheets.CardSelectionSheet;
import com.galvevo.food.presentation.groceries.webview.WebviewFragment;
import order.tracking.OrderTrackingFragment;
import menu.search.MenuSearchFragment;
import reviews.RestaurantReviewsFragment;
import app.menuitem.MenuItemBottomSheet;
import app.menuitem.RestaurantShopDetailsFragment;
import app.aisles.Injector;
import ordererrorinjection.OrderErrorFragment_GeneratedInjector;
import reviewinjection.Hilt_AddressFormFragment_GeneratedInjector;
import restaurantinjectors.RestaurantAndShopSectionFragmentInjector;
import app.otp.sheet.OTPBottomSheet;
import app.otp.sheet.OTPBottomSheet_GeneratedInjector;
import app.grocery.search.GrocerySearchSheet_GeneratedInjector;
import app.grocery.search.StorePickerDialog_GeneratedInjector;
import order.review.coupon.CouponBottomSheetFragment_GeneratedInjector;
import order.review.coupon.DriverTipBottomSheetFragment_GeneratedInjector;
import gifting.GiftSendFragment;
import gifting.GiftSendFragment_GeneratedInjector;
import friends.ui.FriendsFragment;
import friends.ui.FriendsFragment_GeneratedInjector;
import deliveryinfo.DeliveryInfoBottomSheet;
import deliveryinfo.DeliveryInfoBottomSheet_GeneratedInjector;
import app.review.AddressSheet;
import app.review.AddressSheet_GeneratedInjector;
import app.cart.LorroNoSheet;
import app.cart.LorroNoSheet_GeneratedInjector;
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantsFragment2;
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantsFragment2_GeneratedInjector;

/**
 * The component types that {@link AppComponentFactory}'s inner components extend (Hilt's
 * MrDApp_HiltComponents): each implements the Hilt entry points and injectors that the component
 * overrides.
 */
public final class MrDApp_HiltComponents {
  /**
   * The private constructor keeps the outer class from being instantiated anywhere else; it serves
   * only as a namespace for the nested component types, which are static and carry no reference to
   * an outer instance.
   */
  private MrDApp_HiltComponents() {
  }

  /**
   * Root of the hierarchy. Through the activity-retained builder entry point, Hilt's
   * retained-component manager creates the next level from the application's singleton component.
   * FragmentGetContextFixEntryPoint lets Hilt read its fragment getContext flag from this root.
   * Whatever methods MrDApp_GeneratedInjector and AppServices declare must be implemented by the
   * concrete subclass, since this class adds no bodies.
   */
  public abstract static class SingletonC implements SingletonComponent, GeneratedComponent, AppServices,
      MrDApp_GeneratedInjector, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint {
  }

  /**
   * The component that outlives an activity's configuration changes.
   * ActivityComponentBuilderEntryPoint is how Hilt's ActivityComponentManager gets an
   * activity-component builder from it. The retained-lifecycle entry point exposes the lifecycle
   * object that Hilt ties to this component. Adding an activity-scoped binding does not belong
   * here, because this level is shared across activity recreations.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, GeneratedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
  }

  /**
   * Holds the view-model bindings. ViewModelFactoriesEntryPoint is what HiltViewModelFactory
   * queries for the view-model providers, so a view model missing from this component cannot be
   * created by that factory.
   */
  public abstract static class ViewModelC implements ViewModelComponent, GeneratedComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
  }

  /**
   * Per-activity component. Three Hilt entry points come first: the default view-model factory for
   * activities, the view-model component creator, and the fragment-component builder that
   * FragmentComponentManager uses to build FragmentC from this level. The app interfaces follow.
   * Any abstract method they declare that is not implemented below is left to the concrete
   * subclass, so a new interface in this list can add work there even when nothing here changes.
   */
  public abstract static class ActivityC implements ActivityComponent, GeneratedComponent,
      DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      GroceryReceiptComponent, RegisterInjector, AccountValidationInjector, OrderErrorActivity_GeneratedInjector,
      OrderReviewActivityInjector, OrderPaymentWebActivity_GeneratedInjector, OrderPaymentActivity_GeneratedInjector, DriverTrackingActivityInjector,
      OrderAcceptanceActivity_GeneratedInjector, LandingActivityInjector, EmptyFilterActivity_GeneratedInjector, RefundWalletHelpInjector,
      RefundBankHelpInjector, MapActivity_GeneratedInjector, RatingActivityInjector, HelpQueryComponent,
      HelpMainComponent, HelpSectionsComponent, HelpArticlesComponent, OnboardingActivity_GeneratedInjector,
      SoftwareLicensesActivityInjector, AboutActivityInjector, OrderHistoryActivity_GeneratedInjector, AddFriendsActivityInjector,
      MyFriendsActivityInjector, InviteAcceptanceActivityInjector, LogoutReason, EditAddressInjector,
      EditUserCallback, ChatActivityBinder {
    /**
     * Each abstract injectX below is the one place where members of that activity type are
     * injected, and a concrete subclass must implement all of them. This one, like
     * injectSigninActivity and the gift activities, has no override in this class that forwards to
     * it.
     */
    public abstract void injectGiftReceiptActivity(GiftReceiptActivity activity);

    /**
     * Reached both under its own name and through inject(OrderPaymentActivity) further down.
     * Changing the parameter type here breaks that forwarding override at compile time.
     */
    public abstract void injectOrderPaymentActivity(OrderPaymentActivity activity);

    public abstract void injectLandingActivity(LandingActivity activity);

    public abstract void injectRatingActivity(RatingActivity activity);

    public abstract void injectOrderReviewActivity(OrderReviewActivity activity);

    /**
     * GroceryReceiptComponent is among the implemented interfaces, but no override here forwards
     * to this method. Whatever that interface requires is either matched by an abstract method of
     * this class or left to the subclass.
     */
    public abstract void injectGroceryReceiptActivity(GroceryReceiptActivity activity);

    public abstract void injectSoftwareLicensesActivity(SoftwareLicensesActivity activity);

    public abstract void injectMyGiftsActivity(MyGiftsActivity activity);

    public abstract void injectGiftAcceptanceActivity(GiftAcceptanceActivity activity);

    public abstract void injectOrderPaymentWebActivity(OrderPaymentWebActivity activity);

    public abstract void injectOrderErrorActivity(OrderErrorActivity activity);

    public abstract void injectGiftRequestFriendActivity(GiftRequestFriendActivity activity);

    public abstract void injectSigninActivity(SigninActivity activity);

    public abstract void injectMyFriendsActivity(MyFriendsActivity activity);

    public abstract void injectRefundBankHelpActivity(RefundBankHelpActivity activity);

    /**
     * The parameter is the GiftSendActivity imported from the presentation.gifting package, while
     * the other gift activities come from ui.gifting.activity. Editing that import changes which
     * class this method injects.
     */
    public abstract void injectGiftSendActivity(GiftSendActivity activity);

    public abstract void injectGiftPurchasedActivity(GiftPurchasedActivity activity);

    public abstract void injectRefundWalletHelpActivity(RefundWalletHelpActivity activity);

    public abstract void injectInviteAcceptanceActivity(InviteAcceptanceActivity activity);

    public abstract void injectEditUserActivity(EditUserActivity activity);

    public abstract void injectEmptyFilterActivity(EmptyFilterActivity activity);

    public abstract void injectOrderAcceptanceActivity(OrderAcceptanceActivity activity);

    /**
     * Uses the TrackingTabActivity from presentation.orders.tracking, the package that also holds
     * DriverTrackingActivity. Only the latter has a forwarding override in this class.
     */
    public abstract void injectTrackingTabActivity(TrackingTabActivity activity);

    public abstract void injectHelpQueryActivity(HelpQueryActivity activity);

    public abstract void injectGiftRequestActivity(GiftRequestActivity activity);

    public abstract void injectOnboardingActivity(OnboardingActivity activity);

    public abstract void injectGiftSelectActivity(GiftSelectActivity activity);

    public abstract void injectAddFriendsActivity(AddFriendsActivity activity);

    public abstract void injectHelpSectionsActivity(HelpSectionsActivity activity);

    public abstract void injectHelpMainActivity(HelpMainActivity activity);

    public abstract void injectHelpArticlesActivity(HelpArticlesActivity activity);

    public abstract void injectChatActivity(ChatActivity activity);

    public abstract void injectDriverTrackingActivity(DriverTrackingActivity activity);

    public abstract void injectAccountValidationActivity(AccountValidationActivity activity);

    /**
     * Its parameter type, EditAddressActivity, is imported from presentation.user, next to
     * EditUserActivity. EditAddressInjector is implemented above, but no override here routes to
     * this method.
     */
    public abstract void injectEditAddressActivity(EditAddressActivity activity);

    public abstract void injectRegisterActivity(RegisterActivity activity);

    public abstract void injectMapActivity(MapActivity activity);

    public abstract void injectGiftDetailsActivity(GiftDetailsActivity activity);

    public abstract void injectOrderHistoryActivity(OrderHistoryActivity activity);

    public abstract void injectAboutActivity(AboutActivity activity);

    /**
     * Satisfies a supertype's inject(OrderErrorActivity) by delegating to the abstract method
     * above. Java chooses among the many inject overloads by the argument's compile-time type, so
     * a caller must hold an OrderErrorActivity-typed reference to reach this one rather than
     * another overload.
     */
    @Override
    public void inject(OrderErrorActivity instance) {
      injectOrderErrorActivity(instance);
    }

    /**
     * Same forwarding pattern: the supertype's inject(OrderReviewActivity) funnels into
     * injectOrderReviewActivity, so the subclass writes the member injection once and both names
     * reach it.
     */
    @Override
    public void inject(OrderReviewActivity instance) {
      injectOrderReviewActivity(instance);
    }

    /**
     * Forwards the web payment activity to its own abstract method, kept separate from the
     * OrderPaymentActivity overload below because the two parameter types differ.
     */
    @Override
    public void inject(OrderPaymentWebActivity instance) {
      injectOrderPaymentWebActivity(instance);
    }

    @Override
    public void inject(OrderPaymentActivity instance) {
      injectOrderPaymentActivity(instance);
    }

    /**
     * Routes DriverTrackingActivity to its injector. TrackingTabActivity shares its package but
     * has no such override, so the two are not interchangeable here.
     */
    @Override
    public void inject(DriverTrackingActivity instance) {
      injectDriverTrackingActivity(instance);
    }

    @Override
    public void inject(OrderAcceptanceActivity instance) {
      injectOrderAcceptanceActivity(instance);
    }

    /**
     * The landing activity's supertype method ends in injectLandingActivity. Removing this
     * override would leave inject(LandingActivity) abstract, and the subclass would then have to
     * implement it itself.
     */
    @Override
    public void inject(LandingActivity instance) {
      injectLandingActivity(instance);
    }

    @Override
    public void inject(EmptyFilterActivity instance) {
      injectEmptyFilterActivity(instance);
    }

    @Override
    public void inject(MapActivity instance) {
      injectMapActivity(instance);
    }

    @Override
    public void inject(RatingActivity instance) {
      injectRatingActivity(instance);
    }

    /**
     * Delegates the onboarding activity. Like the other overrides, it adds no logic of its own, so
     * the behaviour lives entirely in the subclass's injectOnboardingActivity.
     */
    @Override
    public void inject(OnboardingActivity instance) {
      injectOnboardingActivity(instance);
    }

    @Override
    public void inject(SoftwareLicensesActivity instance) {
      injectSoftwareLicensesActivity(instance);
    }

    /**
     * Forwards AboutActivity, which shares its package with SoftwareLicensesActivity; each has its
     * own override and its own abstract method.
     */
    @Override
    public void inject(AboutActivity instance) {
      injectAboutActivity(instance);
    }

    /**
     * The supertype names this method accept rather than inject. Only the name differs: the
     * edit-user activity still ends in injectEditUserActivity, the method that direct callers use
     * too.
     */
    @Override
    public void accept(EditUserActivity instance) {
      injectEditUserActivity(instance);
    }

    /**
     * Here the supertype method is bindActivity. It forwards the chat activity to
     * injectChatActivity in the same way as the inject overloads.
     */
    @Override
    public void bindActivity(ChatActivity instance) {
      injectChatActivity(instance);
    }
  }

  /**
   * Per-fragment component, built through the builder entry point that ActivityC implements. Two
   * different interfaces share the simple name FragmentInjector, from app.grocery.productdetail
   * and app.fragment, so both are written with their full package names; a single-type import of
   * either would clash with the other. Whatever these interfaces declare that is not implemented
   * below falls to the concrete subclass.
   */
  public abstract static class FragmentC implements FragmentComponent, GeneratedComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      SmartShopperComponent, GroceryOrderAcceptanceComponent, Hilt_PaymentMethodFragment_GeneratedInjector, WalletFragmentInjector,
      FloatingCartButtonFragmentInjector, RestaurantCartFragmentInjector, MenuFragmentInjector, LandingFragmentComponent,
      BrandFragmentInjector, DealsPromoFragmentV4_GeneratedInjector, RestaurantAndShopBannerPromoFragment_GeneratedInjector, ItemMerchGridFragment_GeneratedInjector,
      SwimlanePromoFragment_GeneratedInjector, ProductsGridComponent, BuyAgainComponent, GroceryBannerPromoComponent,
      AisleListingComponent, RestaurantAndShopDetailFragmentInjector, RestaurantAndShopGroupFragmentInjector, CouponsAndOffersFragmentInjector,
      GroceryOrderReviewFragment_GeneratedInjector, RestaurantLandingComponent, ShopsLandingComponent, GroceriesLandingComponent,
      ActionBarBaseBinding, CardFooterContent, AlertDialogFactory, BillingAddressKt,
      IconButtonKt2, SavedCardsCallback, AddressRemoteSyncUseCase, CartCounterKt,
      GrocerySearchButtonInjector, ProfileFragmentCallback, OrderErrorFragment_GeneratedInjector, Hilt_AddressFormFragment_GeneratedInjector,
      RestaurantAndShopSectionFragmentInjector, app.grocery.productdetail.FragmentInjector, SheetInjector, ScreenInjector,
      app.fragment.FragmentInjector, Injector, OTPBottomSheet_GeneratedInjector, GiftSendFragment_GeneratedInjector, FriendsFragment_GeneratedInjector,
      DeliveryInfoBottomSheet_GeneratedInjector, AddressSheet_GeneratedInjector, LorroNoSheet_GeneratedInjector, RestaurantsFragment2_GeneratedInjector,
      GrocerySearchSheet_GeneratedInjector, StorePickerDialog_GeneratedInjector, CouponBottomSheetFragment_GeneratedInjector,
      DriverTipBottomSheetFragment_GeneratedInjector {
    // The abstract injectX methods below play the same role for fragments, bottom sheets and
    // dialogs that the activity methods play in ActivityC. The parameter is named fragment
    // throughout, whatever the declared type.
    public abstract void injectRetailSublistFragment(RetailSublistFragment fragment);

    public abstract void injectSyvoVexBenefitsFragment(SyvoVexBenefitsFragment fragment);

    public abstract void injectRetailStoreSearchFragment(RetailStoreSearchFragment fragment);

    public abstract void injectItemSearchOffersFragment(ItemSearchOffersFragment fragment);

    public abstract void injectWalletFragment(WalletFragment fragment);

    public abstract void injectSplashFragment(SplashFragment fragment);

    public abstract void injectItemMerchGridFragment(ItemMerchGridFragment fragment);

    public abstract void injectAisleFragment(AisleFragment fragment);

    public abstract void injectSmartShopperFragment(SmartShopperFragment fragment);

    public abstract void injectRestaurantAndShopGroupFragment(RestaurantAndShopGroupFragment fragment);

    public abstract void injectAddCardFragment(AddCardFragment fragment);

    public abstract void injectGrocerySearchButtonFragment(GrocerySearchButtonFragment fragment);

    public abstract void injectRetailLandingListFragment(RetailLandingListFragment fragment);

    public abstract void injectGroceryOrderAcceptanceFragment(GroceryOrderAcceptanceFragment fragment);

    public abstract void injectItemSearchFragment(ItemSearchFragment fragment);

    public abstract void injectRedeemDorrirexVoucherFragment(RedeemDorrirexVoucherFragment fragment);

    public abstract void injectRestaurantCartFragment(RestaurantCartFragment fragment);

    // Takes the RestaurantsFragment from ui.landing.restaurant.fragment. RestaurantsFragment2,
    // from the detail package, is a different class: its injector interface is implemented above,
    // but no inject method for it is declared in this class.
    public abstract void injectRestaurantsFragment(RestaurantsFragment fragment);

    public abstract void injectQASettingsFragment(QASettingsFragment fragment);

    public abstract void injectSavedCardsFragment(SavedCardsFragment fragment);

    public abstract void injectBuyAgainFragment(BuyAgainFragment fragment);

    public abstract void injectDealsPromoFragmentV4(DealsPromoFragmentV4 fragment);

    public abstract void injectSwimlanePromoFragment(SwimlanePromoFragment fragment);

    public abstract void injectGiftsFragment(GiftsFragment fragment);

    public abstract void injectGroceryOrderReviewFragment(GroceryOrderReviewFragment fragment);

    public abstract void injectProductsGridFragment(ProductsGridFragment fragment);

    public abstract void injectGroceryBannerPromoFragment(GroceryBannerPromoFragment fragment);

    public abstract void injectSettingsFragment(SettingsFragment fragment);

    public abstract void injectRestaurantAndShopSearchButtonFragment(RestaurantAndShopSearchButtonFragment fragment);

    public abstract void injectRestaurantAndShopBannerPromoFragment(RestaurantAndShopBannerPromoFragment fragment);

    public abstract void injectFloatingCartButtonFragment(FloatingCartButtonFragment fragment);

    public abstract void injectBrandFragment(BrandFragment fragment);

    public abstract void injectCouponsAndOffersFragment(CouponsAndOffersFragment fragment);

    public abstract void injectMenuFragment(MenuFragment fragment);

    // The landing fragment is injected only through this abstract method in this class, although
    // LandingFragmentComponent is among the implemented interfaces.
    public abstract void injectLandingFragment(LandingFragment fragment);

    public abstract void injectManageCardFragment(ManageCardFragment fragment);

    public abstract void injectRestaurantAndShopDetailFragment(RestaurantAndShopDetailFragment fragment);

    public abstract void injectShopsFragment(ShopsFragment fragment);

    public abstract void injectProfileFragment(ProfileFragment fragment);

    public abstract void injectGroceriesFragment(GroceriesFragment fragment);

    // Reached both directly and through inject(PaymentMethodFragment) below, which
    // Hilt_PaymentMethodFragment_GeneratedInjector or another supertype requires.
    public abstract void injectPaymentMethodFragment(PaymentMethodFragment fragment);

    public abstract void injectRestaurantAndShopSearchFragment(RestaurantAndShopSearchFragment fragment);

    public abstract void injectOrderErrorFragment(OrderErrorFragment fragment);

    public abstract void injectAddressFormFragment(AddressFormFragment fragment);

    // This and the sheet methods that follow, down to injectAislePickerBottomSheet, each have a
    // matching inject override below. The methods after that, from injectBackupSheetDialog on,
    // have none in this class.
    public abstract void injectProductDetailSheet(ProductDetailSheet fragment);

    public abstract void injectLorroNoCrossSellGridSheet(LorroNoCrossSellGridSheet fragment);

    public abstract void injectAlternativeSelectionSheet(AlternativeSelectionSheet fragment);

    public abstract void injectOrderCancelFragment(OrderCancelFragment fragment);

    public abstract void injectAislePickerBottomSheet(AislePickerBottomSheet fragment);

    public abstract void injectBackupSheetDialog(BackupSheetDialog fragment);

    public abstract void injectCardSelectionSheet(CardSelectionSheet fragment);

    // Takes the WebviewFragment from presentation.groceries.webview. No override forwards to it,
    // so the subclass's implementation is its only body.
    public abstract void injectWebviewFragment(WebviewFragment fragment);

    public abstract void injectOrderTrackingFragment(OrderTrackingFragment fragment);

    public abstract void injectMenuSearchFragment(MenuSearchFragment fragment);

    public abstract void injectRestaurantReviewsFragment(RestaurantReviewsFragment fragment);

    public abstract void injectMenuItemBottomSheet(MenuItemBottomSheet fragment);

    // The last abstract method. A subclass that leaves it out does not compile if it is declared
    // concrete, the same as for every other abstract inject method.
    public abstract void injectRestaurantShopDetailsFragment(RestaurantShopDetailsFragment fragment);

    // Forwards the payment-method fragment. As in ActivityC, the overload is chosen by the
    // argument's static type, so a caller holding it as a plain fragment type does not reach this
    // method.
    @Override
    public void inject(PaymentMethodFragment instance) {
      injectPaymentMethodFragment(instance);
    }

    @Override
    public void inject(FloatingCartButtonFragment instance) {
      injectFloatingCartButtonFragment(instance);
    }

    @Override
    public void inject(RestaurantCartFragment instance) {
      injectRestaurantCartFragment(instance);
    }

    @Override
    public void inject(MenuFragment instance) {
      injectMenuFragment(instance);
    }

    @Override
    public void inject(BrandFragment instance) {
      injectBrandFragment(instance);
    }

    // The supertype's method here is onProfileFragment, not inject. Its body still forwards to
    // injectProfileFragment, so callers of either name get the same injection.
    @Override
    public void onProfileFragment(ProfileFragment instance) {
      injectProfileFragment(instance);
    }

    // Routes OrderErrorFragment to its own method. It is distinct from ActivityC's
    // inject(OrderErrorActivity), which lives at the activity level.
    @Override
    public void inject(OrderErrorFragment instance) {
      injectOrderErrorFragment(instance);
    }

    @Override
    public void inject(AddressFormFragment instance) {
      injectAddressFormFragment(instance);
    }

    // The product-detail sheets get inject overloads that mirror the pattern above. Each overload
    // forwards to the abstract method for the same sheet type, so overloads for different sheet
    // types are never confused.
    @Override
    public void inject(ProductDetailSheet instance) {
      injectProductDetailSheet(instance);
    }

    @Override
    public void inject(LorroNoCrossSellGridSheet instance) {
      injectLorroNoCrossSellGridSheet(instance);
    }

    @Override
    public void inject(AlternativeSelectionSheet instance) {
      injectAlternativeSelectionSheet(instance);
    }

    // Forwards OrderCancelFragment, from the app.fragment package, whose FragmentInjector is one
    // of the two fully qualified interfaces above.
    @Override
    public void inject(OrderCancelFragment instance) {
      injectOrderCancelFragment(instance);
    }

    // The last forwarding override, for the aisle picker sheet from app.aisles. The Injector
    // interface from that package is implemented above under its simple name.
    @Override
    public void inject(AislePickerBottomSheet instance) {
      injectAislePickerBottomSheet(instance);
    }
  }
}
