/*
 * Composable that draws a box with a 14 dp rounded background holding centred 18 sp text. The text
 * joins two string resources: the first in the title style, the second in the body style after a
 * space, both tinted with the theme text colour. The modifier slot uses dirty bits 1–2 and the
 * background colour uses bits 4–5. When the caller omits the colour, the theme's onBackground
 * colour is read from a composition local inside a defaults group. A restart lambda keeps the
 * resolved values so that recomposition reuses them.
 */
package loader;

import theme2.AppColorScheme;
import theme2.AppTextStyles;
import theme2.ThemeKt;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/* compiled from: LoaderLongLoadDialog.kt */
public abstract class LoaderLongLoadDialogKt {
   public static final void LoaderLongLoadDialog(Modifier modifier, long backgroundColor, Composer $composer, int $changed, int $default) {
      Composer composer = $composer.startRestartGroup(1671842610);
      int modifierDefault = $default & 1;
      int dirty;
      Modifier resolvedModifier;
      if (modifierDefault != 0) {
         dirty = $changed | 6;
         // The caller's modifier is kept here; an omitted one is swapped for the empty modifier
         // only when defaults are evaluated.
         resolvedModifier = modifier;
      } else if (($changed & 6) == 0) {
         resolvedModifier = modifier;
         dirty = $changed | (composer.changed(modifier) ? 4 : 2);
      } else {
         resolvedModifier = modifier;
         dirty = $changed;
      }

      // Mask 0x30 is the colour's slot; it is checked only when the caller sent no change
      // information for it.
      if (($changed & 0x30) == 0) {
         int colorFlag;
         // An omitted colour counts as unchanged (16), because its value comes from the theme; a
         // supplied colour that changed gives 32.
         if (($default & 2) == 0 && composer.changed(backgroundColor)) {
            colorFlag = 32;
         } else {
            colorFlag = 16;
         }
         dirty |= colorFlag;
      }

      // Skipping needs the bits 0x13 to equal 18: both slots unchanged and the force bit clear.
      // For example, dirty 0x12 can skip, while 0x22 (colour changed) runs.
      if (composer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
         // Default expressions are grouped so that a forced rerun can skip them when they are
         // still valid.
         composer.startDefaults();
         // When the restart lambda sets bit 0 and the defaults are valid, the values passed in
         // already hold the earlier resolved defaults, so the group is skipped.
         if (($changed & 1) != 0 && !composer.getDefaultsInvalid()) {
            composer.skipToGroupEnd();
            if (($default & 2) != 0) {
               // The colour's dirty bits are cleared because its value did not come from the
               // caller.
               dirty &= ~0x70;
            }
         } else {
            if (modifierDefault != 0) {
               resolvedModifier = Modifier.Companion_2;
            }
            if (($default & 2) != 0) {
               // The theme colour is read through a composition local, so a theme change makes
               // this composable recompose.
               backgroundColor = ((AppColorScheme) composer.consume(ThemeKt.getLocalAppColors())).onBackground();
               dirty &= ~0x70;
            }
         }
         composer.endDefaults();

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1671842610, dirty, -1, "com.galvevo.food.ui.common.loader.compose.LoaderLongLoadDialog (LoaderLongLoadDialog.kt:29)");
         }

