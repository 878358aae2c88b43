package com.galvevo.food

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.di6.AppServices
import com.galvevo.food.core.repositories.UserRepository
import com.galvevo.food.presentation.restaurants.detail.RestaurantDetailActivity
import com.galvevo.food.presentation.splashscreen.SplashActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import config.ApiUrlSetting
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import okhttp3.Credentials
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** Starts the activity an intent names, as the system would, and lets its first frame settle. */
internal fun start(intent: Intent): Activity {
    val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    controllers[controller.get()] = controller
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    return controller.get()
}

private val controllers = java.util.WeakHashMap<Activity, ActivityController<Activity>>()

/** Comes back to a screen started by start(), as when the screen above it closes: it pauses and resumes. */
internal fun resume(activity: Activity) {
    controllers[activity]!!.pause().resume()
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
}

/** Recreates a screen started by start(), as a rotation does, and returns the new instance. */
internal fun recreate(activity: Activity): Activity {
    val controller = controllers.remove(activity)!!.recreate()
    controllers[controller.get()] = controller
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    return controller.get()
}

/**
 * Waits (running the main looper) until done holds, e.g. a stand-in answer has been shown; it ends as soon as it
 * does, so its bound (90 s, or the seconds given) allows for a loaded or slower machine at no cost. Each round
 * also measures and lays out the Compose roots of every window, as a phone's next frame would: Robolectric
 * draws no frames, and Compose lays out a changed lazy list only when its root is drawn or measured.
 */
internal fun await(seconds: Int = 90, done: () -> Boolean) {
    repeat(seconds * 20) {
        if (done()) return
        Thread.sleep(50)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        windowRoots().flatMap { allViews(it) }.filterIsInstance<androidx.compose.ui.node.RootForTest>().forEach { it.measureAndLayoutForTest() }
    }
    assertTrue(done())
}

/** A view and all views under it, in layout order. */
internal fun allViews(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

/** The visible texts of a view tree, in layout order. */
internal fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Signs the seed user in (signInSeedUser, or as signIn does; {} for none) and opens the landing page
 * from the launcher.
 */
internal fun signedInLandingPage(signIn: () -> Unit = ::signInSeedUser): Activity {
    val app = ApplicationProvider.getApplicationContext<MrDApp>()
    signIn()
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true)
        .putString("giftingSettings", """{"show_landing_button":true}""").commit()
    return start(launcherStart()!!)
}

/**
 * On the legacy home (signedInLandingPage unless given), taps the toolbar's drawer toggle, then the
 * drawer item with this title; returns the intent the item starts (null for one that starts none, e.g. Log out).
 */
internal fun openDrawerItem(title: String, landing: Activity = signedInLandingPage()): Intent? {
    val toolbar = landing.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
    allViews(toolbar).first { it.contentDescription == toolbar.navigationContentDescription }.performClick()
    // The drawer slides in, and out after the tap, over the frames a phone draws.
    await { drawnTexts(landing.window.decorView).contains(title) }
    tap(landing, title)
    val next = shadowOf(landing).nextStartedActivity
    await { !drawnTexts(landing.window.decorView).contains(title) }
    return next
}

/**
 * Signs the seed user in as the login screen does (GET /v3/authenticated-user on the stand-in) and
 * waits until the app's session store holds the session too (IsSignedInUseCase, which the newer
 * screens and the API client read; the sign-in migrates the user into it).
 */
internal fun signInSeedUser() {
    var signedIn = false
    UserRepository.instance.loginUser("demo@example.com", "demo1234") { user, _ -> signedIn = user != null }
    await { signedIn }
    val app = ApplicationProvider.getApplicationContext<MrDApp>()
    val isSignedIn = EntryPointAccessors.fromApplication(app, AppServices::class.java).getIsSignedInUseCase()
    await { runBlocking { isSignedIn.execute() } }
}

/** The first view in a tree that shows this text. */
internal fun find(view: View, text: String): View? = when {
    view is TextView && view.isShown && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
    else -> null
}

/** The row or button that shows this text under root: the nearest ancestor of the text that takes clicks. */
internal fun clickableRow(root: View, text: String): View =
    generateSequence(find(root, text) ?: throw AssertionError("no \"$text\" shown")) { it.parent as? View }.first { it.hasOnClickListeners() }

/** Taps the row or button that shows this text (the nearest ancestor that takes clicks). */
internal fun tap(activity: Activity, text: String) {
    val view = try { clickableRow(activity.window.decorView, text) } catch (e: AssertionError) { throw AssertionError("no \"$text\" on ${activity.javaClass.simpleName}") }
    view.performClick()
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
}

