package app.retail.pdp

import com.galvevo.domain.model.retail.RetailCategorySiblingResponseDTO
import com.galvevo.domain.model.retail.RetailResponseDTO
import com.galvevo.domain.model.retail.components.RetailComponentPayload

/**
 * View-object names the retail screen states use for the server-driven data they hold:
 * a component is one swimlane node of the store response, an item is one payload of such a
 * node (keyed by the node id), and a category is one sibling of the open category.
 */
typealias ComponentVO = RetailResponseDTO.Node

typealias RetailItemVO = RetailComponentPayload

typealias CategoryVO = RetailCategorySiblingResponseDTO.Sibling
