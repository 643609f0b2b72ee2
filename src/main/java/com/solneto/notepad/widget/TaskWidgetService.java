/*
 * Serves remote-views widget requests by building a new TaskWidgetFactory on the application
 * context for each factory request.
 */
package com.solneto.notepad.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;


public final class TaskWidgetService extends RemoteViewsService {
    @Override // android.widget.RemoteViewsService
    public final RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Calling getClass throws NullPointerException if the intent, or the context below, is
        // null.
        intent.getClass();
        Context applicationContext = getApplicationContext();
        applicationContext.getClass();
        return new TaskWidgetFactory(applicationContext);
    }
}
