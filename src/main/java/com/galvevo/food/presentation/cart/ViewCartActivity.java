/*
 * Shows the cart for one restaurant and lets the user change quantities, pick delivery or
 * collection, add notes and submit the order. All cart state lives in the shared CartFacade
 * singleton. Every handler that changes the cart then calls refreshCart, which redraws the rows,
 * radio buttons, time estimate and subtotals and runs validateCheckout again. Checkout goes
 * onConfirmOrderClick, then the login check, then checkMinSpend, then a confirmation dialog for
 * collection, then placeOrder, which posts the order and on success saves it locally and opens the
 * review screen. A capacity-delay error sets delayActive, and while it is set further attempts
 * only reopen a countdown sheet.
 */
package com.galvevo.food.presentation.cart;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galvevo.food.MrDFoodApp;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO;
import com.galvevo.food.core.datamodel.dto.address.AddressDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO;
import com.galvevo.food.core.datamodel.dto.order.MinSpendTimesDTO;
import com.galvevo.food.core.datamodel.dto.order.OrderResponseDTO;
import com.galvevo.food.core.datamodel.dto.order.create.OrderCreationDTO;
import com.galvevo.food.core.mrDFoodApi.ApiClient;
import com.galvevo.food.core.repositories.LandingListRepository;
import com.galvevo.food.common.analytics.Analytics;
import com.galvevo.food.common.analytics.ErrorLogger;
import com.galvevo.food.services.storage.database.DbAdapter;
import com.galvevo.food.facades.AddressFacade;
import com.galvevo.food.facades.CartFacade;
import com.galvevo.food.model.Order;
import com.galvevo.food.facades.UserFacade;
import com.galvevo.food.presentation.BaseActivity;
import com.galvevo.food.presentation.orders.SubtotalsFragment;
import com.galvevo.food.presentation.orders.review.OrderReviewActivity;
import com.galvevo.food.presentation.restaurants.detail.menu.MenuItemDetailActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CartActionHandler so that CartItemsAdapter row actions call back into removeItem,
 * decreaseQuantity, increaseQuantity and openItem here.
 */
public class ViewCartActivity extends BaseActivity implements CartActionHandler {
    /**
     * The singleton instance, kept in a field; placeOrder and onResume call
     * CartFacade.getInstance() directly, so they reach the same cart.
     */
    @NonNull
    private CartFacade cartManager = CartFacade.getInstance();

    /**
     * Gets the item list once, in onCreate; later cart changes reach the rows only through
     * notifyDataSetChanged in refreshCart.
     */
    private CartItemsAdapter cartAdapter;
    /**
     * Looked up from the layout in onCreate; updateSubtotals rebinds it to the cart on every
     * refreshCart that has delivery options.
     */
    private SubtotalsFragment subtotalsFragment;

    /**
     * These fields are assigned by ViewCartActivity_ViewBinding, and onCreate reads them right
     * after super.onCreate.
     */
    @BindView(R.id.imv_restaurant_logo) ImageView restaurantLogo;
    @BindView(R.id.txv_restaurant_name) TextView restaurantName;

    @BindView(R.id.radio_delivery) RadioButton radioDelivery;
    @BindView(R.id.radio_collect) RadioButton radioCollect;
    @BindView(R.id.txv_delivery_estimate_text) TextView tvTimeEstimateText;
    @BindView(R.id.txv_delivery_estimate_value) TextView tvTimeEstimateValue;
    @BindView(R.id.btn_checkout) Button checkoutButton;
    /**
     * Shown in place of checkoutButton whenever validateCheckout finds the cart invalid.
     */
    @BindView(R.id.layout_checkout_error) View layoutCheckoutError;
    /**
     * Visible only when the "showExclusionNotes" preference is true; the default is hidden.
     */
    @BindView(R.id.card_notes) CardView cardNotes;
    @BindView(R.id.layout_notes_unset) View layoutNotesUnset;
    @BindView(R.id.layout_notes_set) View layoutNotesSet;
    @BindView(R.id.txv_restaurant_notes) TextView tvExclusionNotes;

