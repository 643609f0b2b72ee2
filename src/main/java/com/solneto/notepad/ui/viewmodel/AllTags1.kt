package com.solneto.notepad.ui.viewmodel

import unnamed.ax
import unnamed.fx
import unnamed.st1
import unnamed.ur2

internal fun allTags1(notes: List<st1>, tags: List<String>): List<String> {
    val noteTags = ArrayList<String>()
    val size = notes.size
    var i = 0
    while (i < size) {
        fx.V(noteTags, notes[i].g)
        i++
    }
    return (ax.l0(tags, noteTags) as ArrayList).asSequence()
        .filter { !ur2.k0(it) }
        .distinct()
        .sortedBy { it }
        .toList()
}
