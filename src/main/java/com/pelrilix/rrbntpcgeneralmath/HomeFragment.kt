/*
 * Shows the home screen as a two-column grid built from the list data that MainActivity keeps in
 * its companion object. onViewCreated sets the title and finds the RecyclerView, and onStart,
 * which runs after it, builds a PdfAdapter from dataArray, pageCountLabels and savedPageCounts, so
 * MainActivity.onCreate must fill those lists first.
 */
package com.pelrilix.rrbntpcgeneralmath

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.connectivity.PdfAdapter
import com.pelrilix.rrbntpcgeneralmath.MainActivity.Companion.dataArray
import com.pelrilix.rrbntpcgeneralmath.MainActivity.Companion.pageCountLabels
import com.pelrilix.rrbntpcgeneralmath.MainActivity.Companion.savedPageCounts

class HomeFragment : Fragment(){
    /**
     * Set in onViewCreated; because it is lateinit, reading it before then throws.
     */
    lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var actionBar:  ActionBar? =(activity as AppCompatActivity).supportActionBar
        actionBar?.setTitle("Home")
        recyclerView = view.findViewById(R.id.home_recycler)
    }
    override fun onStart() {
        super.onStart()
        var ctxt = requireContext()
        // A new adapter and layout manager are set on every start, replacing those from any
        // earlier start.
        var adapter = PdfAdapter(ctxt, dataArray,pageCountLabels,savedPageCounts)
        recyclerView.setAdapter(adapter)
        var context = requireContext()
        recyclerView.setLayoutManager(GridLayoutManager(context,2))
    }
    override fun onStop(){
        super.onStop()
    }
}
