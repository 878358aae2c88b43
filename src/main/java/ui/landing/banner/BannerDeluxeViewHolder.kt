/*
 * Shows banners as an endlessly looping horizontal pager inside a RecyclerView item, and advances
 * it one page every five seconds. The pager holds several copies (loops) of the banner list back
 * to back and starts in the middle copy. Whenever it settles in the first or last copy, it jumps
 * to the same banner in the middle copy, so the user never reaches an end. bind stores the data
 * and pager state and sets the Compose content, whose effects track scrolling, report shown
 * banners, re-center and restart the timer on drag.
 */
package ui.landing.banner

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import android.graphics.Rect
import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import banner.LargeBannerCard
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import listeners.BannerClickHandler
import listeners.BannerClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.model2.TaskRunner
import ui.compose.util.ComposeUtils
import theme2.AppTheme
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.sign

class BannerDeluxeViewHolder(private val composeView: ComposeView) :
    RecyclerView.ViewHolder(composeView) {

    private var banners: BannersDTO? = null
    private var pagerState: PagerState? = null

    private var loopDisposable: Disposable? = null

    /**
     * Assigned from the composition each time composeLargeHorizontalPager runs and null before
     * that, so scrollToPage and queued scrolls do nothing until the pager is first composed.
     */
    private var scope: CoroutineScope? = null

    init {
        // Keeps the composition across detach and recycle until the view tree's lifecycle owner is
        // destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    /**
     * False while the pager is scrolling; only the isScrollInProgress effect updates it.
     */
    private var idle = true
    /**
     * Deferred scroll actions, at most two, run oldest first, one each time scrolling stops.
     */
    private var pendingActions = mutableListOf<() -> Unit>()

    /**
     * Serves both as the visibility percentage for auto-scroll and as the page budget from which
     * the loop count is derived.
     */
    private val visibleThreshold = 50

    /**
     * A null or empty list counts as one banner, so the loop arithmetic never divides by zero.
     */
    private val bannerCount: Int
        get() = (banners?.banners?.size ?: 1).coerceAtLeast(1)

    private val currentPageIndex: Int
        get() = pagerState?.currentPage ?: initialPage

    /**
     * Maps the current page to the same banner in the center loop. With 4 banners (13 loops,
     * center 7), page 2 is in loop 1, so the target is 2 + 6*4 = 26; page 50 is in loop 13, so the
     * target is 50 - 6*4 = 26.
     */
    private val targetPage: Int
        get() = when {
            currentLoopIndex > centerLoop -> currentPageIndex - ((currentLoopIndex - centerLoop) * bannerCount)
            currentLoopIndex < centerLoop -> currentPageIndex + ((centerLoop - currentLoopIndex) * bannerCount)
            else -> currentPageIndex
        }

    /**
     * One-based loop number: with 4 banners, pages 0-3 are loop 1 and pages 24-27 are loop 7.
     */
    private val currentLoopIndex: Int
        get() = floor((currentPageIndex / bannerCount).toDouble()).toInt() + 1

    /**
     * With 13 loops this is 13/2 + 1 = 7.
     */
    private val centerLoop: Int
        get() = floor((visiblePageCount / 2).toDouble()).toInt() + 1

    private val lastBannerIndex: Int
        get() = bannerCount - 1

    private val initialPage: Int
        get() = centerPage

    /**
     * First page of the last loop: 12 * 4 = 48 with 4 banners.
     */
    private val trailingOffset: Int
        get() = (visiblePageCount - 1) * bannerCount

    private val totalPages: Int
        get() = bannerCount * visiblePageCount

    /**
     * First page of the center loop, where a new pager starts: (7 - 1) * 4 = 24.
     */
    private val centerPage: Int
        get() = centerLoop.minus(1) * bannerCount

    /**
     * Integer-divides the threshold by the banner count, raises the result to at least 3 and makes
     * it odd. For example, 4 banners give 50/4 = 12, which becomes 13 loops, and 30 banners give
     * 1, which is raised to 3. A single banner gets one loop, so nothing loops or re-centers.
     */
    private val visiblePageCount: Int
        get() = if (bannerCount > 1) {
            floor((visibleThreshold / bannerCount).toDouble()).toInt()
                .coerceAtLeast(3).let { n ->
                    // ensure an odd count so that there is a center loop
                    if (n % 2 == 0) n + 1 else n
                }
        } else 1

    /**
     * A non-forced jump requested while the pager moves is dropped, not queued.
     */
    private fun scrollToPage(page: Int, force: Boolean) {
        if (idle || force)
            scope?.launch { pagerState?.scrollToPage(page) }
    }

    /**
     * The height is scaled by the percentage. A 300 px item needs 300 * 50 / 100 = 150 px on screen.
     */
    private fun isVisibleEnough(minPercent: Float): Boolean {
        val r = Rect()
        // Returns false when no part of the item is on screen.
        val visible = itemView.getGlobalVisibleRect(r)
        val visHeight = r.height()
        val totalHeight = itemView.height
        return visible && visHeight >= (totalHeight * minPercent / 100)
    }

    private fun queueScroll(direction: Int) {
        // The page is read when the action runs, not when it is queued, so a delayed step moves on
        // from wherever the pager is by then. Only the sign of direction matters, so each action
        // moves exactly one page.
        val action: () -> Unit = {
            val page = currentPageIndex + sign(direction.toDouble()).toInt()
            scope?.launch { pagerState?.animateScrollToPage(page) }
        }
        // Once two actions are waiting, further requests are discarded.
        if (idle) action() else if (pendingActions.size < 2) pendingActions.add(action)
    }

    private fun getLifecycleOwner(): LifecycleOwner? =
        itemView.findViewTreeLifecycleOwner()

    fun ensureAutoScroll() {
        // Starts a timer only if none exists or the last one was disposed, so repeated calls never
        // stack timers.
        if (loopDisposable?.isDisposed != false) {
            loopDisposable = TaskRunner.execute(null) {
                // Ticks arrive every 5 s; ticks the main thread cannot take yet are dropped rather
                // than buffered.
                Flowable.interval(5000L, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ tick ->
                        val lifecycleState = getLifecycleOwner()?.lifecycle?.currentState
                        // A tick advances the pager only while the lifecycle is resumed and at
                        // least half the item's height is on screen; otherwise it is skipped.
                        val isReady = lifecycleState == Lifecycle.State.RESUMED && isVisibleEnough(visibleThreshold.toFloat())

                        if (isReady) {
                            queueScroll(1)
                        }
                    }, { err -> FirebaseCrashlytics.getInstance().recordException(err) })
            }
        }
    }

    fun disposeAutoScroll() {
        loopDisposable?.dispose()
    }

    fun bind(
        positionInParentRecyclerView: Int,
        banners: BannersDTO?,
        pagerState: PagerState?,
        listener: BannerClickListener?,
        bannerClickHandler: BannerClickHandler?
    ) {
        this.banners = banners
        // The pager evaluates the page-count lambda itself, so the count reflects the banners
        // stored just above.
        this.pagerState = pagerState ?: PagerState(initialPage, 0f) {
            totalPages
        }

        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            AppTheme {
                composeLargeHorizontalPager(
                    modifier = Modifier.padding(bottom = 32.dp),
                    integer = positionInParentRecyclerView,
                    onClick = { banner, index, view -> listener?.onBannerClick(banner, index, view) },
                    onAttach = { banner, page -> bannerClickHandler?.onBannerBound(banner, page) }
                )
            }
        }
    }

    fun getPagerState(): PagerState? {
        return pagerState
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun composeLargeHorizontalPager(
        modifier: Modifier,
        integer: Int?,
        onClick: (BannerDTO, Int, View?) -> Unit,
        onAttach: (BannerDTO, Int) -> Unit
    ) {

        // Reads the holder's field; with no state, nothing is composed.
        val state = pagerState
        if (state != null) {
            // Stored on the holder so the non-composable scroll helpers can launch on this
            // composition's scope.
            scope = rememberCoroutineScope()

            LaunchedEffect(state) {
                snapshotFlow { state.isScrollInProgress }
                    .collect { isScrolling ->
                        idle = !isScrolling
                        // Runs one waiting action per transition to idle; because that action
                        // starts a new scroll, the next one waits for the following stop.
                        if (idle && pendingActions.isNotEmpty()) pendingActions.removeAt(0).invoke()
                    }
            }

            LaunchedEffect(state) {
                snapshotFlow { state.currentPage }
                    .collect { raw ->
                        val list = banners?.banners
                        if (!list.isNullOrEmpty()) {
                            // raw counts pages across all loops; the banner comes from its
                            // remainder, while onAttach receives the raw page.
                            val logical = raw % list.size
                            if (logical in list.indices) {
                                val banner = list[logical]

                                onAttach.invoke(banner, raw)
                            }
                        }

                    }
            }

            LaunchedEffect(state) {
                snapshotFlow { state.settledPage }
                    .collect { settledPage ->
                        val target = targetPage
                        val lastIndex = lastBannerIndex

                        // Pages after the first loop and before the last loop need no re-centering.
                        val isInTailRange = settledPage in (lastIndex + 1) until trailingOffset

                        // With one banner the range is empty and the target equals the current
                        // page, so no jump happens.
                        val isValidTarget = !isInTailRange

                        // Re-center only if the settled page is not already the target
                        // and lies in the first or the last loop.
                        if (settledPage != target && isValidTarget) {
                            // On the very first or last page the jump is forced even while scrolling.
                            val force = settledPage <= 0 || settledPage >= totalPages - 1
                            scrollToPage(target, force)
                        }
                    }
            }

            LaunchedEffect(state) {
                state.interactionSource.interactions.collect { interaction ->
                    if (interaction is DragInteraction.Start) {
                        // Disposing and then restarting resets the 5 s countdown, so an automatic
                        // step does not follow right after the user drags.
                        disposeAutoScroll()
                        ensureAutoScroll()
                    }
                }
            }

            ComposeUtils.provideIdealDensity {
                // A null overscroll configuration turns off the overscroll effect at the pager's
                // ends.
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    val spaceBetweenItems = 8.dp
                    val horizontalPadding = 16.dp

                    // Each page fills the width minus 16 dp of padding per side, with 8 dp between
                    // pages; beyondViewportPageCount 0 composes no extra pages off screen.
                    HorizontalPager(
                        state = state,
                        modifier = modifier,
                        contentPadding = PaddingValues(start = horizontalPadding, end = horizontalPadding),
                        pageSize = PageSize.Fill,
                        beyondViewportPageCount = 0,
                        pageSpacing = spaceBetweenItems
                    ) { page ->
                        val list = banners?.banners
                        if (!list.isNullOrEmpty()) {
                            val index = page % list.size        // safe because size > 0
                            val banner = list[index]

                            val context = itemView.context

                            // Formats the page, the banner id and the adapter position into a
                            // string resource used as the card's transitionName, so copies of one
                            // banner in different loops get distinct names.
                            val accessibilityPayload: String = context
                                ?.resources
                                ?.getString(
                                    R.string.page_banner_c,
                                    page.toString(),
                                    banner.toUUID(),
                                    absoluteAdapterPosition.toString()
                                ) ?: ""

                            LargeBannerCard(
                                index = index,
                                banner = banner,
                                transitionName = accessibilityPayload,
                                onClick = onClick
                            )
                        }
                    }
                }
            }
        }

    }

}
