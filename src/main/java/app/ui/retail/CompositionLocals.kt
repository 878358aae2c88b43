/*
 * Composition locals defaulting to an empty list and a do-nothing click handler.
 */
package app.ui.retail

import androidx.compose.runtime.compositionLocalOf

val LocalItems = compositionLocalOf<List<Int>> { emptyList() }
val LocalOnItemClick = compositionLocalOf<(Int) -> Unit> { {} }
