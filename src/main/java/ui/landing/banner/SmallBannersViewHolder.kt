/*
 * Hosts a nested horizontal RecyclerView of banners that snaps one page at a time. bind keeps the
 * banners, listeners and optional saved layout state, then refresh rebuilds the whole setup. That
 * means a fresh BannerAdapter, a scroll listener replacing the previous one, the snap helper
 * reattached and the layout state restored last. rebind replays the last bind but passes no saved
 * layout state.
 */
package ui.landing.banner

import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.landing.banner.BannerAdapter
import app.landing.viewholder.Rebindable
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import app.databinding.RecyclerContainerBinding3
import listeners.BannerClickHandler
import listeners.BannerClickListener

class SmallBannersViewHolder(private val binding: RecyclerContainerBinding3) :
    RecyclerView.ViewHolder(binding.root),
    Rebindable {

    /**
     * Always true, so refresh always runs setupBanners.
     */
    override val isSnapEnabled: Boolean
        get() = true
    private var banners: BannersDTO? = null
    private var listener: BannerClickListener? = null
    private var itemCallback: BannerClickHandler? = null
    private var savedLayoutState: Parcelable? = null
    private var adapter: BannerAdapter? = null
    private val snapHelper = PagerSnapHelper()
    private var scrollListener: RecyclerView.OnScrollListener? = null

    override fun rebind() {
        bind(banners, listener, itemCallback)
    }

    fun bind(
        banners: BannersDTO?,
        listener: BannerClickListener?,
        itemCallback: BannerClickHandler?,
        savedLayoutState: Parcelable? = null
    ) {
        this.banners = banners
        this.listener = listener
        this.itemCallback = itemCallback
        this.savedLayoutState = savedLayoutState
        refresh()
    }

    fun getAdapter(): BannerAdapter? = adapter
    override fun getRecyclerView(): RecyclerView = binding.recyclerView

    override fun refresh() {
        if (isSnapEnabled) {
            setupBanners()
        }
    }

    private fun setupBanners() {
        // Null banners or a null list return early, leaving the previous adapter and listener in
        // place.
        val list = banners?.banners ?: return
        // A new adapter is built on every refresh, using this holder's adapter position at that
        // moment.
        val adapter = BannerAdapter(absoluteAdapterPosition, listener, itemCallback)
        this.adapter = adapter
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setItemViewCacheSize(2)

        // Items reach the adapter only when the list passes the MutableList check; prefetch is
        // then sized to the whole list.
        if (list is MutableList) {
            (binding.recyclerView.layoutManager as LinearLayoutManager?)?.setInitialPrefetchItemCount(list.size)
            this.adapter?.setItems(list)

        }
        // Removing the old listener first keeps repeated refreshes from stacking listeners.
        scrollListener?.let { binding.recyclerView.removeOnScrollListener(it) }
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts when the row cannot scroll further right, a new drag starts and the adapter
                // holds more than one item; the adapter's count then grows by one.
                if (!recyclerView.canScrollHorizontally(1)) {
                    if (getAdapter()?.itemCount!! > 1 &&
                        newState == RecyclerView.SCROLL_STATE_DRAGGING &&
                        list is MutableList
                    ) {
                        getAdapter()?.addItemCount(1)
                    }
                }
            }
        }
        this.scrollListener = scrollListener
        binding.recyclerView.addOnScrollListener(scrollListener)
        val recyclerView = binding.recyclerView
        // Detaching first makes the next attach set the helper up again, instead of returning
        // early for the same RecyclerView.
        snapHelper.attachToRecyclerView(null)
        snapHelper.attachToRecyclerView(recyclerView)
        // Restored after the new adapter is set, so the saved position applies to the new items.
        savedLayoutState?.let {
            binding.recyclerView.layoutManager?.onRestoreInstanceState(it)
        }
    }
}
