/*
 * Binds Starline winning records into rows of the row_winning layout, one row per list element.
 * Each bind casts its element to StarlineBidHistoryModel and fills the game name, game type, bid
 * amount and winning amount. The close-side and session views are always hidden, so a row shows
 * only its open value, either the open digit or the open pana.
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
import mh.matka.models.StarlineBidHistoryModel

/**
 * The list is untyped, so every element must be a StarlineBidHistoryModel or onBindViewHolder
 * throws ClassCastException.
 */
class StarlinWinsAdepter(private val itemList: List<*>, val context : Activity, val clickEvent : ClickAdepterListener ) :
    RecyclerView.Adapter<StarlinWinsAdepter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val gameName = itemView.findViewById<TextView>(R.id.gameName)
        val gameType = itemView.findViewById<TextView>(R.id.gameType)
        val session = itemView.findViewById<TextView>(R.id.session)
        val openPana = itemView.findViewById<TextView>(R.id.openPana)
        val open_digit = itemView.findViewById<TextView>(R.id.open_digit)
        val close_digit = itemView.findViewById<TextView>(R.id.close_digit)
        val winningAmt = itemView.findViewById<TextView>(R.id.winningAmt)
        val bidAmount = itemView.findViewById<TextView>(R.id.bidAmount)
        val layOpenDigit = itemView.findViewById<LinearLayout>(R.id.layOpenDigit)
        val layoutCloseDigit = itemView.findViewById<LinearLayout>(R.id.layoutCloseDigit)
        val layOpenPana = itemView.findViewById<LinearLayout>(R.id.layOpenPana)
        val layClosePana = itemView.findViewById<LinearLayout>(R.id.layClosePana)
        val tv_session = itemView.findViewById<LinearLayout>(R.id.tv_session)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_winning, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = itemList[position] as StarlineBidHistoryModel

        holder.gameName.text = item.game_name
        holder.gameType.text = item.game_type

        // Close pana, close digit and session are hidden on every bind, so a recycled row never
        // shows them even if its layout defaults to visible.
        holder.layClosePana.visibility = View.GONE
        holder.layoutCloseDigit.visibility = View.GONE
        holder.tv_session.visibility = View.GONE

        // The open digit wins when it is neither "NA" nor empty. For example, "NA" or "" falls to
        // the else branch and shows open_pana instead. Both branches set both visibilities, so a
        // recycled row never keeps the previous item's choice.
        if(item.open_digit!="NA" && item.open_digit.isNotEmpty()){
            holder.layOpenDigit.visibility = View.VISIBLE
            holder.layOpenPana.visibility = View.GONE
            holder.open_digit.text = item.open_digit
        }else{
            holder.layOpenDigit.visibility = View.GONE
            holder.layOpenPana.visibility = View.VISIBLE
            holder.openPana.text = item.open_pana
        }

        // The bid amount comes from points_action and is shown as the raw string.
        holder.bidAmount.text = item.points_action
        holder.winningAmt.text = item.winning_points
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    interface ClickAdepterListener{

    }

}
