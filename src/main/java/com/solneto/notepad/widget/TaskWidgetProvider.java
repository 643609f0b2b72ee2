package com.solneto.notepad.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import unnamed.c60;
import unnamed.dl;
import unnamed.kb0;
import unnamed.l50;
import unnamed.le0;
import unnamed.qb0;
import unnamed.sv1;

public final class TaskWidgetProvider extends AppWidgetProvider {
    public static final int PENDING_INTENT_FLAGS;

    static {
        if (Build.VERSION.SDK_INT >= 31) {
            PENDING_INTENT_FLAGS = 167772160;
        } else {
            PENDING_INTENT_FLAGS = 134217728;
        }
    }

    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        long noteId;
        int itemIndex;
        context.getClass();
        intent.getClass();
        String action = intent.getAction();
        if (action != null) {
            int offset = action.hashCode();
            if (offset != -568923351) {
                if (offset == 49862284 && action.equals("com.solneto.notepad.widget.ACTION_TOGGLE_ITEM")) {
                    noteId = intent.getLongExtra("extra_note_id", -1L);
                    itemIndex = intent.getIntExtra("extra_item_index", -1);
                    if (noteId != -1 && itemIndex >= 0) {
                        Context applicationContext = context.getApplicationContext();
                        qb0 dispatcher = le0.a;
                        dl.N(l50.a(kb0.g), null, null, new sv1(applicationContext, noteId, itemIndex, null, (byte) 1), 3);
                    }
                    return;
                }
            } else if (action.equals("com.solneto.notepad.widget.ACTION_REFRESH")) {
                c60.I(context);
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
        c60.I(context);
    }
}
