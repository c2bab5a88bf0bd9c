/*
 * Each card binds the entry at its position from three parallel lists. Only `names` sets the item
 * count, so the label and saved-page lists must be at least as long as it. The two ArrayLists are
 * kept by reference, so changes the caller makes to them show on the next bind. A tap builds an
 * explicit intent to PDFViewrActivity that carries the card's name and adapter position.
 */
package app.connectivity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelrilix.rrbntpcgeneralmath.PDFViewrActivity
import com.pelrilix.rrbntpcgeneralmath.R

/**
 * The Home grid: one card per PDF name with its page-count label and its saved page, the three lists read at the same
 * index. Tapping a card opens that PDF in the reader, which finds its saved page under the card's position.
 */
class PdfAdapter(
    private val context: Context,
    private val names: Array<String>,
    private val pageCountLabels: ArrayList<String>,
    private val savedPageCounts: ArrayList<Int>
) : RecyclerView.Adapter<PdfAdapter.ViewHolder>() {

    /**
     * The three text views are looked up once per inflated card, so binding only has to set text.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.pdf_name)
        val pages: TextView = view.findViewById(R.id.pdf_pages)
        val savedPage: TextView = view.findViewById(R.id.pdf_saved_page)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdf_card, parent, false))

    /**
     * If a label or saved-page list is shorter than `names`, binding throws
     * IndexOutOfBoundsException at the first missing index.
     */
    override fun getItemCount() = names.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = names[position]
        holder.pages.text = pageCountLabels[position]
        holder.savedPage.text = "Saved page: ${savedPageCounts[position]}"
        // The listener keeps this bind's position. For example, tapping card 1 sends names[1] as
        // "filename" and 1 as "position".
        holder.itemView.setOnClickListener {
            val intent = Intent(context, PDFViewrActivity::class.java)
            intent.putExtra("filename", names[position])
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }
}
