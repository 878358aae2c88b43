/*
 * Shows one restaurant's detail screen: a header built from the RestaurantDTO that matches the id
 * in the launching intent, above a three-tab pager of menu sections, reviews and info. On each
 * resume it copies the shared location-pending flag, sets up the location chooser, binds the
 * header and, when the location is known, checks cart expiry and puts the chooser away, then asks
 * for the menu over Retrofit. The fetched menu is shared with the sections fragment and the search
 * adapter, is passed in intents to the section and item screens, and survives recreation through
 * saved state. While a location is pending, choosing a saved address or a map location reloads the
 * landing list and restarts this screen with its own intent if the restaurant is still listed.
 * Menu search is a toolbar SearchView whose text drives MenuSearchAdapter, and match counts come
 * back through onFilterComplete.
 */
package com.galvevo.food.presentation.restaurants.detail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galvevo.food.MrDFoodApp;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.address.AddressDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.LandingListDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantColorTheme;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO;
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO;
import com.galvevo.domain.model.user.UserDTO;
import com.galvevo.food.core.mrDFoodApi.ApiClient;
import com.galvevo.food.core.repositories.LandingListRepository;
import com.galvevo.food.facades.AddressFacade;
import com.galvevo.food.facades.UserFacade;
import com.galvevo.food.presentation.BaseActivity;
import com.galvevo.food.presentation.DividerItemDecoration;
import com.galvevo.food.presentation.landinglist.LandingListActivity;
import com.galvevo.food.presentation.landingpage.LandingPageActivity;
import com.galvevo.food.presentation.map.MapActivity;
import com.galvevo.food.presentation.restaurants.detail.info.RestaurantInfoFragment;
import com.galvevo.food.presentation.restaurants.detail.menu.MenuItemDetailActivity;
import com.galvevo.food.presentation.restaurants.detail.menu.MenuItemsActivity;
import com.galvevo.food.presentation.restaurants.detail.menu.MenuItemsAdapter;
import com.galvevo.food.presentation.restaurants.detail.menu.MenuSearchAdapter;
import com.galvevo.food.presentation.restaurants.detail.menu.MenuSectionsFragment;
import com.galvevo.food.presentation.restaurants.detail.reviews.RestaurantReviewFragment;
import com.galvevo.food.presentation.restaurants.list.RestaurantListActivity;
import com.galvevo.food.presentation.shared.AddressListAdapter;
import com.galvevo.food.common.analytics.Analytics;
import com.galvevo.food.common.analytics.ErrorLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements three callback interfaces: section taps from MenuSectionsFragment, item taps from
 * MenuItemsAdapter, and filter results. The activity itself is handed to MenuSearchAdapter when
 * that adapter is created.
 */
