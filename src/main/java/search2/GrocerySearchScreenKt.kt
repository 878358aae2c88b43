/*
 * Renders the grocery search screen: a search field pinned at the top and, below it, a content
 * area whose body is chosen by the string in searchResult.view. The screen keeps no search state
 * of its own beyond focus; everything shown comes in as parameters, and every user action goes out
 * as a SearchEvent through onEvent. TextEditorContent debounces typing and emits ExecuteSearch.
 * The content area shows loaders or an error, a no-result message, a four-column aisle grid or a
 * two-column product grid, with error and cart toasts overlaid at the bottom. The private
 * extension properties at the end decide which loader or error the blank view shows.
 */
package search2

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import app.ui.globalSearchTextField
import app.ui.mrDButton
import app.ui.list.InteractiveGridList
import app.ui.toast.CartToast
import app.ui.toast.CartToastUiState
import app.ui.toast.ErrorToast
import app.widgets.ErrorToast.ErrorToastModel
import com.galvevo.food.R
import loader.BlockLoaderGridSmall
import loader.search.BlockLoaderSearchAisles
import app.state.SearchResultState
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils
import com.galvevo.domain.model.grocery.search.SearchResponseDTO
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import kotlinx.coroutines.delay

/**
 * Stateless entry point whose parameter defaults let it render with empty state; productMap is
 * handed unchanged to each product cell.
 */
