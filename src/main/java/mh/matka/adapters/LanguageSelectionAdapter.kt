/*
 * Shows language names as cards with at most one highlighted. selectedPosition starts at -1,
 * meaning none; a tap records the new position, rebinds the old and new rows so only the new one
 * shows the selected styling, then passes the position to the caller's callback.
 */
package mh.matka.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

class LanguageSelectionAdapter(
    private val languages: List<String>,
    private val onLanguageClick: (Int) -> Unit
) : RecyclerView.Adapter<LanguageSelectionAdapter.LanguageViewHolder>() {
    
    /**
     * Readable by callers but changed only by a card tap.
     */
    var selectedPosition = -1
        private set
    
    class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.languageCard)
        val languageText: TextView = itemView.findViewById(R.id.languageText)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_language_card, parent, false)
        return LanguageViewHolder(view)
    }
    
    /**
     * Both branches set colour and background because holders are recycled; a reused card would
     * otherwise keep another row's highlight.
     */
    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languages[position]
        holder.languageText.text = language
        
        // Set selected state
        if (position == selectedPosition) {
            holder.cardView.setCardBackgroundColor(
                ContextCompat.getColor(holder.itemView.context, R.color.selected_language_bg)
            )
            holder.cardView.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_selected_language_card)
        } else {
            holder.cardView.setCardBackgroundColor(
                ContextCompat.getColor(holder.itemView.context, android.R.color.white)
            )
            holder.cardView.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_unselected_language_card)
            
        }

        // Uses the position captured at bind time; for example, with row 2 selected, tapping row 5
        // rebinds rows 2 and 5 and reports 5.
        holder.cardView.setOnClickListener {
            val previousSelected = selectedPosition
            selectedPosition = position
            notifyItemChanged(previousSelected)
            notifyItemChanged(selectedPosition)
            onLanguageClick(position)
        }
    }
    
    override fun getItemCount(): Int = languages.size
}
