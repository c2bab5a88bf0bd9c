/*
 * Builds one IntroSlide per title from two string arrays and a fixed drawable list, and gives them
 * to the pager. The start button opens MainActivity and then finishes this activity, so back from
 * the main screen does not return to the intro.
 */
package com.pelrilix.rrbntpcgeneralmath

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import e.g.a.intro.IntroPagerAdapter
import e.g.a.intro.IntroSlide

/**
 * The launcher: intro slides in a pager, and a button that opens the main screen.
 */
class IntroActivity : AppCompatActivity() {
    private val slideImages = arrayOf(R.drawable.intro_1, R.drawable.intro_2, R.drawable.intro_3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        val titles = resources.getStringArray(R.array.intro_titles)
        val descriptions = resources.getStringArray(R.array.intro_descriptions)
        // The number of slides follows the titles array. Descriptions and slideImages are read at
        // the same index, so with three titles each needs at least three entries, or map throws
        // ArrayIndexOutOfBoundsException.
        val slides = titles.indices.map { IntroSlide(titles[it], descriptions[it], slideImages[it]) }
        findViewById<ViewPager>(R.id.intro_pager).adapter = IntroPagerAdapter(this, slides)
        findViewById<Button>(R.id.btn_start).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
