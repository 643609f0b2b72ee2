/*
 * Returns the wrapped comparator's result unless it is zero; then swapped operands order by
 * modified descending, so larger modified values sort first.
 */
package com.solneto.notepad.ui.viewmodel

import java.util.Comparator

// Breaks ties by descending modification time
class SortNotesThenByDescendingModified(private val thenByDescending: Comparator<Note>) : Comparator<Note> {
    override fun compare(o1: Note, o2: Note): Int {
        val comparison = thenByDescending.compare(o1, o2)
        if (comparison != 0) return comparison
        return o2.modified.compareTo(o1.modified)
    }
}
