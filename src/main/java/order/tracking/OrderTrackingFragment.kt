/*
 * A screen that lists an order's tracking messages above a help button. It is built through
 * newInstance, whose arguments are read back in onViewCreated. Once the view exists, setupViews
 * watches the shared TrackingViewModel's order state and adjusts the list's bottom padding.
 * Callers push each new order and its messages through updateOrder, which creates the adapter once
 * and refreshes it afterwards. The adapter reports taps back through onCommand, which opens driver
 * tracking or switches the host's pager.
 */
package order.tracking

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.unit.Dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvevo.domain.model.order.OrderDTO
import com.galvevo.domain.model.order.actionTitle
import com.galvevo.domain.model.order.error
import com.galvevo.domain.model.order.isCancelled
import com.galvevo.domain.model.order.action.ActionCommand
import com.galvevo.domain.model.order.message.TrackingMessageDTO
import com.galvevo.domain.model.order.message.isActive
import com.galvevo.food.presentation.help.HelpMainActivity
import com.galvevo.food.presentation.orders.tracking.DriverTrackingActivity
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity
import app.databinding.ButtonListBinding2
import app.extensions.launchRepeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import tracking.TrackingMessageAdapter
import app.ui2.dpToPx
import app.ui2.postDelayedIfAdded
import app.viewmodel.TrackingViewModel

class OrderTrackingFragment : Fragment(), TrackingMessageAdapter.OnCommandClickedListener {

  companion object {

    /**
     * The bundle keys must match the ones read in onViewCreated; a null vertical is read back as
     * an empty string.
     */
    fun newInstance(
      orderId: Int,
      orderVertical: String?
    ): OrderTrackingFragment {

      val fragment = OrderTrackingFragment()

      val args = Bundle()
      args.putInt("order_id", orderId)
      args.putString("order_vertical", orderVertical)

      fragment.arguments = args

      return fragment
    }
  }

  private val viewModel: TrackingViewModel by activityViewModels()

  private lateinit var binding: ButtonListBinding2

  /**
   * Null until the first updateOrder; later calls reuse it through setMessages instead of
   * replacing it.
   */
  private var adapter: TrackingMessageAdapter? = null

  private var orderId: Int = 0
  /**
   * Holds defaults until onViewCreated fills it; it is forwarded to DriverTrackingActivity.
   */
  private var orderVertical: String = ""

  private fun setupViews() {

    with(binding) {

      list.layoutManager = LinearLayoutManager(context)

      list.isNestedScrollingEnabled = false

      submitButton.setOnClickListener(::openHelp)

      // Collection runs only while the view lifecycle is at least STARTED, and collectLatest drops
      // work for a state that a newer one has replaced.
      lifecycleScope.launchRepeatOnLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {

        val messageFlow = viewModel.orderStateFlow

        messageFlow.collectLatest { orderState ->

          // Larger bottom padding while the customer message is active
          val bottomPadding = if (orderState.customerMessage.isActive() == true) Dp(142f) else Dp(80f)

          with(binding) {
            list.setPadding(
              list.paddingLeft,
              list.paddingTop,
              list.paddingRight,
              bottomPadding.value.dpToPx()
            )
          }
        }
      }
    }
  }

  private fun openHelp(view: View) {
    startActivity(Intent(activity, HelpMainActivity::class.java))
  }

  /**
   * Called by the adapter; a null command or an unrecognised command string does nothing.
   */
  override fun onCommand(command: ActionCommand?) {

    when (command?.command ?: null) {
      "cmd_driver_tracking_firebase" -> {

        // All three values come from a nested object keyed by the command name itself; any missing
        // level yields null.
        val documentId =
          command?.payload?.getAsJsonObject("cmd_driver_tracking_firebase")?.get("document_id")?.asString
        val collectionId =
          command?.payload?.getAsJsonObject("cmd_driver_tracking_firebase")?.get("collection_id")?.asString
        val customToken =
          command?.payload?.getAsJsonObject("cmd_driver_tracking_firebase")?.get("custom_token")?.asString

        val intent = Intent(activity, DriverTrackingActivity::class.java)

        // The document_id string is parsed as the order id, and 0 is used when it is absent; a
        // non-numeric string throws from toInt.
        intent.putExtra("order_id", documentId?.toInt() ?: 0)
        intent.putExtra("order_vertical", orderVertical)
        intent.putExtra("firebaseCollectionId", collectionId)
        intent.putExtra("firebaseToken", customToken)

        startActivity(intent)

      }

      "cmd_view_order_items" -> {

        // Only a TrackingTabActivity host reacts, by moving its pager to page index 1.
        when (val hostActivity = activity) {
          is TrackingTabActivity -> {
            hostActivity.getViewPager()?.setCurrentItem(1)
          }
        }
      }
    }
  }

  fun updateOrder(order: OrderDTO, trackingMessages: List<TrackingMessageDTO>) {
    if (isAdded) {
      if (adapter == null) {
        adapter = TrackingMessageAdapter(trackingMessages, this, childFragmentManager, order)
        binding.list.adapter = adapter
      } else
        adapter?.setMessages(order, trackingMessages)

      // The button shows only for a cancelled order whose error command is "cmd_help", using the
      // error's actionTitle as its text; every other case hides it.
      if (order.isCancelled) {
        when (order.error?.actionCommand?.command) {
          "cmd_help" -> {
            binding.submitButton.visibility = View.VISIBLE
            binding.submitButton.text = order.error?.let { error ->
              error.actionTitle
            }
          }
          else -> binding.submitButton.visibility = View.GONE
        }
      } else {
        binding.submitButton.visibility = View.GONE
      }
    } else {
      // Before the fragment is added, the same update is retried through postDelayedIfAdded after
      // 200 ms.
      postDelayedIfAdded(200L) { updateOrder(order, trackingMessages) }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = ButtonListBinding2.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    if (!isAdded) {
      return
    }

    orderId = arguments?.getInt("order_id", 0) ?: 0
    orderVertical = arguments?.getString("order_vertical", "") ?: ""

    setupViews()
  }
}