@Composable
fun GrocerySearchScreen(
    searchResult: SearchResultState = SearchResultState(),
    productMap: Map<String, Int> = emptyMap(),
    cartToast: CartToastUiState = CartToastUiState(),
    errorToast: ErrorToastModel? = null,
    onEvent: (SearchEvent) -> Unit
) {
    // Remembered so the same requester survives recomposition and is shared by the launch effect
    // below and the text field it is attached to.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on Unit, so it runs once when the screen enters composition and not again on
    // recomposition; the keyboard controller can be null, so showing the keyboard is skipped in
    // that case.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    // Children are matched to these refs only by the layoutId strings, so renaming an id here
    // without renaming it on the child leaves that child unconstrained.
    ConstraintLayout(
        constraintSet = ConstraintSet {
            val searchEditor = createRefFor("searchEditor")
            val contentBox = createRefFor("contentBox")

            constrain(searchEditor) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }

            // Both dimensions use fillToConstraints, so the content box takes exactly the space
            // between the editor's bottom edge and the parent's bottom edge.
            constrain(contentBox) {
                top.linkTo(searchEditor.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            }
        },
        modifier = Modifier
            .semantics {
                // Content descriptions on this screen are fixed identifier strings, not localized
                // text.
                contentDescription = "flParent"
            }
            .fillMaxSize()
    ) {
        // The current view string is passed as searchText, which the debounce uses to decide
        // whether a blank query should trigger a search.
        TextEditorContent(
            Modifier
                .semantics {
                    contentDescription = "searchEditor"
                }
                .layoutId("searchEditor"),
            searchResult.searchTerm,
            searchResult.view,
            focusRequester = focusRequester,
            onAction = { actionType ->
                if (actionType == SearchEvent.KeyboardAction.KeyboardActionType.OnClose) {
                    // Only OnClose hides the keyboard before forwarding; every action type,
                    // OnClose included, is then sent on as a KeyboardAction.
                    keyboardController?.hide()
                }
                onEvent(SearchEvent.KeyboardAction(actionType))
            },
            onQueryChange = {
                onEvent(
                    SearchEvent.SearchResponse.ChangeSearch(
                        it
                    )
                )
            }
        )

        // The interop connection lets scrolling in the grids take part in nested scrolling with a
        // hosting Android View parent.
        Box(
            modifier = Modifier
                .nestedScroll(rememberNestedScrollInteropConnection())
                .semantics {
                    contentDescription = "contentBox"
                }
                .layoutId("contentBox")
        ) {
            // Boolean read by both grids' onDirection callbacks; when it is true during a scroll
            // callback, the keyboard is hidden.
            val scrollDirection by ComposeUtils.rememberScrollDirectionState()
            // A view value matching none of these branches renders no body, leaving only the
            // toasts.
            when (searchResult.view) {
                "" -> {
                    // The three checks are independent ifs, so an error can appear together with a
                    // loader when loading is true and an error field is also set; the two loaders
                    // never appear together because they split on whether searchTerm is empty.
                    if (searchResult.showLoading) {
                        BlockLoaderGridSmall(Modifier.padding(top = 16.dp), true)
                    }

                    if (searchResult.showSearchingLoader) {
                        BlockLoaderSearchAisles(Modifier.padding(top = 16.dp), true)
                    }

                    if (searchResult.showError) {
                        ErrorContent(
                            searchResult.errorTitle.orEmpty(),
                            searchResult.errorMessage.orEmpty(),
                        ) {
                            // Retry does not re-run the last query; it sends ResetSearch.
                            onEvent(SearchEvent.ResetSearch)
                        }
                    }
                }

                SearchResponseDTO.ViewType.NO_SEARCH_RESULT.type -> {
                    Column(
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The term is wrapped in literal double quotes before it fills the string
                        // resource, so a term of milk is inserted as "milk".
                        Text(
                            text = stringResource(
                                R.string.search_msg_no_result,
                                "\"${searchResult.searchTerm}\""
                            ),
                            color = LocalAppColors.current.noSearchResultTextColor,
                            style = AppTextStyles.size15Normal,
                        )
                    }
                }

                SearchResponseDTO.ViewType.NO_SEARCH_TERM.type -> {
                    // A null layout renders nothing; data that is not a List falls back to an
                    // empty list, and every element is cast to AisleDTO, so any other element type
                    // throws when its cell renders.
                    searchResult.layout?.let { model: GroceriesLayoutDTO ->
                        val data = (model.data as? List<*>) ?: emptyList<Any?>()
                        InteractiveGridList(
                            modifier = Modifier
                                .padding(
                                    start = 10.dp,
                                    top = 8.dp,
                                    end = 10.dp
                                ),
                            items = data,
                            title = model.title,
                            columns = 4,
                            // Hides the keyboard while the list is being scrolled
                            onDirection = {
                                if (scrollDirection) {
                                    keyboardController?.hide()
                                }
                            },
                            content = { item, position -> AisleItemContent(onEvent).renderAisle(item as AisleDTO, position) }
                        )
                    }
                }

                SearchResponseDTO.ViewType.MATCHING_SEARCH_RESULT.type -> {
                    // A null or empty product list in the matching-results view shows an empty
                    // area with no message.
                    if (!searchResult.products.isNullOrEmpty()) {
                        // Each cell builds a fresh ProductItemContent and casts the item to
                        // ProductDTO, so the list must hold only ProductDTO values.
                        InteractiveGridList(
                            modifier = Modifier.padding(top = 16.dp),
                            items = searchResult.products.orEmpty(),
                            columns = 2,
                            content = { item, position -> ProductItemContent(onEvent, productMap).renderProduct(item as ProductDTO, position) },
                            onDirection = {
                                if (scrollDirection) {
                                    keyboardController?.hide()
                                }
                            },
                        )
                    }
                }
            }
            // Always composed; autoDismiss is true only while errorToast is non-null, and an
            // automatic dismissal is reported back as ErrorToastDismissed.
            ErrorToast(
                modifier = Modifier.align(Alignment.BottomCenter),
                autoDismiss = errorToast != null,
                image = errorToast?.image,
                text = errorToast?.text,
                onAutoDismiss = { onEvent(SearchEvent.ErrorToastDismissed) }
            )
            // Shares the bottom-centre slot with the error toast; being composed later in the Box,
            // it is drawn on top where the two overlap.
            CartToast(
                modifier = Modifier.align(Alignment.BottomCenter),
                uiState = cartToast,
                onClick = { onEvent(SearchEvent.NavigateOnCart) }
            )
        }
    }
}

/**
 * Lays out a pull-down bar, the search field and a cancel button, and turns query changes into
 * ExecuteSearch actions.
 */