/**
 * Taps a view as a user can: it is shown, has a size, and part of it lies inside its window (once
 * scrolled into view, when scroll is set, as a finger scrolls to it).
 */
internal fun tapShown(view: View, scroll: Boolean = false) {
    if (scroll) view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
    assertTrue("not shown with a size: $view", view.isShown && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(android.graphics.Rect()))
    view.performClick()
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
}

/**
 * The seed user (or whom signIn signs in), signed in, goes from the launcher through the legacy
 * home's saved home address to Bella Napoli (or this restaurant) and waits for its menu (GET
 * /v2/menus/{menuId}, until it shows section) on RestaurantDetailActivity.
 */
internal fun openBellaNapoliMenu(app: MrDApp, signIn: () -> Unit = ::signInSeedUser, restaurant: String = "Bella Napoli City Centre", section: String = "Drinks"): Activity {
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
    signIn()

    val landing = start(launcherStart()!!)
    tapShown(landing.findViewById(R.id.btnSavedAddressHome))
    val list = start(shadowOf(landing).nextStartedActivity)
    await { texts(list.window.decorView).contains(restaurant) }
    tapShown(clickableRow(list.window.decorView, restaurant))
    val detail = start(shadowOf(list).nextStartedActivity)
    assertTrue(detail is RestaurantDetailActivity)
    await { texts(detail.window.decorView).contains(section) }
    return detail
}

/** A new user's way in: the launcher intent and onboarding's continue, to the account validation screen. */
internal fun accountValidation(): Activity {
    val onboarding = start(launcherStart()!!)
    onboarding.findViewById<View>(R.id.continueButton).performClick()
    return start(shadowOf(onboarding).nextStartedActivity)
}

/**
 * A new user's way in (accountValidation), then the email sent from the
 * account validation screen (POST /v3/users/login-flow). Returns that screen and the intent it
 * starts next (the password step for a known email, registration otherwise).
 */
internal fun enterEmail(email: String): Pair<Activity, Intent> {
    val validation = accountValidation()
    validation.findViewById<EditText>(R.id.emailField).setText(email)
    validation.findViewById<View>(R.id.submitButton).performClick()
    var next: Intent? = null
    await { next = shadowOf(validation).nextStartedActivity; next != null }
    return validation to next!!
}

/** The stand-in's answer to a GET signed with email and password (Basic), or null when it refuses. */
internal fun standInGet(path: String, email: String, password: String): JsonObject? {
    val connection = URL(System.getProperty(ApiUrlSetting.PROPERTY).trimEnd('/') + path).openConnection() as HttpURLConnection
    connection.setRequestProperty("Authorization", Credentials.basic(email, password))
    if (connection.responseCode != 200) return null
    return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
}

/**
 * The seed user, signed in, on the new landing's restaurant tab for the saved address with this
 * label, opened as the program opens the landing after sign-in (LandingActivity.createIntent).
 */
internal fun restaurantTab(label: String, signIn: () -> Unit = ::signInSeedUser): Activity {
    val app = ApplicationProvider.getApplicationContext<MrDApp>()
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
    signIn()
    com.galvevo.food.facades.AddressFacade.getInstance().setSelectedAddress(com.galvevo.food.facades.UserFacade.getInstance().getSavedAddress(label))
    val landing = start(com.galvevo.food.presentation.LandingActivity.createIntent(app))
    await { landing.findViewById<View>(R.id.bottomNav)?.isShown == true }
    landing.findViewById<View>(R.id.bottom_nav_order).performClick()
    return landing
}

/**
 * The landing as the program opens it after sign-in (LandingActivity.createIntent) for an onboarded
 * user, its profile tab tapped; returned once the view with this id shows there.
 */
internal fun profileTab(shown: Int): Activity {
    val app = ApplicationProvider.getApplicationContext<MrDApp>()
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
    val landing = start(com.galvevo.food.presentation.LandingActivity.createIntent(app))
    val root = landing.window.decorView
    await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
    tapShown(root.findViewById(R.id.bottom_nav_profile))
    await { root.findViewById<View>(shown)?.isShown == true }
    return landing
}

/** The visible texts of a view tree, Compose content included. */
internal fun shownTexts(view: View): List<String> {
    if (!view.isShown) return emptyList()
    val own = if (view is androidx.compose.ui.node.RootForTest) composeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        else texts(view).takeIf { view !is ViewGroup }.orEmpty()
    return own + if (view is ViewGroup) (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) } else emptyList()
}

private fun composeTexts(node: androidx.compose.ui.semantics.SemanticsNode): List<String> =
    node.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() }.map { it.text }.filter { it.isNotBlank() } +
        node.children.flatMap { composeTexts(it) }

