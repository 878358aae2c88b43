package search

import com.galvevo.domain.model.search.item.SearchItemRequestDTO
import com.galvevo.domain.model.search.item.SearchItemResponseDTO
import com.galvevo.domain.repository.search.SearchApiRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import resource.Resource

/**
 * One further page of an item search, for the paging controller: ResourceSuccess with the page,
 * or Failure with the error body.
 */
class PageSearchItemUseCase(
    private val searchApiRepository: SearchApiRepository
) {
    suspend fun execute(params: SearchItemRequestDTO): Resource<SearchItemResponseDTO>? =
        withContext(Dispatchers.IO) { searchApiRepository.searchItem(params) }.toItemResource()
}
