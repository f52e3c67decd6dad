/*
 * Feeds a RecyclerView with rows of winning history. onCreateViewHolder inflates row_winning for
 * each new holder, the ViewHolder looks up its views by id once, and onBindViewHolder casts each
 * list entry to WinningHistoryModel and copies its fields into those views. Holders are reused
 * between items, so each optional row has its visibility set on both branches.
 */
package mh.matka.adepters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import mh.matka.R
import mh.matka.models.WinningHistoryModel

/**
 * itemList is kept by reference and getItemCount reads its size on every call, so the adapter
 * shows whatever the list holds when RecyclerView asks.
 */
class WinningHistoryAdepter(private val itemList: List<*>, private val context: Activity, private val clickEvent: ClickAdepterListener) : RecyclerView.Adapter<WinningHistoryAdepter.ViewHolder>() {

    interface ClickAdepterListener{
    }

    /**
     * Caches every child view when the holder is created, so binding needs no lookups; each id
     * must exist in row_winning or construction throws on the null view.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val gameName: TextView = itemView.findViewById(R.id.gameName)
        val gameType: TextView = itemView.findViewById(R.id.gameType)
        val session: TextView = itemView.findViewById(R.id.session)
        val openPana: TextView = itemView.findViewById(R.id.openPana)
        val closePana: TextView = itemView.findViewById(R.id.closePana)
        val open_digit: TextView = itemView.findViewById(R.id.open_digit)
        val close_digit: TextView = itemView.findViewById(R.id.close_digit)
        val winningAmt: TextView = itemView.findViewById(R.id.winningAmt)
        val bidAmount: TextView = itemView.findViewById(R.id.bidAmount)
        val layOpenDigit: LinearLayout = itemView.findViewById(R.id.layOpenDigit)
        val layoutCloseDigit: LinearLayout = itemView.findViewById(R.id.layoutCloseDigit)
        val layOpenPana: LinearLayout = itemView.findViewById(R.id.layOpenPana)
        val layClosePana: LinearLayout = itemView.findViewById(R.id.layClosePana)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_winning, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The list is typed List<*>, so an entry of any other type throws ClassCastException here.
        val data = itemList[position] as WinningHistoryModel
        holder.gameName.text = data.game_name
        holder.gameType.text = data.game_type
        holder.session.text = data.session

        // Each digit/pana row is shown only when the value is present and not "N/A"
        if (data.open_digit != "N/A" && data.open_digit.isNotEmpty()) {
            holder.open_digit.text = data.open_digit
            holder.layOpenDigit.visibility = View.VISIBLE
        }else{
            // Hiding in the else branch matters because the holder may be reused. An item with
            // open_digit "5" followed by one with "N/A" would otherwise keep showing the first
            // item's row.
            holder.layOpenDigit.visibility = View.GONE
        }

        if (data.close_digit != "N/A" && data.close_digit.isNotEmpty()) {
            holder.close_digit.text = data.close_digit
            holder.layoutCloseDigit.visibility = View.VISIBLE
        } else {
            holder.layoutCloseDigit.visibility = View.GONE
        }

        if (data.open_pana != "N/A" && data.open_pana.isNotEmpty()) {
            holder.openPana.text = data.open_pana
            holder.layOpenPana.visibility = View.VISIBLE
        } else {
            holder.layOpenPana.visibility = View.GONE
        }

        if (data.close_pana != "N/A" && data.close_pana.isNotEmpty()) {
            holder.closePana.text = data.close_pana
            holder.layClosePana.visibility = View.VISIBLE
        } else {
            holder.layClosePana.visibility = View.GONE
        }

        // points_action fills the bid field and winning_points fills the winnings field, both
        // shown as given with no formatting.
        holder.bidAmount.text = data.points_action
        holder.winningAmt.text = data.winning_points
    }
}
