/*
 * Defines the app's Room database over six tables: authentication info, genres, countries, years,
 * orders and tariff activations. Room calls createOpenHelper, whose delegate builds the tables on
 * a fresh file, checks the on-disk schema against the expected columns when an existing file is
 * opened, and passes lifecycle events to any registered callbacks. The invalidation tracker
 * watches the same six table names so that observers learn of writes. clearAllTables empties every
 * table in one transaction and then compacts the file. Each DAO getter builds its DAO on first
 * use, with this database, and returns that same instance on later calls.
 */
package com.dorvonor.data.datasource.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dorvonor.data.datasource.local.db.dao.AuthInfoDao;
import com.dorvonor.data.datasource.local.db.dao.AuthInfoDao_Impl;
import com.dorvonor.data.datasource.local.db.dao.CountryDao;
import com.dorvonor.data.datasource.local.db.dao.CountryDao_Impl;
import com.dorvonor.data.datasource.local.db.dao.GenreDao;
import com.dorvonor.data.datasource.local.db.dao.GenreDao_Impl;
import com.dorvonor.data.datasource.local.db.dao.OrderDao;
import com.dorvonor.data.datasource.local.db.dao.OrderDao_Impl;
import com.dorvonor.data.datasource.local.db.dao.TariffActivationDao;
import com.dorvonor.data.datasource.local.db.dao.TariffActivationDao_Impl;
import com.dorvonor.data.datasource.local.db.dao.YearDao;
import com.dorvonor.data.datasource.local.db.dao.YearDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Each of the six DAO fields below is volatile so that a thread reading a non-null reference
 * outside the lock also sees the fully constructed DAO behind it.
 */
@SuppressWarnings("unchecked")
public final class AppDb_Impl extends AppDb {
  private volatile AuthInfoDao _authInfoDao;

  private volatile GenreDao _genreDao;

  private volatile CountryDao _countryDao;

  private volatile YearDao _yearDao;

  private volatile OrderDao _orderDao;

