/*
 * Shows a list of gali bid results in a RecyclerView. onCreateViewHolder inflates a
 * row_played_gali row, ViewHolder looks up its views once, and onBindViewHolder copies one
 * GaliBidResultModel's fields into them. Whether the open pana row, the close pana row or both
 * appear depends on whether left_digit and right_digit hold a value.
 */
package mh.matka.adepters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import mh.matka.R
import mh.matka.models.GaliBidResultModel

/**
 * itemList is kept as the given reference and read by position, so later changes to it appear only
 * after the adapter is notified.
 */
class GalidisawarBidsAdepter(
    val itemList: List<GaliBidResultModel>,
    val context: Activity, val clickEvent: ClickAdepterListener
) : RecyclerView.Adapter<GalidisawarBidsAdepter.ViewHolder>() {

    /**
     * Looks up each child view once per inflated row, so every later bind of a recycled row reuses
     * the same references.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val gameName = itemView.findViewById<TextView>(R.id.gameName)
        val gameType = itemView.findViewById<TextView>(R.id.gameType)
        val openPana = itemView.findViewById<TextView>(R.id.openPana)
        val closePana = itemView.findViewById<TextView>(R.id.closePana)
        val tranDate = itemView.findViewById<TextView>(R.id.tranDate)
        val bidAmount = itemView.findViewById<TextView>(R.id.bidAmount)
        val layOpenPana = itemView.findViewById<LinearLayout>(R.id.layOpenPana)
        val layClosePana = itemView.findViewById<LinearLayout>(R.id.layClosePana)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_played_gali, parent, false)
        return ViewHolder(view)
    }

    /**
     * A digit counts as present when it is neither "NA" nor empty. With both present, both rows
     * show; with only left_digit, only the open row shows. When left_digit is missing, only the
     * close row shows, even if right_digit is "NA" or empty. Example: left "123" and right "NA"
     * shows 123 as open with the close row hidden.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val currentItem = itemList[position]

        holder.gameName.text = currentItem.game_name
        holder.gameType.text = currentItem.game_type
        // Every branch sets both visibilities, so a recycled row never keeps the previous item's
        // layout.
        if (currentItem.left_digit != "NA") {
            if (currentItem.left_digit.isNotEmpty()) {
                if (currentItem.right_digit != "NA" && currentItem.right_digit.isNotEmpty()) {
                    holder.layClosePana.isVisible = true
                    holder.layOpenPana.isVisible = true
                    holder.openPana.text = currentItem.left_digit
                    holder.closePana.text = currentItem.right_digit
                } else {
                    holder.layClosePana.isVisible = false
                    holder.layOpenPana.isVisible = true
                    holder.openPana.text = currentItem.left_digit
                }
            } else {
                holder.layClosePana.isVisible = true
                holder.layOpenPana.isVisible = false
                holder.closePana.text = currentItem.right_digit
            }
        } else {
            holder.layClosePana.isVisible = true
            holder.layOpenPana.isVisible = false
            holder.closePana.text = currentItem.right_digit
        }
        // Points and date are copied unchanged for every row, whatever the digit branch.
        holder.bidAmount.text = currentItem.points
        holder.tranDate.text = currentItem.date

    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Declares no members, so implementers have nothing to handle.
     */
    interface ClickAdepterListener {

    }
}
