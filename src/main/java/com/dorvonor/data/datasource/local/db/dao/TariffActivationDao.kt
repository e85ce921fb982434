package com.dorvonor.data.datasource.local.db.dao

/**
 * DAO of table_tariff_info; nothing reads or writes that table yet.
 */
interface TariffActivationDao
