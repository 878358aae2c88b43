/*
 * Flattens the nodes of every grid row edge into one list, dropping nulls; any missing level
 * yields an empty list.
 */
package app.ui2

import com.galvevo.domain.model.retail.ProductGridViewResponseDTO

fun ProductGridViewResponseDTO.extractProducts() =
    data
        ?.store
        ?.productGridView
        ?.rows
        ?.edges
        ?.let { edges ->
            edges.flatMap { it.node }
        }
        ?.filterNotNull() ?: emptyList()
