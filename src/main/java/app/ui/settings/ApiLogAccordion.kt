/*
 * Renders one API log entry as a collapsible card. The header shows the timestamp, response code,
 * response time and URL. Tapping the header toggles a remembered expansion flag, which shows or
 * hides the body section. Long-pressing the header copies the entry's curl text, and long-pressing
 * the body copies the response body; both go through the two private helpers at the end.
 */
package app.ui.settings

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import api.log.BririTiaItem
import app.ui2.prettyPrintJson
import app.model2.copyToClipboard
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun ApiLogAccordion(logItem: BririTiaItem) {
    // The flag is remembered without a key, so it survives recomposition but starts collapsed
    // again whenever this card re-enters composition.
    var isExpanded by remember {
        mutableStateOf(false)
    }
    // The context is read here because the click lambdas run outside composition and cannot read
    // LocalContext themselves.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding(2.dp)
            .background(LocalAppColors.current.surface)
            .fillMaxWidth()
            .padding(top = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    onClick = {
                        isExpanded = !isExpanded
                    },
                    onLongClick = {
                        copyCurlRequest(context, logItem)
                    }
                )
        ) {
            // Keyed on the timestamp, so the string is rebuilt whenever logItem's timestamp
            // changes.
            val formattedDate = remember(logItem.timeStamp) {
                // Locale.ENGLISH keeps month abbreviations in English whatever the device
                // language, while the zone follows the device; epoch millis 0 in a UTC zone prints
                // "01 Jan 1970, 00:00".
                val pattern = "dd MMM yyyy, HH:mm"
                DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).format(
                    Instant.ofEpochMilli(logItem.timeStamp).atZone(ZoneId.systemDefault())
                )
            }
            Text(
                text = "Timestamp: $formattedDate",
                style = AppTextStyles.size13Medium,
            )
            // The check is inclusive, so 400 and above use the error colour: 399 shows as normal
            // and 404 as an error.
            Text(
                modifier = Modifier.fillMaxHeight(),
                text = "Response Code: ${logItem.code}",
                style = AppTextStyles.size16Bold,
                color = if (logItem.code >= 400) LocalAppColors.current.onError else LocalAppColors.current.onBackground
            )
            // The 1000 ms threshold is inclusive: 999 stays normal and 1000 turns to the error
            // colour.
            Text(
                text = "Response time: ${logItem.responseTime} (ms)",
                style = AppTextStyles.size13Medium,
                color = if (logItem.responseTime >= 1000) LocalAppColors.current.onError else LocalAppColors.current.onBackground
            )
            Text(
                text = logItem.url,
                style = AppTextStyles.size11Medium
            )
        }

        // Body
        AnimatedVisibility(isExpanded) {
            // combinedClickable needs an onClick, and the empty one makes a tap on the body do
            // nothing, so only a header tap collapses the card.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .combinedClickable(
                        onClick = { },
                        onLongClick = {
                            copyApiResponse(context, logItem)
                        },
                    )
                    .background(LocalAppColors.current.surfaceVariant),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(6.dp))

                // A null body shows the fixed fallback text; otherwise the body is shown through
                // prettyPrintJson.
                val definition =
                    logItem.body?.let { it.prettyPrintJson() } ?: "no response body"
                Text(
                    text = definition,
                    style = AppTextStyles.size13Normal,
                )
            }
        }
    }
}

/**
 * This copies the raw body through toString rather than the pretty-printed text, so a null body is
 * copied as the string "null".
 */
private fun copyApiResponse(context: Context, logItem: BririTiaItem) {
    context.copyToClipboard(
        "bririTiaItem",
        logItem.body.toString()
    )
}

/**
 * This is triggered by a long press on the header and copies curl through toString under the
 * "curlRequest" label.
 */
private fun copyCurlRequest(context: Context, logItem: BririTiaItem) {
    context.copyToClipboard(
        "curlRequest",
        logItem.curl.toString()
    )
}