/** Every Compose semantics node (unmerged) under these views' Compose roots. */
internal fun composeNodes(views: List<View>): List<androidx.compose.ui.semantics.SemanticsNode> {
    fun nodes(node: androidx.compose.ui.semantics.SemanticsNode): List<androidx.compose.ui.semantics.SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
    return views.filterIsInstance<androidx.compose.ui.node.RootForTest>().flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
}

/** Clicks the nearest clickable node around this one, as a finger on it does. */
private fun clickAround(node: androidx.compose.ui.semantics.SemanticsNode) {
    var clickable: androidx.compose.ui.semantics.SemanticsNode? = node
    while (clickable != null && androidx.compose.ui.semantics.SemanticsActions.OnClick !in clickable.config) clickable = clickable.parent
    clickable!!.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
}

/** Taps the Compose element (the nearest clickable around it) whose text contains this text. */
internal fun tapCompose(view: View, text: String) {
    val node = composeNodes(allViews(view))
        .firstOrNull { n -> n.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() }.any { it.text.contains(text) } }
        ?: throw AssertionError("no \"$text\" shown")
    clickAround(node)
}

/**
 * Delivers a push to the app's Firebase messaging service as FCM does (onMessageReceived with the
 * payload's data), after the user has allowed notifications, and waits for the notification with
 * this id that it posts.
 */
internal fun deliverPush(data: Map<String, String>, notificationId: Int): android.app.Notification {
    val app = ApplicationProvider.getApplicationContext<MrDApp>()
    shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
    val service = Robolectric.setupService(com.galvevo.food.core.notification.MrdFirebaseMessagingService::class.java)
    service.onMessageReceived(com.google.firebase.messaging.RemoteMessage.Builder("push@fcm.googleapis.com").setData(data).build())
    val notifications = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
    await { notifications.getNotification(notificationId) != null }
    return notifications.getNotification(notificationId)
}

/**
 * Signs the seed user (or as signIn does) in and opens the landing as the program does after
 * sign-in (createIntent), on its Orders tab; returns the landing once shown holds for its view.
 */
internal fun openOrdersTab(app: MrDApp, signIn: () -> Unit = ::signInSeedUser, shown: (View) -> Boolean = { root -> texts(root).any { it.startsWith("#INV-") } }): Activity {
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
    signIn()
    val landing = start(com.galvevo.food.presentation.LandingActivity.createIntent(app))
    val root = landing.window.decorView
    await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
    root.findViewById<View>(R.id.bottom_nav_order_history).performClick()
    await { shown(root) }
    return landing
}

/**
 * The legacy cart with Bella Napoli's Margherita (R89.00) and a Diavola on a thin crust with bacon
 * (R127.00) (or these items of this menu's section, each with its choices), added from the menu as
 * a user does; returns ViewCartActivity opened from the overlay.
 */
internal fun openBellaNapoliCart(app: MrDApp, menu: () -> Activity = { openBellaNapoliMenu(app) }, section: String = "Pizzas",
                                 dishes: List<Pair<String, List<String>>> = listOf("Margherita" to listOf(), "Diavola" to listOf("Thin crust", "Bacon")), shown: String = "Extra toppings"): Activity {
    com.galvevo.food.facades.CartFacade.getInstance().clear()
    val detail = menu()
    tapShown(find(detail.window.decorView, section)!!.parent as View)
    val items = start(shadowOf(detail).nextStartedActivity)
    for ((name, choices) in dishes) {
        await { texts(items.window.decorView).contains(name) }
        tap(items, name)
        val item = start(shadowOf(items).nextStartedActivity)
        await { texts(item.window.decorView).contains(shown) }
        choices.forEach { tap(item, it) }
        tapShown(item.findViewById(R.id.viewCartButton))
    }
    resume(items)
    tapShown(items.findViewById(R.id.viewCartButton))
    return start(shadowOf(items).nextStartedActivity)
}

/** Signs this user in as the login screen does (signInSeedUser for another account). */
internal fun signInAs(email: String, password: String) {
    var signedIn = false
    UserRepository.instance.loginUser(email, password) { user, _ -> signedIn = user != null }
    await { signedIn }
    val app = ApplicationProvider.getApplicationContext<MrDApp>()
    val isSignedIn = EntryPointAccessors.fromApplication(app, AppServices::class.java).getIsSignedInUseCase()
    await { runBlocking { isSignedIn.execute() } }
}

/**
 * Signs this user in, opens the account form (Edit my details on the landing's profile tab, the
 * landing opened as the program opens it after sign-in), types newEmail as the email and taps Save.
 */
