package com.solneto.notepad.ui.viewmodel

import java.util.Comparator
import unnamed.st1

// Notes whose e flag is set come first
class SortNotesCompareByDescending2<T> : Comparator<st1> {
    override fun compare(o1: st1, o2: st1): Int {
        return o2.e.compareTo(o1.e)
    }
}
