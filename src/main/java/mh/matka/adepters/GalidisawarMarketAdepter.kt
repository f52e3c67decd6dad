/*
 * Shows Galidisawar markets as cards, each with a name, digit, close time, status and click
 * action. onBindViewHolder picks the status, icon and click action. A saved "status" preference of
 * "0" closes every card; otherwise a market's own game_status of "1" makes it playable. Playable
 * cards open GalidisawarGameTypeActivity, the chart area opens GalidisawarChartActivity, and
 * closed cards call showCloseDialog. Both activities get the selected market through static fields
 * set just before startActivity.
 */
package mh.matka.adepters

import android.app.Activity
import android.content.Intent
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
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

import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

import mh.matka.Common
import mh.matka.R
import mh.matka.galidisawar.GalidisawarChartActivity
import mh.matka.galidisawar.GalidisawarGameTypeActivity
import mh.matka.models.GalidisawarModel

/**
 * context must be an Activity because it starts activities, reads preferences and builds dialogs
 * for every card.
 */
class GalidisawarMarketAdepter(
    val itemList: List<GalidisawarModel>,
    val context: Activity
) : RecyclerView.Adapter<GalidisawarMarketAdepter.ViewHolder>() {

    /**
     * Each child view is looked up once when the row is inflated and reused on each bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val marketName = itemView.findViewById<TextView>(R.id.marketName)
        val marketStatus = itemView.findViewById<TextView>(R.id.marketStatus)
        val marketId = itemView.findViewById<TextView>(R.id.marketId)
        val marketIcon = itemView.findViewById<ImageView>(R.id.marketIcon)
        val ll_chart = itemView.findViewById<LinearLayout>(R.id.ll_chart)
        val lvCloseTime = itemView.findViewById<LinearLayout>(R.id.lvCloseTime)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvTime2: TextView = itemView.findViewById(R.id.tvTime2)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_game_card, parent, false)
        return ViewHolder(view)
    }

    /**
     * Sets the name and resets visibility and animation before choosing status, so later branches
     * only add what the current item needs.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val currentItem = itemList[position]

        holder.marketName.text = currentItem.games_name
        // Reset on every bind, since recycled rows otherwise keep the previous item's visibility
        // and blinking.
        holder.lvCloseTime.visibility = View.GONE
        holder.marketStatus.clearAnimation()

        // The chart screen reads the market from the static gameName field, so it must be assigned
        // before startActivity.
        holder.ll_chart.setOnClickListener {
            GalidisawarChartActivity.gameName = currentItem.games_name
            context.startActivity(Intent(context, GalidisawarChartActivity::class.java))
        }

        // Any exception inside this block falls back to the Closed look. The catch branches do not
        // replace the click listener, so the row keeps whichever listener was last set on it.
        try {
            // startTime is trimmed, its whitespace collapsed and uppercased, defaulting to "5:00
            // AM". For example, " 5:00  pm" becomes "5:00 PM". serverTime appends " AM" when
            // neither AM nor PM appears, so "17:30" becomes "17:30 AM".
            val formatter = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)

            // Get server time string
            val startTime = Common(context).preference.getString(
                "start_time",
                "5:00 AM"
            )?.trim()?.replace("\\s+".toRegex(), " ")?.uppercase(Locale.ENGLISH) ?: "5:00 AM"

            // Ensure AM/PM is present
            val serverTime = when {
                "AM" in startTime || "PM" in startTime -> startTime
                "AM" in startTime -> "$startTime AM"
                else -> "$startTime AM"
            }

            // The global "status" preference is read again on each bind and overrides every
            // market's own game_status when it equals "0".
            if (Common(context).preference.getString("status", "") == "0") { // 0 == Close
                Log.d("TAG", "status: " + Common(context).preference.getString("status", ""))
                holder.itemView.setOnClickListener {
                showCloseDialog(currentItem)

                }
                holder.marketStatus.text = "Closed"
                holder.marketStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.marketIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_close
                    )
                )
            } else {
                // Only the exact string "1" counts as open. Any other value, including empty,
                // takes the Closed branch.
                if (currentItem.game_status == "1") {
                    holder.marketStatus.text = "Play Now"
                    holder.marketStatus.setTextColor(ContextCompat.getColor(context, R.color.green))
                    holder.marketIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_play
                        )
                    )

                    // Start blinking animation
                    val blinkAnimation =
                        AnimationUtils.loadAnimation(holder.itemView.context, R.anim.blink)
                    // The blink keeps running until the next bind of this holder clears it.
                    holder.marketStatus.startAnimation(blinkAnimation)
                    // Each branch installs its own listener, so a recycled row never keeps the
                    // previous market's click action.
                    holder.itemView.setOnClickListener {
                        GalidisawarGameTypeActivity.galidisawarModel = currentItem
                        context.startActivity(Intent(context, GalidisawarGameTypeActivity::class.java))
                    }
                } else {
                    holder.itemView.setOnClickListener {
                        showCloseDialog(currentItem)
                    }
                    holder.marketStatus.text = "Closed"
                    holder.marketStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
                    holder.marketIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_close
                        )
                    )
                }
            }

        } catch (e: DateTimeParseException) {
            Log.e("TimeError", "Error parsing time: ${e.message}")
            e.printStackTrace()
            holder.marketStatus.text = "Closed"
            holder.marketStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
            holder.marketIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_close
                )
            )
        } catch (e: Exception) {
            Log.e("AppError", "Unexpected error: ${e.message}")
            e.printStackTrace()
            holder.marketStatus.text = "Closed"
            holder.marketStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
            holder.marketIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_close
                )
            )
        }

        // An empty digit shows the "***-**-***" mask instead of a blank field.
        holder.marketId.text = currentItem.digit.ifEmpty { "***-**-***" }


        // UnderlineSpan
        val contentOpen = SpannableString(currentItem.close_time)
        // The underline spans the whole string; an empty close_time gives a zero-length span and
        // no visible underline.
        contentOpen.setSpan(UnderlineSpan(), 0, contentOpen.length, 0)
        holder.tvTime.text = contentOpen
        // The second time field is hidden on every bind, so only close_time is shown.
        holder.tvTime2.visibility = View.GONE
    }


    /**
     * Builds a new dialog on each call. The market's close_time goes into the openResultTime view,
     * and the close-result title and time are hidden.
     */
    fun showCloseDialog(item: GalidisawarModel) {
        val builder = AlertDialog.Builder(context)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.close_dialog, null)
        builder.setView(dialogView)
        builder.setCancelable(true)

        val alert = builder.create()
        // create() has already made the window, so it is not null here. The transparent background
        // lets the dialog layout's own shape show.
        alert.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        val marketName = dialogView.findViewById<TextView>(R.id.marketName)
        val openResultTime = dialogView.findViewById<TextView>(R.id.openResultTime)
        val tcCloseTitle = dialogView.findViewById<TextView>(R.id.tcCloseTt)
        val closeResultTime = dialogView.findViewById<TextView>(R.id.closeResultTime)
        val btClose = dialogView.findViewById<TextView>(R.id.btClose)

        tcCloseTitle.visibility = View.GONE
        closeResultTime.visibility = View.GONE

        marketName.text = item.games_name
        openResultTime.text = item.close_time

        btClose.setOnClickListener {
            alert.dismiss()
        }
        // setCancelable(true) lets the back key dismiss the dialog as well as btClose.
        alert.show()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }
}