internal fun saveAccountEmail(email: String, password: String, newEmail: String): Activity {
    signInAs(email, password)
    val landing = profileTab(R.id.editProfileButton)
    // Scrolled to, as the button lies below the screen's first view.
    tapShown(landing.findViewById(R.id.editProfileButton), scroll = true)
    var next: Intent? = null
    await { next = shadowOf(landing).nextStartedActivity; next != null }
    val edit = start(next!!)
    await { edit.findViewById<EditText>(R.id.emailInput).text.toString() == email }
    edit.findViewById<EditText>(R.id.emailInput).setText(newEmail)
    val save = edit.findViewById<View>(R.id.saveButton)
    await { save.isEnabled }
    tapShown(save, scroll = true)
    return edit
}

/** The visible texts (shownTexts) after a frame is drawn, as a phone draws one: Compose lays a lazy list's items out in the draw pass. */
internal fun drawnTexts(view: View): List<String> {
    view.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)))
    return shownTexts(view)
}

/** Types text into the shown Compose text field (once one is shown), as the keyboard does. */
internal fun typeCompose(view: View, text: String) {
    fun field() = composeNodes(allViews(view).filter { it.isShown }).firstOrNull { androidx.compose.ui.semantics.SemanticsActions.SetText in it.config }
    await { field() != null }
    field()!!.config[androidx.compose.ui.semantics.SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(text))
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
}

/**
 * The seed user, signed in, on the landing for the saved home address: the restaurant tab loads,
 * then the Shops tab's search bar opens the restaurant and shop search; returns the landing's view.
 */
internal fun openShopsSearch(context: MrDApp): View {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("onboarded", true).commit()
    signInSeedUser()
    com.galvevo.food.facades.AddressFacade.getInstance().setSelectedAddress(com.galvevo.food.facades.UserFacade.getInstance().getSavedAddress("home"))
    val landing = start(com.galvevo.food.presentation.LandingActivity.createIntent(context))
    val root = landing.window.decorView
    await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
    root.findViewById<View>(R.id.bottom_nav_order).performClick()
    await { shownTexts(root).any { it.contains("Bella Napoli") } }
    androidx.lifecycle.ViewModelProvider(landing as androidx.fragment.app.FragmentActivity)[app.viewmodel.MainViewModel::class.java]
        .syncSelectedAddress(com.galvevo.food.facades.UserFacade.getInstance().getSavedAddress("home"))
    root.findViewById<View>(R.id.bottom_nav_shops).performClick()
    await { shownTexts(root).any { it.endsWith("Gadget Corner City Centre") } }
    tapCompose(root, "Type a brand or search for its category")
    return root
}

/**
 * The order review opened by the legacy cart's checkout (openBellaNapoliCart, or the cart given),
 * once it shows the order's total and the payment methods the server offers for it.
 */
internal fun bellaNapoliOrderReview(app: MrDApp, openCart: () -> Activity = { openBellaNapoliCart(app) }, total: String = "Total R195.00"): com.galvevo.food.presentation.orders.review.OrderReviewActivity {
    val cart = openCart()
    tapShown(cart.findViewById(R.id.btn_checkout))
    var next: Intent? = null
    await { next = shadowOf(cart).nextStartedActivity; next != null }
    val review = start(next!!) as com.galvevo.food.presentation.orders.review.OrderReviewActivity
    await { texts(review.window.decorView).containsAll(listOf(total, "Card", "Cash")) }
    return review
}

/** Taps pay on the order review; returns the payment screen's intent and the screen, opened. */
internal fun payFromReview(review: com.galvevo.food.presentation.orders.review.OrderReviewActivity): Pair<Intent, Activity> {
    tapShown(review.binding.btnPayment)
    var next: Intent? = null
    await { next = shadowOf(review).nextStartedActivity; next != null }
    assertTrue(next!!.component!!.className.endsWith(".OrderPaymentActivity"))
    return next!! to start(next!!)
}

/**
 * Signs the seed user in, opens the landing (createIntent) on the Shops tab for the saved home
 * address and taps Gadget Corner, a retail partner store, whose store front opens; returns the landing.
 */
internal fun openGadgetCornerStore(mrdApp: MrDApp): Activity {
    PreferenceManager.getDefaultSharedPreferences(mrdApp).edit().putBoolean("onboarded", true).commit()
    signInSeedUser()
    val landing = start(com.galvevo.food.presentation.LandingActivity.createIntent(mrdApp))
    val root = landing.window.decorView
    await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
    androidx.lifecycle.ViewModelProvider(landing as androidx.fragment.app.FragmentActivity)[app.viewmodel.MainViewModel::class.java]
        .syncSelectedAddress(com.galvevo.food.facades.UserFacade.getInstance().getSavedAddress("home"))
    root.findViewById<View>(R.id.bottom_nav_shops).performClick()
    await { shownTexts(root).any { it.endsWith("Gadget Corner City Centre") } }
    tapCompose(root, "Gadget Corner City Centre")
    return landing
}

