/*
 * Shows starline bids in the same row_played layout as the played bids list, one row per
 * StarBidResultModel. Every bind hides the close pana, close digit and session parts and relabels
 * the digit caption as "Digit:- ". Only game name, type, one of digit or pana, points and date
 * remain visible. The digit and pana sections are mutually exclusive: a usable digit is shown
 * first, and otherwise the pana is shown.
 */
package mh.matka.adepters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import mh.matka.R
import mh.matka.models.StarBidResultModel

class StarlinBidsAdepter(val itemList: List<*>,
                       val context: Activity,
                       val clickEvent: ClickAdepterListener) :
        androidx.recyclerview.widget.RecyclerView.Adapter<StarlinBidsAdepter.ViewHolder>() {
    interface ClickAdepterListener {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StarlinBidsAdepter.ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_played, parent, false)
        return StarlinBidsAdepter.ViewHolder(v)
    }

    override fun onBindViewHolder(holder: StarlinBidsAdepter.ViewHolder, position: Int) {
        val item=itemList[position] as StarBidResultModel
        holder.gameName.text=item.game_name
        holder.gameType.text=item.game_type

        // These sections are hidden on every bind because the shared layout also carries fields
        // this list never fills, and a recycled view may arrive with any visibility.
        holder.layClosePana.visibility=View.GONE

        holder.layoutCloseDigit.visibility=View.GONE

        // tv_session is the container of the session line and is looked up as a LinearLayout, so
        // hiding it removes both its label and its value.
        holder.tv_session.visibility=View.GONE
        holder.tv_name.text="Digit:- "

        // A digit counts only when it is neither "NA" nor empty: digit "7" shows the digit section
        // with 7, while "NA" hides it and shows the pana section instead, even when pana is itself
        // empty.
        if (!item.digit.equals("NA") && item.digit.length!=0 ){
            holder.layOpenDigit.visibility=View.VISIBLE
            holder.layOpenPana.visibility=View.GONE
            holder.open_digit.text=item.digit
        }
        else{
            holder.layOpenDigit.visibility=View.GONE
            holder.layOpenPana.visibility=View.VISIBLE
            holder.openPana.text=item.pana
        }

        holder.bidAmount.text=item.points

        // Unlike the played bids list, the date is shown as given, with no time appended.
        holder.tranDate.text=item.date


    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Each id is cast to its view type when the holder is built; tv_session must be a LinearLayout
     * in row_played, or construction throws.
     */
    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val gameName = itemView.findViewById(R.id.gameName) as TextView
        val gameType = itemView.findViewById(R.id.gameType) as TextView
        val tv_session = itemView.findViewById(R.id.tv_session) as LinearLayout
        val openPana = itemView.findViewById(R.id.openPana) as TextView
        val closePana = itemView.findViewById(R.id.closePana) as TextView
        val open_digit = itemView.findViewById(R.id.open_digit) as TextView
        val close_digit = itemView.findViewById(R.id.close_digit) as TextView
        val tranDate = itemView.findViewById(R.id.tranDate) as TextView
        val bidAmount = itemView.findViewById(R.id.bidAmount) as TextView
        val tv_name = itemView.findViewById(R.id.tv_name) as TextView
        val session = itemView.findViewById(R.id.session) as TextView
        val layOpenDigit = itemView.findViewById(R.id.layOpenDigit) as LinearLayout
        val layoutCloseDigit = itemView.findViewById(R.id.layoutCloseDigit) as LinearLayout
        val layOpenPana = itemView.findViewById(R.id.layOpenPana) as LinearLayout
        val layClosePana = itemView.findViewById(R.id.layClosePana) as LinearLayout
    }
}
