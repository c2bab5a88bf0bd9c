/*
 * Tests the reader with native graphics so page pixels can be sampled. Before each test the main
 * screen is started and Robolectric's paused AsyncTask executor is swapped for one that runs tasks
 * on the calling thread. That way a share or bookmark finishes by the next idle(). Most tests open
 * Algebra from Home card 1. Saved pages are one-based and stored under the card position as a
 * string key, while PDFView's jumpTo is zero-based, so jumpTo(2) means page 3. Storage permission
 * is granted only in tests that write.
 */
package com.pelrilix.rrbntpcgeneralmath

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PDFViewrActivityTest {
    private lateinit var main: org.robolectric.android.controller.ActivityController<MainActivity>

    @Before
    fun startMainWithTasksRunInPlace() {
        main = startMain()
        // Without this, tasks would wait on the shadow's executor. Runnable::run runs each one
        // straight away.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run)
    }

    private fun openAlgebra() = openReader(main.get(), 1).get()

    private fun grantStorage() =
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Test
    fun opensAtSavedPageAndSavesTheShownPageForTheHomeCard() {
        // Page 3 stored under key "1" must open the reader at page 3.
        MainActivity.sharedPref.edit().putInt("1", 3).commit()
        val reader = openReader(main.get(), 1)
        val activity = reader.get()
        assertEquals("Algebra", activity.supportActionBar!!.title.toString())
        assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        assertEquals(3, activity.currentPage)
        // jumpTo(3) is zero-based, so the page shown is 4, and stopping and destroying the reader
        // must store 4.
        activity.pdfView.jumpTo(3)
        reader.pause().stop().destroy()
        assertEquals(4, MainActivity.sharedPref.getInt("1", 0))
        // Main's restart path must bring the Home card up to date, to "Saved page: 4".
        main.pause().stop().restart().start().resume()
        idle()
        val card = main.get().findViewById<RecyclerView>(R.id.home_recycler).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Saved page: 4", card.findViewById<TextView>(R.id.pdf_saved_page).text)
    }

    @Test
    fun readerStartedBeforeMainInItsProcessStillSavesThePage() {
        // With the static list emptied, the reader cannot use main's in-memory counts. Pausing
        // must still store jumpTo(2) as page 3.
        MainActivity.savedPageCounts.clear()
        val intent = Intent(RuntimeEnvironment.getApplication(), PDFViewrActivity::class.java).putExtra("filename", "Algebra").putExtra("position", 1)
        val reader = Robolectric.buildActivity(PDFViewrActivity::class.java, intent).setup()
        reader.get().pdfView.jumpTo(2)
        reader.pause()
        assertEquals(3, MainActivity.sharedPref.getInt("1", 0))
    }

    @Test
    fun nothingSavedOpensTheFirstPage() {
        // With nothing stored under key "1", the reader opens on page 1.
        assertEquals(1, openAlgebra().currentPage)
    }

    @Test
    fun nightItemTogglesDarkPages() {
        val activity = openAlgebra()
        // Samples the bottom-right pixel of the freshly drawn page view.
        val corner = {
            val view = activity.pdfView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            bitmap.getPixel(view.width - 1, view.height - 1)
        }
        assertEquals(Color.WHITE, corner())
        shadowOf(activity).clickMenuItem(R.id.action_night)
        // Night mode must darken that pixel below 0.1 luminance, and a second click restores
        // white.
        assertTrue(Color.luminance(corner()) < 0.1f)
        shadowOf(activity).clickMenuItem(R.id.action_night)
        assertEquals(Color.WHITE, corner())
    }

    @Test
    fun fullscreenHidesTheBarUntilBackButtonOrBack() {
        val activity = openAlgebra()
        val controls = listOf(activity.btn_back, activity.btn_bookmark)
        // Round 0 leaves full screen by the on-screen back button and round 1 by system back. Both
        // must bring the bar back and hide the two controls, and the activity must not finish.
        repeat(2) { leaveBy ->
            shadowOf(activity).clickMenuItem(R.id.action_fullscreen)
            assertFalse(activity.supportActionBar!!.isShowing)
            assertTrue(controls.all { it.visibility == View.VISIBLE })
            if (leaveBy == 0) activity.btn_back.performClick() else activity.onBackPressed()
            idle()
            assertTrue(activity.supportActionBar!!.isShowing)
            assertTrue(controls.all { it.visibility == View.GONE })
        }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun rotateTurnsPortraitToLandscape() {
        val activity = openAlgebra()
        shadowOf(activity).clickMenuItem(R.id.action_rotate)
        // The default qualifiers are portrait, so rotate must request landscape. The "+land" test
        // checks the reverse.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
    }

    @Test
    @Config(qualifiers = "+land")
    fun rotateTurnsLandscapeToPortrait() {
        val activity = openAlgebra()
        shadowOf(activity).clickMenuItem(R.id.action_rotate)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun shareSendsThePageImageWithTextThroughAChooser() {
        grantStorage()
        val activity = openAlgebra()
        shadowOf(activity).clickMenuItem(R.id.action_share)
        // The dialog is read before idle() and must be non-cancelable, then closed once the share
        // has run.
        val progress = activity.progress.dialog
        assertFalse(shadowOf(progress).isCancelable)
        idle()
        assertFalse(progress.isShowing)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared stream must be a MediaStore content Uri.
        assertTrue(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().startsWith("content://media/"))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("General Math Practice"))
    }

    @Test
    fun bookmarkSavesThePageAsPngUnderTheAppFolder() {
        grantStorage()
        val activity = openAlgebra()
        activity.pdfView.jumpTo(2)
        val resolver = shadowOf(activity.contentResolver)
        // Inserted ids count up from 0, so the first insert gets .../1, the Uri whose stream is
        // captured below.
        resolver.setNextDatabaseIdForInserts(0)
        val png = ByteArrayOutputStream()
        resolver.registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), png)
        // The bookmark button shows only in full screen, so full screen comes first.
        shadowOf(activity).clickMenuItem(R.id.action_fullscreen)
        activity.btn_bookmark.performClick()
        idle()
        val values = resolver.insertStatements.single().contentValues
        assertEquals("Pictures/General Math Practice", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // "@Algebra_3_" is page 3 from jumpTo(2), followed by a two-digit day, a capitalised month
        // name and digits.
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches(Regex("@Algebra_3_\\d\\d_[A-Z][a-z]+_\\d+")))
        // The captured bytes must begin with the first four bytes of the PNG signature.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), png.toByteArray().copyOf(4))
        assertEquals("Page Bookmarked successfully!!", ShadowToast.getTextOfLatestToast())
        shadowOf(activity).clickMenuItem(R.id.action_bookmark)
        idle()
        // The toolbar's bookmark item must add a second insert.
        assertEquals(2, resolver.insertStatements.size)
    }

    @Test
    fun aPageTheMediaStoreRefusesIsReportedNotSharedOrCalledSaved() {
        grantStorage()
        val activity = openAlgebra()
        val resolver = shadowOf(activity.contentResolver)
        resolver.setNextDatabaseIdForInserts(0)
        // Share gets insert 1 and bookmark gets insert 2. Opening either Uri's stream throws
        // FileNotFoundException.
        for ((id, item) in listOf(1 to R.id.action_share, 2 to R.id.action_bookmark)) {
            resolver.registerOutputStreamSupplier(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/$id")) { throw FileNotFoundException() }
            shadowOf(activity).clickMenuItem(item)
            idle()
            assertFalse(activity.progress.dialog.isShowing)
            assertEquals("Page could not be saved", ShadowToast.getTextOfLatestToast())
        }
        // Neither failure may start the chooser.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun withoutStoragePermissionShareAndBookmarkOnlyAskForIt() {
        val activity = openAlgebra()
        shadowOf(activity).clickMenuItem(R.id.action_share)
        shadowOf(activity).clickMenuItem(R.id.action_fullscreen)
        activity.btn_bookmark.performClick()
        idle()
        // Without the permission, both actions only ask for write storage: nothing is inserted and
        // no progress dialog appears.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertTrue(shadowOf(activity.contentResolver).insertStatements.isEmpty())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun connectivityLossBlocksUntilTheConnectionReturns() {
        val activity = openAlgebra()
        // The loss is sent twice, so a repeated loss must leave no dialog behind once the
        // connection returns.
        repeat(2) { activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("noConnectivity", true)) }
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        // Without the noConnectivity extra, the broadcast reads as connected again.
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun backAndUpFinishTheReader() {
        val byBack = openAlgebra()
        byBack.onBackPressed()
        assertTrue(byBack.isFinishing)
        val byUp = openAlgebra()
        // Up must return true and finish the reader, the same as back.
        assertTrue(byUp.onSupportNavigateUp())
        assertTrue(byUp.isFinishing)
    }
}
