/*
 * Shows a RecyclerView row of large banners in a looping Compose HorizontalPager and advances it
 * automatically. bind stores the banners and a PagerState whose pages repeat the list an odd
 * number of times, starting in the middle copy. horizontalPager must compose before any scroll
 * helper can act, because it supplies the coroutine scope they launch on. An Rx timer on the main
 * thread steps one page forward every few seconds while the host is resumed and the row is at
 * least half visible, queueing steps while a scroll runs. When the pager settles in the first or
 * last copy, it is moved back to the same banner in the middle copy.
 */
package ui.landing.banner

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import android.graphics.Rect
import android.view.View
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.model2.TaskRunner
import banner.LargeBannerCard
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import listeners.BannerClickHandler
import listeners.BannerClickListener
import theme2.AppTheme
import ui.compose.util.ComposeUtils
import java.util.concurrent.TimeUnit
import kotlin.math.sign

internal class BannerLargeViewHolder(
    private val composeView: ComposeView,
) : RecyclerView.ViewHolder(composeView) {
    /**
     * Auto-scroll subscription; null or disposed lets startAutoScroll create a new one.
     */
    private var disposable: Disposable? = null
    private var banners: BannersDTO? = null
    private var pagerState: PagerState? = null
    private var coroutineScope: CoroutineScope? = null
    /**
     * False while the pager reports any scroll in progress, animated ones included; the first
     * effect in horizontalPager keeps it updated.
     */
    private var ready = true

    // Scrolls requested while the pager is being scrolled by the user.
    private val pendingScrolls = mutableListOf<() -> Unit>()
    private val maxVisiblePages = 50
    /**
     * A null or empty list counts as one banner, so the divisions and modulo below never divide by
     * zero.
     */
    private val bannerCount: Int get() = banners?.banners?.size?.coerceAtLeast(1) ?: 1
    private val currentPage: Int get() = pagerState?.currentPage ?: initialPage
    /**
     * 1-based copy of the list holding the current page, e.g. page 49 with 4 banners is copy 13.
     */
    private val currentBannerIndex get() = (currentPage / bannerCount) + 1
    private val initialPage: Int get() = centerOffset
    /**
     * With 4 banners there are 13 copies and the centre copy is 7, so the pager starts at page 24.
     */
    private val centerOffset: Int get() = (centerBannerIndex - 1) * bannerCount
    private val maxBannerOffset: Int get() = bannerCount - 1
    private val centerBannerIndex get() = (visiblePageCount / 2) + 1
    private val lifecycleOwner get() = itemView.findViewTreeLifecycleOwner()
    private val totalPageCount: Int get() = bannerCount * visiblePageCount

    // Odd number of copies of the banner list, so that one copy sits in the middle.
    private val visiblePageCount: Int
        get() = if (bannerCount > 1) {
            (maxVisiblePages / bannerCount)
                .coerceAtLeast(3)
                .let { if (it % 2 == 0) it + 1 else it }
        } else {
            // A single banner gets a single page, so the loop logic never moves it.
            1
        }
    /**
     * First page of the last copy, e.g. 48 of 52 pages with 4 banners.
     */
    private val loopEndOffset: Int
        get() = (visiblePageCount - 1) * bannerCount

    // The current banner's page within the middle copy of the list.
    private val targetPage: Int
        get() = when {
            // Shifts by whole copies so the banner is unchanged: page 49 in copy 13 moves back six
            // copies to page 25, both banner 49 % 4 = 1.
            currentBannerIndex > centerBannerIndex -> {
                currentPage - (currentBannerIndex - centerBannerIndex) * bannerCount
            }

            currentBannerIndex < centerBannerIndex -> {
                currentPage + (centerBannerIndex - currentBannerIndex) * bannerCount
            }

            else -> {
                currentPage
            }
        }

    /**
     * Keeps the composition through detach during recycling and disposes it only when the view
     * tree's lifecycle owner is destroyed.
     */
    init {
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
        )
    }

    /**
     * During a scroll at most two steps are kept and later ones dropped; the scroll-state effect
     * runs one queued step each time scrolling stops.
     */
    private fun runOrQueueScroll(offset: Int) {
        val scrollAction = { scrollByDirection(offset) }
        if (!ready) {
            if (pendingScrolls.size < 2) {
                pendingScrolls += scrollAction
            }
        } else {
            scrollAction()
        }
    }

    /**
     * Only the sign of offset is used, so each call moves at most one page; nothing happens until
     * coroutineScope is set.
     */
    private fun scrollByDirection(offset: Int) {
        val targetPage = currentPage + offset.sign
        coroutineScope?.launch {
            pagerState?.animateScrollToPage(targetPage)
        }
    }

    /**
     * Ticks arriving while the main thread lags are dropped rather than buffered; an error is
     * recorded and ends the subscription.
     */
    private fun createAutoScrollTimer(): Disposable =
        Flowable
            .interval(
                AutoScrollConfig.DELAY_MS,
                TimeUnit.MILLISECONDS,
            ).onBackpressureDrop()
            .observeOn(
                AndroidSchedulers.mainThread(),
            ).subscribe(
                { onAutoScrollTick(it) },
                ::logError,
            )

    private fun onAutoScrollTick(tick: Long) {
        // Steps only while the host lifecycle is resumed and at least half the row is on screen.
        if (lifecycleOwner?.lifecycle?.currentState == Lifecycle.State.RESUMED &&
            isItemVisible(AutoScrollConfig.MIN_VISIBILITY_RATIO)
        ) {
            runOrQueueScroll(AutoScrollConfig.DIRECTION_FORWARD)
        }
    }

    private fun logError(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    fun bind(
        position: Int,
        banners: BannersDTO?,
        bannerState: PagerState?,
        clickListener: BannerClickListener?,
        clickHandler: BannerClickHandler?,
    ) {
        // Must precede the PagerState creation, since initialPage and the page count both derive
        // from bannerCount.
        this.banners = banners
        this.pagerState = bannerState ?: PagerState(currentPage = initialPage) { totalPageCount }

        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
        )

        composeView.setContent {
            AppTheme {
                horizontalPager(
                    modifier = Modifier.padding(bottom = 32.dp),
                    position = position,
                    onClick = { banner, page, view ->
                        if (clickListener != null) {
                            clickListener.onBannerClick(banner, page, view)
                        }
                    },
                    onAttach = { banner, page ->
                        if (isItemVisible(AutoScrollConfig.MIN_VISIBILITY_RATIO) && clickHandler != null) {
                            clickHandler.onBannerAttach(banner, page)
                        }
                    },
                )
            }
        }
    }

    fun getPagerState(): PagerState? = pagerState

    fun startAutoScroll() {
        // isDisposed != false holds both with no timer yet and with a disposed one, so a running
        // timer is not duplicated.
        if (disposable?.isDisposed != false) {
            disposable = TaskRunner.execute(null) { createAutoScrollTimer() }
        }
    }

    fun cancelAutoScroll() {
        disposable?.dispose()
    }

    private fun scrollToPage(
        page: Int,
        immediate: Boolean,
    ) {
        // Non-immediate jumps are skipped, not queued, while a scroll runs; the next settled page
        // tries again.
        if (ready || immediate) {
            coroutineScope?.launch {
                pagerState?.scrollToPage(page)
            }
        }
    }

    private fun isItemVisible(percentage: Float): Boolean {
        val rect = Rect()
        val isDisplayed = itemView.getGlobalVisibleRect(rect)
        // percentage is on a 0–100 scale: for a 400 px row and 50f, at least 200 px must be
        // visible.
        return isDisplayed && rect.height() >= itemView.height / 100f * percentage
    }

    @Composable
    fun horizontalPager(
        modifier: Modifier,
        position: Int?,
        onClick: (BannerDTO, Int, View?) -> Unit,
        onAttach: (BannerDTO, Int) -> Unit,
    ) {
        val pagerState = pagerState ?: return

        // Stored so the non-composable scroll helpers can launch on this composition's scope.
        coroutineScope = rememberCoroutineScope()

        // Every effect is keyed on the state, so a new PagerState from a later bind restarts all
        // collectors.
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.isScrollInProgress }.collect { dragging ->
                ready = !dragging
                if (ready) {
                    pendingScrolls.removeFirstOrNull()?.invoke()
                }
            }
        }

        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.currentPage }.collect { page ->
                val banners = banners?.banners ?: return@collect
                if (banners.isNotEmpty()) {
                    // Page modulo list size maps every copy back onto the list.
                    banners.getOrNull(page % banners.size)?.let { banner ->
                        onAttach(banner, page)
                    }
                }
            }
        }

        // Once settled outside the inner copies, move back to the middle copy.
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.settledPage }.collect { settledPage ->
                val target = targetPage
                // The inner copies are pages bannerCount up to loopEndOffset; with 4 banners, 4
                // through 47.
                val isInLoopRange = settledPage in (maxBannerOffset + 1) until loopEndOffset
                if (settledPage != target && !isInLoopRange) {
                    // Only the very first and last pages force the jump mid-scroll: with 52 pages,
                    // settling on 51 jumps at once, while 49 waits until no scroll runs.
                    scrollToPage(target, immediate = settledPage !in 1 until totalPageCount - 1)
                }
            }
        }

        LaunchedEffect(pagerState) {
            pagerState.interactionSource.interactions.collect { interaction ->
                if (interaction is DragInteraction.Start) {
                    // Replacing the timer on each drag start counts the auto-scroll delay afresh.
                    cancelAutoScroll()
                    startAutoScroll()
                }
            }
        }

        ComposeUtils.provideIdealDensity {
            HorizontalPager(
                state = pagerState,
                modifier = modifier,
                contentPadding = PaddingValues(start = 16.dp),
                pageSize = PageSize.Fixed(330.dp),
                pageSpacing = 8.dp,
            ) { page ->
                val banners = banners?.banners
                if (banners.isNullOrEmpty()) return@HorizontalPager
                // Page 25 with 4 banners shows banner 1.
                val actualIndex = page % banners.size
                val banner = banners[actualIndex]
                // Built from the page, the banner UUID and the adapter position, so the transition
                // name differs per page and row.
                val htmlText =
                    itemView.context?.resources?.getString(
                        R.string.carousel_banner_impressions_jam,
                        page.toString(),
                        banner.toUUID(),
                        absoluteAdapterPosition.toString(),
                    ).orEmpty()

                LargeBannerCard(
                    index = actualIndex,
                    banner = banner,
                    transitionName = htmlText,
                    onClick = onClick,
                )
            }
        }
    }

    companion object

    private object AutoScrollConfig {
        const val DELAY_MS: Long = 5000
        /**
         * Share of the row's height on the 0–100 scale isItemVisible expects.
         */
        const val MIN_VISIBILITY_RATIO: Float = 50f
        /**
         * Only its sign matters in scrollByDirection.
         */
        const val DIRECTION_FORWARD: Int = 1
    }
}
