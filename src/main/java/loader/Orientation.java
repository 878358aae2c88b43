/*
 * Enum of the two orientation values, with a Kotlin entries list built from values().
 */
package loader;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Orientation {
    Horizontal,
    Vertical;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
