/*
 * Shows wallet transactions as rows of the raw_transaction layout, casting each list element to
 * TransactionModel. A row shows date and time, the amount and updated balance with a rupee sign
 * prepended, and the remarks.
 */
package mh.matka.adepters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import mh.matka.R
import mh.matka.models.TransactionModel

class TransactionAdepter(private val itemList: List<*>, val context : Activity, val clickEvent : ClickAdepterListener, val screenType: String) :
    RecyclerView.Adapter<TransactionAdepter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


            val tranDate = itemView.findViewById<TextView>(R.id.tranDate)
            val tvAmount = itemView.findViewById<TextView>(R.id.tvAmount)
            val statusTitle = itemView.findViewById<TextView>(R.id.statusTitle)
            val winnings = itemView.findViewById<TextView>(R.id.winnings)
            val updatedAmt = itemView.findViewById<TextView>(R.id.updatedAmt)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.raw_transaction, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any element that is not a TransactionModel throws ClassCastException here.
        val item = itemList[position] as TransactionModel

        // Date and time are joined by a comma with no space between them.
        holder.tranDate.text = "${item.date},${item.time}"
        // Amounts are concatenated as raw strings without number formatting; for example, "500" is
        // shown as "₹500".
        holder.tvAmount.text = "₹"+item.amount
        holder.updatedAmt.text = "₹"+item.updated_amount
        // The remarks text goes into the view named winnings. statusTitle is not set here, so it
        // keeps whatever text the layout gives it.
        holder.winnings.text = item.remarks

    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    interface ClickAdepterListener{
    }

}
