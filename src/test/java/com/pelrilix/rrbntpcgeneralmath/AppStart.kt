/*
 * Runs the launch path under Robolectric with native graphics, so drawing produces real pixels. It
 * builds IntroActivity and saves its window, clicks the start button, then builds MainActivity
 * from the intent the intro recorded and saves that window too. It asserts nothing: its output is
 * the two images and their printed paths.
 */
package com.pelrilix.rrbntpcgeneralmath

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.Button
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in Robolectric, its host here, as a user opens it: the launcher (intro) screen, then its button
 * through to the main screen. Each screen is written as a PNG under target/. A runner, not a test: `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        screenshot(intro, "intro")
        intro.findViewById<Button>(R.id.btn_start).performClick()
        // Robolectric does not launch started activities. nextStartedActivity returns the intent
        // the click sent, and building from it gives MainActivity what a device would pass.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(intro).nextStartedActivity).setup().get()
        screenshot(main, "main")
    }

    private fun screenshot(activity: Activity, name: String) {
        // Pending main-looper work runs first so layout has happened. Otherwise the decor view
        // could still be zero-sized and createBitmap would fail.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative, so the file goes under target/ of the working directory, and a
        // file from an earlier run is overwritten.
        val file = File("target/$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${activity.javaClass.simpleName}: ${file.absolutePath}")
    }
}
