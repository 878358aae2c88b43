/*
 * Merges pagination info of already loaded pages with a newly loaded page into one range. Either
 * side may be null, and then the other is returned as it is.
 */
package com.galvevo.domain.model.retail.extensions

import com.galvevo.domain.model.retail.PageInfo

fun PageInfo?.mergePageInfo(latestPageInfo: PageInfo?): PageInfo? {
    return when {
        this == null -> {
            if (latestPageInfo == null) {
                return null
            }
            return latestPageInfo
        }

        latestPageInfo == null -> {
            this
        }

        else -> {
            // The receiver keeps the start side (startCursor, hasPreviousPage), and the latest
            // page supplies endCursor and hasNextPage.
            PageInfo(
                startCursor = this.startCursor,
                endCursor = latestPageInfo.endCursor,
                hasNextPage = latestPageInfo.hasNextPage,
                hasPreviousPage = this.hasPreviousPage,
            )
        }
    }
}
