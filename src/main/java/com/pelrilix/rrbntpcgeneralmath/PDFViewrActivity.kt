/*
 * Displays a password-protected PDF asset, resumes at the page last saved for its list position,
 * and saves the page again on every pause. Menu items and the fullscreen overlay buttons (through
 * ButtonClickListener) toggle night mode, rotation and fullscreen, or start ShareImageTask. That
 * task renders shareimage_layout into a bitmap on the UI thread, then either shares it through a
 * chooser or stores it with saveBitmap. Each caller sets shareMode just before starting the task,
 * and that flag picks the branch. A connectivity receiver, registered only between onStart and
 * onStop, shows a blocking dialog while the network is down.
 */
package com.pelrilix.rrbntpcgeneralmath

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.facebook.ads.InterstitialAd
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.gms.ads.AdView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.ActionBar

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnDrawListener
import com.google.android.gms.ads.AdRequest

import app.connectivity.CustomProgressDialog

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Also serves as the PDFView's page-change listener; its fields are public so ButtonClickListener
 * and ShareImageTask can read and set them.
 */
class PDFViewrActivity : AppCompatActivity(), OnPageChangeListener, OnDrawListener {

    lateinit var pdfView: PDFView
    lateinit var pdfName: String
    /**
     * True while the action bar is hidden and the overlay buttons show; onBackPressed uses it to
     * leave fullscreen instead of closing the screen.
     */
    var fullscreen = false
    lateinit var actionbar: ActionBar
    lateinit var btn_bookmark: AppCompatImageButton
    lateinit var btn_back: AppCompatImageButton
    private var interstitialAd: InterstitialAd? = null
    lateinit var mAdView: AdView
    lateinit var dialog: Dialog // Dialog shown while there is no internet connection
    lateinit var shareimage_layout: RelativeLayout
    val progress = CustomProgressDialog()
    /**
     * Index of the document in MainActivity's list, used both as the preferences key and as the
     * index into MainActivity.savedPageCounts.
     */
    var position = 0
    /**
     * 1-based number of the page on screen, kept current by the page-change listener; onPause
     * stores it and saveBitmap puts it in the file name.
     */
    var currentPage = 1
    /**
     * 1-based page read from preferences in onCreate, or 0 when nothing was stored for this
     * position.
     */
    var savedPage = 0
    /**
     * Month name and two-digit day are taken once in onCreate and reused in every saved image name
     * during this visit.
     */
    lateinit var currentMonth: String
    lateinit var currentDate: String
    var nightMode = false
    /**
     * Chooses the ShareImageTask branch: true shares the image, false saves it as a bookmark.
     * onPostExecute reads it again after the task ends to decide on the success toast.
     */
    var shareMode = true

    /**
     * Request code sent with the storage permission request so the result can be matched to it.
     */
    private val permissionRequestCode = 1

