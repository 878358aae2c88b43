/*
 * Exposes LiveData for a product stock message: a text that starts empty and visibility values for
 * spinner, button and empty state, all starting GONE. updateMessage sets the text and the
 * visibilities for either outcome. setProductInfo replaces the stored DTO.
 */
package app.viewmodel

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductInfoResponseDTO

class ProductStockViewModel : ViewModel() {
    private var productInfo: ProductInfoResponseDTO? = null
    private val infoText = MutableLiveData<Any>()
    val messageText = MutableLiveData<String>("")
    val spinnerVisibility = MutableLiveData(View.GONE)
    val buttonVisibility = MutableLiveData(View.GONE)
    val emptyVisibility = MutableLiveData(View.GONE)

    /**
     * Uses the value setter, so call it from the main thread. The success and failure branches
     * differ only in which string resource is shown and whether the button is visible. The spinner
     * is set VISIBLE in both.
     */
    fun updateMessage(context: Context, isSuccess: Boolean = false) {
        if (isSuccess) {
            messageText.value = context.getString(R.string.product_info_store_failed_success_desc)
            spinnerVisibility.value = View.VISIBLE
            buttonVisibility.value = View.VISIBLE
        } else {
            buttonVisibility.value = View.GONE
            messageText.value = context.getString(R.string.product_info_store_failed_success_content)
            spinnerVisibility.value = View.VISIBLE
        }
    }

    fun setProductInfo(productInfo: ProductInfoResponseDTO?) {
        this.productInfo = productInfo
    }
}
