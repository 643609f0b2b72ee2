/*
 * Lists the sort orders offered for notes. Each constant carries a display label that getLabel
 * returns.
 */
package com.solneto.notepad.ui.viewmodel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NoteSortOption {
    LAST_MODIFIED("Last modified"),
    DATE_CREATED("Date created"),
    TITLE_ASC("Title A–Z"),
    TITLE_DESC("Title Z–A"),
    COLOR("Color");

    NoteSortOption(String label) {
        this.label = label;
    }

    private final String label;
    private static final EnumEntries<NoteSortOption> entries;

    static {
        // Built once from values() in declaration order, so getEntries returns the same list on
        // every call.
        entries = EnumEntriesKt.enumEntries(values());
    }

    public static EnumEntries<NoteSortOption> getEntries() {
        return entries;
    }

    public final String getLabel() {
        return this.label;
    }
}
