/*
 * Holds the LiveData that a product-availability view binds to: a message string and visibility
 * flags, which start empty and GONE. updateMessage moves these between a success state and a
 * failure state. setProductInfo only stores the DTO in a private field.
 */
package app.viewmodel

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductInfoResponseDTO

class ProductAvailabilityViewModel : ViewModel() {
    private var productInfo: ProductInfoResponseDTO? = null
    private val infoText = MutableLiveData<Any>()
    val messageText = MutableLiveData<String>("")
    val spinnerVisibility = MutableLiveData(View.GONE)
    val buttonVisibility = MutableLiveData(View.GONE)
    val emptyVisibility = MutableLiveData(View.GONE)

    /**
     * Writes through LiveData.value, so it must run on the main thread. Both outcomes show the
     * spinner. Only success shows the button; failure hides it. The message comes from the
     * matching success or failure string resource.
     */
    fun updateMessage(context: Context, isSuccess: Boolean = false) {
        if (isSuccess) {
            messageText.value = context.getString(R.string.product_info_restaurant_item_success)
            spinnerVisibility.value = View.VISIBLE
            buttonVisibility.value = View.VISIBLE
        } else {
            buttonVisibility.value = View.GONE
            messageText.value = context.getString(R.string.product_info_restaurant_item_failed)
            spinnerVisibility.value = View.VISIBLE
        }
    }

    fun setProductInfo(productInfo: ProductInfoResponseDTO?) {
        this.productInfo = productInfo
    }
}
