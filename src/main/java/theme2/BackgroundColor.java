/*
 * Maps each background option to a Compose color value while composing. Transparent yields the
 * fixed transparent color, and BackgroundTint reads the tint from the AppColorScheme supplied
 * through the LocalAppColors composition local.
 */
package theme2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.NoWhenBranchMatchedException;

public enum BackgroundColor {
    Transparent,
    BackgroundTint;

    public final long getBackgroundColor(Composer composer, int changed) {
        long color;
        // The trace start and end are paired, and both run only while a composition trace is in
        // progress.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1962574947, changed, -1, "com.example.app.ui.theme.BGColor.getBackgroundColor (BGColor.kt:12)");
        }
        int ordinal = ordinal();
        if (ordinal == 0) {
            // Each branch opens and closes its own replace group, so the composer can tell the
            // branches apart between recompositions.
            composer.startReplaceGroup(-543878264);
            composer.endReplaceGroup();
            color = Color.Companion.getTransparent_0d7_KjU();
        } else if (ordinal == 1) {
            composer.startReplaceGroup(-543876021);
            color = ((AppColorScheme) composer.consume(ThemeKt.getLocalAppColors())).backgroundTint();
            composer.endReplaceGroup();
        } else {
            // Unreachable for the two constants, since ordinal is only ever 0 or 1.
            composer.startReplaceGroup(-543879638);
            composer.endReplaceGroup();
            throw new NoWhenBranchMatchedException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return color;
    }
}
