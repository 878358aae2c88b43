/*
 * Renders one server-driven retail layout node as Compose UI. The node's type code is mapped to a
 * SwimlaneType, and each known type turns its payload DTOs into UI models before calling the
 * matching composable. Swimlane branches read the caller's componentPayloads list. PDP branches
 * pull payloads from the node through getPayloads, and the image carousel may also read a sibling
 * description node from childNodes. Cart contents, store availability and the quantity-picker flag
 * only reach product swimlane items. Every composable that takes an event callback gets
 * componentEvent.
 */
package app.productdetail

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import config.DebugFlags
import app.layout.CampaignBanner
import app.swimlane.CartContainer
import app.swimlane.DepartmentSwimlaneItem
import app.swimlane.ImageBackgroundType
import app.swimlane.ProductSwimlaneItem
import app.swimlane.StockStatus
import app.swimlane.SwimlaneLayout
import app.swimlane.SwimlaneType
import com.galvevo.domain.model.retail.RetailResponseDTO
import com.galvevo.domain.model.retail.components.DepartmentSwimlaneItemDTO
import com.galvevo.domain.model.retail.components.LinkedImageItemDTO
import com.galvevo.domain.model.retail.components.PDPAttributesComponentDTO
import com.galvevo.domain.model.retail.components.PDPBasicDetailsRowDTO
import com.galvevo.domain.model.retail.components.PDPDescriptionComponentDTO
import com.galvevo.domain.model.retail.components.PDPImageCarouselItemDTO
import com.galvevo.domain.model.retail.components.ProductSwimlaneItemDTO
import com.galvevo.domain.model.retail.extensions.hasNextPage
import com.galvevo.domain.model.retail.extensions.getPayloads
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.repositories.SettingsRepository
import sdui.components.AccordionComponent
import sdui.components.AttributesItem
import sdui.components.attributesComponent
import sdui.components.ContentDescription
import sdui.components.MrDImageCarousel
import sdui.components.MrDProductIconSwimlane
import sdui.components.SubtitledIconSwimLane
import sdui.components.basicProductDetails
import ui.compose.util.ProductImageSize

/**
 * Draws nothing or one block for a single node. The caller supplies componentPayloads already
 * extracted for swimlane types, because those branches never read the node's payloads themselves.
 * The component!! in each typed branch cannot throw: reaching any branch other than else needs a
 * non-null type, and that needs a non-null node.
 */
