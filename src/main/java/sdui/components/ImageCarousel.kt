/*
 * Renders a horizontally paged image carousel with a dot indicator, and opens a product image
 * bottom sheet when a page is tapped. Both public entry points keep an overlay flag in remembered
 * state and hand the shared pager layout to ImageCarouselContainer, which reports taps through
 * onOverlayTapped. The sheet then gets its own pager state, seeded from the carousel's current
 * page. Each page loads its image in one of two ways: through RequestImage, with a Coil listener
 * driving a spinner and error text, or through asyncImageWithPreview, whose callbacks clear the
 * spinner and send a BririTiaItem with timing and status to Telemetry.record.
 */
package sdui.components

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.image.RequestImage
import app.layout.asyncImageWithPreview
import app.productdetail.SDUIProductImageBottomSheet
import api.log.BririTiaItem
import coil.compose.rememberAsyncImagePainter
import coil.network.HttpException
import com.galvevo.domain.model.retail.components.PDPBasicDetailsRowDTO
import com.galvevo.food.R
import app.telemetry.Telemetry
import theme2.AppColorPalette
import theme2.AppTextStyles

/**
 * Shows the carousel for imageUrlList. previewUrlList is indexed by the same page number, so it
 * needs at least as many entries or the preview path throws IndexOutOfBoundsException.
 * contentDescription is used only as the sheet title; page images take the app name string as
 * their description. The default state counts pages from imageUrlList.size.
 */
@Composable
fun ImageCarousel(
    modifier: Modifier = Modifier,
    imageUrlList: List<String>,
    previewUrlList: List<String>,
    descriptionList: List<String> = listOf(),
    height: Dp? = null,
    width: Dp? = null,
    contentDescription: String? = null,
    prices: PDPBasicDetailsRowDTO.Prices? = null,
    state: PagerState = rememberPagerState { imageUrlList.size },
    showSimpleImage: Boolean = false,
) {
    var isOverlayVisible by remember {
        mutableStateOf(false)
    }
    if(isOverlayVisible){
        // Created only while the sheet is shown, so each opening starts on the carousel's current
        // page. Tapping page 2 opens the sheet on page 2, and paging inside the sheet leaves the
        // carousel where it was.
        val pagerState = rememberPagerState(initialPage = state.currentPage, pageCount = {imageUrlList.size})
        // The trailing lambda is the dismiss callback; clearing the flag removes the sheet and its
        // pager state on the next recomposition.
        SDUIProductImageBottomSheet(title = contentDescription, prices = prices, imageUrlList = imageUrlList, pagerState = pagerState){
            isOverlayVisible = false
        }
    }

    // The container is composed whatever the flag says, so the carousel stays underneath while the
    // sheet is open.
    ImageCarouselContainer(modifier, imageUrlList, previewUrlList, height, width, state,showSimpleImage, onOverlayTapped = {
        isOverlayVisible = true
    })
}

/**
 * Lays out the pager and the indicator. Width acts as a mode switch: a non-null width gives square
 * rounded cards with the indicator below, and null gives full-size rectangular pages.
 */
