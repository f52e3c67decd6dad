/*
 * Fills each market row with its name, result string, underlined open and close times, a chart
 * link and an open or closed state. onBindViewHolder chooses that state from the market's
 * game_status together with a shared "status" preference. It then sets the text colour, icon,
 * blink animation and click action to match. resultText turns the model's digit and pana fields
 * into the shown result, and a closed row's click goes to showCloseDialog, which fills
 * close_dialog with the market's times.
 */
package mh.matka.adepters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import mh.matka.R
import mh.matka.models.MarketModel
import mh.matka.screen.Charts
import mh.matka.screen.GameTypes

/**
 * Main-market rows. An open market (game_status "1") opens GameTypes; a closed one shows a dialog
 * with its open and close result times. The list is MainActivity's own, refilled in place before
 * notifyDataSetChanged.
 */
class MarketAdepter(
    val marketList: List<MarketModel>,
    val context: Activity
) : RecyclerView.Adapter<MarketAdepter.ViewHolder>() {

    /**
     * Each view is looked up once, when the holder is created, so binding only assigns text,
     * visibility and listeners.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val marketName: TextView = itemView.findViewById(R.id.marketName)
        val marketStatus: TextView = itemView.findViewById(R.id.marketStatus)
        val marketId: TextView = itemView.findViewById(R.id.marketId)
        val marketIcon: ImageView = itemView.findViewById(R.id.marketIcon)
        val ll_chart: LinearLayout = itemView.findViewById(R.id.ll_chart)
        val lvCloseTime: LinearLayout = itemView.findViewById(R.id.lvCloseTime)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvTime2: TextView = itemView.findViewById(R.id.tvTime2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_game_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position indexes marketList directly, so the list's size must match what the adapter was
        // last told.
        val item = marketList[position]

        holder.marketName.text = item.games_name
        // For example, digit "" with open_pana "123", open_digit "6" and both close fields empty
        // shows "123-6*-***".
        holder.marketId.text = resultText(item)

        // Main markets have both times, so the close row is shown; set on every bind because
        // holders are recycled.
        holder.lvCloseTime.visibility = View.VISIBLE
        holder.tvTime2.visibility = View.VISIBLE
        // The underline covers the whole time text; an empty time gives an empty span.
        holder.tvTime.text = underlined(item.open_time)
        holder.tvTime2.text = underlined(item.close_time)

        // The listener is set on every bind, so it always captures the market this holder now
        // shows.
        holder.ll_chart.setOnClickListener {
            // Charts reads the market from its companion field, so it is set before the start.
            Charts.gameName = item.games_name
            context.startActivity(Intent(context, Charts::class.java))
        }

        // A shared "status" of "0" (deactivated account) shows every row closed, whatever the
        // market's own game_status. Only "1" counts as open.
        val status = context.getSharedPreferences("dhanlaxme", Context.MODE_PRIVATE)
            .getString("status", "")
        // With status "1" and game_status "1" the row is open. A preference that was never saved
        // reads as "", which also allows open. A status of "0", or any game_status other than "1",
        // gives a closed row.
        val open = status != "0" && item.game_status == "1"

        // Listeners and the animation are replaced on every bind so a recycled row never keeps
        // the previous market's state.
        holder.marketStatus.clearAnimation()
        if (open) {
            holder.marketStatus.text = context.getString(R.string.play_now)
            holder.marketStatus.setTextColor(ContextCompat.getColor(context, R.color.green))
            holder.marketIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_play))
            holder.marketStatus.startAnimation(
                AnimationUtils.loadAnimation(holder.itemView.context, R.anim.blink)
            )
            // These three extras are the open_time, close_time and games_name keys that
            // BetActivity reads in setupBetScreen.
            holder.itemView.setOnClickListener {
                val intent = Intent(context, GameTypes::class.java)
                intent.putExtra("open_time", item.open_time)
                intent.putExtra("close_time", item.close_time)
                intent.putExtra("games_name", item.games_name)
                context.startActivity(intent)
            }
        } else {
            holder.marketStatus.text = context.getString(R.string.closed)
            holder.marketStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
            holder.marketIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_close))
            holder.itemView.setOnClickListener { showCloseDialog(item) }
        }
    }

    /**
     * The server's digit string when it sends one; otherwise the result is built from its parts as
     * open pana - open and close digit - close pana ("123-68-459"), with stars for parts not out
     * yet. A market with no result at all shows the masked placeholder.
     */
    private fun resultText(item: MarketModel): String {
        // A non-empty digit string wins outright and the separate parts are ignored.
        if (item.digit.isNotEmpty()) return item.digit
        if (item.open_pana.isEmpty() && item.open_digit.isEmpty() &&
            item.close_digit.isEmpty() && item.close_pana.isEmpty()
        ) {
            return "***-**-***"
        }
        return item.open_pana.ifEmpty { "***" } + "-" +
            item.open_digit.ifEmpty { "*" } + item.close_digit.ifEmpty { "*" } + "-" +
            item.close_pana.ifEmpty { "***" }
    }

    private fun underlined(text: String): SpannableString {
        val content = SpannableString(text)
        // The span covers the whole string with no flags set.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        return content
    }

    fun showCloseDialog(item: MarketModel) {
        val builder = AlertDialog.Builder(context)
        // The view is inflated without a parent; the dialog attaches it through setView.
        val view = LayoutInflater.from(context).inflate(R.layout.close_dialog, null)
        builder.setView(view)
        // Being cancelable, the dialog also closes with back or a tap outside, not only with
        // btClose.
        builder.setCancelable(true)

        val alert = builder.create()
        // Transparent window so the layout's own background shows instead of the dialog frame.
        alert.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val marketName = view.findViewById<TextView>(R.id.marketName)
        val openResultTime = view.findViewById<TextView>(R.id.openResultTime)
        val tcCloseTitle = view.findViewById<TextView>(R.id.tcCloseTt)
        val closeResultTime = view.findViewById<TextView>(R.id.closeResultTime)
        val btClose = view.findViewById<TextView>(R.id.btClose)

        marketName.text = item.games_name
        openResultTime.text = item.open_time
        tcCloseTitle.visibility = View.VISIBLE
        closeResultTime.visibility = View.VISIBLE
        // The close title and close time are set visible on every show before the close time text
        // is filled.
        closeResultTime.text = item.close_time

        // Each dialog's button dismisses only the AlertDialog built in this call.
        btClose.setOnClickListener { alert.dismiss() }
        alert.show()
    }

    override fun getItemCount(): Int {
        // Reads the shared list's current size, so refilling it in place changes the row count at
        // the next notify.
        return marketList.size
    }
}
