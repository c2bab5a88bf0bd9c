/*
 * Shows a title-less dialog that holds only a spinning ProgressBar and keeps it in `dialog` so it
 * can be dismissed later.
 */
package app.connectivity

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.ProgressBar

/**
 * The non-cancelable progress dialog shown while a page is shared or bookmarked. `dialog` holds the one last shown,
 * so the caller can dismiss it when the work is done.
 */
class CustomProgressDialog {
    /**
     * Reading this before the first show throws UninitializedPropertyAccessException. Each show
     * replaces it, so an earlier dialog can no longer be reached here.
     */
    lateinit var dialog: Dialog

    fun show(context: Context): Dialog {
        dialog = Dialog(context)
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(ProgressBar(context))
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }
}