@Composable
private fun ImageCarouselContainer(
    modifier: Modifier,
    imageUrlList: List<String>,
    previewUrlList: List<String>,
    height: Dp?,
    width: Dp?,
    state: PagerState,
    showSimpleImage: Boolean,
    onOverlayTapped: () -> Unit
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // A fixed, centered box is used only when both sizes are given. If only one is set, the
        // layout falls back to filling the parent, though width still drives the page and
        // constraint choices below.
        val pagerModifier = if (width != null && height != null) {
            Modifier.width(width)
                .height(height)
                .align(Alignment.Center)
        } else {
            Modifier.fillMaxSize()
        }
        ConstraintLayout(modifier = pagerModifier) {
            val (image, indicator) = createRefs()
            HorizontalPager(
                state = state,
                modifier = Modifier.constrainAs(image) {
                    // With a width, the pager is chained between the parent top and the indicator
                    // top, so the indicator takes its own height and the pager gets the rest.
                    if (width != null) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(indicator.top)
                    } else {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // Without a width, the pager takes 98% of the parent height, and the
                        // indicator is constrained into the strip left below it.
                        this.height = Dimension.percent(0.98f)
                    }
                },
            ) { page ->
                val imageModifier = if (width != null) {
                    // A square of width by width that ignores the height parameter. For example,
                    // width 300.dp gives a 300 by 300 dp image inside whatever height the pager
                    // has.
                    Modifier.size(width)
                } else {
                    Modifier.fillMaxSize()
                }
                // The whole page is clickable and reports taps to the caller, which opens the
                // sheet.
                Surface(
                    modifier = Modifier.clickable { onOverlayTapped() },
                    shape = if (width != null) {
                         RoundedCornerShape(17.dp)
                    } else {
                        RectangleShape
                    },
                    color = if (width != null) AppColorPalette.cardSurface()
                    else theme2.LocalAppColors.current.surface,
                 )
                 {
                    // Remembered per page composition, so each page tracks its own load. isLoading
                    // starts false here and becomes true only when the request's onStart runs.
                    var isLoading by remember { mutableStateOf(false) }
                    var isError by remember { mutableStateOf(false) }
                    if (showSimpleImage) {
                        Box {
                            RequestImage(
                                request = ImageRequest.Builder(LocalContext.current)
                                    .data(imageUrlList[page])
                                    .listener(object : ImageRequest.Listener {
                                        override fun onStart(request: ImageRequest) {
                                            isLoading = true
                                        }

                                        // Marks the failure so the error text takes the spinner's
                                        // place once loading is false.
                                        override fun onError(request: ImageRequest, result: ErrorResult) {
                                            isLoading = false
                                            isError = true
                                        }

                                        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                                            isLoading = false
                                        }
                                    })
                                    .crossfade(true)
                                    .allowHardware(false)
                                    .build(),
                                contentDescription = stringResource(R.string.app_name),
                                modifier = imageModifier,
                                contentScale = ContentScale.Fit
                            )
                            // Spinner and error text are drawn over the image in the same Box.
                            // Loading takes precedence, so the error text appears only after a
                            // failed request has finished.
                            if (isLoading) {
                                CircularProgressIndicator(
                                    modifier = Modifier.align(Alignment.Center),
                                    color = theme2.LocalAppColors.current.primary,
                                    trackColor = theme2.LocalAppColors.current.outlineVariant
                                )
                            } else if (isError) {
                                Text(
                                    modifier = Modifier.align(Alignment.Center),
                                    text = stringResource(R.string.shoshanim_info),
                                    color = theme2.LocalAppColors.current.primary,
                                    style = AppTextStyles.size13Normal
                                )
                            }
                        }
                    } else {
                        // Captured once when the page first composes, so responseTime below
                        // measures from first composition to the callback. Composed at 1000 ms and
                        // loaded at 1350 ms gives 350.
                        val currentTime = remember {
                            System.currentTimeMillis()
                        }
                        val painter = rememberAsyncImagePainter(model = imageUrlList[page])
                        // Starts true, unlike the simple path, so the spinner shows from the first
                        // frame until a content or failure callback clears it.
                        var isLoading by remember { mutableStateOf(true) }
                        Box(contentAlignment = Alignment.Center) {
                            // Declared before the image, so the spinner is drawn beneath it in the
                            // centered Box.
                            if (isLoading) {
                                CircularProgressIndicator(
                                    color = AppColorPalette.loadingIndicator(),
                                    trackColor = Color.Transparent
                                )
                            }

                            // Gets both URLs for this page and the painter for the full URL. The
                            // content callback records a success with a fixed code of 200.
                            // onFailure uses the HTTP status from an HttpException, or -1 for any
                            // other throwable, and the response message, falling back to the
                            // throwable's own message.
                            asyncImageWithPreview(
                                imageUrlList[page] ,
                                previewUrlList[page],
                                stringResource(R.string.app_name),
                                imageModifier,
                                painter ,
                                isLoading = {isLoading = true},
                                content = {
                                    isLoading = false
                                    Telemetry.record(
                                        item = BririTiaItem(
                                            url = imageUrlList[page],
                                            timeStamp = currentTime,
                                            responseTime = System.currentTimeMillis() - currentTime,
                                            code = 200,
                                            body = "Coil Image loaded"
                                        )
                                    )
                                    Telemetry.logCurl("\"${imageUrlList[page]}")
                                },
                                onFailure = {
                                    isLoading = false
                                    val exception = it.result.throwable as? HttpException

                                    Telemetry.record(
                                        item = BririTiaItem(
                                            url = imageUrlList[page],
                                            timeStamp = currentTime,
                                            responseTime = System.currentTimeMillis() - currentTime,
                                            code = exception?.response?.code ?: -1,
                                            body = exception?.response?.message
                                                ?: it.result.throwable.message
                                        )
                                    )
                                    Telemetry.logCurl("\"${imageUrlList[page]}")
                                },
                                contentScale = ContentScale.Fit
                            ) {}
                        }
                    }
                }
            }
            // The indicator slot sits between the pager's bottom and the parent's bottom in both
            // layout modes.
            Box(
                modifier = Modifier
                    .constrainAs(indicator) {
                        top.linkTo(image.bottom)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }, contentAlignment = Alignment.TopStart
            ) {
                // With one image or none, no dots are shown, but the slot stays in the layout.
                if (imageUrlList.size > 1) {
                    DotPagerIndicator(
                        modifier = Modifier.height(20.dp),
                        pagerState = state
                    )
                }
            }
        }
    }
}

/**
 * The product page carousel: the pages show imagesForCarousel in a fixed carouselWidth by
 * carouselHeight box, and a tap opens the image sheet on the same page with imagesForDialog,
 * titled pageTitle and showing price. The three lists come from the same items in the same order,
 * so index i is the same picture in each. imagesForZoom is accepted with them; the sheet pages
 * through the dialog images.
 */
@Composable
fun MrDImageCarousel(
    imagesForCarousel: List<String>,
    imagesForDialog: List<String>,
    imagesForZoom: List<String>,
    carouselWidth: Dp,
    carouselHeight: Dp,
    pageTitle: String? = null,
    price: PDPBasicDetailsRowDTO.Prices? = null,
) {
    var isOverlayVisible by remember {
        mutableStateOf(false)
    }
    // The carousel's page count comes from imagesForCarousel, while the sheet below counts
    // imagesForDialog, so the two pagers follow separate lists that share indices.
    val state = rememberPagerState { imagesForCarousel.size }
    if (isOverlayVisible) {
        val pagerState = rememberPagerState(initialPage = state.currentPage, pageCount = { imagesForDialog.size })
        SDUIProductImageBottomSheet(title = pageTitle, prices = price, imageUrlList = imagesForDialog, pagerState = pagerState) {
            isOverlayVisible = false
        }
    }

    // Passes the carousel list as its own preview list, carouselHeight and carouselWidth as height
    // and width, and showSimpleImage false. Pages therefore always take the preview-and-telemetry
    // path, with square rounded cards and the indicator below.
    ImageCarouselContainer(Modifier, imagesForCarousel, imagesForCarousel, carouselHeight, carouselWidth, state, false, onOverlayTapped = {
        isOverlayVisible = true
    })
}
