/*
 * Shows a chart of star results, one row_charts row per StarResultModel, giving the weekday and
 * formatted result date plus the digits of open_number stacked vertically. onBindViewHolder parses
 * result_date in yyyy-MM-dd form. It then splits open_number on "-": the part before the hyphen
 * fills the open column one digit per line, and the part after fills the jodi column, or "*" when
 * there is no second part.
 */
package mh.matka.adepters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Locale

import mh.matka.R
import mh.matka.models.StarResultModel

class StarChartAdepter(val itemList: List<*>,
                       val context: Activity,
                       val clickEvent: ClickAdepterListener) :
        androidx.recyclerview.widget.RecyclerView.Adapter<StarChartAdepter.ViewHolder>() {
    interface ClickAdepterListener {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StarChartAdepter.ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_charts, parent, false)
        return StarChartAdepter.ViewHolder(v)
    }

    override fun onBindViewHolder(holder: StarChartAdepter.ViewHolder, position: Int) {
        val item = itemList[position] as StarResultModel
        // All three formats use the device default locale, so weekday and month names appear in
        // that locale's language.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dayFormat = SimpleDateFormat("EEEE", Locale.getDefault())
        val displayFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        // parse throws ParseException when result_date does not begin in yyyy-MM-dd form; the !!
        // only guards against a null return.
        val date = inputFormat.parse(item.result_date)!!
        val dayName = dayFormat.format(date)
        val formattedDate = displayFormat.format(date)
        holder.date.text = "$dayName ($formattedDate)"

        // For example, "123-4" splits into ["123", "4"], so open becomes "1\n2\n3" and jodi
        // becomes "4"; "123" alone gives open "1\n2\n3" and jodi "*".
        val openSplit = item.open_number.split("-")
        val closeSplit = "".split("-")

        // one digit per line
        holder.open.text = openSplit.get(0).chunked(1).joinToString(separator="\n")
        holder.close.text = closeSplit.get(0).chunked(1).joinToString(separator="\n")
        holder.jodi.text = if(openSplit.size>1) openSplit.get(1) else "*"
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Caches the four text views of one chart row; each cast throws if row_charts defines that id
     * with another view type.
     */
    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val close = itemView.findViewById(R.id.close) as TextView
        val jodi = itemView.findViewById(R.id.jodi) as TextView
        val open = itemView.findViewById(R.id.open) as TextView
        val date = itemView.findViewById(R.id.date) as TextView

    }
}
