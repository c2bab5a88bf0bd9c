/*
 * One click listener serves three behaviours for a bookmark list, and the action code chosen at
 * construction picks which one runs. Action 0 shares a URI held in data, with promotional text,
 * through a chooser. Action 1 finds the adapter's pdfName in MainActivity.dataArray, checks for a
 * network connection, saves an int under the matched index and opens the PDF viewer at that index.
 * Action 2 shows the image URI from data in a full-screen zoomable dialog. In every handled action
 * owner must be a BookmarkAdapter, and data must be the Ref type that branch casts to.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView

import com.ortiz.touchview.TouchImageView
import com.pelrilix.rrbntpcgeneralmath.MainActivity
import com.pelrilix.rrbntpcgeneralmath.PDFViewrActivity
import com.pelrilix.rrbntpcgeneralmath.R

import e.g.a.bookmark.BookmarkAdapter
import e.g.a.bookmark.DismissDialogClickListener
import e.g.a.bookmark.DismissDialogListener

import kotlin.jvm.internal.Ref

class ActionClickListener: View.OnClickListener {
    /**
     * Selects the branch in onClick; only 0, 1 and 2 are handled.
     */
    @JvmField
    val action: Int

    /**
     * owner supplies the Context and, for action 1, the pdfName. data is an ObjectRef holding a
     * String for actions 0 and 2 and an IntRef for action 1.
     */
    @JvmField
    val owner: Any?
    @JvmField
    val data: Any?

    constructor(action: Int, owner: Any?, data: Any?) {
        this.action = action
        this.owner = owner
        this.data = data
    }

    /**
     * The clicked view is ignored; everything comes from the three fields.
     */
    override fun onClick(view: View?) {
        // Any action code other than 0, 1 or 2 throws NullPointerException.
        when (action) {
            0 -> {
                // data must be a Ref.ObjectRef whose element is a URI string, or the cast throws.
                val uri: Uri = Uri.parse((data as Ref.ObjectRef<*>).element as String)
                val appName: String =
                    (owner as BookmarkAdapter).context.getResources().getString(R.string.app_name)
                // The text embeds the app name from resources and this app's package name, so the
                // store link points at whichever package is running.
                val shareText =
                    "I am preparing for my govt exams using  $appName.\r\n" + "\r\n*It's* *free*, *Download* *Now*  http://play.google.com/store/apps/details?id=" + owner.context.getApplicationInfo().packageName + "\r\n" +
                            "\r\nPractice sets with Hindi Explanation.\r\n" + "\r\nMore apps for govt exam like SSC, RRB NTPC, Patwari... etc *Click* *Here* \r\nhttps://play.google.com/store/apps/developer?id=example_developer"
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // The wildcard MIME type lets the chooser offer apps that accept any kind of
                // attached stream.
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                // NEW_TASK is set because the adapter's context may not be an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                owner.context.startActivity(Intent.createChooser(intent, "Share"))
            }
            1 -> {
                // Position is the index of the first dataArray entry equal to pdfName, and a null
                // pdfName matches the first null entry. It stays -1 when nothing matches.
                var position = -1
                val list = MainActivity.dataArray
                val pdfName = (owner as BookmarkAdapter).pdfName
                if (pdfName == null) {
                    val count = list.size
                    var index = 0
                    while (true) {
                        if (index >= count) {
                            break
                        } else if (list[index] == null) {
                            position = index
                            break
                        } else {
                            index++
                        }
                    }
                } else {
                    val count = list.size
                    var index = 0
                    while (true) {
                        if (index >= count) {
                            break
                        } else if (pdfName == list[index]) {
                            position = index
                            break
                        } else {
                            index++
                        }
                    }
                }

                // A missing active network is treated the same as one that is not connected.
                var connected = 0
                val connectivityManager = owner.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    if (activeNetworkInfo?.isConnected == true) {
                        connected = 1
                    }
                // Without a connection the user sees the no-internet dialog, and neither the
                // preference write nor the viewer launch happens.
                if (connected == 0) {
                    val dialog = Dialog(owner.context)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setCancelable(true)
                    dialog.setContentView(R.layout.dialog_no_internet)
                    dialog.findViewById<ImageButton>(R.id.btn_dismiss).setOnClickListener(
                        DismissDialogListener(dialog)
                    )
                    dialog.show()
                    return
                }

                // The key is the matched index as text, so a match at index 3 stores the IntRef
                // value under "3". With no match the key is "-1".
                MainActivity.sharedPref.edit().let {
                    it.putInt(position.toString(), (data as Ref.IntRef).element)
                    it.apply()
                }

                val intent = Intent(owner.context, PDFViewrActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("filename", MainActivity.dataArray[position])
                // The viewer gets both the file name found at that index and the index itself.
                intent.putExtra("position", position)
                owner.context.startActivity(intent)
            }
            2 -> {
                // data must be a Ref.ObjectRef whose element is a String here too.
                val imageUri = (data as Ref.ObjectRef<*>).element as String
                // The dialog uses the FullScreen style and is then stretched to match_parent on
                // both axes.
                val imageDialog = Dialog((owner as BookmarkAdapter).context, R.style.FullScreen)
                imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                imageDialog.setContentView(R.layout.layout_product_dialog_full_screen)
                val window = imageDialog.window
                val imageView = imageDialog.findViewById<TouchImageView>(R.id.imgDisplay)
                val attributes = window!!.attributes
                attributes.gravity = Gravity.CENTER
                // Clears the blur-behind flag so the content under the dialog is not blurred.
                attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
                window.attributes = attributes
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                // The literal text "null" is compared here, not a null reference; in that case the
                // image view is left empty.
                if (imageUri != "null") {
                    imageView.setImageURI(Uri.parse(imageUri))
                }
                // The close icon dismisses this dialog through its own listener.
                imageDialog.findViewById<ImageView>(R.id.close_image).setOnClickListener(
                    DismissDialogClickListener(imageDialog)
                )
                imageDialog.show()
            }
            else -> throw NullPointerException()
        }
    }


}
