/*
 * Holds the retail product detail screen state: store and item IDs, quantity, an optional banner,
 * and a PdpState that is Loading, loaded PDPData or Error. PDPData derives price, title and
 * cover-image presence from the first component whose type equals the basic-details row code. The
 * outer add-to-cart getters give null unless pdpState is PDPData.
 */
package app.retail.pdp

import app.swimlane.SwimlaneType
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.retail.AddToCartComponentDTO
import com.galvevo.domain.model.retail.RetailResponseDTO
import com.galvevo.domain.model.retail.components.PDPBasicDetailsRowDTO
import com.galvevo.domain.model.retail.extensions.getPayloads
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

data class RetailProductDetailUIState(
    val storeID: Int = -1,
    val itemID: String = "",
    val quantity: Int = 1,
    val pdpState: PdpState = PdpState.Loading,
    val banner: BannerDTO? = null
) {
    sealed class PdpState {
        data object Loading : PdpState() {
            override fun toString(): String = "Loading"
        }

        data class PDPData(
            val productDetailsDTO: RetailResponseDTO?,
            val components: List<RetailResponseDTO.Node>?,
            val addToCartComponentDTO: AddToCartComponentDTO?,
        ) : PdpState() {
            /**
             * Only the first matching node is read, and within its payloads only the first
             * PDPBasicDetailsRowDTO; a null components list, no match or no such payload gives
             * null.
             */
            val prices: PDPBasicDetailsRowDTO.Prices?
                get() = components?.firstOrNull {
                    it.type == SwimlaneType.PDP_BASIC_DETAILS_ROW.code
                }?.getPayloads()
                    ?.filterIsInstance<PDPBasicDetailsRowDTO>()?.firstOrNull()?.prices

            /**
             * Same lookup as prices, but orEmpty turns any missing step into an empty string, so
             * title is never null.
             */
            val title: String
                get() =
                    this.components?.firstOrNull {
                        it.type == SwimlaneType.PDP_BASIC_DETAILS_ROW.code
                    }?.getPayloads()
                        ?.filterIsInstance<PDPBasicDetailsRowDTO>()?.firstOrNull()?.title.orEmpty()

            /**
             * Checks every basic-details payload of the first matching node, not only the first;
             * for example, a single cover image with a blank baseUrl gives false.
             */
            fun hasCoverImage(): Boolean =
                components?.firstOrNull {
                    it.type == SwimlaneType.PDP_BASIC_DETAILS_ROW.code
                }
                    ?.getPayloads()
                    ?.filterIsInstance<PDPBasicDetailsRowDTO>()
                    ?.mapNotNull { it.coverImage }
                    ?.any { !it.baseUrl.isNullOrBlank() } ?: false
        }

        data class Error(val error: ErrorResponseDTO) : PdpState()
    }

    val addToCartComponent: AddToCartComponentDTO.AddToCartComponent?
        get() = when (pdpState) {
            is PdpState.PDPData -> pdpState.addToCartComponentDTO?.data?.store?.addToCartComponent

            else -> null
        }


    /**
     * Reads one level deeper than addToCartComponent; any null link in the chain gives null.
     */
    val addToCartPostBody: AddToCartComponentDTO.PostBody?
        get() = when (pdpState) {
            is PdpState.PDPData -> pdpState.addToCartComponentDTO?.data?.store?.addToCartComponent?.postBody
            else -> null
        }
}
