/*
 * Two size options, each carrying a label identical to its constant name; entries caches the
 * Kotlin enum entries built from values().
 */
package app.swimlane;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SizeOption {
    LARGE("LARGE"),
    SMALL("SMALL");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String label;

    SizeOption(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
