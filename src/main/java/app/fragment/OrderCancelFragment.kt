/*
 * Shows an order-cancel bottom sheet built in Compose, backed by a view model that is given the
 * order id from the fragment arguments. The composable collects the view model's state and sends
 * every sheet event to handleEvent, which either calls a view model action or closes the sheet.
 * Success and error both report to the caller's callback before dismissing. That callback lives
 * only in a field, so it must be set through newInstance.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ordercancel.event.CancelOrderEvent
import app.ordercancel.screen.CancelOvernightOrderBottomSheet
import app.ordercancel.viewmodel.CancelOrderViewModel
import com.galvevo.domain.model.ErrorResponseDTO
import theme2.AppTheme
import com.galvevo.food.R

class OrderCancelFragment : HiltBaseFragment() {
    companion object {
        fun newInstance(
            orderId: Int,
            onDismiss: (error: ErrorResponseDTO.ErrorDTO?) -> Unit
        ): OrderCancelFragment {
            val fragment = OrderCancelFragment()
            val bundle = Bundle()
            bundle.putInt("order_id", orderId)
            fragment.arguments = bundle
            // The callback is kept in a field rather than the bundle, so it does not survive
            // recreation by the system; onCreate closes the sheet in that case.
            fragment.dismissCallback = onDismiss
            return fragment
        }
    }

    private val viewModel by viewModels<CancelOrderViewModel>()
    /**
     * Defaults to a no-op so the dismiss paths can call it without a null check.
     */
    private var dismissCallback: (error: ErrorResponseDTO.ErrorDTO?) -> Unit = ::ignoreError

    private fun ignoreError(error: ErrorResponseDTO.ErrorDTO?) {
        // No-op until a callback is set through newInstance
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system recreates has lost its caller's callback, so it closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun getTheme() = R.style.BottomSheetDialogRoundedTopKeyboard

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it is
            // not tied to the window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            // Missing arguments fall back to order id 0; the id is set before setContent, so the
            // view model has it before the first frame and its ScreenShown event.
            viewModel.setOrderId(arguments?.getInt("order_id") ?: 0)
            setContent {
                ScreenContent()
            }
        }
    }

    @Composable
    private fun ScreenContent() {
        AppTheme {
            OrderCancelContent()
        }
    }

    @Composable
    private fun OrderCancelContent() {
        // Collecting with viewLifecycleOwner stops state updates while the view is stopped and
        // ends them with the view.
        val state by viewModel.state.collectAsStateWithLifecycle(lifecycleOwner = viewLifecycleOwner)
        CancelOvernightOrderBottomSheet(uiState = state, onEvent = ::handleEvent)
    }

    /**
     * ScreenShown and ErrorDismissed both fetch reasons, so dismissing an error reloads the list.
     */
    private fun handleEvent(event: CancelOrderEvent) {
        when (event) {
            is CancelOrderEvent.CancelRequestedWrapper -> viewModel.cancelOrder()
            is CancelOrderEvent.ReasonSelected -> viewModel.selectReason(event.reasonKey)
            is CancelOrderEvent.FeedbackChanged -> viewModel.updateComment(event.comment)
            is CancelOrderEvent.ErrorDismissed -> viewModel.fetchReasons()
            is CancelOrderEvent.DismissSheet -> dismiss()
            is CancelOrderEvent.ScreenShown -> viewModel.fetchReasons()
            is CancelOrderEvent.CancelSuccessWrapper -> {
                // A null error tells the caller the cancel succeeded; the callback runs before
                // dismiss.
                dismissCallback(null)
                dismiss()
            }
            is CancelOrderEvent.ShowError -> {
                // The caller receives the error itself, then the sheet closes.
                dismissCallback(event.error)
                dismiss()
            }
        }
    }
}
