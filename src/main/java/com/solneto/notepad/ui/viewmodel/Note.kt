package com.solneto.notepad.ui.viewmodel

/** One row of `notes_table`; [date] is the text of the last change, [category] has no column and stays "". */
data class Note(
    val id: Long = 0L,
    val title: String = "",
    val content: String = "",
    val date: String = "",
    val category: String = "",
    val color: Int = 0,
    val pinned: Boolean = false,
    val archived: Boolean = false,
    val trashed: Boolean = false,
    val reminderTime: Long? = null,
    val tags: List<String> = emptyList(),
    val created: Long = 0L,
    val modified: Long = 0L,
)
