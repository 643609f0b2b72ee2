/*
 * Swapping the compareTo operands gives descending order, so larger pinned values sort first.
 */
package com.solneto.notepad.ui.viewmodel

import java.util.Comparator

// Pinned notes come first
class SortNotesCompareByDescending3 : Comparator<Note> {
    override fun compare(o1: Note, o2: Note): Int {
        return o2.pinned.compareTo(o1.pinned)
    }
}
