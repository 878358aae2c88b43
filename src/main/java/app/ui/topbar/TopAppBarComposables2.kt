/*
 * Holds composable lambdas for the top app bars: public back and search icon slots, plus private
 * sample bars built from TopAppBarComposables and DefaultTopAppBar with fixed text and no-op
 * callbacks. The icon slots differ only in drawable and tint. The sample bars pass other lambdas
 * from this object as their background slot. Because every member is a stored lambda, nothing
 * composes until a caller invokes it inside composition, and the remember and LocalAppColors reads
 * depend on that.
 */
package app.ui.topbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.R
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils

/**
 * As a Kotlin object, its vals are created once, on first access, so every caller gets the same
 * lambda instances.
 */
object TopAppBarComposables2 {

    /**
     * Color.Unspecified makes Icon skip its tint filter, so the drawable shows in its own colours
     * rather than the surrounding content colour.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.arrow_back_24px),
            contentDescription = "Back",
            tint = Color.Unspecified
        )
    }

    /**
     * No tint is passed, so Material3 Icon falls back to its default, LocalContentColor.current,
     * and follows whatever content colour encloses it.
     */
    val searchIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = "Search"
        )
    }

    /**
     * Renders the same as backIcon: same drawable, same description and untinted.
     */
    val backIconDefault: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.arrow_back_24px),
            contentDescription = "Back",
            tint = Color.Unspecified
        )
    }

    /**
     * Also matches backIcon in drawable, description and tint.
     */
    val backIconPrimary: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.arrow_back_24px),
            contentDescription = "Back",
            tint = Color.Unspecified
        )
    }

    /**
     * Uses a separate drawable and, with no tint argument, takes the enclosing content colour like
     * searchIcon.
     */
    val backIconPlain: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.arrow_back_24px_plain),
            contentDescription = "Back"
        )
    }

    /**
     * ComposeUtils.iconTint() is called inside the lambda, so its result is read each time the
     * icon composes, not once when the object is created.
     */
    val backIconDisabled: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.arrow_back_24px),
            contentDescription = "Back",
            tint = ComposeUtils.iconTint()
        )
    }

    /**
     * Only saveEnabled is set among the flags; descriptionText and saveButtonEnabled keep
     * SaveTopAppBar's defaults.
     */
    private val titleBarSave: @Composable () -> Unit = {
        TopAppBarComposables.SaveTopAppBar(
            onBack = { },
            onSave = { },
            title = "Title",
            saveEnabled = true
        )
    }

    /**
     * Pairs with titleBarSaveDisabled: both keep saveEnabled false and set descriptionText,
     * differing only in saveButtonEnabled, here true.
     */
    private val titleBarSaveEnabled: @Composable () -> Unit = {
        TopAppBarComposables.SaveTopAppBar(
            onBack = { },
            onSave = { },
            title = "Title",
            descriptionText = "Save",
            saveEnabled = false,
            saveButtonEnabled = true
        )
    }

    /**
     * saveButtonEnabled false, so this is the case where both save flags are off.
     */
    private val titleBarSaveDisabled: @Composable () -> Unit = {
        TopAppBarComposables.SaveTopAppBar(
            onBack = { },
            onSave = { },
            title = "Title",
            descriptionText = "Save",
            saveEnabled = false,
            saveButtonEnabled = false
        )
    }

    /**
     * Reads LocalAppColors.current, so it can only be invoked inside composition.
     * backgroundColumnAlt is identical and backs longTitleItemList.
     */
    private val backgroundColumn: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalAppColors.current.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) { }
    }

    /**
     * backgroundColumn is passed as a reference, not invoked, so DropDownTopAppBar decides where
     * and whether it composes. The list holds a single dropdown item.
     */
    private val itemListTitle: @Composable () -> Unit = {
        TopAppBarComposables.DropDownTopAppBar(
            title = "Acme Courier",
            titleHint = "hint",
            allAddresses = listOf(TopAppBarDropDownItem("item", true, "")),
            onAddressSelected = { },
            onCartClick = { },
            onNotificationClick = { },
            backgroundContent = backgroundColumn
        )
    }

    private val backgroundColumnAlt: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalAppColors.current.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) { }
    }

    /**
     * Uses the same dropdown setup as itemListTitle, but with a longer title and the two hashTag
     * parameters filled in.
     */
    private val longTitleItemList: @Composable () -> Unit = {
        TopAppBarComposables.DropDownTopAppBar(
            title = "Acme Courier with a exceptionally long title",
            titleHint = "hint",
            allAddresses = listOf(TopAppBarDropDownItem("item", true, "")),
            hashTag = "www.test.com",
            hashTagIconRes = 12,
            onAddressSelected = { },
            onCartClick = { },
            onNotificationClick = { },
            backgroundContent = backgroundColumnAlt
        )
    }

    /**
     * Relies on DefaultTopAppBar's default for showActionIcon; toolbarTitleLarge differs only by
     * setting it true.
     */
    private val toolbarTitle: @Composable () -> Unit = {
        DefaultTopAppBar(
            onBackClick = { },
            title = "Toolbar title"
        )
    }

    private val toolbarTitleLarge: @Composable () -> Unit = {
        DefaultTopAppBar(
            onBackClick = { },
            title = "Toolbar title",
            showActionIcon = true
        )
    }

    // Empty content slot.
    private val emptyBlockD: @Composable () -> Unit = {

    }

    /**
     * remember keeps the same MutableFloatState across recompositions, so the 0f seed is not
     * recreated. Because the state object itself is passed rather than a float, ProgressTopAppBar
     * reads the current value.
     */
    private val progressZero: @Composable () -> Unit = {
        TopAppBarComposables.ProgressTopAppBar(
            title = "Acme Courier",
            progress = remember { mutableFloatStateOf(0f) },
            titleHint = "hint",
            description = "Delivery at it's finest",
            onBack = { },
            onCartClick = { },
            backgroundContent = emptyBlockD
        )
    }

    // Empty content slot.
    private val emptyBlockE: @Composable () -> Unit = {

    }

    /**
     * Same bar as progressZero, seeded at 0.25f, a quarter of the 0f to 1.0f span the series
     * covers.
     */
    private val progressQuarter: @Composable () -> Unit = {
        TopAppBarComposables.ProgressTopAppBar(
            title = "Acme Courier",
            progress = remember { mutableFloatStateOf(0.25f) },
            titleHint = "hint",
            description = "Delivery at it's finest",
            onBack = { },
            onCartClick = { },
            backgroundContent = emptyBlockE
        )
    }

    // Empty content slot.
    private val emptyBlockA: @Composable () -> Unit = {

    }

    /**
     * Seeded at 0.51f rather than 0.5f; everything else matches the other progress bars.
     */
    private val progressHalf: @Composable () -> Unit = {
        TopAppBarComposables.ProgressTopAppBar(
            title = "Acme Courier",
            progress = remember { mutableFloatStateOf(0.51f) },
            titleHint = "hint",
            description = "Delivery at it's finest",
            onBack = { },
            onCartClick = { },
            backgroundContent = emptyBlockA
        )
    }

    // Empty content slot.
    private val emptyBlockB: @Composable () -> Unit = {

    }

    /**
     * Seeded at 0.75f, with its own empty background slot, emptyBlockB.
     */
    private val progressThreeQuarters: @Composable () -> Unit = {
        TopAppBarComposables.ProgressTopAppBar(
            title = "Acme Courier",
            progress = remember { mutableFloatStateOf(0.75f) },
            titleHint = "hint",
            description = "Delivery at it's finest",
            onBack = { },
            onCartClick = { },
            backgroundContent = emptyBlockB
        )
    }

    // Empty content slot.
    private val emptyBlockC: @Composable () -> Unit = {

    }

    /**
     * Seeded at 1.0f, the top of the 0f, 0.25f, 0.51f, 0.75f, 1.0f series.
     */
    private val progressFull: @Composable () -> Unit = {
        TopAppBarComposables.ProgressTopAppBar(
            title = "Acme Courier",
            progress = remember { mutableFloatStateOf(1.0f) },
            titleHint = "hint",
            description = "Delivery at it's finest",
            onBack = { },
            onCartClick = { },
            backgroundContent = emptyBlockC
        )
    }
}
