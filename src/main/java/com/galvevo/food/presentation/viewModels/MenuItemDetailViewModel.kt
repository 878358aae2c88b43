/*
 * Backs a menu item detail screen. It finds the restaurant in the landing, shop-list or exposure
 * repositories and keeps its own copy of the chosen menu item, whose quantity changes by one, or
 * by pairs for buy-one-get-one items. Each quantity change posts the count and a plural label to
 * LiveData, then asks the shared RestaurantCartRepository singleton for a quote. loadMenu and
 * setSelectedItem have to run first, because the quantity methods skip the quote when the menu or
 * the item is null.
 */
package com.galvevo.food.presentation.viewModels

import addresssession.GetAddressSessionUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartRestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.core.repositories.ExposureRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.RestaurantRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import address.domain.SetCurrentAddressUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.domain.session.GetSavedUserUseCase
import app.domain.session.GetUserSessionUseCase
import app.model2.Vertical

class MenuItemDetailViewModel(private val getAddressSessionUseCase: GetAddressSessionUseCase,private val setCurrentAddressUseCase: SetCurrentAddressUseCase,  private val getSavedUserUseCase: GetSavedUserUseCase,private val getUserSessionUseCase: GetUserSessionUseCase) : ViewModel() {
    fun isItemMerchSource(source: String?): Boolean {
        // Null source gives false.
        return source?.contains("item_merch") == true
    }


    var fromExposure = false
    /**
     * Tries the three repositories in order and stops at the first non-null result. fromExposure
     * becomes true once the first two lookups miss, and it stays true even if the exposure lookup
     * also returns null.
     */
    fun loadRestaurant(restaurantId: Int) {
        fromExposure = false
        restaurant = RestaurantLandingRepository.instance.getRestaurant(restaurantId)
        if (restaurant == null) {
                restaurant = ShopsLandingListRepository.instance.getShop(restaurantId)
            }

        if (restaurant == null) {
            fromExposure = true
            restaurant = ExposureRepository.instance.getRestaurant(restaurantId)
        }
    }
    
    private var selectedItem: MenuItemDTO? = null
    fun getSelectedItem(): MenuItemDTO? = selectedItem
    var restaurant: RestaurantDTO? = null
        private set
    var menu: MenuDTO? = null
    var isSelectionLocked = false
    var isMandatory = false
    /**
     * Read once when the view model is built, so later setAddress calls don't change this field.
     */
    val currentAddress = getAddressSessionUseCase.invoke().currentAddress
    // Observe RestaurantCartRepository

    val viewState = MutableLiveData<Any>()

    /**
     * These are the repository's own LiveData objects, so observers here see its updates directly.
     * The increase and decrease methods read quoteUpdating to ignore taps while a quote is in
     * flight.
     */
    val quoteUpdating = RestaurantCartRepository.getInstance().quoteUpdating
    val cartUpdating = RestaurantCartRepository.getInstance().cartUpdating

    fun updateQuantity() {
        // Uses setValue, so this must run on the main thread; the posts below may come from any
        // thread.
        priceText.value = ""
        selectedItem?.let { item ->
            quantityText.postValue(item.quantity.toString())
            quantityLabel.postValue(
                MrDApp.instance.resources.getQuantityString(
                    R.plurals.x_item,
                    item.quantity,
                    item.quantity
                )
            )
            // The quote uses the loaded restaurant wrapped in a CartRestaurantDTO, or else the
            // restaurant from the current cart response. If neither exists, no quote is requested.
            menu?.let { menu ->
                restaurant?.let {
                    RestaurantCartRepository.getInstance().fetchQuote(
                        CartRestaurantDTO(it),
                        menu.id,
                        item.toCartItem()
                    )
                } ?: getCartRestaurant()?.let {
                    RestaurantCartRepository.getInstance().fetchQuote(
                        it,
                        menu.id,
                        item.toCartItem()
                    )
                }
            }
        }
    }
    fun applyInitialQuantity() {
        selectedItem?.let { item ->

            if (item.isBuy1Get1Free()) {
                // Resets to 2 whatever the current quantity is.
                item.quantity = 2
            }
            quantityText.postValue(item.quantity.toString())
            quantityLabel.postValue(
                MrDApp.instance.resources.getQuantityString(
                    R.plurals.x_item,
                    item.quantity,
                    item.quantity
                )
            )


            menu?.let { menu ->
                restaurant?.let {
                    RestaurantCartRepository.getInstance().fetchQuote(
                        CartRestaurantDTO(it),
                        menu.id,
                        item.toCartItem()
                    )
                } ?: getCartRestaurant()?.let {
                    RestaurantCartRepository.getInstance().fetchQuote(
                        it,
                        menu.id,
                        item.toCartItem()
                    )
                }
            }
        }
    }

