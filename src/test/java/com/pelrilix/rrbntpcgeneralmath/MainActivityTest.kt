/*
 * Tests the main screen along the paths a user takes, using the AppSteps helpers. It covers the
 * start state (title, slider, closed drawer, two-column Home grid), the offline start dialog, a
 * slider tap, every drawer item, back and up, recreation while on Bookmarks, and a Home card tap.
 * Each test builds its own MainActivity. Saved pages sit in MainActivity.sharedPref under the card
 * position as a string key, so a value written there must appear on the matching Home card.
 */
package com.pelrilix.rrbntpcgeneralmath

import android.content.Intent
import android.view.Gravity
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.denzcoskun.imageslider.ImageSlider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.pelrilix.rrbntpcgeneralmath.bookmark.BookmarkFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsToolbarSliderDrawerAndHomeGrid() {
        val main = startMain().get()
        assertEquals("Home", main.supportActionBar!!.title.toString())
        // After setup the slider adapter must report ten slides.
        assertEquals(10, main.findViewById<ImageSlider>(R.id.image_slider).adapter!!.count)
        assertFalse(main.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(Gravity.START))
        // The default network stays in place here, so start must show no dialog.
        assertNull(ShadowDialog.getLatestDialog())
        val grid = main.findViewById<RecyclerView>(R.id.home_recycler)
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        // The first three cards must be laid out and show my_pdf_array's names in order.
        val names = (0 until 3).map { grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.pdf_name).text }
        assertEquals(main.resources.getStringArray(R.array.my_pdf_array).toList(), names)
    }

    @Test
    fun offlineStartShowsDismissableNoInternetDialog() {
        goOffline()
        startMain()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's own dismiss button must close it.
        dialog.findViewById<android.view.View>(R.id.btn_dismiss).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun tappingSlideOpensItsStoreUrl() {
        val main = startMain().get()
        val slider = main.findViewById<ImageSlider>(R.id.image_slider)
        // The jump is made without animation, so idle() leaves slide 3 settled.
        slider.setCurrentItem(3, false)
        idle()
        // The slide on screen is the child whose left edge equals the slider's scroll offset.
        // Tapping it must start a VIEW intent for that slide's store page.
        slider.children.first { it.left == slider.scrollX }.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.gk&hl=en", intent.dataString)
    }

    @Test
    fun drawerItemsSwitchScreensOpenLinksShareAndCloseTheDrawer() {
        val main = startMain().get()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        // Each selection opens the drawer without animation, fires the item, runs the looper and
        // lets the drawer finish sliding. It then requires the drawer closed, so every item must
        // close it.
        fun select(id: Int) {
            drawer.openDrawer(Gravity.START, false)
            menu.performIdentifierAction(id, 0)
            idle()
            settle(drawer)
            assertFalse(drawer.isDrawerOpen(Gravity.START))
        }
        val appBar = main.findViewById<AppBarLayout>(R.id.appbar)
        // This is a lambda, so each call reads the offset as it is at that moment.
        val appBarOffset = { ((appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior).topAndBottomOffset }

        select(R.id.nav_bookmark)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is BookmarkFragment)
        // A negative offset means the app bar has moved up on Bookmarks, and going Home must bring
        // it back to 0.
        assertTrue(appBarOffset() < 0)
        select(R.id.nav_home)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is HomeFragment)
        assertEquals(0, appBarOffset())

        // The next three items start activities instead of switching screens, and each intent is
        // read right after its item.
        select(R.id.nav_more_app)
        assertEquals("https://play.google.com/store/apps/developer?id=exampledev&hl=en", shadowOf(main).nextStartedActivity.dataString)
        select(R.id.nav_rate_us)
        assertEquals("http://play.google.com/store/apps/details?id=com.pelrilix.rrbntpcgeneralmath", shadowOf(main).nextStartedActivity.dataString)
        select(R.id.nav_share)
        val chooser = shadowOf(main).nextStartedActivity
        // Share wraps a SEND intent in a chooser, and the SEND text must name the app.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("General Math Practice"))
    }

    @Test
    fun backFromBookmarksGoesHomeThenFinishes() {
        val main = startMain().get()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_bookmark, 0)
        idle()
        // The first back from Bookmarks returns Home and keeps the activity. A second back, on
        // Home, finishes it.
        main.onBackPressed()
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is HomeFragment)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun upOnHomeOpensTheDrawer() {
        val main = startMain().get()
        // Up on Home opens the drawer, and settle lets the slide finish before the check.
        main.onSupportNavigateUp()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        settle(drawer)
        assertTrue(drawer.isDrawerOpen(Gravity.START))
    }

    @Test
    fun recreatedMainKeepsBookmarksThenBackShowsCurrentSavedPages() {
        val main = startMain()
        // commit() writes synchronously, so the value is stored before recreation.
        MainActivity.sharedPref.edit().putInt("0", 2).commit()
        main.get().findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_bookmark, 0)
        idle()
        // recreate() rebuilds the activity from saved state, and get() returns the new instance
        // afterwards.
        main.recreate()
        idle()
        assertTrue(main.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is BookmarkFragment)
        main.get().onBackPressed()
        idle()
        assertFalse(main.get().isFinishing)
        val card = main.get().findViewById<RecyclerView>(R.id.home_recycler).findViewHolderForAdapterPosition(0)!!.itemView
        // The card must show the 2 written after the main screen first started, not the page count
        // from before.
        assertEquals("Saved page: 2", card.findViewById<TextView>(R.id.pdf_saved_page).text)
    }

    @Test
    fun homeCardOpensTheReaderWithItsNameAndPosition() {
        val main = startMain().get()
        val card = main.findViewById<RecyclerView>(R.id.home_recycler).findViewHolderForAdapterPosition(1)!!.itemView
        // Card 1 is Algebra, labelled as four pages, and with nothing stored it shows saved page
        // 0.
        assertEquals("4 Pages", card.findViewById<TextView>(R.id.pdf_pages).text)
        assertEquals("Saved page: 0", card.findViewById<TextView>(R.id.pdf_saved_page).text)
        card.performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The card must target PDFViewrActivity explicitly, with Algebra's name and position 1.
        assertEquals(PDFViewrActivity::class.java.name, intent.component!!.className)
        assertEquals("Algebra", intent.getStringExtra("filename"))
        assertEquals(1, intent.getIntExtra("position", -1))
    }
}
