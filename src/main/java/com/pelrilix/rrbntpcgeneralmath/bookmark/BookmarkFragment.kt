/*
 * Each time its view is created, this screen rebuilds its shared static state. It sizes thumbnails
 * from the display and collects every file path in the app-name picture folder. It keeps, in
 * MainActivity.dataArray order, the PDF names that occur in some path. Only then does it attach a
 * BookmarkPagerAdapter and link the tabs, so the adapter sees lists that are already filled.
 */
package com.pelrilix.rrbntpcgeneralmath.bookmark

import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelrilix.rrbntpcgeneralmath.MainActivity
import com.pelrilix.rrbntpcgeneralmath.R
import e.g.a.bookmark.BookmarkPagerAdapter
import java.io.File

/**
 * The bookmarks screen: one tab per PDF that has bookmark images in the folder PDFViewrActivity.saveBitmap writes
 * to. The companion lists are read as static fields by BookmarkPagerAdapter and BookmarkListFragment.
 */
class BookmarkFragment : Fragment() {

    companion object {
        @JvmField var thumbnailWidth = 0
        @JvmField var thumbnailHeight = 0
        @JvmField var topicslist = ArrayList<String>()
        @JvmField var filePaths = ArrayList<String>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_tabs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.setTitle("Bookmarks")
        val metrics = resources.displayMetrics
        // Thumbnails are a third of the width by a quarter of the height. For example, a 1080×2400
        // display gives 360×600 pixel thumbnails.
        thumbnailWidth = metrics.widthPixels / 3
        thumbnailHeight = metrics.heightPixels / 4

        val folderName = getString(R.string.app_name)
        // From Q on, the folder sits under the public Pictures directory, the one the tests
        // redirect. Before Q it sits at the external storage root.
        val folder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName)
        } else {
            File(Environment.getExternalStorageDirectory(), folderName)
        }
        // The lists are static and outlive the fragment, so they are cleared first. Otherwise
        // every return to this screen would add the same paths again.
        filePaths.clear()
        // listFiles returns null when the folder is missing or unreadable. That leaves filePaths
        // empty, so no tab is made.
        folder.listFiles()?.forEach { filePaths.add(it.absolutePath) }
        // A PDF gets a tab when a path names it, the same match BookmarkListFragment lists its files by.
        topicslist.clear()
        // filterTo keeps the order of dataArray, so tabs follow the PDF list and not the file
        // order. The test is a plain substring match against each whole absolute path.
        MainActivity.dataArray.filterTo(topicslist) { name -> filePaths.any { it.contains(name) } }

        val pager = view.findViewById<ViewPager>(R.id.pager)
        // childFragmentManager ties the tab fragments to this fragment, so they are removed along
        // with it.
        pager.adapter = BookmarkPagerAdapter(childFragmentManager)
        view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(pager)
    }
}
