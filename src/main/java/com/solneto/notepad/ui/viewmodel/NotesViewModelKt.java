/*
 * Holds a private 600-millisecond delay constant named for auto-saving.
 */
package com.solneto.notepad.ui.viewmodel;

public final class NotesViewModelKt {
    private static final long AUTO_SAVE_DELAY_MS = 600L;
}
