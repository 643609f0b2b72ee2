/*
 * Chains onto another comparator: any non-zero result is returned as is, and ties are ordered by
 * smaller created first.
 */
package com.solneto.notepad.ui.viewmodel

import java.util.Comparator

// Breaks ties by ascending creation time
class SortNotesThenByCreated(private val thenBy: Comparator<Note>) : Comparator<Note> {
    override fun compare(o1: Note, o2: Note): Int {
        val comparison = thenBy.compare(o1, o2)
        if (comparison != 0) return comparison
        return o1.created.compareTo(o2.created)
    }
}