public class RestaurantDetailActivity extends BaseActivity
        implements MenuSectionsFragment.MenuSectionsCallbacks, MenuItemsAdapter.ItemClickListener, Filter.FilterListener {
    /**
     * These views are injected by ButterKnife. onCreate uses cardRestaurantBackground right after
     * super.onCreate, so the binding must already have run by then.
     */
    @BindView(2131362041)
    CardView cardRestaurantBackground;
    @BindView(2131362417)
    ImageView ivBackground;
    @BindView(2131362420)
    ImageView ivLogo;
    @BindView(2131362415)
    ImageView ivRatingStar;
    @BindView(2131362453)
    View layoutCollectTime;
    @BindView(2131362454)
    View layoutCollectTimeCircle;
    @BindView(2131362456)
    View layoutDeliveryTime;
    @BindView(2131362457)
    View layoutDeliveryTimeCircle;
    @BindView(2131362484)
    ViewGroup layoutMarketingDisplay;
    @BindView(2131362512)
    LinearLayout layoutRestaurantSearchEmptyView;
    @BindView(2131362513)
    View layoutRestaurantTimes;
    @BindView(2131362567)
    LinearLayout llMenuSearchOverlay;
    @BindView(2131362883)
    TabLayout tabLayout;
    @BindView(2131362971)
    TextView tvAvgRating;
    @BindView(2131362987)
    TextView tvCollectHeader;
    @BindView(2131362989)
    TextView tvCollectTime;
    @BindView(2131362990)
    TextView tvCollectTimeMins;
    @BindView(2131363001)
    TextView tvDeliveryHeader;
    @BindView(2131363004)
    TextView tvDeliveryTime;
    @BindView(2131363005)
    TextView tvDeliveryTimeMins;
    @BindView(2131363142)
    TextView tvDistance;
    @BindView(2131363059)
    TextView tvMarketingDisplay;
    @BindView(2131363146)
    TextView tvName;
    @BindView(2131363080)
    TextView tvNumRatings;
    @BindView(2131363121)
    TextView tvPromotionMessage;
    @BindView(2131363147)
    TextView tvTags;
    @BindView(2131363044)
    TextView tvIndicator1;
    @BindView(2131363045)
    TextView tvIndicator2;
    @BindView(2131363046)
    TextView tvIndicator3;
    @BindView(2131362677)
    View overlayRestaurantUnavailable;
    @BindView(2131363151)
    TextView tvRestaurantUnavailableOpeningNext;
    @BindView(2131362011)
    View btnNewLocation;
    @BindView(2131361923)
    LinearLayout btnChooseLocation;
    @BindView(2131362478)
    View loadingProgress;
    @BindView(2131362806)
    RecyclerView rvAddresses;
    @BindView(2131362793)
    RecyclerView rvMenuSearch;

    private RestaurantReviewFragment reviewFragment;

    /**
     * Null until a successful fetch or a restore from saved state, and it stays null if the
     * response body is empty.
     */
    @Nullable
    private MenuDTO menu;
    private MenuSearchAdapter menuSearchAdapter;
    private MenuSectionsFragment menuSectionsFragment;
    private RestaurantInfoFragment infoFragment;
    private RestaurantDetailsPagerAdapter pagerAdapter;
    private RestaurantDTO restaurant;
    /**
     * Copy of UserFacade's locationPending flag, taken on each onResume. bindRestaurant and
     * setupLocationSheet branch on it, and openMenuSection writes it back before leaving.
     */
    private boolean isLocationPending;
    private LocationPromptDialog locationDialog;
    /**
     * Stamped once in onCreate. closeIfCartExpired measures the screen's age from it.
     */
    public Date sessionStart;
    /**
     * isLoadingMenu is true only while a menu request is in flight. menuLoaded turns true only
     * after a successful response. Together they keep onUserVisibleChanged from starting a second
     * request.
     */
    private boolean isLoadingMenu;
    private boolean menuLoaded;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    /**
     * Last text typed in the search box. onFilterComplete reads it to decide whether the
     * no-results view should show.
     */
    private String searchQuery;
    /**
     * Section name from the launching intent. Once the menu loads, the matching section is opened
     * automatically.
     */
    private String initialSectionName;
    /**
     * Created only in the location-pending branch of setupLocationSheet, so it stays null on
     * screens opened with a known location.
     */
    BottomSheetBehavior bottomSheet;

    /**
     * On API 21 and up, pairs the toolbar, the cart preview and the system bar backgrounds with
     * transition names, so they stay in place across the scene transition. The system bar views
     * may not exist, hence the null checks. Below 21 the list stays empty and the options carry no
     * shared elements.
     */
    private void startActivityWithTransitions(Intent intent) {
        List<Pair<View, String>> transitions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 21) {
            transitions.add(Pair.create(toolbar, "transitionToolbar"));
            View cartPreview = findViewById(R.id.rlCartPreviewContainer);
            if (cartPreview != null) {
                transitions.add(Pair.create(cartPreview, "transitionCartOverlay"));
            }
            View statusBar = findViewById(android.R.id.statusBarBackground);
            if (statusBar != null) {
                transitions.add(Pair.create(statusBar, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));
            }
            View navigationBar = findViewById(android.R.id.navigationBarBackground);
            if (navigationBar != null) {
                transitions.add(Pair.create(navigationBar, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
            }
        }

        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                transitions.toArray(new Pair[transitions.size()])).toBundle());
    }

    /**
     * Back has three outcomes. An open search overlay is closed first. Otherwise, while a location
     * is pending, the user goes to the landing page. Otherwise the normal back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (llMenuSearchOverlay.getVisibility() == View.VISIBLE) {
            clearMenuSearch();
            // Hide keyboard
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The soft keyboard is hidden using the window token of the SearchView's inner text
            // field, because clearing the overlay does not dismiss it.
            mgr.hideSoftInputFromWindow(((TextView) (searchView.findViewById(androidx.appcompat.R.id.search_src_text))).getWindowToken(), 0);
        } else if (UserFacade.getInstance().locationPending) {
            UserFacade.getInstance().setSearchTerm("");
            startActivity(LandingPageActivity.newIntent(this));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The cartExpireMinutes preference defaults to 0, and zero or a negative value turns the check
     * off. With a value of 30, a screen open for 1,800,000 ms converts to 30 minutes and is
     * closed. TimeUnit.convert truncates, so at 29 min 59 s it converts to 29 and the screen
     * stays.
     */
    private void closeIfCartExpired() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext());
        int cartExpireMinutes = sharedPref.getInt("cartExpireMinutes", 0);
        if (cartExpireMinutes > 0) {
            long diff = new Date().getTime() - sessionStart.getTime();
            if (TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS) >= cartExpireMinutes) {
                Intent intent = new Intent(this, LandingListActivity.class);
                // SINGLE_TOP with CLEAR_TOP brings an existing LandingListActivity forward and
                // removes the activities above it, including this one, which finish also ends.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_restaurant_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionStart = new Date();
        cardRestaurantBackground.setRadius(0);

        // A missing extra gives id 0. When the repository has no restaurant for the id, the screen
        // finishes and returns early, so nothing below, which all dereferences restaurant, runs.
        final int restaurantId = getIntent().getIntExtra("restaurant_id", 0);
        restaurant = LandingListRepository.Companion.getInstance().getRestaurant(restaurantId);
        if (restaurant == null) {
            finish();
            return;
        }

        this.initialSectionName = getIntent().getStringExtra("restaurant_menu_section");

        // These three instances are the pager's pages. The adapter's instantiateItem may later
        // swap in restored instances.
        this.reviewFragment = new RestaurantReviewFragment();
        this.menuSectionsFragment = new MenuSectionsFragment();
        infoFragment = RestaurantInfoFragment.newInstance(restaurant);
        pagerAdapter = new RestaurantDetailsPagerAdapter(getSupportFragmentManager());

        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        // Tab titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        CardView cvMenuSearchBox = this.findViewById(R.id.cvMenuSearchBox);
        // Turning off child clipping, and outline clipping on API 21 and up, lets the search box
        // contents draw past the card's bounds.
        cvMenuSearchBox.setClipChildren(false);
        if (Build.VERSION.SDK_INT >= 21) {
            cvMenuSearchBox.setClipToOutline(false);
        }

        Analytics.trackRestaurantViewed(restaurant);
    }

    /**
     * The search item is kept in a field so loadMenu can make it visible once a menu arrives.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_restaurant_detail, menu);
        searchMenuItem = menu.findItem(R.id.search);

        SharedPreferences featureFlags = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext());
        // The showMenuSearch preference defaults to true, so search stays on unless it is
        // explicitly stored as false.
        if (featureFlags.getBoolean("showMenuSearch", true)) {
            searchView = (SearchView) searchMenuItem.getActionView();
            // Removing the width cap lets the expanded search field span the whole toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);

            final ImageView searchIconImgView = searchView.findViewById(androidx.appcompat.R.id.search_button);
            searchIconImgView.setImageResource(R.drawable.ic_md_search);
            final ShapeDrawable oval = new ShapeDrawable(new OvalShape());

            final String colorCode = featureFlags.getString("menuSearchColor", "");
            // An empty menuSearchColor preference gives a transparent oval behind the search icon.
            // Any other value goes through Color.parseColor, which throws IllegalArgumentException
            // for a string it cannot parse.
            int mColor = colorCode.isEmpty() ? Color.TRANSPARENT : Color.parseColor(colorCode);
            oval.getPaint().setColor(mColor);
            searchIconImgView.setBackground(oval);

            // The colour code is passed along so analytics can record whether the styled or the
            // default icon was tapped.
            searchView.setOnSearchClickListener((View v) -> onMenuSearchOpened(colorCode, v));
            searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Typing is ignored until menuSearchAdapter exists, which happens only after a
                    // successful menu fetch. The results list is shown for non-empty text and
                    // hidden for an empty query.
                    if (menuSearchAdapter != null) {
                        searchQuery = newText;
                        menuSearchAdapter.setQuery(newText);
                        rvMenuSearch.setVisibility(newText.length() > 0 ? View.VISIBLE : View.GONE);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling.
                    // Filtering happens as the text changes, not on submit.
                    return false;
                }
            });

            // The close button's own listener is replaced, so tapping it tears down the whole
            // overlay instead of only clearing the text.
            View searchCloseBtn = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            searchCloseBtn.setOnClickListener((View v) -> onSearchCloseClicked(v));
            searchView.setQueryHint(getString(R.string.hintMenuSearch));
        } else {
            // Feature flagged off, hide menu item.
            menu.removeItem(searchMenuItem.getItemId());
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the search overlay and hides a stale no-results view. The analytics label is "default"
     * when no colour is configured and "bg" otherwise.
     */
    private void onMenuSearchOpened(String bgColorCode, View v) {
        llMenuSearchOverlay.setVisibility(View.VISIBLE);
        layoutRestaurantSearchEmptyView.setVisibility(View.GONE);

        searchView.setBackground(getResources().getDrawable(R.drawable.menu_search_background));

        Analytics.trackMenuSearchOpened(restaurant.getId(), restaurant.getDisplayName(), (bgColorCode.isEmpty() ? "default" : "bg")
        );
    }

    private void onSearchCloseClicked(View v) {
        clearMenuSearch();
    }

    /**
     * Resets the search UI in order. The highlight background is removed, the query is emptied
     * without submitting, the action view collapses back to its icon, and the overlay is hidden.
     */
    private void clearMenuSearch() {
        searchView.setBackground(null);

        searchView.setQuery("", false);
        searchView.onActionViewCollapsed();
        llMenuSearchOverlay.setVisibility(View.GONE);
    }

    /**
     * i is the number of matches the filter produced. With none, the list is hidden, and the empty
     * view appears only for a non-empty query, so clearing the text never shows it.
     */
    @Override
    public void onFilterComplete(int i) {
        if (i > 0) {
            rvMenuSearch.setVisibility(View.VISIBLE);
            layoutRestaurantSearchEmptyView.setVisibility(View.GONE);
        } else {
            rvMenuSearch.setVisibility(View.GONE);
            if (searchQuery.length() > 0) {
                layoutRestaurantSearchEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it gets the same three-way back
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Brings back the menu saved in onSaveInstanceState. This makes it available through getMenu
     * before a fresh fetch completes.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        menu = (MenuDTO) savedInstanceState.getSerializable("menu");
    }

    /**
     * Crashlytics custom keys tag later crash reports with this restaurant and its menu id.
     */
    @Override
    protected void onResume() {
        super.onResume();

        FirebaseCrashlytics.getInstance().setCustomKey("restaurant", restaurant.getLogName());
        FirebaseCrashlytics.getInstance().setCustomKey("menu", restaurant.getMenuId());

        // The flag has to be read before setupLocationSheet and bindRestaurant, because both
        // branch on it.
        isLocationPending = UserFacade.getInstance().locationPending;
        setupLocationSheet();
        bindRestaurant();
        // Runs only when the location is known. closeIfCartExpired may finish the screen, and
        // onBackPressedFinishAlias hides the location chooser. The menu load below still runs
        // either way.
        if (!isLocationPending) {
            closeIfCartExpired();
            onBackPressedFinishAlias();
        }
        loadMenu();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current menu, which is null if none has loaded yet.
        outState.putSerializable("menu", menu);
    }

    private void loadMenu() {
        // Fetches until a menu has loaded in this instance, even when one was restored from saved
        // state, and only while the sections fragment exists.
        if (!menuLoaded && this.menuSectionsFragment != null) {
            // The flag is raised before enqueueing, so onUserVisibleChanged cannot start a
            // parallel request. Any earlier connection error in the sections fragment is cleared
            // as well.
            isLoadingMenu = true;
            this.menuSectionsFragment.showConnectionError(false);
            // Retrofit's Android callbacks arrive on the main thread, which is why the handlers
            // below touch views directly.
            ApiClient.getInstance().getMenu(restaurant.getMenuId()).enqueue(new Callback<MenuDTO>() {
                @Override
                public void onFailure(Call<MenuDTO> call, Throwable t) {
                    // On a network failure the loading flag drops and menuLoaded stays false, so
                    // the next resume or visibility change fetches again.
                    isLoadingMenu = false;
                    menuSectionsFragment.showConnectionError(true);
                }

                @Override
                public void onResponse(Call<MenuDTO> call, Response<MenuDTO> response) {
                    isLoadingMenu = false;
                    // isSuccessful covers 2xx codes only. A 2xx response can still carry a null
                    // body, which is why both menu uses below are guarded.
                    if (response.isSuccessful()) {
                        menu = response.body();
                        if (menu != null) {
                            RestaurantDetailActivity.this.menuSectionsFragment.setMenu(menu, restaurant.isAvailable());
                        }

                        // The search adapter is built once and reused. Later menus are pushed into
                        // it through setMenu.
                        if (menuSearchAdapter == null)
                            menuSearchAdapter = new MenuSearchAdapter(getBaseContext(), restaurant, RestaurantDetailActivity.this, RestaurantDetailActivity.this);
                        if (menu != null)
                            menuSearchAdapter.setMenu(menu);

                        // Enable Searching
                        if (searchMenuItem != null) {
                            searchMenuItem.setVisible(true);
                        }

                        // Add search menu
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                        rvMenuSearch.setLayoutManager(mLayoutManager);
                        rvMenuSearch.setAdapter(menuSearchAdapter);
                        // menuLoaded blocks further fetches after a success, so these list
                        // settings, including the divider decoration, are applied once per
                        // instance.
                        rvMenuSearch.addItemDecoration(new DividerItemDecoration(getApplicationContext(), R.drawable.simple_divider_bold));

                        if (initialSectionName != null) {
                            // getSectionByName yields an index, and anything below 0 is treated as
                            // no match. A match opens that section at once, e.g. a section link
                            // from the landing page.
                            int index = menu.getSectionByName(initialSectionName);
                            if (index >= 0) {
                                openMenuSection(index);
                            }
                        }

                        // Set last, after everything above has used the new menu.
                        menuLoaded = true;
                    } else {
                        // For a non-2xx response the user sees an error, and the failure is logged
                        // both as a message carrying the menu id and as an HttpException.
                        // menuLoaded stays false, so a later resume retries.
                        showError(R.string.errorUnableToLoadMenu, new HttpException(response));
                        ErrorLogger errorLogger = ErrorLogger.INSTANCE;
                        errorLogger.log("Unable to fetch menu [" + restaurant.getMenuId() + "]");
                        errorLogger.logError("Unable to fetch menu", new HttpException(response));
                    }
                }
            });
        }
    }

    /**
     * Called by MenuSectionsFragment when a section is tapped.
     */
    @Override
    public void onSectionSelected(int index) {
        openMenuSection(index);
    }

    /**
     * Opens the items screen for one section. It writes the local location-pending copy back to
     * UserFacade so the next screen sees the same state. It also forwards this screen's
     * restaurant_menu_item extra so a linked item reaches MenuItemsActivity.
     */
    private void openMenuSection(int index) {
        SectionDTO section = menu.sections.get(index);
        if (section != null) {
            Analytics.trackSectionOpened(section, restaurant.getId(), restaurant.getRestaurantGroupId());
        }
        UserFacade.getInstance().locationPending = isLocationPending;
        Intent intent = new Intent(this, MenuItemsActivity.class);
        intent.putExtra("restaurant_id", restaurant.getId());
        intent.putExtra("menu", menu);
        intent.putExtra("section_index", index);
        intent.putExtra("restaurant_menu_item", getIntent().getStringExtra("restaurant_menu_item"));
        startActivityWithTransitions(intent);
    }

    @Override
    protected void onUserVisibleChanged(boolean userVisible) {
        // Once visible, start loading the menu unless it is already loading or loaded
        if (userVisible && !isLoadingMenu && !menuLoaded) {
            loadMenu();
            // The review fragment gets the restaurant id here as well as when its tab becomes
            // primary, whichever comes first.
            if (reviewFragment != null)
                reviewFragment.setRestaurantId(restaurant.getId());
        }
    }

    /**
     * Fills the header from restaurant on every resume, so each branch sets visibility both ways
     * and no value from an earlier bind survives.
     */
    private void bindRestaurant() {
        tvName.setText(restaurant.getDisplayName());
        if (!isLocationPending) {
            tvTags.setText(restaurant.getTagString());
            // Each time tile shows only when the restaurant is open and offers that service.
            layoutDeliveryTime.setVisibility(restaurant.isAvailable() && restaurant.isDelivery()
                    ? View.VISIBLE
                    : View.GONE);
            layoutCollectTime.setVisibility(restaurant.isAvailable() && restaurant.isCollection()
                    ? View.VISIBLE
                    : View.GONE);

            tvCollectTime.setText(getString(R.string.mins, restaurant.getCollectTime()));
            tvDeliveryTime.setText(getString(R.string.minsDelivery, restaurant.getDeliveryTime()));

            // Round to 100s
            float listDistance = Math.round(restaurant.getDistance() / 100f) * 100;
            // Example: a distance of 1,249 becomes 12.49, rounds to 12 and then 1,200, and is
            // shown through the R.string.mi format as 1.2. A distance of 949 rounds to 900 and
            // uses R.string.yd.
            if (listDistance >= 1000) {
                tvDistance.setText(getString(R.string.mi, listDistance / 1000f));
            } else {
                tvDistance.setText(getString(R.string.yd, listDistance));
            }

            if (!restaurant.isAvailable()) {
                overlayRestaurantUnavailable.setVisibility(View.VISIBLE);
                tvRestaurantUnavailableOpeningNext.setText(restaurant.getNextOpenMessage());
            } else {
                overlayRestaurantUnavailable.setVisibility(View.GONE);
            }

            // The launching screen may pass a colour theme. Without one, the default theme is
            // used.
            RestaurantColorTheme colorTheme = (RestaurantColorTheme) getIntent().getSerializableExtra("restaurant_color_theme");
            if (colorTheme == null) {
                colorTheme = RestaurantColorTheme.getDefaultTheme();
            }

            // The SRC_OVER colour filter paints the theme colour over the circle's own background
            // drawable.
            layoutDeliveryTimeCircle.getBackground().setColorFilter(colorTheme.deliveryBackgroundColor,
                    PorterDuff.Mode.SRC_OVER);
            tvDeliveryTime.setTextColor(colorTheme.deliveryTimeColor);
            tvDeliveryTimeMins.setTextColor(colorTheme.deliveryTimeColor);

            layoutCollectTimeCircle.getBackground().setColorFilter(colorTheme.collectBackgroundColor,
                    PorterDuff.Mode.SRC_OVER);
            tvCollectTime.setTextColor(colorTheme.collectTimeColor);
            tvCollectTimeMins.setTextColor(colorTheme.collectTimeColor);

            // The promotion ribbon is hidden first and shown again only when a promotion asks for
            // it.
            tvPromotionMessage.setVisibility(View.GONE);

            if (restaurant.isAvailable() && restaurant.getPromotion() != null) {
                // A promotion is shown in one of two ways. It either gets a ribbon in the theme's
                // ribbon colour, or the delivery tile is restyled with promo colours and the
                // ribbon title goes into the delivery header, with spaces turned into line breaks
                // ("Free Delivery" becomes "Free" over "Delivery").
                if (restaurant.getPromotion().showPromoRibbon()) {
                    tvPromotionMessage.setVisibility(View.VISIBLE);

                    tvPromotionMessage.setText(restaurant.getPromotion().getRibbonTitle());
                    tvPromotionMessage.setBackgroundColor(colorTheme.promoRibbonColor);
                } else {
                    // In the restyled tile the inner circle turns white while the tile itself
                    // takes the promo background colour.
                    layoutDeliveryTimeCircle.getBackground().setColorFilter(Color.WHITE,
                            PorterDuff.Mode.SRC_OVER);

                    layoutDeliveryTime.getBackground().setColorFilter(colorTheme.deliveryPromoBackgroundColor,
                            PorterDuff.Mode.SRC_OVER);
                    tvDeliveryTime.setTextColor(colorTheme.deliveryPromoTimeColor);
                    tvDeliveryTimeMins.setTextColor(colorTheme.deliveryPromoTimeColor);
                    tvDeliveryHeader.setTextColor(colorTheme.deliveryPromoTitleColor);

                    tvDeliveryHeader.setText(restaurant.getPromotion().getRibbonTitle()
                            .replace(" ", "\n"));
                }
            }
        } else {
            // With no known location, times, distance and availability mean nothing, so the whole
            // times block is hidden and only the tags are shown.
            layoutRestaurantTimes.setVisibility(View.GONE);
            tvTags.setText(restaurant.getTagString());
        }

        if (restaurant.getMarketingDisplay() != null) {
            layoutMarketingDisplay.setVisibility(View.VISIBLE);
            tvMarketingDisplay.setText(restaurant.getMarketingDisplay().getTitle());
        } else {
            layoutMarketingDisplay.setVisibility(View.GONE);
        }

        // Up to three indicator badges are filled from the first three list entries, and any
        // further entries are not shown. A badge without a colour gets DISOrangeCard. A colour
        // string that Color.parseColor cannot read throws.
        if (restaurant.getIndicators().size() > 0) {
            RestaurantDTO.IndicatorDTO indicator1 = restaurant.getIndicators().get(0);
            int indicator1Color = indicator1.getBackgroundColor() != null
                    ? Color.parseColor(indicator1.getBackgroundColor())
                    : ContextCompat.getColor(this, R.color.DISOrangeCard);
            DrawableCompat.setTint(tvIndicator1.getBackground(), indicator1Color);
            tvIndicator1.setText(indicator1.getTitle());
            tvIndicator1.setVisibility(View.VISIBLE);
        } else {
            tvIndicator1.setVisibility(View.GONE);
        }

        if (restaurant.getIndicators().size() > 1) {
            RestaurantDTO.IndicatorDTO indicator2 = restaurant.getIndicators().get(1);
            int indicator2Color = indicator2.getBackgroundColor() != null
                    ? Color.parseColor(indicator2.getBackgroundColor())
                    : ContextCompat.getColor(this, R.color.DISOrangeCard);
            DrawableCompat.setTint(tvIndicator2.getBackground(), indicator2Color);
            tvIndicator2.setText(indicator2.getTitle());
            tvIndicator2.setVisibility(View.VISIBLE);
        } else {
            tvIndicator2.setVisibility(View.GONE);
        }

        if (restaurant.getIndicators().size() > 2) {
            RestaurantDTO.IndicatorDTO indicator3 = restaurant.getIndicators().get(2);
            int indicator3Color = indicator3.getBackgroundColor() != null
                    ? Color.parseColor(indicator3.getBackgroundColor())
                    : ContextCompat.getColor(this, R.color.DISOrangeCard);
            DrawableCompat.setTint(tvIndicator3.getBackground(), indicator3Color);
            tvIndicator3.setText(indicator3.getTitle());
            tvIndicator3.setVisibility(View.VISIBLE);
        } else {
            tvIndicator3.setVisibility(View.GONE);
        }

        // Ratings show only when statistics exist with at least one rating. 120 ratings read
        // "(120+)  •".
        if (restaurant.getStatistics() != null && restaurant.getStatistics().getNumRatings() > 0) {
            tvNumRatings.setText(String.format(Locale.ENGLISH, "(%d+)  \u2022",
                    restaurant.getStatistics().getNumRatings()));
            tvNumRatings.setVisibility(View.VISIBLE);

            // Star colour bands: 4.7 and above is gold, 4.5 up to 4.7 is orange, and anything
            // lower is grey. A rating of 4.6 is orange.
            if (restaurant.getStatistics().getAverageFoodRating() >= 4.7f) {
                ivRatingStar.setImageDrawable(getResources().getDrawable(R.drawable.ic_md_star_gold));
                tvAvgRating.setTextColor(getResources().getColor(R.color.goldStar));
            } else if (restaurant.getStatistics().getAverageFoodRating() >= 4.5) {
                ivRatingStar.setImageDrawable(getResources().getDrawable(R.drawable.ic_md_star_orange));
                tvAvgRating.setTextColor(getResources().getColor(R.color.orangeStar));
            } else {
                ivRatingStar.setImageDrawable(getResources().getDrawable(R.drawable.ic_md_star));
                tvAvgRating.setTextColor(getResources().getColor(R.color.grey400));
            }

            // Locale.ENGLISH keeps a dot as the decimal mark whatever the device locale, e.g. 4.25
            // shows as one decimal.
            tvAvgRating.setText(String.format(Locale.ENGLISH, "%.1f",
                    restaurant.getStatistics().getAverageFoodRating()));
            ivRatingStar.setVisibility(View.VISIBLE);
            tvAvgRating.setVisibility(View.VISIBLE);
        } else {
            ivRatingStar.setVisibility(View.GONE);
            tvAvgRating.setVisibility(View.GONE);
            tvNumRatings.setVisibility(View.GONE);
        }

        // Both images load through Glide with a 5000 ms timeout. While loading or on failure they
        // show a restaurant icon; the logo is cropped to a circle.
        Glide.with(this)
                .load(restaurant.getLogoUrl())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_md_restaurant)
                        .error(R.drawable.ic_md_restaurant)
                        .timeout(5000))
                .into(ivLogo);

        Glide.with(this)
                .load(restaurant.getHeaderUrl())
                .apply(
                        RequestOptions.centerCropTransform()
                                .placeholder(R.drawable.ic_md_restaurant_banner)
                                .error(R.drawable.ic_md_restaurant_banner)
                                .timeout(5000)
                )
                .into(ivBackground);
    }

    /**
     * Serves the fixed three pages from the activity's fragment fields. Because the fragments are
     * held by the activity, the pager reuses those instances instead of creating new ones.
     */
    private class RestaurantDetailsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Starts at -1 so the first setPrimaryItem call always counts as a change and fires its
         * analytics.
         */
        private int mCurrentPosition = -1;

        RestaurantDetailsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return menuSectionsFragment;
                case 1:
                    return reviewFragment;
                case 2:
                    return infoFragment;
                default:
                    // getCount is 3, so the pager only asks for positions 0 to 2. Any other
                    // position throws.
                    throw new IllegalStateException("Invalid position in RestaurantDetailsPagerAdapter" +
                            ".getItem(" + position + ")");
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Keeps the activity's references on the instances the pager shows, which after
            // recreation are the restored ones rather than those made in onCreate.
            Object item = super.instantiateItem(container, position);
            // Each page position is written back to the field of the same type that getItem reads.
            switch (position) {
                case 0:
                    menuSectionsFragment = (MenuSectionsFragment) item;
                    break;
                case 1:
                    reviewFragment = (RestaurantReviewFragment) item;
                    break;
                case 2:
                    infoFragment = (RestaurantInfoFragment) item;
                    break;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.menu);
                case 1:
                    return getString(R.string.reviews);
                case 2:
                    return getString(R.string.info);
                default:
                    return null;
            }
        }

        /**
         * ViewPager calls this repeatedly for the same page. Comparing with mCurrentPosition makes
         * analytics fire once per tab change.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (mCurrentPosition != position) {
                mCurrentPosition = position;

                switch (position) {
                    // Menu
                    case 0:
                        // The stored API endpoint preference, empty when unset, is sent with the
                        // menu-view event.
                        String apiEndpoint = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext())
                                .getString(getString(R.string.pref_api_key), "");
                        Analytics.trackMenuView(restaurant.getId(), restaurant.getRestaurantGroupId(),
                                apiEndpoint);
                        break;
                    // Reviews
                    case 1:
                        Analytics.trackScreen("view_restaurant_reviews");
                        // The reviews fragment receives the restaurant id whenever its tab becomes
                        // the selected one.
                        if (reviewFragment != null)
                            reviewFragment.setRestaurantId(restaurant.getId());
                        break;
                    // Info
                    case 2:
                        Analytics.trackScreen("view_restaurant_info");
                        break;
                }
            }
        }
    }

    /**
     * Lets fragments read the shared menu. It returns null until a fetch succeeds or a saved menu
     * is restored.
     */
    public MenuDTO getMenu() {
        return menu;
    }

    public int getRestaurantId() {
        return restaurant.getId();
    }

    /**
     * Rebuilt on each resume while a location is pending, the dialog only on the first. Otherwise
     * the location button is hidden.
     */
    void setupLocationSheet() {
        if (isLocationPending) {
            btnChooseLocation.setVisibility(View.VISIBLE);
            // The dialog's three choices all dismiss it and keep the location button visible.
            // Confirm also moves on to restaurants with the same tags, and expand opens the
            // address sheet.
            if (this.locationDialog == null) this.locationDialog = new LocationPromptDialog(RestaurantDetailActivity.this, new LocationPromptDialog.LocationPromptListener() {
                @Override
                public void onConfirm() {
                    locationDialog.dismiss();
                    navigateToTagRestaurants();
                    btnChooseLocation.setVisibility(View.VISIBLE);
                }

                @Override
                public void onExpand() {
                    locationDialog.dismiss();
                    btnChooseLocation.setVisibility(View.VISIBLE);
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }

                @Override
                public void onClose() {
                    locationDialog.dismiss();
                    btnChooseLocation.setVisibility(View.VISIBLE);
                }
            });
            locationDialog.setCanceledOnTouchOutside(true);
            // BottomSheetBehavior.from requires the button's layout params to carry a
            // BottomSheetBehavior and throws otherwise.
            bottomSheet = BottomSheetBehavior.from(btnChooseLocation);
            btnChooseLocation.setOnClickListener(this::toggleBottomSheet);

            // The saved address list is filled only when a user is signed in. Picking an address
            // goes to onAddressSelected.
            UserDTO user = UserFacade.getInstance().getUser();
            if (user != null) {
                ArrayList<AddressDTO> addresses = AddressDTO.fromList(user.getSavedAddresses());
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView
                        .VERTICAL, false);
                rvAddresses.setLayoutManager(mLayoutManager);
                AddressListAdapter mAdapter = new AddressListAdapter(this, addresses);
                rvAddresses.setAdapter(mAdapter);
                mAdapter.setOnAddressSelectedListener(this::onAddressSelected);
            }
            btnNewLocation.setOnClickListener((View v) -> onNewLocationClicked(v));
        } else {
            btnChooseLocation.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the map launch in openMapForLocation. A confirmed location reloads the
        // landing list, while a cancel, or any other request code, hides the progress and offers
        // the location dialog again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadLandingList();
        } else {
            loadingProgress.setVisibility(View.GONE);
            showLocationDialog();
        }
    }

    private void loadLandingList() {
        // Observes before fetching so the fetched result reaches onLandingListLoaded, once.
        LandingListRepository.Companion.getInstance().observeNextLandingList(this, this::onLandingListLoaded);
        // The progress stays up until onLandingListLoaded hides it.
        loadingProgress.setVisibility(View.VISIBLE);
        LandingListRepository.Companion.getInstance().fetchLandingList();
    }

    /**
     * A null list, or a list that no longer contains this restaurant, brings the location dialog
     * back. Otherwise the pending flag is cleared and the screen restarts from its own intent
     * without animation, so onCreate runs again with a known location.
     */
    private void onLandingListLoaded(LandingListDTO data) {
        if (data == null) {
            showLocationDialog();
        } else {
            UserFacade.getInstance().locationPending = false;
            if (LandingListRepository.Companion.getInstance().getRestaurant(restaurant.getId()) != null) {
                Intent intent = getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("restaurant_id", restaurant.getId());

                finish();
                startActivity(intent);
            } else {
                showLocationDialog();
            }
        }
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Flips the address sheet between expanded and collapsed. bottomSheet is set only in the
     * pending branch of setupLocationSheet, which is also the only place this click handler is
     * attached.
     */
    private void toggleBottomSheet(View v) {
        bottomSheet.setState(bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Stores the chosen address through AddressFacade, then reloads the landing list. The result
     * arrives in onLandingListLoaded.
     */
    private void onAddressSelected(AddressDTO address) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        btnChooseLocation.setVisibility(View.GONE);

        AddressFacade.getInstance().setSelectedAddress(address);
        loadLandingList();
    }

    private void onNewLocationClicked(View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        btnChooseLocation.setVisibility(View.GONE);
        openMapForLocation();
    }

    /**
     * The pending flag is set before leaving for the map, and the chosen location comes back
     * through onActivityResult with request code 1.
     */
    protected void openMapForLocation() {
        UserFacade.getInstance().locationPending = true;
        Intent intent = new Intent(this, MapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 1);
    }

    void showLocationDialog() {
        btnChooseLocation.setVisibility(View.VISIBLE);
        // The window size is set after show so the full-width, wrap-height layout applies to the
        // displayed dialog.
        locationDialog.show();
        locationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Collects the names of this restaurant's tags and asks the repository for every restaurant
     * carrying them. If any are found they are listed under the restaurant group's name; otherwise
     * the user goes to the landing list. Both routes finish this screen.
     */
    void navigateToTagRestaurants() {
        ArrayList<String> tags = new ArrayList<>();
        for (RestaurantDTO.TagDTO tag : restaurant.getTags()) {
            tags.add(tag.getName());
        }
        ArrayList<Integer> restaurantIds = LandingListRepository.Companion.getInstance()
                .getAllRestaurantIdsForTags(tags);
        if (restaurantIds.size() > 0) {
            Intent intent = new Intent(this, RestaurantListActivity.class);
            intent.putExtra("restaurant_filter_title", restaurant.getRestaurantGroupName());
            intent.putExtra("restaurant_ids", restaurantIds);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, LandingListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * populateItemAdditionals runs on the shared menu before it is put in the intent, so the copy
     * the detail screen receives already holds that item's additionals. Items exist only in lists
     * filled from a loaded menu, so menu is set by the time this is called.
     */
    @Override
    public void onItemSelected(ItemDTO item) {
        this.menu.populateItemAdditionals(item);

        Intent intent = new Intent(this, MenuItemDetailActivity.class);
        intent.putExtra("restaurant_id", restaurant.getId());
        intent.putExtra("menu", menu);
        intent.putExtra("item_id", item.id);
        startActivity(intent);
    }

    @Override
    public void onItemClicked(ItemDTO item) {
        this.menu.populateItemAdditionals(item);

        Intent intent = new Intent(this, MenuItemDetailActivity.class);
        intent.putExtra("restaurant_id", restaurant.getId());
        intent.putExtra("menu", menu);
        intent.putExtra("item_id", item.id);

        // The same shared elements as startActivityWithTransitions, except the cart preview, which
        // is not part of this transition.
        List<Pair<View, String>> transitions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 21) {
            transitions.add(Pair.create(toolbar, "transitionToolbar"));
            View statusBar = findViewById(android.R.id.statusBarBackground);
            if (statusBar != null) {
                transitions.add(Pair.create(statusBar, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));
            }
            View navigationBar = findViewById(android.R.id.navigationBarBackground);
            if (navigationBar != null) {
                transitions.add(Pair.create(navigationBar, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
            }
        }

        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                transitions.toArray(new Pair[transitions.size()])).toBundle());
    }

    /**
     * The location is known (and the cart has not expired): the location chooser and its address
     * sheet are put away, as a back press would do.
     */
    private void onBackPressedFinishAlias() {
        // bottomSheet is null when setupLocationSheet never took the pending branch, so it is
        // collapsed only when it exists.
        if (bottomSheet != null) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        btnChooseLocation.setVisibility(View.GONE);
    }
}
