/*
 * Declares a Room database that hands out the data access objects for country, genre, order and
 * year lists, tariff activations and auth info. Each accessor is abstract, so the working DAO
 * comes from whatever implements this class.
 */
package com.dorvonor.data.datasource.local.db

import androidx.room.RoomDatabase
import com.dorvonor.data.datasource.local.db.dao.AuthInfoDao
import com.dorvonor.data.datasource.local.db.dao.CountryDao
import com.dorvonor.data.datasource.local.db.dao.GenreDao
import com.dorvonor.data.datasource.local.db.dao.OrderDao
import com.dorvonor.data.datasource.local.db.dao.TariffActivationDao
import com.dorvonor.data.datasource.local.db.dao.YearDao

abstract class AppDb : RoomDatabase() {
    abstract fun countryDao(): CountryDao
    abstract fun genreDao(): GenreDao
    abstract fun orderDao(): OrderDao
    abstract fun tariffDao(): TariffActivationDao
    abstract fun userDao(): AuthInfoDao
    abstract fun yearDao(): YearDao
}
