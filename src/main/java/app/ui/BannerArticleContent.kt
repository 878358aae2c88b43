/*
 * Lays out a left-aligned, full-width banner of up to three stacked parts: a large title, a body
 * subtitle and an outlined link button. A part whose string is empty or only whitespace is left
 * out. onClick reaches only the button, so it can fire only when urlTitle is not blank.
 */
package app.ui

import com.galvevo.food.R

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun BannerArticleContent(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    urlTitle: String,
    onClick: () -> Unit
) {
    // The bottom padding is 8dp, against 16dp on the other sides.
    Column(
        modifier = modifier
            .padding(PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp))
            .fillMaxWidth(),
        Arrangement.Top,
        Alignment.Start
    ) {
        if (title.isNotBlank()) {
            Text(
                title,
                color = LocalAppColors.current.onBackground,
                style = AppTextStyles.size28Bold
            )
        }
        // The subtitle and the button each add their own 16dp top gap, so when the title is blank
        // that gap sits below the column's 16dp top padding.
        if (subtitle.isNotBlank()) {
            Text(
                subtitle,
                Modifier.padding(0.dp, 16.dp, 0.dp, 0.dp),
                color = LocalAppColors.current.onBackground,
                style = AppTextStyles.size14NormalLine20
            )
        }
        if (urlTitle.isNotBlank()) {
            SmallOutlinedButton(
                Modifier
                    .height(44.dp)
                    .padding(0.dp, 16.dp, 0.dp, 0.dp),
                urlTitle,
                iconRes = R.drawable.ic_arrow_link,
                onClick = onClick
            )
        }
    }
}
