/*
 * Builds and holds the application's object graph in the Dagger-Hilt component style. Builder
 * creates AppComponentImpl from three modules. AppComponentImpl registers 218 providers keyed by
 * integer ids; SwitchingProvider constructs each object on first use and DoubleCheck caches it.
 * Accessor and inject methods hand these shared objects to the application. Retained, activity,
 * fragment and view-model components are made on demand through their builders, and they read back
 * into the same AppComponentImpl for everything they wire. View models come from a second id-keyed
 * SwitchingProvider that does not cache, and they are found by class name through
 * getHiltViewModelMap. Two orders are required: each builder's required value must be set before
 * build(), and the constructor must assign every provider field before any get() runs, because
 * cases look up their dependencies through those fields at call time.
 */
package V9;

import di.remoteconfig.RemoteConfigProviders;
import app.grocery.GroceryOrderUseCaseProvider;
import app.tracking.factory.TrackerFactory;
import analytics4.UbidEventSender;
import analytics4.SalesEventSender;
import analytics4.EventSender;
import grocery.GroceryOrderDataRepository;
import app.di5.RepositoryModule;
import usecase.di.UseCaseFactory;
import app.checkout2.CheckoutFactory;
import app.wallet.factory.WalletUseCaseFactory;
import search.di.SearchUseCaseModule;
import app.order.di.RestaurantOrderProviders;
import app.pribetra.DeliveryPollingIntervalCalculator;
import firestore.FirestoreRepository2;
import savedcards3.SavedCardUpdater;
import app.di.ServiceModule;
import coupon.CouponAndWiCodeApiRepository;
import grocerysearch.GrocerySearchSource;
import lorrono.LorroNoService;
import reviews2.OrderReviewApi;
import payu.PayUApi;
import app.payment.OrderTrackingService;
import app.rating.data.RatingsApiRepository;
import com.galvevo.domain.repository.search.SearchApiRepository;
import restaurantorder.RestaurantOrderApiRepository;
import catalog.CartService;
import catalog.CategoryService;
import cardapi.BrowseService;
import accountlinking.AccountLinkingRepository;
import app.api.WalletApiService;
import cartsession.RestaurantCartSessionRepository;
import grocery.GroceryOrderApiRepository;
import grocery.GroceryOrderSessionRepository;
import address.repository.AddressCacheRepository;
import app.location.Handler2;
import callbacks.ErrorCallback;
import app.crypto.impl.CryptoConfig;
import app.wallet3.WalletViewModel;
import app.retail.category.CategoryViewModel;
import app.retail.category.RetailTabViewModel;
import app.retail.RestaurantListLoader;
import app.retail.CategoryListLoader;
import app.retail.CategorySiblingsLoader;
import app.retail.CategoryLoader;
import app.retail.ProductListLoader;
import app.retail.ProductLoader;
import calmezo.CalmeZoMapper;
import app.data.RestaurantOrderDataRepository;
import app.retail.cart.ZenteVikManager;
import clock.ClockService;
import cart2.CartReloader;
import app.onboarding2.OnboardingViewModel;
import payment.savedcards.ui.AddCardViewModel;
import app.viewmodel.user.SavedUserCallbackViewModel;
import app.viewmodel.GroceryAisleViewModel;
import app.viewmodel.grocery.SelectedAddressViewModel;
import restaurant.landing.LandingViewModel2;
import app.viewmodel.AddressViewModel;
import app.viewmodel.grocery.BuyAgainViewModel;
import app.viewmodel.CourierChatViewModel;
import app.viewmodel.PromoViewModel;
import app.contentcards.ContentCardsViewModel;
import restaurant.landing.RestaurantLandingViewModel;
import app.address4.AccountViewModel;
import app.user.settings.UserSettingsViewModel;
import app.viewmodel.CartCrossSellViewModel;
import app.session.SignedInViewModel;
import app.session.SavedUserViewModel;
import app.session.UserSessionViewModel;
import app.viewmodel.SocialViewModel;
import app.viewmodel.grocery.GroceryViewModel;
import app.viewmodel.LorroNoViewModel;
import app.checkout.grocery.GroceryCheckoutViewModel;
import brirolio.BriroLioViewModel;
import app.viewmodel.GrocerySearchViewModel;
import session.SessionViewModel;
import app.session.SignedInViewModel2;
import restaurant.landing.MerchLandingViewModel;
import search3.SearchResultsViewModel;
import search3.SearchViewModel;
import app.viewmodel.MainTabViewModel;
import app.viewmodel.MenuItemViewModel;
import search3.ItemSearchViewModel;
import app.viewmodel.RestaurantViewModel;
import otp.OtpViewModel;
import app.restaurantorder.RestaurantOrdersViewModel;
import app.viewmodel.OrderTrackingViewModel;
import app.orderstatus2.OrderStatusViewModel;
import app.orderreview.OrderReviewViewModel;
import app.ordercancel.viewmodel.CancelOrderViewModel;
import app.viewmodel.ProductDetailViewModel;
import app.viewmodel.grocery.GroceryProductViewModel;
import profile.ProfileViewModel;
import app.settings2.QaSettingsViewModel;
import app.viewmodel.RatingViewModel;
import voucher.redeem.RedeemVoucherViewModel;
import app.onboarding2.SignUpViewModel;
import landing.LandingViewModel;
import landing.LandingSwimlaneViewModel;
import brirolio.VerticalBriroLioViewModel;
import search3.SearchViewModel2;
import app.cart.checkout.RestaurantCartViewModel;
import app.retail.category.ProductDetailCartViewModel;
import payment.savedcards.ui.SavedCardsViewModel;
import app.settings2.SettingsViewModel;
import app.login.LoginViewModel;
import app.viewmodel.SmartShopperViewModel;
import app.signin.StreamAddressViewModel;
import app.syvovex.SyvoVexLinkingViewModel;
import app.voucher3.VoucherHistoryViewModel;
import wallet.payout.WalletPayoutViewModel;
import app.viewmodel.WalletBalanceViewModel;
import app.orders.ApplyGroceryCouponUseCase;
import app.orders.CancelOrderUseCase;
import app.orders.GroceryOrderFetcher;
import app.orders.PaymentMethodsFetcher;
import address.location.LocationObserver;
import address.location.FarAwayChecker;
import address.location.AddressResolver;
import app.orderreview.payment.OrderReviewLoader;
import app.orderreview.payment.RestaurantOrderLoader;
import app.orderreview.payment.RemoteConfigLoader;
import app.orderreview.payment.EbucksOrderReviewSubmitter;
import app.checkout.PaymentConfirmationUseCase;
import app.checkout.RemoteConfigUseCase;
import app.checkout.SecureFieldsTokenManager;
import app.rating.prompt.RatingStatusUpdater;
import app.remoteconfig.CardTypeFlowFactory;
import app.remoteconfig.ConfigResultObserver;
import app.remoteconfig.RemoteFlagFlow;
import app.remoteconfig.ConfigEventFlowProvider;
import app.remoteconfig.ConfigStatusFlowProvider;
import app.remoteconfig.OrderReviewConfigProvider;
import app.remoteconfig.RedeemConfigProvider;
import app.remoteconfig.FeatureFlagProvider;
import app.remoteconfig.CardTypeObserver;
import app.remoteconfig.ConfigFlowProvider;
import app.remoteconfig.TimeoutFlow;
import app.order.flow.ApplyCouponUseCase;
import app.retail.ProductByIdLoader;
import app.retail.ProductFlagLoader;
import app.tracking.OnlineSalesTracker;
import app.search.usecase.GetBriroLioUseCase;
import app.search.usecase.GetSearchSuggestionsUseCase;
import app.search.usecase.SearchItemLauncher;
import app.search.usecase.SearchItemFetcher;
import app.search.usecase.SearchQueryLauncher;
import app.search.GrocerySearchLauncher;
import order.voucher.RestaurantVoucherRedeemUseCase;
import order.voucher.GroceryVoucherRedeemUseCase;
import order.voucher.RestaurantVoucherLookupUseCase;
import app.fetch2.UserFetcher;
import app.fetch2.RemoteConfigFetcher;
import app.fetch2.TaMoreFetcher;
import app.fetch2.MoreApiCollector;
import app.wallet.TypedWalletSync;
import app.wallet.WalletSync;
import app.wallet.UntypedWalletSync;
import app.braze.ContentCardsBadgeUpdater;
import app.braze.RestaurantViewTracker;
import app.braze.ContentCardOrganizer;
import app.braze.StaleCardsMonitor;
import app.braze.CardDismisser;
import address.domain.AddAddressToSession;
import address.domain.ClearAddressSession;
import address.domain.SaveAddressData;
import address.domain.HasSessionAddress;
import app.apilog2.ApiLogFetcher;
import savedcards3.SavedCardDeleter;
import payment.savedcards.ui.SavedCardViewModel;
import savedcards3.SavedCardsLoader;
import restaurant.wicode.RestaurantWiCodeRedeemer;
import user.sync.UserSync;
import user.sync.SyncFlowProvider;




import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.braze.Braze;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import address.di.AddressUseCaseFactory;
import address.domain.AddressUpdateUseCase;
import address.domain.FendeLiaUseCase;
import address.domain.FetchSessionAddress;
import address.domain.FetchUserAddress;
import address.domain.FindClosestAddress;
import address.domain.LoadRecentAddresses;
import address.domain.SaveUserAddress;
import address.domain.SelectAddress;
import address.domain.SessionAddressFactory;
import address.data.AddressApiRepository;
import address.repository.AddressDataRepository;
import address.repository.AddressSessionRepository;
import app.config.repository.RemoteConfigApiRepository;
import app.deeplink.factories.SessionResolverFactory;
import app.deeplink.router.DeepLinkHandler;
import app.deeplink.router.DeepLinkResultProvider;
import app.deeplink.router.DeepLinkStateUpdater;
import app.deeplink.router.DeeplinkRouter;
import app.di.modules.DeepLinkModule;
import app.di7.AppModule;
import app.data.cartmetadata.LorroNoMetadataRepository;
import lorrono.metadata.di.CartMetadataModule;
import app.di.providers.ProviderModule;
import user.UserApiRepository;
import user.SessionRepository;
import app.toggle.ToggleState;
import app.usecase.SmartShopperUpdateUseCase;
import app.remoteconfig.VersionUpdateChecker;
import app.remoteconfig.DispatchedFlagFlow;
import app.rating.prompt.RatingPromptChecker;
import app.ratings.RatingPromptRepository;
import app.order.flow.RestaurantPribeTraUseCase;
import app.domain.session.RequestSmsOtp;
import app.domain.session.RequestEmailOtp;
import app.domain.session.RegisterUser;
import app.domain.session.PrivacySettingsUpdater;
import app.domain.session.PasswordUpdater;
import app.domain.session.PasswordResetUseCase;
import app.domain.session.OtpRequestUseCase;
import app.domain.session.LoginUseCase2;
import app.domain.session.LoginUseCase;
import app.domain.session.GetUserSessionUseCase;
import app.domain.session.EmailValidationUseCase;
import app.api.factories.ZenteVikApiFactory;
import app.api.factories.UserApiFactory;
import app.api.factories.SavedCardsApiFactory;
import app.api.factories.RetailApiFactory;
import app.api.factories.RestaurantOrderApiV2Factory;
import app.api.factories.RestaurantOrderApiFactory;
import app.api.factories.RestaurantCartApiFactory;
import app.api.factories.PaymentApiFactory;
import app.api.factories.OrderReviewApiFactory;
import app.api.factories.GroceryOrderApiFactory;
import app.api.factories.GenericApiFactory;
import app.api.factories.DorrirexApiFactory;
import app.api.factories.ApiFactory2;
import app.api.factories.AddressApiFactory;
import di.api.ApiServiceModule;
import app.di.providers2.UseCaseModule;
import app.domain.session.IsSignedInUseCase;
import app.geocode.GeocodingService;
import com.galvevo.food.core.router.deeplink.DeeplinkUrlMatcher;
import core.CoreConfigProvider;
import deeplink2.DeeplinkResolver;
import deeplink2.DestinationResolver;
import analytics.AnalyticsTracker;
import analytics.DeepLinkFailedEvent;
import analytics.DeepLinkNavigator;
import analytics.DeepLinkOpenedEvent;
import exposure.repository.ExposureApiRepository;
import exposure.repository.GroceryExposureApiRepository;
import app.api.ApiProvider;
import userdata.UserDataRepository;
import address.domain.DeleteAddressRecord;
import address.domain.FetchAddressHistory;
import address.domain.FetchAddressData;
import address.domain.GetSessionFlow;
import address.domain.FetchSavedAddresses;
import address.domain.RefreshAddressData;
import address.domain.UpdateAddressRecord;
import app.apilog2.CurlLogSender;
import app.apilog2.ApiLogSender;
import app.apilog2.ApiLogCleaner;
import app.di.apiresponse.BririTiaModule;
import app.order.di2.RepositoryFactory;
import app.database3.DatabaseModule;
import app.cart.factory.ServiceFactory;
import app.api.ApiServiceProvider;
import app.factory.ProviderFactory;
import sales.di.SalesUseCaseFactory;
import restaurant.cart.RestaurantCartModule;
import deeplink.DeeplinkConfigFactory;
import deeplink.DeeplinkConfig;
import app.deeplink.factories.GroceryResolverFactory;
import app.deeplink.factories.SnackMeResolverFactory;
import app.deeplink.factories.RestaurantResolverFactory;
import app.deeplink.factories.ShopsResolverFactory;
import app.deeplink.factories.AnalyticsTrackerFactory;
import com.galvevo.food.core.repositories.DeepLinkSessionRepository_Factory;
import address.data.AddressStateHolder;
import app.cart.address.ActiveCartAddressDao;
import app.datastore.DataStoreManager;
import app.network2.ApiClientFactory;
import chat.ChatDataRepository;
import exposure.usecase.GroceryAisleDetailsUseCase;
import exposure.usecase.GroceryProductDetailUseCase;
import exposure.usecase.CampaignPreferredSectionUseCase;
import exposure.usecase.CategoryPreferredSectionUseCase;
import exposure.usecase.DepartmentPreferredSectionUseCase;
import exposure.usecase.IdentifierPreferredSectionUseCase;
import exposure.usecase.ProductPreferredSectionUseCase;
import app.chat.repository.ChatDataSource;
import app.cart2.AddItemUseCase;
import app.cart2.AddItemsUseCase;
import app.cart2.ClearZenteVikUseCase;
import app.cart2.CreateCartUseCase;
import app.cart2.DeleteCartItemUseCase;
import app.cart2.RemoveCartItemUseCase;
import app.cart2.SyncCartUseCase;
import app.domain.cartmetadata.CartItemRemover;
import app.domain.cartmetadata.CartMetadataSaver;
import app.domain.cartmetadata.CartMetadataSource;
import app.domain.cartmetadata.CartMetadataUpdater;
import app.domain.session.FetchUserByIdUseCase;
import app.domain.session.GetSavedUserUseCase;
import app.domain.session.LogoutUseCase;
import app.domain.session.UserDataClearer;
import app.domain.session.UserUpdateUseCase2;
import app.domain.session.UserUpdateUseCase;
import app.order.flow.OrderDataUseCase;
import app.order.flow.OrderFlowProvider;
import app.order.flow.PribeTraManager;
import app.order.flow.RestaurantOrderCacheUseCase;
import app.order.flow.RestaurantOrderFlowProvider;
import app.order.flow.RestaurantOrderSaver;
import app.pribetra.DeliveryPollingRunner;
import app.pribetra.GroceryPollingIntervalCalculator;
import app.pribetra.GroceryPollingRunner;
import app.rating.prompt.OrderFetcher;
import app.rating.prompt.RatingSubmitter;
import app.restaurant.cart.RestaurantCartSessionCleaner;
import app.usecase.ProgramLaunchUseCase;
import app.usecase.RepositoryCallUseCase;
import app.pribetra.PribeTraRepository;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import com.galvevo.data.local.database.MrDRoomDatabase;
import com.galvevo.domain.api.exposure.ExposureApiInterface;
import com.galvevo.domain.api.grocery.GroceryExposureApiInterface;
import com.galvevo.domain.model.CoroutineDispatchers;
import com.galvevo.food.MrDApp;
import com.galvevo.food.core.repositories.DeepLinkSessionRepository;
import com.galvevo.food.core.repositories.SettingsRepository;
import com.galvevo.food.core.repositories.ShopsLandingListRepository;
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
import com.galvevo.food.ui.dorrirex_voucher.fragment.RedeemDorrirexVoucherFragment;
import com.galvevo.food.ui.syvovex.fragment.SyvoVexBenefitsFragment;
import com.galvevo.food.presentation.orders.error.OrderErrorFragment;
import com.galvevo.food.presentation.orders.review.AddressFormFragment;
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantSpecialsFragment;
import app.grocery.productdetail.ProductDetailSheet;
import app.grocery.productdetail.LorroNoCrossSellGridSheet;
import app.grocery.productdetail.AlternativeSelectionSheet;
import app.fragment.OrderCancelFragment;
import app.otp.sheet.OTPBottomSheet;
import app.grocery.search.GrocerySearchSheet;
import app.grocery.search.StorePickerDialog;
import order.review.coupon.CouponBottomSheetFragment;
import order.review.coupon.DriverTipBottomSheetFragment;
import gifting.GiftSendFragment;
import friends.ui.FriendsFragment;
import deliveryinfo.DeliveryInfoBottomSheet;
import app.review.AddressSheet;
import app.cart.LorroNoSheet;
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantsFragment2;
import app.aisles.AislePickerBottomSheet;
import app.cart.BackupSheetDialog;
import sheets.CardSelectionSheet;
import com.galvevo.food.presentation.groceries.webview.WebviewFragment;
import order.tracking.OrderTrackingFragment;
import menu.search.MenuSearchFragment;
import reviews.RestaurantReviewsFragment;
import app.menuitem.MenuItemBottomSheet;
import app.menuitem.RestaurantShopDetailsFragment;

import app.viewmodel.NotificationPermissionViewModel;
import app.viewmodel.MainViewModel;
import app.viewmodel.GroceryHomeViewModel;
import app.viewmodel.GroceryLoadingViewModel;
import app.scheduling.SchedulerFactory;
import scheduling.RefreshSchedulerFactory;
import scheduling.retry.RetryScheduler;
import jobs.JobScheduler;

import java.util.Map;
import java.util.Set;



import com.google.common.collect.ImmutableSet;



/**
 * Entry point for the graph. builder() is the only way in, because Builder's constructor is
 * private, and build() returns an AppComponentImpl typed as MrDApp_HiltComponents.SingletonC.
 * Every other nested class is private and is reached through that component's builder methods:
 * retained, then activity, then fragment or view model.
 */
public abstract class AppComponentFactory {
  /**
   * Returns a new Builder on every call. Builders share nothing, so two calls can build two
   * independent graphs, each with its own database, scope and caches.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the three modules the component constructor needs. Only the application-context
   * module can be supplied from outside; the other two fields have no setter, so build() fills
   * them in itself.
   */
  public static final class Builder {
    /**
     * Module whose instance methods back ids 5, 61, 62 and 176. All four are fed the
     * ChatDataSource from id 6.
     */
    private BririTiaModule dbModule;

    /**
     * The one required input. Every case that needs a Context passes this module to
     * ApplicationContextModule_ProvideContextFactory.provideContext.
     */
    private ApplicationContextModule appModule;

    /**
     * Module whose instance methods back ids 178, 179 and 181. View-model case 56 reads those ids
     * as its voucher lookup and redeem use cases.
     */
    private RepositoryFactory serviceModule;

    /**
     * Stores the module and returns this for chaining. Preconditions.checkNotNull throws a
     * NullPointerException on null, so a null module is rejected here rather than at build().
     */
    public Builder appModule(ApplicationContextModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Fills the two modules the caller cannot set, checks the required one, then constructs the
     * component. The constructor registers all providers but creates none of the provided objects.
     */
    public MrDApp_HiltComponents.SingletonC build() {
      // Always true on the first build(), because no setter writes this field. A second build() on
      // the same Builder reuses the module made by the first call, yet still returns a new
      // component with its own caches.
      if(dbModule == null) {
        this.dbModule = new BririTiaModule();
      }
      // Throws IllegalStateException if appModule(...) was never called. This is the only check
      // here, since the other two modules are created when missing.
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      if(serviceModule == null) {
        this.serviceModule = new RepositoryFactory();
      }
      // The argument order (dbModule, appModule, serviceModule) matches the AppComponentImpl
      // constructor. The three parameters have distinct types, so a swapped order would not
      // compile.
      return new AppComponentImpl(dbModule, appModule, serviceModule);
    }

    /**
     * Private, so that instances come only from AppComponentFactory.builder().
     */
    private Builder() {
    }
  }

