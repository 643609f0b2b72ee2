/*
 * Holds process-wide objects: a Room database and an AppContainer, each built lazily on first
 * access, and a long-lived coroutine scope on the default dispatcher. On creation it launches
 * three startup coroutines: reminder rescheduling on that scope, and channel creation and label
 * seeding each on its own new IO scope. The three run concurrently, so no order among them is
 * guaranteed.
 */
package com.solneto.notepad;

import android.app.Application;

import androidx.room.Room;

import com.solneto.notepad.data.local.database.AppDatabase;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class NotepadApplication extends Application {

    public static final int INITIAL_STATE = 0;

    public final Lazy<AppDatabase> databaseLazy;
    public final CoroutineScope appScope;
    /**
     * The container is created with this application only on the first getContainer call.
     */
    private final Lazy<AppContainer> containerLazy = LazyKt.lazy(() -> new AppContainer(this));

    public NotepadApplication() {
        // The Room builder runs only when databaseLazy is first read, not during construction.
        Function0<AppDatabase> databaseInitializer = () -> Room.databaseBuilder(this, AppDatabase.class, "notepad_database").build();
        this.databaseLazy = LazyKt.lazy(databaseInitializer);

        // Application-wide scope
        this.appScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
    }

    public AppContainer getContainer() {
        return containerLazy.getValue();
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // 1. Startup task on the application-wide scope.
        BuildersKt.launch(appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> AppStartupKt.rescheduleReminders(this, cont));

        // 2. Setup work on a separate scope.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> AppStartupKt.createReminderChannel(this, cont));

        // 3. Seeding work on a separate scope.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> AppStartupKt.seedLabels(this, cont));
    }
}
