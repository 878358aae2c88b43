package mapper

import app.swimlane.SwimlaneType
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.retail.RetailResponseDTO
import com.galvevo.domain.model.retail.components.PDPImageCarouselItemDTO

/**
 * Wraps a grocery product's pictures in a retail response holding one PDP_IMAGES_CAROUSEL row,
 * so the product detail screen can draw them with the retail components. Each picture becomes one
 * carousel item; a product with no pictures list falls back to its single image. The row carries
 * no prices, so the carousel draws no title of its own.
 */
fun ProductDTO.toRetailResponse(): RetailResponseDTO {
    val pictures = images.ifEmpty { listOfNotNull(image) }
    val columns = RetailResponseDTO.Columns(
        pageInfo = null,
        edges = pictures.map {
            RetailResponseDTO.ColumnEdge(
                RetailResponseDTO.ColumnNode(
                    name = label,
                    id = catalogueKey,
                    payload = PDPImageCarouselItemDTO(
                        id = catalogueKey,
                        type = SwimlaneType.PDP_IMAGES_CAROUSEL.code,
                        name = label,
                        baseUrl = it.baseURL,
                        filename = it.filename
                    )
                )
            )
        }
    )
    val node = RetailResponseDTO.Node(
        id = catalogueKey,
        name = label,
        type = SwimlaneType.PDP_IMAGES_CAROUSEL.code,
        columns = columns,
        prices = null,
        link = null,
        image = null,
        payload = null
    )
    return RetailResponseDTO(
        data = RetailResponseDTO.Data(
            RetailResponseDTO.Store(
                rows = RetailResponseDTO.Rows(pageInfo = null, edges = listOf(RetailResponseDTO.Edge(node))),
                row = null,
                config = null
            )
        ),
        errors = null,
        extensions = null
    )
}
