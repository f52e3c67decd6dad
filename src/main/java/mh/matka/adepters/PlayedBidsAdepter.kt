/*
 * Shows a list of played bids in a RecyclerView, one row_played row per element of itemList, with
 * each element cast to BidHistoryModel when its row is bound. onCreateViewHolder inflates the row
 * and ViewHolder looks up its views once. onBindViewHolder fills those views and shows or hides
 * the four optional digit and pana sections for each item. Rows are recycled, so each bind sets
 * every text and visibility it touches.
 */
package mh.matka.adepters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import mh.matka.R
import mh.matka.models.BidHistoryModel

/**
 * itemList may hold elements of any type, but each one must be a BidHistoryModel or the cast in
 * onBindViewHolder throws ClassCastException for that position.
 */
class PlayedBidsAdepter(val itemList: List<*>,
                        val context: Activity,
                        val clickEvent: ClickAdepterListener) :
    androidx.recyclerview.widget.RecyclerView.Adapter<PlayedBidsAdepter.ViewHolder>() {
    interface ClickAdepterListener {
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself, while passing the
     * parent still gives the row's root its layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayedBidsAdepter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_played, parent, false)
        return PlayedBidsAdepter.ViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlayedBidsAdepter.ViewHolder, position: Int) {
        val item = itemList[position] as BidHistoryModel
        holder.gameName.text = item.game_name
        holder.gameType.text = item.game_type

        holder.session.text = "" + item.session

        // The open digit section shows only when the value is neither "NA" nor empty: "NA" or ""
        // hides layOpenDigit, while "5" shows it with text 5. The else branch must reset
        // visibility because a recycled row may still be VISIBLE from an earlier item.
        if (!item.open_digit.equals("NA") && item.open_digit.length != 0) {
            holder.open_digit.text = item.open_digit
            holder.layOpenDigit.visibility = View.VISIBLE
        } else {
            holder.layOpenDigit.visibility = View.GONE
        }

        // The close digit section follows the same rule as the open digit, hiding when the value
        // is "NA" or empty and showing it otherwise.
        if (!item.close_digit.equals("NA") && item.close_digit.length != 0) {
            holder.close_digit.text = item.close_digit
            holder.layoutCloseDigit.visibility = View.VISIBLE
        } else {
            holder.layoutCloseDigit.visibility = View.GONE
        }

        // Open and close pana use the same "NA"-or-empty rule, each toggling only its own layout.
        if (!item.open_pana.equals("NA") && item.open_pana.length != 0) {
            holder.openPana.text = item.open_pana
            holder.layOpenPana.visibility = View.VISIBLE
        } else {
            holder.layOpenPana.visibility = View.GONE
        }

        if (!item.close_pana.equals("NA") && item.close_pana.length != 0) {
            holder.closePana.text = item.close_pana
            holder.layClosePana.visibility = View.VISIBLE
        } else {
            holder.layClosePana.visibility = View.GONE
        }

        holder.bidAmount.text = item.points_action

        // Date and time are joined into one label in the form "<date>, Time:- <time>".
        holder.tranDate.text = "${item.date}, Time:- ${item.time}"
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Caches the views of one row_played row so that binding avoids repeated findViewById lookups;
     * each cast throws if the layout's view with that id has a different type.
     */
    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val gameName = itemView.findViewById(R.id.gameName) as TextView
        val gameType = itemView.findViewById(R.id.gameType) as TextView
        val openPana = itemView.findViewById(R.id.openPana) as TextView
        val closePana = itemView.findViewById(R.id.closePana) as TextView
        val open_digit = itemView.findViewById(R.id.open_digit) as TextView
        val close_digit = itemView.findViewById(R.id.close_digit) as TextView
        val tranDate = itemView.findViewById(R.id.tranDate) as TextView
        val bidAmount = itemView.findViewById(R.id.bidAmount) as TextView
        val session = itemView.findViewById(R.id.session) as TextView
        val layOpenDigit = itemView.findViewById(R.id.layOpenDigit) as LinearLayout
        val layoutCloseDigit = itemView.findViewById(R.id.layoutCloseDigit) as LinearLayout
        val layOpenPana = itemView.findViewById(R.id.layOpenPana) as LinearLayout
        val layClosePana = itemView.findViewById(R.id.layClosePana) as LinearLayout
    }
}
