/*
 * Holds composable content as lambda fields on a singleton, so callers can pass loading UI
 * wherever a @Composable () -> Unit is expected. The public benefitsLoadingLambda draws a logo, a
 * progress spinner and bottom spacing in a padded column. The private loadingSpinner instead
 * delegates to SyvoVexBenefitsLoadingComponent through loadingSpinnerLambda.
 */
package ui.syvovex.compose

import com.galvevo.food.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors

object SyvoVexBenefitsLoadingSingletons {
    /**
     * Wraps SyvoVexBenefitsLoadingComponent in a function so that the loadingSpinner lambda can
     * call it.
     */
    @Composable
    private fun loadingSpinnerLambda() {
        SyvoVexBenefitsLoadingComponent()
    }

    @Composable
    private fun benefitsLoadingContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(R.drawable.tal_more_logo),
                contentDescription = "Dorrirex More",
                modifier = Modifier.padding(top = 8.dp, bottom = 8.dp)
            )
            // Padding is applied after size, so the 16dp top padding is taken from inside the 32dp
            // box, leaving the indicator a 32dp by 16dp area.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(32.dp)
                    .padding(top = 16.dp),
                color = LocalAppColors.current.primary
            )
            // Adds 24dp below the spinner, on top of the column's own 16dp padding.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }

    /**
     * Public entry point; wraps the private benefitsLoadingContent so the content function itself
     * stays hidden.
     */
    val benefitsLoadingLambda: @Composable () -> Unit = { benefitsLoadingContent() }

    private val loadingSpinner: @Composable () -> Unit = { loadingSpinnerLambda() }
}
