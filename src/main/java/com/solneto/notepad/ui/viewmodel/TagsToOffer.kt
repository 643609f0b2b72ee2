package com.solneto.notepad.ui.viewmodel

/**
 * The tags to offer: the labels and the tags that [notes] carry,
 * sorted, without blanks or repeats.
 */
internal fun tagsToOffer(notes: List<Note>, tags: List<String>): List<String> {
    val noteTags = ArrayList<String>()
    val size = notes.size
    var i = 0
    while (i < size) {
        noteTags.addAll(notes[i].tags)
        i++
    }
    return (tags + noteTags).asSequence()
        .filter { !it.isBlank() }
        .distinct()
        .sortedBy { it }
        .toList()
}
