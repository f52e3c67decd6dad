/*
 * Binds ChartModel rows into a RecyclerView chart, one row per record. Each row shows the weekday
 * with a formatted date, the open and close values stacked one character per line, and a jodi
 * built from the parts after the hyphen. onBindViewHolder casts every element to ChartModel, so
 * the list passed in must hold only that type.
 */
package mh.matka.adepters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import mh.matka.R
import mh.matka.models.ChartModel

class ChartAdepter(val itemList: List<*>, val context: Activity, val clickEvent: ClickAdepterListener) :
    RecyclerView.Adapter<ChartAdepter.ViewHolder>() {


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val close: TextView = itemView.findViewById(R.id.close)
        val jodi: TextView = itemView.findViewById(R.id.jodi)
        val open: TextView = itemView.findViewById(R.id.open)
        val date: TextView = itemView.findViewById(R.id.date)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_charts, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return itemList.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // itemList is typed List<*>, so each element is cast here; an element of any other type
        // throws ClassCastException.
        val item = itemList[position] as ChartModel

        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dayFormat = SimpleDateFormat("EEEE", Locale.getDefault())
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

        // The date text is parsed once as yyyy-MM-dd, then formatted twice, as a full weekday name
        // and as day, short month and year, both in the device locale.
        val dateObj = inputFormat.parse(item.date)
        val dayName = dayFormat.format(dateObj!!)
        val formattedDate = dateFormat.format(dateObj)

        holder.date.text = "$dayName ($formattedDate)"
        // split("-") on a value with no hyphen gives a one-element list holding the whole string,
        // so index 0 below is always present.
        val openSplit = item.open.split("-")
        val closearray = item.close.split("-")
        // Show each digit of the panna on its own line
         holder.open.text = openSplit[0].chunked(1).joinToString("\n")
         holder.close.text = closearray[0].chunked(1).joinToString("\n")
        // For open "123-6" and close "456-5" the jodi reads "65"; if either value lacks a hyphen
        // the cell shows "*".
        holder.jodi.text = if (openSplit.size>1 && closearray.size>1 ) openSplit[1] + closearray[1] else "*"
    }

    interface ClickAdepterListener {

    }
}
