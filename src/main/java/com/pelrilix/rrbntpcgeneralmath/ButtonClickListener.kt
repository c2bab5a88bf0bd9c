/*
 * Handles the viewer's two overlay buttons by mode. Mode 0 leaves fullscreen: it hides both
 * buttons and shows the action bar. Mode 1 saves the current page image as a bookmark, or asks for
 * storage permission first. Other modes do nothing.
 */
package com.pelrilix.rrbntpcgeneralmath

import android.view.View

class ButtonClickListener(private val mode: Int, private val target: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                (target as PDFViewrActivity).btn_back.visibility = View.GONE
                target.btn_bookmark.visibility = View.GONE
                target.fullscreen = false
                target.actionbar.show()
            }
            1 -> {
                (target as PDFViewrActivity).shareMode = false
                if (target.hasStoragePermission()) {
                    PDFViewrActivity.ShareImageTask(target).execute()
                }
                else {
                    target.requestStoragePermission()
                }
            }
        }
    }
}