         Modifier.Companion modifierCompanion = Modifier.Companion_2;
         // The background is painted after the caller's modifier and clipped to a 14 dp rounded
         // shape.
         Modifier backgroundModifier = BackgroundKt.background_bw27NRU(modifierCompanion.then(resolvedModifier), backgroundColor,
                 RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(14)));
         // Box policy with top-start alignment; false means minimum constraints are not passed to
         // the child.
         MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion_2.getTopStart(), false);
         int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
         CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
         Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, backgroundModifier);
         ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion_2;
         Function0<ComposeUiNode> constructor = nodeCompanion.getConstructor();
         if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
         }

         composer.startReusableNode();
         if (composer.getInserting()) {
            composer.createNode(constructor);
         } else {
            composer.useNode();
         }

         Composer updater = Updater.constructor_impl(composer);
         Updater.set_impl_2(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy());
         Updater.set_impl_2(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals());
         Updater.init_impl_2(updater, compositeKeyHash, nodeCompanion.getSetCompositeKeyHash());
         Updater.reconcile_impl(updater, nodeCompanion.getApplyOnDeactivatedNodeAssertion());
         Updater.set_impl_2(updater, materializedModifier, nodeCompanion.getSetModifier());
         BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
         // An 8 dp padding keeps the text off the rounded edges.
         Modifier textModifier = PaddingKt.padding_3ABfNKs(modifierCompanion, Dp.constructor_impl(8));
         int textAlign = TextAlign.Companion.getCenter_e0LSkKk();
         long fontSize = TextUnitKt.getSp(18);
         // A replace group wraps the text building, because the styled string reads composition
         // locals and string resources.
         composer.startReplaceGroup(-955205446);
         AnnotatedString.Builder builder = new AnnotatedString.Builder(0, 1, null);

         // Title part of the message
         composer.startReplaceGroup(-955204708);
         // pushStyle returns an index, and popping it in finally closes the title span even if the
         // append throws.
         int titleIndex = builder.pushStyle(AppTextStyles.titleStyle().toSpanStyle()
                 .merge(new TextStyle(((AppColorScheme) composer.consume(ThemeKt.getLocalAppColors())).textColor(), 0L, null, null, null, null, null, 0L,
                 null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null)
                 .toSpanStyle()));
         try {
            // The title text comes from a string resource read through the composer, so it follows
            // configuration changes.
            builder.append(StringResources_androidKt.stringResource(2132083203, composer, 6));
            Unit unit = Unit.INSTANCE;
         } finally {
            builder.pop(titleIndex);
         }
         composer.endReplaceGroup();

         // Body part of the message, separated by a space
         composer.startReplaceGroup(-955187484);
         // The body span gets its own style index, so its styling does not leak into the title
         // span.
         int bodyIndex = builder.pushStyle(AppTextStyles.bodyStyle().toSpanStyle()
                 .merge(new TextStyle(((AppColorScheme) composer.consume(ThemeKt.getLocalAppColors())).textColor(), 0L, null, null, null, null, null, 0L,
                 null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null)
                 .toSpanStyle()));
         try {
            // The space is appended inside the body span, so the title and body texts do not run
            // together.
            builder.append(" ");
            builder.append(StringResources_androidKt.stringResource(2132083205, composer, 6));
         } finally {
            builder.pop(bodyIndex);
         }
         composer.endReplaceGroup();

         AnnotatedString text = builder.toAnnotatedString();
         composer.endReplaceGroup();
         // Text is given the annotated string, the padding modifier, centre alignment and 18 sp;
         // the remaining arguments are left to the default mask.
         TextKt.Text_IbK3jfQ(text, textModifier, 0L, 0L, null, null, null, 0L, null,
                 TextAlign.box_impl(textAlign), fontSize, 0, false, 0, 0, null, null, null, composer, 48, 6, 260604);
         composer.endNode();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         // The resolved modifier and colour are captured, so a restart sees the same values even
         // when defaults were used.
         Modifier finalModifier = resolvedModifier;
         long finalBackgroundColor = backgroundColor;
         scope.updateScope((updatedComposer, force) -> LoaderLongLoadDialog_NvC_Kh8$lambda$1(finalModifier, finalBackgroundColor, $changed, $default, updatedComposer, (int) force));
      }

   }

   private static final Unit LoaderLongLoadDialog_NvC_Kh8$lambda$1(Modifier $modifier, long $backgroundColor, int $$changed, int $$default, Composer $composer, int $force) {
      // Bit 0 is set to force execution; $default is passed as is, and the defaults group then
      // skips recomputation.
      LoaderLongLoadDialog($modifier, $backgroundColor, $composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1), $$default);
      return Unit.INSTANCE;
   }
}
