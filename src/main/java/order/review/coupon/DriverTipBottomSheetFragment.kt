/*
 * Shows a bottom sheet where the user picks a driver tip for a restaurant or grocery order, drawn
 * with Compose. The factory methods pack the tip config, the order id and an optional preselected
 * tip into the arguments. onCreateView passes them to TipsViewModel, whose UI state decides which
 * tip option the sheet renders. User actions go through handleTipAction to the view model and the
 * caller's callback, and every dismissal reports a Done selection. The sheet's enabled flag
 * follows the parent's extra-tip loading state, which is read only if the host assigned
 * parentUiState before the view starts.
 */
package order.review.coupon

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.checkout.grocery.TipsViewModel
import app.checkout.state.DriverTipExtrasUIState
import app.checkout.state.GroceryOrderReviewUIState
import app.checkout.state.RestaurantTipConfig
import app.checkout.state.TipOption
import app.checkout.state.DriverTipSettingState.TipSettingReady
import app.databinding.ComposeItemBinding
import app.payment.tipping.TipSelection
import app.ui.driver_tip.DriverTipSheet
import app.ui3.AnimatedBottomSheet
import com.galvevo.domain.model.grocery.order.TipsDTO
import com.galvevo.domain.model.order.tip.DriverTipConfigDTO
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import theme2.AppTheme

class DriverTipBottomSheetFragment : Hilt_DriverTipBottomSheetFragment() {
    private lateinit var binding: ComposeItemBinding
    private val viewModel: TipsViewModel by viewModels()
    /**
     * Set only by the factory methods, so a fragment built any other way keeps this no-op default.
     */
    private var onDriverTipAction: (TipSelection) -> Unit = {}

    /**
     * The host must assign this before the view reaches STARTED, because onViewCreated skips the
     * loading mirror while it is uninitialized.
     */
    lateinit var parentUiState: StateFlow<GroceryOrderReviewUIState>

    /**
     * Starts false, so the sheet stays disabled until the parent flow emits a not-loading value,
     * and it stays disabled if parentUiState is never assigned.
     */
    private val tipEnabledFlow = MutableStateFlow(false)

    companion object {
        fun newRestaurantInstance(
            orderId: Int,
            selectedTip: Float?,
            tips: DriverTipConfigDTO,
            onDriverTipAction: (TipSelection) -> Unit
        ): DriverTipBottomSheetFragment {
            return DriverTipBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("restaurant_tips", tips)
                    putInt("order_id", orderId)
                    // When selectedTip is null the key is left out, and onCreateView then passes
                    // the -1f default to selectTipPercent.
                    selectedTip?.let {
                        putFloat("selected_tip", it)
                    }
                }
                this.onDriverTipAction = onDriverTipAction
            }
        }
        fun newGroceryInstance(
            orderId: Int,
            selectedTip: Float?,
            tips: TipsDTO,
            onDriverTipAction: (TipSelection) -> Unit
        ): DriverTipBottomSheetFragment {
            return DriverTipBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("grocery_tips", tips)
                    putInt("order_id", orderId)
                    selectedTip?.let {
                        putFloat("selected_tip", it)
                    }
                }
                this.onDriverTipAction = onDriverTipAction
            }
        }
    }

    override fun getTheme() = R.style.CustomBottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ComposeItemBinding.inflate(inflater, container, false)
        // Both tip keys are looked up, but each factory writes only one, so only one of the two
        // select calls runs. A missing order id reaches loadOrderById as -1.
        arguments?.let {
            it.getParcelable<DriverTipConfigDTO>("restaurant_tips")
                ?.let { tips -> viewModel.selectRestaurantTip(tips) }
            it.getParcelable<TipsDTO>("grocery_tips")
                ?.let { tips -> viewModel.selectGroceryTip(tips) }
            viewModel.loadOrderById(it.getInt("order_id", -1))
            viewModel.selectTipPercent(it.getFloat("selected_tip", -1f))
        }
        return binding.root
    }

    private fun handleTipAction(tipSelection: TipSelection){
        // TipSelected updates both the view model and the caller, while CustomSelected updates
        // only the view model. Any other selection dismisses the sheet, and onDismiss then reports
        // Done.
        when (tipSelection) {
            is TipSelection.TipSelected -> {
                viewModel.onDriverTipAction(tipSelection)
                onDriverTipAction(tipSelection)
            }
            is TipSelection.CustomSelected -> {
                viewModel.onDriverTipAction(tipSelection)
            }
            else -> {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // For a restaurant config this sends the selected index and the total cut down by toInt,
        // so 12.9 becomes 12, or null when there is no total. Any other state sends a Done with no
        // arguments.
        onDriverTipAction(
            viewModel.getUiState().value.driverTipExtrasState.let { state ->
                when (state) {
                    is RestaurantTipConfig -> TipSelection.Done(state.selectedIndex, state.total?.toInt())
                    else -> TipSelection.Done()
                }
            }
        )
    }

    private fun bindComposeView() {
        // Disposes the composition when the view tree's lifecycle is destroyed, which ties it to
        // the fragment's view rather than to the fragment itself.
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        binding.composeView.setContent { renderContent() }
    }

    @Composable
    private fun renderContent() {
        val uiState = viewModel.getUiState().collectAsStateWithLifecycle(lifecycleOwner = viewLifecycleOwner)
        val tipEnabled = tipEnabledFlow.collectAsStateWithLifecycle(lifecycleOwner = viewLifecycleOwner)
        // Restaurant tips are checked first. When neither kind is present the option is null and
        // renderSheet draws nothing.
        val tipsOption = when {
            uiState.value.hasRestaurantTips() -> TipOption.TipOptionPercentage
            uiState.value.hasGroceryTips() -> TipOption.TipOptionRand
            else -> null
        }
        AppTheme {
            renderSheet(tipsOption, uiState, tipEnabled)
        }
    }

    @Composable
    private fun renderSheet(
        tipsOption: TipOption?,
        uiState: State<DriverTipExtrasUIState>,
        tipEnabled: State<Boolean>
    ) {
        // Labels are shown only for grocery tips, and enabled comes from the parent's loading
        // mirror.
        tipsOption?.let { tipOption ->
            DriverTipSheet(
                driverTipState = uiState.value.driverTipExtrasState,
                maxTip = uiState.value.maxTip,
                tipOptionType = tipOption,
                showLabels = uiState.value.hasGroceryTips(),
                enabled = tipEnabled.value,
                onAction = ::handleTipAction
            )

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindComposeView()

        viewLifecycleOwner.lifecycleScope.launch {
            // This block runs again on every return to STARTED, so a parentUiState assigned after
            // the first start is picked up on the next one.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The flow maps to loading only when the state is TipSettingReady with
                // isExtraTipLoading set. distinctUntilChanged keeps equal values from rewriting
                // tipEnabledFlow.
                if (!this@DriverTipBottomSheetFragment::parentUiState.isInitialized) return@repeatOnLifecycle

                // Mirror the parent's extra-tip loading flag into the sheet
                parentUiState
                    .map { it.driverTipState is TipSettingReady && it.driverTipState.isExtraTipLoading }
                    .distinctUntilChanged()
                    .collect { isLoading ->
                        tipEnabledFlow.value = !isLoading
                    }
            }
        }
    }

}
