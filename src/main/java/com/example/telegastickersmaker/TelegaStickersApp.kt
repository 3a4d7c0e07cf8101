package com.example.telegastickersmaker

import android.app.Application
import androidx.room.Room
import com.example.telegastickersmaker.data.StickersDatabase

class TelegaStickersApp : Application() {

    /**
     * Built once, on first use, and shared by every screen.
     */
    val database: StickersDatabase by lazy {
        // Changing the file name opens a new, empty database; packs stored so far stay in the old
        // file.
        Room.databaseBuilder(this, StickersDatabase::class.java, "stickers.db").build()
    }
}