@Composable
fun renderComponents(
    index: Int,
    component: RetailResponseDTO.Node?,
    emBanner: BannerDTO? = null,
    cartContainer: CartContainer? = null,
    quantityPicker: Boolean = true,
    isStoreAvailableAndOpen: Boolean = false,
    componentPayloads: List<Any?>,
    childNodes: List<RetailResponseDTO.Node?>? = null,
    componentEvent: (Any?) -> Unit
) {
    // A null node or a null type makes the when subject null, so only the else branch can match.
    when (component?.type?.let { type -> with(SwimlaneType) { type.fromCode() } }) {
        // Department and category swimlanes share one mapping and the same SubtitledIconSwimLane.
        SwimlaneType.DEPARTMENT_SWIMLANE,
        SwimlaneType.CATEGORY_SWIMLANE -> {
            // Items are dropped unless their link targetType is a label that
            // SwimlaneLayout.fromLabel resolves. Items with no link, or with an unresolved label,
            // are left out silently.
            val items = componentPayloads.filterIsInstance<DepartmentSwimlaneItemDTO>().filter {
                val targetType = it.link?.targetType
                val swimlaneLayout = targetType?.let { label -> SwimlaneLayout.fromLabel(label) }
                swimlaneLayout != null
            }.map {
                // Missing id and name become empty strings, and the name serves as both title and
                // iconLabel. The thumbnail and preview URLs come from the same image at
                // SWIMLANE_ITEM size.
                DepartmentSwimlaneItem(
                    id = it.id ?: "",
                    title = it.name ?: "",
                    iconLabel = it.name ?: "",
                    imageUrl = ProductImageSize.SWIMLANE_ITEM.thumbnailUrl(it.image?.baseUrl, it.image?.filename)
                        ?: "",
                    previewUrl = ProductImageSize.SWIMLANE_ITEM.fullUrl(it.image?.baseUrl, it.image?.filename)
                        ?: "",
                    targetRef = it.link?.href,
                    targetType = it.link?.targetType,
                    imageBackgroundType = it.image?.imageStyle?.let { style -> with(ImageBackgroundType) { style.fromCode() } }
                )
            }
            // If every payload was filtered out, or none was a DepartmentSwimlaneItemDTO, the row
            // renders nothing.
            if (items.isNotEmpty()) {
                // The pagination end cursor goes into rowTitle, and hasNextPage() decides
                // shouldNotify.
                SubtitledIconSwimLane(
                    title = component!!.name ?: "",
                    rowIndex = index,
                    rowId = component.id ?: "",
                    rowTitle = component.columns?.pageInfo?.endCursor,
                    itemList = items,
                    shouldNotify = component.hasNextPage(),
                    onEvent = componentEvent
                )
            }
        }

        // Product, deals and campaign swimlanes share the product item mapping and
        // MrDProductIconSwimlane.
        SwimlaneType.PRODUCT_SWIMLANE,
        SwimlaneType.DEALS_SWIMLANE,
        SwimlaneType.CAMPAIGN_SWIMLANE -> {
            // Unlike the department branch, there is no link filter here, so every
            // ProductSwimlaneItemDTO becomes an item.
            val items = componentPayloads.filterIsInstance<ProductSwimlaneItemDTO>().map {
                // Only the first cart line with a matching offerId counts. If the DTO's offerId is
                // null, no cart line matches, so quantityInCart is 0 even though offerId itself
                // defaults to 0. Example: a cart holding offer 42 with quantity 3 gives 3 for an
                // item with offerId 42.
                ProductSwimlaneItem(
                    id = it.id ?: "",
                    offerId = it.offerId ?: 0,
                    name = it.name ?: "",
                    iconLabel = it.name ?: "",
                    imageUrl = ProductImageSize.SWIMLANE_ITEM.thumbnailUrl(it.image?.baseUrl, it.image?.filename)
                        ?: "",
                    previewUrl = ProductImageSize.SWIMLANE_ITEM.fullUrl(it.image?.baseUrl, it.image?.filename)
                        ?: "",
                    sellingPrice = it.prices?.sellingPrice ?: "",
                    wasPrice = it.prices?.wasPrice,
                    linkHref = it.link?.href ?: "",
                    linkTargetType = it.link?.targetType ?: "",
                    stockStatus = it.stock?.status?.let { status -> with(StockStatus) { status.fromCode() } },
                    stockMessage = it.stock?.message,
                    badges = it.badges ?: emptyList(),
                    ribbon = it.ribbon,
                    imageBackgroundType = it.image?.imageStyle?.let { style -> with(ImageBackgroundType) { style.fromCode() } },
                    maxQuantity = it.stock?.maxQuantity ?: 0,
                    // Quantity of this offer already in the cart, if any
                    quantityInCart = cartContainer?.items?.firstOrNull { cartItem ->
                        it.offerId?.let { offerId -> cartItem.offerId == offerId } == true
                    }?.quantity ?: 0,
                    isStoreOpen = isStoreAvailableAndOpen,
                    isQtyPickerEnabled = quantityPicker
                )
            }
            // The row appears only when at least one product item exists. Any LinkedImageItemDTO
            // alone is not enough to show it.
            if (items.isNotEmpty()) {
                val linkedImageItemDTO = componentPayloads.filterIsInstance<LinkedImageItemDTO>()
                // Only the first linked image payload is used, and any later ones are ignored.
                val swipeTip = linkedImageItemDTO.firstOrNull()
                // The swimlane header is clickable only when the node's own link targetType
                // resolves through SwimlaneLayout.fromLabel.
                val componentHasLink =
                    component!!.link?.targetType?.let { label -> SwimlaneLayout.fromLabel(label) } != null
                // The node's icon supplies caption (thumbnail) and badge (full URL), and its image
                // supplies the banner URLs. The first linked image supplies ribbon and
                // ribbonColor. Both image styles fall back to the OPAQUE code.
                MrDProductIconSwimlane(
                    id = component.id ?: "",
                    subtitle = component.link?.href,
                    linkHref = component.link?.targetType,
                    imageUrl = component.type,
                    title = component.name ?: "",
                    position = index,
                    rowId = component.id ?: "",
                    rowType = component.columns?.pageInfo?.endCursor ?: "",
                    itemList = items,
                    bannerDto = emBanner,
                    trackImpression = component.hasNextPage(),
                    clickable = componentHasLink,
                    caption = ProductImageSize.SWIMLANE_ICON.thumbnailUrl(
                        component.payload?.icon?.baseUrl,
                        component.payload?.icon?.filename
                    ),
                    badge = ProductImageSize.SWIMLANE_ICON.fullUrl(
                        component.payload?.icon?.baseUrl,
                        component.payload?.icon?.filename
                    ),
                    bannerImageUrl = ProductImageSize.SWIMLANE_IMAGE.thumbnailUrl(
                        component.payload?.image?.baseUrl,
                        component.payload?.image?.filename
                    ),
                    bannerPreviewUrl = ProductImageSize.SWIMLANE_IMAGE.fullUrl(
                        component.payload?.image?.baseUrl,
                        component.payload?.image?.filename
                    ),
                    sizeOption = component.payload?.imageSize,
                    imageBackgroundType = component.payload?.image?.imageStyle ?: ImageBackgroundType.OPAQUE.code,
                    stockStatus = component.payload?.subTitle,
                    stockMessage = component.payload?.sponsorshipTitle,
                    ribbon = ProductImageSize.SWIMLANE_ITEM.thumbnailUrl(
                        swipeTip?.image?.baseUrl,
                        swipeTip?.image?.filename
                    ),
                    ribbonColor = ProductImageSize.SWIMLANE_ITEM.fullUrl(
                        swipeTip?.image?.baseUrl,
                        swipeTip?.image?.filename
                    ),
                    backgroundColor = swipeTip?.image?.imageStyle ?: ImageBackgroundType.OPAQUE.code,
                    containerColor = component.payload?.colors?.background,
                    contentColor = component.payload?.colors?.foreground,
                    cartContainer = cartContainer,
                    onEvent = componentEvent,
                )
            }
        }

        // The campaign banner reads everything from the node itself and ignores componentPayloads.
        SwimlaneType.CAMPAIGN_BANNER -> {
            // The banner appears only when both baseUrl and filename are non-empty. If either is
            // null or "", nothing is drawn.
            if (!component!!.payload?.image?.baseUrl.isNullOrEmpty() && !component.payload?.image?.filename.isNullOrEmpty()) {
                // A missing style defaults to the OPAQUE code and a missing size to an empty
                // string, so CampaignBanner always receives non-null strings.
                val imageStyle = component.payload?.image?.imageStyle ?: ImageBackgroundType.OPAQUE.code
                val imageSize = component.payload?.imageSize ?: ""
                // Only the CAMPAIGN_BANNER thumbnail URL is passed, with no full-size variant.
                CampaignBanner(
                    id = component.id ?: "",
                    title = component.name ?: "",
                    targetId = component.link?.href,
                    targetUrl = component.link?.targetType,
                    imageUrl = ProductImageSize.CAMPAIGN_BANNER.thumbnailUrl(
                        component.payload?.image?.baseUrl,
                        component.payload?.image?.filename
                    ) ?: "",
                    imageSize = imageSize,
                    backgroundType = imageStyle,
                    onEvent = componentEvent,
                )
            }
        }

        SwimlaneType.ACCORDION_ITEM -> {
            // The accordion is shown when the node has any payloads, or when its link targetType
            // resolves to a SwimlaneLayout. A node with neither is skipped.
            val componentHasLink = component!!.getPayloads().isNotEmpty() ||
                component.link?.targetType?.let { label -> SwimlaneLayout.fromLabel(label) } != null
            if (componentHasLink) {
                AccordionComponent(
                    id = component.id ?: "",
                    href = component.link?.href,
                    targetType = component.link?.targetType,
                    name = component.name ?: "",
                    imageURL = ProductImageSize.ACCORDION_IMAGE.thumbnailUrl(component.image?.baseUrl, component.image?.filename) ?: "",
                    previewURL = ProductImageSize.ACCORDION_IMAGE.fullUrl(component.image?.baseUrl, component.image?.filename) ?: "",
                    itemList = component.getPayloads(),
                    onEvent = componentEvent
                )
            }
        }

        // The carousel reads its images from the node's own payloads, not from componentPayloads.
        SwimlaneType.PDP_IMAGES_CAROUSEL -> {
            // The three URL lists keep the payload order and length. A URL that cannot be built
            // becomes "", so the lists stay aligned index by index. For example, two items give
            // two dialog URLs (PDP_UNZOOMED full), two carousel URLs (PDP_UNZOOMED thumbnail) and
            // two zoom URLs (PDP_ZOOMED thumbnail).
            val pdpImageCarouselItems : List<PDPImageCarouselItemDTO>  =
                component!!.getPayloads().filterIsInstance<PDPImageCarouselItemDTO>()
            val imagesForDialog : List<String> =  pdpImageCarouselItems.map{ ProductImageSize.PDP_UNZOOMED.fullUrl(it.baseUrl,it.filename) ?: "" }
            val imagesForCarousel : List<String> =  pdpImageCarouselItems.map{ProductImageSize.PDP_UNZOOMED.thumbnailUrl(it.baseUrl,it.filename) ?: "" }
            val imagesForZoom : List<String> =  pdpImageCarouselItems.map{ProductImageSize.PDP_ZOOMED.thumbnailUrl(it.baseUrl,it.filename) ?: "" }
            val priceTitle : String?
            val priceValues : PDPBasicDetailsRowDTO.Prices?
            if(!component.name.isNullOrEmpty() && component.prices != null) {
                priceTitle = component.name
                priceValues = component.prices
            } else {
                // The first sibling whose raw type string equals the PDP_DESCRIPTION_ROW code is
                // used. If childNodes is null or has no such sibling, the title and price are both
                // null.
                val pdpDescriptionNode = childNodes?.firstOrNull {
                    it?.type == SwimlaneType.PDP_DESCRIPTION_ROW.code
                }
                val pdpComponentPayload = pdpDescriptionNode?.getPayloads()?.filterIsInstance<PDPDescriptionComponentDTO>()?.firstOrNull()
                priceTitle = pdpComponentPayload?.title
                priceValues = pdpComponentPayload?.prices
            }

            // The carousel is composed even when there are no image payloads, in which case it
            // gets empty lists at the fixed 302×272 dp size.
            MrDImageCarousel(
                imagesForCarousel = imagesForCarousel,
                imagesForDialog = imagesForDialog,
                imagesForZoom = imagesForZoom,
                carouselWidth = 302.dp,
                carouselHeight = 272.dp,
                pageTitle= priceTitle,
                price = priceValues
            )
        }

        SwimlaneType.PDP_ATTRIBUTES_ROW -> {
            // With no PDPAttributesComponentDTO payload, this row renders nothing. Only the first
            // such payload is read.
            val pdpComponentPayload = component!!.getPayloads().filterIsInstance<PDPAttributesComponentDTO>().firstOrNull()
            // Each edge becomes a name/value pair, with missing parts as empty strings. Null
            // attributes or edges give an empty list.
            val items : List<AttributesItem> =  pdpComponentPayload?.attributes?.edges?.map {
                AttributesItem(it.node?.displayName ?: "", it.node?.displayValue ?: "")
            } ?: listOf()
            if(items.isNotEmpty()) {
                attributesComponent(
                    items = items
                )
            }
        }

        SwimlaneType.PDP_DESCRIPTION_ROW -> {
            // Only the first PDPDescriptionComponentDTO is read. ContentDescription is called even
            // when there is none, and it then receives null html, title and prices.
            val pdpComponentPayload = component!!.getPayloads().filterIsInstance<PDPDescriptionComponentDTO>().firstOrNull()
            ContentDescription(
                html = pdpComponentPayload?.description,
                title = pdpComponentPayload?.title,
                prices = pdpComponentPayload?.prices,
                unlimitedHeight = false
            )
        }

        // Unlike the description row, this row draws nothing when the first PDPBasicDetailsRowDTO
        // payload is missing.
        SwimlaneType.PDP_BASIC_DETAILS_ROW -> {
            val pdpComponentPayload = component!!.getPayloads().filterIsInstance<PDPBasicDetailsRowDTO>().firstOrNull()
            if(pdpComponentPayload != null) {
                basicProductDetails(
                    title = pdpComponentPayload.title ?: "",
                    sellingPrice = pdpComponentPayload.prices?.sellingPrice ?: "",
                    strikeThroughPrice = pdpComponentPayload.prices?.wasPrice,
                    infoMessage = pdpComponentPayload.deliveryMessage,
                    subtitle = pdpComponentPayload.footer
                )

            }
        }

        else -> {
            // Unknown components are only rendered as raw text in debug builds with the QA setting enabled
            val showUnknownComponents = SettingsRepository.instance
                .getQaSetting(QASettingDto.QaSettingId.RETAIL_SHOW_UNKNOWN_COMPONENTS).toBoolean()
            // The QA setting is fetched before the debug flag is checked, so it is read on every
            // composition of this branch, in release builds as well.
            if (DebugFlags.isDebug && showUnknownComponents) {
                // The node's toString() output is shown as plain text with 16 dp padding on the
                // start, top and end.
                Text(text = "$component", modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp))
            }
        }
    }
}
