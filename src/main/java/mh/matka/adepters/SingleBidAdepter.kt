/*
 * Lists the single bids entered so far, one row_single_bid row per SingleBidModel in itemList,
 * showing its type, amount and digits next to a delete icon. Taps on that icon are forwarded
 * through ClickAdepterListener.deleteClicked with the row's position. The adapter itself never
 * changes itemList, so removing the item and refreshing the list is left to the listener.
 */
package mh.matka.adepters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import mh.matka.R
import mh.matka.models.SingleBidModel

class SingleBidAdepter(val itemList: List<*>,
                       val context: Activity,
                       val clickEvent: ClickAdepterListener) :
    androidx.recyclerview.widget.RecyclerView.Adapter<SingleBidAdepter.ViewHolder>() {
    interface ClickAdepterListener {
        /**
         * Receives the index in itemList of the row whose delete icon was tapped.
         */
        fun deleteClicked(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleBidAdepter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_single_bid, parent, false)
        return SingleBidAdepter.ViewHolder(view)
    }

    override fun onBindViewHolder(holder: SingleBidAdepter.ViewHolder, position: Int) {
        val item = itemList[position] as SingleBidModel
        holder.type.text = item.type
        holder.amount.text = item.amount
        holder.digit.text = item.digits
        // The click listener is replaced on every bind and captures the position passed to that
        // bind, so a recycled row reports its current item's index rather than an earlier one.
        holder.delete.setOnClickListener {
            clickEvent.deleteClicked(position)
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Holds the delete icon and the three text views of one row, each cast to the type expected in
     * row_single_bid.
     */
    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val delete = itemView.findViewById(R.id.delete) as ImageView
        val digit = itemView.findViewById(R.id.digit) as TextView
        val amount = itemView.findViewById(R.id.amount) as TextView
        val type = itemView.findViewById(R.id.type) as TextView

    }
}
