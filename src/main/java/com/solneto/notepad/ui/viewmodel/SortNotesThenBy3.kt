package com.solneto.notepad.ui.viewmodel

import java.util.Comparator
import unnamed.st1

class SortNotesThenBy3<T>(private val thenBy: Comparator<st1>) : Comparator<st1> {
    override fun compare(o1: st1, o2: st1): Int {
        val comparison = thenBy.compare(o1, o2)
        if (comparison != 0) return comparison
        return o1.b.lowercase().compareTo(o2.b.lowercase())
    }
}
