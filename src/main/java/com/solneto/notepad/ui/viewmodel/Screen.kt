package com.solneto.notepad.ui.viewmodel

/** Shell-level destinations. */
sealed interface Screen {
    data object Home : Screen
    data object Trash : Screen
    data object Archive : Screen
    data object Settings : Screen

    /**
     * The editor remembers which screen launched it. Defaults to Home.
     */
    data class Editor(val noteId: Long = 0L, val returnTo: Screen = Home) : Screen

    /**
     * The drawing canvas for a note, together with the screen to return to. Defaults to Home.
     */
    data class Drawing(val noteId: Long = 0L, val returnTo: Screen = Home) : Screen
}
