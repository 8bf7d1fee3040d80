/*
 * Lazily builds one process-wide Room database holding LoginHistory, at version 1, stored under
 * LoginHistoryEntry.DB_NAME and using the context from BaseLib.getContext(). The tasks and
 * LoginHistoryDBImpl all reach the DAO through getDatabase.
 */
package com.evmerel.account.base.data.db.loginHistory

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.vivo.ic.BaseLib

@Database(
        entities = [LoginHistory::class],
        version = 1,
        exportSchema = true
)
abstract class LoginHistoryDatabase : RoomDatabase() {
    
    abstract fun loginHistoryDao(): LoginHistoryDao
    
    companion object {
        /**
         * Volatile makes a fully built instance visible to threads that read it outside the lock.
         */
        @Volatile
        private var instance: LoginHistoryDatabase? = null
        
        fun getDatabase(): LoginHistoryDatabase {
            var tmpInstance = instance
            return if (tmpInstance != null) tmpInstance
            else synchronized(this) {
                // Checked again under the lock, so two threads that both saw null still build only
                // one database.
                if (instance == null) {
                    //创建登录历史数据库
                    val builder = Room.databaseBuilder(
                            BaseLib.getContext(), LoginHistoryDatabase::class.java,
                            LoginHistoryEntry.DB_NAME
                    )
                    builder.a()
                    builder.f = true
                    builder.build().also {
                                instance = it
                                tmpInstance = it
                            }
                } else return instance!!
            }
        }
    }
}
