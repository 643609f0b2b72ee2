/*
 * Keeps the wrapped comparator's order and, for ties, puts the larger id first, for example id 9
 * before id 4.
 */
package com.solneto.notepad.ui.viewmodel

import java.util.Comparator

// Breaks ties by descending id
class SortNotesThenByDescendingId(private val thenByDescending: Comparator<Note>) : Comparator<Note> {
    override fun compare(o1: Note, o2: Note): Int {
        val comparison = thenByDescending.compare(o1, o2)
        if (comparison != 0) return comparison
        return o2.id.compareTo(o1.id)
    }
}
