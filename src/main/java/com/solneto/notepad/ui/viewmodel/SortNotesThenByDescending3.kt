package com.solneto.notepad.ui.viewmodel

import java.util.Comparator
import unnamed.st1

class SortNotesThenByDescending3<T>(private val thenByDescending: Comparator<st1>) : Comparator<st1> {
    override fun compare(o1: st1, o2: st1): Int {
        val comparison = thenByDescending.compare(o1, o2)
        if (comparison != 0) return comparison
        return o2.b.lowercase().compareTo(o1.b.lowercase())
    }
}
