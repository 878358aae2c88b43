package com.galvevo.food.presentation.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galvevo.food.core.datamodel.dto.order.CheckoutTotals

/**
 * State of the subtotals card, bound by fragment_subtotals: the price lines and the ribbon
 * message ("" shows none). The fragment posts both on every bind.
 */
class SubtotalsViewModel : ViewModel() {

    private val totals = MutableLiveData<CheckoutTotals>()
    private val message = MutableLiveData<String>("")

    fun totalsData(): MutableLiveData<CheckoutTotals> = totals

    fun messageData(): MutableLiveData<String> = message
}
