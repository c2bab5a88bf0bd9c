/*
 * Hosts the navigation drawer, the collapsing app bar, a promo image slider and the screen
 * container, and loads the list data that HomeFragment reads. onCreate fills the companion lists
 * from string resources and saved preferences, routes drawer taps to onNavigationItemSelected, and
 * shows a dialog when there is no network. Home and Bookmark screens are swapped into the nav host
 * container by fragment transactions. onHomeScreen records which of the two is showing, so
 * onBackPressed can return to Home before leaving. The other drawer items open external pages or a
 * share chooser.
 */
package com.pelrilix.rrbntpcgeneralmath

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.denzcoskun.imageslider.ImageSlider
import com.denzcoskun.imageslider.interfaces.ItemClickListener
import com.denzcoskun.imageslider.models.SlideModel
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.navigation.NavigationView
import com.pelrilix.rrbntpcgeneralmath.bookmark.BookmarkFragment
import java.io.FileNotFoundException

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {


    /**
     * State shared with HomeFragment through static access; it lives as long as the process, so
     * onCreate clears the lists before refilling them.
     */
    companion object{
        lateinit var dataArray: Array<String>
        var pageCountLabels =  ArrayList<String>()
        /**
         * Entry i holds the int stored under the key i written as a string, or 0 if nothing was
         * saved.
         */
        var savedPageCounts = ArrayList<Int>()
        val prefName = "mySharePref"
        lateinit var sharedPref: SharedPreferences
    }


    var toolbar: Toolbar? = null
    private lateinit var appBarLayout : AppBarLayout
    private var drawerLayout: DrawerLayout? = null
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var countsArray: Array<String>
    /**
     * True while the Home screen is shown; onBackPressed uses it to choose between going Home and
     * leaving.
     */
    private var onHomeScreen = true
    /**
     * Tapping slide i of imageResIds opens entry i here, so both arrays must keep the same order
     * and length, which is ten each.
     */
    private var storeUrls = arrayOf(
        "https://play.google.com/store/apps/details?id=com.example.sscenglish&hl=en",
            "https://play.google.com/store/apps/details?id=com.example.sscmatheng&hl=en",
            "https://play.google.com/store/apps/details?id=com.example.sscmath&hl=en",
            "https://play.google.com/store/apps/details?id=com.example.gk&hl=en",
            "https://play.google.com/store/apps/details?id=com.example.sscreasoning&hl=en",
            "https://play.google.com/store/apps/details?id=com.example.rrbntpcgs&hl=en",
            "https://play.google.com/store/apps/details?id=com.example.patwari&hl=en",
            "https://play.google.com/store/apps/details?id=com.example.objsscenglish",
            "https://play.google.com/store/apps/details?id=com.example.sscmathrulebook",
            "https://play.google.com/store/apps/details?id=com.example.rrbntpcmocktest")
    private val imageResIds = arrayOf(R.drawable.ssc_english, R.drawable.ssc_math_english,
            R.drawable.ssc_math_hindi, R.drawable.ssc_gk_hindi,R.drawable.ssc_reasoning,R.drawable.rrb_ntpc_gs
            ,R.drawable.patwari,R.drawable.obj_ssc_eng,R.drawable.ssc_math_rule_book,R.drawable.rrb_ntpc_tier)

    /**
     * Home and Bookmark replace the fragment in the nav host container and expand or collapse the
     * app bar; the other items start external activities and leave onHomeScreen unchanged. Every
     * item closes the drawer and returns true, so the tapped item is shown as selected.
     */
    override fun onNavigationItemSelected(menuItem : MenuItem): Boolean {
        when (menuItem.getItemId()) {
            R.id.nav_home -> {
                onHomeScreen = true
                val fragment = HomeFragment()
                val fragmentManager = supportFragmentManager
                fragmentManager.beginTransaction().replace(R.id.nav_host_fragment,fragment).commit()
                appBarLayout.setExpanded(true,true)
            }
            R.id.nav_bookmark -> {
                onHomeScreen = false
                val fragment = BookmarkFragment()
                val fragmentManager = supportFragmentManager
                fragmentManager.beginTransaction().replace(R.id.nav_host_fragment,fragment).commit()
                appBarLayout.setExpanded(false,true)
            }
            R.id.nav_more_app -> {
                val appPage = Intent(Intent.ACTION_VIEW)
                appPage.data =
                        Uri.parse("https://play.google.com/store/apps/developer?id=exampledev&hl=en")
                startActivity(appPage)
            }
            R.id.nav_rate_us -> {
                val appPageRateUs = Intent(Intent.ACTION_VIEW)
                appPageRateUs.data =
                    Uri.parse("http://play.google.com/store/apps/details?id=" + applicationInfo.packageName)
                startActivity(appPageRateUs)
            }
            R.id.nav_share ->{
                    // The chooser lets the user pick the target app; the text carries the app name
                    // and a store link built from the package name.
                    var appname = getResources().getString(R.string.app_name)
                    val shareText = "I am preparing for my govt exams using  " + appname + "." + "\r\n\r\n" + "*It's* *free*, " + "*Download* *Now* " + " http://play.google.com/store/apps/details?id=" + applicationInfo.packageName + "\r\n\r\n" + "General Studies practice sets with Hindi Explanation."
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                val send = Intent.createChooser(sendIntent, "Share via")
                startActivity(send)
            }
        }
        drawerLayout?.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * From Bookmark, Back shows a new HomeFragment instead of finishing; from Home it does the
     * default.
     */
    override fun onBackPressed() {
        if(!onHomeScreen){
            onHomeScreen = true
            val homeFragment = HomeFragment()
            val fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction().replace(R.id.nav_host_fragment,homeFragment).commit()
            appBarLayout.setExpanded(true,true)
        }else{
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A screen that onNavigationItemSelected swapped in shares the nav host's id, so on recreation
        // the layout would take it for the nav host. It is taken out here and shown again below.
        val swappedScreen = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.takeIf { it !is NavHostFragment }
        swappedScreen?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_main)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        appBarLayout = findViewById(R.id.appbar)
        var collapsing_toolbar = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        // The collapsing layout's own title is turned off, so only the toolbar title that
        // fragments such as HomeFragment set is shown.
        collapsing_toolbar.setTitleEnabled(false)

        // Both ad SDKs start here; the completion callback is empty, so nothing waits for it.
        AudienceNetworkAds.initialize(this)
        MobileAds.initialize(this,
            object : OnInitializationCompleteListener{
                override fun onInitializationComplete(status: InitializationStatus?){}
            })
        sharedPref = getSharedPreferences(prefName, MODE_PRIVATE)
        // dataArray and countsArray are parallel: entry i of each describes the same item, and
        // countsArray must be at least as long as dataArray or the loop below throws.
        dataArray =  getResources().getStringArray(R.array.my_pdf_array)
        countsArray =  getResources().getStringArray(R.array.pdf_page_count)
        if (dataArray.size != 0) {
            try {
                // Clearing first keeps a recreated activity, for example after rotation, from
                // adding a second copy of each entry to the companion lists.
                savedPageCounts.clear()
                pageCountLabels.clear()
                for (i in dataArray.indices) {
                    // Example: for item 3 this reads the preference keyed "3", which gives 0 until
                    // a value has been stored.
                    savedPageCounts.add(sharedPref.getInt(i.toString(), 0))
                    pageCountLabels.add(countsArray[i])
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                Toast.makeText(applicationContext, "e=$e", Toast.LENGTH_LONG).show()
            }
        }
        drawerLayout = findViewById(R.id.drawer_layout)
        // At these ids the toolbar shows the drawer icon instead of an Up arrow; the { false }
        // fallback makes navigateUp report failure when there is nowhere to go.
        val topLevelDestinationIds = setOf(R.id.nav_home,R.id.nav_bookmark,R.id.nav_rate_us,R.id.nav_share,R.id.nav_more_app)
        val navView = findViewById<NavigationView>(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)
        appBarConfiguration = AppBarConfiguration(topLevelDestinationIds,drawerLayout) { false }
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
        // Because it is set after setupWithNavController, this replaces the listener that call
        // installed, so drawer taps go through onNavigationItemSelected rather than the
        // NavController.
        navView.setNavigationItemSelectedListener(this)
        // Only a Bookmark screen is restored this way, and doing so also resets onHomeScreen and
        // collapses the app bar; a removed Home screen is not added back.
        if (swappedScreen is BookmarkFragment) onNavigationItemSelected(navView.menu.findItem(R.id.nav_bookmark))

        var slide_list = ArrayList<SlideModel>()
        for (id in imageResIds) slide_list.add(SlideModel(id))
        val image_slider = findViewById<ImageSlider>(R.id.image_slider)
        image_slider.setImageList(slide_list)
        image_slider.setItemClickListener(object : ItemClickListener {
            override fun onItemSelected(i: Int) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(storeUrls[i])
                startActivity(intent)
            }
        })

        val connectivityManager = getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // activeNetworkInfo is null when no network is active. The check runs once per onCreate,
        // so the dialog is not shown again if the connection drops later.
        val activeNetwork = connectivityManager.activeNetworkInfo
        val isConnected = activeNetwork != null && activeNetwork.isConnected
        if (!isConnected) {
            val no_internet_dialog = Dialog(this@MainActivity)
            no_internet_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            no_internet_dialog.setCancelable(true)
            no_internet_dialog.setContentView(R.layout.dialog_no_internet)
            val btn_dismiss = no_internet_dialog.findViewById<ImageButton>(R.id.btn_dismiss)
            btn_dismiss.setOnClickListener { no_internet_dialog.dismiss() }
            no_internet_dialog.show()
        }
    }
    /**
     * At a top-level destination navigateUp opens the drawer, and elsewhere it pops the nav stack;
     * only when it fails does the default Up handling run.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        return (navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp())
    }

}
