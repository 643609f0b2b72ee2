package com.solneto.notepad;

import android.app.Application;

import unnamed.dl;
import unnamed.eu2;
import unnamed.kb0;
import unnamed.l50;
import unnamed.le0;
import unnamed.mi;
import unnamed.nf1;
import unnamed.t60;
import unnamed.v40;
import unnamed.wv1;
import unnamed.z30;

public final class NotepadApplication extends Application {

    public static final int INITIAL_STATE = 0;

    public final eu2 databaseLazy;
    public final z30 appScope;

    public NotepadApplication() {
        nf1 databaseInitializer = new nf1(this, (byte) 6);
        this.databaseLazy = new eu2(databaseInitializer);

        // Application-wide scope
        this.appScope = l50.a(v40.Q(t60.h(), le0.a));
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // 1. Startup task on the application-wide scope.
        wv1 appStartupTask = new wv1(this, null, (byte) 0);
        dl.N(appScope, null, null, appStartupTask, 3);

        // 2. Setup work on a separate scope.
        wv1 setupInYarn = new wv1(this, null, (byte) 1);
        dl.N(l50.a(kb0.g), null, null, setupInYarn, 3);

        // 3. Seeding work on a separate scope.
        mi seeding = new mi(this, null, (byte) 4);
        dl.N(l50.a(kb0.g), null, null, seeding, 3);
    }
}