/** Taps the Compose element (the nearest clickable around it) whose content description is this text, e.g. a tile's image. */
internal fun tapComposeImage(view: View, description: String) {
    val node = composeNodes(allViews(view))
        .firstOrNull { n -> n.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.ContentDescription) { emptyList() }.contains(description) }
        ?: throw AssertionError("no image \"$description\" shown")
    clickAround(node)
}

/**
 * The seed user (or whom signIn signs in), signed in, on the landing's Groceries tab for the saved home address (LandingActivity
 * as the program opens it after sign-in), with home chosen as the session's address as the address
 * sheet's Home row does; returns the landing once the store's home shows this text.
 */
internal fun groceriesTab(text: String, signIn: () -> Unit = ::signInSeedUser): Activity {
    val context = ApplicationProvider.getApplicationContext<MrDApp>()
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("onboarded", true).commit()
    signIn()
    com.galvevo.food.facades.AddressFacade.getInstance().setSelectedAddress(com.galvevo.food.facades.UserFacade.getInstance().getSavedAddress("home"))
    val landing = start(com.galvevo.food.presentation.LandingActivity.createIntent(context))
    val root = landing.window.decorView
    await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
    root.findViewById<View>(R.id.bottomNav).findViewById<View>(R.id.bottom_nav_groceries).performClick()
    val addresses = androidx.lifecycle.ViewModelProvider(landing as androidx.activity.ComponentActivity)[app.viewmodel.AddressViewModel::class.java]
    await { addresses.userFlow.value != null }
    addresses.selectAddressByTag("home")
    val session = EntryPointAccessors.fromApplication(context, AppServices::class.java).getFetchSessionAddress()
    await { runBlocking { session.fetchSessionAddress() } != null }
    await {
        root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)?.takeIf { !shownTexts(root).contains(text) }?.scrollBy(0, 300)
        shownTexts(root).contains(text)
    }
    return landing
}

/** The root views of all windows (a bottom sheet's or dialog's included), in the order they were added. */
@Suppress("UNCHECKED_CAST")
internal fun windowRoots(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val instance = global.getMethod("getInstance").invoke(null)
    return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
}

/**
 * A returning user: onboarded, the Groceries tab seen and the vertical fork shown as often as it
 * is, so the landing's own start (LandingActivity.newIntent) opens the tabs, not the fork.
 */
internal fun returningUser(context: Context) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("onboarded", true)
        .putBoolean("viewed_groceries", true).putInt("grocery_fork_viewed_count", Int.MAX_VALUE).commit()
}

/**
 * A cash order for Bella Napoli (or the restaurant of the review given) placed as a user does
 * (order review, cash, Place order on the payment screen); returns its id and the acceptance
 * screen it opens, once that screen waits.
 */
internal fun placedCashOrder(app: MrDApp, openReview: () -> com.galvevo.food.presentation.orders.review.OrderReviewActivity = { bellaNapoliOrderReview(app) },
                             restaurant: String = "Bella Napoli City Centre"): Pair<Int, Activity> {
    val review = openReview()
    tapShown(review.findViewById(R.id.card_button))
    await { texts(review.window.decorView).contains("Pay the driver in cash when your order arrives.") }
    val (_, payment) = payFromReview(review)
    await { texts(payment.window.decorView).contains("Cash payment") }
    tap(payment, "Place order")
    var next: Intent? = null
    await { next = shadowOf(payment).nextStartedActivity; next != null }
    assertTrue(next!!.component!!.className.endsWith(".OrderAcceptanceActivity"))
    val acceptance = start(next!!)
    await { texts(acceptance.window.decorView).contains("Waiting for $restaurant to accept your order.") }
    return next!!.getIntExtra("order_id", 0) to acceptance
}

/**
 * The order review of the cart that openCart fills, started while the stand-in holds its answers (the
 * review has no order yet, asserted) and chooseCash run then; returns it once it shows the total with
 * Cash chosen: Cash checked, its summary shown and no New card line.
 */
