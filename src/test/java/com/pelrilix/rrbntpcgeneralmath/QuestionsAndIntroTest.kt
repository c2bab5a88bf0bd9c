/*
 * Robolectric tests that open PdfViewerActivity with a "filename" extra, and IntroActivity, then
 * check what each screen shows. showQuestions builds the intent that every questions test uses,
 * runs the activity through setup to resumed and visible, and calls idle before returning it.
 * Toasts and started activities are read from Robolectric's shadows, which it resets between
 * tests, so each test sees only what its own activity did.
 */
package com.pelrilix.rrbntpcgeneralmath

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.pelrilix.rrbntpcgeneralmath.pdfview.PdfViewerActivity
import e.g.a.questions.PdfViewerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuestionsAndIntroTest {

    private fun showQuestions(name: String): PdfViewerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity::class.java).putExtra("filename", name)
        return Robolectric.buildActivity(PdfViewerActivity::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun questionsAndAnswerTabsShowTheNamedPdf() {
        val activity = showQuestions("Geometry")
        assertEquals("Geometry", activity.supportActionBar!!.title.toString())
        val adapter = activity.findViewById<ViewPager>(R.id.pager).adapter!!
        assertEquals(listOf("Questions", "Answer"), (0 until adapter.count).map { adapter.getPageTitle(it) })
        // The cast requires every fragment in the activity's manager to be a PdfViewerFragment, so
        // adding any other fragment would make this line throw rather than fail the count.
        assertEquals(2, activity.supportFragmentManager.fragments.count { (it as PdfViewerFragment).pdfView != null })
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun aPdfThatIsNotThereShowsError() {
        // This relies on the assets holding no PDF for this name. The PDFView stub sends the
        // failed asset open to the page-error listener, and the test expects an "Error" toast to
        // follow.
        showQuestions("Trigonometry")
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun introShowsSlidesAndItsButtonOpensTheMainScreen() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        val pager = intro.findViewById<ViewPager>(R.id.intro_pager)
        assertEquals(3, pager.adapter!!.count)
        // getChildAt(0) is the first slide only because the pager starts at item 0 and adds that
        // page before its neighbour.
        assertEquals("Practice sets", pager.getChildAt(0).findViewById<TextView>(R.id.intro_title).text)
        intro.findViewById<Button>(R.id.btn_start).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }
}
