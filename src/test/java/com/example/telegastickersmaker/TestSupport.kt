package com.example.telegastickersmaker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.example.telegastickersmaker.data.StickersDao
import com.example.telegastickersmaker.model.StickerEntity
import com.example.telegastickersmaker.model.StickerPackEntity
import io.reactivex.rxjava3.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import java.io.File
import java.time.Duration

/** Runs the main looper until [condition] holds, while Room works on its own threads. */
fun waitUntil(condition: () -> Boolean) {
    // After ten seconds the test fails with a message instead of hanging.
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "condition not met in time" }
        // Idling runs posted main-thread work; the sleep gives Room's threads time to deliver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

/**
 * The application's own database, so what is stored here is what the screens show.
 */
fun dao(): StickersDao = (RuntimeEnvironment.getApplication() as TelegaStickersApp).database.stickersDao()

fun storePack(name: String, vararg stickers: Pair<String, String>): Long {
    // Room refuses queries on the main thread, which here is the test's thread, so every call runs
    // on io.
    val packId = dao().insertPack(StickerPackEntity(name = name)).subscribeOn(Schedulers.io()).blockingGet()
    stickers.forEach { (uri, emoji) ->
        dao().insert(StickerEntity(packId = packId, uri = uri, emoji = emoji)).subscribeOn(Schedulers.io()).blockingAwait()
    }
    return packId
}

/** Starts the launcher activity as a tap on the app's icon would. */
fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

fun MainActivity.navController(): NavController =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment).navController

fun MainActivity.currentFragment(): Fragment =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!.childFragmentManager.fragments.last()

/**
 * A 200x100 PNG picture with four coloured quarters: red, green on top, blue, yellow below.
 * Writing and reading real pixels needs @GraphicsMode(NATIVE).
 */
fun pictureUri(): Uri {
    val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
    Canvas(bitmap).apply {
        val paint = Paint()
        listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW).forEachIndexed { i, colour ->
            paint.color = colour
            // Index i gives column i % 2 and row i / 2: red at (0, 0), green (100, 0), blue (0,
            // 50), yellow (100, 50).
            drawRect(i % 2 * 100f, i / 2 * 50f, i % 2 * 100f + 100f, i / 2 * 50f + 50f, paint)
        }
    }
    val file = File(RuntimeEnvironment.getApplication().cacheDir, "picture.png")
    // PNG is lossless, so the colours read back exactly as drawn.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
}

/** Answers the image picker that the app started, as the picker app would. */
fun MainActivity.pickPicture(uri: Uri) {
    // Fails here if nothing was started for a result, that is, if no picker was opened.
    val request = shadowOf(this).nextStartedActivityForResult
    assertEquals(Intent.ACTION_PICK, request.intent.action)
    shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
}