    /**
     * Null until the first capacity-delay response; showCapacityDelay creates a fresh sheet each
     * time and sets delayActive at the same moment, so placeOrder only calls show once the sheet
     * exists.
     */
    BottomSheetDialog capacityDialog;
    /**
     * True from a capacity-delay response until its countdown calls onFinish. For delays over 3600
     * seconds no timer starts, so it stays true for the life of this activity.
     */
    boolean delayActive;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_cart;
    }

    private void updateSubtotals(CartFacade cartManager) {
        subtotalsFragment.bindCart(cartManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first, and the bound views are used right after; the first
        // refreshCart happens later, in onResume.
        super.onCreate(savedInstanceState);
        Analytics.logEvent("view_cart");
        getSupportActionBar().setTitle("Your Cart");
        restaurantName.setText(cartManager.getRestaurantName());
        // Loads the logo cropped to a circle with a 500 ms cross-fade and a 5000 ms timeout, and
        // falls back to the placeholder drawable on error.
        com.bumptech.glide.Glide
            .with(getBaseContext())
            .load(cartManager.getRestaurant().getLogoUrl())
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(500))
            .apply(
                com.bumptech.glide.request.RequestOptions.circleCropTransform()
                    .error(R.drawable.image_place_holder)
                    .timeout(5000)
            )
            .into(restaurantLogo);
        RecyclerView rv = findViewById(R.id.anchor_payment_settings);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the enclosing layout, not the list, handles scrolling.
        rv.setNestedScrollingEnabled(false);
        // The activity is passed both as context and as the CartActionHandler for row actions.
        cartAdapter = new CartItemsAdapter(this, cartManager.getItems(), this);
        rv.setAdapter(cartAdapter);
        radioDelivery.setTag("delivery");
        radioCollect.setTag("collect");

        subtotalsFragment = (SubtotalsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_card_sum);

        // Each listener fires on both check and uncheck, and both map to the same method.
        // Switching from delivery to collect sets "collect" twice (delivery unchecked, then
        // collect checked), and each call triggers refreshCart.
        radioDelivery.setOnCheckedChangeListener(this::onDeliverySelected);
        radioCollect.setOnCheckedChangeListener(this::onCollectSelected);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext());

        cardNotes.setVisibility(prefs.getBoolean("showExclusionNotes", false) ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns early in two cases: while a capacity delay is active it only reopens the sheet, and
     * when validation fails it does nothing, since validateCheckout has already shown the error
     * layout. Otherwise it builds the order from the current address, user id and cart and sends
     * it asynchronously.
     */
    private void placeOrder() {
        if (delayActive) {
            capacityDialog.show();
            return;
        }

        if (!validateCheckout()) {
            return;
        }
        showProgress(R.string.order__progress_creating_order);
        AddressDTO address = AddressDTO.from(AddressFacade.getInstance().getAddress());

        // For collection, an address with a null or empty postal code gets "0000" before it is
        // sent.
        if ("collect".equals(cartManager.getDeliveryMethod()) && address != null && (address.getPostalCode() == null || address.getPostalCode().isEmpty())) {
            address.setPostalCode("0000");
        }
        int customerId = UserFacade.getInstance().getUserId();

        OrderCreationDTO order = new OrderCreationDTO(customerId, address, CartFacade.getInstance().getCart());
        // The callbacks run later, after this method returns, and hideProgress is called on every
        // path through them.
        ApiClient.getService().createOrder(customerId, order)
            .enqueue(new Callback<OrderResponseDTO>() {
                         @Override public void onResponse(Call<OrderResponseDTO> call, Response<OrderResponseDTO> response) {
                             if (response.isSuccessful()) {
                                 OrderResponseDTO orderResponse = response.body();
                                 if (address != null) {
                                     // An address that is not saved has its street number blanked
                                     // before it is stored with the order below.
                                     if (!address.isSavedAddress()) {
                                         address.streetNumber = "";
                                     }
                                     // When the response carries a delivery block with no
                                     // instructions, they are filled in from the address.
                                     if (orderResponse.delivery != null && TextUtils.isEmpty(orderResponse.delivery.instructions)) {
                                         orderResponse.delivery.instructions = address.deliveryInstruction;
                                     }
                                 }

                                 // Adds loyalty programs, and a promotion only when one exists,
                                 // from the cached landing-list restaurant. If the restaurant is
                                 // not in that cache, the response stays as returned.
                                 RestaurantDTO restaurant = LandingListRepository.Companion.getInstance().getRestaurant(orderResponse.restaurant.getId());
                                 if (restaurant != null) {
                                     orderResponse.restaurant.setLoyaltyPrograms(restaurant.getLoyaltyPrograms());
                                     if (restaurant.getPromotion() != null) {
                                         orderResponse.restaurant.setPromotion(restaurant.getPromotion());
                                     }
                                 }

                                 // The order is saved locally before the review screen opens with
                                 // the server's order id.
                                 Order order = Order.fromResponse(orderResponse, address);
                                 DbAdapter.getInstance().saveOrder(order);

                                 openOrderReview(orderResponse.id);
                             } else {
                                 // On a failed response, a capacity delay in the error body opens
                                 // the countdown sheet; anything else shows the error's friendly
                                 // message. Any exception while reading these, such as a missing
                                 // error object, falls back to a generic alert.
                                 ErrorResponseDTO errorResponse = new ErrorResponseDTO(response, "Order create failed");
                                 ErrorLogger.LoggerHolder.logMessage(errorResponse.toString());
                                 try {
                                     ErrorResponseDTO.CapacityDelayDTO capacityDelay = errorResponse.capacityDelay;
                                     if (capacityDelay != null) {
                                         showCapacityDelay(capacityDelay);
                                     } else {
                                         showAlert(R.string.warning, errorResponse.error.getFriendlyMessage());
                                         Analytics.logEvent("view_api_error_cart");
                                     }
                                 } catch (Exception e) {
                                     showErrorAlert(R.string.warning);
                                     Analytics.logEvent("view_api_error_cart");
                                     ErrorLogger.LoggerHolder.logException(e);
                                 }
                             }
                             hideProgress();
                         }

                         // A network or conversion failure shows the throwable's message and logs
                         // it.
                         @Override public void onFailure(Call<OrderResponseDTO> call, Throwable t) {
                             hideProgress();
                             showAlert(R.string.warning, t.getMessage());
                             Analytics.logEvent("view_api_error_cart");
                             ErrorResponseDTO error = new ErrorResponseDTO(t, "Order create failed");
                             ErrorLogger.LoggerHolder.logMessage(error.toString());
                         }
                     }
            );
    }

    /**
     * Positive-button handler of the collection confirmation dialog opened in onConfirmOrderClick.
     */
    private void onCollectConfirmed(DialogInterface dialog, int which) {
        placeOrder();
    }

    private void onDeliverySelected(CompoundButton compoundButton, boolean checked) {
        cartManager.setDeliveryMethod(checked ? "delivery" : "collect");
        refreshCart();
    }

    private void onCollectSelected(CompoundButton compoundButton, boolean checked) {
        cartManager.setDeliveryMethod(checked ? "collect" : "delivery");
        refreshCart();
    }

    @Override
    public void removeItem(ItemDTO item) {
        Analytics.logEvent("remove_item_from_cart");
        if (cartManager.getItems().size() > 1) {
            cartManager.removeItem(item);
            refreshCart();
        } else {
            showMessageDialog(
                R.string.error_no_items_in_basket,
                getString(R.string.remove_cart_item, item.name),
                R.string.yes,
                this::onRemoveLastItemConfirmed,
                R.string.no,
                null
            );
        }
    }

    @Override
    public void decreaseQuantity(@NonNull ItemDTO item) {
        if (item.quantity <= 1) {
            removeItem(item);
        } else {
            cartManager.decrementItem(item);
            refreshCart();
        }
    }

    @Override
    public void increaseQuantity(@NonNull ItemDTO item) {
        cartManager.incrementItem(item);
        refreshCart();
    }

    private void onRemoveLastItemConfirmed(DialogInterface dialog, int whichButton) {
        cartManager.clearCart();
        finish();
    }


    /**
     * placeOrder runs before dismiss. If the delay is still active it calls show on this same
     * sheet, and dismiss then closes it again. A new capacity-delay response arrives later and
     * builds a new sheet.
     */
    private void onCapacityDialogRetry(View view) {
        placeOrder();
        capacityDialog.dismiss();
    }


    @Override
    public void openItem(ItemDTO item) {
        openItemDetail(item);
    }

    private void openItemDetail(ItemDTO item) {
        Intent intent = new Intent(this, MenuItemDetailActivity.class);
        // The "edit_cart" flag and the ids tell the detail screen which cart item to open; the
        // cart is redrawn when this activity resumes.
        intent.putExtra("restaurant_id", cartManager.getRestaurant().getId());
        intent.putExtra("item_id", item.id);
        intent.putExtra("edit_cart", true);
        startActivity(intent);
    }

    private void openOrderReview(int orderId) {
        Intent intent = new Intent(this, OrderReviewActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    /**
     * With no delivery options, the delivery radio is hidden, both radios are unchecked and the
     * estimate is hidden, and subtotals and validation are skipped. setChecked fires the listeners
     * only when the state actually changes, so the re-entry into refreshCart stops after one
     * round.
     */
    private void refreshCart() {
        cartAdapter.notifyDataSetChanged();
        if (!cartManager.hasDeliveryOptions()) {
            radioDelivery.setVisibility(View.GONE);
            radioDelivery.setChecked(false);
            radioCollect.setChecked(false);
            showDeliveryEstimate(null);
            return;
        }

        // When exactly one method is supported, it gets the "sole" label and the other radio is
        // hidden. When both are supported, the texts and visibility set in the layout are left as
        // they are.
        if (!cartManager.supportsCollect() || !cartManager.supportsDelivery()) {
            // We only have one option (collection or delivery).
            // Hide the un-covered option as it shouldn't be available
            if (cartManager.supportsCollect()) {
                radioCollect.setText(R.string.cart_collectionish_option_sole);
            } else {
                radioCollect.setVisibility(View.GONE);
            }
            if (cartManager.supportsDelivery()) {
                radioDelivery.setText(R.string.cart_delivery_option_sole);
            } else {
                radioDelivery.setVisibility(View.GONE);
            }
        }


        updateSubtotals(cartManager);

        // Stays 0 when the method is neither "delivery" nor "collect", and the estimate text is
        // still shown with that 0.
        int estimate = 0;
        Typeface regular = ResourcesCompat.getFont(this, R.font.worksans_regular);
        Typeface bold = ResourcesCompat.getFont(this, R.font.worksans_bold);
        if ("delivery".equals(cartManager.getDeliveryMethod())) {
            // When this changes the checked state, it fires onDeliverySelected, which sets
            // "delivery" again and runs refreshCart once more.
            radioDelivery.setChecked(true);
            radioDelivery.setTypeface(bold);
            radioCollect.setTypeface(regular);
            tvTimeEstimateText.setText(R.string.delivery_estimate_luxon);

            estimate = cartManager.getRestaurant().getDeliveryTime();
        } else if ("collect".equals(cartManager.getDeliveryMethod())) {
            radioCollect.setChecked(true);
            radioCollect.setTypeface(bold);
            radioDelivery.setTypeface(regular);
            tvTimeEstimateText.setText(R.string.delivery_collect);
            estimate = cartManager.getRestaurant().getCollectTime();
        }

        showDeliveryEstimate(getString(R.string.delivery_estimate, estimate));

        // The return value is ignored here; only the visibility of the checkout button and the
        // error layout matters.
        validateCheckout();
    }

    /**
     * Null or empty hides the value view, which is how the no-options branch clears it.
     */
    private void showDeliveryEstimate(String str) {
        if (TextUtils.isEmpty(str)) {
            tvTimeEstimateValue.setVisibility(View.GONE);
            return;
        }

        tvTimeEstimateValue.setVisibility(View.VISIBLE);
        tvTimeEstimateValue.setText(str);
    }

    /**
     * Shows a bottom sheet with the server's image, title and subtitle, and blocks placeOrder
     * through delayActive until a countdown of refreshDelay seconds ends.
     */
    private void showCapacityDelay(ErrorResponseDTO.CapacityDelayDTO capacityDelay) {
        delayActive = true;

        capacityDialog = new BottomSheetDialog(this);

        View contentView = View.inflate(this, R.layout.view_checkout_delay_dialog, null);

        ImageView mainImage = contentView.findViewById(R.id.iv_capacity_delay_main);
        com.bumptech.glide.Glide.with(mainImage.getContext()).load(capacityDelay.getMainImageUrl()).into(mainImage);

        ((TextView) contentView.findViewById(R.id.txt_delay_title)).setText(capacityDelay.title);
        ((TextView) contentView.findViewById(R.id.txt_delay_subtitle)).setText(capacityDelay.subtitle);

        capacityDialog.setContentView(contentView);

        TextView tvDelayLink = contentView.findViewById(R.id.txt_delay_main);
        TextView tvDelayNumber = contentView.findViewById(R.id.txt_delay_number);
        View layoutDelayBox = contentView.findViewById(R.id.layout_delay_box);
        Button btnRepeat = contentView.findViewById(R.id.btn_delay_check);

        btnRepeat.setOnClickListener(this::onCapacityDialogRetry);

        // Delays over 3600 s show fixed text and no countdown. Delays of 61 to 3600 s count down
        // in minutes, and delays of 60 s or less count down in seconds.
        if (capacityDelay.refreshDelay > 3600) {
            tvDelayLink.setText("Check delivery in a few minutes");
            tvDelayNumber.setVisibility(View.GONE);
        } else if (capacityDelay.refreshDelay > 60) {
            // Runs for refreshDelay*1000 + 1000 ms. With refreshDelay 120 the timer lasts 121000
            // ms and ticks each minute: ticks near 121000 and 61000 ms show "2 minutes" and "1
            // minute", and a tick under 60000 ms gives 0 and calls onFinish directly.
            new CountDownTimer((capacityDelay.refreshDelay * 1000) + 1000, 60 * 1000) {
                @Override public void onTick(long millisUntilFinished) {
                    long minutes = millisUntilFinished / 60000;
                    if (minutes > 0) {
                        tvDelayNumber.setText(String.format(Locale.ENGLISH, "%d minute" + (minutes == 1 ? "" : "s"), minutes));
                    } else {
                        // The manual call runs the same finishing steps the timer's own onFinish
                        // repeats later, so running them twice gives the same state.
                        onFinish();
                    }
                }

                @Override public void onFinish() {
                    // Lifting the block lets placeOrder send again; the retry button becomes
                    // visible for that.
                    delayActive = false;
                    layoutDelayBox.setVisibility(View.GONE);
                    btnRepeat.setVisibility(View.VISIBLE);
                }
            }.start();
        } else {
            // Same scheme in one-second steps: refreshDelay 5 gives a 6000 ms timer whose ticks
            // show the remaining whole seconds until one under 1000 ms ends it.
            new CountDownTimer((capacityDelay.refreshDelay * 1000) + 1000, 1000) {
                @Override public void onTick(long millisUntilFinished) {
                    long secs = millisUntilFinished / 1000;
                    if (secs > 0) {
                        tvDelayNumber.setText(String.format(Locale.ENGLISH, "%d second" + (secs == 1 ? "" : "s"), secs));
                    } else {
                        onFinish();
                    }
                }

                @Override public void onFinish() {
                    delayActive = false;
                    layoutDelayBox.setVisibility(View.GONE);
                    btnRepeat.setVisibility(View.VISIBLE);
                }
            }.start();
        }

        capacityDialog.show();
    }

    /**
     * With delivery chosen, the cart is invalid if any item is collect-only. With collection
     * chosen, it is always valid. Besides returning the result, it swaps the checkout button and
     * the error layout, so it changes the screen as well as reporting.
     */
    boolean validateCheckout() {
        //determine if there are any collection-only items in the cart
        boolean valid = true;
        if ("delivery".equals(cartManager.getDeliveryMethod())) {
            for (ItemDTO item : cartManager.getItems()) {
                if (item.isCollectOnly()) {
                    valid = false;
                    break;
                }
            }
        }

        if (!valid) {
            checkoutButton.setVisibility(View.GONE);
            layoutCheckoutError.setVisibility(View.VISIBLE);
        } else {
            checkoutButton.setVisibility(View.VISIBLE);
            layoutCheckoutError.setVisibility(View.GONE);
        }
        return valid;
    }

    /**
     * Only delivery orders are checked. The minimum defaults to the restaurant's, but it and the
     * message are replaced by an entry in the JSON preference "minSpendTimes" when that entry's
     * day matches today and the current time falls inside its window. When the check fails, a
     * message dialog is shown and false is returned.
     */
    public boolean checkMinSpend() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext());
        String suppliedJson = prefs.getString("minSpendTimes", "");
        float minSpend = cartManager.getRestaurant().getMinOrderValue();

        String message = getString(R.string.view_cart_min_spend_warning, cartManager.getRestaurantName(), minSpend);
        boolean triggered = false;
        MinSpendTimesDTO supplied = null;
        // Empty or unparsable JSON leaves the restaurant default in place; a parse error is
        // logged, not thrown.
        if (!suppliedJson.isEmpty()) {
            try {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                supplied = gson.fromJson(suppliedJson, MinSpendTimesDTO.class);
            } catch (Exception e) {
                ErrorLogger.LoggerHolder.logError("Could not parse minspend times JSON: " + suppliedJson, e);
            }
        }

        if (supplied != null) {
            Calendar today = Calendar.getInstance();
            today.setTime(new Date());
            // Day names are compared with today's full weekday name in the device's default
            // locale, in lower case.
            String todayKey = today.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()).toLowerCase();
            for (MinSpendTimesDTO.MinSpendTimeDTO day : supplied.days) {
                if (day.day.toLowerCase().equals(todayKey)) {
                    Calendar start = Calendar.getInstance();
                    start.setTime(new Date());
                    // Times are read as "HH:mm": "17:30" gives hour 17 and minute 30. Seconds and
                    // milliseconds stay at the current time's values.
                    start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(day.startTime.split(":")[0]));
                    start.set(Calendar.MINUTE, Integer.parseInt(day.startTime.split(":")[1]));

                    Calendar end = Calendar.getInstance();
                    end.set(Calendar.HOUR_OF_DAY, Integer.parseInt(day.endTime.split(":")[0]));
                    end.set(Calendar.MINUTE, Integer.parseInt(day.endTime.split(":")[1]));

                    // Both bounds are exclusive. When several entries match, the last one in the
                    // list wins.
                    if (today.after(start) && today.before(end)) {
                        minSpend = day.minSpend;
                        message = day.message;
                        triggered = true;
                    }
                }
            }
        }

        if ("delivery".equals(cartManager.getDeliveryMethod()) && cartManager.getSubtotal() < minSpend) {

            Analytics.logMinSpendNotMet(triggered, cartManager.getSubtotal(), minSpend, cartManager.getRestaurant().getId(), cartManager.getRestaurant().getRestaurantGroupId());

            // A title id of 0 and no negative button give a plain message with only OK.
            showMessageDialog(0, message, android.R.string.ok, null, 0, null);
            return false;
        }

        return true;
    }

    /**
     * Request code 1 comes from onAddNotesClicked. A non-empty note is shown and stored in the
     * cart; an empty or null note clears both. refreshCart runs for every result, including a
     * cancelled one.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            String notes = (String) data.getSerializableExtra("order_notes");
            if (notes != null && !notes.isEmpty()) {
                layoutNotesUnset.setVisibility(View.GONE);
                layoutNotesSet.setVisibility(View.VISIBLE);
                tvExclusionNotes.setText(notes);
                cartManager.setNotes(notes);
            } else {
                layoutNotesUnset.setVisibility(View.VISIBLE);
                layoutNotesSet.setVisibility(View.GONE);
                cartManager.setNotes("");
            }
        }
        refreshCart();
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onAddNotesClicked(View view) {
        Intent intent = new Intent(this, RestaurantNotesActivity.class);

        // The current notes are sent along so the notes screen can start from them.
        intent.putExtra("order_notes", cartManager.getNotes());

        startActivityForResult(intent, 1);
    }

    /**
     * The payment-capture variant is logged before any check. Without a login it opens the login
     * flow and stops; then the minimum spend is checked, then collection asks for confirmation
     * before placeOrder.
     */
    public void onConfirmOrderClick(View v) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext());
        String variant = prefs.getString(getString(R.string.pref_key_payment_capture_variant), "");
        Analytics.logPaymentCaptureVariant(variant);

        if (!UserFacade.getInstance().isLoggedIn()) {
            openLogin("checkout");
            return;
        }
        if (!checkMinSpend()) {
            return;
        }

        if ("collect".equals(cartManager.getDeliveryMethod())) {
            showConfirmDialog(
                R.string.view_cart_collect_only_warn_title,
                R.string.view_cart_collect_only_warn,
                android.R.string.ok,
                this::onCollectConfirmed,
                android.R.string.cancel,
                null
            );
        } else {
            placeOrder();
        }
    }

    /**
     * Removes every collect-only item from the cart, then redraws it, which runs validation again.
     * If nothing is left, the cart is cleared and the screen closes.
     */
    public void onRemoveAllCollectItemsClick(View view) {
        // Loops over a copy because removeItem changes the cart's own list.
        for (ItemDTO item : new ArrayList<>(cartManager.getItems())) {
            if (item.isCollectOnly()) {
                cartManager.removeItem(item);
            }
        }
        if (cartManager.isEmpty()) {
            cartManager.clearCart();
            finish();
        } else {
            refreshCart();
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on first show and on return from other screens: an emptied cart closes this screen, and
     * otherwise the view is redrawn from the shared cart.
     */
    @Override protected void onResume() {
        super.onResume();

        if (CartFacade.getInstance().isEmpty()) {
            finish();
        } else {
            refreshCart();
        }
    }
}