    /**
     * Each broadcast with the "noConnectivity" extra set replaces the dialog still showing, if any,
     * with a new non-cancelable one kept in `dialog`. The dialog is closed when a later broadcast
     * reports connectivity again.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra counts as connected, so such a broadcast goes to the dismiss branch.
            val noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
            if (noConnectivity) {
                // No internet connection
                if (this@PDFViewrActivity::dialog.isInitialized && dialog.isShowing) dialog.dismiss()
                val dialogInstance = Dialog(this@PDFViewrActivity)
                dialog = dialogInstance
                dialogInstance.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // Not cancelable, so back presses and outside touches leave it open until a
                // broadcast reports connectivity again.
                dialogInstance.setCancelable(false)
                dialogInstance.setContentView(R.layout.dialog_no_internet)

                val dismissButton = dialogInstance.findViewById<ImageButton>(R.id.btn_dismiss)

                dismissButton.setOnClickListener {
                }
                dialogInstance.show()
            } else {
                // Internet connection available
                if (this@PDFViewrActivity::dialog.isInitialized && dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Reads the document name and position from the launching intent, restores the saved page,
     * configures the viewer and starts both ad loads. The filename extra must be present, because
     * the !! throws when it is missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set the window to fullscreen mode
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
        )

        setContentView(R.layout.activity_pdfviewer)
        shareimage_layout = findViewById(R.id.shareimage_layout)

        // Get the PDF reference from the extras
        pdfName = intent.getStringExtra("filename")!!
        // Without a position extra this falls back to 0, so the page is read from and later saved
        // under key "0".
        position = intent.getIntExtra("position", DEFAULT_INDEX)
        // The saved page is stored under the position as a string key, for example "3". It falls
        // back to 0 when nothing has been saved yet. The preferences are opened here too, because a
        // process restarted on this screen has not run MainActivity.onCreate yet.
        MainActivity.sharedPref = getSharedPreferences(MainActivity.prefName, MODE_PRIVATE)
        savedPage = MainActivity.sharedPref.getInt(position.toString(), DEFAULT_INDEX)

        // The !! requires a theme that provides an action bar; actionbar is kept so fullscreen can
        // hide and show it later.
        actionbar = supportActionBar!!
        actionbar.setTitle(pdfName)
        actionbar.setDisplayHomeAsUpEnabled(true)



        // Initialize the PDFView
        pdfView = findViewById(R.id.pdf_viewer)
        try {
            val key = getString(R.string.PDFKey)
            // The asset name is the document name plus ".pdf"; for example, pdfName "Maths" opens
            // the asset "Maths.pdf".
            pdfView.fromAsset("$pdfName.pdf").apply {
                onPageChange(this@PDFViewrActivity)
                // The password is built from the PDFKey string resource written twice around an
                // "@".
                password("$key@" + key)
                // savedPage is 1-based while defaultPage takes a 0-based index, so a stored 5
                // opens index 4, and a stored 0 passes -1.
                defaultPage(savedPage - 1)
                enableSwipe(true)
                swipeHorizontal(false)
                enableDoubletap(true)
                // This second onPageChange listener replaces the activity set a few lines up. It keeps
                // currentPage 1-based, so callback page 0 becomes 1.
                onPageChange(object : OnPageChangeListener {
                    override fun onPageChanged(page: Int, pageCount: Int) {
                        currentPage = page + 1
                    }
                })
            }.load()

        } catch (e: Exception) {
            // Loading errors are ignored
        }

        // SimpleDateFormat without a locale uses the device default, so the month name in saved
        // file names follows the device language.
        currentMonth = SimpleDateFormat("MMMM").format(Date(System.currentTimeMillis()))
        currentDate = SimpleDateFormat("dd").format(Date(System.currentTimeMillis()))

        btn_back = findViewById(R.id.btn_back)
        btn_bookmark = findViewById(R.id.btn_bookmark)

        // The mode numbers must match the branches in ButtonClickListener: 0 leaves fullscreen,
        // and 1 saves the page as a bookmark.
        btn_back.setOnClickListener(ButtonClickListener(0, this))
        btn_bookmark.setOnClickListener(ButtonClickListener(1, this))

        mAdView = findViewById(R.id.adView)

        // A default request is sent to the banner ad view found in the layout.
        val adRequestBuilder = AdRequest.Builder()
        val adRequest = adRequestBuilder.build()
        mAdView.loadAd(adRequest)

    // Initialize the Facebook Audience Network interstitial ad
        interstitialAd = InterstitialAd(this, getString(R.string.FB_INTRESTITIAL_ADUNIT_ID)).apply {
            loadAd()
        }

    }




    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The page is saved on every pause so that reopening the same position resumes there. The same
     * value is also written into MainActivity.savedPageCounts when `position` is an index into that
     * list, which is still empty when MainActivity has not started in this process.
     */
    override fun onPause() {
        super.onPause()
        // currentPage is already 1-based, so the stored value is exactly what onCreate reads back
        // into savedPage.
        val pageIndex = currentPage
        val editor = MainActivity.sharedPref.edit()
        editor.putInt("$position", pageIndex)
        editor.apply()
        if (position < MainActivity.savedPageCounts.size) MainActivity.savedPageCounts[position] = pageIndex
    }