@Composable
private fun TextEditorContent(
    modifier: Modifier = Modifier,
    query: String,
    searchText: String,
    focusManager: FocusManager = LocalFocusManager.current,
    focusRequester: FocusRequester,
    onAction: (SearchEvent.KeyboardAction.KeyboardActionType) -> Unit,
    onQueryChange: (String) -> Unit
) {
    // Debounces typing before a search is executed
    LaunchedEffect(query) {
        // The effect restarts on every query change, cancelling any pending delay, so typing e,
        // eg, egg quickly yields one ExecuteSearch 500 ms after the last key. A blank query
        // searches at once, but only when the view is blank too; for example, the first
        // composition with both empty searches immediately, while clearing the field on a results
        // view sends nothing.
        if (query.isBlank()) {
            if (searchText.isBlank()) {
                onAction(SearchEvent.KeyboardAction.KeyboardActionType.ExecuteSearch)
            }
        } else {
            delay(500)
            onAction(SearchEvent.KeyboardAction.KeyboardActionType.ExecuteSearch)
        }
    }
    ConstraintLayout(
        constraintSet = ConstraintSet {
            // This local ref named searchText is the field's constraint reference, distinct from
            // the function parameter of the same name.
            val searchText = createRefFor("etSearch")
            val clearButton = createRefFor("btnClose")
            val pullDownImg = createRefFor("cvPulldown")

            constrain(searchText) {
                // The field sits 8 dp below the pull-down bar and stretches from a 12 dp start
                // inset to the cancel button's start edge.
                top.linkTo(pullDownImg.bottom, 8.dp)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start, 12.dp)
                end.linkTo(clearButton.start)
                width = Dimension.fillToConstraints
            }

            // Linking both top and bottom to the field centres the cancel button vertically on it.
            constrain(clearButton) {
                top.linkTo(searchText.top)
                bottom.linkTo(searchText.bottom)
                end.linkTo(parent.end)
            }

            constrain(pullDownImg) {
                top.linkTo(parent.top, 8.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .semantics {
                contentDescription = "searchParent"
            }
            .then(modifier)
    ) {
        Box(
            modifier = Modifier
                .semantics {
                    contentDescription = "cvPulldown"
                }
                .layoutId("cvPulldown")
                .width(64.dp)
                .height(3.dp)
                .background(
                    color = LocalAppColors.current.pulldownBackground,
                    RoundedCornerShape(16.dp)
                )
        )
        // Clearing the field sends OnClose, the same action as the cancel button, so it takes the
        // parent's keyboard-hiding path. Pressing search drops focus and sends ExecuteSearch at
        // once, without waiting for the debounce.
        globalSearchTextField(
            modifier = Modifier
                .semantics {
                    contentDescription = "etSearch"
                }
                .layoutId("etSearch")
                .focusable()
                .focusRequester(focusRequester),
            label = stringResource(R.string.rds_msg_search_hint),
            value = query,
            onValueChange = onQueryChange,
            onClear = { onAction(SearchEvent.KeyboardAction.KeyboardActionType.OnClose) },
            onSearch = {
                focusRequester.freeFocus()
                focusManager.clearFocus()
                onAction(SearchEvent.KeyboardAction.KeyboardActionType.ExecuteSearch)
            }
        )
        TextButton(
            onClick = { onAction(SearchEvent.KeyboardAction.KeyboardActionType.OnClose) },
            modifier = Modifier
                .semantics {
                    contentDescription = "btnClose"
                }
                .layoutId("btnClose"),
            colors = ButtonDefaults.textButtonColors(
                contentColor = LocalAppColors.current.textButtonColor
            )
        ) {
            Text(
                text = stringResource(R.string.cancel),
                style = AppTextStyles.size14Regular,
                modifier = Modifier.semantics {
                    contentDescription = "btnCancel"
                },
            )
        }
    }
}

/**
 * Shows the title and message as given, so an empty string renders an empty line, and reports
 * retry taps through the callback.
 */
@Composable
private fun ErrorContent(
    errorTitle: String,
    errorMessage: String,
    retryBtnClickListener: () -> Unit,
) {
    Column(
        modifier = Modifier
            .semantics {
                contentDescription = "errorView"
            }
            .padding(top = 32.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = errorTitle,
            modifier = Modifier.semantics {
                contentDescription = "tvErrorTitle"
            },
            color = LocalAppColors.current.onBackground,
            style = AppTextStyles.size24Bold,
        )
        Text(
            text = errorMessage,
            modifier = Modifier
                .semantics {
                    contentDescription = "tvErrorMessage"
                }
                .padding(top = 8.dp),
            color = LocalAppColors.current.onBackground,
            style = AppTextStyles.size14MediumLine20,
        )
        mrDButton(
            modifier = Modifier
                .semantics {
                    contentDescription = "btnRetry"
                }
                .fillMaxWidth()
                .padding(start = 16.dp, top = 24.dp, end = 16.dp),
            text = stringResource(R.string.global_msg_retry),
            icon = R.drawable.ic_button_refresh,
            onClick = retryBtnClickListener
        )
    }
}

/** The loaders and the error view of the blank-view state, derived from the search state. */
private val SearchResultState.showLoading: Boolean
    get() = loading && searchTerm.isEmpty()

/**
 * While loading, an empty term selects the grid loader through showLoading, and a term such as
 * milk selects this aisle loader instead, so only one of them shows.
 */
private val SearchResultState.showSearchingLoader: Boolean
    get() = loading && searchTerm.isNotEmpty()

/**
 * Either field being non-null shows the error view, even when it holds an empty string; the caller
 * substitutes empty text for a null one.
 */
private val SearchResultState.showError: Boolean
    get() = errorTitle != null || errorMessage != null