  /**
   * Application-wide component. It owns 218 cached providers, one per id its SwitchingProvider
   * handles, plus helper methods that build uncached objects (deep-link resolvers, a DAO, routers,
   * use cases) on every call. Child components keep a reference to this instance and read its
   * provider fields directly.
   */
  private static final class AppComponentImpl extends MrDApp_HiltComponents.SingletonC {
    /**
     * Id 0: the GetSavedUserUseCase built on the UserDataRepository of id 1. It is injected into
     * the application and handed to most view models, so all of them share this one object.
     */
    Provider provider0;
    /**
     * Id 1: the UserDataRepository built over contextDependency(). Ids 0 and 2 and most
     * user-related cases read it, so every consumer of user data in this component sees the same
     * repository.
     */
    Provider provider1;
    /**
     * Id 2: the IsSignedInUseCase over id 1. Readers are the application, the four SnackMe
     * resolvers, five shop resolvers, deepLinkRule4, the sales tracker of id 72 and many view
     * models.
     */
    Provider provider2;
    /**
     * Id 3: the application coroutine scope. Its case only forwards id 4, so both fields hand out
     * the same scope object.
     */
    Provider provider3;
    /**
     * Id 4: the scope from AppModule.createAppScope(). Only id 3 reads it.
     */
    Provider provider4;
    /**
     * Id 5: the ApiLogCleaner set on the application as databaseService.
     */
    Provider provider5;
    /**
     * Id 6: the ChatDataSource built on the database of id 7. Ids 5, 61, 62 and 176 all wrap this
     * same instance.
     */
    Provider provider6;
    /**
     * Id 7: the single database instance for this component. Ids 6, 12, 50 and 109 and
     * databaseDependency() all read it through this field, so none of them opens its own.
     */
    Provider roomDatabaseProvider;
    /**
     * Id 8: returned by getPribeTraManager(). It is built from ids 9, 12, 1, 13 and 15.
     */
    Provider provider8;
    /**
     * Id 9: made by ServiceModule.provideSearchService over id 10. Ids 8, 16, 162, 168, 178, 179
     * and 187 cast it to RestaurantOrderApiRepository.
     */
    Provider provider9;
    /**
     * Id 10: the ApiProvider made from the client factory of id 11. Nearly every API service and
     * API factory case reads it, so they all share one ApiProvider.
     */
    Provider provider10;
    /**
     * Id 11: the ApiClientFactory. Only id 10 reads it, so there is one client factory per
     * component.
     */
    Provider provider11;
    /**
     * Id 12: the repository built on the database that callers cast to
     * RestaurantOrderDataRepository. The restaurant order use cases 8 and 16 to 22 share it, as do
     * logout (47) and ids 63, 141, 159, 164 and 177.
     */
    Provider provider12;
    /**
     * Id 13: the RemoteConfigApiRepository built from the config of id 14. 25 cases read it, most
     * of them RemoteConfigProviders factories.
     */
    Provider provider13;
    /**
     * Id 14: the CoreConfigProvider from AppModule.provideAppConfig(). Ids 13 and 48 read it.
     */
    Provider provider14;
    /**
     * Id 15: the PribeTraRepository built with the application context. Ids 8, 16, 31, 33, 34 and
     * 35 and getPribeTraRepository() all share it.
     */
    Provider provider15;
    /**
     * Id 16: takes the same five inputs as id 8 but through a different factory method. View
     * models 35, 46 and 73 read it as RestaurantPribeTraUseCase.
     */
    Provider provider16;
    Provider provider17;
    Provider provider18;
    Provider provider19;
    Provider provider20;
    Provider provider21;
    Provider provider22;
    Provider provider23;
    Provider provider24;
    Provider provider25;
    Provider provider26;
    Provider provider27;
    Provider provider28;
    Provider provider29;
    Provider provider30;
    /**
     * Id 32: from ProviderFactory.createTracker(); consumers cast it to ClockService. Ids 31, 114
     * and 116 and view models 45 and 46 read it.
     */
    Provider provider31;
    /**
     * Id 33: read as DeliveryPollingIntervalCalculator by id 159. The same object is injected into
     * OrderPaymentActivity and OrderReviewActivity, so those screens and id 159 share one
     * instance.
     */
    Provider provider32;
    Provider provider33;
    Provider provider34;
    /**
     * Id 36: the SessionAddressFactory over the address state of id 37. Both address data-source
     * getters return it, and most deep-link resolvers and deepLinkRule2 receive it.
     */
    Provider provider35;
    /**
     * Id 37: one AddressStateHolder per component. Every address use case here that takes an
     * AddressSessionRepository receives this same holder, so they all read and write one
     * session-address state.
     */
    Provider provider36;
    /**
     * Id 38: the GetSessionFlow that view models take. getAddressRefreshUseCase(),
     * getFirebaseService() and every ZenteVikManager receive this same object.
     */
    Provider provider37;
    /**
     * Id 39: the FetchSessionAddress over id 37. getFetchSessionAddress(), deepLinkRule1 and
     * deepLinkRule3 share it.
     */
    Provider provider38;
    Provider provider39;
    /**
     * Id 41: the session repository behind all four cart-metadata bindings (ids 40, 42, 43 and
     * 44).
     */
    Provider provider40;
    Provider provider41;
    Provider provider42;
    Provider provider43;
    Provider provider44;
    /**
     * Id 46: made by provideCheckoutService over id 10 and cast to UserApiRepository by every
     * reader. The user, login, OTP, password and registration use cases all go through this one
     * instance.
     */
    Provider provider45;
    /**
     * Id 47: the LogoutUseCase. It receives seven repositories (ids 1, 25, 37, 48, 50, 51 and 12),
     * so resolving it also resolves each of them if they are not built yet.
     */
    Provider provider46;
    Provider provider47;
    /**
     * Id 49: a single GroceryOrderSessionRepository. Ids 48 and 120 both wrap it.
     */
    Provider provider48;
    Provider provider49;
    Provider provider50;
    Provider provider51;
    Provider provider52;
    Provider provider53;
    Provider provider54;
    Provider provider55;
    Provider provider56;
    /**
     * Id 58: made by provideWalletRepository over id 10 and cast to CartService.
     * ClearZenteVikUseCase (id 57) and the cart use cases 191 to 196 read it.
     */
    Provider provider57;
    Provider provider58;
    /**
     * Id 60: cast to RestaurantCartSessionRepository. Id 59 and the cart use cases 191 and 193 to
     * 196 read it.
     */
    Provider provider59;
    Provider provider60;
    Provider provider61;
    Provider provider62;
    /**
     * Id 64: the DeeplinkUrlMatcher made from the config of id 65. The deep-link handler (id 77),
     * every router from deepLinkNavigator() and three view models share it.
     */
    Provider provider63;
    Provider provider64;
    Provider provider65;
    Provider provider66;
    Provider provider67;
    Provider provider68;
    Provider provider69;
    Provider provider70;
    /**
     * Id 72: the OnlineSalesTracker built from three sales use cases (ids 73, 75 and 76), the
     * application context and id 2. Fifteen view models take this same tracker.
     */
    Provider provider71;
    Provider provider72;
    Provider provider73;
    Provider provider74;
    Provider provider75;
    /**
     * Id 77: the DeepLinkHandler. Its first get() also builds the full rule and resolver sets;
     * because the provider is cached, those sets are built only once per component.
     */
    Provider provider76;
    Provider provider77;
    /**
     * Id 78: one DeepLinkSessionRepository per component. The handler of id 77, the reader and
     * writer wrappers and five view models all share it.
     */
    Provider deepLinkSessionRepositoryProvider;
    Provider provider79;
    Provider provider80;
    /**
     * Id 81: the grocery exposure API made from id 10. Only id 80 reads it.
     */
    Provider groceryExposureApiProvider;
    /**
     * Id 82: the CoroutineDispatchers from AppModule. Grocery resolvers 2 and 3 and id 148 read
     * it.
     */
    Provider coroutineDispatchersProvider;
    Provider provider83;
    Provider provider84;
    Provider provider85;
    /**
     * Id 86: the exposure API made from id 10. Only id 85 reads it.
     */
    Provider exposureApiProvider;
    Provider provider87;
    Provider provider88;
    Provider provider89;
    Provider provider90;
    Provider provider91;
    Provider provider92;
    Provider provider93;
    Provider provider94;
    /**
     * Id 95: the address use case over ids 37 and 25 that view models take as SelectAddress.
     * Eleven view models share it.
     */
    Provider provider95;
    Provider provider96;
    Provider provider97;
    Provider provider98;
    Provider provider99;
    /**
     * Id 100: the GeocodingService built from a handler (id 101) and a CryptoConfig (id 102) that
     * it takes as its ErrorCallback. Ids 99, 104, 107 and 116 and view model 83 read it.
     */
    Provider provider100;
    Provider provider101;
    Provider provider102;
    Provider provider103;
    Provider provider104;
    Provider provider105;
    Provider provider106;
    Provider provider107;
    Provider provider108;
    Provider provider109;
    Provider provider110;
    Provider provider111;
    Provider provider112;
    Provider provider113;
    Provider provider114;
    Provider provider115;
    /**
     * Id 116: the object view models take as FarAwayChecker. It is built from the clock (32),
     * remote config (13) and geocoding (100).
     */
    Provider provider116;
    Provider provider117;
    Provider provider118;
    Provider provider119;
    /**
     * Id 120: the GroceryOrderApiRepository built from id 10 and the grocery session of id 49.
     * Grocery order cases 119, 127, 169, 170 and 181 read it.
     */
    Provider provider120;
    Provider provider121;
    Provider provider122;
    Provider provider123;
    Provider provider124;
    Provider provider125;
    Provider provider126;
    Provider provider127;
    Provider provider128;
    Provider provider129;
    Provider provider130;
    Provider provider131;
    Provider provider132;
    Provider provider133;
    Provider provider134;
    Provider provider135;
    Provider provider136;
    Provider provider137;
    Provider provider138;
    Provider provider139;
    Provider provider140;
    Provider provider141;
    Provider provider142;
    Provider provider143;
    Provider provider144;
    Provider provider145;
    Provider provider146;
    Provider provider147;
    Provider provider148;
    Provider provider149;
    Provider provider150;
    Provider provider151;
    Provider provider152;
    Provider provider153;
    Provider provider154;
    Provider provider155;
    Provider provider156;
    Provider provider157;
    Provider provider158;
    Provider provider159;
    /**
     * Id 160: the WalletSync shared by view models 48, 78 and 82.
     */
    Provider provider160;
    /**
     * Id 161: the WalletApiService read by the wallet use cases 160, 215 and 216.
     */
    Provider provider161;
    Provider provider162;
    Provider provider163;
    Provider provider164;
    Provider provider165;
    Provider provider166;
    Provider provider167;
    Provider provider168;
    Provider provider169;
    Provider provider170;
    Provider provider171;
    Provider provider172;
    Provider provider173;
    Provider provider174;
    Provider provider175;
    Provider provider176;
    Provider provider177;
    Provider provider178;
    Provider provider179;
    Provider provider180;
    Provider provider181;
    Provider provider182;
    Provider provider183;
    Provider provider184;
    Provider provider185;
    Provider provider186;
    /**
     * Id 187: cast to app.checkout.PaymentMethodsFetcher. RestaurantCartViewModel and
     * OrderReviewActivity both receive this same instance.
     */
    Provider provider187;
    Provider provider188;
    /**
     * Id 189: made by provideWalletDataSource over id 10 and cast to CategoryService. The retail
     * loaders 188, 190 and 199 to 204 each wrap it.
     */
    Provider provider189;
    Provider provider190;
    /**
     * Ids 191 to 196: the cart use cases that sharedViewModelDependencies() passes into each new
     * ZenteVikManager.
     */
    Provider provider191;
    Provider provider192;
    Provider provider193;
    Provider provider194;
    Provider provider195;
    Provider provider196;
    Provider provider197;
    Provider provider198;
    Provider provider199;
    Provider provider200;
    Provider provider201;
    Provider provider202;
    Provider provider203;
    Provider provider204;
    Provider provider205;
    Provider provider206;
    Provider provider207;
    Provider provider208;
    Provider provider209;
    Provider provider210;
    Provider provider211;
    Provider provider212;
    Provider provider213;
    Provider provider214;
    Provider provider215;
    Provider provider216;
    Provider provider217;

    /**
     * Self-reference passed to every SwitchingProvider. Instance field initializers run before the
     * constructor body, so this is already set when initialize() uses it.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Read at get() time by every case that needs the application Context, and by the Braze,
     * preferences and analytics accessors.
     */
    private final ApplicationContextModule appModule;

    /**
     * Read by cases 5, 61, 62 and 176 when they are first resolved.
     */
    private final BririTiaModule dbModule;

    /**
     * Read by cases 178, 179 and 181 when they are first resolved.
     */
    private final RepositoryFactory serviceModule;

    /**
     * Stores the modules first, then runs the nine initialize methods, which only assign fields.
     * No provided object is created here: DoubleCheck defers each SwitchingProvider until its
     * first get(), and a case reads its dependencies' fields only at that moment. Every field must
     * therefore be set before anyone calls get().
     */
    AppComponentImpl(BririTiaModule dbModuleParam, ApplicationContextModule appModuleParam, RepositoryFactory serviceModuleParam) {
      this.appModule = appModuleParam;
      this.dbModule = dbModuleParam;
      this.serviceModule = serviceModuleParam;
      // The nine methods together assign all 218 provider fields. Lookups happen at get() time, so
      // neither the order of these calls nor the order of lines inside them changes what any
      // provider returns.
      initialize(dbModuleParam, appModuleParam, serviceModuleParam);
      initialize2(dbModuleParam, appModuleParam, serviceModuleParam);
      initialize3(dbModuleParam, appModuleParam, serviceModuleParam);
      initialize4(dbModuleParam, appModuleParam, serviceModuleParam);
      initialize5(dbModuleParam, appModuleParam, serviceModuleParam);
      initialize6(dbModuleParam, appModuleParam, serviceModuleParam);
      initialize7(dbModuleParam, appModuleParam, serviceModuleParam);
      initialize8(dbModuleParam, appModuleParam, serviceModuleParam);
      initialize9(dbModuleParam, appModuleParam, serviceModuleParam);
    }