    fun setSelectedItem(item: MenuItemDTO?) {
        // A round trip through Gson yields a separate object, so quantity edits never touch the
        // caller's item.
        selectedItem=Gson().fromJson(Gson().toJson(item, MenuItemDTO::class.java), MenuItemDTO::class.java)
        selectedItem?.let {
            // A buy-one-get-one item starts at 2. Otherwise 0 becomes 1 and any other quantity is
            // kept.
            if (it.isBuy1Get1Free()) {
                it.quantity = 2
            }else if(it.quantity==0){
                it.quantity=1
            }
        }
    }

    var isDialogVisible = MutableLiveData(false)

    /**
     * The repository's shared LiveData instance, read by getCartRestaurant.
     */
    private var cartResponse: MutableLiveData<CartResponseDTO?> =
        RestaurantCartRepository.getInstance().cartResponse

    fun getMerchCampaignUuid(): String? {
        // Returns null unless the restaurant's vertical matches the restaurant key. On a match it
        // takes the first "item_merch" swimlane entry whose display name equals the selected
        // item's name, or null if none matches.
        if (restaurant?.vertical ?: "" == Vertical.RESTAURANT.key) {
            val merchItemSwimlane =
                RestaurantLandingRepository.instance.getMerchandiseItemSwimlane("item_merch")
            return merchItemSwimlane?.swimlane?.swimlaneData?.firstOrNull { item ->
                item.displayName == selectedItem?.name
            }?.campaignUuid

        }
        return null
    }

    fun setAddress(address: AddressDTO) {
        viewModelScope.launch {
            setCurrentAddressUseCase.invoke(address)
        }
    }

    fun setFromAddressDialog3(isFromDialog: Boolean) {
        // Writes the flag onto the session object the use case returns.
        getUserSessionUseCase.invoke().isFromAddressDialog=isFromDialog
    }



    /**
     * Buy-one-get-one steps down by 2 and rounds an odd result down: 6 becomes 4, and 5 becomes 3,
     * then 2. The new value is applied only if it stays at least 2, or at least 1 for normal
     * items, so 2 or 1 never drops further.
     */
    fun decreaseQuantity() {
        if (RestaurantCartRepository.getInstance().quoteUpdating.value == true)return
        selectedItem?.let {
            var itemM = it.quantity
            if (it.isBuy1Get1Free()) {
                itemM -= 2
                if (itemM % 2 != 0 || itemM == 1) {
                    itemM--
                }
            } else {
                itemM -= 1
            }
            itemM = itemM.coerceAtLeast(0)
            if (itemM >= if (it.isBuy1Get1Free()) 2 else 1) {
                it.quantity = itemM
                updateQuantity()
            }
        }
    }

    var selectedIndex = -1
    var dialogState = MutableLiveData<Boolean>()
    var quantityText = MutableLiveData<String>("1")
    var quantityLabel = MutableLiveData<String>("")
    var priceText = MutableLiveData<String>("")
    var maxQuantity = MutableLiveData(8)
    var notesText = MutableLiveData("")


    /**
     * Loads the user on the IO dispatcher and calls the callback on the main thread.
     */
    fun loadSavedUser(callback: (UserDTO?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val savedUserResult = getSavedUserUseCase.invoke()

            withContext(Dispatchers.Main) {
                callback.invoke(savedUserResult)
            }
        }
    }


    fun getCartRestaurant(): CartRestaurantDTO? {

        // Null until the repository has a cart response.
        return cartResponse.value?.restaurant
    }

    fun isAvailableForOrder(): Boolean {
        // The item is orderable when either restaurant source is available and the selected item
        // is known and not sold out. A null selectedItem gives false.
        return (restaurant?.isAvailable == true || getCartRestaurant()?.isAvailable == true) && selectedItem?.isSoldOut() == false


    }

    /**
     * Buy-one-get-one adds 2 and rounds an odd total up to even: 3 becomes 5, then 6. Every change
     * then fetches a new quote through updateQuantity.
     */
    fun increaseQuantity() {
        if (RestaurantCartRepository.getInstance().quoteUpdating.value == true)return
        selectedItem?.let { item ->
            if (item.isBuy1Get1Free()) {
                item.quantity += 2
                if (item.quantity % 2 != 0) {
                    item.quantity += 1
                }
            } else {
                item.quantity += 1
            }


            updateQuantity()
        }
    }

    fun loadMenu(menuId: Int) {
        // May set menu to null, and then the quantity methods request no quote.
        menu = RestaurantRepository.instance.getMenu(menuId)
    }
}
