package com.solneto.notepad.data.local.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ab1;
import unnamed.bd2;
import unnamed.cd2;
import unnamed.cu1;
import unnamed.d91;
import unnamed.e91;
import unnamed.ea2;
import unnamed.eu2;
import unnamed.f50;
import unnamed.f81;
import unnamed.hu1;
import unnamed.k60;
import unnamed.n71;
import unnamed.qu2;
import unnamed.ri;
import unnamed.tu2;
import unnamed.tv;
import unnamed.ud2;
import unnamed.vn0;
import unnamed.wm1;
import unnamed.x50;

public final class AppDatabase_Impl extends AppDatabase {

    private final ab1 _noteDao;
    private final ab1 _labelDao;

    public AppDatabase_Impl() {
        super();
        ri noteDaoInitializer = new ri(this, (byte) 0);
        this._noteDao = new eu2(noteDaoInitializer);

        ri labelDaoInitializer = new ri(this, (byte) 1);
        this._labelDao = new eu2(labelDaoInitializer);
    }

    public static hu1 c(AppDatabase_Impl database) {
        return new hu1(database);
    }

    public static e91 b(AppDatabase_Impl database) {
        return new e91(database);
    }

    @Override
    public cu1 noteDao() {
        return (cu1) this._noteDao.getValue();
    }

    @Override
    public d91 labelDao() {
        return (d91) this._labelDao.getValue();
    }

    @Override
    public Map<f81, List<f81>> getRequiredTypeConverterClasses() {
        LinkedHashMap map = new LinkedHashMap();
        tv noteDaoClass = ea2.a(cu1.class);
        vn0 noConverters = vn0.e;
        map.put(noteDaoClass, noConverters);
        map.put(ea2.a(d91.class), noConverters);
        return map;
    }

    @Override
    public Set<f81> getRequiredAutoMigrationSpecClasses() {
        return new LinkedHashSet();
    }

    @Override
    public List<wm1> createAutoMigrations(Map<f81, Object> autoMigrationSpecs) {
        autoMigrationSpecs.getClass();
        return new ArrayList();
    }

    @Override
    public n71 createInvalidationTracker() {
        LinkedHashMap shadowTablesMap = new LinkedHashMap();
        LinkedHashMap viewTables = new LinkedHashMap();
        return new n71(this, shadowTablesMap, viewTables,
                "notes_table",
                "labels_table");
    }

    @Override
    public cd2 createOpenDelegate() {
        final int version = 7;
        return new cd2("49de10bdf6c3f3b50d14e5f7133be3b5", version, "e3ddd74ea78273fb1d5b33965a9a2f29") {
            @Override
            public void createAllTables(ud2 db) {
                db.getClass();
                x50.q(db, "CREATE TABLE IF NOT EXISTS `notes_table` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TITLE` TEXT NOT NULL, `CONTENT` TEXT NOT NULL, `DATE` TEXT NOT NULL, `PINNED` INTEGER NOT NULL DEFAULT 0, `COLOR_INDEX` INTEGER NOT NULL DEFAULT 0, `TAGS` TEXT NOT NULL DEFAULT '', `IN_TRASH` INTEGER NOT NULL DEFAULT 0, `IN_ARCHIVE` INTEGER NOT NULL DEFAULT 0, `REMINDER_TIME` INTEGER, `CREATED_AT` INTEGER NOT NULL DEFAULT 0, `UPDATED_AT` INTEGER NOT NULL DEFAULT 0, `TRASHED_AT` INTEGER NOT NULL DEFAULT 0)");
                x50.q(db, "CREATE TABLE IF NOT EXISTS `labels_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
                x50.q(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                x50.q(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '49de10bdf6c3f3b50d14e5f7133be3b5')");
            }

            @Override
            public void dropAllTables(ud2 db) {
                db.getClass();
                x50.q(db, "DROP TABLE IF EXISTS `notes_table`");
                x50.q(db, "DROP TABLE IF EXISTS `labels_table`");
            }

            @Override
            public void onCreate(ud2 db) {
                db.getClass();
            }

            @Override
            public void onOpen(ud2 db) {
                db.getClass();
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(ud2 db) {
                db.getClass();
                k60.r(db);
            }

            @Override
            public void onPostMigrate(ud2 db) {
                db.getClass();
            }

            @Override
            public bd2 onValidateSchema(ud2 db) {
                db.getClass();
                Map columnsNotesTable = new LinkedHashMap();
                columnsNotesTable.put("ID", new qu2("ID", "INTEGER", true, 1, null, 1));
                columnsNotesTable.put("TITLE", new qu2("TITLE", "TEXT", true, 0, null, 1));
                columnsNotesTable.put("CONTENT", new qu2("CONTENT", "TEXT", true, 0, null, 1));
                columnsNotesTable.put("DATE", new qu2("DATE", "TEXT", true, 0, null, 1));
                columnsNotesTable.put("PINNED", new qu2("PINNED", "INTEGER", true, 0, "0", 1));
                columnsNotesTable.put("COLOR_INDEX", new qu2("COLOR_INDEX", "INTEGER", true, 0, "0", 1));
                columnsNotesTable.put("TAGS", new qu2("TAGS", "TEXT", true, 0, "''", 1));
                columnsNotesTable.put("IN_TRASH", new qu2("IN_TRASH", "INTEGER", true, 0, "0", 1));
                columnsNotesTable.put("IN_ARCHIVE", new qu2("IN_ARCHIVE", "INTEGER", true, 0, "0", 1));
                columnsNotesTable.put("REMINDER_TIME", new qu2("REMINDER_TIME", "INTEGER", false, 0, null, 1));
                columnsNotesTable.put("CREATED_AT", new qu2("CREATED_AT", "INTEGER", true, 0, "0", 1));
                columnsNotesTable.put("UPDATED_AT", new qu2("UPDATED_AT", "INTEGER", true, 0, "0", 1));
                columnsNotesTable.put("TRASHED_AT", new qu2("TRASHED_AT", "INTEGER", true, 0, "0", 1));
                LinkedHashSet foreignNotesTable = new LinkedHashSet();
                LinkedHashSet indicesNotesTable = new LinkedHashSet();
                tu2 expectedNotesTable = new tu2("notes_table", columnsNotesTable, foreignNotesTable, indicesNotesTable);
                tu2 existingNotesTable = f50.M(db, "notes_table");
                if (!expectedNotesTable.equals(existingNotesTable)) {
                    return new bd2("notes_table(com.solneto.notepad.data.local.entity.NoteEntity).\n Expected:\n" + expectedNotesTable + "\n Found:\n" + existingNotesTable, false);
                }

                Map columnsLabelsTable = new LinkedHashMap();
                columnsLabelsTable.put("id", new qu2("id", "INTEGER", true, 1, null, 1));
                columnsLabelsTable.put("name", new qu2("name", "TEXT", true, 0, null, 1));
                LinkedHashSet foreignLabelsTable = new LinkedHashSet();
                LinkedHashSet indicesLabelsTable = new LinkedHashSet();
                tu2 expectedLabelsTable = new tu2("labels_table", columnsLabelsTable, foreignLabelsTable, indicesLabelsTable);
                tu2 existingLabelsTable = f50.M(db, "labels_table");
                if (!expectedLabelsTable.equals(existingLabelsTable)) {
                    return new bd2("labels_table(com.solneto.notepad.data.local.entity.LabelEntity).\n Expected:\n" + expectedLabelsTable + "\n Found:\n" + existingLabelsTable, false);
                }

                return new bd2(null, true);
            }
        };
    }

    @Override
    public void clearAllTables() {
        performClear(false, "notes_table", "labels_table");
    }
}
