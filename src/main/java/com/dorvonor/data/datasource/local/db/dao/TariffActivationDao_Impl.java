package com.dorvonor.data.datasource.local.db.dao;

import androidx.room.RoomDatabase;

/**
 * Room DAO for table_tariff_info. The interface declares no queries, so it only holds the database.
 */
public final class TariffActivationDao_Impl implements TariffActivationDao {
  private final RoomDatabase __db;

  public TariffActivationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
