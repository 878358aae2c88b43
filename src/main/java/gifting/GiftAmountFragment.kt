/*
 * Lets the user pick a gift amount, either from a list or through a custom-amount sheet, and
 * passes the chosen amount to the host activity. bindGift fills the adapter with the gift's
 * values, preselects the default one and sets the sheet's range. List taps arrive in
 * onAmountClicked, which either records the amount or opens the sheet. onAmountSelected stores the
 * amount and reveals the confirm button, and the confirm tap hands the stored amount to the
 * activity listener. The adapter exists only after onViewCreated, so bindGift's adapter calls do
 * nothing before then.
 */
package gifting

import gifting.AmountSelectionListener
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics7.AnalyticsTracker
import app.databinding.ListScreenBinding4
import app.dialog.AmountInputSheet
import app.gift.ui.AmountAdapter
import com.galvevo.food.core.datamodel.dto.gifting.GiftDefinitionDTO

class GiftAmountFragment: Fragment(), AmountSelectionListener {

    private lateinit var binding: ListScreenBinding4
    private var listener: AmountSelectionListener? = null

    /**
     * Created together with the fragment, with this fragment passed in; bindGift later narrows its
     * allowed range.
     */
    private var ownAmountDialog = AmountInputSheet(this)
    private var amountAdapter: AmountAdapter? = null
    /**
     * The last selected amount, 0 until a selection; getAmount returns it and the confirm tap
     * sends it.
     */
    private var amount: Int = 0

    fun getAmount(): Int {
        return amount
    }

    fun bindGift(newGift: GiftDefinitionDTO) {
        // The default is used only when its index is inside values; with three values, index 2
        // selects the third and index 3 skips preselection.
        if (newGift.defaultGiftValueIndex < newGift.values.size) {
            amountAdapter?.setSelectedIndex(newGift.defaultGiftValueIndex)

            // The default selection is reported 200 ms later on the main thread, not at once.
            Handler(Looper.getMainLooper()).postDelayed({
                onAmountSelected(newGift.values[newGift.defaultGiftValueIndex].giftValue)
            }, 200)
        }

        amountAdapter?.setValues(newGift.values.map { it.giftValue })
        ownAmountDialog.setAmountRange(newGift.minValue, newGift.maxValue)
    }

    private fun onConfirmClick(view: View) {
        // If the host does not implement AmountSelectionListener, the listener is null and the tap
        // does nothing.
        listener?.onAmountSelected(amount)

    }


    override fun onAmountClicked(amount: Int) {
        // A negative amount asks for a custom value
        if(amount > -1) {
            amountAdapter?.setExtraCount(amount)

            onAmountSelected(amount)
        } else {
            // Without an attached activity, the sheet is not shown.
            activity?.supportFragmentManager?.let { ownAmountDialog.show(it, "ownAmountDialog") }
        }
    }

    override fun onAmountSelected(amount: Int) {
        this.amount = amount
        // The confirm button becomes visible only once some amount has been selected.
        binding.buttonAction.visibility = View.VISIBLE

        AnalyticsTracker.tapAmount(amount)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only the host activity is checked, and only if it implements the interface.
        if (context is AmountSelectionListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListScreenBinding4.inflate(inflater, container, false)
        // Stops the container's layout transition from animating its parent views.
        binding.containerLayout.layoutTransition.setAnimateParentHierarchy(false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context


        amountAdapter = AmountAdapter(context, this)

        binding.itemList.adapter = amountAdapter

        binding.buttonAction.setOnClickListener {onConfirmClick(it)}

    }
}
