/*
 * Implements the database that Room.databaseBuilder returns. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, seeds and validates the three tables, and hands it
 * to the configured SQLite open helper factory. The identity hash written into room_master_table
 * is compared with the stored one on later opens, so the table definitions and this hash have to
 * change together. The three DAO getters each build their DAO lazily and at most once, and
 * clearAllTables empties every table in one transaction.
 */
package me.bakumon.rss;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import me.bakumon.rss.database.dao.FeedDao;

/** Hand-written equivalent of what room-compiler would generate (found by Room.databaseBuilder by name). */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Written into room_master_table when the file is created. On later opens RoomOpenHelper
     * compares the stored value with this one and with the legacy hash passed below, and throws if
     * neither matches.
     */
    private static final String IDENTITY_HASH = "8d1f0b7c3e2a4f5b9c6d7e8f0a1b2c3d";

    /**
     * Each DAO field is written once under the instance lock and read without the lock in its
     * getter; volatile makes that unlocked read see a fully built DAO.
     */
    private volatile FeedDao _feedDao;

    private volatile FeedItemDao _feedItemDao;

    private volatile FolderDao _folderDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The open helper takes 1 as the database version, which has to match version = 1 on
        // AppDatabase.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // Column names, types and NOT NULL flags here must agree column by column with the
                // lists in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Feed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `feed_url` TEXT NOT NULL, `image_name` TEXT NOT NULL, `folder_id` INTEGER NOT NULL, `ranking` INTEGER NOT NULL, `create_time` INTEGER, `other` TEXT NOT NULL, `is_full_content` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `FeedItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `feed_id` INTEGER, `title` TEXT, `author` TEXT, `url` TEXT, `content` TEXT, `pub_date` INTEGER, `create_time` INTEGER, `is_read` INTEGER NOT NULL, `read_position` INTEGER NOT NULL, `is_like` INTEGER NOT NULL, `other` TEXT, `full_content` TEXT, `img` TEXT, `des` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `Folder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `ranking` INTEGER NOT NULL, `create_time` INTEGER, `is_default` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 is the single row holding the hash; INSERT OR REPLACE keeps it a single
                // row if it is written again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Drops the three entity tables but keeps room_master_table, then tells each
                // registered callback about the destructive migration.
                db.execSQL("DROP TABLE IF EXISTS `Feed`");
                db.execSQL("DROP TABLE IF EXISTS `FeedItem`");
                db.execSQL("DROP TABLE IF EXISTS `Folder`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback cb : mCallbacks) cb.onDestructiveMigration(db);
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                // Feeds start in folder 1 (Feed.sortOrder), so the new database holds that folder:
                // the default one, with an empty name that displayName replaces.
                db.execSQL("INSERT INTO `Folder` (`id`,`name`,`ranking`,`create_time`,`is_default`) VALUES (?,?,?,?,?)",
                        new Object[]{1, "", 0, System.currentTimeMillis(), 1});
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback cb : mCallbacks) cb.onCreate(db);
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Stores the open database for RoomDatabase before the invalidation tracker is
                // started on it and before user callbacks run.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback cb : mCallbacks) cb.onOpen(db);
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                // Runs before any migration step. No FTS tables are created here, so there are no
                // sync triggers to drop, and onPostMigrate has no work.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Tables are checked in order, and the first mismatch is returned with its
                // message. In every table id is listed as nullable with primary-key position 1,
                // because INTEGER PRIMARY KEY AUTOINCREMENT carries no NOT NULL clause.
                RoomOpenHelper.ValidationResult result = validate(db, "Feed", "me.bakumon.rss.Feed",
                        column("id", "INTEGER", false, 1), column("name", "TEXT", true, 0),
                        column("feed_url", "TEXT", true, 0), column("image_name", "TEXT", true, 0),
                        column("folder_id", "INTEGER", true, 0), column("ranking", "INTEGER", true, 0),
                        column("create_time", "INTEGER", false, 0), column("other", "TEXT", true, 0),
                        column("is_full_content", "INTEGER", true, 0));
                if (!result.isValid) {
                    return result;
                }
                // The Article entity lives in table FeedItem, so table and entity names differ
                // here. Most of its columns are nullable, matching the CREATE TABLE text.
                result = validate(db, "FeedItem", "me.bakumon.rss.Article",
                        column("id", "INTEGER", false, 1), column("feed_id", "INTEGER", false, 0),
                        column("title", "TEXT", false, 0), column("author", "TEXT", false, 0),
                        column("url", "TEXT", false, 0), column("content", "TEXT", false, 0),
                        column("pub_date", "INTEGER", false, 0), column("create_time", "INTEGER", false, 0),
                        column("is_read", "INTEGER", true, 0), column("read_position", "INTEGER", true, 0),
                        column("is_like", "INTEGER", true, 0), column("other", "TEXT", false, 0),
                        column("full_content", "TEXT", false, 0), column("img", "TEXT", false, 0),
                        column("des", "TEXT", false, 0));
                if (!result.isValid) {
                    return result;
                }
                return validate(db, "Folder", "me.bakumon.rss.Folder",
                        column("id", "INTEGER", false, 1), column("name", "TEXT", true, 0),
                        column("ranking", "INTEGER", true, 0), column("create_time", "INTEGER", false, 0),
                        column("is_default", "INTEGER", true, 0));
            }
        }, IDENTITY_HASH, "5e7a9c1b3d4f6a8b0c2d4e6f8a0b1c2d");
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    /**
     * Builds an expected column with no default value, marked as coming from the entity rather
     * than read from the file.
     */
    private static TableInfo.Column column(String name, String type, boolean notNull, int primaryKeyPosition) {
        return new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
    }

    private static RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase db, String table, String entity, TableInfo.Column... columns) {
        // Keyed by column name, so a name listed twice keeps only its last definition.
        final HashMap<String, TableInfo.Column> map = new HashMap<>(columns.length);
        for (TableInfo.Column column : columns) {
            map.put(column.name, column);
        }
        // The expected table has no foreign keys and no indices, so an index or foreign key in the
        // file makes the comparison fail.
        final TableInfo expected = new TableInfo(table, map, new HashSet<>(0), new HashSet<>(0));
        final TableInfo existing = TableInfo.read(db, table);
        // On a mismatch the message names table and entity and prints both table descriptions,
        // expected first and then found.
        if (!expected.equals(existing)) {
            return new RoomOpenHelper.ValidationResult(false,
                    table + "(" + entity + ").\n Expected:\n" + expected + "\n Found:\n" + existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // The view and shadow-table maps are empty, so the tracker watches just the three entity
        // tables and reports writes to any of them.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "Feed", "FeedItem", "Folder");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed on the builder.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes commit together or not at all: setTransactionSuccessful is reached
            // only after every DELETE succeeded.
            super.beginTransaction();
            db.execSQL("DELETE FROM `Feed`");
            db.execSQL("DELETE FROM `FeedItem`");
            db.execSQL("DELETE FROM `Folder`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint and VACUUM shrink the file. VACUUM
            // is skipped while an outer transaction is still open, because SQLite cannot vacuum
            // inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO is listed with an empty list, so none of them needs a type converter instance.
        final HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(FeedDao.class, new ArrayList<Class<?>>());
        map.put(FeedItemDao.class, new ArrayList<Class<?>>());
        map.put(FolderDao.class, new ArrayList<Class<?>>());
        return map;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs and no auto migrations: at version 1 there is nothing to migrate
        // from.
        return new HashSet<>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<>();
    }

    /**
     * Double-checked lazy creation. The unlocked read returns an existing DAO, and the locked
     * re-check stops two threads from each building one. articleDao and folderDao follow the same
     * pattern.
     */
    @Override
    public FeedDao feedDao() {
        if (_feedDao != null) {
            return _feedDao;
        }
        synchronized (this) {
            if (_feedDao == null) {
                _feedDao = new FeedDaoImpl(this);
            }
            return _feedDao;
        }
    }

    @Override
    public FeedItemDao articleDao() {
        if (_feedItemDao != null) {
            return _feedItemDao;
        }
        synchronized (this) {
            if (_feedItemDao == null) {
                _feedItemDao = new FeedItemDaoImpl(this);
            }
            return _feedItemDao;
        }
    }

    @Override
    public FolderDao folderDao() {
        if (_folderDao != null) {
            return _folderDao;
        }
        synchronized (this) {
            if (_folderDao == null) {
                _folderDao = new FolderDaoImpl(this);
            }
            return _folderDao;
        }
    }
}
