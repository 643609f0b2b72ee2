/*
 * Receives this app's task-widget broadcasts and routes them to TaskWidgets. A toggle broadcast
 * carries a note id and an item index, and the toggle runs on an IO coroutine, off the receiver's
 * thread. A refresh broadcast and the system's own onUpdate both call TaskWidgets.update. Any
 * other action goes to the base AppWidgetProvider.
 */
package com.solneto.notepad.widget;

import static android.app.PendingIntent.FLAG_MUTABLE;
import static android.app.PendingIntent.FLAG_UPDATE_CURRENT;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class TaskWidgetProvider extends AppWidgetProvider {
    /**
     * Assigned once, in the static block below, from the platform version running the app.
     */
    public static final int PENDING_INTENT_FLAGS;

    static {
        // From Android 12 (API 31) on, a PendingIntent must state whether it is mutable, so
        // FLAG_MUTABLE is added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PENDING_INTENT_FLAGS = FLAG_UPDATE_CURRENT | FLAG_MUTABLE;
        } else {
            PENDING_INTENT_FLAGS = FLAG_UPDATE_CURRENT;
        }
    }

    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        long noteId;
        int itemIndex;
        // Calling getClass on a null argument throws NullPointerException before any work starts.
        context.getClass();
        intent.getClass();
        String action = intent.getAction();
        if (action != null) {
            int actionHash = action.hashCode();
            // The string hash is only a quick pre-check; each branch still calls equals, so a
            // colliding action falls through to super.onReceive.
            if (actionHash != -1048252362) {
                if (actionHash == -963408615 && action.equals("com.solneto.notepad.widget.ACTION_TOGGLE_ITEM")) {
                    noteId = intent.getLongExtra("extra_note_id", -1L);
                    itemIndex = intent.getIntExtra("extra_item_index", -1);
                    // Both extras default to -1 when absent, so the toggle runs only when the
                    // broadcast carries both of them.
                    if (noteId != -1 && itemIndex >= 0) {
                        // The coroutine can outlive this call, so it keeps the application
                        // context, not the receiver's context.
                        Context applicationContext = context.getApplicationContext();
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> TaskWidgets.toggleItem(applicationContext, noteId, itemIndex, cont));
                    }
                    // Returns even when the extras are invalid, so the base class never handles a
                    // toggle action.
                    return;
                }
            } else if (action.equals("com.solneto.notepad.widget.ACTION_REFRESH")) {
                TaskWidgets.update(context);
                return;
            }
        }
        super.onReceive(context, intent);
    }

    @Override // android.appwidget.AppWidgetProvider
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.getClass();
        appWidgetManager.getClass();
        appWidgetIds.getClass();
        // The widget ids are not passed on; TaskWidgets.update receives only the context.
        TaskWidgets.update(context);
    }
}
