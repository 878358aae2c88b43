/*
 * Base activity that drives a side navigation drawer. It wires the drawer toggle and the menu
 * listener in onCreate, and it re-runs refreshNavigationMenu on each onStart and after logout.
 * That keeps the header, item visibility and wallet balance in step with the current login state
 * and the stored gifting settings. Menu selections go through onNavigationItemSelected to the
 * open* helpers, and many of those paths send a logged-out user to the login screen with a source
 * tag instead of the requested screen. The drawer, navigation view and toolbar are optional
 * bindings, so subclasses whose layout lacks them can still extend this class.
 */
package com.galvevo.food.presentation;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceManager;

import butterknife.BindView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.galvevo.food.MrDFoodApp;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.order.GiftingSettingsDTO;
import com.galvevo.food.core.datamodel.dto.order.OrderResponseDTO;
import com.galvevo.food.core.repositories.FirestoreRepository;
import com.galvevo.food.core.repositories.OrdersRepository;
import com.galvevo.food.common.analytics.Analytics;
import com.galvevo.food.common.domain.order.status.OrderStatusUtils;
import com.galvevo.food.facades.UserFacade;
import com.galvevo.food.presentation.about.AboutActivity;
import com.galvevo.food.ui.friends.activity.InviteAcceptanceActivity;
import com.galvevo.food.ui.gifting.activity.GiftAcceptanceActivity;
import com.galvevo.food.presentation.gifting.GiftLandingPageActivity;
import com.galvevo.food.presentation.help.HelpMainActivity;
import com.galvevo.food.presentation.help.HelpOfflineActivity;
import com.galvevo.food.presentation.map.MapActivity;
import com.galvevo.food.presentation.orders.acceptance.OrderAcceptanceActivity;
import com.galvevo.food.ui.order_history.activity.OrderHistoryActivity;
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity;
import com.galvevo.food.presentation.user.EditUserActivity;
import com.galvevo.food.presentation.user.LoginActivity;
import com.galvevo.food.presentation.user.PaymentsActivity;
import com.galvevo.food.presentation.user.SettingsActivity;
import com.galvevo.food.presentation.wallet.WalletActivity;