internal fun orderReviewWithCash(openCart: () -> Activity, total: String, chooseCash: (com.galvevo.food.presentation.orders.review.OrderReviewActivity) -> Unit): com.galvevo.food.presentation.orders.review.OrderReviewActivity {
    val checkout = openCart()
    checkout.findViewById<View>(R.id.btn_checkout).performClick()
    var next: Intent? = null
    await { next = shadowOf(checkout).nextStartedActivity; next != null }
    return synchronized(StartApp.server!!.store()) {
        (start(next!!) as com.galvevo.food.presentation.orders.review.OrderReviewActivity).also {
            org.junit.Assert.assertNull(it.activityViewModel.getOrder())
            chooseCash(it)
        }
    }.also {
        await { texts(it.window.decorView).containsAll(listOf(total, "Pay the driver in cash when your order arrives.")) }
        assertTrue(it.findViewById<com.google.android.material.button.MaterialButton>(R.id.card_button).isChecked)
        org.junit.Assert.assertFalse(texts(it.window.decorView).contains("New card"))
        println("== review, cash chosen: " + texts(it.window.decorView).joinToString(" | "))
    }
}

/**
 * The seed user's (or this user's) grocery order review: on the Groceries tab three bottles of milk go into the cart
 * from the deals card (the store's minimum is R75), then the cart sheet's checkout; returns the
 * landing's root view once the review shows.
 */
internal fun groceryOrderReview(email: String = "demo@example.com", password: String = "demo1234"): View = groceryCheckout(3, email, password).also { root -> await { root.findViewById<View>(R.id.submitButton)?.isShown == true } }

/** On the Groceries tab (of the seed user, or this user) this many bottles of milk go into the cart from the deals card, then the cart sheet's checkout is tapped; returns the landing's root view. */
internal fun groceryCheckout(milks: Int, email: String = "demo@example.com", password: String = "demo1234"): View {
    val milk = "Full Cream Milk 2L"
    val root = groceriesTab(milk) { signInAs(email, password) }.window.decorView
    for (quantity in 1..milks) {
        var card: View = find(root, milk)!!
        while (card.id != R.id.rootLayout) card = card.parent as View
        card.findViewById<View>(R.id.addItemCard).performClick()
        await { standInGet("/grocery/v5/cart", email, password)?.getAsJsonArray("items")?.singleOrNull()?.asJsonObject?.get("quantity")?.asInt == quantity }
    }
    await { shownTexts(root).any { it == "$milks item" || it == "$milks items" } }
    root.findViewById<View>(R.id.buttonCart).performClick()
    lateinit var sheet: View
    await { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView?.also { sheet = it }?.findViewById<View>(R.id.checkoutButton)?.hasOnClickListeners() == true }
    sheet.findViewById<View>(R.id.checkoutButton).performClick()
    return root
}

/** The seed user's (or this user's) newest grocery order as the stand-in holds it. */
internal fun newestGroceryOrder(email: String = "demo@example.com", password: String = "demo1234"): JsonObject =
    standInGet("/grocery/v5/orders", email, password)!!.getAsJsonArray("items")[0].asJsonObject

/** The card payment page the web view under root (webViewId) loads, as the stand-in answers it; returns where the page sends the web view. */
internal fun payOnTheCardPage(root: View, webViewId: Int = R.id.webView): String {
    lateinit var web: android.webkit.WebView
    await { root.findViewById<android.webkit.WebView>(webViewId)?.also { web = it }?.let { shadowOf(it).lastLoadedUrl } != null }
    val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
    page.setRequestProperty("Authorization", Credentials.basic("demo@example.com", "demo1234"))
    val target = Regex("url=([^\"]+)\"").find(page.inputStream.reader().readText())!!.groupValues[1]
    shadowOf(web).webViewClient.onPageStarted(web, target, null)
    return target
}

/** The signed-in seed user's order 10003 (on the way), tapped in the Orders tab: its tracking (TrackingTabActivity). */
internal fun activeOrderTracking(app: MrDApp): Activity {
    val landing = openOrdersTab(app)
    tap(landing, "#INV-10003")
    return start(shadowOf(landing).nextStartedActivity)
}

/**
 * The screen a button of the tracking's bottom bar (buttonChat, buttonHelp) opens once the bar
 * shows, with the order's promised time.
 */
internal fun tapTrackingBar(tracking: Activity, button: Int): Activity {
    await { tracking.findViewById<View>(button).isShown }
    tracking.findViewById<View>(button).performClick()
    return start(shadowOf(tracking).nextStartedActivity)
}

/**
 * The signed-in seed user's chat with the driver of order 10003 (on the way): from the Orders tab
 * to the order's tracking, then its chat button (TrackingTabActivity.onChatClick).
 */
internal fun openDriverChat(app: MrDApp): Activity = tapTrackingBar(activeOrderTracking(app), R.id.buttonChat)

/**
 * The seed user, signed in, with an open Gadget Corner cart (restaurant 201) of these items
 * (item id to quantity) started on the stand-in, which the app loads as the sign-in does.
 */
