/*
 * Shows one order's tracking screen as three swipeable tabs: a delivery or collection tracking
 * page, order details and customer details. The order is looked up by the id from the launching
 * intent, or fetched through the orders repository when it is not stored locally, and then
 * showOrder builds the fragments and the pager. Order events, onResume and a delayed refresh all
 * go through updateTrackingMessages. It hides tracking messages whose time has not yet come, moves
 * the countdown to match, and splices in any order error before passing the list to the delivery
 * fragment. The chat button's visibility depends on the order and on stored preference flags, one
 * of which is refreshed from the server when needed.
 */
package com.galvevo.food.presentation.orders.tracking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.galvevo.food.core.datamodel.dto.HelpCenterSettingDTO;
import app.analytics7.AnalyticsTracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galvevo.food.MrDFoodApp;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.order.OrderErrorDTO;
import com.galvevo.food.core.datamodel.dto.order.TrackingMessageDTO;
import com.galvevo.food.core.datamodel.dto.user.ChatConfigResponseDTO;
import com.galvevo.food.core.mrDFoodApi.ApiClient;
import com.galvevo.food.common.analytics.Analytics;
import com.galvevo.food.common.analytics.ErrorLogger;
import com.galvevo.food.common.events.orders.OrderEvent;
import app.util.DateUtils;
import com.galvevo.food.model.Order;
import com.galvevo.food.core.repositories.OrdersRepository;

