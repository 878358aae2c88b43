/*
 * Shows a restaurant's menu as one swipeable page per section, with a tab bar, a search overlay
 * over the menu, and a location chooser. onCreate reads the restaurant id and the serialized menu
 * from the launching intent, closes the screen when either is missing, and wires the pager and
 * search list to the shared menu field. On each resume, the location flag from UserFacade decides
 * two things: whether the cart-expiry check runs, and whether the location chooser is shown.
 * Picking a saved address or a map location reloads the landing list. If the restaurant is still
 * listed, the menu is fetched again and pushed into the search adapter and the pager. Section
 * fragments and list adapters call back here for sections, availability and item taps, and every
 * tap leads to the item detail screen.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galvevo.food.MrDFoodApp;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.address.AddressDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.LandingListDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO;
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO;
import com.galvevo.domain.model.user.UserDTO;
import com.galvevo.food.core.mrDFoodApi.ApiClient;
import com.galvevo.food.core.repositories.LandingListRepository;
import com.galvevo.food.common.analytics.Analytics;
import com.galvevo.food.common.analytics.ErrorLogger;
import com.galvevo.food.facades.AddressFacade;
import com.galvevo.food.facades.UserFacade;
import com.galvevo.food.presentation.BaseActivity;
import com.galvevo.food.presentation.DividerItemDecoration;
import com.galvevo.food.presentation.landinglist.LandingListActivity;
import com.galvevo.food.presentation.map.MapActivity;
import com.galvevo.food.presentation.restaurants.detail.LocationPromptDialog;
import com.galvevo.food.presentation.restaurants.list.RestaurantListActivity;
import com.galvevo.food.presentation.shared.AddressListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MenuItemsActivity extends BaseActivity implements MenuItemsFragment.MenuItemsCallbacks, MenuItemsAdapter.ItemClickListener, Filter.FilterListener {

    /**
     * Current menu, read by the pager adapter, the section callbacks and the search adapter.
     * onLandingListLoaded replaces it with a freshly fetched menu after the address changes.
     */
    protected MenuDTO menu;

    /**
     * Section the screen was opened on, taken from the intent. It is not changed by swiping, and
     * it is reported back in finishAfterTransition alongside currentPage.
     */
    private int sectionIndex;
    /**
     * Page now shown. The page-change listener updates it, and onSaveInstanceState stores it so a
     * recreated activity returns to the same section.
     */
    private int currentPage;

    @BindView(R.id.menuSectionTabbar)
    TabLayout menuSectionTabbar;
    @BindView(R.id.loading_progress)
    View loadingProgress;
    @BindView(R.id.btnNewLocation)
    View btnNewLocation;
    @BindView(R.id.btnChooseLocation)
    LinearLayout btnChooseLocation;
    @BindView(R.id.rvAddresses)
    RecyclerView rvAddresses;
    @BindView(R.id.llMenuSearchOverlay)
    LinearLayout llMenuSearchOverlay;
    @BindView(R.id.rvMenuSearch)
    RecyclerView rvMenuSearch;
    @BindView(R.id.layout_restaurant_search_empty_view)
    LinearLayout layoutRestaurantSearchEmptyView;

    /**
     * Assigned only in setupLocationChooser when a location is required, so it stays null on
     * screens that never needed one; onLocationReady checks for that.
     */
    BottomSheetBehavior bottomSheet;

    private RestaurantDTO restaurant;
    /**
     * Copied from UserFacade on every resume. When true, the location chooser is shown, and
     * onResume skips both the cart-expiry check and onLocationReady.
     */
    private boolean locationRequired;
    private SearchView searchView;
    private MenuSearchAdapter menuSearchAdapter;
    /**
     * Latest text typed into the search box. onFilterComplete reads it to tell an empty box from a
     * query that found no matches.
     */
    private String searchQuery;
    private LocationPromptDialog locationDialog;
    /**
     * Creation time of this screen; checkCartExpiry measures the elapsed minutes from it.
     */
    public Date openedAt;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_menu_items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set once in onCreate and not on resume, so the expiry window counts from when the screen
        // was created.
        this.openedAt = new Date();

        // The restaurant is looked up in the repository by id rather than passed in the intent;
        // with no id extra, the lookup uses 0.
        final int restaurantId = getIntent().getIntExtra("restaurant_id", 0);
        this.restaurant = LandingListRepository.Companion.getInstance().getRestaurant(restaurantId);
        this.menu = (MenuDTO) getIntent().getSerializableExtra("menu");

        // Without both the restaurant and its menu nothing can be shown. The return stops the rest
        // of onCreate from touching null fields after finish.
        if (this.restaurant == null || this.menu == null) {
            finish();
            return;
        }

        // Set up the ViewPager with the sections adapter.
        final MenuSectionPagerAdapter adapter = new MenuSectionPagerAdapter(getSupportFragmentManager());
        final ViewPager mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(adapter);
        menuSectionTabbar.setupWithViewPager(mViewPager);

        sectionIndex = getIntent().getIntExtra("section_index", 0);
        // A fresh launch opens on the requested section; a recreated activity goes back to the
        // page saved in onSaveInstanceState instead.
        if (savedInstanceState == null) {
            currentPage = sectionIndex;
        } else {
            // Restore current page position from saved instance state
            currentPage = savedInstanceState.getInt("state_current_page_position");
        }
        // The page-change listener is attached only after this jump, so currentPage already holds
        // the value and needs no update from it.
        mViewPager.setCurrentItem(currentPage);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                currentPage = position;
            }
        });

        // Set up menu search list
        if (this.menuSearchAdapter == null) {
            this.menuSearchAdapter = new MenuSearchAdapter(getBaseContext(), restaurant, this, this);
        }
        // Called outside the null guard, so the adapter always gets this activity's menu.
        this.menuSearchAdapter.setMenu(this.menu);
        final LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rvMenuSearch.setLayoutManager(llm);
        rvMenuSearch.setAdapter(this.menuSearchAdapter);
        rvMenuSearch.addItemDecoration(new DividerItemDecoration(getApplicationContext(), R.drawable.listdivider_transparent));

        // When launched for a specific item, its detail screen opens straight away. The item is
        // looked up by its string extra within the starting section, and openItemDetail returns
        // early if the conversion yields null.
        SectionDTO section = menu.sections.get(sectionIndex);
        String openedMenuItem = getIntent().getStringExtra("restaurant_menu_item");
        if (openedMenuItem != null) {
            openItemDetail(ItemDTO.from(section.getItem(openedMenuItem)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_items, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext());
        // Search is on unless the preference turns it off. When it is off, the search action is
        // hidden instead of being set up.
        boolean isMenuSearchActive = sharedPreferences.getBoolean("showMenuSearch", true);
        if (isMenuSearchActive) {
            searchView = (SearchView) searchItem.getActionView();
            // Removes the default width cap, so the expanded box can fill the toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            ImageView magImage = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_button);
            magImage.setImageResource(R.drawable.ic_lmsb_search_mono);

            ShapeDrawable shapedrawable = new ShapeDrawable(new OvalShape());
            // An empty colour preference leaves the round background behind the search icon
            // transparent. Otherwise the stored string goes through Color.parseColor, which
            // accepts forms such as #RRGGBB.
            String menuSearchColor = sharedPreferences.getString("menuSearchColor", "");
            int color = Color.TRANSPARENT;
            if (!menuSearchColor.isEmpty()) color = Color.parseColor(menuSearchColor);
            shapedrawable.getPaint().setColor(color);
            magImage.setBackground(shapedrawable);

            // The colour string is passed on so the analytics event can tell a coloured search
            // button from the default one.
            searchView.setOnSearchClickListener((view) -> {
                onSearchOpened(menuSearchColor, view);
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView default; results
                    // already update on every change to the text.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    searchQuery = newText;
                    menuSearchAdapter.setQuery(newText);
                    // The results list appears as soon as there is any text and hides again when
                    // the box is emptied.
                    rvMenuSearch.setVisibility(newText.length() > 0 ? View.VISIBLE : View.GONE);
                    return true;
                }
            });

            // Attach the close when the cross button is clicked
            View close = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            // The close button is rewired so that it also restores the tabs and hides the overlay,
            // not only clears the text.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenuSearch();
                }
            });

            // Set menu search hint text
            searchView.setQueryHint(getString(R.string.title_search));
        } else {
            searchItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Undoes onSearchOpened. The query is cleared without submitting before the view collapses, so
     * the text listener sees empty text and hides the results list.
     */
    private void closeMenuSearch() {
        menuSectionTabbar.setVisibility(View.VISIBLE);
        searchView.setBackground(null);
        // Clear the previous query
        searchView.setQuery("", false);
        searchView.onActionViewCollapsed();
        llMenuSearchOverlay.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow finishes the screen, but the call still reaches the superclass
        // afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This activity writes the flag itself before opening item detail or the map, so it is
        // read back each time the user returns.
        locationRequired = UserFacade.getInstance().locationRequired;
        setupLocationChooser();
        if (!locationRequired) {
            checkCartExpiry();
        }
        SectionDTO sectionDTO = menu.sections.get(sectionIndex);
        // Attaches the section to crash reports as a custom key, so a crash shows which section
        // was open.
        FirebaseCrashlytics.getInstance().setCustomKey("section", sectionDTO != null ? sectionDTO.toString() : null);

        if (!locationRequired) {
            onLocationReady();
        }
    }

    /**
     * A cartExpireMinutes of 0, or no value, turns the check off. With a limit of 30 and the
     * screen opened 31 minutes ago, 31 >= 30, so the user goes back to the landing list.
     * TimeUnit.convert truncates, so 29 min 59 s still counts as 29.
     */
    private void checkCartExpiry() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext());
        int cartExpireTime = sharedPreferences.getInt("cartExpireMinutes", 0);
        if (cartExpireTime > 0) {
            long diff = new Date().getTime() - this.openedAt.getTime();
            if (TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS) >= cartExpireTime) {
                // Force refresh category listing if session is expired
                Intent intent = new Intent(this, LandingListActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing landing list instance and drops the
                // activities stacked above it, and finish removes this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public SectionDTO getSection(int sectionIndex) {
        return menu.sections.get(sectionIndex);
    }

    @Override
    public void onItemSelected(ItemDTO itemDTO) {
        openItemDetail(itemDTO);
    }

    /**
     * Satisfies MenuItemsAdapter.ItemClickListener and takes the same path as onItemSelected.
     */
    @Override
    public void onItemClicked(ItemDTO itemDTO) {
        openItemDetail(itemDTO);
    }

    @Override
    public boolean isAvailable(int sectionIndex) {
        SectionDTO section = getSection(sectionIndex);
        if (section == null) return false;
        return restaurant != null && restaurant.isAvailable() && !section.availability.isSoldOut();
    }

    /**
     * One page per menu section, each a MenuItemsFragment built from its position and the menu's
     * addons. Count and titles are read from the menu field at call time, so notifyDataSetChanged
     * after a refetch picks up the new sections.
     */
    public class MenuSectionPagerAdapter extends FragmentStatePagerAdapter {
        MenuSectionPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return menu.sections.size();
        }

        @Override
        public Fragment getItem(final int position) {
            return MenuItemsFragment.newInstance(position, menu.addons);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            SectionDTO sectionDTO = menu.sections.get(position);
            if (sectionDTO != null) {
                return sectionDTO.name;
            }

            // A null section entry leaves its tab without a title.
            return null;
        }

        @Override
        public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Fills the addon selections into the item and writes the current location flag back to
     * UserFacade so the detail screen sees it. The restaurant id, the whole menu and the item id
     * then go in the intent.
     */
    private void openItemDetail(ItemDTO item) {
        if (item == null) return;

        // Populate the item additional selections into the item
        this.menu.populateItemAdditionals(item);
        UserFacade.getInstance().locationRequired = locationRequired;

        Intent intent = new Intent(this, MenuItemDetailActivity.class);
        intent.putExtra("restaurant_id", restaurant.getId());
        intent.putExtra("menu", this.menu);
        intent.putExtra("item_id", item.id);
        startActivity(intent);
    }

    private void loadLandingList() {
        // The observer is registered before the fetch so only its result is delivered here, once.
        LandingListRepository.Companion.getInstance().observeNextLandingList(this, this::onLandingListLoaded);
        // The spinner stays up until onLandingListLoaded hides it, whatever the outcome.
        loadingProgress.setVisibility(View.VISIBLE);
        LandingListRepository.Companion.getInstance().fetchLandingList();
    }

    /**
     * A null list, or one without this restaurant, brings the location prompt back. Otherwise the
     * location flag is cleared both here and in UserFacade, the chooser is put away, and the menu
     * is fetched again by the restaurant's menu id.
     */
    private void onLandingListLoaded(final LandingListDTO landingList) {
        if (landingList == null) {
            showLocationDialog();
        } else {
            // Check if current restaurant is available under this address
            if (LandingListRepository.Companion.getInstance().getRestaurant(this.restaurant.getId()) != null) {
                // Reload the menu for the new address
                UserFacade.getInstance().locationRequired = false;
                locationRequired = false;
                onLocationReady();
                ApiClient.getApi().getMenu(restaurant.getMenuId()).enqueue(new Callback<MenuDTO>() {
                    @Override
                    public void onResponse(Call<MenuDTO> call, Response<MenuDTO> response) {
                        // On success the new menu replaces the field, and both the search adapter
                        // and the pager are told to redraw. The pager is looked up again because
                        // onCreate kept it only as a local.
                        if (response.isSuccessful()) {
                            menu = response.body();
                            menuSearchAdapter.setMenu(menu);
                            menuSearchAdapter.notifyDataSetChanged();
                            final ViewPager pager = findViewById(R.id.container);
                            if (pager != null && pager.getAdapter() != null) {
                                pager.getAdapter().notifyDataSetChanged();
                            }
                        } else {
                            // A non-2xx reply is wrapped in HttpException, so the alert and the
                            // error log both receive an Exception.
                            Exception exception = new HttpException(response);
                            showAlert(R.string.error_unable_load_menu, exception);
                            ErrorLogger.INSTANCE.log("Unable to fetch menu [" + restaurant.getMenuId() + "]", exception);
                        }
                    }

                    @Override
                    public void onFailure(Call<MenuDTO> call, Throwable t) {
                        // Throwables that are not Exceptions, such as Errors, are wrapped so that
                        // showAlert and the logger get an Exception.
                        Exception exception = t instanceof Exception ? (Exception) t : new Exception(t);
                        showAlert(R.string.error_unable_load_menu, exception);
                        ErrorLogger.INSTANCE.log("Unable to fetch menu [" + restaurant.getMenuId() + "]", exception);
                    }
                });
            } else {
                showLocationDialog();
            }
        }

        // Runs as soon as the menu request is queued, not when it returns, so the spinner covers
        // only the landing list load.
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Flips between expanded and collapsed; any other state, such as hidden or dragging, goes to
     * expanded.
     */
    private void toggleBottomSheet(View view) {
        bottomSheet.setState(bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED ?
                BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Stores the chosen address in AddressFacade, then reloads the landing list. Its result
     * decides whether this restaurant is still offered there.
     */
    private void onAddressSelected(AddressDTO address) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        btnChooseLocation.setVisibility(View.GONE);
        AddressFacade.getInstance().setAddress(address);
        loadLandingList();
    }

    /**
     * Hands off to the map; the outcome comes back in onActivityResult.
     */
    private void onNewLocationClicked(View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        btnChooseLocation.setVisibility(View.GONE);
        openMapForLocation();
    }

    private void onSearchOpened(final String menuSearchColor, final View view) {
        llMenuSearchOverlay.setVisibility(View.VISIBLE);
        layoutRestaurantSearchEmptyView.setVisibility(View.GONE);

        searchView.setBackground(getResources().getDrawable(R.drawable.rounded_corner_search));
        menuSectionTabbar.setVisibility(View.GONE);

        String searchColour = "bg";
        // The analytics label is bg when a colour preference is set and default when it is empty.
        if (menuSearchColor.isEmpty()) searchColour = "default";
        Analytics.trackMenuSearchOpened(restaurant.getId(), restaurant.getDisplayName(), searchColour);
    }

    /**
     * Runs on every resume; the dialog is created on the first run and the bottom sheet binding
     * each time. showLocationDialog relies on locationDialog having been created here.
     */
    void setupLocationChooser() {
        if (locationRequired) {
            // Create the dialog to prompt for location
            if (locationDialog == null) locationDialog = new LocationPromptDialog(this, new LocationPromptDialog.LocationPromptListener() {
                // Every dialog choice dismisses it and leaves the chooser button visible, so the
                // user can reopen the choice later; choosing a location also expands the address
                // sheet at once.
                @Override
                public void onClose() {
                    locationDialog.dismiss();
                    btnChooseLocation.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBrowseSimilarRestaurants() {
                    locationDialog.dismiss();
                    btnChooseLocation.setVisibility(View.VISIBLE);
                    openRestaurantListForTags();
                }

                @Override
                public void onChooseLocation() {
                    locationDialog.dismiss();
                    btnChooseLocation.setVisibility(View.VISIBLE);
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
            locationDialog.setCanceledOnTouchOutside(true);

            // Set up the address chooser bottom sheet
            bottomSheet = BottomSheetBehavior.from(btnChooseLocation);
            btnChooseLocation.setVisibility(View.VISIBLE);
            btnChooseLocation.setOnClickListener(this::toggleBottomSheet);

            // Get saved addresses
            UserDTO userDTO = UserFacade.getInstance().getUser();
            // With no user, the saved-address list is not set up; the new-location button is wired
            // either way.
            if (userDTO != null) {
                ArrayList<AddressDTO> addresses = AddressDTO.fromList(userDTO.getSavedAddresses());
                LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                rvAddresses.setLayoutManager(llm);
                AddressListAdapter listAdapter = new AddressListAdapter(this, addresses);
                rvAddresses.setAdapter(listAdapter);
                listAdapter.setOnAddressSelectedListener(this::onAddressSelected);
            }
            btnNewLocation.setOnClickListener(this::onNewLocationClicked);
        } else {
            btnChooseLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishAfterTransition() {
        Intent data = new Intent();
        data.putExtra("extra_starting_item_position", sectionIndex);
        data.putExtra("extra_current_item_position", currentPage);
        setResult(RESULT_OK, data);
        super.finishAfterTransition();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save current page position to restore state
        outState.putInt("state_current_page_position", currentPage);
    }

    @Override
    public void onFilterComplete(int count) {
        if (count > 0) {
            rvMenuSearch.setVisibility(View.VISIBLE);
            layoutRestaurantSearchEmptyView.setVisibility(View.GONE);
        } else {
            rvMenuSearch.setVisibility(View.GONE);
            if (searchQuery.length() > 0) {
                layoutRestaurantSearchEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void openMapForLocation() {
        // The flag is set before leaving, so this screen still treats the location as required on
        // return. Request code 1 is the one onActivityResult checks.
        UserFacade.getInstance().locationRequired = true;
        startActivityForResult(new Intent(this, MapActivity.class), 1);
    }

    void showLocationDialog() {
        // The width is set after show, so it overrides the size the dialog window takes when
        // shown; the dialog spans the full screen width.
        locationDialog.show();
        locationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Collects the restaurant's tag names and lists the restaurants matching those tags, titled
     * with the restaurant's group name. If none match, the user goes back to the landing list and
     * this screen closes.
     */
    void openRestaurantListForTags() {
        final ArrayList<String> tagNames = new ArrayList<>();
        for (RestaurantDTO.TagDTO tagDTO : this.restaurant.getTags()) {
            tagNames.add(tagDTO.getName());
        }

        ArrayList<Integer> restaurantIds = LandingListRepository.Companion.getInstance().getAllRestaurantIdsForTags(tagNames);
        if (restaurantIds.size() > 0) {
            final Intent intent = new Intent(this, RestaurantListActivity.class);
            intent.putExtra("restaurant_filter_title", this.restaurant.getRestaurantGroupName());
            intent.putExtra("restaurant_ids", restaurantIds);
            startActivity(intent);
        } else {
            // Take the user back to the landing list
            final Intent intent = new Intent(this, LandingListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any return makes the chooser button visible. Only a successful map result (request 1
        // with RESULT_OK) reloads the landing list; a cancel or any other result brings the
        // location prompt back.
        super.onActivityResult(requestCode, resultCode, data);
        btnChooseLocation.setVisibility(View.VISIBLE);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadLandingList();
        } else {
            showLocationDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search overlay and hides the keyboard, using the window token
        // of the search text field. Only otherwise does it leave the screen.
        if (llMenuSearchOverlay.getVisibility() == View.VISIBLE) {
            closeMenuSearch();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow((searchView.findViewById(androidx.appcompat.R.id.search_src_text)).getWindowToken(), 0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The location is known: the location chooser and its address sheet are put away.
     */
    private void onLocationReady() {
        // The null check covers screens where the sheet was never set up because no location was
        // required.
        if (bottomSheet != null) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        btnChooseLocation.setVisibility(View.GONE);
    }
}