    // Handle the page change event
    override fun onPageChanged(page: Int, pageCount: Int) {
        // Logs the page index as the tag and the page count as the message.
        Log.i("page=$page", "pageCount=$pageCount")

        val pageNumber = pageCount.toString()
        Toast.makeText(this, pageNumber, Toast.LENGTH_SHORT)

    }
    override fun onLayerDrawn(canvas: Canvas?, pageWidth: Float, pageHeight: Float, displayedPage: Int) {
        Toast.makeText(this, "" + displayedPage, Toast.LENGTH_SHORT)
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onDestroy() {
        // The interstitial is released before the activity itself is torn down.
        interstitialAd?.destroy()
        super.onDestroy()

    }

    /**
     * Every handled item returns true; any other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_night -> {
                // Flips nightMode and reapplies it to the viewer; loadPages then redraws the pages
                // so the new colors take effect.
                if (nightMode) {
                    nightMode = false
                    pdfView.setNightMode(nightMode)
                    pdfView.loadPages()
                } else {
                    nightMode = true
                    pdfView.setNightMode(nightMode)
                    pdfView.loadPages()
                }
                return true
            }
            R.id.action_share -> {
                // Share and bookmark differ only in the shareMode value set first. Without
                // permission, only the request is made and the task is not started here.
                shareMode = true
                if (hasStoragePermission()) {
                    ShareImageTask(this).execute()
                }else {
                    requestStoragePermission()
                }
                return true
            }
            R.id.action_bookmark -> {
                shareMode = false
                if (hasStoragePermission()) {
                    ShareImageTask(this).execute()
                }else {
                    requestStoragePermission()
                }
                return true
            }
            R.id.action_fullscreen -> {
                // enter fullscreen
                fullscreen = true
                actionbar.hide()
                btn_back.visibility = View.VISIBLE
                btn_bookmark.visibility = View.VISIBLE
                return true
            }
            R.id.action_rotate -> {
                // Fixes requestedOrientation to the opposite of the current one. Any other
                // orientation value, such as undefined, leaves it unchanged, and once set, the
                // screen no longer follows the sensor.
                val currentOrientation = resources.configuration.orientation
                when (currentOrientation) {
                    Configuration.ORIENTATION_PORTRAIT -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    Configuration.ORIENTATION_LANDSCAPE -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }

    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE, which every path tests before starting ShareImageTask.
     */
    fun hasStoragePermission() = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED


    fun requestStoragePermission() {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // The user's answer comes back to the activity's permission result callback under
        // permissionRequestCode.
        ActivityCompat.requestPermissions(this, arrayOf(permission), permissionRequestCode)
    }

    /**
     * Captures shareimage_layout as a PNG, then shares or saves it according to
     * activity.shareMode. The view is drawn in onPreExecute on the UI thread, and doInBackground
     * writes the result. onPostExecute closes the progress dialog and reports the outcome. The
     * activity passed in must not be null, because every step dereferences it with !!.
     */
    @SuppressLint("StaticFieldLeak")
    class ShareImageTask(private val activity: PDFViewrActivity?) : AsyncTask<String, Void, String>() {
        private var bitmap: Bitmap? = null

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {


            // The progress dialog stays open until onPostExecute dismisses it, whether the task
            // succeeded or failed.
            val customProgressDialog = activity!!.progress
            customProgressDialog.show(activity)

            val view = activity.shareimage_layout

            val height: Int = view.height
            val width: Int = view.width

            // The bitmap takes the layout's current size; createBitmap throws when the layout has
            // not been measured and its width or height is 0.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // The background is painted first, or white when there is none, so areas the view
            // leaves transparent come out white in the PNG.
            val drawable = view.background
            if (drawable != null) {
                drawable.draw(canvas)
            } else {
                canvas.drawColor(Color.WHITE)
            }
            view.draw(canvas)
            this.bitmap = bitmap
        }
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: String): String? {
            try {
                if (activity!!.shareMode) {
                    // Writes a PNG copy to Image.png in the cache directory, replacing it on each
                    // share; the stream actually shared is a separate media store copy.
                    val cachePath: String = activity.getCacheDir().toString() + "/Image.png"
                    val imageFile = File(cachePath)
                    val fOut = FileOutputStream(imageFile)
                    bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                    fOut.close()
                    val uri =
                        Uri.parse(MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, "Title", null))
                    val appName = activity.getResources().getString(R.string.app_name)
                    val shareText = "I am preparing for my govt exams using  " +
                            appName + ".\r\n\r\n" + "*It's* *free*, *Download* *Now*  " + "http://play.google.com/store/apps/details?id=" +
                            activity.getApplicationInfo().packageName +
                            "\r\n\r\n" + "Practice sets with Hindi Explanation." +
                            "\r\n\r\n" + "More apps for govt exam like SSC, RRB NTPC, Patwari... etc *Click* *Here* " +
                            "\r\n" + "https://play.google.com/store/apps/developer?id=exampledeveloper"

                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    shareIntent.type = "*/*"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                    // The chooser is started from the background thread, and the task's result
                    // stays null when this succeeds.
                    activity.startActivity(Intent.createChooser(shareIntent, "Share"))
                } else {
                    // Bookmarks go into a folder named after the app, through saveBitmap.
                    activity.saveBitmap(bitmap!!, activity, activity.getString(R.string.app_name))
                }


            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure in either branch becomes this message, which onPostExecute shows as
                // a toast; a null result means success.
                return "Page could not be saved"
            }
            return null
        }
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: String?) {
            // This runs on the UI thread. A failure is shown for both; the success toast only for a
            // bookmark (shareMode false), not for a share.
            val customProgressDialog = activity!!.progress
            customProgressDialog.dialog.dismiss()

            if (result != null)
                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show()
            else if (activity.shareMode.not())
                Toast.makeText(activity, "Page Bookmarked successfully!!", Toast.LENGTH_SHORT).show()

        }
    }

    fun saveBitmap(bitmap: Bitmap, context: Context, folderName: String) {

        // From Android 10 the item is inserted through MediaStore with IS_PENDING set, written,
        // then marked as no longer pending, so other apps see it only once it is complete. Older
        // versions write a file directly and then register its path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values: ContentValues = createImageValues()
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/" + folderName)
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "@${pdfName}_${currentPage}_${currentDate}_${
                currentMonth
            }_${System.currentTimeMillis()}")
            values.put(MediaStore.Images.Media.IS_PENDING, true)
            // When insert returns null, nothing is written and the method returns without
            // reporting it.
            val uri: Uri? = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (uri != null) {
                val outputStream: OutputStream? = context.contentResolver.openOutputStream(uri)
                if (outputStream != null) {
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                        outputStream.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // IS_PENDING is cleared even when writing threw, which publishes the entry either
                // way.
                values.put(MediaStore.Images.Media.IS_PENDING, false)
                context.contentResolver.update(uri, values, null, null)
            }
        } else {
            // This path under the external storage root needs WRITE_EXTERNAL_STORAGE, which every
            // caller checks before the task runs.
            val file = File(Environment.getExternalStorageDirectory().toString() + File.separator + folderName)
            if (!file.exists()) {
                file.mkdirs()
            }
            val f = File(file, "@${pdfName}_${currentPage}_${currentDate}_${currentMonth}_${System.currentTimeMillis()}.png")
            val fo = FileOutputStream(f)
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo)
                fo.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val filePath = f.absolutePath
            if (filePath != null) {
                // Save the image to the media store
                val values = createImageValues()
                // Registers the written file by its path so it is listed in the media store's
                // images.
                values.put(MediaStore.Images.ImageColumns.DATA, f.absolutePath)
                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            }
        }
    }

    // Helper function to create the ContentValues for the image
    private fun createImageValues(): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png")
        // DATE_ADDED is stored in seconds, hence the division by 1000, while DATE_TAKEN is in
        // milliseconds.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis().div(1000))
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis())
        return values
    }

    /**
     * A first back press only leaves fullscreen. A later one shows the interstitial, if it is
     * loaded and still valid, and then closes the screen.
     */
    override fun onBackPressed() {
        if (fullscreen) {
            fullscreen = false
            actionbar.show()
            btn_bookmark.visibility = View.GONE
            btn_back.visibility = View.GONE
        }else {
            if (interstitialAd?.isAdLoaded == true && interstitialAd?.isAdInvalidated != true) {
                interstitialAd!!.show()
            }
            super.onBackPressed()
        }
    }

    /**
     * The up arrow behaves exactly like back, including leaving fullscreen first.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onStart() {
        super.onStart()
        // The receiver is registered only while the activity is started; onStop unregisters it, so
        // the two calls must stay paired.
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(connectivityReceiver, filter)
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(connectivityReceiver)
    }
}
