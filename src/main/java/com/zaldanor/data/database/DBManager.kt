/*
 * Holds one process-wide instance that opens the Room database "picturebird.db" on the application
 * context only when userDao is first read. Later reads reuse the same database and DAO.
 */
package com.zaldanor.data.database

import androidx.room.Room
import com.zaldanor.base.BaseApplication
import com.zaldanor.data.database.dao.UserDao
import kotlin.LazyThreadSafetyMode

/**
 * @ClassName DBManager.kt
 */
class DBManager private constructor() {

    private val database : AppDatabase by lazy {
        Room.databaseBuilder(
            BaseApplication.getInstance(),
            AppDatabase::class.java,
            "picturebird.db"
        ).build()
    }

    val userDao : UserDao by lazy{
        database.userDao()
    }

    companion object {
        val instance: DBManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DBManager()
        }
    }
}
