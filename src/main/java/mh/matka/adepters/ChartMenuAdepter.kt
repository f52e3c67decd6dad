/*
 * Shows a list of strings as tappable titles and reports the tapped row's index to the
 * ClickAdepterListener given to the constructor. The caller maps that index back to its own data.
 */
package mh.matka.adepters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

class ChartMenuAdepter(val itemList: List<*>, val context: Activity, val clickEvent: ClickAdepterListener) :
    RecyclerView.Adapter<ChartMenuAdepter.ViewHolder>() {


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleTv: TextView = itemView.findViewById(R.id.titleTv)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_chart_menu, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return itemList.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Elements are cast to String, so the list must hold only strings.
        val item = itemList[position] as String
        holder.titleTv.text = item
        // The listener is set again on every bind, replacing the one from a recycled view, and it
        // captures the position of this bind.
        holder.itemView.setOnClickListener {
            clickEvent.itemClicked(position)
        }


    }

    interface ClickAdepterListener {
        /**
         * Receives the index of the tapped row within itemList.
         */
        fun itemClicked(position: Int)

    }
}