public abstract class NavigationBaseActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Optional binding: this is null when the layout has no navigation view, and then onCreate and
     * refreshNavigationMenu skip all menu work.
     */
    @BindView(R.id.nav_view)
    @Nullable
    NavigationView navigationView;

    @Nullable
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.drawer_layout)
    @Nullable
    DrawerLayout drawer;

    /**
     * Rebuilds the drawer state on each call. It sets the header text, sets login, logout and
     * settings visibility from the login flag, shows or hides the gift item from stored settings,
     * and attaches a live wallet balance.
     */
    private void refreshNavigationMenu() {
        if (navigationView != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getContext());
            UserFacade userFacade = UserFacade.getInstance();

            // Index 0 is the first header, which may be absent, so the name and email are only
            // filled in when it exists.
            View headerView = navigationView.getHeaderView(0);

            if (headerView != null) {
                TextView textViewName = headerView.findViewById(R.id.nav_name);
                TextView textViewEmail = headerView.findViewById(R.id.nav_email);

                if (userFacade.isLoggedIn()) {
                    textViewName.setText(userFacade.getName());
                    textViewName.setVisibility(View.VISIBLE);

                    textViewEmail.setText(userFacade.getEmail());
                    textViewEmail.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the header's layout space unchanged when
                    // the user is logged out.
                    textViewName.setVisibility(View.INVISIBLE);
                    textViewEmail.setVisibility(View.INVISIBLE);
                }
            }

            Menu navMenu = navigationView.getMenu();

            MenuItem loginMenuItem = navMenu.findItem(R.id.nav_login);
            if (loginMenuItem != null) {
                loginMenuItem.setVisible(!userFacade.isLoggedIn());
            }
            MenuItem logOutMenuItem = navMenu.findItem(R.id.nav_logout);
            if (logOutMenuItem != null) {
                logOutMenuItem.setVisible(userFacade.isLoggedIn());
            }

            // Gifting settings are stored as JSON under this key. A missing or empty value leaves
            // the DTO null, which hides the gift item.
            String giftingSettings = prefs.getString("giftingSettings", "");
            GiftingSettingsDTO giftingSettingsDTO = null;
            if (!giftingSettings.isEmpty()) {
                Gson gson = new Gson();
                giftingSettingsDTO = gson.fromJson(giftingSettings, GiftingSettingsDTO.class);
            }
            MenuItem giftTikkieItem = navMenu.findItem(R.id.nav_gift);
            if (giftTikkieItem != null) {
                giftTikkieItem.setVisible(giftingSettingsDTO != null && giftingSettingsDTO.showMenuItem);
            }

            MenuItem walletMenuItem = navMenu.findItem(R.id.nav_wallet);
            if (walletMenuItem != null) {
                // The balance label lives in the menu item's action view, not in the menu title.
                View actionView = walletMenuItem.getActionView();
                TextView textView = actionView.findViewById(R.id.wallet_balance);

                LiveData<Integer> liveWalletBalance = FirestoreRepository.Companion.getInstance().getWalletBalance();
                // The observer is tied to this activity's lifecycle, so the label updates whenever
                // the repository emits a new balance while the activity is active.
                liveWalletBalance.observe(this, walletBalance -> showWalletBalance(textView, walletBalance));
            }

            MenuItem settingsMenuItem = navMenu.findItem(R.id.nav_settings);
            if (settingsMenuItem != null) {
                settingsMenuItem.setVisible(userFacade.isLoggedIn());
            }
        }
    }

    /**
     * Shows walletBalance / 100 using integer division, so 1250 displays as 12. Visibility is
     * decided on the raw value, and zero or a negative value hides the label.
     */
    private void showWalletBalance(TextView textView, Integer walletBalance) {
        textView.setText(getString(R.string.txt_wallet_bal, walletBalance / 100));
        textView.setVisibility(walletBalance > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true when it consumed the action by closing an open drawer, which lets callers such
     * as onBackPressed stop there.
     */
    protected boolean closeDrawerIfOpen() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }

    /**
     * For a logged-in user, this starts the gift landing screen and then the gift acceptance
     * screen on top of it, so backing out of acceptance lands on the gift landing page. Otherwise
     * it opens login tagged "landing".
     */
    protected void openGiftingHome() {
        UserFacade currentUser = UserFacade.getInstance();
        if (currentUser.isLoggedIn()) {
            startActivity(new Intent(this, GiftLandingPageActivity.class));
            Intent openFriendScreen = new Intent(this, GiftAcceptanceActivity.class);
            openFriendScreen.putExtra("source", "gifting_home_screen");
            startActivity(openFriendScreen);
        } else {
            openLogin("landing");
        }
    }

    protected void openGiftLanding() {
        UserFacade currentUser = UserFacade.getInstance();
        if (currentUser.isLoggedIn()) {
            startActivity(new Intent(this, GiftLandingPageActivity.class));
        } else {
            openLogin("landing");
        }
    }

    /**
     * Opens the new help screen when the "showNewHelpScreen" preference is set,
     * otherwise the offline help screen.
     */
    protected void openHelp() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getContext());
        if (prefs.getBoolean("showNewHelpScreen", false)) {
            startActivity(new Intent(this, HelpMainActivity.class));
        } else {
            startActivity(new Intent(this, HelpOfflineActivity.class));
        }

    }

    /**
     * Uses the same two-screen sequence as openGiftingHome, but puts the invite acceptance screen
     * on top.
     */
    protected void openInviteLanding() {
        UserFacade currentUser = UserFacade.getInstance();
        if (currentUser.isLoggedIn()) {
            startActivity(new Intent(this, GiftLandingPageActivity.class));
            Intent openFriendScreen = new Intent(this, InviteAcceptanceActivity.class);
            openFriendScreen.putExtra("source", "gifting_home_screen");
            startActivity(openFriendScreen);
        } else {
            openLogin("landing");
        }
    }

    /**
     * Opens the map, reusing an existing instance from the back stack.
     */
    protected void openMap() {
        Intent intent = new Intent(this, MapActivity.class);
        // If a map is already in the task, the activities above it are finished and that instance
        // receives this intent instead of a new one being created. Otherwise a fresh map is
        // started.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    protected void openOrderHistory() {
        startActivity(new Intent(this, OrderHistoryActivity.class));
    }

    /**
     * An id of -1 means there is no order and returns at once, and an id the repository cannot
     * resolve also does nothing. Orders still awaiting acceptance open the acceptance screen and
     * all others open tracking; both screens receive the id under "order_id".
     */
    protected void openOrder(int orderId) {
        if (orderId == -1) {
            return;
        }

        OrdersRepository ordersRepository = OrdersRepository.Companion.getInstance();
        OrderResponseDTO order = ordersRepository.getOrderById(orderId);
        if (order == null) {
            return;
        }

        if (OrderStatusUtils.isAwaitingAcceptance(order.status)) {
            Intent intent = new Intent(this, OrderAcceptanceActivity.class);
            intent.putExtra("order_id", orderId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, TrackingTabActivity.class);
            intent.putExtra("order_id", orderId);
            startActivity(intent);
        }
    }

    protected void openPayments() {
        startActivity(new Intent(this, PaymentsActivity.class));
    }

    protected void openWallet() {
        startActivity(new Intent(this, WalletActivity.class));
    }

    /**
     * Opens the login screen; the source tells it which screen sent the user.
     */
    protected void openLogin(String source) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("source", source);
        startActivity(intent);
    }

    public void openBecomeDriver() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://food-delivery.example/become-a-driver"));
        startActivity(intent);
    }

    /**
     * Logs the user out, rebuilds the drawer for the logged-out state and then calls the
     * onLoggedOut hook.
     */
    public void refreshUserState() {
        UserFacade.logout();
        refreshNavigationMenu();
        onLoggedOut();

        // App shortcuts exist only from API 25 (N_MR1) onward, so updateShortcuts is skipped on
        // older devices.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            updateShortcuts();
        }
    }

    @Override
    public void onBackPressed() {
        if (closeDrawerIfOpen()) return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both blocks are skipped when the layout lacks the drawer views, which leaves subclasses
        // without a drawer unaffected.
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
            refreshNavigationMenu();
        }

        if (drawer != null) {
            // This toggle subclass logs an analytics event each time the drawer finishes opening.
            // syncState then matches the toolbar indicator to the drawer's current open or closed
            // state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    Analytics.trackEvent("view_side_nav");
                }
            };
            drawer.setDrawerListener(toggle);
            toggle.syncState();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        UserFacade currentUser = UserFacade.getInstance();
        // The first three checks are independent ifs, and the rest form one else-if chain. Because
        // menu ids differ, at most one branch acts on a given selection.
        int id = item.getItemId();

        if (id == R.id.nav_history) {
            if (currentUser.isLoggedIn()) {
                openOrderHistory();
            } else {
                openLogin("menu_login");
            }
        }

        if (id == R.id.nav_payments) {
            if (currentUser.isLoggedIn()) {
                openPayments();
            } else {
                openLogin("menu_login");
            }
        }

        if (id == R.id.nav_wallet) {
            if (currentUser.isLoggedIn()) {
                openWallet();
            } else {
                openLogin("menu_login");
            }
        }

        // Gift selection is tracked in analytics whether or not the user is logged in. Logged-out
        // users go through openGiftingLogin rather than the generic login.
        if (id == R.id.nav_gift) {
            if (currentUser.isLoggedIn()) {
                openGiftLanding();
            } else {
                openGiftingLogin("nav_drawer");
            }
            Analytics.trackGiftMenuSelected();
        } else if (id == R.id.nav_login) {
            openLogin("menu_login");
        } else if (id == R.id.nav_logout) {
            refreshUserState();
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_help) {
            openHelp();
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.nav_myprofile) {
            if (currentUser.isLoggedIn()) {
                // A logged-in user whose user id is 0 is sent to login instead of to profile
                // editing.
                if (currentUser.getUserId() != 0) {
                    Intent intent = new Intent(this, EditUserActivity.class);
                    // The edit screen receives, under "onsuccess", a PendingIntent that relaunches
                    // this activity's own intent. CANCEL_CURRENT replaces any earlier matching
                    // PendingIntent, and ONE_SHOT lets it fire only once.
                    PendingIntent pi = PendingIntent.getActivity(this, 0, getIntent(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_ONE_SHOT);
                    intent.putExtra("onsuccess", pi);
                    startActivity(intent);
                } else {
                    openLogin("nav_drawer");
                }
            } else {
                openLogin("menu_login");
            }
        } else if (id == R.id.nav_become_driver) {
            openBecomeDriver();
        }

        // The drawer is closed after every selection, and returning true marks the item as handled
        // and shown as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing here picks up login or settings changes made in screens the user returns
        // from.
        refreshNavigationMenu();
    }

    /**
     * Takes the clicked View, which is the signature a layout onClick attribute requires. It opens
     * a fixed promo page in whichever app handles ACTION_VIEW.
     */
    public void onSuperbalistClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fashion-store.example/promo"));
        startActivity(intent);
    }

    /**
     * Follows the same pattern as the previous handler but opens a different promo page.
     */
    public void onDorrirexClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://marketplace.example/promo"));
        startActivity(intent);
    }
}
