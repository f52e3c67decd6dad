/*
 * Lists Starline markets as cards showing name, status, result digits and open time, and routes
 * taps to the chart screen, the game-type screen or a closed-market dialog. Each bind reads the
 * shared preference "status" first: a value of "0" styles every market as closed. Otherwise the
 * item's own game_status decides between a blinking play-now state and closed. Screens are handed
 * their market through static fields on StarChartActivity and StarlineGameTypeActivity, assigned
 * just before startActivity. If an exception occurs in the status logic, the row falls back to the
 * closed style.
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
import android.view.Window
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
import mh.matka.models.GameResult
import mh.matka.screen.StarChartActivity
import mh.matka.starline.StarlineGameTypeActivity

/**
 * Every element of itemList must be a GameResult. The context is used for preferences, colours,
 * drawables, strings and startActivity, so it is taken as an Activity.
 */
class StarlineMarketAdepter (private val itemList: List<*>, val context : Activity ) :
    RecyclerView.Adapter<StarlineMarketAdepter.ViewHolder>() {


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val marketName = itemView.findViewById<TextView>(R.id.marketName)
        val marketStatus = itemView.findViewById<TextView>(R.id.marketStatus)
        val marketId = itemView.findViewById<TextView>(R.id.marketId)
        val marketIcon = itemView.findViewById<ImageView>(R.id.marketIcon)
        val ll_chart = itemView.findViewById<LinearLayout>(R.id.ll_chart)
        val lvCloseTime = itemView.findViewById<LinearLayout>(R.id.lvCloseTime)
        val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
        val tvTime2= itemView.findViewById<TextView>(R.id.tvTime2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_game_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemList[position] as GameResult

        holder.marketName.text = item.games_name

        // The close-time block is always hidden because a Starline card shows only the open time.
        holder.lvCloseTime.visibility = View.GONE
        // A recycled row stops the previous market's blinking.
        holder.marketStatus.clearAnimation()

        // StarChartActivity reads the market name from its static gameName field, so the field is
        // set before the activity starts.
        holder.ll_chart.setOnClickListener {
            StarChartActivity.gameName = item.games_name
            context.startActivity(Intent(context, StarChartActivity::class.java))
        }

        // The start_time preference is trimmed, runs of whitespace are collapsed to one space and
        // the text is uppercased, with "5:00 AM" used when the key is missing. A value such as
        // "5:00" with no AM or PM marker becomes "5:00 AM".
        try {
            // Define hour:minute AM/PM format
            val formatter = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)

            // Add a fallback value to avoid null pointer errors
            val startTime = Common(context).preference.getString("start_time", "5:00 AM")?.trim()
                ?.replace("\\s+".toRegex(), " ") // Normalize spaces
                ?.uppercase(Locale.ENGLISH) ?: "5:00 AM"

            // Append AM when no AM/PM marker is present
            val formattedTime = if (startTime.contains("AM") || startTime.contains("PM")) {
                startTime
            } else {
                "$startTime AM"
            }

            // The global "status" preference overrides every market: "0" shows closed and opens
            // the closed dialog on tap, whatever game_status says. A missing key reads as "" and
            // goes to the per-market branch.
            if (Common(context).preference.getString("status", "") == "0") {
                Log.d("TAG", "status: "+Common(context).preference.getString("status", ""))

                holder.itemView.setOnClickListener {
                    showCloseDialog(item)
                }

                // Market is closed
                holder.marketStatus.text = context.getString(R.string.closed)
                holder.marketStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.marketIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_close))
            } else {
                // Market is running or about to open
                if(item.game_status == "1"){

                    // Only game_status "1" is playable; any other value, including empty, takes
                    // the closed branch. The blink started here is cleared at the top of the next
                    // bind, so a recycled row does not keep blinking.
                    holder.marketStatus.text = context.getString(R.string.play_now)
                    holder.marketStatus.setTextColor(ContextCompat.getColor(context, R.color.green))
                    holder.marketIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_play))

                    var blinkAnimation = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.blink)

                    holder.marketStatus.startAnimation(blinkAnimation)

                    holder.itemView.setOnClickListener {

                        // StarlineGameTypeActivity reads the chosen market from its static
                        // gameResult field, so the field must be assigned before startActivity.
                        StarlineGameTypeActivity.gameResult = item
                        context.startActivity(Intent(context, StarlineGameTypeActivity::class.java))
                    }
                }else{
                    holder.itemView.setOnClickListener {
                        showCloseDialog(item)
                    }

                    // Market is closed
                    holder.marketStatus.text = context.getString(R.string.closed)
                    holder.marketStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
                    holder.marketIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_close))
                }
            }
        } catch (e: DateTimeParseException) {
            // Both catch blocks only restyle the row as closed; neither sets a click listener.
            // They then fall through to fill the digits and time as usual.
            Log.e("TimeError", "Error parsing time: ${e.message}")
            e.printStackTrace() // Log the exception details

            // Market is closed
            holder.marketStatus.text = context.getString(R.string.closed)
            holder.marketStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
            holder.marketIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_close))
        } catch (e: Exception) {
            Log.e("AppError", "Unexpected error: ${e.message}")
            e.printStackTrace()

            // Market is closed
            holder.marketStatus.text = context.getString(R.string.closed)
            holder.marketStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
            holder.marketIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_close))
        }

        // A market with no result yet shows the placeholder "***-**-***" instead of an empty
        // field.
        holder.marketId.text = if (item.digit.isEmpty()) {
            "***-**-***"
        } else {
            item.digit
        }

        // The open time is underlined across its full length. The second time view is hidden
        // because only one time is shown per Starline market.
        val contentOpen = SpannableString(item.open_time)
        contentOpen.setSpan(UnderlineSpan(), 0, contentOpen.length, 0)
        holder.tvTime.setText(contentOpen)
        holder.tvTime2.visibility = View.GONE
    }

    /**
     * Builds a new dialog from the close_dialog layout on each call, showing the market name and
     * open result time. The close-time title and value are hidden. The window background is made
     * transparent so the layout's own background shape shows, and btClose dismisses the dialog.
     */
    fun showCloseDialog(item: GameResult) {

        val builder: AlertDialog.Builder =
            AlertDialog.Builder(context)

        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.close_dialog, null)
        builder.setView(dialogView)
        builder.setCancelable(true)

        val alertDialog: AlertDialog = builder.create()

        // The window is read after create(), when the dialog already has a window, which the
        // non-null assertion relies on.
        val window: Window = alertDialog.window!!
        window.setBackgroundDrawableResource(android.R.color.transparent)

        val marketName: TextView = dialogView.findViewById(R.id.marketName)
        val openResultTime: TextView = dialogView.findViewById(R.id.openResultTime)
        val tcCloseTitle: TextView = dialogView.findViewById(R.id.tcCloseTt)
        val closeResultTime: TextView = dialogView.findViewById(R.id.closeResultTime)
        val btClose: TextView = dialogView.findViewById(R.id.btClose)

        marketName.text = item.games_name
        openResultTime.text = item.open_time
        tcCloseTitle.visibility = View.GONE
        closeResultTime.visibility = View.GONE

        btClose.setOnClickListener {
            alertDialog.dismiss()
        }

        alertDialog.show()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }
}
