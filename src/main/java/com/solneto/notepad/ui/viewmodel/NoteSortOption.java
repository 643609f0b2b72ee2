package com.solneto.notepad.ui.viewmodel;

import unnamed.v40;
import unnamed.zo0;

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
    private static final zo0 entries;

    static {
        entries = v40.z(values());
    }

    public static zo0 getEntries() {
        return entries;
    }

    public final String getLabel() {
        return this.label;
    }
}