  private volatile TariffActivationDao _tariffActivationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 passed to the delegate is the schema version: when a file on disk has another version,
    // Room runs migrations before validation. The two strings passed after the delegate are the
    // identity hashes that RoomOpenHelper compares with the row stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the only key column here declared without NOT NULL, and validation at the
        // auth-info check expects the same. As an INTEGER primary key it aliases SQLite's rowid,
        // so inserting null there makes SQLite assign a row number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_auth_info` (`id` INTEGER, `provider` TEXT, `pusher` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_genres` (`id` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_countries` (`id` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_years` (`id` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`id`))");
        // Unlike the other tables, table_order is keyed by TEXT, so its id is not a rowid alias
        // and each order needs a non-null string key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_order` (`id` TEXT NOT NULL, `title` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_tariff_info` (`id` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `activation` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // RoomOpenHelper reads the identity hash from row 42 on later opens, and opening fails if
        // that value matches neither hash given to the helper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9ba3d17c0947f3de5ed1800f0729aea8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // No table declares foreign keys, so the order of these drops does not matter.
        _db.execSQL("DROP TABLE IF EXISTS `table_auth_info`");
        _db.execSQL("DROP TABLE IF EXISTS `table_genres`");
        _db.execSQL("DROP TABLE IF EXISTS `table_countries`");
        _db.execSQL("DROP TABLE IF EXISTS `table_years`");
        _db.execSQL("DROP TABLE IF EXISTS `table_order`");
        _db.execSQL("DROP TABLE IF EXISTS `table_tariff_info`");
        // mCallbacks stays null when no callbacks were registered, so each notification loop
        // checks it first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before tracker setup and callbacks run, so code they trigger
        // can already query through this instance.
        mDatabase = _db;
        // Prepares change tracking on this connection for the tables named in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text sync triggers, if any exist, before migration steps change
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, not-null flag, position in the primary key (1 for
        // the first key column, 0 for none), default value and how the column was defined.
        // TableInfo.read pulls the same facts from the live file, and equals compares them.
        final HashMap<String, TableInfo.Column> _columnsTableAuthInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsTableAuthInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTableAuthInfo.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, 1));
        _columnsTableAuthInfo.put("pusher", new TableInfo.Column("pusher", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableAuthInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableAuthInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableAuthInfo = new TableInfo("table_auth_info", _columnsTableAuthInfo, _foreignKeysTableAuthInfo, _indicesTableAuthInfo);
        final TableInfo _existingTableAuthInfo = TableInfo.read(_db, "table_auth_info");
        // Validation stops at the first table that differs. For example, a file whose genre title
        // had gained NOT NULL would fail here and report both descriptions, and Room then refuses
        // to open the database.
        if (! _infoTableAuthInfo.equals(_existingTableAuthInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "table_auth_info(com.dorvonor.data.datasource.local.entity.AuthInfo).\n"
                  + " Expected:\n" + _infoTableAuthInfo + "\n"
                  + " Found:\n" + _existingTableAuthInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTableGenres = new HashMap<String, TableInfo.Column>(2);
        // notNull true matches the NOT NULL in the create statement; if these two differ, a
        // freshly created file would fail its own validation.
        _columnsTableGenres.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTableGenres.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableGenres = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableGenres = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableGenres = new TableInfo("table_genres", _columnsTableGenres, _foreignKeysTableGenres, _indicesTableGenres);
        final TableInfo _existingTableGenres = TableInfo.read(_db, "table_genres");
        if (! _infoTableGenres.equals(_existingTableGenres)) {
          return new RoomOpenHelper.ValidationResult(false, "table_genres(com.dorvonor.data.datasource.local.entity.GenreList).\n"
                  + " Expected:\n" + _infoTableGenres + "\n"
                  + " Found:\n" + _existingTableGenres);
        }
        final HashMap<String, TableInfo.Column> _columnsTableCountries = new HashMap<String, TableInfo.Column>(2);
        _columnsTableCountries.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTableCountries.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableCountries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableCountries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableCountries = new TableInfo("table_countries", _columnsTableCountries, _foreignKeysTableCountries, _indicesTableCountries);
        final TableInfo _existingTableCountries = TableInfo.read(_db, "table_countries");
        if (! _infoTableCountries.equals(_existingTableCountries)) {
          return new RoomOpenHelper.ValidationResult(false, "table_countries(com.dorvonor.data.datasource.local.entity.CountryList).\n"
                  + " Expected:\n" + _infoTableCountries + "\n"
                  + " Found:\n" + _existingTableCountries);
        }
        final HashMap<String, TableInfo.Column> _columnsTableYears = new HashMap<String, TableInfo.Column>(2);
        _columnsTableYears.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTableYears.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableYears = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableYears = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableYears = new TableInfo("table_years", _columnsTableYears, _foreignKeysTableYears, _indicesTableYears);
        final TableInfo _existingTableYears = TableInfo.read(_db, "table_years");
        if (! _infoTableYears.equals(_existingTableYears)) {
          return new RoomOpenHelper.ValidationResult(false, "table_years(com.dorvonor.data.datasource.local.entity.YearsList).\n"
                  + " Expected:\n" + _infoTableYears + "\n"
                  + " Found:\n" + _existingTableYears);
        }
        final HashMap<String, TableInfo.Column> _columnsTableOrder = new HashMap<String, TableInfo.Column>(2);
        // The expected key type is TEXT, matching the create statement for this table.
        _columnsTableOrder.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTableOrder.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableOrder = new TableInfo("table_order", _columnsTableOrder, _foreignKeysTableOrder, _indicesTableOrder);
        final TableInfo _existingTableOrder = TableInfo.read(_db, "table_order");
        if (! _infoTableOrder.equals(_existingTableOrder)) {
          return new RoomOpenHelper.ValidationResult(false, "table_order(com.dorvonor.data.datasource.local.entity.OrderList).\n"
                  + " Expected:\n" + _infoTableOrder + "\n"
                  + " Found:\n" + _existingTableOrder);
        }
        final HashMap<String, TableInfo.Column> _columnsTableTariffInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsTableTariffInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // timestamp and activation are both required, so every stored tariff row carries both
        // values.
        _columnsTableTariffInfo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsTableTariffInfo.put("activation", new TableInfo.Column("activation", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableTariffInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableTariffInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableTariffInfo = new TableInfo("table_tariff_info", _columnsTableTariffInfo, _foreignKeysTableTariffInfo, _indicesTableTariffInfo);
        final TableInfo _existingTableTariffInfo = TableInfo.read(_db, "table_tariff_info");
        if (! _infoTableTariffInfo.equals(_existingTableTariffInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "table_tariff_info(com.dorvonor.data.datasource.local.entity.TariffActivation).\n"
                  + " Expected:\n" + _infoTableTariffInfo + "\n"
                  + " Found:\n" + _existingTableTariffInfo);
        }
        // Reached only when all six tables match their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "9ba3d17c0947f3de5ed1800f0729aea8", "815ca045b3f1093f95d9dd0fc86d441f");
    // A null configuration name gives an in-memory database with SupportSQLiteOpenHelper. The
    // callback routes create, open and upgrade events to the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because this schema has no full-text shadow tables and no views; the
    // trailing names are the tables whose writes are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_auth_info","table_genres","table_countries","table_years","table_order","table_tariff_info");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so a failure in any of them rolls the others back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `table_auth_info`");
      _db.execSQL("DELETE FROM `table_genres`");
      _db.execSQL("DELETE FROM `table_countries`");
      _db.execSQL("DELETE FROM `table_years`");
      _db.execSQL("DELETE FROM `table_order`");
      _db.execSQL("DELETE FROM `table_tariff_info`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends first, because VACUUM cannot run inside one. The FULL checkpoint
      // writes write-ahead-log pages into the main file, and its cursor is closed at once.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If a caller's outer transaction is still open, the database stays in a transaction and the
      // compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: if two threads both see null, the first to take the lock creates the
   * DAO, and the second finds it set inside the lock and returns that same object.
   */
  @Override
  public AuthInfoDao userDao() {
    if (_authInfoDao != null) {
      return _authInfoDao;
    } else {
      synchronized(this) {
        if(_authInfoDao == null) {
          _authInfoDao = new AuthInfoDao_Impl(this);
        }
        return _authInfoDao;
      }
    }
  }

  /**
   * Follows the same lazy single-instance pattern as userDao, for genres.
   */
  @Override
  public GenreDao genreDao() {
    if (_genreDao != null) {
      return _genreDao;
    } else {
      synchronized(this) {
        if(_genreDao == null) {
          _genreDao = new GenreDao_Impl(this);
        }
        return _genreDao;
      }
    }
  }

  /**
   * Same lazy pattern; the DAO receives this database for its queries and change notifications.
   */
  @Override
  public CountryDao countryDao() {
    if (_countryDao != null) {
      return _countryDao;
    } else {
      synchronized(this) {
        if(_countryDao == null) {
          _countryDao = new CountryDao_Impl(this);
        }
        return _countryDao;
      }
    }
  }

  /**
   * Same lazy pattern; at most one YearDao is ever created for this database.
   */
  @Override
  public YearDao yearDao() {
    if (_yearDao != null) {
      return _yearDao;
    } else {
      synchronized(this) {
        if(_yearDao == null) {
          _yearDao = new YearDao_Impl(this);
        }
        return _yearDao;
      }
    }
  }

  /**
   * Same lazy pattern for the order DAO, which works on the TEXT-keyed table.
   */
  @Override
  public OrderDao orderDao() {
    if (_orderDao != null) {
      return _orderDao;
    } else {
      synchronized(this) {
        if(_orderDao == null) {
          _orderDao = new OrderDao_Impl(this);
        }
        return _orderDao;
      }
    }
  }

  /**
   * Same lazy pattern; the lock is the database object itself, which every DAO getter here shares.
   */
  @Override
  public TariffActivationDao tariffDao() {
    if (_tariffActivationDao != null) {
      return _tariffActivationDao;
    } else {
      synchronized(this) {
        if(_tariffActivationDao == null) {
          _tariffActivationDao = new TariffActivationDao_Impl(this);
        }
        return _tariffActivationDao;
      }
    }
  }
}
