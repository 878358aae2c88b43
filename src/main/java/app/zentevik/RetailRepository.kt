/*
 * Adapts the retail HTTP API to the CategoryService contract, turning each request into a cold
 * Flow of FetchState values. Each fetching method builds a flow that creates a RetailApiInterface
 * client from ApiProvider, calls one endpoint, and emits Fetched with the body, Error built from a
 * failed response, or Error from createErrorResponse when anything throws. flowOn(Dispatchers.IO)
 * runs the request away from the collector's context, and onStart emits Loading first, so
 * collectors always see Loading before any result. Nothing runs until collection, and no state is
 * kept between calls; the two load methods only choose which flow to return.
 */
package app.zentevik

import catalog.CategoryService
import com.galvevo.domain.api.retail.RetailApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.retail.AddToCartComponentDTO
import com.galvevo.domain.model.retail.ProductGridViewResponseDTO
import com.galvevo.domain.model.retail.RetailCategorySiblingResponseDTO
import com.galvevo.domain.model.retail.RetailResponseDTO
import app.fetch.FetchState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import app.api.ApiProvider

/**
 * Holds only the ApiProvider; a fresh RetailApiInterface client is created inside every flow each
 * time it is collected, so collecting the same flow twice sends the request twice.
 */
class RetailRepository(
    private val apiProvider: ApiProvider
) : CategoryService {

    /**
     * A null name or code is sent as an empty string, so this method never fails on null
     * arguments, unlike the siblings and grid calls.
     */
    override suspend fun getCategories(id: Int, name: String?, code: String?): Flow<FetchState> =
        flow {
            try {
                // Created inside the try, so a failure to build the client is also reported as an
                // Error state rather than thrown to the collector.
                val retailService = apiProvider.create(RetailApiInterface::class.java)
                val response = retailService.getCategories(id, name.orEmpty(), code.orEmpty())

                // A successful response with a null body emits nothing, leaving the collector with
                // Loading followed by completion and no result.
                if (response.isSuccessful) {
                    response.body()?.let {
                        emit(FetchState.Fetched(it))
                    }
                } else if (response.code() != 200) {
                    // For non-2xx responses, for example a 404, the error is built from the
                    // response itself rather than from the generic text in createErrorResponse.
                    emit(FetchState.Error(ErrorResponseDTO(response)))
                }
            } catch (e: Exception) {
                // Catches network and parsing failures as well as the NullPointerException from
                // any name!! in these flows, turning them into one generic Error state.
                emit(FetchState.Error(createErrorResponse(e)))
            }
        }.flowOn(Dispatchers.IO).onStart { emit(FetchState.Loading) }

    override suspend fun getCategoriesSiblings(id: Int, name: String?): Flow<FetchState> =
        flow {
            try {
                val retailService = apiProvider.create(RetailApiInterface::class.java)
                // Unlike getCategories, name is required here: a null name throws at this point
                // and the collector receives Error instead of a request being made.
                val response = retailService.getCategoriesSiblings(id, name!!)

                if (response.isSuccessful) {
                    response.body()?.let {
                        emit(FetchState.Fetched(it))
                    }
                } else if (response.code() != 200) {
                    emit(FetchState.Error(ErrorResponseDTO(response)))
                }
            } catch (e: Exception) {
                emit(FetchState.Error(createErrorResponse(e)))
            }
        }.flowOn(Dispatchers.IO).onStart { emit(FetchState.Loading) }

    override suspend fun getCategoriesProductGrid(id: Int, name: String?, categoryId: Int?, productName: String?, catalogSubCategoryId: Int?): Flow<FetchState> =
        flow {
            try {
                val retailService = apiProvider.create(RetailApiInterface::class.java)
                // name must be non-null, productName becomes an empty string when null, and
                // categoryId and catalogSubCategoryId are passed on as they are, nulls included.
                val response = retailService.getCategoriesProductGrid(id, name!!, categoryId, productName.orEmpty(), catalogSubCategoryId)

                if (response.isSuccessful) {
                    response.body()?.let {
                        emit(FetchState.Fetched(it))
                    }
                } else if (response.code() != 200) {
                    emit(FetchState.Error(ErrorResponseDTO(response)))
                }
            } catch (e: Exception) {
                emit(FetchState.Error(createErrorResponse(e)))
            }
        }.flowOn(Dispatchers.IO).onStart { emit(FetchState.Loading) }

    // Picks the search variant of the add-to-cart component when requested.
    override suspend fun loadAddToCartComponent(isSearch: Boolean, id: Int, name: String?): Flow<FetchState> =
        if (!isSearch) {
            // isSearch false selects the plain endpoint; both branches yield the same Loading,
            // Fetched or Error sequence, so callers handle them alike.
            getProductDetailsAddToCartComponent(id, name)
        } else {
            getProductDetailsSearchAddToCartComponent(id, name)
        }

    /**
     * Not suspend and does no I/O when called; the request happens only when the returned flow is
     * collected.
     */
    private fun getProductDetailsAddToCartComponent(id: Int, name: String?): Flow<FetchState> =
        flow {
            try {
                val retailService = apiProvider.create(RetailApiInterface::class.java)
                val response = retailService.getProductDetailsAddToCartComponent(id, name!!)

                if (response.isSuccessful) {
                    response.body()?.let {
                        emit(FetchState.Fetched(it))
                    }
                } else if (response.code() != 200) {
                    emit(FetchState.Error(ErrorResponseDTO(response)))
                }
            } catch (e: Exception) {
                emit(FetchState.Error(createErrorResponse(e)))
            }
        }.flowOn(Dispatchers.IO).onStart { emit(FetchState.Loading) }

    /**
     * Same steps as the plain variant, differing only in the endpoint called; a null name again
     * ends as an Error state.
     */
    private fun getProductDetailsSearchAddToCartComponent(id: Int, name: String?): Flow<FetchState> =
        flow {
            try {
                val retailService = apiProvider.create(RetailApiInterface::class.java)
                val response = retailService.getProductDetailsSearchAddToCartComponent(id, name!!)

                if (response.isSuccessful) {
                    response.body()?.let {
                        emit(FetchState.Fetched(it))
                    }
                } else if (response.code() != 200) {
                    emit(FetchState.Error(ErrorResponseDTO(response)))
                }
            } catch (e: Exception) {
                emit(FetchState.Error(createErrorResponse(e)))
            }
        }.flowOn(Dispatchers.IO).onStart { emit(FetchState.Loading) }

    // Picks the search variant of the product details when requested.
    override suspend fun loadProductDetails(isSearch: Boolean, id: Int, name: String?): Flow<FetchState> =
        if (!isSearch) {
            // isSearch false uses getProductDetails, true uses getProductDetailsSearch; both need
            // a non-null name.
            getProductDetails(id, name)
        } else {
            getProductDetailsSearch(id, name)
        }

    private fun getProductDetailsSearch(id: Int, name: String?): Flow<FetchState> =
        flow {
            try {
                val retailService = apiProvider.create(RetailApiInterface::class.java)
                val response = retailService.getProductDetailsSearch(id, name!!)

                if (response.isSuccessful) {
                    response.body()?.let {
                        emit(FetchState.Fetched(it))
                    }
                } else if (response.code() != 200) {
                    emit(FetchState.Error(ErrorResponseDTO(response)))
                }
            } catch (e: Exception) {
                emit(FetchState.Error(createErrorResponse(e)))
            }
        }.flowOn(Dispatchers.IO).onStart { emit(FetchState.Loading) }

    private fun getProductDetails(id: Int, name: String?): Flow<FetchState> =
        flow {
            try {
                val retailService = apiProvider.create(RetailApiInterface::class.java)
                val response = retailService.getProductDetails(id, name!!)

                if (response.isSuccessful) {
                    response.body()?.let {
                        emit(FetchState.Fetched(it))
                    }
                } else if (response.code() != 200) {
                    emit(FetchState.Error(ErrorResponseDTO(response)))
                }
            } catch (e: Exception) {
                emit(FetchState.Error(createErrorResponse(e)))
            }
        }.flowOn(Dispatchers.IO).onStart { emit(FetchState.Loading) }

    override suspend fun getDealsRows(id: Int, name: String?, sortOrder: Int?, rows: String?): Flow<FetchState> =
        flow {
            try {
                val retailService = apiProvider.create(RetailApiInterface::class.java)
                // The presence of name picks the endpoint: with name "x" and rows null the call is
                // getDealsRow(id, "x", sortOrder, ""); with a null name only id is sent and
                // sortOrder and rows are ignored.
                val response = if (name != null) {
                    retailService.getDealsRow(id, name, sortOrder, rows.orEmpty())
                } else {
                    retailService.getDealsRows(id)
                }

                if (response.isSuccessful) {
                    response.body()?.let {
                        emit(FetchState.Fetched(it))
                    }
                } else if (response.code() != 200) {
                    emit(FetchState.Error(ErrorResponseDTO(response)))
                }
            } catch (e: Exception) {
                emit(FetchState.Error(createErrorResponse(e)))
            }
        }.flowOn(Dispatchers.IO).onStart { emit(FetchState.Loading) }

    override suspend fun getBrowseRows(id: Int, clazz: String?, section: String?, count: Int?, page: Int?, query: String?): Flow<FetchState> =
        flow {
            try {
                val retailService = apiProvider.create(RetailApiInterface::class.java)
                // A non-null clazz selects the single-row call, which uses count and query but
                // ignores page and section; a null clazz selects the list call, which uses count,
                // page and section but ignores query.
                val response = if (clazz != null) {
                    retailService.getBrowseRow(id, clazz, count, query.orEmpty())
                } else {
                    retailService.getBrowseRows(id, count, page, section.orEmpty())
                }

                if (response.isSuccessful) {
                    response.body()?.let {
                        emit(FetchState.Fetched(it))
                    }
                } else if (response.code() != 200) {
                    emit(FetchState.Error(ErrorResponseDTO(response)))
                }
            } catch (e: Exception) {
                emit(FetchState.Error(createErrorResponse(e)))
            }
        }.flowOn(Dispatchers.IO).onStart { emit(FetchState.Loading) }

    override suspend fun getCategoriesRows(id: Int, name: String?, sortOrder: String?, rows: String?, count: Int?, query: String?): Flow<FetchState> =
        flow {
            try {
                val retailService = apiProvider.create(RetailApiInterface::class.java)
                // sortOrder decides the endpoint: non-null sends count and query to the single-row
                // call, null sends rows to the list call. In both branches a null name throws and
                // ends as Error.
                val response = if (sortOrder != null) {
                    retailService.getCategoriesRow(id, name!!, sortOrder, count, query.orEmpty())
                } else {
                    retailService.getCategoriesRows(id, name!!, rows.orEmpty())
                }

                if (response.isSuccessful) {
                    response.body()?.let {
                        emit(FetchState.Fetched(it))
                    }
                } else if (response.code() != 200) {
                    emit(FetchState.Error(ErrorResponseDTO(response)))
                }
            } catch (e: Exception) {
                emit(FetchState.Error(createErrorResponse(e)))
            }
        }.flowOn(Dispatchers.IO).onStart { emit(FetchState.Loading) }

    /**
     * Every caught exception gets the same title and message, so collectors cannot tell failures
     * apart by text; the exception itself is kept in the DTO for that.
     */
    private fun createErrorResponse(e: Exception): ErrorResponseDTO {
        return ErrorResponseDTO(
            e,
            " Something went wrong",
            "Something's gone wrong on our side. Please try again"
        )
    }
}