internal fun startGadgetCornerCart(vararg items: Pair<Int, Int>) {
    signInSeedUser()
    val connection = URL(System.getProperty(ApiUrlSetting.PROPERTY).trimEnd('/') + "/restaurant/v3/cart").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Authorization", Credentials.basic("demo@example.com", "demo1234"))
    connection.setRequestProperty("Content-Type", "application/json")
    val lines = items.joinToString(",") { (id, quantity) -> """{"item_id":$id,"quantity":$quantity}""" }
    connection.outputStream.use { it.write("""{"restaurant":{"id":201},"items":[$lines]}""".toByteArray()) }
    org.junit.Assert.assertEquals(200, connection.responseCode)
    val carts = com.galvevo.food.core.repositories.RestaurantCartRepository.getInstance()
    carts.reloadCart { _, _ -> }
    await { carts.cartResponse.value?.restaurant?.id == 201 }
}

/**
 * The restaurant cart (RestaurantCartFragment) as the Gadget Corner store front's floating cart
 * button opens it (no cross-sell suggestions); returns the fragment once its view is shown.
 */
internal fun openRestaurantCart(app: MrDApp, button: String): androidx.fragment.app.Fragment {
    val landing = openGadgetCornerStore(app) as androidx.fragment.app.FragmentActivity
    val root = landing.window.decorView
    await { shownTexts(root).contains(button) }
    tapCompose(root, button)
    val host = landing.supportFragmentManager.findFragmentById(R.id.landing_nav_host_fragment)!!
    var cart: androidx.fragment.app.Fragment? = null
    await { cart = host.childFragmentManager.fragments.firstOrNull { it is com.galvevo.food.presentation.cart.RestaurantCartFragment }; cart?.view?.isShown == true }
    return cart!!
}

/** The seed user's open restaurant cart as the stand-in holds it, or null when there is none. */
internal fun serverRestaurantCart(): JsonObject? = standInGet("/restaurant/v3/cart", "demo@example.com", "demo1234")

/** The restaurant tab (landing) for the saved home address of the seed user in Bellville, where five more restaurants deliver. */
internal fun bellvilleRestaurantTab(): Activity = restaurantTab("home") { signInAs("nomsa@example.com", "nomsa1234") }

/** The first shown view of the landing list that matches, scrolling the list down a step while there is none. */
internal fun landingRow(root: View, match: (View) -> Boolean): View? {
    allViews(root).firstOrNull { it.isShown && match(it) }?.let { return it }
    (allViews(root).firstOrNull { it is androidx.recyclerview.widget.RecyclerView && it.adapter is landing4.LandingAdapter } as androidx.recyclerview.widget.RecyclerView?)?.scrollBy(0, 100)
    return null
}

/** The view of the screen of this class that the landing (LandingActivity) opened, once shown. */
internal fun landingScreen(landing: Activity, screen: Class<*>): View? {
    val host = (landing as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.landing_nav_host_fragment)!!
    return host.childFragmentManager.fragments.firstOrNull { screen.isInstance(it) }?.view?.takeIf { it.isShown }
}

/**
 * The seed user's profile tab on the landing (LandingActivity.createIntent), its News row tapped;
 * frames follow the looper's clock, as on a phone, since the content cards' shimmer loops forever
 * and Robolectric's default runs each next frame at once, so idling would never end.
 */
internal fun profileNews(): androidx.fragment.app.FragmentActivity {
    val app = ApplicationProvider.getApplicationContext<MrDApp>()
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
    signInSeedUser()
    val landing = start(com.galvevo.food.presentation.LandingActivity.createIntent(app)) as androidx.fragment.app.FragmentActivity
    val root = landing.window.decorView
    await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
    root.findViewById<View>(R.id.bottom_nav_profile).performClick()
    await { texts(root).contains("News") }
    org.robolectric.shadows.ShadowChoreographer.setPaused(true)
    tap(landing, "News")
    return landing
}

/**
 * The seed user's landing (LandingActivity.createIntent) at his home address, its restaurant tab
 * showing; returned as its controller, so a test can hand it a deep link (newIntent) as the
 * system does to the running landing. prepare runs once the user is signed in.
 */
internal fun restaurantTabController(prepare: () -> Unit = {}): org.robolectric.android.controller.ActivityController<com.galvevo.food.presentation.LandingActivity> {
    val app = ApplicationProvider.getApplicationContext<MrDApp>()
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
    signInSeedUser()
    com.galvevo.food.facades.AddressFacade.getInstance().setSelectedAddress(com.galvevo.food.facades.UserFacade.getInstance().getSavedAddress("home"))
    prepare()
    val landing = org.robolectric.Robolectric.buildActivity(com.galvevo.food.presentation.LandingActivity::class.java, com.galvevo.food.presentation.LandingActivity.createIntent(app)).setup()
    val root = landing.get().window.decorView
    await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
    root.findViewById<View>(R.id.bottom_nav_order).performClick()
    await { shownTexts(root).any { it.contains("Bella Napoli") } }
    return landing
}

