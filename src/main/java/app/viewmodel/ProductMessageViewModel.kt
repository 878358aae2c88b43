/*
 * Backs a product message view with observable state: a text and spinner, button and empty
 * visibilities, all starting empty or GONE. updateMessage picks one of two string resources and
 * sets the visibilities to match. setProductInfo keeps the given DTO in a private field.
 */
package app.viewmodel

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductInfoResponseDTO

class ProductMessageViewModel : ViewModel() {
    private var productInfo: ProductInfoResponseDTO? = null
    private val infoText = MutableLiveData<Any>()
    val messageText = MutableLiveData<String>("")
    val spinnerVisibility = MutableLiveData(View.GONE)
    val buttonVisibility = MutableLiveData(View.GONE)
    val emptyVisibility = MutableLiveData(View.GONE)

    /**
     * Call on the main thread, since it sets LiveData.value directly. The spinner ends VISIBLE in
     * either branch. The button's visibility is what tells the two outcomes apart: VISIBLE when
     * isSuccess is true, GONE when it is false, which is the default.
     */
    fun updateMessage(context: Context, isSuccess: Boolean = false) {
        if (isSuccess) {
            messageText.value = context.getString(R.string.product_info_restaurant_item_desc)
            spinnerVisibility.value = View.VISIBLE
            buttonVisibility.value = View.VISIBLE
        } else {
            buttonVisibility.value = View.GONE
            messageText.value = context.getString(R.string.product_info_restaurant_item_content)
            spinnerVisibility.value = View.VISIBLE
        }
    }

    fun setProductInfo(productInfo: ProductInfoResponseDTO?) {
        this.productInfo = productInfo
    }
}