    /**
     * Covers ids 0 to 23 and 25; id 24 is the first line of initialize2. Each provider is wrapped
     * in DoubleCheck, so the first get() builds the object through the switch, and every later
     * call returns that same object.
     */
    private void initialize(final BririTiaModule dbModuleParam, final ApplicationContextModule appModuleParam,
        final RepositoryFactory serviceModuleParam) {
      this.provider1 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 1));
      this.provider0 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 0));
      this.provider2 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 2));
      this.provider4 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 4));
      this.provider3 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 3));
      this.roomDatabaseProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 7));
      this.provider6 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 6));
      this.provider5 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 5));
      this.provider11 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 11));
      this.provider10 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 10));
      this.provider9 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 9));
      this.provider12 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 12));
      this.provider14 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 14));
      this.provider13 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 13));
      this.provider15 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 15));
      this.provider8 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 8));
      this.provider16 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 16));
      this.provider17 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 17));
      this.provider18 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 18));
      this.provider19 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 19));
      this.provider20 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 20));
      this.provider21 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 21));
      this.provider23 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 23));
      this.provider22 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 22));
      this.provider25 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 25));
    }

    /**
     * Covers id 24 and ids 26 to 50 except 47, which initialize3 assigns.
     */
    private void initialize2(final BririTiaModule dbModuleParam, final ApplicationContextModule appModuleParam,
        final RepositoryFactory serviceModuleParam) {
      this.provider24 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 24));
      this.provider26 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 26));
      this.provider27 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 27));
      this.provider28 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 28));
      this.provider29 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 29));
      this.provider30 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 30));
      this.provider32 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 32));
      this.provider31 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 31));
      this.provider33 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 33));
      this.provider34 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 34));
      this.provider35 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 35));
      this.provider37 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 37));
      this.provider36 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 36));
      this.provider38 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 38));
      this.provider39 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 39));
      this.provider41 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 41));
      this.provider40 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 40));
      this.provider42 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 42));
      this.provider43 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 43));
      this.provider44 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 44));
      this.provider46 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 46));
      this.provider45 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 45));
      this.provider49 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 49));
      this.provider48 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 48));
      this.provider50 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 50));
    }

    /**
     * Covers id 47 and ids 51 to 75 except 72, which initialize4 assigns.
     */
    private void initialize3(final BririTiaModule dbModuleParam, final ApplicationContextModule appModuleParam,
        final RepositoryFactory serviceModuleParam) {
      this.provider51 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 51));
      this.provider47 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 47));
      this.provider52 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 52));
      this.provider53 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 53));
      this.provider54 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 54));
      this.provider55 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 55));
      this.provider56 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 56));
      this.provider58 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 58));
      this.provider57 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 57));
      this.provider60 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 60));
      this.provider59 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 59));
      this.provider61 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 61));
      this.provider62 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 62));
      this.provider63 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 63));
      this.provider65 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 65));
      this.provider64 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 64));
      this.provider66 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 66));
      this.provider68 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 68));
      this.provider67 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 67));
      this.provider70 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 70));
      this.provider71 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 71));
      this.provider69 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 69));
      this.provider74 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 74));
      this.provider73 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 73));
      this.provider75 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 75));
    }

    /**
     * Covers id 72, ids 76 to 98 and id 101; ids 99 and 100 follow in initialize5. Ids 78, 81, 82
     * and 86 go into named fields rather than numbered ones.
     */
    private void initialize4(final BririTiaModule dbModuleParam, final ApplicationContextModule appModuleParam,
        final RepositoryFactory serviceModuleParam) {
      this.provider76 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 76));
      this.provider72 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 72));
      this.deepLinkSessionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 78));
      this.groceryExposureApiProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 81));
      this.provider80 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 80));
      this.provider79 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 79));
      this.coroutineDispatchersProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 82));
      this.provider83 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 83));
      this.exposureApiProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 86));
      this.provider85 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 85));
      this.provider84 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 84));
      this.provider87 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 87));
      this.provider88 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 88));
      this.provider89 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 89));
      this.provider90 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 90));
      this.provider91 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 91));
      this.provider92 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 92));
      this.provider93 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 93));
      this.provider94 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 94));
      this.provider77 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 77));
      this.provider95 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 95));
      this.provider96 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 96));
      this.provider97 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 97));
      this.provider98 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 98));
      this.provider101 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 101));
    }

    /**
     * Covers ids 99, 100 and 102 to 124.
     */
    private void initialize5(final BririTiaModule dbModuleParam, final ApplicationContextModule appModuleParam,
        final RepositoryFactory serviceModuleParam) {
      this.provider102 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 102));
      this.provider100 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 100));
      this.provider99 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 99));
      this.provider103 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 103));
      this.provider104 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 104));
      this.provider105 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 105));
      this.provider106 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 106));
      this.provider109 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 109));
      this.provider108 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 108));
      this.provider110 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 110));
      this.provider111 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 111));
      this.provider107 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 107));
      this.provider112 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 112));
      this.provider113 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 113));
      this.provider115 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 115));
      this.provider114 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 114));
      this.provider116 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 116));
      this.provider117 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 117));
      this.provider118 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 118));
      this.provider120 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 120));
      this.provider119 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 119));
      this.provider121 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 121));
      this.provider122 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 122));
      this.provider124 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 124));
      this.provider123 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 123));
    }

    /**
     * Covers ids 125 to 149.
     */
    private void initialize6(final BririTiaModule dbModuleParam, final ApplicationContextModule appModuleParam,
        final RepositoryFactory serviceModuleParam) {
      this.provider125 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 125));
      this.provider126 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 126));
      this.provider127 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 127));
      this.provider129 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 129));
      this.provider128 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 128));
      this.provider131 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 131));
      this.provider130 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 130));
      this.provider132 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 132));
      this.provider133 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 133));
      this.provider134 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 134));
      this.provider135 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 135));
      this.provider136 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 136));
      this.provider137 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 137));
      this.provider138 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 138));
      this.provider139 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 139));
      this.provider140 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 140));
      this.provider141 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 141));
      this.provider142 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 142));
      this.provider143 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 143));
      this.provider144 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 144));
      this.provider145 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 145));
      this.provider146 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 146));
      this.provider147 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 147));
      this.provider148 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 148));
      this.provider149 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 149));
    }

    /**
     * Covers ids 150 to 174.
     */
    private void initialize7(final BririTiaModule dbModuleParam, final ApplicationContextModule appModuleParam,
        final RepositoryFactory serviceModuleParam) {
      this.provider150 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 150));
      this.provider151 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 151));
      this.provider152 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 152));
      this.provider153 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 153));
      this.provider154 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 154));
      this.provider155 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 155));
      this.provider156 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 156));
      this.provider158 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 158));
      this.provider157 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 157));
      this.provider159 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 159));
      this.provider161 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 161));
      this.provider160 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 160));
      this.provider162 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 162));
      this.provider163 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 163));
      this.provider165 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 165));
      this.provider164 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 164));
      this.provider166 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 166));
      this.provider167 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 167));
      this.provider168 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 168));
      this.provider169 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 169));
      this.provider170 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 170));
      this.provider171 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 171));
      this.provider172 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 172));
      this.provider173 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 173));
      this.provider174 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 174));
    }

    /**
     * Covers ids 175 to 199.
     */
    private void initialize8(final BririTiaModule dbModuleParam, final ApplicationContextModule appModuleParam,
        final RepositoryFactory serviceModuleParam) {
      this.provider175 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 175));
      this.provider176 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 176));
      this.provider177 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 177));
      this.provider178 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 178));
      this.provider179 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 179));
      this.provider180 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 180));
      this.provider181 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 181));
      this.provider182 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 182));
      this.provider183 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 183));
      this.provider184 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 184));
      this.provider185 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 185));
      this.provider186 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 186));
      this.provider187 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 187));
      this.provider189 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 189));
      this.provider188 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 188));
      this.provider190 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 190));
      this.provider191 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 191));
      this.provider192 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 192));
      this.provider193 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 193));
      this.provider194 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 194));
      this.provider195 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 195));
      this.provider196 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 196));
      this.provider197 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 197));
      this.provider198 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 198));
      this.provider199 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 199));
    }

    /**
     * Covers ids 200 to 217, the last ids. A new id needs a field, an assignment here and a case
     * in get2(); ids from 218 to 299 would route to get2() by the grouping in get().
     */
    private void initialize9(final BririTiaModule dbModuleParam, final ApplicationContextModule appModuleParam,
        final RepositoryFactory serviceModuleParam) {
      this.provider200 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 200));
      this.provider201 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 201));
      this.provider202 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 202));
      this.provider203 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 203));
      this.provider204 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 204));
      this.provider205 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 205));
      this.provider206 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 206));
      this.provider207 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 207));
      this.provider208 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 208));
      this.provider209 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 209));
      this.provider211 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 211));
      this.provider210 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 210));
      this.provider212 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 212));
      this.provider213 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 213));
      this.provider214 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 214));
      this.provider215 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 215));
      this.provider216 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 216));
      this.provider217 = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 217));
    }

    /**
     * Sets five members on the application object and returns it. The preferences come from a
     * fresh getPreferences() call. The other four come from cached providers, so the application
     * holds the same objects that every other consumer of ids 0, 2, 3 and 5 receives.
     */
    private MrDApp injectMrDApp2(MrDApp instance) {
      instance.preferences = getPreferences();
      instance.userSessionUseCase = (GetSavedUserUseCase) provider0.get();
      instance.isSignedInUseCase = (IsSignedInUseCase) provider2.get();
      // Id 3 forwards id 4, so this is the one scope from AppModule.createAppScope() that this
      // component holds.
      instance.appScopeService = provider3.get();
      // The cleaner wraps the ChatDataSource of id 6. That is the same object behind the log
      // sender (61), the curl sender (62) and the log fetcher (176).
      instance.databaseService = (ApiLogCleaner) provider5.get();
      return instance;
    }

    /**
     * Returns cached id 55, built on the UserDataRepository of id 1. GroceryCheckoutViewModel and
     * view-model case 49 receive the same instance.
     */
    @Override
    public RepositoryCallUseCase getRepositoryCallUseCase() {
      return (RepositoryCallUseCase) provider55.get();
    }

    /**
     * Shops brand-department resolver. It adds the DepartmentPreferredSectionUseCase of id 88 and
     * the signed-in check to the session address factory. Like every shops resolver, it gets its
     * own new ShopsLandingListRepository. It is the 21st entry in deepLinkHandlerSet().
     */
    DeeplinkResolver deepLinkHandler21() {
      return ShopsResolverFactory.INSTANCE.createShopsBrandDepartmentResolver((SessionAddressFactory) provider36.get(), (DepartmentPreferredSectionUseCase) provider88.get(), (IsSignedInUseCase) provider2.get(), new ShopsLandingListRepository());
    }

    /**
     * Returns cached id 29, built on the AddressDataRepository of id 25. This accessor is the only
     * reader of provider29 in this class.
     */
    @Override
    public RefreshAddressData getRefreshAddressData() {
      return (RefreshAddressData) provider29.get();
    }

    /**
     * Shops brand retail-swimlane resolver, wired like deepLinkHandler21 but with the
     * CampaignPreferredSectionUseCase of id 90. It is the last of the 23 entries in
     * deepLinkHandlerSet().
     */
    DeeplinkResolver deepLinkHandler23() {
      return ShopsResolverFactory.INSTANCE.createShopsBrandRetailSwimlaneResolver((SessionAddressFactory) provider36.get(), (CampaignPreferredSectionUseCase) provider90.get(), (IsSignedInUseCase) provider2.get(), new ShopsLandingListRepository());
    }

    /**
     * Returns cached id 22, built from the ratings repository (23), user data (1) and restaurant
     * order data (12).
     */
    @Override
    public RatingSubmitter getRatingSubmitter() {
      return (RatingSubmitter) provider22.get();
    }

    /**
     * Shops department resolver. It takes only the session address factory and a new
     * ShopsLandingListRepository, with no signed-in check.
     */
    DeeplinkResolver deepLinkHandler17() {
      return ShopsResolverFactory.INSTANCE.createShopsDepartmentResolver((SessionAddressFactory) provider36.get(), new ShopsLandingListRepository());
    }

    /**
     * Returns cached id 61, which dbModule makes from the ChatDataSource of id 6.
     */
    @Override
    public ApiLogSender getApiLogSender() {
      return (ApiLogSender) provider61.get();
    }

    /**
     * Shops group resolver, wired like deepLinkHandler17.
     */
    DeeplinkResolver deepLinkHandler18() {
      return ShopsResolverFactory.INSTANCE.createShopsGroupResolver((SessionAddressFactory) provider36.get(), new ShopsLandingListRepository());
    }

    /**
     * This class does not cache the client. Each call passes the application context to
     * AppModule.provideBraze again, so whether callers share one client depends on AppModule.
     */
    @Override
    public Braze getBrazeClient() {
      return AppModule.INSTANCE.provideBraze(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    /**
     * Shops item-merch resolver, wired like deepLinkHandler17.
     */
    DeeplinkResolver deepLinkHandler15() {
      return ShopsResolverFactory.INSTANCE.createShopsItemMerchResolver((SessionAddressFactory) provider36.get(), new ShopsLandingListRepository());
    }

    /**
     * Returns cached id 19 over the restaurant order data of id 12. Ids 17 to 21 are five
     * different use cases over that same repository.
     */
    @Override
    public OrderDataUseCase getOrderDataUseCase() {
      return (OrderDataUseCase) provider19.get();
    }

    /**
     * Address-session rule over the SessionAddressFactory of id 36. It is the second of the six
     * entries in deepLinkRuleSet().
     */
    DestinationResolver deepLinkRule2() {
      return SessionResolverFactory.INSTANCE.createAddressSessionResolver((SessionAddressFactory) provider36.get());
    }

    /**
     * Returns cached id 63 over id 12. MainViewModel receives the same instance.
     */
    @Override
    public OrderFetcher getOrderFetcher() {
      return (OrderFetcher) provider63.get();
    }

    /**
     * Shops store resolver, wired like deepLinkHandler17.
     */
    DeeplinkResolver deepLinkHandler16() {
      return ShopsResolverFactory.INSTANCE.createShopsStoreResolver((SessionAddressFactory) provider36.get(), new ShopsLandingListRepository());
    }

    /**
     * Returns cached id 20 over id 12.
     */
    @Override
    public RestaurantOrderFlowProvider getRestaurantOrderFlowProvider() {
      return (RestaurantOrderFlowProvider) provider20.get();
    }

    /**
     * SnackMe about resolver. The SnackMe resolvers (handlers 4 to 7) take only the signed-in
     * check and no address factory.
     */
    DeeplinkResolver deepLinkHandler6() {
      return SnackMeResolverFactory.INSTANCE.createSnackMeAboutResolver((IsSignedInUseCase) provider2.get());
    }

    /**
     * Returns cached id 53, built from the user API (46) and user data (1). AccountViewModel and
     * UserSettingsViewModel receive this same instance.
     */
    @Override
    public UserUpdateUseCase2 getUserUpdateUseCase2() {
      return (UserUpdateUseCase2) provider53.get();
    }

    /**
     * SnackMe general resolver; the fifth entry in the handler set.
     */
    DeeplinkResolver deepLinkHandler5() {
      return SnackMeResolverFactory.INSTANCE.createSnackMeGeneralResolver((IsSignedInUseCase) provider2.get());
    }

    /**
     * Returns cached id 52, built from user data (1) alone, unlike id 53, which also takes the
     * user API.
     */
    @Override
    public UserUpdateUseCase getUserUpdateUseCase() {
      return (UserUpdateUseCase) provider52.get();
    }

    /**
     * SnackMe gifts resolver; the first element of the trailing array in deepLinkHandlerSet().
     */
    DeeplinkResolver deepLinkHandler7() {
      return SnackMeResolverFactory.INSTANCE.createSnackMeGiftsResolver((IsSignedInUseCase) provider2.get());
    }

    /**
     * Returns cached id 35 over the PribeTraRepository of id 15.
     */
    @Override
    public GroceryPollingRunner getGroceryPollingRunner() {
      return (GroceryPollingRunner) provider35.get();
    }

    /**
     * Signed-in rule over id 2; the last entry in deepLinkRuleSet().
     */
    DestinationResolver deepLinkRule4() {
      return SessionResolverFactory.INSTANCE.createSignedInResolver((IsSignedInUseCase) provider2.get());
    }

    /**
     * Returns cached id 44. The saver, source (40), updater (42) and remover (43) are four
     * bindings over the one repository of id 41.
     */
    @Override
    public CartMetadataSaver getCartMetadataSaver() {
      return (CartMetadataSaver) provider44.get();
    }

    /**
     * Builds all 23 resolvers anew on each call. The only caller is case 77, which is cached, so
     * this runs once per component. The first six resolvers go in as separate arguments and the
     * other seventeen as the trailing array, which is the shape of ImmutableSet.of's varargs
     * overload. The set keeps insertion order and drops any element equal to one already added.
     */
    Set deepLinkHandlerSet() {
      return ImmutableSet.of(deepLinkHandler1(), deepLinkHandler2(), deepLinkHandler3(), deepLinkHandler4(),
          deepLinkHandler5(), deepLinkHandler6(),
          new DeeplinkResolver[]{deepLinkHandler7(), deepLinkHandler8(), deepLinkHandler9(), deepLinkHandler10(),
          deepLinkHandler11(), deepLinkHandler12(), deepLinkHandler13(), deepLinkHandler14(),
          deepLinkHandler15(), deepLinkHandler16(), deepLinkHandler17(), deepLinkHandler18(),
          deepLinkHandler19(), deepLinkHandler20(), deepLinkHandler21(), deepLinkHandler22(),
          deepLinkHandler23()});
    }

    /**
     * Returns cached id 40 over the metadata repository of id 41.
     */
    @Override
    public CartMetadataSource getCartMetadataSource() {
      return (CartMetadataSource) provider40.get();
    }

    /**
     * Six rules. The fallback and placeholder rules are called inline because they take no dependencies. The
     * trailing array is empty because all six fit the leading parameters.
     */
    Set deepLinkRuleSet() {
      // Called only from case 77, so the two inline resolvers, like the rest, are created once per
      // component. ImmutableSet keeps the listed order: rule1, rule2, fallback, placeholder,
      // rule3, rule4.
      return ImmutableSet.of(deepLinkRule1(), deepLinkRule2(), SessionResolverFactory.INSTANCE.createFallbackResolver(), SessionResolverFactory.INSTANCE.createPlaceholderResolver(), deepLinkRule3(), deepLinkRule4(), new DestinationResolver[0]);
    }

    /**
     * Returns cached id 21 over id 12.
     */
    @Override
    public RestaurantOrderSaver getRestaurantOrderSaver() {
      return (RestaurantOrderSaver) provider21.get();
    }

    /**
     * Not cached: each call builds a new AddressUpdateUseCase from the address API (108) and
     * address state (37). View-model cases 64, 72 and 83 each call it, so every such view model
     * gets its own use case over shared repositories.
     */
    AddressUpdateUseCase combinedRepository() {
      return AddressUseCaseFactory.INSTANCE.provideAddressSyncUseCase((AddressApiRepository) provider108.get(), (AddressSessionRepository) provider37.get());
    }

    /**
     * Returns cached id 54 over user data (1).
     */
    @Override
    public UserDataClearer getUserDataClearer() {
      return (UserDataClearer) provider54.get();
    }

    /**
     * Returns cached id 34 over id 15.
     */
    @Override
    public DeliveryPollingRunner getDeliveryPollingRunner() {
      return (DeliveryPollingRunner) provider34.get();
    }

    /**
     * Returns cached id 62; getCurlLogSender() returns the same object.
     */
    @Override
    public CurlLogSender getApiLogRecorder() {
      return (CurlLogSender) provider62.get();
    }

    /**
     * Returns cached id 15, built by ServiceModule.provideAlarmService with the application
     * context. Six other cases take it as a dependency.
     */
    @Override
    public PribeTraRepository getPribeTraRepository() {
      return (PribeTraRepository) provider15.get();
    }

    /**
     * Returns a new builder on each call. Each builder needs a SavedStateHandleHolder before
     * build() and yields a separate retained component on top of this app component.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilder(appComponentImpl);
    }

    /**
     * Returns cached id 38. It is the same object as getFirebaseService() and as the
     * GetSessionFlow handed to view models and to each ZenteVikManager.
     */
    @Override
    public GetSessionFlow getAddressRefreshUseCase() {
      return (GetSessionFlow) provider38.get();
    }

    /**
     * Not cached: every call asks DatabaseModule for a DAO over the cached database of id 7. The
     * only caller is case 25, which is cached, so in practice one DAO is requested.
     */
    ActiveCartAddressDao databaseDependency() {
      return DatabaseModule.INSTANCE.provideDao((MrDRoomDatabase) roomDatabaseProvider.get());
    }

    /**
     * Not cached here: each call goes to ServiceFactory.createCache with the application context.
     * Cases 1, 25, 41, 50 and 149 each call it once when first resolved, so whether they share one
     * store is decided by ServiceFactory.
     */
    DataStoreManager contextDependency() {
      return ServiceFactory.INSTANCE.createCache(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    /**
     * Builds a new DeeplinkRouter per call from the cached URL matcher (64) and a fresh
     * preferences lookup. LandingActivity and four fragment types each receive one at injection,
     * so routers are never shared between injected screens.
     */
    DeeplinkRouter deepLinkNavigator() {
      return new DeeplinkRouter((DeeplinkUrlMatcher) provider64.get(), getPreferences());
    }

    /**
     * Returns cached id 17 over id 12.
     */
    @Override
    public RestaurantOrderCacheUseCase getRestaurantOrderCacheUseCase() {
      return (RestaurantOrderCacheUseCase) provider17.get();
    }

    /**
     * Returns cached id 42 over id 41.
     */
    @Override
    public CartMetadataUpdater getCartMetadataUpdater() {
      return (CartMetadataUpdater) provider42.get();
    }

    /**
     * Returns cached id 0, the same object injected into the application as userSessionUseCase.
     */
    @Override
    public GetSavedUserUseCase getGetSavedUserUseCase() {
      return (GetSavedUserUseCase) provider0.get();
    }

    /**
     * No provider field backs this accessor. Case 108 and view-model case 73 call the same
     * AppModule.INSTANCE.provideCrashlytics() directly.
     */
    @Override
    public FirebaseCrashlytics getFirebaseCrashlytics() {
      return AppModule.INSTANCE.provideCrashlytics();
    }

    /**
     * Returns cached id 1, the repository over contextDependency() that ids 0 and 2 and most
     * user-related cases read.
     */
    @Override
    public userdata.UserDataRepository getUserDataRepository() {
      return (userdata.UserDataRepository) provider1.get();
    }

    /**
     * getPrimaryAddressDataSource() and getSecondaryAddressDataSource() both return the value of provider36.
     */
    @Override
    public SessionAddressFactory getPrimaryAddressDataSource() {
      return (SessionAddressFactory) provider36.get();
    }

    @Override
    public SessionAddressFactory getSecondaryAddressDataSource() {
      return (SessionAddressFactory) provider36.get();
    }

    /**
     * Not cached: every call asks AppModule.providePreferences with the application context.
     * Besides outside callers, injectMrDApp2, deepLinkNavigator() and view-model cases 0, 38, 57
     * and 63 call it.
     */
    @Override
    public SharedPreferences getPreferences() {
      return AppModule.INSTANCE.providePreferences(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    /**
     * Returns cached id 28 over id 25.
     */
    @Override
    public FetchAddressData getFetchAddressData() {
      return (FetchAddressData) provider28.get();
    }

    /**
     * Returns cached id 47. View models 14, 15, 35, 47, 49 and 53 receive this same instance.
     */
    @Override
    public LogoutUseCase getLogoutUseCase() {
      return (LogoutUseCase) provider47.get();
    }

    /**
     * Returns cached id 45, built from the user API (46) and user data (1). MainViewModel and both
     * order-review view models (cases 47 and 49) share it.
     */
    @Override
    public FetchUserByIdUseCase getFetchUserByIdUseCase() {
      return (FetchUserByIdUseCase) provider45.get();
    }

    /**
     * Not cached: each call asks AppModule.provideAnalytics with the application context. Cases 91
     * to 94 and ContentCardsViewModel each call it when they are built.
     */
    @Override
    public FirebaseAnalytics getFirebaseAnalytics() {
      return AppModule.INSTANCE.provideAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    /**
     * Grocery banner resolver. Unlike handlers 2 and 3, it takes Dispatchers.getIO() directly
     * instead of the CoroutineDispatchers of id 82. It is the first entry of the handler set.
     */
    DeeplinkResolver deepLinkHandler1() {
      return GroceryResolverFactory.INSTANCE.createGroceryBannerResolver((SessionAddressFactory) provider36.get(), Dispatchers.getIO());
    }

    /**
     * Returns cached id 27 over id 25; getDeleteAddressRecord() returns the same object.
     */
    @Override
    public DeleteAddressRecord getAddressDefaultUseCase() {
      return (DeleteAddressRecord) provider27.get();
    }

    /**
     * Grocery product-detail resolver with the GroceryProductDetailUseCase of id 79 and the
     * dispatchers of id 82.
     */
    DeeplinkResolver deepLinkHandler2() {
      return GroceryResolverFactory.INSTANCE.createGroceryPdpResolver((SessionAddressFactory) provider36.get(), (GroceryProductDetailUseCase) provider79.get(), (CoroutineDispatchers) coroutineDispatchersProvider.get());
    }

    /**
     * Returns cached id 59, built over the cart session repository of id 60.
     */
    @Override
    public RestaurantCartSessionCleaner getRestaurantCartSessionCleaner() {
      return (RestaurantCartSessionCleaner) provider59.get();
    }

    /**
     * Grocery aisle resolver with the GroceryAisleDetailsUseCase of id 83 and the dispatchers of
     * id 82.
     */
    DeeplinkResolver deepLinkHandler3() {
      return GroceryResolverFactory.INSTANCE.createGroceryAisleResolver((SessionAddressFactory) provider36.get(), (GroceryAisleDetailsUseCase) provider83.get(), (CoroutineDispatchers) coroutineDispatchersProvider.get());
    }

    /**
     * Delegates to injectMrDApp2 and ignores its return value; the members are set on the passed
     * object itself.
     */
    @Override
    public void injectMrDApp(MrDApp app) {
      injectMrDApp2(app);
    }

    /**
     * Signed-in SnackMe resolver; the fourth entry of the handler set.
     */
    DeeplinkResolver deepLinkHandler4() {
      return SnackMeResolverFactory.INSTANCE.createIsSignedInResolver((IsSignedInUseCase) provider2.get());
    }

    /**
     * Returns cached id 18 over id 12. RestaurantOrdersViewModel receives this same instance.
     */
    @Override
    public OrderFlowProvider getOrderFlowProvider() {
      return (OrderFlowProvider) provider18.get();
    }

    /**
     * Partner product-detail resolver with the ProductPreferredSectionUseCase of id 84, the
     * signed-in check and a new ShopsLandingListRepository.
     */
    DeeplinkResolver deepLinkHandler19() {
      return ShopsResolverFactory.INSTANCE.createPartnerPdpResolver((SessionAddressFactory) provider36.get(), (ProductPreferredSectionUseCase) provider84.get(), (IsSignedInUseCase) provider2.get(), new ShopsLandingListRepository());
    }

    /**
     * Returns cached id 30 over id 25.
     */
    @Override
    public FetchSavedAddresses getFetchSavedAddresses() {
      return (FetchSavedAddresses) provider30.get();
    }

    /**
     * Partner product-detail resolver wired like deepLinkHandler19, but with the
     * IdentifierPreferredSectionUseCase of id 87.
     */
    DeeplinkResolver deepLinkHandler20() {
      return ShopsResolverFactory.INSTANCE.createPartnerPdpDorrirexResolver((SessionAddressFactory) provider36.get(), (IdentifierPreferredSectionUseCase) provider87.get(), (IsSignedInUseCase) provider2.get(), new ShopsLandingListRepository());
    }

    /**
     * Returns cached id 39 over the address state of id 37. deepLinkRule1 and deepLinkRule3 take
     * this same instance.
     */
    @Override
    public FetchSessionAddress getFetchSessionAddress() {
      return (FetchSessionAddress) provider39.get();
    }

    /**
     * Restaurant detail resolver. The restaurant resolvers (handlers 8 to 13) each call
     * app.di2.RepositoryModule.provideRestaurantLandingRepository() themselves instead of reading
     * a provider field.
     */
    DeeplinkResolver deepLinkHandler13() {
      return RestaurantResolverFactory.INSTANCE.createRestaurantDetailResolver((SessionAddressFactory) provider36.get(), app.di2.RepositoryModule.INSTANCE.provideRestaurantLandingRepository());
    }

    /**
     * Returns cached id 31, built from remote config (13), id 15 and the clock of id 32.
     */
    @Override
    public GroceryPollingIntervalCalculator getGroceryPollingIntervalCalculator() {
      return (GroceryPollingIntervalCalculator) provider31.get();
    }

    /**
     * Selected-address rule over id 39; the first entry of deepLinkRuleSet().
     */
    DestinationResolver deepLinkRule1() {
      return SessionResolverFactory.INSTANCE.createSelectedAddressResolver((FetchSessionAddress) provider39.get());
    }

    /**
     * Returns cached id 57 over the CartService of id 58. Each ZenteVikManager receives this same
     * instance.
     */
    @Override
    public ClearZenteVikUseCase getClearZenteVikUseCase() {
      return (ClearZenteVikUseCase) provider57.get();
    }

    /**
     * Selected-address summary rule, also over id 39. It is the fifth entry of deepLinkRuleSet(),
     * after the two inline resolvers.
     */
    DestinationResolver deepLinkRule3() {
      return SessionResolverFactory.INSTANCE.createSelectedAddressSummaryResolver((FetchSessionAddress) provider39.get());
    }

    /**
     * Returns cached id 56 over id 1. GroceryCheckoutViewModel and view-model case 49 share it.
     */
    @Override
    public ProgramLaunchUseCase getProgramLaunchUseCase() {
      return (ProgramLaunchUseCase) provider56.get();
    }

    /**
     * Restaurants banner resolver, wired like deepLinkHandler13.
     */
    DeeplinkResolver deepLinkHandler12() {
      return RestaurantResolverFactory.INSTANCE.createRestaurantsBannerResolver((SessionAddressFactory) provider36.get(), app.di2.RepositoryModule.INSTANCE.provideRestaurantLandingRepository());
    }

    /**
     * Returns cached id 2, the same instance set on the application as isSignedInUseCase.
     */
    @Override
    public IsSignedInUseCase getIsSignedInUseCase() {
      return (IsSignedInUseCase) provider2.get();
    }

    /**
     * Restaurants group resolver, wired like deepLinkHandler13.
     */
    DeeplinkResolver deepLinkHandler9() {
      return RestaurantResolverFactory.INSTANCE.createRestaurantsGroupResolver((SessionAddressFactory) provider36.get(), app.di2.RepositoryModule.INSTANCE.provideRestaurantLandingRepository());
    }

    /**
     * Returns cached id 26 over id 25; getFetchAddressHistory() returns the same object.
     */
    @Override
    public FetchAddressHistory getSectionItemsAdapter() {
      return (FetchAddressHistory) provider26.get();
    }

    /**
     * Restaurants hot-deals resolver, wired like deepLinkHandler13.
     */
    DeeplinkResolver deepLinkHandler10() {
      return RestaurantResolverFactory.INSTANCE.createRestaurantsHotDealsResolver((SessionAddressFactory) provider36.get(), app.di2.RepositoryModule.INSTANCE.provideRestaurantLandingRepository());
    }

    /**
     * Returns cached id 43 over id 41.
     */
    @Override
    public CartItemRemover getCartItemRemover() {
      return (CartItemRemover) provider43.get();
    }

    /**
     * Restaurants item-merch resolver, wired like deepLinkHandler13. It is the eighth entry in the
     * handler set.
     */
    DeeplinkResolver deepLinkHandler8() {
      return RestaurantResolverFactory.INSTANCE.createRestaurantsItemMerchResolver((SessionAddressFactory) provider36.get(), app.di2.RepositoryModule.INSTANCE.provideRestaurantLandingRepository());
    }

    /**
     * Always returns an empty set; nothing in this class adds to it.
     */
    @Override
    public Set getDisableFragmentGetContextFix() {
      return ImmutableSet.of();
    }

    /**
     * Restaurants primary-filters resolver, wired like deepLinkHandler13.
     */
    DeeplinkResolver deepLinkHandler11() {
      return RestaurantResolverFactory.INSTANCE.createRestaurantsPrimaryFiltersResolver((SessionAddressFactory) provider36.get(), app.di2.RepositoryModule.INSTANCE.provideRestaurantLandingRepository());
    }

    /**
     * Returns cached id 24 over id 25.
     */
    @Override
    public UpdateAddressRecord getUpdateAddressRecord() {
      return (UpdateAddressRecord) provider24.get();
    }

    /**
     * Shops banner resolver, wired like deepLinkHandler17.
     */
    DeeplinkResolver deepLinkHandler14() {
      return ShopsResolverFactory.INSTANCE.createShopsBannerResolver((SessionAddressFactory) provider36.get(), new ShopsLandingListRepository());
    }

    /**
     * Returns cached id 8. Id 16 takes the same five dependencies through a different factory
     * method, so the two are separate objects.
     */
    @Override
    public PribeTraManager getPribeTraManager() {
      return (PribeTraManager) provider8.get();
    }

    /**
     * Returns cached id 67 over the ToggleState of id 68, which is also the SessionRepository
     * given to RegisterUser (id 182).
     */
    @Override
    public GetUserSessionUseCase getGetUserSessionUseCase() {
      return (GetUserSessionUseCase) provider67.get();
    }

    /**
     * Not cached: each call returns a new use case built over the shared address state (37) and
     * address data (25).
     */
    @Override
    public address.domain.SetCurrentAddressUseCase getSetCurrentAddressUseCase() {
      return new address.domain.SetCurrentAddressUseCase((AddressSessionRepository) provider37.get(), (AddressDataRepository) provider25.get());
    }

    /**
     * Shops brand-category resolver with the CategoryPreferredSectionUseCase of id 89, the
     * signed-in check and a new ShopsLandingListRepository.
     */
    DeeplinkResolver deepLinkHandler22() {
      return ShopsResolverFactory.INSTANCE.createShopsBrandCategoryResolver((SessionAddressFactory) provider36.get(), (CategoryPreferredSectionUseCase) provider89.get(), (IsSignedInUseCase) provider2.get(), new ShopsLandingListRepository());
    }

    /**
     * One class serves all 218 app-level ids. The id fixed at construction selects a case, and the
     * case builds its object from the current values of the component's provider fields. This
     * class does no caching; caching comes from the DoubleCheck wrapper around each instance.
     */
    private static final class SwitchingProvider implements Provider {
      /**
       * The component whose fields each case reads; every provider of one component holds the same
       * object here.
       */
      private final AppComponentImpl appComponentImpl;

      /**
       * Selects the case. Valid values are 0 to 217, matching the fields the initialize methods
       * assign.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      /**
       * Handles ids 0 to 99. Each case returns Object, and the consumer casts it to the type it
       * expects, so a case that returns another type fails with ClassCastException at the
       * consumer's first get(). Resolving one id can resolve its whole chain; for example, id 0
       * first resolves id 1, which calls contextDependency().
       */
      private Object get0() {
        switch (id) {
          case 0:
            return UseCaseModule.INSTANCE.provideGetSavedUserUseCase((UserDataRepository) appComponentImpl.provider1.get());
          // Needs a store from contextDependency(). This provider is cached, so that helper runs
          // once on behalf of id 1.
          case 1:
            return app.di2.RepositoryModule.INSTANCE.provideUserPreferencesRepository(appComponentImpl.contextDependency());
          // Ids 0 and 2 are two use cases over the same UserDataRepository of id 1.
          case 2:
            return UseCaseModule.INSTANCE.provideIsSignedInUseCase((UserDataRepository) appComponentImpl.provider1.get());
          // Forwards id 4 instead of building anything, so ids 3 and 4 always hand out the same
          // scope.
          case 3:
            return (CoroutineScope) appComponentImpl.provider4.get();
          case 4:
            return AppModule.INSTANCE.createAppScope();
          // Uses the dbModule instance given to the component rather than a static module object,
          // as cases 61, 62 and 176 also do.
          case 5:
            return appComponentImpl.dbModule.provideApiLogCleaner((ChatDataSource) appComponentImpl.provider6.get());
          case 6:
            return app.di2.RepositoryModule.INSTANCE.provideAddressRepository((MrDRoomDatabase) appComponentImpl.roomDatabaseProvider.get());
          // Opens the database once per component; every database user reads it through
          // roomDatabaseProvider.
          case 7:
            return DatabaseModule.INSTANCE.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
          // On first use, resolving this id also resolves ids 9, 10, 11, 12, 7, 1, 13, 14 and 15
          // if they are not built yet.
          case 8:
            return app.di.usecase.UseCaseModule.INSTANCE.provideRestaurantPribeTraUseCase((RestaurantOrderApiRepository) appComponentImpl.provider9.get(), (RestaurantOrderDataRepository) appComponentImpl.provider12.get(),
                (UserDataRepository) appComponentImpl.provider1.get(), (RemoteConfigApiRepository) appComponentImpl.provider13.get(),
                (PribeTraRepository) appComponentImpl.provider15.get());
          // Built by ServiceModule.provideSearchService over id 10; consumers cast the result to
          // RestaurantOrderApiRepository.
          case 9:
            return ServiceModule.INSTANCE.provideSearchService((ApiProvider) appComponentImpl.provider10.get());
          case 10:
            return ApiServiceProvider.INSTANCE.createApiServices((ApiClientFactory) appComponentImpl.provider11.get());
          // Reached only through id 10, so one client factory exists per component.
          case 11:
            return ApiServiceProvider.INSTANCE.newApiFactory();
          case 12:
            return app.di2.RepositoryModule.INSTANCE.provideLandingRepository((MrDRoomDatabase) appComponentImpl.roomDatabaseProvider.get());
          case 13:
            return ServiceModule.INSTANCE.provideConfigService((CoreConfigProvider) appComponentImpl.provider14.get());
          case 14:
            return AppModule.INSTANCE.provideAppConfig();
          case 15:
            return ServiceModule.INSTANCE.provideAlarmService(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
          case 16:
            // Cases 16 and 29 have no class of their own in the build (the tree's candidates are
            // copies of cases 4 and 18), so they build those and stay out of both maps.
            return app.di.usecase.UseCaseModule.INSTANCE.provideRestaurantOrderSyncUseCase((RestaurantOrderApiRepository) appComponentImpl.provider9.get(), (RestaurantOrderDataRepository) appComponentImpl.provider12.get(),
                (UserDataRepository) appComponentImpl.provider1.get(), (RemoteConfigApiRepository) appComponentImpl.provider13.get(),
                (PribeTraRepository) appComponentImpl.provider15.get());
          // Cases 17 to 21 each call a different factory method over the same repository of id 12.
          case 17:
            return app.di.usecase.UseCaseModule.INSTANCE.provideRestaurantOrderCacheUseCase((RestaurantOrderDataRepository) appComponentImpl.provider12.get());
          case 18:
            return app.di.usecase.UseCaseModule.INSTANCE.provideRestaurantOrderDeletionUseCase((RestaurantOrderDataRepository) appComponentImpl.provider12.get());
          case 19:
            return app.di.usecase.UseCaseModule.INSTANCE.provideRestaurantOrderDataUseCase((RestaurantOrderDataRepository) appComponentImpl.provider12.get());
          case 20:
            return app.di.usecase.UseCaseModule.INSTANCE.provideRestaurantOrderStorageUseCase((RestaurantOrderDataRepository) appComponentImpl.provider12.get());
          case 21:
            return app.di.usecase.UseCaseModule.INSTANCE.provideRestaurantOrderLocalUseCase((RestaurantOrderDataRepository) appComponentImpl.provider12.get());
          case 22:
            return RestaurantOrderProviders.INSTANCE.provideRestaurantRatingService((RatingsApiRepository) appComponentImpl.provider23.get(), (UserDataRepository) appComponentImpl.provider1.get(),
                (RestaurantOrderDataRepository) appComponentImpl.provider12.get());
          case 23:
            return ServiceModule.INSTANCE.provideReviewService((ApiProvider) appComponentImpl.provider10.get());
          // Cases 24 and 26 to 30 are address use cases over the one AddressDataRepository of id
          // 25.
          case 24:
            return AddressUseCaseFactory.INSTANCE.provideAddressFetchUseCase((AddressDataRepository) appComponentImpl.provider25.get());
          // Builds the address repository from a store from contextDependency() and a DAO from
          // databaseDependency(). The provider is cached, so both helper calls happen once.
          case 25:
            return app.di2.RepositoryModule.INSTANCE.provideActiveCartAddressRepository(appComponentImpl.contextDependency(), appComponentImpl.databaseDependency());
          case 26:
            return AddressUseCaseFactory.INSTANCE.provideAddressClearUseCase((AddressDataRepository) appComponentImpl.provider25.get());
          case 27:
            return AddressUseCaseFactory.INSTANCE.provideAddressValidationUseCase((AddressDataRepository) appComponentImpl.provider25.get());
          case 28:
            return AddressUseCaseFactory.INSTANCE.provideAddressDataUseCase((AddressDataRepository) appComponentImpl.provider25.get());
          case 29:
            return AddressUseCaseFactory.INSTANCE.provideAddressSearchUseCase((AddressDataRepository) appComponentImpl.provider25.get());
          case 30:
            return AddressUseCaseFactory.INSTANCE.provideAddressSaveUseCase((AddressDataRepository) appComponentImpl.provider25.get());
          case 31:
            return ProviderModule.INSTANCE.providePribeTraManager((RemoteConfigApiRepository) appComponentImpl.provider13.get(), (PribeTraRepository) appComponentImpl.provider15.get(),
                (ClockService) appComponentImpl.provider32.get());
          case 32:
            return ProviderFactory.INSTANCE.createTracker();
          case 33:
            return ProviderModule.INSTANCE.provideRemoteConfigPoller((RemoteConfigApiRepository) appComponentImpl.provider13.get(), (PribeTraRepository) appComponentImpl.provider15.get());
          case 34:
            return ProviderModule.INSTANCE.providePribeTraStatus((PribeTraRepository) appComponentImpl.provider15.get());
          case 35:
            return ProviderModule.INSTANCE.providePribeTraTracker((PribeTraRepository) appComponentImpl.provider15.get());
          // Cases 36, 38 and 39 wrap the same AddressStateHolder of id 37. The factory, the
          // session flow and the session fetcher therefore all read one state.
          case 36:
            return AddressUseCaseFactory.INSTANCE.provideAddressSessionRefresh((AddressSessionRepository) appComponentImpl.provider37.get());
          // A plain new instance, but cached, so exactly one holder exists per component.
          case 37:
            return new AddressStateHolder();
          case 38:
            return AddressUseCaseFactory.INSTANCE.provideAddressLookupUseCase((AddressSessionRepository) appComponentImpl.provider37.get());
          case 39:
            return AddressUseCaseFactory.INSTANCE.provideAddressUpdateUseCase((AddressSessionRepository) appComponentImpl.provider37.get());
          // Cases 40 and 42 to 44 are four different wrappers over the repository of id 41.
          case 40:
            return CartMetadataModule.INSTANCE.createCartMetadataWriter((LorroNoMetadataRepository) appComponentImpl.provider41.get());
          case 41:
            return app.di2.RepositoryModule.INSTANCE.provideSessionRepository(appComponentImpl.contextDependency());
          case 42:
            return CartMetadataModule.INSTANCE.createCartMetadataSync((LorroNoMetadataRepository) appComponentImpl.provider41.get());
          case 43:
            return CartMetadataModule.INSTANCE.createCartMetadataReader((LorroNoMetadataRepository) appComponentImpl.provider41.get());
          case 44:
            return CartMetadataModule.INSTANCE.createCartMetadataSource((LorroNoMetadataRepository) appComponentImpl.provider41.get());
          case 45:
            return UseCaseModule.INSTANCE.provideFetchUserByIdUseCase((UserApiRepository) appComponentImpl.provider46.get(), (UserDataRepository) appComponentImpl.provider1.get());
          // Built by provideCheckoutService over id 10; every consumer casts the result to
          // UserApiRepository.
          case 46:
            return ServiceModule.INSTANCE.provideCheckoutService((ApiProvider) appComponentImpl.provider10.get());
          // Resolving logout also resolves the user data, address data, address state, grocery
          // order, cart (ChatDataRepository), order (FirestoreRepository2) and restaurant order
          // repositories if they are not built yet.
          case 47:
            return UseCaseModule.INSTANCE.provideLogoutUseCase((UserDataRepository) appComponentImpl.provider1.get(), (AddressDataRepository) appComponentImpl.provider25.get(),
                (AddressSessionRepository) appComponentImpl.provider37.get(), (GroceryOrderDataRepository) appComponentImpl.provider48.get(),
                (ChatDataRepository) appComponentImpl.provider50.get(), (FirestoreRepository2) appComponentImpl.provider51.get(),
                (RestaurantOrderDataRepository) appComponentImpl.provider12.get());
          case 48:
            return app.di2.RepositoryModule.INSTANCE.provideGroceryOrderSessionRepository((GroceryOrderSessionRepository) appComponentImpl.provider49.get(), (RemoteConfigApiRepository) appComponentImpl.provider13.get(),
                (CoreConfigProvider) appComponentImpl.provider14.get());
          // A plain new instance, cached, so ids 48 and 120 wrap the same grocery session
          // repository.
          case 49:
            return new GroceryOrderSessionRepository();
          // Makes its own contextDependency() call and reads the shared database of id 7.
          case 50:
            return app.di2.RepositoryModule.INSTANCE.provideCartRepository(appComponentImpl.contextDependency(), (MrDRoomDatabase) appComponentImpl.roomDatabaseProvider.get());
          case 51:
            return app.di2.RepositoryModule.INSTANCE.provideOrderRepository();
          case 52:
            return UseCaseModule.INSTANCE.provideUserUpdateUseCase((UserDataRepository) appComponentImpl.provider1.get());
          case 53:
            return UseCaseModule.INSTANCE.provideUserUpdateUseCase2((UserApiRepository) appComponentImpl.provider46.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 54:
            return UseCaseModule.INSTANCE.provideUserDataClearer((UserDataRepository) appComponentImpl.provider1.get());
          case 55:
            return UseCaseModule.INSTANCE.provideRepositoryCallUseCase((UserDataRepository) appComponentImpl.provider1.get());
          case 56:
            return UseCaseModule.INSTANCE.provideProgramLaunchUseCase((UserDataRepository) appComponentImpl.provider1.get());
          case 57:
            return new ClearZenteVikUseCase((CartService) appComponentImpl.provider58.get());
          // Built by provideWalletRepository over id 10; consumers cast the result to CartService.
          case 58:
            return ServiceModule.INSTANCE.provideWalletRepository((ApiProvider) appComponentImpl.provider10.get());
          case 59:
            return RestaurantCartModule.INSTANCE.createCartSession((RestaurantCartSessionRepository) appComponentImpl.provider60.get());
          // Takes no arguments; consumers cast the result to RestaurantCartSessionRepository.
          case 60:
            return ServiceModule.INSTANCE.provideStatsService();
          // Cases 61 and 62 use dbModule with the same ChatDataSource as case 5.
          case 61:
            return appComponentImpl.dbModule.provideApiLogSender((ChatDataSource) appComponentImpl.provider6.get());
          case 62:
            return appComponentImpl.dbModule.provideCurlLogSender((ChatDataSource) appComponentImpl.provider6.get());
          case 63:
            return RestaurantOrderProviders.INSTANCE.provideRestaurantOrderService((RestaurantOrderDataRepository) appComponentImpl.provider12.get());
          // The matcher is made from the config of id 65, which is made with the application
          // context.
          case 64:
            return DeeplinkConfigFactory.INSTANCE.createDeeplinkRouter((DeeplinkConfig) appComponentImpl.provider65.get());
          case 65:
            return DeeplinkConfigFactory.INSTANCE.createConfig(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
          case 66:
            return UseCaseModule.INSTANCE.provideEmailValidationUseCase((UserApiRepository) appComponentImpl.provider46.get());
          case 67:
            return UseCaseModule.INSTANCE.provideGetUserSessionUseCase((SessionRepository) appComponentImpl.provider68.get());
          // A plain new ToggleState; ids 67 and 182 read it as SessionRepository.
          case 68:
            return new ToggleState();
          // Combines the services of ids 70 and 71. AddCardViewModel reads the result as
          // SecureFieldsTokenManager.
          case 69:
            return RepositoryModule.INSTANCE.providePaymentRepository((PayUApi) appComponentImpl.provider70.get(), (OrderTrackingService) appComponentImpl.provider71.get());
          case 70:
            return ServiceModule.INSTANCE.provideShopService((ApiProvider) appComponentImpl.provider10.get());
          case 71:
            return ServiceModule.INSTANCE.provideOrderTrackingService((ApiProvider) appComponentImpl.provider10.get());
          // Needs three sales use cases (73, 75 and 76), all of which share the LorroNoService of
          // id 74 and the user data of id 1.
          case 72:
            return TrackerFactory.INSTANCE.createTracker(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule), (EventSender) appComponentImpl.provider73.get(),
                (UbidEventSender) appComponentImpl.provider75.get(), (SalesEventSender) appComponentImpl.provider76.get(),
                (IsSignedInUseCase) appComponentImpl.provider2.get());
          case 73:
            return SalesUseCaseFactory.INSTANCE.createSalesCheckUseCase((LorroNoService) appComponentImpl.provider74.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 74:
            return ServiceModule.INSTANCE.provideDeliveryCartService((ApiProvider) appComponentImpl.provider10.get());
          case 75:
            return SalesUseCaseFactory.INSTANCE.createSalesUseCase((LorroNoService) appComponentImpl.provider74.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 76:
            return SalesUseCaseFactory.INSTANCE.createSalesPlanUseCase((LorroNoService) appComponentImpl.provider74.get(), (UserDataRepository) appComponentImpl.provider1.get());
          // Resolving this id builds the six rules and 23 resolvers through deepLinkRuleSet() and
          // deepLinkHandlerSet(). It also resolves trackers 91 to 94, the session repository of id
          // 78 and the matcher of id 64. The provider is cached, so this runs only once, for the
          // first consumer that asks for the handler.
          case 77:
            return DeepLinkModule.INSTANCE.provideDeepLinkHandler((DeepLinkSessionRepository) appComponentImpl.deepLinkSessionRepositoryProvider.get(),
                appComponentImpl.deepLinkRuleSet(), appComponentImpl.deepLinkHandlerSet(),
                (AnalyticsTracker) appComponentImpl.provider91.get(), (DeepLinkFailedEvent) appComponentImpl.provider92.get(),
                (DeepLinkOpenedEvent) appComponentImpl.provider93.get(), (DeepLinkNavigator) appComponentImpl.provider94.get(),
                (DeeplinkUrlMatcher) appComponentImpl.provider64.get());
          // Created through DeepLinkSessionRepository_Factory.newInstance() rather than a module
          // method; cached, so there is one repository per component.
          case 78:
            return DeepLinkSessionRepository_Factory.newInstance();
          // Cases 79 and 83 wrap the same grocery exposure repository of id 80, and grocery
          // resolvers 2 and 3 take them.
          case 79:
            return DeepLinkModule.INSTANCE.provideGroceryClickTracker((GroceryExposureApiRepository) appComponentImpl.provider80.get());
          case 80:
            return DeepLinkModule.INSTANCE.provideGroceryExposureApiRepository((GroceryExposureApiInterface) appComponentImpl.groceryExposureApiProvider.get());
          // Cases 81 and 86 build the two exposure APIs from the shared ApiProvider of id 10.
          case 81:
            return DeepLinkModule.INSTANCE.provideGroceryExposureApi((ApiProvider) appComponentImpl.provider10.get());
          case 82:
            return AppModule.INSTANCE.provideDispatchers();
          case 83:
            return DeepLinkModule.INSTANCE.provideGroceryImpressionTracker((GroceryExposureApiRepository) appComponentImpl.provider80.get());
          // Cases 84 and 87 to 90 are five trackers over the exposure repository of id 85. Shop
          // resolvers 19 to 23 take them, one each.
          case 84:
            return DeepLinkModule.INSTANCE.provideExposureDismissTracker((ExposureApiRepository) appComponentImpl.provider85.get());
          case 85:
            return DeepLinkModule.INSTANCE.provideExposureApiRepository((ExposureApiInterface) appComponentImpl.exposureApiProvider.get());
          case 86:
            return DeepLinkModule.INSTANCE.provideExposureApi((ApiProvider) appComponentImpl.provider10.get());
          case 87:
            return DeepLinkModule.INSTANCE.provideExposureScrollTracker((ExposureApiRepository) appComponentImpl.provider85.get());
          case 88:
            return DeepLinkModule.INSTANCE.provideExposureViewTracker((ExposureApiRepository) appComponentImpl.provider85.get());
          case 89:
            return DeepLinkModule.INSTANCE.provideExposureClickTracker((ExposureApiRepository) appComponentImpl.provider85.get());
          case 90:
            return DeepLinkModule.INSTANCE.provideExposureImpressionTracker((ExposureApiRepository) appComponentImpl.provider85.get());
          // Cases 91 to 94 each call getFirebaseAnalytics(), which is not cached here, when first
          // resolved.
          case 91:
            return AnalyticsTrackerFactory.INSTANCE.createAppTracker(appComponentImpl.getFirebaseAnalytics());
          case 92:
            return AnalyticsTrackerFactory.INSTANCE.createScreenTracker(appComponentImpl.getFirebaseAnalytics());
          case 93:
            return AnalyticsTrackerFactory.INSTANCE.createEventTracker(appComponentImpl.getFirebaseAnalytics());
          case 94:
            return AnalyticsTrackerFactory.INSTANCE.createSearchTracker(appComponentImpl.getFirebaseAnalytics());
          case 95:
            return AddressUseCaseFactory.INSTANCE.provideAddressSessionCleanUseCase((AddressSessionRepository) appComponentImpl.provider37.get(), (AddressDataRepository) appComponentImpl.provider25.get());
          // Cases 96 and 150 each pass a new SettingsRepository, so the two loggers do not share
          // one.
          case 96:
            return di.ProviderModule.INSTANCE.provideDebugLogger(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule), new SettingsRepository());
          case 97:
            return di.ProviderModule.INSTANCE.provideSession(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
          case 98:
            return di.ProviderModule.INSTANCE.provideStore(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
          // Reads id 100, whose first use resolves the handler of id 101 and the CryptoConfig of
          // id 102. View model 12 reads this result as AddressResolver.
          case 99:
            return app.injection.ServiceModule.INSTANCE.newLocationAddressUseCase((GeocodingService) appComponentImpl.provider100.get(), (AddressSessionRepository) appComponentImpl.provider37.get());
          // get() sends only ids whose id / 100 is 0 here, and ids 0 to 99 all have cases above.
          // In practice, only negative ids from -99 to -1 reach this default and throw.
          default:
            throw new AssertionError(id);
        }
      }

      /**
       * Handles ids 100 to 199, chosen by get() when id / 100 is 1. For example, id 157 gives 157
       * / 100 = 1 and lands on case 157 here.
       */
      private Object get1() {
        switch (id) {
          case 100:
            return ServiceModule.INSTANCE.provideLocationService((Handler2) appComponentImpl.provider101.get(), (ErrorCallback) appComponentImpl.provider102.get());
          case 101:
            return ProviderFactory.INSTANCE.createHandler(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
          case 102:
            return new CryptoConfig();
          // A plain new CryptoConfig that id 100 reads as its ErrorCallback.
          case 103:
            return AddressUseCaseFactory.INSTANCE.provideAddressSelectionUseCase((AddressSessionRepository) appComponentImpl.provider37.get(), (AddressDataRepository) appComponentImpl.provider25.get(),
                (UserDataRepository) appComponentImpl.provider1.get());
          case 104:
            return app.injection.ServiceModule.INSTANCE.newLocationUseCase((GeocodingService) appComponentImpl.provider100.get());
          case 105:
            return AddressUseCaseFactory.INSTANCE.provideAddressSessionUseCase((AddressSessionRepository) appComponentImpl.provider37.get());
          case 106:
            return RemoteConfigProviders.INSTANCE.provideRemoteConfigMetricsRepository((RemoteConfigApiRepository) appComponentImpl.provider13.get());
          // Takes eight dependencies. Resolving it may also resolve the address API (108) and its
          // cache (109), the geocoding chain (100 to 102) and the two lookup use cases 110 and
          // 111.
          case 107:
            return AddressUseCaseFactory.INSTANCE.provideAddressResolver((AddressApiRepository) appComponentImpl.provider108.get(), (AddressDataRepository) appComponentImpl.provider25.get(),
                (AddressSessionRepository) appComponentImpl.provider37.get(), (UserDataRepository) appComponentImpl.provider1.get(),
                (GeocodingService) appComponentImpl.provider100.get(), (RemoteConfigApiRepository) appComponentImpl.provider13.get(),
                (FindClosestAddress) appComponentImpl.provider110.get(), (FetchUserAddress) appComponentImpl.provider111.get());
          case 108:
            // Like getFirebaseCrashlytics(), this case calls AppModule.INSTANCE.provideCrashlytics() directly instead of reading a provider field.
            return ServiceModule.INSTANCE.provideAddressService((ApiProvider) appComponentImpl.provider10.get(), (AddressCacheRepository) appComponentImpl.provider109.get(), AppModule.INSTANCE.provideCrashlytics());
          case 109:
            return ServiceModule.INSTANCE.provideAddressCacheRepository((MrDRoomDatabase) appComponentImpl.roomDatabaseProvider.get());
          // Cases 110 and 111 are the two lookups that id 107 takes; view model 49 also takes id
          // 111.
          case 110:
            return AddressUseCaseFactory.INSTANCE.provideLatestCartAddressUseCase((AddressDataRepository) appComponentImpl.provider25.get());
          case 111:
            return AddressUseCaseFactory.INSTANCE.provideMatchingSavedAddressUseCase((UserDataRepository) appComponentImpl.provider1.get());
          case 112:
            return AddressUseCaseFactory.INSTANCE.provideUserDataUseCase((UserDataRepository) appComponentImpl.provider1.get());
          case 113:
            return UseCaseModule.INSTANCE.providePasswordUpdater((UserApiRepository) appComponentImpl.provider46.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 114:
            return SchedulerFactory.INSTANCE.create((JobScheduler) appComponentImpl.provider115.get(), (ClockService) appComponentImpl.provider32.get());
          case 115:
            return RefreshSchedulerFactory.INSTANCE.createRefreshScheduler(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
          case 116:
            return app.injection.ServiceModule.INSTANCE.newTimeSlotUseCase((ClockService) appComponentImpl.provider32.get(), (RemoteConfigApiRepository) appComponentImpl.provider13.get(),
                (GeocodingService) appComponentImpl.provider100.get());
          // Cases 117 and 118 both wrap id 37, and view models 64 and 72 take them together.
          case 117:
            return app.injection.ServiceModule.INSTANCE.newAddressSessionHelper((AddressSessionRepository) appComponentImpl.provider37.get());
          case 118:
            return app.injection.ServiceModule.INSTANCE.newAddressSessionUseCase((AddressSessionRepository) appComponentImpl.provider37.get());
          case 119:
            // Cases 119, 127, 169 and 170 are four grocery order use cases over the one API
            // repository of id 120; id 181 also reads that repository through serviceModule.
            return GroceryOrderUseCaseProvider.INSTANCE.provideOrderSubmitter((GroceryOrderApiRepository) appComponentImpl.provider120.get());
          case 120:
            return ServiceModule.INSTANCE.provideGroceryOrderSessionService((ApiProvider) appComponentImpl.provider10.get(), (GroceryOrderSessionRepository) appComponentImpl.provider49.get());
          case 121:
            return RemoteConfigProviders.INSTANCE.provideFeatureFlagRepository((RemoteConfigApiRepository) appComponentImpl.provider13.get());
          case 122:
            return RemoteConfigProviders.INSTANCE.provideRemoteConfigLoggingRepository((RemoteConfigApiRepository) appComponentImpl.provider13.get());
          case 123:
            return RepositoryModule.INSTANCE.provideSavedCardsUseCase((BrowseService) appComponentImpl.provider124.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 124:
            // Cases 123, 125 and 152 wrap this BrowseService together with the user data of id 1.
            return ServiceModule.INSTANCE.provideBrowseService((ApiProvider) appComponentImpl.provider10.get());
          case 125:
            return RepositoryModule.INSTANCE.provideSavedCardsStore((BrowseService) appComponentImpl.provider124.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 126:
            return RepositoryModule.INSTANCE.provideRemoteConfigRepository((RemoteConfigApiRepository) appComponentImpl.provider13.get());
          case 127:
            return GroceryOrderUseCaseProvider.INSTANCE.provideOrderSynchronizer((GroceryOrderApiRepository) appComponentImpl.provider120.get(), (GroceryOrderDataRepository) appComponentImpl.provider48.get());
          case 128:
            return SearchUseCaseModule.INSTANCE.provideSearchQueryUseCase((SearchApiRepository) appComponentImpl.provider129.get());
          // Built by provideProfileService; search cases 128, 132, 133, 185 and 186 cast it to
          // SearchApiRepository.
          case 129:
            return ServiceModule.INSTANCE.provideProfileService((ApiProvider) appComponentImpl.provider10.get());
          case 130:
            return SearchUseCaseModule.INSTANCE.provideSearchSuggestionsUseCase((GrocerySearchSource) appComponentImpl.provider131.get(), (UserDataRepository) appComponentImpl.provider1.get());
          // Consumed only by id 130, which casts it to GrocerySearchSource.
          case 131:
            return ServiceModule.INSTANCE.provideOrderService((ApiProvider) appComponentImpl.provider10.get());
          case 132:
            return SearchUseCaseModule.INSTANCE.provideSearchPersonalizedUseCase((SearchApiRepository) appComponentImpl.provider129.get(), (UserDataRepository) appComponentImpl.provider1.get(),
                (AddressSessionRepository) appComponentImpl.provider37.get());
          case 133:
            return SearchUseCaseModule.INSTANCE.provideSearchFilterUseCase((SearchApiRepository) appComponentImpl.provider129.get(), (UserDataRepository) appComponentImpl.provider1.get(),
                (AddressSessionRepository) appComponentImpl.provider37.get());
          // Cases 134 to 139 and 142 to 147 each build an API factory from the same ApiProvider of
          // id 10. MainViewModel and QaSettingsViewModel take most of them.
          case 134:
            return ApiServiceModule.INSTANCE.provideUserApiFactory((ApiProvider) appComponentImpl.provider10.get());
          case 135:
            return ApiServiceModule.INSTANCE.provideGenericApiFactory((ApiProvider) appComponentImpl.provider10.get());
          case 136:
            return ApiServiceModule.INSTANCE.provideShopApiFactory((ApiProvider) appComponentImpl.provider10.get());
          case 137:
            return ApiServiceModule.INSTANCE.provideRestaurantOrderApiFactory((ApiProvider) appComponentImpl.provider10.get());
          case 138:
            return ApiServiceModule.INSTANCE.provideGroceryOrderApiFactory((ApiProvider) appComponentImpl.provider10.get());
          case 139:
            return ApiServiceModule.INSTANCE.provideRestaurantCartApiFactory((ApiProvider) appComponentImpl.provider10.get());
          case 140:
            return RemoteConfigProviders.INSTANCE.provideRemoteConfigNotificationRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule), (RemoteConfigApiRepository) appComponentImpl.provider13.get());
          // MainViewModel and RatingViewModel read this as RatingPromptChecker.
          case 141:
            return RestaurantOrderProviders.INSTANCE.provideRestaurantOrderDataService((RestaurantOrderDataRepository) appComponentImpl.provider12.get(), (RemoteConfigApiRepository) appComponentImpl.provider13.get());
          case 142:
            return ApiServiceModule.INSTANCE.provideSavedCardsApiFactory((ApiProvider) appComponentImpl.provider10.get());
          case 143:
            return ApiServiceModule.INSTANCE.provideCommonApiFactory((ApiProvider) appComponentImpl.provider10.get());
          case 144:
            return ApiServiceModule.INSTANCE.provideOrderReviewApiFactory((ApiProvider) appComponentImpl.provider10.get());
          case 145:
            return ApiServiceModule.INSTANCE.provideAddressApiFactory((ApiProvider) appComponentImpl.provider10.get());
          case 146:
            return ApiServiceModule.INSTANCE.provideRestaurantOrderApiV2Factory((ApiProvider) appComponentImpl.provider10.get());
          case 147:
            return ApiServiceModule.INSTANCE.providePaymentApiFactory((ApiProvider) appComponentImpl.provider10.get());
          // Reads both remote config (13) and the dispatchers of id 82. MainViewModel reads the
          // result as DispatchedFlagFlow.
          case 148:
            return RemoteConfigProviders.INSTANCE.provideRemoteConfigIoRepository((RemoteConfigApiRepository) appComponentImpl.provider13.get(),
                (CoroutineDispatchers) appComponentImpl.coroutineDispatchersProvider.get());
          case 149:
            // Makes another separate contextDependency() call. View models 35 and 55 read the
            // result as RatingPromptRepository.
            return app.di2.RepositoryModule.INSTANCE.provideRemoteConfigRepository(appComponentImpl.contextDependency(), (RemoteConfigApiRepository) appComponentImpl.provider13.get());
          case 150:
            return di.ProviderModule.INSTANCE.provideLogger(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule), new SettingsRepository());
          case 151:
            return RemoteConfigProviders.INSTANCE.provideRemoteConfigCacheRepository((RemoteConfigApiRepository) appComponentImpl.provider13.get());
          case 152:
            return RepositoryModule.INSTANCE.provideSavedCardsSync((BrowseService) appComponentImpl.provider124.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 153:
            return AddressUseCaseFactory.INSTANCE.provideAddressCacheUseCase((AddressDataRepository) appComponentImpl.provider25.get());
          case 154:
            return UseCaseModule.INSTANCE.provideRequestSmsOtp((UserApiRepository) appComponentImpl.provider46.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 155:
            return UseCaseModule.INSTANCE.provideRequestEmailOtp((UserApiRepository) appComponentImpl.provider46.get());
          case 156:
            return UseCaseModule.INSTANCE.provideLoginUseCase2((UserApiRepository) appComponentImpl.provider46.get(), (UserDataRepository) appComponentImpl.provider1.get());
          // Built on the service of id 158 (read as OrderReviewApi), user data and both address
          // bindings. Both order-review view models take it.
          case 157:
            return CheckoutFactory.INSTANCE.createOrderReviewRepository((OrderReviewApi) appComponentImpl.provider158.get(), (UserDataRepository) appComponentImpl.provider1.get(),
                (AddressDataRepository) appComponentImpl.provider25.get(), (AddressSessionRepository) appComponentImpl.provider37.get());
          case 158:
            return ServiceModule.INSTANCE.provideUserService((ApiProvider) appComponentImpl.provider10.get());
          // Reuses id 33, the same object that OrderPaymentActivity and OrderReviewActivity
          // receive.
          case 159:
            return CheckoutFactory.INSTANCE.createPaymentPribeTra((OrderTrackingService) appComponentImpl.provider71.get(), (UserDataRepository) appComponentImpl.provider1.get(),
                (RestaurantOrderDataRepository) appComponentImpl.provider12.get(), (DeliveryPollingIntervalCalculator) appComponentImpl.provider33.get());
          case 160:
            return WalletUseCaseFactory.INSTANCE.provideWalletSyncUseCase((WalletApiService) appComponentImpl.provider161.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 161:
            return ServiceModule.INSTANCE.provideWalletApiService((ApiProvider) appComponentImpl.provider10.get());
          case 162:
            return app.di.usecase.UseCaseModule.INSTANCE.provideRestaurantOrderApiUseCase((RestaurantOrderApiRepository) appComponentImpl.provider9.get());
          case 163:
            return app.di.usecase.UseCaseModule.INSTANCE.provideOrderReviewUseCase((OrderReviewApi) appComponentImpl.provider158.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 164:
            return app.di.usecase.UseCaseModule.INSTANCE.provideCouponAndWiCodeUseCase((CouponAndWiCodeApiRepository) appComponentImpl.provider165.get(), (UserDataRepository) appComponentImpl.provider1.get(),
                (RestaurantOrderDataRepository) appComponentImpl.provider12.get());
          case 165:
            return ServiceModule.INSTANCE.provideCouponService((ApiProvider) appComponentImpl.provider10.get());
          case 166:
            return RemoteConfigProviders.INSTANCE.provideRemoteConfigAnalyticsRepository((RemoteConfigApiRepository) appComponentImpl.provider13.get());
          case 167:
            return RemoteConfigProviders.INSTANCE.provideRemoteConfigDefaultsRepository((RemoteConfigApiRepository) appComponentImpl.provider13.get());
          case 168:
            return CheckoutFactory.INSTANCE.createRestaurantOrderRepository((RestaurantOrderApiRepository) appComponentImpl.provider9.get());
          case 169:
            return GroceryOrderUseCaseProvider.INSTANCE.provideOrderCanceller((GroceryOrderApiRepository) appComponentImpl.provider120.get());
          case 170:
            return GroceryOrderUseCaseProvider.INSTANCE.provideOrderFetcher((GroceryOrderApiRepository) appComponentImpl.provider120.get());
          case 171:
            return RemoteConfigProviders.INSTANCE.provideRemoteConfigFetchRepository((RemoteConfigApiRepository) appComponentImpl.provider13.get());
          case 172:
            return RemoteConfigProviders.INSTANCE.provideRemoteConfigValidationRepository((RemoteConfigApiRepository) appComponentImpl.provider13.get());
          // Calls app.di3.UseCaseFactory, a different factory from the usecase.di one used by ids
          // 209 to 213. View models 53 and 73 read the result as UserSync.
          case 173:
            return app.di3.UseCaseFactory.INSTANCE.createUserUseCase((FirestoreRepository2) appComponentImpl.provider51.get(), (UserApiRepository) appComponentImpl.provider46.get(),
                (UserDataRepository) appComponentImpl.provider1.get());
          case 174:
            return ApiServiceModule.INSTANCE.provideRetailApiFactory((ApiProvider) appComponentImpl.provider10.get());
          case 175:
            return ApiServiceModule.INSTANCE.provideZenteVikApiFactory((ApiProvider) appComponentImpl.provider10.get());
          case 176:
            return appComponentImpl.dbModule.provideApiLogFetcher((ChatDataSource) appComponentImpl.provider6.get());
          case 177:
            return RestaurantOrderProviders.INSTANCE.provideRestaurantOrderActionService((RestaurantOrderDataRepository) appComponentImpl.provider12.get());
          // Cases 178, 179 and 181 go through serviceModule, the RepositoryFactory given to the
          // component, so they use that instance's methods.
          case 178:
            return appComponentImpl.serviceModule.provideRestaurantOrderSource((RestaurantOrderApiRepository) appComponentImpl.provider9.get());
          case 179:
            return appComponentImpl.serviceModule.provideRestaurantOrderRepository((RestaurantOrderApiRepository) appComponentImpl.provider9.get());
          case 180:
            return RemoteConfigProviders.INSTANCE.provideRemoteConfigListenerRepository((RemoteConfigApiRepository) appComponentImpl.provider13.get());
          case 181:
            return appComponentImpl.serviceModule.provideGroceryOrderRepository((GroceryOrderApiRepository) appComponentImpl.provider120.get());
          case 182:
            return UseCaseModule.INSTANCE.provideRegisterUser((UserApiRepository) appComponentImpl.provider46.get(), (UserDataRepository) appComponentImpl.provider1.get(),
                (SessionRepository) appComponentImpl.provider68.get());
          case 183:
            return UseCaseModule.INSTANCE.providePrivacySettingsUpdater((UserApiRepository) appComponentImpl.provider46.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 184:
            return di.ProviderModule.INSTANCE.provideCache(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));
          case 185:
            return SearchUseCaseModule.INSTANCE.provideSearchHistoryUseCase((SearchApiRepository) appComponentImpl.provider129.get());
          case 186:
            return SearchUseCaseModule.INSTANCE.provideSearchPagingUseCase((SearchApiRepository) appComponentImpl.provider129.get());
          case 187:
            return CheckoutFactory.INSTANCE.createRestaurantOrderSync((RestaurantOrderApiRepository) appComponentImpl.provider9.get());
          // Cases 188, 190 and 199 to 204 construct loaders directly, each over the
          // CategoryService of id 189.
          case 188:
            return new ProductFlagLoader((CategoryService) appComponentImpl.provider189.get());
          case 189:
            return ServiceModule.INSTANCE.provideWalletDataSource((ApiProvider) appComponentImpl.provider10.get());
          case 190:
            return new ProductByIdLoader((CategoryService) appComponentImpl.provider189.get());
          // Cases 191 to 196 construct cart use cases directly over the CartService of id 58. All
          // of them except 192 also take the cart session repository of id 60.
          case 191:
            return new CreateCartUseCase((CartService) appComponentImpl.provider58.get(), (RestaurantCartSessionRepository) appComponentImpl.provider60.get());
          case 192:
            return new DeleteCartItemUseCase((CartService) appComponentImpl.provider58.get());
          case 193:
            return new AddItemUseCase((CartService) appComponentImpl.provider58.get(), (RestaurantCartSessionRepository) appComponentImpl.provider60.get());
          case 194:
            return new AddItemsUseCase((CartService) appComponentImpl.provider58.get(), (RestaurantCartSessionRepository) appComponentImpl.provider60.get());
          case 195:
            return new SyncCartUseCase((CartService) appComponentImpl.provider58.get(), (RestaurantCartSessionRepository) appComponentImpl.provider60.get());
          case 196:
            return new RemoveCartItemUseCase((CartService) appComponentImpl.provider58.get(), (RestaurantCartSessionRepository) appComponentImpl.provider60.get());
          case 197:
            return RemoteConfigProviders.INSTANCE.provideRemoteConfigRetryRepository((RemoteConfigApiRepository) appComponentImpl.provider13.get());
          case 198:
            return RemoteConfigProviders.INSTANCE.provideRemoteConfigRefreshRepository((RemoteConfigApiRepository) appComponentImpl.provider13.get());
          case 199:
            return new CategorySiblingsLoader((CategoryService) appComponentImpl.provider189.get());
          // Ids 100 to 199 all have cases above, so nothing that get() routes here reaches this
          // default.
          default:
            throw new AssertionError(id);
        }
      }

      /**
       * Handles ids 200 to 217. get() routes every id from 200 to 299 here, so an id from 218 to
       * 299 falls to the default and throws.
       */
      private Object get2() {
        switch (id) {
          case 200:
            return new ProductLoader((CategoryService) appComponentImpl.provider189.get());
          case 201:
            return new CategoryListLoader((CategoryService) appComponentImpl.provider189.get());
          case 202:
            return new RestaurantListLoader((CategoryService) appComponentImpl.provider189.get());
          case 203:
            return new CategoryLoader((CategoryService) appComponentImpl.provider189.get());
          case 204:
            return new ProductListLoader((CategoryService) appComponentImpl.provider189.get());
          // Cases 205 to 207 are the login, OTP request and password reset use cases that
          // LoginViewModel takes.
          case 205:
            return UseCaseModule.INSTANCE.provideLoginUseCase((UserApiRepository) appComponentImpl.provider46.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 206:
            return UseCaseModule.INSTANCE.provideOtpRequestUseCase((UserApiRepository) appComponentImpl.provider46.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 207:
            return UseCaseModule.INSTANCE.providePasswordResetUseCase((UserApiRepository) appComponentImpl.provider46.get());
          case 208:
            return UseCaseModule.INSTANCE.provideSmartShopperUpdateUseCase((UserApiRepository) appComponentImpl.provider46.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 209:
            return UseCaseFactory.INSTANCE.createUserUseCase((UserApiRepository) appComponentImpl.provider46.get());
          // Cases 210 and 212 share the service of id 211, which they cast to
          // AccountLinkingRepository.
          case 210:
            return UseCaseFactory.INSTANCE.createTaMoreFirstUseCase((AccountLinkingRepository) appComponentImpl.provider211.get());
          case 211:
            return ServiceModule.INSTANCE.provideCartService((ApiProvider) appComponentImpl.provider10.get());
          case 212:
            return UseCaseFactory.INSTANCE.createTaMoreSecondUseCase((AccountLinkingRepository) appComponentImpl.provider211.get());
          case 213:
            return UseCaseFactory.INSTANCE.createRemoteConfigUseCase((RemoteConfigApiRepository) appComponentImpl.provider13.get());
          case 214:
            return RemoteConfigProviders.INSTANCE.provideRemoteConfigSettingsRepository((RemoteConfigApiRepository) appComponentImpl.provider13.get());
          case 215:
            return WalletUseCaseFactory.INSTANCE.provideUserWalletUseCase((WalletApiService) appComponentImpl.provider161.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 216:
            return WalletUseCaseFactory.INSTANCE.provideWalletDataUseCase((WalletApiService) appComponentImpl.provider161.get(), (UserDataRepository) appComponentImpl.provider1.get());
          case 217:
            return WalletUseCaseFactory.INSTANCE.provideFirestoreUseCase((FirestoreRepository2) appComponentImpl.provider51.get());
          default:
            throw new AssertionError(id);
        }
      }

      // Ids are grouped in blocks of 100, one lookup method per block.
      @Override
      public Object get() {
        // Integer division truncates toward zero. Id 57 gives 0, id 157 gives 1 and id 217 gives
        // 2; id -5 also gives 0, so it reaches get0() and fails in its default.
        int group = id / 100;
        if (group != 0) {
          if (group != 1) {
            if (group != 2) {
              // Any id of 300 or more, or of -100 or less, ends here.
              throw new AssertionError(id);
            }
            return get2();
          }
          return get1();
        }
        return get0();
      }
    }

    /**
     * AppServices' cart-address getters: the same bindings as getSectionItemsAdapter() and
     * getAddressDefaultUseCase().
     */
    @Override
    public FetchAddressHistory getFetchAddressHistory() {
      return (FetchAddressHistory) provider26.get();
    }

    @Override
    public DeleteAddressRecord getDeleteAddressRecord() {
      return (DeleteAddressRecord) provider27.get();
    }

    /** The session address stream (the binding the view models take as GetSessionFlow). */
    @Override
    public GetSessionFlow getFirebaseService() {
      return (GetSessionFlow) provider38.get();
    }

    /** The same binding as getApiLogRecorder(). */
    @Override
    public CurlLogSender getCurlLogSender() {
      return (CurlLogSender) provider62.get();
    }
  }

  /**
   * One retained component per holder, with a single provider (id 0). activityComponentBuilder() returns a new activity
   * builder on each call, bound to this retained component.
   */
  private static final class ActivityRetainedComponentImpl extends MrDApp_HiltComponents.ActivityRetainedC {
    /**
     * This component's only cached provider: the ActivityRetainedLifecycle from the Hilt lifecycle
     * module.
     */
    Provider retainedLifecycleProvider;

    /**
     * Self-reference, set before the constructor body runs, that is handed to its
     * SwitchingProvider and to each activity builder.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl, SavedStateHandleHolder holder) {
      this.appComponentImpl = appComponentImpl;
      initialize(holder);
    }

    private void initialize(SavedStateHandleHolder holder) {
      // Wrapped in DoubleCheck, so every getActivityRetainedLifecycle() call on one retained
      // component returns the same lifecycle object.
      this.retainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(appComponentImpl, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) retainedLifecycleProvider.get();
    }

    /**
     * A single-case switch: id 0 yields the retained lifecycle, and any other id throws
     * AssertionError.
     */
    private static final class SwitchingProvider implements Provider {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @Override
      public Object get() {
        if (id != 0) {
          throw new AssertionError(id);
        }
        // Takes no arguments; the object comes entirely from the Hilt lifecycle module factory.
        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
      }
    }
  }

  /**
   * One instance is created by each build() of ViewModelComponentBuilder. It registers 84
   * view-model providers without DoubleCheck, so every get() builds a new view model. The
   * dependencies a view model takes still come from the app component's cached providers and are
   * therefore shared.
   */
  private static final class ViewModelComponentImpl extends MrDApp_HiltComponents.ViewModelC {
    Provider provider0;
    Provider provider1;
    Provider provider2;
    Provider provider3;
    Provider provider4;
    Provider provider5;
    Provider provider6;
    Provider provider7;
    Provider provider8;
    Provider provider9;
    Provider provider10;
    Provider provider11;
    Provider provider12;
    /**
     * There is no provider13 field and no case 13, so the ids jump from 12 to 14.
     */
    Provider provider14;
    Provider provider15;
    Provider provider16;
    Provider provider17;
    Provider provider18;
    Provider provider19;
    Provider provider20;
    Provider provider21;
    Provider provider22;
    Provider provider23;
    Provider provider24;
    Provider provider25;
    Provider provider26;
    Provider provider27;
    Provider provider28;
    Provider provider29;
    Provider provider30;
    Provider provider31;
    Provider provider32;
    Provider provider33;
    Provider provider34;
    Provider provider35;
    Provider provider36;
    Provider provider37;
    Provider provider38;
    Provider provider39;
    Provider provider40;
    Provider provider41;
    Provider provider42;
    Provider provider43;
    Provider provider44;
    Provider provider45;
    Provider provider46;
    Provider provider47;
    Provider provider48;
    Provider provider49;
    Provider provider50;
    Provider provider51;
    Provider provider52;
    Provider provider53;
    Provider provider54;
    Provider provider55;
    Provider provider56;
    Provider provider57;
    Provider provider58;
    Provider provider59;
    Provider provider60;
    Provider provider61;
    Provider provider62;
    Provider provider63;
    Provider provider64;
    Provider provider65;
    Provider provider66;
    Provider provider67;
    Provider provider68;
    Provider provider69;
    Provider provider70;
    Provider provider71;
    Provider provider72;
    Provider provider73;
    Provider provider74;
    Provider provider75;
    Provider provider76;
    Provider provider77;
    Provider provider78;
    /**
     * There is no provider79 field and no case 79, so the ids jump from 78 to 80.
     */
    Provider provider80;
    Provider provider81;
    Provider provider82;
    Provider provider83;
    Provider provider84;
    Provider provider85;

    /**
     * Self-reference passed to each provider, so cases 35 and 65 to 68 can call this component's
     * helper methods.
     */
    private final ViewModelComponentImpl viewModelComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Stores the parent references, then assigns all 84 provider fields in four batches. As in the
     * app component, nothing is built until a provider's get() runs.
     */
    ViewModelComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle handleParam,
        ViewModelLifecycle ownerParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      initialize(handleParam, ownerParam);
      initialize2(handleParam, ownerParam);
      initialize3(handleParam, ownerParam);
      initialize4(handleParam, ownerParam);
    }

    /**
     * Covers ids 0 to 24, without 13.
     */
    private void initialize(final SavedStateHandle handleParam, final ViewModelLifecycle ownerParam) {
      this.provider0 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.provider1 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
      this.provider2 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
      this.provider3 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
      this.provider4 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
      this.provider5 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5);
      this.provider6 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 6);
      this.provider7 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 7);
      this.provider8 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 8);
      this.provider9 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 9);
      this.provider10 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 10);
      this.provider11 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 11);
      this.provider12 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 12);
      this.provider14 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 14);
      this.provider15 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 15);
      this.provider16 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 16);
      this.provider17 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 17);
      this.provider18 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 18);
      this.provider19 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 19);
      this.provider20 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 20);
      this.provider21 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 21);
      this.provider22 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 22);
      this.provider23 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 23);
      this.provider24 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 24);
    }

    /**
     * Covers ids 25 to 49.
     */
    private void initialize2(final SavedStateHandle handleParam, final ViewModelLifecycle ownerParam) {
      this.provider25 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 25);
      this.provider26 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 26);
      this.provider27 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 27);
      this.provider28 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 28);
      this.provider29 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 29);
      this.provider30 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 30);
      this.provider31 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 31);
      this.provider32 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 32);
      this.provider33 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 33);
      this.provider34 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 34);
      this.provider35 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 35);
      this.provider36 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 36);
      this.provider37 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 37);
      this.provider38 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 38);
      this.provider39 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 39);
      this.provider40 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 40);
      this.provider41 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 41);
      this.provider42 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 42);
      this.provider43 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 43);
      this.provider44 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 44);
      this.provider45 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 45);
      this.provider46 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 46);
      this.provider47 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 47);
      this.provider48 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 48);
      this.provider49 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 49);
    }

    /**
     * Covers ids 50 to 74.
     */
    private void initialize3(final SavedStateHandle handleParam, final ViewModelLifecycle ownerParam) {
      this.provider50 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 50);
      this.provider51 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 51);
      this.provider52 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 52);
      this.provider53 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 53);
      this.provider54 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 54);
      this.provider55 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 55);
      this.provider56 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 56);
      this.provider57 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 57);
      this.provider58 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 58);
      this.provider59 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 59);
      this.provider60 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 60);
      this.provider61 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 61);
      this.provider62 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 62);
      this.provider63 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 63);
      this.provider64 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 64);
      this.provider65 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 65);
      this.provider66 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 66);
      this.provider67 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 67);
      this.provider68 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 68);
      this.provider69 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 69);
      this.provider70 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 70);
      this.provider71 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 71);
      this.provider72 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 72);
      this.provider73 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 73);
      this.provider74 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 74);
    }

    /**
     * Covers ids 75 to 85, without 79.
     */
    private void initialize4(final SavedStateHandle handleParam, final ViewModelLifecycle ownerParam) {
      this.provider75 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 75);
      this.provider76 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 76);
      this.provider77 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 77);
      this.provider78 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 78);
      this.provider80 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 80);
      this.provider81 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 81);
      this.provider82 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 82);
      this.provider83 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 83);
      this.provider84 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 84);
      this.provider85 = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 85);
    }

    /**
     * 81 entries: the keys come from 81 view-model classes and the values are provider0 to
     * provider82 in order (no 13 and 79: no class in the tree takes their arguments). ActivityComponentImpl.getViewModelKeys() lists a
     * parallel entry for each view model, in the same order.
     */
    @Override
    public Map getHiltViewModelMap() {
      // The chain adds 82 keys; builderWithExpectedSize(81) only sizes the builder, which grows
      // past it. ImmutableMap's build() throws IllegalArgumentException on a repeated key, so a
      // new entry needs a class name not already present. LazyClassKeyMap looks keys up by
      // Class.getName(), so each string must match that name exactly. provider16 and provider29
      // are left out, so no lookup by class name reaches them.
      return LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(81).put("app.onboarding2.OnboardingViewModel", provider0).put("payment.savedcards.ui.AddCardViewModel", provider1).put("app.viewmodel.user.SavedUserCallbackViewModel", provider2)
          .put("app.viewmodel.GroceryAisleViewModel", provider3).put("app.viewmodel.grocery.SelectedAddressViewModel", provider4).put("restaurant.landing.LandingViewModel2", provider5).put("app.viewmodel.AddressViewModel", provider6)
          .put("app.viewmodel.grocery.BuyAgainViewModel", provider7).put("app.viewmodel.CourierChatViewModel", provider8).put("app.viewmodel.PromoViewModel", provider9).put("app.contentcards.ContentCardsViewModel", provider10)
          .put("restaurant.landing.RestaurantLandingViewModel", provider11).put("app.address4.AddressViewModel", provider12).put("app.address4.AccountViewModel", provider14)
          .put("app.user.settings.UserSettingsViewModel", provider15).put("app.viewmodel.CartCrossSellViewModel", provider17).put("app.session.SignedInViewModel", provider18)
          .put("app.session.SavedUserViewModel", provider19).put("app.session.UserSessionViewModel", provider20).put("app.viewmodel.SocialViewModel", provider21).put("app.viewmodel.GroceryHomeViewModel", provider22)
          .put("app.viewmodel.GroceryLoadingViewModel", provider23).put("app.viewmodel.grocery.GroceryViewModel", provider24).put("app.viewmodel.LorroNoViewModel", provider25).put("app.checkout.grocery.GroceryCheckoutViewModel", provider26)
          .put("brirolio.BriroLioViewModel", provider27).put("app.viewmodel.GrocerySearchViewModel", provider28).put("session.SessionViewModel", provider30)
          .put("app.session.SignedInViewModel2", provider31).put("restaurant.landing.MerchLandingViewModel", provider32).put("search3.SearchResultsViewModel", provider33).put("search3.SearchViewModel", provider34)
          .put("app.viewmodel.MainViewModel", provider35).put("app.viewmodel.MainTabViewModel", provider36).put("payment.savedcards.ui.SavedCardViewModel", provider37).put("app.address3.AddressViewModel", provider38)
          .put("app.viewmodel.MenuItemViewModel", provider39).put("search3.ItemSearchViewModel", provider40).put("app.viewmodel.RestaurantViewModel", provider41).put("otp.OtpViewModel", provider42)
          .put("app.viewmodel.NotificationPermissionViewModel", provider43).put("app.restaurantorder.RestaurantOrdersViewModel", provider44).put("app.viewmodel.OrderTrackingViewModel", provider45).put("app.orderstatus2.OrderStatusViewModel", provider46)
          .put("app.orderreview.OrderReviewViewModel", provider47).put("app.wallet3.WalletViewModel", provider48).put("app.viewmodel.OrderReviewViewModel", provider49).put("app.ordercancel.viewmodel.CancelOrderViewModel", provider50)
          .put("app.viewmodel.ProductDetailViewModel", provider51).put("app.viewmodel.grocery.GroceryProductViewModel", provider52).put("profile.ProfileViewModel", provider53).put("app.settings2.QaSettingsViewModel", provider54)
          .put("app.viewmodel.RatingViewModel", provider55).put("voucher.redeem.RedeemVoucherViewModel", provider56).put("app.onboarding2.SignUpViewModel", provider57).put("landing.RestaurantLandingViewModel", provider58)
          .put("landing.LandingViewModel", provider59).put("landing.LandingSwimlaneViewModel", provider60).put("brirolio.VerticalBriroLioViewModel", provider61).put("search3.SearchViewModel2", provider62)
          .put("app.cart.checkout.RestaurantCartViewModel", provider63).put("app.landing5.RestaurantLandingViewModel", provider64).put("app.retail.category.ProductDetailCartViewModel", provider65).put("app.retail.category.ItemSearchViewModel", provider66)
          .put("app.retail.category.CategoryViewModel", provider67).put("app.retail.category.RetailTabViewModel", provider68).put("payment.savedcards.ui.SavedCardsViewModel", provider69).put("app.viewmodel.user.SavedUserViewModel", provider70)
          .put("app.settings2.SettingsViewModel", provider71).put("app.address.LandingViewModel", provider72).put("app.login.LoginViewModel", provider73).put("app.viewmodel.SmartShopperViewModel", provider74)
          .put("app.signin.StreamAddressViewModel", provider75).put("restaurant.landing.LandingViewModel", provider76).put("app.syvovex.SyvoVexLinkingViewModel", provider77).put("app.voucher3.VoucherHistoryViewModel", provider78)
          .put("wallet.payout.WalletPayoutViewModel", provider80).put("app.viewmodel.WalletBalanceViewModel", provider81).put("wallet.WalletViewModel", provider82)
          .put("com.galvevo.food.ui.landing.restaurant.viewmodel.RestaurantsViewModel", provider83)
          .put("com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.BannerPromoViewModel", provider84)
          .put("com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.DealsPromoViewModel", provider85).build());
    }

    /**
     * Always returns an empty map, so no view model here is found through this assisted map.
     */
    @Override
    public Map getHiltViewModelAssistedMap() {
      return ImmutableMap.of();
    }

    /**
     * Not cached: a new DeepLinkStateUpdater per call over the shared repository of id 78. Only
     * MainViewModel (case 35) calls it, once for each such view model built.
     */
    DeepLinkStateUpdater deepLinkSessionReader() {
      return new DeepLinkStateUpdater((DeepLinkSessionRepository) appComponentImpl.deepLinkSessionRepositoryProvider.get());
    }

    /**
     * Builds a new ZenteVikManager per call. Cases 65 to 68 each call it once, so each retail view
     * model owns a separate manager. The use cases inside (ids 191 to 198, 57 and 38) are the
     * app-wide cached ones.
     */
    ZenteVikManager sharedViewModelDependencies() {
      return new ZenteVikManager((CreateCartUseCase) appComponentImpl.provider191.get(), (DeleteCartItemUseCase) appComponentImpl.provider192.get(),
          (AddItemUseCase) appComponentImpl.provider193.get(), (AddItemsUseCase) appComponentImpl.provider194.get(),
          (SyncCartUseCase) appComponentImpl.provider195.get(), (RemoveCartItemUseCase) appComponentImpl.provider196.get(),
          (ClearZenteVikUseCase) appComponentImpl.provider57.get(), (TimeoutFlow) appComponentImpl.provider197.get(),
          (ConfigFlowProvider) appComponentImpl.provider198.get(), (GetSessionFlow) appComponentImpl.provider38.get());
    }

    /**
     * Like deepLinkSessionReader(), this builds a new object per call over id 78. MainViewModel
     * receives both objects, and they wrap the same repository.
     */
    DeepLinkResultProvider deepLinkSessionWriter() {
      return new DeepLinkResultProvider((DeepLinkSessionRepository) appComponentImpl.deepLinkSessionRepositoryProvider.get());
    }

    /**
     * Creates view models by id. These providers are not cached, so each get() returns a new view
     * model, and an id with no case throws AssertionError.
     */
    private static final class SwitchingProvider implements Provider {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      /**
       * Key into the switch below. Valid values are 0 to 85, without 13 and 79.
       */
      private final int providerId;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int providerId) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.providerId = providerId;
      }

      /**
       * Switches directly on providerId with no grouping, since ids stop at 85.
       */
      @Override
      public Object get() {
        switch (providerId) {
          // Like cases 38, 57 and 63, this case calls getPreferences() directly, so each view
          // model gets a fresh lookup.
          case 0:
            return new OnboardingViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (EmailValidationUseCase) appComponentImpl.provider66.get(),
                (GetUserSessionUseCase) appComponentImpl.provider67.get(), appComponentImpl.getPreferences());
          // Reads id 69, which the app component builds from the services of ids 70 and 71.
          case 1:
            return new AddCardViewModel((SecureFieldsTokenManager) appComponentImpl.provider69.get());
          case 2:
            return new SavedUserCallbackViewModel((GetSavedUserUseCase) appComponentImpl.provider0.get());
          case 3:
            return new GroceryAisleViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (OnlineSalesTracker) appComponentImpl.provider72.get());
          case 4:
            return new SelectedAddressViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (GetSavedUserUseCase) appComponentImpl.provider0.get());
          // Takes the deep-link handler of id 77, so building the first such view model may also
          // build all deep-link rules and resolvers.
          case 5:
            return new LandingViewModel2((GetSessionFlow) appComponentImpl.provider38.get(), (DeepLinkHandler) appComponentImpl.provider77.get(),
                (OnlineSalesTracker) appComponentImpl.provider72.get(),
                (DeepLinkSessionRepository) appComponentImpl.deepLinkSessionRepositoryProvider.get());
          case 6:
            return new AddressViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (SelectAddress) appComponentImpl.provider95.get(),
                (GetSavedUserUseCase) appComponentImpl.provider0.get(), (GetUserSessionUseCase) appComponentImpl.provider67.get());
          case 7:
            return new BuyAgainViewModel((OnlineSalesTracker) appComponentImpl.provider72.get());
          case 8:
            return new CourierChatViewModel((GetSavedUserUseCase) appComponentImpl.provider0.get());
          case 9:
            return new PromoViewModel((GetSavedUserUseCase) appComponentImpl.provider0.get());
          // Needs the three content-card helpers (96 to 98), a fresh analytics lookup, the
          // deep-link handler and the handler's session repository.
          case 10:
            return new ContentCardsViewModel((ContentCardOrganizer) appComponentImpl.provider96.get(), (CardDismisser) appComponentImpl.provider97.get(),
                (StaleCardsMonitor) appComponentImpl.provider98.get(), appComponentImpl.getFirebaseAnalytics(),
                (GetSavedUserUseCase) appComponentImpl.provider0.get(), (DeepLinkHandler) appComponentImpl.provider77.get(),
                (DeepLinkSessionRepository) appComponentImpl.deepLinkSessionRepositoryProvider.get());
          case 11:
            return new RestaurantLandingViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (OnlineSalesTracker) appComponentImpl.provider72.get());
          // Cases 12 and 83 are the cases that pass the application Context itself to a view model
          // or to one of its helpers.
          case 12:
            return new app.address4.AddressViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule), (AddressResolver) appComponentImpl.provider99.get(),
                (SelectAddress) appComponentImpl.provider95.get(), (LoadRecentAddresses) appComponentImpl.provider103.get(),
                (SessionAddressFactory) appComponentImpl.provider36.get(), (LocationObserver) appComponentImpl.provider104.get(),
                (ClearAddressSession) appComponentImpl.provider105.get(), (GetSavedUserUseCase) appComponentImpl.provider0.get(),
                (GetUserSessionUseCase) appComponentImpl.provider67.get());
          // Shares UserUpdateUseCase2 (53) with case 15, and the logout use case (47) with five
          // other cases.
          case 14:
            return new AccountViewModel((UserUpdateUseCase2) appComponentImpl.provider53.get(), (FendeLiaUseCase) appComponentImpl.provider107.get(),
                (SessionAddressFactory) appComponentImpl.provider36.get(), (SaveUserAddress) appComponentImpl.provider112.get(),
                (SelectAddress) appComponentImpl.provider95.get(), (GetSavedUserUseCase) appComponentImpl.provider0.get(),
                (IsSignedInUseCase) appComponentImpl.provider2.get(), (LogoutUseCase) appComponentImpl.provider47.get());
          case 15:
            return new UserSettingsViewModel((UserUpdateUseCase2) appComponentImpl.provider53.get(), (PasswordUpdater) appComponentImpl.provider113.get(),
                (GetSavedUserUseCase) appComponentImpl.provider0.get(), (LogoutUseCase) appComponentImpl.provider47.get());
          // Builds the same type with the same arguments as case 4. provider16 is not in
          // getHiltViewModelMap, so a lookup by class name never reaches this case.
          case 16:
            return new SelectedAddressViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (GetSavedUserUseCase) appComponentImpl.provider0.get());
          case 17:
            return new CartCrossSellViewModel((GetSessionFlow) appComponentImpl.provider38.get());
          case 18:
            return new SignedInViewModel((IsSignedInUseCase) appComponentImpl.provider2.get());
          case 19:
            return new SavedUserViewModel((GetSavedUserUseCase) appComponentImpl.provider0.get());
          case 20:
            return new UserSessionViewModel((GetSavedUserUseCase) appComponentImpl.provider0.get(), (IsSignedInUseCase) appComponentImpl.provider2.get());
          case 21:
            return new SocialViewModel((IsSignedInUseCase) appComponentImpl.provider2.get());
          case 22:
            // The original took (RetryScheduler, GetSessionFlow, FarAwayChecker, HasSessionAddress,
            // AddAddressToSession, OnlineSalesTracker, DeepLinkSessionRepository, DeeplinkUrlMatcher); the
            // tree's GroceryHomeViewModel reads its store and session through GroceryRepository instead,
            // and is handed the FarAwayChecker.
            GroceryHomeViewModel groceryHomeViewModel = new GroceryHomeViewModel();
            // The checker is set after construction, so it is not yet present while the
            // GroceryHomeViewModel constructor runs. It is the same cached id 116 object that
            // other view models receive.
            groceryHomeViewModel.setFarAwayLocationUseCase((FarAwayChecker) appComponentImpl.provider116.get());
            return groceryHomeViewModel;
          case 23:
            return new GroceryLoadingViewModel();
          case 24:
            return new GroceryViewModel((OnlineSalesTracker) appComponentImpl.provider72.get());
          case 25:
            // Cases 25 and 63 each create their own CalmeZoMapper.
            return new LorroNoViewModel((IsSignedInUseCase) appComponentImpl.provider2.get(), (PaymentMethodsFetcher) appComponentImpl.provider119.get(),
                new CalmeZoMapper(), (GetSavedUserUseCase) appComponentImpl.provider0.get(), (CardTypeFlowFactory) appComponentImpl.provider121.get(),
                (OnlineSalesTracker) appComponentImpl.provider72.get());
          // Fourteen dependencies, all cached app-level objects; nothing is created per view model
          // here.
          case 26:
            return new GroceryCheckoutViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (SelectAddress) appComponentImpl.provider95.get(),
                (FarAwayChecker) appComponentImpl.provider116.get(), (GetSavedUserUseCase) appComponentImpl.provider0.get(),
                (ProgramLaunchUseCase) appComponentImpl.provider56.get(), (RepositoryCallUseCase) appComponentImpl.provider55.get(),
                (IsSignedInUseCase) appComponentImpl.provider2.get(), (FeatureFlagProvider) appComponentImpl.provider122.get(),
                (SavedCardsLoader) appComponentImpl.provider123.get(), (SavedCardDeleter) appComponentImpl.provider125.get(),
                (RemoteConfigUseCase) appComponentImpl.provider126.get(), (ApplyGroceryCouponUseCase) appComponentImpl.provider127.get(),
                (CardTypeFlowFactory) appComponentImpl.provider121.get(), (OnlineSalesTracker) appComponentImpl.provider72.get());
          case 27:
            return new BriroLioViewModel((GetBriroLioUseCase) appComponentImpl.provider128.get());
          case 28:
            return new GrocerySearchViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (GetSavedUserUseCase) appComponentImpl.provider0.get(),
                (GrocerySearchLauncher) appComponentImpl.provider130.get(), (OnlineSalesTracker) appComponentImpl.provider72.get());
          // The same type and argument as case 18. provider29 is not in getHiltViewModelMap, so
          // lookups never reach it.
          case 29:
            return new SignedInViewModel((IsSignedInUseCase) appComponentImpl.provider2.get());
          case 30:
            return new SessionViewModel((GetSavedUserUseCase) appComponentImpl.provider0.get(), (IsSignedInUseCase) appComponentImpl.provider2.get());
          case 31:
            return new SignedInViewModel2((IsSignedInUseCase) appComponentImpl.provider2.get());
          // Cases 32 and 33 take no constructor arguments.
          case 32:
            return new MerchLandingViewModel();
          case 33:
            return new SearchResultsViewModel();
          case 34:
            return new SearchViewModel((SearchItemFetcher) appComponentImpl.provider132.get(), (SearchItemLauncher) appComponentImpl.provider133.get());
          // MainViewModel takes 31 arguments. All are cached app-level objects except the
          // DeepLinkStateUpdater and DeepLinkResultProvider, which are built new for each
          // MainViewModel over the shared repository of id 78.
          case 35:
            return new MainViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (SelectAddress) appComponentImpl.provider95.get(),
                (FendeLiaUseCase) appComponentImpl.provider107.get(), (UserApiFactory) appComponentImpl.provider134.get(),
                (GenericApiFactory) appComponentImpl.provider135.get(), (DorrirexApiFactory) appComponentImpl.provider136.get(),
                (RestaurantOrderApiFactory) appComponentImpl.provider137.get(), (GroceryOrderApiFactory) appComponentImpl.provider138.get(),
                (RestaurantCartApiFactory) appComponentImpl.provider139.get(), (VersionUpdateChecker) appComponentImpl.provider140.get(),
                (GetSavedUserUseCase) appComponentImpl.provider0.get(), (GetUserSessionUseCase) appComponentImpl.provider67.get(),
                (IsSignedInUseCase) appComponentImpl.provider2.get(), (FetchUserByIdUseCase) appComponentImpl.provider45.get(),
                (RestaurantPribeTraUseCase) appComponentImpl.provider16.get(), (RatingPromptChecker) appComponentImpl.provider141.get(),
                (SavedCardsApiFactory) appComponentImpl.provider142.get(), (LogoutUseCase) appComponentImpl.provider47.get(),
                (ApiFactory2) appComponentImpl.provider143.get(), (OrderReviewApiFactory) appComponentImpl.provider144.get(),
                (AddressApiFactory) appComponentImpl.provider145.get(), (RestaurantOrderApiV2Factory) appComponentImpl.provider146.get(),
                (DeepLinkHandler) appComponentImpl.provider77.get(), viewModelComponentImpl.deepLinkSessionReader(),
                viewModelComponentImpl.deepLinkSessionWriter(), (PaymentApiFactory) appComponentImpl.provider147.get(),
                (DispatchedFlagFlow) appComponentImpl.provider148.get(),
                (DeepLinkSessionRepository) appComponentImpl.deepLinkSessionRepositoryProvider.get(),
                (DeeplinkUrlMatcher) appComponentImpl.provider64.get(),
                (OrderFetcher) appComponentImpl.provider63.get(), (RatingPromptRepository) appComponentImpl.provider149.get());
          case 36:
            return new MainTabViewModel((ContentCardsBadgeUpdater) appComponentImpl.provider150.get(), (RemoteFlagFlow) appComponentImpl.provider151.get());
          case 37:
            return new SavedCardViewModel((SavedCardUpdater) appComponentImpl.provider152.get(), (SavedCardDeleter) appComponentImpl.provider125.get());
          // A third AddressViewModel class, distinct from cases 6 and 12, with its own map key.
          case 38:
            return new app.address3.AddressViewModel((SessionAddressFactory) appComponentImpl.provider36.get(), (LoadRecentAddresses) appComponentImpl.provider103.get(),
                (SaveAddressData) appComponentImpl.provider153.get(), (SelectAddress) appComponentImpl.provider95.get(),
                (GetUserSessionUseCase) appComponentImpl.provider67.get(), appComponentImpl.getPreferences());
          case 39:
            return new MenuItemViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (SelectAddress) appComponentImpl.provider95.get(),
                (GetSavedUserUseCase) appComponentImpl.provider0.get(), (GetUserSessionUseCase) appComponentImpl.provider67.get());
          case 40:
            return new ItemSearchViewModel((SearchItemLauncher) appComponentImpl.provider133.get());
          case 41:
            return new RestaurantViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (SelectAddress) appComponentImpl.provider95.get(),
                (GetSavedUserUseCase) appComponentImpl.provider0.get(), (GetUserSessionUseCase) appComponentImpl.provider67.get());
          // OTP view model over the SMS and email OTP requesters (154 and 155), login (156) and
          // the config observer of id 106.
          case 42:
            return new OtpViewModel((RequestSmsOtp) appComponentImpl.provider154.get(), (RequestEmailOtp) appComponentImpl.provider155.get(),
                (LoginUseCase2) appComponentImpl.provider156.get(), (ConfigResultObserver) appComponentImpl.provider106.get());
          case 43:
            return new NotificationPermissionViewModel();
          case 44:
            return new RestaurantOrdersViewModel((OrderFlowProvider) appComponentImpl.provider18.get());
          case 45:
            return new OrderTrackingViewModel((ClockService) appComponentImpl.provider32.get());
          case 46:
            return new OrderStatusViewModel((GetSavedUserUseCase) appComponentImpl.provider0.get(), (IsSignedInUseCase) appComponentImpl.provider2.get(),
                (ClockService) appComponentImpl.provider32.get(), (RestaurantPribeTraUseCase) appComponentImpl.provider16.get());
          case 47:
            return new OrderReviewViewModel((GetSavedUserUseCase) appComponentImpl.provider0.get(), (EbucksOrderReviewSubmitter) appComponentImpl.provider157.get(),
                (FetchUserByIdUseCase) appComponentImpl.provider45.get(), (SessionAddressFactory) appComponentImpl.provider36.get(),
                (SelectAddress) appComponentImpl.provider95.get(), (PaymentConfirmationUseCase) appComponentImpl.provider159.get(),
                (LogoutUseCase) appComponentImpl.provider47.get());
          case 48:
            return new WalletViewModel((WalletSync) appComponentImpl.provider160.get());
          // The app.viewmodel OrderReviewViewModel, a different class from case 47. It takes 20
          // cached dependencies, including the coupon, WiCode and restaurant order loaders (ids
          // 162 to 168).
          case 49:
            return new app.viewmodel.OrderReviewViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (SelectAddress) appComponentImpl.provider95.get(),
                (EbucksOrderReviewSubmitter) appComponentImpl.provider157.get(), (FetchUserAddress) appComponentImpl.provider111.get(),
                (FarAwayChecker) appComponentImpl.provider116.get(), (GetSavedUserUseCase) appComponentImpl.provider0.get(),
                (LogoutUseCase) appComponentImpl.provider47.get(), (ProgramLaunchUseCase) appComponentImpl.provider56.get(),
                (RepositoryCallUseCase) appComponentImpl.provider55.get(), (FetchUserByIdUseCase) appComponentImpl.provider45.get(),
                (SavedCardsLoader) appComponentImpl.provider123.get(), (SavedCardDeleter) appComponentImpl.provider125.get(),
                (RemoteConfigUseCase) appComponentImpl.provider126.get(), (ApplyCouponUseCase) appComponentImpl.provider162.get(),
                (OrderReviewLoader) appComponentImpl.provider163.get(), (RestaurantWiCodeRedeemer) appComponentImpl.provider164.get(),
                (RemoteConfigLoader) appComponentImpl.provider166.get(), (OrderReviewConfigProvider) appComponentImpl.provider167.get(),
                (CardTypeFlowFactory) appComponentImpl.provider121.get(), (RestaurantOrderLoader) appComponentImpl.provider168.get());
          case 50:
            return new CancelOrderViewModel((GroceryOrderFetcher) appComponentImpl.provider170.get(), (CancelOrderUseCase) appComponentImpl.provider169.get());
          case 51:
            return new ProductDetailViewModel((IsSignedInUseCase) appComponentImpl.provider2.get(), (OnlineSalesTracker) appComponentImpl.provider72.get());
          case 52:
            return new GroceryProductViewModel((OnlineSalesTracker) appComponentImpl.provider72.get());
          case 53:
            return new ProfileViewModel((GetSavedUserUseCase) appComponentImpl.provider0.get(), (IsSignedInUseCase) appComponentImpl.provider2.get(),
                (LogoutUseCase) appComponentImpl.provider47.get(), (ContentCardsBadgeUpdater) appComponentImpl.provider150.get(),
                (ConfigEventFlowProvider) appComponentImpl.provider171.get(), (ConfigStatusFlowProvider) appComponentImpl.provider172.get(),
                (UserSync) appComponentImpl.provider173.get());
          // QA settings view model over ten API factories (ids 134, 136, 137, 138, 143, 144, 145,
          // 147, 174 and 175), the API log fetcher (176) and the URL matcher (64).
          case 54:
            return new QaSettingsViewModel((UserApiFactory) appComponentImpl.provider134.get(), (RestaurantOrderApiFactory) appComponentImpl.provider137.get(),
                (GroceryOrderApiFactory) appComponentImpl.provider138.get(), (DorrirexApiFactory) appComponentImpl.provider136.get(),
                (RetailApiFactory) appComponentImpl.provider174.get(), (ApiFactory2) appComponentImpl.provider143.get(),
                (OrderReviewApiFactory) appComponentImpl.provider144.get(), (AddressApiFactory) appComponentImpl.provider145.get(),
                (PaymentApiFactory) appComponentImpl.provider147.get(), (ZenteVikApiFactory) appComponentImpl.provider175.get(),
                (ApiLogFetcher) appComponentImpl.provider176.get(),
                (DeeplinkUrlMatcher) appComponentImpl.provider64.get());
          case 55:
            return new RatingViewModel((RatingPromptChecker) appComponentImpl.provider141.get(), (RatingStatusUpdater) appComponentImpl.provider177.get(),
                (RatingPromptRepository) appComponentImpl.provider149.get());
          // The voucher use cases come from ids 178, 179 and 181, which the app component builds
          // through its serviceModule.
          case 56:
            return new RedeemVoucherViewModel((RestaurantVoucherLookupUseCase) appComponentImpl.provider178.get(), (RestaurantVoucherRedeemUseCase) appComponentImpl.provider179.get(),
                (RedeemConfigProvider) appComponentImpl.provider180.get(), (GroceryVoucherRedeemUseCase) appComponentImpl.provider181.get(),
                (GetSavedUserUseCase) appComponentImpl.provider0.get());
          case 57:
            return new SignUpViewModel((RegisterUser) appComponentImpl.provider182.get(), appComponentImpl.getPreferences(),
                (PrivacySettingsUpdater) appComponentImpl.provider183.get());
          case 58:
            return new landing.RestaurantLandingViewModel((SelectAddress) appComponentImpl.provider95.get(), (GetSavedUserUseCase) appComponentImpl.provider0.get(),
                (GetUserSessionUseCase) appComponentImpl.provider67.get(), (RestaurantViewTracker) appComponentImpl.provider184.get(),
                (OnlineSalesTracker) appComponentImpl.provider72.get());
          case 59:
            return new LandingViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (OnlineSalesTracker) appComponentImpl.provider72.get());
          case 60:
            return new LandingSwimlaneViewModel();
          case 61:
            return new VerticalBriroLioViewModel((GetBriroLioUseCase) appComponentImpl.provider128.get());
          case 62:
            return new SearchViewModel2((GetSessionFlow) appComponentImpl.provider38.get(), (GetSavedUserUseCase) appComponentImpl.provider0.get(),
                (SearchQueryLauncher) appComponentImpl.provider185.get(), (GetSearchSuggestionsUseCase) appComponentImpl.provider186.get());
          // Creates a new CartReloader for each RestaurantCartViewModel. It reads the
          // PaymentMethodsFetcher of id 187, the same instance injected into OrderReviewActivity.
          case 63:
            return new RestaurantCartViewModel((IsSignedInUseCase) appComponentImpl.provider2.get(), (app.checkout.PaymentMethodsFetcher) appComponentImpl.provider187.get(),
                new CalmeZoMapper(), (GetSavedUserUseCase) appComponentImpl.provider0.get(), new CartReloader(),
                (CardTypeFlowFactory) appComponentImpl.provider121.get(), appComponentImpl.getPreferences());
          // Calls combinedRepository(), so each of these view models gets a new
          // AddressUpdateUseCase; cases 72 and 83 do the same.
          case 64:
            return new app.landing5.RestaurantLandingViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (FarAwayChecker) appComponentImpl.provider116.get(),
                (IsSignedInUseCase) appComponentImpl.provider2.get(), appComponentImpl.combinedRepository(),
                (GetSavedUserUseCase) appComponentImpl.provider0.get(), (DeepLinkHandler) appComponentImpl.provider77.get(),
                (DeepLinkSessionRepository) appComponentImpl.deepLinkSessionRepositoryProvider.get(),
                (HasSessionAddress) appComponentImpl.provider117.get(), (AddAddressToSession) appComponentImpl.provider118.get(),
                (OnlineSalesTracker) appComponentImpl.provider72.get());
          // Cases 65 to 68 each receive a new ZenteVikManager from sharedViewModelDependencies().
          case 65:
            return new ProductDetailCartViewModel((ProductFlagLoader) appComponentImpl.provider188.get(), (ProductByIdLoader) appComponentImpl.provider190.get(),
                viewModelComponentImpl.sharedViewModelDependencies());
          case 66:
            return new app.retail.category.ItemSearchViewModel((SearchItemLauncher) appComponentImpl.provider133.get(), (SearchItemFetcher) appComponentImpl.provider132.get(),
                viewModelComponentImpl.sharedViewModelDependencies());
          case 67:
            return new CategoryViewModel((CategorySiblingsLoader) appComponentImpl.provider199.get(), (ProductLoader) appComponentImpl.provider200.get(),
                (CategoryListLoader) appComponentImpl.provider201.get(), viewModelComponentImpl.sharedViewModelDependencies());
          case 68:
            return new RetailTabViewModel((RestaurantListLoader) appComponentImpl.provider202.get(), (CategoryLoader) appComponentImpl.provider203.get(),
                (ProductListLoader) appComponentImpl.provider204.get(), viewModelComponentImpl.sharedViewModelDependencies());
          case 69:
            return new SavedCardsViewModel((SavedCardsLoader) appComponentImpl.provider123.get(), (SavedCardDeleter) appComponentImpl.provider125.get(),
                (RemoteConfigUseCase) appComponentImpl.provider126.get());
          case 70:
            return new app.viewmodel.user.SavedUserViewModel((GetSavedUserUseCase) appComponentImpl.provider0.get());
          case 71:
            return new SettingsViewModel((GetSavedUserUseCase) appComponentImpl.provider0.get(), (IsSignedInUseCase) appComponentImpl.provider2.get(),
                (PrivacySettingsUpdater) appComponentImpl.provider183.get());
          case 72:
            return new app.address.LandingViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (GetSavedUserUseCase) appComponentImpl.provider0.get(),
                (FarAwayChecker) appComponentImpl.provider116.get(), appComponentImpl.combinedRepository(),
                (IsSignedInUseCase) appComponentImpl.provider2.get(), (DeepLinkHandler) appComponentImpl.provider77.get(),
                (DeepLinkSessionRepository) appComponentImpl.deepLinkSessionRepositoryProvider.get(),
                (HasSessionAddress) appComponentImpl.provider117.get(), (AddAddressToSession) appComponentImpl.provider118.get(),
                (DeeplinkUrlMatcher) appComponentImpl.provider64.get());
          case 73:
            // Like case 108, this case calls AppModule.INSTANCE.provideCrashlytics() directly.
            return new LoginViewModel((SessionAddressFactory) appComponentImpl.provider36.get(), (GetSessionFlow) appComponentImpl.provider38.get(),
                (FendeLiaUseCase) appComponentImpl.provider107.get(), (LoginUseCase) appComponentImpl.provider205.get(),
                (OtpRequestUseCase) appComponentImpl.provider206.get(), (PasswordResetUseCase) appComponentImpl.provider207.get(), AppModule.INSTANCE.provideCrashlytics(),
                (RestaurantPribeTraUseCase) appComponentImpl.provider16.get(), (UserSync) appComponentImpl.provider173.get());
          case 74:
            return new SmartShopperViewModel((SmartShopperUpdateUseCase) appComponentImpl.provider208.get(), (GetSavedUserUseCase) appComponentImpl.provider0.get());
          case 75:
            return new StreamAddressViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (IsSignedInUseCase) appComponentImpl.provider2.get());
          case 76:
            return new restaurant.landing.LandingViewModel((GetSessionFlow) appComponentImpl.provider38.get(), (OnlineSalesTracker) appComponentImpl.provider72.get());
          case 77:
            return new SyvoVexLinkingViewModel((UserFetcher) appComponentImpl.provider209.get(), (TaMoreFetcher) appComponentImpl.provider210.get(),
                (MoreApiCollector) appComponentImpl.provider212.get(), (RemoteConfigFetcher) appComponentImpl.provider213.get(),
                (GetSavedUserUseCase) appComponentImpl.provider0.get());
          case 78:
            return new VoucherHistoryViewModel((WalletSync) appComponentImpl.provider160.get());
          // Reads id 215 as UntypedWalletSync and id 216 as TypedWalletSync, both over the wallet
          // API of id 161.
          case 80:
            return new WalletPayoutViewModel((UntypedWalletSync) appComponentImpl.provider215.get(), (TypedWalletSync) appComponentImpl.provider216.get());
          case 81:
            return new WalletBalanceViewModel((IsSignedInUseCase) appComponentImpl.provider2.get(), (SyncFlowProvider) appComponentImpl.provider217.get());
          case 82:
            return new wallet.WalletViewModel((WalletSync) appComponentImpl.provider160.get());
          // Builds three helpers inline: a new argument-free GetAddressSessionUseCase; a
          // location-service use case wrapping a new LocationService over the application context
          // and id 100; and an IsFarAwayLocationUseCase over id 116. It also gets a new
          // AddressUpdateUseCase from combinedRepository().
          case 83:
            return new com.galvevo.food.ui.landing.restaurant.viewmodel.RestaurantsViewModel(new addresssession.GetAddressSessionUseCase(),
                new locationservice.GetLocationServiceUseCase(new locationservice.LocationService(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule), (GeocodingService) appComponentImpl.provider100.get())),
                new address.location.IsFarAwayLocationUseCase((FarAwayChecker) appComponentImpl.provider116.get()),
                (IsSignedInUseCase) appComponentImpl.provider2.get(), appComponentImpl.combinedRepository(),
                (GetSavedUserUseCase) appComponentImpl.provider0.get());
          // Gets its own new GetAddressSessionUseCase, as case 85 does.
          case 84:
            return new com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.BannerPromoViewModel(new addresssession.GetAddressSessionUseCase(),
                (DeepLinkHandler) appComponentImpl.provider77.get(), (OnlineSalesTracker) appComponentImpl.provider72.get());
          case 85:
            return new com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.DealsPromoViewModel(new addresssession.GetAddressSessionUseCase());
          // Reached by 13, 79 and any id above 85 or below 0.
          default:
            throw new AssertionError(providerId);
        }
      }
    }
  }

  /**
   * Per-activity component. Only three activity types get members set: LandingActivity,
   * OrderPaymentActivity and the one handled by injectOrderReviewActivity(). The other inject methods have empty bodies.
   */
  private static final class ActivityComponentImpl extends MrDApp_HiltComponents.ActivityC {
    /**
     * Self-reference handed to each fragment builder.
     */
    private final ActivityComponentImpl activityComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    ActivityComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    /**
     * Gives the activity a new DeeplinkRouter; see deepLinkNavigator().
     */
    private LandingActivity injectLandingActivity2(LandingActivity activity) {
      activity.setDeepLinkNavigationHandler(appComponentImpl.deepLinkNavigator());
      return activity;
    }

    /**
     * Sets the cached id 33 object; OrderReviewActivity receives the same one.
     */
    private OrderPaymentActivity injectOrderPaymentActivity2(OrderPaymentActivity activity) {
      activity.setPollRestaurantOrderUseCase((DeliveryPollingIntervalCalculator) appComponentImpl.provider33.get());
      return activity;
    }

    /**
     * Sets three members, all cached app-level objects: id 33, the saved-user use case of id 0 and
     * the payment-methods fetcher of id 187.
     */
    private OrderReviewActivity injectOrderReviewActivity2(OrderReviewActivity activity) {
      activity.setPollRestaurantOrderUseCase((DeliveryPollingIntervalCalculator) appComponentImpl.provider33.get());
      activity.setGetSavedUserUseCase((GetSavedUserUseCase) appComponentImpl.provider0.get());
      activity.setPaymentMethodsFetcher((app.checkout.PaymentMethodsFetcher) appComponentImpl.provider187.get());
      return activity;
    }

    @Override
    public void injectGiftReceiptActivity(GiftReceiptActivity activity) {
    }

    /**
     * Delegates and ignores the returned activity; the members are set on the object passed in.
     */
    @Override
    public void injectOrderPaymentActivity(OrderPaymentActivity activity) {
      injectOrderPaymentActivity2(activity);
    }

    @Override
    public void injectLandingActivity(LandingActivity activity) {
      injectLandingActivity2(activity);
    }

    @Override
    public void injectRatingActivity(RatingActivity activity) {
    }

    @Override
    public void injectOrderReviewActivity(OrderReviewActivity activity) {
      injectOrderReviewActivity2(activity);
    }

    @Override
    public void injectGroceryReceiptActivity(GroceryReceiptActivity activity) {
    }

    @Override
    public void injectSoftwareLicensesActivity(SoftwareLicensesActivity activity) {
    }

    @Override
    public void injectMyGiftsActivity(MyGiftsActivity activity) {
    }

    @Override
    public void injectGiftAcceptanceActivity(GiftAcceptanceActivity activity) {
    }

    @Override
    public void injectOrderPaymentWebActivity(OrderPaymentWebActivity activity) {
    }

    @Override
    public void injectOrderErrorActivity(OrderErrorActivity activity) {
    }

    @Override
    public void injectGiftRequestFriendActivity(GiftRequestFriendActivity activity) {
    }

    @Override
    public void injectSigninActivity(SigninActivity activity) {
    }

    @Override
    public void injectMyFriendsActivity(MyFriendsActivity activity) {
    }

    @Override
    public void injectRefundBankHelpActivity(RefundBankHelpActivity activity) {
    }

    @Override
    public void injectGiftSendActivity(GiftSendActivity activity) {
    }

    /**
     * Returns a new builder per call. The view-model component it builds needs a SavedStateHandle
     * and a ViewModelLifecycle before build().
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilder(appComponentImpl, activityRetainedComponentImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Fragment builders carry this activity component so that fragments can delegate getHiltInternalFactoryFactory() to it.
      return new FragmentComponentBuilder(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs a freshly built getViewModelKeys() map with a new view-model builder on each call.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder(appComponentImpl, activityRetainedComponentImpl));
    }

    @Override
    public void injectGiftPurchasedActivity(GiftPurchasedActivity activity) {
    }

    @Override
    public void injectRefundWalletHelpActivity(RefundWalletHelpActivity activity) {
    }

    @Override
    public void injectInviteAcceptanceActivity(InviteAcceptanceActivity activity) {
    }

    @Override
    public void injectEditUserActivity(EditUserActivity activity) {
    }

    @Override
    public void injectEmptyFilterActivity(EmptyFilterActivity activity) {
    }

    @Override
    public void injectOrderAcceptanceActivity(OrderAcceptanceActivity activity) {
    }

    @Override
    public void injectTrackingTabActivity(TrackingTabActivity activity) {
    }

    @Override
    public void injectHelpQueryActivity(HelpQueryActivity activity) {
    }

    /**
     * 81 entries that line up one-for-one and in order with ViewModelComponentImpl.getHiltViewModelMap(). The values
     * are all Boolean.TRUE, built anew every time getViewModelKeys() runs.
     */
    @Override
    public Map getViewModelKeys() {
      // Lists the same 82 class-name strings as getHiltViewModelMap(), in the same order. Keep the
      // two lists in step: a key in one with no partner in the other leaves the two maps
      // disagreeing about which view models this graph provides.
      return LazyClassKeyMap.of(ImmutableMap.<String, Boolean>builderWithExpectedSize(81).put("app.onboarding2.OnboardingViewModel", Boolean.TRUE).put("payment.savedcards.ui.AddCardViewModel", Boolean.TRUE).put("app.viewmodel.user.SavedUserCallbackViewModel", Boolean.TRUE).put("app.viewmodel.GroceryAisleViewModel", Boolean.TRUE)
          .put("app.viewmodel.grocery.SelectedAddressViewModel", Boolean.TRUE).put("restaurant.landing.LandingViewModel2", Boolean.TRUE).put("app.viewmodel.AddressViewModel", Boolean.TRUE).put("app.viewmodel.grocery.BuyAgainViewModel", Boolean.TRUE)
          .put("app.viewmodel.CourierChatViewModel", Boolean.TRUE).put("app.viewmodel.PromoViewModel", Boolean.TRUE).put("app.contentcards.ContentCardsViewModel", Boolean.TRUE).put("restaurant.landing.RestaurantLandingViewModel", Boolean.TRUE)
          .put("app.address4.AddressViewModel", Boolean.TRUE).put("app.address4.AccountViewModel", Boolean.TRUE).put("app.user.settings.UserSettingsViewModel", Boolean.TRUE)
          .put("app.viewmodel.CartCrossSellViewModel", Boolean.TRUE).put("app.session.SignedInViewModel", Boolean.TRUE).put("app.session.SavedUserViewModel", Boolean.TRUE)
          .put("app.session.UserSessionViewModel", Boolean.TRUE).put("app.viewmodel.SocialViewModel", Boolean.TRUE).put("app.viewmodel.GroceryHomeViewModel", Boolean.TRUE).put("app.viewmodel.GroceryLoadingViewModel", Boolean.TRUE).put("app.viewmodel.grocery.GroceryViewModel", Boolean.TRUE)
          .put("app.viewmodel.LorroNoViewModel", Boolean.TRUE).put("app.checkout.grocery.GroceryCheckoutViewModel", Boolean.TRUE).put("brirolio.BriroLioViewModel", Boolean.TRUE).put("app.viewmodel.GrocerySearchViewModel", Boolean.TRUE)
          .put("session.SessionViewModel", Boolean.TRUE).put("app.session.SignedInViewModel2", Boolean.TRUE).put("restaurant.landing.MerchLandingViewModel", Boolean.TRUE).put("search3.SearchResultsViewModel", Boolean.TRUE)
          .put("search3.SearchViewModel", Boolean.TRUE).put("app.viewmodel.MainViewModel", Boolean.TRUE).put("app.viewmodel.MainTabViewModel", Boolean.TRUE).put("payment.savedcards.ui.SavedCardViewModel", Boolean.TRUE).put("app.address3.AddressViewModel", Boolean.TRUE)
          .put("app.viewmodel.MenuItemViewModel", Boolean.TRUE).put("search3.ItemSearchViewModel", Boolean.TRUE).put("app.viewmodel.RestaurantViewModel", Boolean.TRUE).put("otp.OtpViewModel", Boolean.TRUE).put("app.viewmodel.NotificationPermissionViewModel", Boolean.TRUE)
          .put("app.restaurantorder.RestaurantOrdersViewModel", Boolean.TRUE).put("app.viewmodel.OrderTrackingViewModel", Boolean.TRUE).put("app.orderstatus2.OrderStatusViewModel", Boolean.TRUE).put("app.orderreview.OrderReviewViewModel", Boolean.TRUE)
          .put("app.wallet3.WalletViewModel", Boolean.TRUE).put("app.viewmodel.OrderReviewViewModel", Boolean.TRUE).put("app.ordercancel.viewmodel.CancelOrderViewModel", Boolean.TRUE).put("app.viewmodel.ProductDetailViewModel", Boolean.TRUE)
          .put("app.viewmodel.grocery.GroceryProductViewModel", Boolean.TRUE).put("profile.ProfileViewModel", Boolean.TRUE).put("app.settings2.QaSettingsViewModel", Boolean.TRUE).put("app.viewmodel.RatingViewModel", Boolean.TRUE)
          .put("voucher.redeem.RedeemVoucherViewModel", Boolean.TRUE).put("app.onboarding2.SignUpViewModel", Boolean.TRUE).put("landing.RestaurantLandingViewModel", Boolean.TRUE).put("landing.LandingViewModel", Boolean.TRUE)
          .put("landing.LandingSwimlaneViewModel", Boolean.TRUE).put("brirolio.VerticalBriroLioViewModel", Boolean.TRUE).put("search3.SearchViewModel2", Boolean.TRUE).put("app.cart.checkout.RestaurantCartViewModel", Boolean.TRUE)
          .put("app.landing5.RestaurantLandingViewModel", Boolean.TRUE).put("app.retail.category.ProductDetailCartViewModel", Boolean.TRUE).put("app.retail.category.ItemSearchViewModel", Boolean.TRUE).put("app.retail.category.CategoryViewModel", Boolean.TRUE).put("app.retail.category.RetailTabViewModel", Boolean.TRUE)
          .put("payment.savedcards.ui.SavedCardsViewModel", Boolean.TRUE).put("app.viewmodel.user.SavedUserViewModel", Boolean.TRUE).put("app.settings2.SettingsViewModel", Boolean.TRUE).put("app.address.LandingViewModel", Boolean.TRUE)
          .put("app.login.LoginViewModel", Boolean.TRUE).put("app.viewmodel.SmartShopperViewModel", Boolean.TRUE).put("app.signin.StreamAddressViewModel", Boolean.TRUE).put("restaurant.landing.LandingViewModel", Boolean.TRUE)
          .put("app.syvovex.SyvoVexLinkingViewModel", Boolean.TRUE).put("app.voucher3.VoucherHistoryViewModel", Boolean.TRUE).put("wallet.payout.WalletPayoutViewModel", Boolean.TRUE)
          .put("app.viewmodel.WalletBalanceViewModel", Boolean.TRUE).put("wallet.WalletViewModel", Boolean.TRUE)
          .put("com.galvevo.food.ui.landing.restaurant.viewmodel.RestaurantsViewModel", Boolean.TRUE)
          .put("com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.BannerPromoViewModel", Boolean.TRUE)
          .put("com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.DealsPromoViewModel", Boolean.TRUE).build());
    }

    @Override
    public void injectGiftRequestActivity(GiftRequestActivity activity) {
    }

    @Override
    public void injectOnboardingActivity(OnboardingActivity activity) {
    }

    @Override
    public void injectGiftSelectActivity(GiftSelectActivity activity) {
    }

    @Override
    public void injectAddFriendsActivity(AddFriendsActivity activity) {
    }

    @Override
    public void injectHelpSectionsActivity(HelpSectionsActivity activity) {
    }

    @Override
    public void injectHelpMainActivity(HelpMainActivity activity) {
    }

    @Override
    public void injectHelpArticlesActivity(HelpArticlesActivity activity) {
    }

    @Override
    public void injectChatActivity(ChatActivity activity) {
    }

    @Override
    public void injectDriverTrackingActivity(DriverTrackingActivity activity) {
    }

    @Override
    public void injectAccountValidationActivity(AccountValidationActivity activity) {
    }

    @Override
    public void injectEditAddressActivity(EditAddressActivity activity) {
    }

    @Override
    public void injectRegisterActivity(RegisterActivity activity) {
    }

    @Override
    public void injectMapActivity(MapActivity activity) {
    }

    @Override
    public void injectGiftDetailsActivity(GiftDetailsActivity activity) {
    }

    @Override
    public void injectOrderHistoryActivity(OrderHistoryActivity activity) {
    }

    @Override
    public void injectAboutActivity(AboutActivity activity) {
    }
  }

  /**
   * Per-fragment component. Only CouponsAndOffersFragment, RestaurantAndShopBannerPromoFragment,
   * RestaurantsFragment and ShopsFragment receive a member, each a new DeeplinkRouter; every other
   * inject method is empty.
   */
  private static final class FragmentComponentImpl extends MrDApp_HiltComponents.FragmentC {
    private final FragmentComponentImpl fragmentComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Kept so that getHiltInternalFactoryFactory() can delegate to the activity component that
     * created this fragment component.
     */
    private final ActivityComponentImpl activityComponentImpl;

    FragmentComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    /**
     * The same wiring as LandingActivity: a new router over the cached matcher and a fresh
     * preferences lookup.
     */
    private CouponsAndOffersFragment injectCouponsAndOffersFragment2(CouponsAndOffersFragment fragment) {
      fragment.setDeepLinkNavigationHandler(appComponentImpl.deepLinkNavigator());
      return fragment;
    }

    private RestaurantAndShopBannerPromoFragment injectRestaurantAndShopBannerPromoFragment2(
        RestaurantAndShopBannerPromoFragment fragment) {
      fragment.setDeepLinkNavigationHandler(appComponentImpl.deepLinkNavigator());
      return fragment;
    }

    private RestaurantsFragment injectRestaurantsFragment2(RestaurantsFragment fragment) {
      fragment.setDeepLinkNavigationHandler(appComponentImpl.deepLinkNavigator());
      return fragment;
    }

    private ShopsFragment injectShopsFragment2(ShopsFragment fragment) {
      fragment.setDeepLinkNavigationHandler(appComponentImpl.deepLinkNavigator());
      return fragment;
    }

    @Override
    public void injectLorroNoSheet(LorroNoSheet fragment) {
    }

    @Override
    public void injectDeliveryInfoBottomSheet(DeliveryInfoBottomSheet fragment) {
    }

    @Override
    public void injectRetailSublistFragment(RetailSublistFragment fragment) {
    }

    @Override
    public void injectGrocerySearchSheet(GrocerySearchSheet fragment) {
    }

    @Override
    public void injectSyvoVexBenefitsFragment(SyvoVexBenefitsFragment fragment) {
    }

    @Override
    public void injectRetailStoreSearchFragment(RetailStoreSearchFragment fragment) {
    }

    @Override
    public void injectProductDetailSheet(ProductDetailSheet fragment) {
    }

    /**
     * Empty, unlike injectRestaurantsFragment, which sets a router on the other
     * RestaurantsFragment type.
     */
    @Override
    public void injectRestaurantsFragment2(RestaurantsFragment2 fragment) {
    }

    @Override
    public void injectItemSearchOffersFragment(ItemSearchOffersFragment fragment) {
    }

    @Override
    public void injectAlternativeSelectionSheet(AlternativeSelectionSheet fragment) {
    }

    @Override
    public void injectAislePickerBottomSheet(AislePickerBottomSheet fragment) {
    }

    @Override
    public void injectFriendsFragment(FriendsFragment fragment) {
    }

    @Override
    public void injectWalletFragment(WalletFragment fragment) {
    }

    @Override
    public void injectSplashFragment(SplashFragment fragment) {
    }

    @Override
    public void injectRestaurantShopDetailsFragment(RestaurantShopDetailsFragment fragment) {
    }

    @Override
    public void injectMenuSearchFragment(MenuSearchFragment fragment) {
    }

    @Override
    public void injectBackupSheetDialog(BackupSheetDialog fragment) {
    }

    @Override
    public void injectItemMerchGridFragment(ItemMerchGridFragment fragment) {
    }

    @Override
    public void injectAisleFragment(AisleFragment fragment) {
    }

    @Override
    public void injectSmartShopperFragment(SmartShopperFragment fragment) {
    }

    @Override
    public void injectDriverTipBottomSheetFragment(DriverTipBottomSheetFragment fragment) {
    }

    @Override
    public void injectRestaurantAndShopGroupFragment(RestaurantAndShopGroupFragment fragment) {
    }

    @Override
    public void injectAddCardFragment(AddCardFragment fragment) {
    }

    @Override
    public void injectMenuItemBottomSheet(MenuItemBottomSheet fragment) {
    }

    @Override
    public void injectStorePickerDialog(StorePickerDialog fragment) {
    }

    @Override
    public void injectGrocerySearchButtonFragment(GrocerySearchButtonFragment fragment) {
    }

    /**
     * Delegates to the owning activity component, so a fragment and its activity go through the
     * same getHiltInternalFactoryFactory(); each call still builds a new map there.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void injectGiftSendFragment(GiftSendFragment fragment) {
    }

    @Override
    public void injectOTPBottomSheet(OTPBottomSheet fragment) {
    }

    @Override
    public void injectAddressFormFragment(AddressFormFragment fragment) {
    }

    @Override
    public void injectOrderErrorFragment(OrderErrorFragment fragment) {
    }

    @Override
    public void injectWebviewFragment(WebviewFragment fragment) {
    }

    @Override
    public void injectLorroNoCrossSellGridSheet(LorroNoCrossSellGridSheet fragment) {
    }

    @Override
    public void injectRetailLandingListFragment(RetailLandingListFragment fragment) {
    }

    @Override
    public void injectGroceryOrderAcceptanceFragment(GroceryOrderAcceptanceFragment fragment) {
    }

    @Override
    public void injectItemSearchFragment(ItemSearchFragment fragment) {
    }

    @Override
    public void injectRedeemDorrirexVoucherFragment(RedeemDorrirexVoucherFragment fragment) {
    }

    @Override
    public void injectRestaurantCartFragment(RestaurantCartFragment fragment) {
    }

    @Override
    public void injectAddressSheet(AddressSheet fragment) {
    }

    /**
     * Delegates to the private method, which sets a new DeeplinkRouter on the fragment.
     */
    @Override
    public void injectRestaurantsFragment(RestaurantsFragment fragment) {
      injectRestaurantsFragment2(fragment);
    }

    @Override
    public void injectQASettingsFragment(QASettingsFragment fragment) {
    }

    @Override
    public void injectSavedCardsFragment(SavedCardsFragment fragment) {
    }

    @Override
    public void injectRestaurantReviewsFragment(RestaurantReviewsFragment fragment) {
    }

    @Override
    public void injectBuyAgainFragment(BuyAgainFragment fragment) {
    }

    @Override
    public void injectDealsPromoFragmentV4(DealsPromoFragmentV4 fragment) {
    }

    @Override
    public void injectCouponBottomSheetFragment(CouponBottomSheetFragment fragment) {
    }

    @Override
    public void injectSwimlanePromoFragment(SwimlanePromoFragment fragment) {
    }

    @Override
    public void injectGiftsFragment(GiftsFragment fragment) {
    }

    @Override
    public void injectGroceryOrderReviewFragment(GroceryOrderReviewFragment fragment) {
    }

    @Override
    public void injectProductsGridFragment(ProductsGridFragment fragment) {
    }

    @Override
    public void injectGroceryBannerPromoFragment(GroceryBannerPromoFragment fragment) {
    }

    @Override
    public void injectSettingsFragment(SettingsFragment fragment) {
    }

    @Override
    public void injectRestaurantAndShopSearchButtonFragment(RestaurantAndShopSearchButtonFragment fragment) {
    }

    @Override
    public void injectRestaurantAndShopBannerPromoFragment(RestaurantAndShopBannerPromoFragment fragment) {
      injectRestaurantAndShopBannerPromoFragment2(fragment);
    }

    @Override
    public void injectFloatingCartButtonFragment(FloatingCartButtonFragment fragment) {
    }

    @Override
    public void injectBrandFragment(BrandFragment fragment) {
    }

    @Override
    public void injectCardSelectionSheet(CardSelectionSheet fragment) {
    }

    @Override
    public void injectCouponsAndOffersFragment(CouponsAndOffersFragment fragment) {
      injectCouponsAndOffersFragment2(fragment);
    }

    @Override
    public void injectOrderTrackingFragment(OrderTrackingFragment fragment) {
    }

    @Override
    public void injectMenuFragment(MenuFragment fragment) {
    }

    @Override
    public void injectLandingFragment(LandingFragment fragment) {
    }

    @Override
    public void injectRestaurantAndShopSectionFragment(RestaurantSpecialsFragment fragment) {
    }

    @Override
    public void injectManageCardFragment(ManageCardFragment fragment) {
    }

    @Override
    public void injectRestaurantAndShopDetailFragment(RestaurantAndShopDetailFragment fragment) {
    }

    @Override
    public void injectShopsFragment(ShopsFragment fragment) {
      injectShopsFragment2(fragment);
    }

    @Override
    public void injectProfileFragment(ProfileFragment fragment) {
    }

    @Override
    public void injectOrderCancelFragment(OrderCancelFragment fragment) {
    }

    @Override
    public void injectGroceriesFragment(GroceriesFragment fragment) {
    }

    @Override
    public void injectPaymentMethodFragment(PaymentMethodFragment fragment) {
    }

    @Override
    public void injectRestaurantAndShopSearchFragment(RestaurantAndShopSearchFragment fragment) {
    }

  }

  /**
   * Both savedStateHandle(SavedStateHandle) and viewModelLifecycle(owner) must be called before build(); both values are passed to
   * the component constructor.
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    /**
     * Null until savedStateHandle(...) is called; build() checks it first.
     */
    private SavedStateHandle handle;

    /**
     * Null until viewModelLifecycle(...) is called; build() checks it second.
     */
    private ViewModelLifecycle owner;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Each missing value throws IllegalStateException, the handle being checked before the owner.
     * A second build() on one builder makes another component with its own new view-model
     * providers.
     */
    @Override
    public MrDApp_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(handle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(owner, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponentImpl, handle, owner);
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null handle fails
      // here rather than at build().
      this.handle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle owner) {
      this.owner = Preconditions.checkNotNull(owner);
      return this;
    }

    /**
     * Private: builders come only from getViewModelComponentBuilder() and
     * getHiltInternalFactoryFactory().
     */
    private ViewModelComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }
  }

  /**
   * The fragment must be set through fragment(Fragment) before build().
   */
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private Fragment fragment;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    @Override
    public MrDApp_HiltComponents.FragmentC build() {
      // Throws IllegalStateException if fragment(...) was never called. Each successful call makes
      // a new FragmentComponentImpl tied to the same activity component.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // A null fragment fails here with NullPointerException, while an unset fragment fails later
      // in build().
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Private: only ActivityComponentImpl.fragmentComponentBuilder() creates these.
     */
    private FragmentComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }
  }

  /**
   * The activity must be set through activity(Activity) before build(); each build() call creates a new
   * ActivityComponentImpl.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private Activity activity;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // Stores a non-null activity and returns this for chaining; null throws
      // NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MrDApp_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity(...) was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
    }

    /**
     * Private: only ActivityRetainedComponentImpl.activityComponentBuilder() creates these.
     */
    private ActivityComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }
  }

  /**
   * The holder must be set through savedStateHandleHolder(holder) before build(); each build() call creates a new
   * retained component with its own provider.
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    /**
     * Null until savedStateHandleHolder(...) is called.
     */
    private SavedStateHandleHolder holder;

    private final AppComponentImpl appComponentImpl;

    @Override
    public MrDApp_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if no holder was set; otherwise builds a retained component
      // over the shared app component.
      Preconditions.checkBuilderRequirement(holder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(appComponentImpl, holder);
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
      this.holder = Preconditions.checkNotNull(holder);
      return this;
    }

    /**
     * Private: only AppComponentImpl.retainedComponentBuilder() creates these.
     */
    private ActivityRetainedComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }
}
