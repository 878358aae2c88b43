/*
 * Holds one cached composable lambda that draws a close icon for a bottom sheet. The lambda is
 * built once in a static field and passes the composer and change flags to closeIconContent, which
 * draws a 24 dp close drawable with 6 dp padding and the theme's icon tint. getCloseIconLambda
 * returns that same instance each time.
 */
package app.layout;

import com.galvevo.food.R;

import theme2.AppColorScheme;
import theme2.ThemeKt;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloseButtonComposables {
    public static final CloseButtonComposables INSTANCE = new CloseButtonComposables();
    /**
     * Static, so every caller shares one lambda instance; the key passed here matches the one used
     * for tracing in closeIconContent.
     */
    private static Function2 closeIconLambda = ComposableLambdaKt.composableLambdaInstance(-395863722, false, (Function2) (composer, i) -> closeIconContent((Composer) composer, (int) i));

    private static final Unit closeIconContent(Composer composer, int i) {
        // The body runs only when composer.shouldExecute accepts the flags taken from i; otherwise
        // skipToGroupEnd keeps the previous output.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-395863722, i, -1, "com.galvevo.food.ui.detail.retail.compose.components.ComposableSingletons$MrDBottomSheetCloseButtonKt.lambda$-395863722.<anonymous> (MrDBottomSheetCloseButton.kt:35)");
            }
            // Adds 6 dp of padding on every side of the icon.
            Modifier modifier = PaddingKt.padding_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(6));
            // Reads the tint from the theme's LocalAppColors on each run, so a theme change
            // recolours the icon; "close" is the content description.
            IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(R.drawable.ic_close_24, composer, 6), "close", modifier, ((AppColorScheme) composer.consume(ThemeKt.getLocalAppColors())).getIconTint(), composer, Painter.$stable | 432, 0);
            // The trace end is paired with the start above and runs only while tracing is active.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.a;
            }
            return Unit.a;
        }
        composer.skipToGroupEnd();
        return Unit.a;
    }

    public final Function2 getCloseIconLambda() {
        return closeIconLambda;
    }
}
