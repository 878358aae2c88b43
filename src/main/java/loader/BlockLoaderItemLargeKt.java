/*
 * Composable that draws a start-aligned column whose two children are spaced 15 dp apart, each a
 * BoxWithConstraints filled from BlockLoaderItemLargeSingletons content. It first turns the
 * caller's $changed and $default bit flags into a dirty mask and lets the composer skip the body
 * when nothing relevant changed. Otherwise it creates or reuses a layout node, sets the node's
 * policy and modifier, and emits the children. Finally it registers a lambda so that recomposition
 * can call the function again with the same arguments.
 */
package loader;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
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
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/* compiled from: BlockLoaderItemLarge.kt */
public abstract class BlockLoaderItemLargeKt {
   public static final void BlockLoaderItemLarge(Modifier modifier, Composer $composer, int $changed, int $default) {
      Composer composer = $composer.startRestartGroup(997135941);
      // Bit 0 of $default is set when the caller left out modifier, so the default is used.
      int modifierDefault = $default & 1;
      int dirty;
      if (modifierDefault != 0) {
         // An omitted modifier is marked with 6 in its slot, so no equality check is made against
         // earlier compositions.
         dirty = $changed | 6;
      } else if (($changed & 6) == 0) {
         // When the caller gave no change information, the composer compares the modifier: 4 means
         // changed and 2 means unchanged.
         dirty = (composer.changed(modifier) ? 4 : 2) | $changed;
      } else {
         dirty = $changed;
      }

      // Runs unless the low bits read exactly 2 (modifier unchanged, force bit clear). For
      // example, dirty 4 gives 0 and runs, while dirty 2 lets the composer skip when allowed.
      if (composer.shouldExecute((dirty & 3) != 2, dirty & 1)) {
         if (modifierDefault != 0) {
            // The default is substituted only inside the executing branch, after the skip
            // decision.
            modifier = Modifier.Companion_2;
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(997135941, dirty, -1, "com.galvevo.food.ui.common.loader.compose.BlockLoaderItemLarge (BlockLoaderItemLarge.kt:20)");
         }

         Alignment.Horizontal start = Alignment.Companion_2.getStart();
         // Column policy with 15 dp spacing between children and start horizontal alignment; the
         // flag 54 passes to the composer.
         MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.spacedBy_0680j_4(Dp.constructor_impl(15)),
                 start, composer, 54);
         // The long composite key hash is folded to an int for the node's key setter.
         int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
         CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
         Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, modifier);
         ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion_2;
         Function0<ComposeUiNode> constructor = nodeCompanion.getConstructor();
         // Nodes can only be emitted when an applier is attached; otherwise invalidApplier is
         // called.
         if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
         }

         composer.startReusableNode();
         // On first insertion a new node is built from the constructor; on recomposition the
         // existing node is reused.
         if (composer.getInserting()) {
            composer.createNode(constructor);
         } else {
            composer.useNode();
         }

         // Policy, composition locals and key hash are applied before the materialized modifier;
         // init_impl_2 writes the key hash only when the node is new.
         Composer updater = Updater.constructor_impl(composer);
         Updater.set_impl_2(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy());
         Updater.set_impl_2(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals());
         Updater.init_impl_2(updater, compositeKeyHash, nodeCompanion.getSetCompositeKeyHash());
         Updater.reconcile_impl(updater, nodeCompanion.getApplyOnDeactivatedNodeAssertion());
         Updater.set_impl_2(updater, materializedModifier, nodeCompanion.getSetModifier());
         ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
         BlockLoaderItemLargeSingletons singletons = BlockLoaderItemLargeSingletons.INSTANCE;
         // Default mask 7 leaves the first three arguments at their defaults, so the nulls and
         // false are not used as given.
         BoxWithConstraintsKt.BoxWithConstraints(null, null, false, singletons.getLargeLoaderBlock(), composer, 3072, 7);
         BoxWithConstraintsKt.BoxWithConstraints(null, null, false, singletons.getLargeLoaderBlockHalf(), composer, 3072, 7);
         composer.endNode();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         // Nothing changed, so the previous output of the group is kept.
         composer.skipToGroupEnd();
      }

      // The scope is null when the group cannot be recomposed on its own, and then no restart
      // lambda is registered.
      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         Modifier finalModifier = modifier;
         scope.updateScope((updatedComposer, force) -> BlockLoaderItemLarge$lambda$1(finalModifier, $changed, $default, updatedComposer, (int) force));
      }

   }

   private static final Unit BlockLoaderItemLarge$lambda$1(Modifier $modifier, int $$changed, int $$default, Composer $composer, int $force) {
      // Setting bit 0 forces the rerun to execute rather than skip, while the other flags are
      // carried through updateChangedFlags.
      BlockLoaderItemLarge($modifier, $composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1), $$default);
      return Unit.INSTANCE;
   }
}
