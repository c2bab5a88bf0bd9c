/*
 * Stores the filename extra in the static pdfName, shows it as the toolbar title, and links a
 * TabLayout to a pager fed by QuestionsPagerAdapter.
 */
package com.pelrilix.rrbntpcgeneralmath.pdfview

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelrilix.rrbntpcgeneralmath.R
import e.g.a.questions.QuestionsPagerAdapter

/**
 * Shows the PDF named by the `filename` extra in two tabs, Questions and Answer. PdfViewerFragment reads the name
 * from the static `pdfName`.
 */
class PdfViewerActivity : AppCompatActivity() {

    companion object {
        @JvmField var pdfName: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_tabs)
        // pdfName is set before the adapter exists, so the fragments it creates can read it. A
        // missing extra leaves it null.
        pdfName = intent.getStringExtra("filename")
        // The !! throws if the theme gives this activity no action bar.
        supportActionBar!!.setTitle(pdfName)
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = QuestionsPagerAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(pager)
    }
}