import kotlin.Unit;
import com.galvevo.food.presentation.BaseActivity;
import com.galvevo.food.presentation.chat.ChatActivity;
import com.galvevo.food.presentation.help.HelpArticlesActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class TrackingTabActivity extends BaseActivity
{

	/**
	 * The order being shown. It is null until found locally or fetched, and it is reloaded by id
	 * on order events and on resume, so methods read the latest copy.
	 */
	Order order;
	/**
	 * Id from the intent extra, or -1 when it is absent. It is also stored as the current order id
	 * and used to build the per-order chat preference key.
	 */
	int orderId;

	@BindView(R.id.container)
	ViewPager viewPager;

	@BindView(R.id.layoutBottom)
	View layoutBottom;

	@BindView(R.id.layoutTime)
	View layoutTime;

	@BindView(R.id.tvTime)
	TextView tvTime;

	@BindView(R.id.tvTimeDescription)
	TextView tvTimeDescription;

	@BindView(R.id.buttonHelp)
	Button helpButton;

	@BindView(R.id.buttonChat)
	LinearLayout chatButton;

	/**
	 * Only one of these two is created, chosen by order type. The pager adapter can replace the
	 * delivery one when it restores a fragment.
	 */
	private DeliveryTrackingFragment deliveryFragment;
	private CollectionTrackingFragment collectionFragment;
	private OrderDetailsFragment orderDetailsFragment;
	private CustomerDetailsFragment customerDetailsFragment;

	/**
	 * Non-null exactly while a hidden-delay refresh is pending, so it also serves as the pending
	 * flag that buildTrackingMessages checks.
	 */
	private Handler handler;

	/**
	 * Default shared preferences, set in showOrder. fetchChatConfig2 and updateChatButton read it,
	 * so showOrder must have run before them.
	 */
	SharedPreferences preferences;

	/**
	 * Reruns the message build against whatever order the field holds when it fires.
	 * buildTrackingMessages schedules a new refresh only while handler is null, and
	 * cancelPendingRefresh or the firing refresh itself resets it.
	 */
	private Runnable refreshRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Cleared before rebuilding so that buildTrackingMessages can schedule the next hidden
			// message.
			handler = null;
			updateTrackingMessages(order);
		}
	};

	/**
	 * Removes a queued refresh and clears the pending flag; it does nothing when no refresh is
	 * pending.
	 */
	private void cancelPendingRefresh()
	{
		if (handler != null)
		{
			handler.removeCallbacks(refreshRunnable);
			handler = null;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back simply closes the screen, and the toolbar's home item routes here too.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Analytics.init();
		setRequestCode(100);

		// Retrieve the order ID
		Intent intent = getIntent();
		orderId = intent.getIntExtra("order_id", -1);
		order = Order.findById(orderId);

		// Set before the order is known, so it holds even while the fetch is pending.
		Order.setCurrentOrderId(orderId);

		if (order == null)
		{
			// Not cached on this phone (e.g. an order opened from the history): fetched first.
			OrdersRepository.Companion.getInstance().refreshOrder(orderId, (fetched, error) -> {
				// The callback reads the order back from local storage instead of using the
				// fetched value, so the order is found only if the refresh stored it locally.
				order = Order.findById(orderId);
				if (order == null)
				{
					showErrorDialog("", getString(R.string.tracking_order_not_found));
				}
				else
				{
					showOrder();
					// Runs here and not in onResume, because onResume returned early while the
					// order was still missing.
					handleOrderUpdate(order);
				}
				return Unit.INSTANCE;
			});
			// showOrder must wait for the order, since it reads the order's name and type.
			return;
		}

		showOrder();
	}

	/** Builds the tabs for the order, once it is known. */
	private void showOrder()
	{
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			String title = getString(R.string.tracking_title, order.getName());
			actionBar.setTitle(title);
		}

		// Create the delivery or collection tracking fragment.
		if (order.isDelivery())
		{
			deliveryFragment = new DeliveryTrackingFragment();
			// setRetainInstance keeps these fragments across configuration changes.
			deliveryFragment.setRetainInstance(true);
		}
		else
		{
			collectionFragment = CollectionTrackingFragment.newInstance(order.toActiveOrder());
			collectionFragment.setRetainInstance(true);
		}

		orderDetailsFragment = OrderDetailsFragment.newInstance(order);
		orderDetailsFragment.setRetainInstance(true);

		customerDetailsFragment = CustomerDetailsFragment.newInstance(order);
		customerDetailsFragment.setRetainInstance(true);

		// The adapter reads the fragment fields, so they must be set before it is attached.
		TrackingPagerAdapter trackingPagerAdapter = new TrackingPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(trackingPagerAdapter);
		viewPager.requestTransparentRegion(viewPager);
		TabLayout tabLayout = findViewById(R.id.tabLayout);
		tabLayout.setupWithViewPager(viewPager);

		preferences = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext());

		// The help button is shown by default unless the preference turns it off.
		if (preferences.getBoolean("showOrderHelpButton", true))
		{
			helpButton.setOnClickListener(this::onHelpClick);
			helpButton.setVisibility(View.VISIBLE);
		}

		// Must come after preferences is assigned, because the fetch reads it.
		fetchChatConfig2();
	}

	@Override
	protected int getLayoutResource()
	{
		return R.layout.activity_tracking_tab;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The phone item appears only when the preference allows it; returning true still shows
		// the menu when it is empty.
		if (PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext())
				.getBoolean("showOrderPhoneButton", true))
		{
			getMenuInflater().inflate(R.menu.menu_order_tracking, menu);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_phone)
		{
			Analytics.logTap("tap_call_on_tracking");
			Analytics.screenTracker.logScreen("order_tracking_screen");
			callSupport();
			return true;
		}

		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onPlaceNewOrderClick(View v)
	{
		callSupport();
	}

	/**
	 * Any order event hides the progress indicator. Only an event for this screen's order reloads
	 * the order from storage and refreshes the messages and the chat button.
	 */
	public void onEventMainThread(OrderEvent event)
	{
		hideProgress();

		if (event.order != null && event.order.getId() == orderId)
		{
			order = Order.findById(orderId);
			handleOrderUpdate(order);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Stops the delayed refresh so it cannot fire while the screen is paused; onResume
		// rebuilds the messages and schedules the refresh again.
		cancelPendingRefresh();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Reloads when the order is missing or its data is not loaded. If it is still missing, the
		// screen stays as it is until the fetch callback shows it.
		if (order == null || !order.isLoaded())
		{
			order = Order.findById(orderId);

			if (order == null)
			{
				return;
			}

			handleOrderUpdate(order);
		}

		// Collection orders have no countdown or bottom bar, so both are hidden and the pager
		// loses its bottom padding.
		if (!order.isDelivery())
		{
			layoutTime.setVisibility(View.GONE);
			layoutBottom.setVisibility(View.GONE);
			viewPager.setPadding(0, 0, 0, 0);
		}
		else
		{
			updateChatButton();
			updateTrackingMessages(order);
			FirebaseCrashlytics.getInstance().setCustomKey("order", order != null ? order.getReference() : null);
		}
	}

	private void handleOrderUpdate(Order order)
	{
		// Only these two statuses are logged to analytics, and every status falls through to the
		// refresh below.
		switch (order.getStatus())
		{
			case "failed_delivery":
			case "cancelled":
				Analytics.logOrderStatus(order);
		}

		updateTrackingMessages(order);
		updateChatButton();
	}

	private void onHelpClick(View view)
	{
		int currentTab =  viewPager.getCurrentItem();
		// Maps the tab index to a screen name: 0 is tracking, 1 is details, and any other index is
		// receipt.
		String screenName = currentTab == 0 ? "order_tracking_tab" : currentTab == 1 ? "order_details_tab" : "order_receipt_tab";
		Analytics.screenTracker.logScreen(screenName);
		Intent i = new Intent(this, HelpArticlesActivity.class);
		i.putExtra("order_id", order.getId());
		startActivityForResult(i, 0);
	}

	private void onChatClick(View view)
	{
		Intent i = new Intent(this, ChatActivity.class);
		i.putExtra("source", "button (order tracking)");
		i.putExtra("order_id", orderId);
		startActivityForResult(i, 0);
	}

	/**
	 * A hidden-delay message is kept only once its time has passed, and each still-future one adds
	 * its delay to the total taken off the countdown. For example, future delays of 5 and 10 make
	 * 15, which moves the shown time 900000 ms earlier. Only the first future message in list
	 * order schedules a refresh, and only when none is pending; when that refresh fires, the list
	 * is rebuilt and the next one is scheduled.
	 */
	private ArrayList<TrackingMessageDTO> buildTrackingMessages(Order order) {
		ArrayList<TrackingMessageDTO> messages = new ArrayList<>();
		int timeToBeAddedInMillis = 0;

		if (order.hasTrackingMessages()) {
			ArrayList<TrackingMessageDTO> originalMessages = order.getDetails().trackingMessages;

			for (int i = 0; i < originalMessages.size(); i++) {
				TrackingMessageDTO m = originalMessages.get(i);

				if (m.isHiddenDelay()) {
					if (m.timeMillis <= System.currentTimeMillis()) {
						messages.add(m);
					} else {
						if (handler == null) {
							scheduleHiddenDelayUpdate(m.timeMillis - System.currentTimeMillis());
						}
						timeToBeAddedInMillis += m.delay;
					}
				} else {
					messages.add(m);
				}
			}
		}

		// The countdown is updated here as well, so callers need not call updateTimeDisplay
		// themselves.
		updateTimeDisplay(order, timeToBeAddedInMillis);

		return messages;
	}

	// the hidden delay is counted in minutes
	private void updateTimeDisplay(Order order, int timeToBeAddedInMillis) {
		long timeMillis;
		int descriptionResId;

		// Completed orders show the completion time and ignore the delay; other orders subtract
		// the delay from the delivery or collection time.
		if (order.isCompleted()) {
			timeMillis = order.getCompletedTimeMillis();
			descriptionResId = R.string.tracking_time_delivered;
		} else if (order.isDelivery()) {
			timeMillis = order.getDeliveryTimeMillis() - timeToBeAddedInMillis * 60 * 1000;
			descriptionResId = R.string.tracking_time_delivery;
		} else {
			timeMillis = order.getCollectionTimeMillis() - timeToBeAddedInMillis * 60 * 1000;
			descriptionResId = R.string.tracking_time_collection;
		}

		// A time that is not positive hides the time and bottom layouts. Otherwise the pager gets
		// 74 dp of bottom padding (222 px at density 3) so the bar does not cover its content.
		if (timeMillis > 0) {
			layoutBottom.setVisibility(android.view.View.VISIBLE);
			layoutTime.setVisibility(android.view.View.VISIBLE);
			tvTime.setText(DateUtils.formatCountdown(timeMillis));
			tvTimeDescription.setText(descriptionResId);

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int bottomPaddingInPixel = (int) (74 * metrics.density);
			viewPager.setPadding(0,0,0, bottomPaddingInPixel);
		} else {
			layoutBottom.setVisibility(View.GONE);
			layoutTime.setVisibility(View.GONE);
			viewPager.setPadding(0,0,0, 0);
		}
	}

	private void scheduleHiddenDelayUpdate(long timeDiff) {
		// A time that has already passed makes the refresh fire at once.
		if (timeDiff < 0) {
			timeDiff = 0;
		}

		// Replaces any pending refresh so that only one is ever queued.
		cancelPendingRefresh();
		handler = new Handler();
		handler.postDelayed(refreshRunnable, timeDiff);
	}

	protected void updateTrackingMessages(Order order) {
		if (order == null) {
			return;
		}

		// Does nothing without the delivery fragment, which exists only for delivery orders.
		if (deliveryFragment != null) {
			ArrayList<TrackingMessageDTO> trackingMessages = null;

			if (order.hasTrackingMessages()) {
				trackingMessages = buildTrackingMessages(order);
			} else {
				ErrorLogger.holder.info("TrackingTab update with empty tracking messages:\n" + order.toDebugString());
				// With no messages the countdown is still updated, with no delay.
				updateTimeDisplay(order, 0);
			}

			if (trackingMessages == null) {
				trackingMessages = new ArrayList<>();
			}

			OrderErrorDTO orderError = order.getDetails().getOrderError();

			if (orderError != null) {
				// The error becomes a message dated at the order's creation time.
				TrackingMessageDTO renderedError = new TrackingMessageDTO(orderError.getHeader(), orderError.getBody(), orderError.getFooter(), "order_error", order.getCreatedAt(), 2);

				// find the first current message; without one the error goes at the end
				int i;
				for (i = 0; i < trackingMessages.size(); i++) {
					TrackingMessageDTO message = trackingMessages.get(i);

					if (message.isCurrentMessage()) {
						message.removeCurrentMessageIndicator();

						// a timestamped current message is kept and the error goes right after it
						if (message.timeMillis > 0) {
							i++;
						}

						break;
					}
				}

				// Example with messages A, B and C where B is current and has a timestamp: B loses
				// its indicator, i becomes 2, the error goes in at 2 and C is dropped, giving A,
				// B, error. If B had no timestamp, the error would take its slot at 1 and B and C
				// would both be dropped.
				trackingMessages.add(i, renderedError);
				// drop every message after the error
				trackingMessages.subList(i + 1, trackingMessages.size()).clear();
			}

			deliveryFragment.setMessages(trackingMessages);
		}
	}

	void fetchChatConfig2()
	{
		// Fetches only while the stored flag is false, which includes when it was never fetched.
		// Once the server says the client can initiate chat, later screens skip the call.
		if(Boolean.valueOf(preferences.getBoolean("Chat_client_can_init", false)) == Boolean.FALSE) {

			Call<ChatConfigResponseDTO> chatConfigCall = ApiClient.getService().fetchChatConfig();
			chatConfigCall.enqueue(new Callback<ChatConfigResponseDTO>()
			{

				@Override
				public void onResponse(Call<ChatConfigResponseDTO> call, Response<ChatConfigResponseDTO> response)
				{
					if (response.isSuccessful())
					{
						ChatConfigResponseDTO data = response.body();
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext());
						// Stored before updateChatButton runs, so the button reads the new value.
						sharedPreferences.edit().putBoolean("Chat_client_can_init", data.canInitiate).apply();

						updateChatButton();

					}
					else
					{
						// When API fetch error
						ErrorLogger.holder.error("Chat config failed:", new HttpException(response));
					}
				}

				@Override
				public void onFailure(Call<ChatConfigResponseDTO> call, Throwable t)
				{
					ErrorLogger.holder.error("Chat config failed:", new Exception(t));
				}
			});

		}
	}

	protected void updateChatButton() {
		// The button is hidden when there is no order or chat is unavailable. It is also hidden
		// when the per-order flag, the order's canChat and the stored client-can-initiate flag all
		// fail to allow chat. Otherwise it is shown, unless a snackbar is up, in which case its
		// state is left as it is.
		if (order == null ||
				!order.isChatAvailable() ||
				(preferences.getBoolean("Chat_DFD" + orderId, false) == Boolean.FALSE
				&& !order.canChat()
				&& preferences.getBoolean("Chat_client_can_init", false) == Boolean.FALSE)
		) {
			chatButton.setVisibility(View.GONE);
			chatButton.setOnClickListener(null);
		} else if (snackbar != null && snackbar.isShown()) {
			// Do not show chat button if a snackbar is currently shown
		} else {
			chatButton.setOnClickListener(this::onChatClick);
			chatButton.setVisibility(View.VISIBLE);
		}
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public class TrackingPagerAdapter extends FragmentPagerAdapter
	{
		TrackingPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			Object item = super.instantiateItem(container, position);
			// A restored fragment differs from the one created in showOrder, so the field is
			// pointed at it and it is given messages. The identity check avoids rebuilding for the
			// same fragment.
			if (item instanceof DeliveryTrackingFragment && item != deliveryFragment)
			{
				deliveryFragment = (DeliveryTrackingFragment) item;
				updateTrackingMessages(order);
			}
			return item;
		}

		@Override
		public Fragment getItem(int position)
		{
			switch (position) {
				case 0:
					return (order == null || order.isDelivery()) ? deliveryFragment : collectionFragment;
				case 1:
					return orderDetailsFragment;
				case 2:
					return customerDetailsFragment;
				default:
					throw new IllegalStateException("Invalid position in TrackingPagerAdapter.getItem(" + position + ")");
			}
		}

		@Override
		public int getCount()
		{
			// There are always three pages: tracking, order details and customer details.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					if (order != null) {
						return order.isDelivery() ? getString(R.string.tracking_tab_delivery) : getString(R.string.tracking_tab_collection);
					}
					// without an order the first tab uses the same title as the second
				case 1:
					return getString(R.string.tracking_tab_order);
				case 2:
					return getString(R.string.tracking_tab_customer);
				case 3:
					return getString(R.string.tracking_tab_receipt);
				default:
					return null;
			}
		}
	}

	/** The snackbar the screen is showing, if any; the chat button stays hidden while it is shown. */
	protected Snackbar snackbar;

	/**
	 * Opens the dialer with the help centre's number from the stored help centre settings. With no
	 * number stored nothing opens.
	 */
	protected void callSupport() {
		// The settings come from a JSON string in preferences. A parse failure is reported to
		// Crashlytics and treated as having no settings.
		String settingsJson = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext()).getString("helpCenterIconsSetting", "");
		HelpCenterSettingDTO settings = null;
		try {
			settings = new Gson().fromJson(settingsJson, HelpCenterSettingDTO.class);
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		if (settings == null || settings.callCenterNumber == null || settings.callCenterNumber.trim().isEmpty()) {
			return;
		}
		// ACTION_DIAL only fills in the dialer, so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + settings.callCenterNumber));
		startActivity(intent);
		// Logged only after the dialer has been started.
		AnalyticsTracker.HelpEvents.INSTANCE.callSupport("resutaurant_order");
	}

}
