/*
 * Room database of the pack and sticker tables at schema version 1; Room generates the stickersDao
 * implementation.
 */
package com.example.telegastickersmaker.data

import androidx.room.Database
import androidx.room.RoomDatabase
import com.example.telegastickersmaker.model.StickerEntity
import com.example.telegastickersmaker.model.StickerPackEntity

@Database(entities = [StickerPackEntity::class, StickerEntity::class], version = 1, exportSchema = false)
abstract class StickersDatabase : RoomDatabase() {
    abstract fun stickersDao(): StickersDao
}
