/*
 * Top-level helpers that move the app along while Robolectric's main looper is paused: they run
 * queued work, finish a drawer slide, start the main screen, open the reader from a Home card and
 * drop the network. Tests call them in the order a user would act.
 */
package com.pelrilix.rrbntpcgeneralmath

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

// The steps a user takes through the app, shared by the tests.

/** Runs what the main thread has queued, animations included. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

/** Lets the drawer slide to its end, frame by frame (nothing draws frames here). */
fun settle(drawer: DrawerLayout) = repeat(30) {
    // Each computeScroll advances the drawer one step. Thirty rounds of 20 ms give the slide about
    // 600 ms of looper time to finish.
    drawer.computeScroll()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
}

/** Opens the main screen, as the intro's button does. */
fun startMain(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

/** Taps Home card [position] and starts the reader with the intent that the card sent. */
fun openReader(main: MainActivity, position: Int): ActivityController<PDFViewrActivity> {
    val grid = main.findViewById<RecyclerView>(R.id.home_recycler)
    // The !! fails if the card at this position has not been laid out, so only cards visible after
    // setup can be tapped.
    grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    // The click only records an intent, so the reader is built from that intent to get the card's
    // filename and position extras.
    return Robolectric.buildActivity(PDFViewrActivity::class.java, shadowOf(main).nextStartedActivity).setup()
}

fun goOffline() {
    val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
    // With no active network info, ConnectivityManager reports no connection to any code that asks
    // after this call.
    shadowOf(manager as ConnectivityManager).setActiveNetworkInfo(null)
}
