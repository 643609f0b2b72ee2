/*
 * Implements the app's Room database over two tables, notes_table and labels_table. The
 * constructor wraps each DAO in a lazy holder, so noteDao and labelDao build one instance per
 * database on first use, each bound to this database. The delegate from createOpenDelegate creates
 * the tables at schema version 7. On open it checks the live schema against expected TableInfo
 * values and starts the invalidation tracker, which watches the same two tables that
 * clearAllTables empties. No type converters, auto-migrations, views or shadow tables are
 * declared.
 */
package com.solneto.notepad.data.local.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.solneto.notepad.data.local.dao.LabelDao;
import com.solneto.notepad.data.local.dao.LabelDao_Impl;
import com.solneto.notepad.data.local.dao.NoteDao;
import com.solneto.notepad.data.local.dao.NoteDao_Impl;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Filled on the first noteDao call; Kotlin's default lazy is synchronized, so concurrent first
     * callers share one instance.
     */
    private final Lazy<NoteDao> _noteDao;
    private final Lazy<LabelDao> _labelDao;

    public AppDatabase_Impl() {
        super();
        // The lambda captures this before the fields are assigned, which works because it runs
        // only on the first getValue, after construction has finished.
        Function0<NoteDao> noteDaoInitializer = () -> createNoteDao(this);
        this._noteDao = LazyKt.lazy(noteDaoInitializer);

        Function0<LabelDao> labelDaoInitializer = () -> createLabelDao(this);
        this._labelDao = LazyKt.lazy(labelDaoInitializer);
    }

    /**
     * Each call returns a new NoteDao_Impl; reuse comes from the lazy field, not from this
     * factory.
     */
    public static NoteDao_Impl createNoteDao(AppDatabase_Impl database) {
        return new NoteDao_Impl(database);
    }

    public static LabelDao_Impl createLabelDao(AppDatabase_Impl database) {
        return new LabelDao_Impl(database);
    }

    @Override
    public NoteDao noteDao() {
        // The first call runs createNoteDao through the lazy initializer; later calls return the
        // cached instance.
        return this._noteDao.getValue();
    }

    @Override
    public LabelDao labelDao() {
        return this._labelDao.getValue();
    }

    @Override
    public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
        // Maps each DAO to the converter classes it requires; both DAOs share one empty list, so
        // no provided type converter is needed.
        LinkedHashMap map = new LinkedHashMap();
        KClass<?> noteDaoClass = Reflection.getOrCreateKotlinClass(NoteDao.class);
        List<KClass<?>> noConverters = CollectionsKt.emptyList();
        map.put(noteDaoClass, noConverters);
        map.put(Reflection.getOrCreateKotlinClass(LabelDao.class), noConverters);
        return map;
    }

    @Override
    public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
        // An empty set means no auto-migration spec classes, which leaves createAutoMigrations
        // nothing to build.
        return new LinkedHashSet();
    }

    @Override
    public List<Migration> createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
        // getClass serves only as a null check and throws NullPointerException on a null map; the
        // map's contents are ignored and the list is always empty.
        autoMigrationSpecs.getClass();
        return new ArrayList();
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // With no shadow tables and no view tables, the tracker observes only the two named
        // tables.
        LinkedHashMap shadowTablesMap = new LinkedHashMap();
        LinkedHashMap viewTables = new LinkedHashMap();
        return new InvalidationTracker(this, shadowTablesMap, viewTables,
                "notes_table",
                "labels_table");
    }

    @Override
    public RoomOpenDelegate createOpenDelegate() {
        // The first string must match the identity_hash that createAllTables writes into
        // room_master_table.
        final int version = 7;
        return new RoomOpenDelegate(version, "49de10bdf6c3f3b50d14e5f7133be3b5", "e354695625880c246f1e2f8650a0058f") {
            @Override
            public void createAllTables(SQLiteConnection db) {
                db.getClass();
                // Column order, types, NOT NULL flags and defaults here must agree with
                // onValidateSchema, or opening fails validation; REMINDER_TIME is the only
                // nullable column.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `notes_table` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TITLE` TEXT NOT NULL, `CONTENT` TEXT NOT NULL, `DATE` TEXT NOT NULL, `PINNED` INTEGER NOT NULL DEFAULT 0, `COLOR_INDEX` INTEGER NOT NULL DEFAULT 0, `TAGS` TEXT NOT NULL DEFAULT '', `IN_TRASH` INTEGER NOT NULL DEFAULT 0, `IN_ARCHIVE` INTEGER NOT NULL DEFAULT 0, `REMINDER_TIME` INTEGER, `CREATED_AT` INTEGER NOT NULL DEFAULT 0, `UPDATED_AT` INTEGER NOT NULL DEFAULT 0, `TRASHED_AT` INTEGER NOT NULL DEFAULT 0)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `labels_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row with id 42 stores the identity hash; INSERT OR REPLACE keeps it a single
                // row even if this runs again.
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '49de10bdf6c3f3b50d14e5f7133be3b5')");
            }

            @Override
            public void dropAllTables(SQLiteConnection db) {
                db.getClass();
                // Only the entity tables are dropped; room_master_table is left in place.
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `notes_table`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `labels_table`");
            }

            @Override
            public void onCreate(SQLiteConnection db) {
                db.getClass();
            }

            @Override
            public void onOpen(SQLiteConnection db) {
                db.getClass();
                // Tracking starts once the connection is open, so later writes to either table can
                // notify observers.
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(SQLiteConnection db) {
                db.getClass();
                // FTS sync triggers are removed before any migration step runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SQLiteConnection db) {
                db.getClass();
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
                db.getClass();
                Map columnsNotesTable = new LinkedHashMap();
                // Arguments are column name, type affinity, not-null flag and primary-key position
                // (1 for ID, 0 for the rest), followed by the default as SQL text.
                columnsNotesTable.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                columnsNotesTable.put("TITLE", new TableInfo.Column("TITLE", "TEXT", true, 0, null, 1));
                columnsNotesTable.put("CONTENT", new TableInfo.Column("CONTENT", "TEXT", true, 0, null, 1));
                columnsNotesTable.put("DATE", new TableInfo.Column("DATE", "TEXT", true, 0, null, 1));
                columnsNotesTable.put("PINNED", new TableInfo.Column("PINNED", "INTEGER", true, 0, "0", 1));
                columnsNotesTable.put("COLOR_INDEX", new TableInfo.Column("COLOR_INDEX", "INTEGER", true, 0, "0", 1));
                // The default is the SQL literal with its quotes, matching DEFAULT '' in the
                // CREATE statement.
                columnsNotesTable.put("TAGS", new TableInfo.Column("TAGS", "TEXT", true, 0, "''", 1));
                columnsNotesTable.put("IN_TRASH", new TableInfo.Column("IN_TRASH", "INTEGER", true, 0, "0", 1));
                columnsNotesTable.put("IN_ARCHIVE", new TableInfo.Column("IN_ARCHIVE", "INTEGER", true, 0, "0", 1));
                // The not-null flag is false here, matching the nullable REMINDER_TIME column in
                // the CREATE statement.
                columnsNotesTable.put("REMINDER_TIME", new TableInfo.Column("REMINDER_TIME", "INTEGER", false, 0, null, 1));
                columnsNotesTable.put("CREATED_AT", new TableInfo.Column("CREATED_AT", "INTEGER", true, 0, "0", 1));
                columnsNotesTable.put("UPDATED_AT", new TableInfo.Column("UPDATED_AT", "INTEGER", true, 0, "0", 1));
                columnsNotesTable.put("TRASHED_AT", new TableInfo.Column("TRASHED_AT", "INTEGER", true, 0, "0", 1));
                LinkedHashSet foreignNotesTable = new LinkedHashSet();
                LinkedHashSet indicesNotesTable = new LinkedHashSet();
                TableInfo expectedNotesTable = new TableInfo("notes_table", columnsNotesTable, foreignNotesTable, indicesNotesTable);
                // TableInfo.read loads the live schema, and equals compares columns, foreign keys
                // and indices; a mismatch returns failure at once, so labels_table is not checked.
                TableInfo existingNotesTable = TableInfo.read(db, "notes_table");
                if (!expectedNotesTable.equals(existingNotesTable)) {
                    // The message names the entity class and prints both the expected and the
                    // found schema for diagnosis.
                    return new RoomOpenDelegate.ValidationResult(false, "notes_table(com.solneto.notepad.data.local.entity.NoteEntity).\n Expected:\n" + expectedNotesTable + "\n Found:\n" + existingNotesTable);
                }

                Map columnsLabelsTable = new LinkedHashMap();
                // The label id is primary-key position 1, matching INTEGER PRIMARY KEY
                // AUTOINCREMENT in the CREATE statement.
                columnsLabelsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columnsLabelsTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                LinkedHashSet foreignLabelsTable = new LinkedHashSet();
                LinkedHashSet indicesLabelsTable = new LinkedHashSet();
                TableInfo expectedLabelsTable = new TableInfo("labels_table", columnsLabelsTable, foreignLabelsTable, indicesLabelsTable);
                TableInfo existingLabelsTable = TableInfo.read(db, "labels_table");
                if (!expectedLabelsTable.equals(existingLabelsTable)) {
                    return new RoomOpenDelegate.ValidationResult(false, "labels_table(com.solneto.notepad.data.local.entity.LabelEntity).\n Expected:\n" + expectedLabelsTable + "\n Found:\n" + existingLabelsTable);
                }

                // Reached only when both tables match their expected form.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    public void clearAllTables() {
        // Passes false for foreign keys, consistent with both tables declaring empty foreign-key
        // sets; the listed names must match the tracked tables.
        performClear(false, "notes_table", "labels_table");
    }
}
