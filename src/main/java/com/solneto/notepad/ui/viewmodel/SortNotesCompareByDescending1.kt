package com.solneto.notepad.ui.viewmodel

import java.util.Comparator

// Notes whose pinned flag is set come first
class SortNotesCompareByDescending1 : Comparator<Note> {
    /**
     * Operands are swapped so true sorts before false; equal flags give 0.
     */
    override fun compare(o1: Note, o2: Note): Int {
        return o2.pinned.compareTo(o1.pinned)
    }
}
