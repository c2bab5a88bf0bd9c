/*
 * Tests the bookmarks screen against real files. Before each test it points shared storage at a
 * temporary folder and writes four small PNGs named like bookmarks of two PDFs. It then starts the
 * main screen and picks the drawer's Bookmarks item. The helpers switch the pager to a tab, find
 * that tab's BookmarkListFragment among the child fragments and read each card's caption, so tests
 * find a card by what it shows. The tests cover tabs, captions, delete, share, open (online and
 * offline) and the full-screen thumbnail.
 */
package com.pelrilix.rrbntpcgeneralmath

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.ortiz.touchview.TouchImageView
import com.pelrilix.rrbntpcgeneralmath.bookmark.BookmarkFragment
import e.g.a.bookmark.BookmarkListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BookmarkTest {
    /** Shared storage at a path like a device's, without the "_" of Robolectric's own temporary folders. */
    @get:Rule
    val storage = TemporaryFolder()
    private lateinit var main: MainActivity
    private lateinit var folder: File

    /** Bookmarks of two PDFs (one file named without page and date), then the drawer's Bookmarks item. */
    @Before
    fun openBookmarksOfTwoPdfs() {
        // This must run before MainActivity starts, so the bookmarks screen resolves its folder
        // inside the temporary root.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.root.toPath())
        // The name must equal the app_name string the bookmarks screen uses, or it finds no files.
        folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "General Math Practice")
        folder.mkdirs()
        // For example, "@Arithmetic_2_05_March_111" is expected to show "05 March (Page - 2)". The
        // bare "@Geometry" has no page or date and is expected to show an empty caption and open
        // page 1.
        for (name in listOf("@Arithmetic_2_05_March_111", "@Arithmetic_3_06_March_222", "@Geometry_4_07_April_333", "@Geometry")) {
            // Any decodable image will do, and 4×4 keeps the files small.
            File(folder, "$name.png").outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        main = startMain().get()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_bookmark, 0)
        idle()
    }

    private fun bookmarks() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as BookmarkFragment

    private fun cards(tab: Int): RecyclerView {
        bookmarks().requireView().findViewById<ViewPager>(R.id.pager).currentItem = tab
        idle()
        // The pager creates a tab's fragment only once the tab is selected and the looper has run.
        // If no fragment has this position, first throws NoSuchElementException.
        return bookmarks().childFragmentManager.fragments.map { it as BookmarkListFragment }.first { it.position == tab }.recyclerView
    }

    /**
     * Only laid-out card views are children, which is enough for two cards per tab. A set makes
     * card order irrelevant.
     */
    private fun captions(tab: Int) = cards(tab).children.map { it.findViewById<TextView>(R.id.date_tv).text.toString() }.toSet()

    private fun card(tab: Int, caption: String) = cards(tab).children.first { it.findViewById<TextView>(R.id.date_tv).text.toString() == caption }

    @Test
    fun oneTabPerBookmarkedPdfListingItsOwnPages() {
        assertEquals("Bookmarks", main.supportActionBar!!.title.toString())
        val pager = bookmarks().requireView().findViewById<ViewPager>(R.id.pager)
        // PDF names with no file get no tab, and the tabs keep the PDF list's order.
        assertEquals(listOf("Arithmetic", "Geometry"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        assertEquals(setOf("05 March (Page - 2)", "06 March (Page - 3)"), captions(0))
        // The bare "@Geometry" file still falls under Geometry, through the substring match, and
        // shows an empty caption.
        assertEquals(setOf("07 April (Page - 4)", ""), captions(1))
    }

    @Test
    fun deleteRemovesTheFileAndItsCard() {
        card(0, "05 March (Page - 2)").findViewById<View>(R.id.btn_delete).performClick()
        idle()
        // Delete must remove the file from storage, not only the card.
        assertFalse(File(folder, "@Arithmetic_2_05_March_111.png").exists())
        // After idle the tab lists just one card, without reopening the screen.
        assertEquals(setOf("06 March (Page - 3)"), captions(0))
        assertEquals("Bookmark Removed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareSendsTheFileThroughAChooser() {
        card(1, "07 April (Page - 4)").findViewById<View>(R.id.btn_share).performClick()
        // The started intent is a chooser, and the SEND intent is inside its EXTRA_INTENT.
        val send = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The stream is a Uri parsed from the plain file path, so it carries no scheme.
        assertEquals(Uri.parse(File(folder, "@Geometry_4_07_April_333.png").path), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("General Math Practice"))
    }

    @Test
    fun openSavesThePageAndOpensTheReaderThere() {
        card(0, "06 March (Page - 3)").findViewById<View>(R.id.btn_open).performClick()
        // Opening stores the bookmark's page, 3 from the file name, under Arithmetic's position
        // "0" before the reader starts.
        assertEquals(3, MainActivity.sharedPref.getInt("0", 0))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("Arithmetic", intent.getStringExtra("filename"))
        assertEquals(0, intent.getIntExtra("position", -1))
        // A reader built from the same intent reads that key back and shows page 3.
        assertEquals(3, Robolectric.buildActivity(PDFViewrActivity::class.java, intent).setup().get().currentPage)
    }

    @Test
    fun fileNameWithoutPageOpensPageOne() {
        card(1, "").findViewById<View>(R.id.btn_open).performClick()
        // Key "2" is Geometry's position, and a file name without a page part stores page 1.
        assertEquals(1, MainActivity.sharedPref.getInt("2", 0))
    }

    @Test
    fun openOfflineOnlyShowsTheNoInternetDialog() {
        goOffline()
        card(0, "06 March (Page - 3)").findViewById<View>(R.id.btn_open).performClick()
        // Offline, open must stop at the dialog: no activity starts and key "0" is never written.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(main).nextStartedActivity)
        assertFalse(MainActivity.sharedPref.contains("0"))
    }

    @Test
    fun thumbnailShowsFullScreenUntilClosed() {
        card(0, "05 March (Page - 2)").findViewById<View>(R.id.thumb_img).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog must have loaded the bookmark image into its zoomable view.
        assertNotNull(dialog.findViewById<TouchImageView>(R.id.imgDisplay).drawable)
        dialog.findViewById<View>(R.id.close_image).performClick()
        // Tapping the close control dismisses the dialog.
        assertFalse(dialog.isShowing)
    }
}