/**
 * Starts this screen as Android does: create, start and postCreate, then resume (and show) it only
 * when it has not finished, as a phone never resumes a screen that finished before its resume.
 */
internal fun <T : Activity> launch(controller: ActivityController<T>): ActivityController<T> {
    controller.create().start().postCreate(null)
    if (!controller.get().isFinishing) controller.resume().visible()
    return controller
}

/**
 * Starts the app from the launcher as a phone does (the launcher intent's screen, driven by launch) and lets
 * that screen's delay pass (1.1 s, or the milliseconds given); returns the intent of the screen it opens.
 */
internal fun launcherStart(delayMs: Long = 1100): Intent? {
    val app = ApplicationProvider.getApplicationContext<Context>()
    val splash = launch(Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName))).get()
    ShadowLooper.idleMainLooper(delayMs, TimeUnit.MILLISECONDS)
    return shadowOf(splash).nextStartedActivity
}

/**
 * A link opened as the system opens it: its VIEW intent resolves through the manifest to the
 * screen that claims it (the launcher screen), which is started with it; returns the intent of the
 * screen it opens last (for a link of the newer routes, the landing's, carrying the link; for a
 * legacy path, the top of the task stack it starts). A link handed on to the landing stays on top:
 * nothing more opens once the launcher screen's delay (500 ms) has passed.
 */
internal fun followLink(link: String): Intent {
    val app = ApplicationProvider.getApplicationContext<MrDApp>()
    val view = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
    val screen = app.packageManager.queryIntentActivities(view, 0).single().activityInfo.name
    val launcher = launch(Robolectric.buildActivity(Class.forName(screen) as Class<Activity>, view))
    val next = shadowOf(launcher.get()).nextStartedActivity
    if (next?.component?.className == com.galvevo.food.presentation.LandingActivity::class.java.name) {
        val before = shadowOf(launcher.get()).peekNextStartedActivity()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        org.junit.Assert.assertSame(before, shadowOf(launcher.get()).peekNextStartedActivity())
    }
    if (launcher.get().isFinishing) launcher.stop().destroy() // never resumed, so never paused
    return next
}

/**
 * Hands a link, opened as the system opens it (followLink), to this running landing, as the system
 * hands it to a single-top screen: paused while the launcher screen is up, then the new intent, resumed.
 */
internal fun ActivityController<com.galvevo.food.presentation.LandingActivity>.followLink(link: String) {
    pause()
    newIntent(com.galvevo.food.followLink(link)).resume()
}

/** Signs the seed user in at home and follows the link as the system does (the shop link tests' steps). */
internal fun shopLinkLanding(link: String): androidx.fragment.app.FragmentActivity {
    val app = ApplicationProvider.getApplicationContext<MrDApp>()
    returningUser(app)
    signInSeedUser()
    val home = com.galvevo.food.facades.UserFacade.getInstance().getSavedAddress("home")
    com.galvevo.food.facades.AddressFacade.getInstance().setSelectedAddress(home)
    runBlocking { EntryPointAccessors.fromApplication(app, AppServices::class.java).getSetCurrentAddressUseCase()(home) }
    return start(followLink(link)) as androidx.fragment.app.FragmentActivity
}

/**
 * From the seed user's restaurant tab at home, Bella Napoli's menu (and this section of it, when
 * given) and this dish tapped: its sheet, once shown.
 */
internal fun openDish(name: String, section: String? = null): androidx.fragment.app.DialogFragment {
    val landing = restaurantTab("home")
    await { shownTexts(landing.window.decorView).any { it.contains("Bella Napoli") } }
    tapCompose(landing.window.decorView, "Bella Napoli")
    await { shownTexts(landing.window.decorView).containsAll(listOf("Pizzas", "Pasta", "Drinks")) }
    if (section != null) {
        tapCompose(landing.window.decorView, section)
        await { shownTexts(landing.window.decorView).contains(name) }
    }
    tapCompose(landing.window.decorView, name)
    val host = (landing as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.landing_nav_host_fragment)!!
    var dialog: androidx.fragment.app.DialogFragment? = null
    await { dialog = host.childFragmentManager.findFragmentByTag("item_detail_dialog") as? androidx.fragment.app.DialogFragment; dialog?.dialog?.isShowing == true }
    return dialog!!
}

/** The sheet's add button (MenuItemSheetBinding.b). */
internal fun dishAddButton(sheet: View): View = allViews(sheet).filterIsInstance<com.google.android.material.button.MaterialButton>().single()
