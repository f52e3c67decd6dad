/*
 * Lists withdrawal requests in a RecyclerView and lets the user open an attached receipt image.
 * onBindViewHolder casts each entry to WithdrawRequestModel and fills in the date, amount and
 * remark. It hides the time and the receipt button when their strings are empty, and maps the
 * status code to a label and tint. Tapping the receipt button calls showReceiptDialog, which
 * builds an ImageView sized with dp(). Glide loads the receipt URL into that view, and an
 * AlertDialog shows it.
 */
package mh.matka.adepters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import mh.matka.R
import mh.matka.models.WithdrawRequestModel

class WithdrawRequestAdepter(private val itemList: List<*>, private val context: Activity, private val clickEvent: ClickAdepterListener) : RecyclerView.Adapter<WithdrawRequestAdepter.ViewHolder>() {

    interface ClickAdepterListener{
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val reqDate: TextView = itemView.findViewById(R.id.reqDate)
        val reqTime: TextView = itemView.findViewById(R.id.reqTime)
        val status: TextView = itemView.findViewById(R.id.status)
        val amount: TextView = itemView.findViewById(R.id.amount)
        val remarks: TextView = itemView.findViewById(R.id.remarks)
        val btnViewReceipt: LinearLayout = itemView.findViewById(R.id.btnViewReceipt)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.raw_withdraw_requests, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = itemList[position] as WithdrawRequestModel
        holder.reqDate.text = data.date
        // Both branches set visibility because a reused holder would otherwise keep the time row
        // state of its previous item.
        if (data.time.isEmpty()) {
            holder.reqTime.visibility = View.GONE
        }else{
            holder.reqTime.visibility = View.VISIBLE
            holder.reqTime.text = data.time
        }
        // Puts the rupee sign before the raw points string, so points "500" shows as ₹500.
        holder.amount.text = "₹" + data.points
        holder.remarks.text = data.remark

        if (data.receiptImage.isEmpty()) {
            holder.btnViewReceipt.visibility = View.GONE
        } else {
            holder.btnViewReceipt.visibility = View.VISIBLE
            // Each bind replaces the earlier listener, and the lambda captures this item's URL, so
            // a reused holder opens the right receipt.
            holder.btnViewReceipt.setOnClickListener { showReceiptDialog(data.receiptImage) }
        }

        // Status is a string code. "0" gives a yellow tint, "1" gives green and "-1" gives red.
        // Passing a null theme to getColorStateList resolves the colour without theme attributes.
        when(data.status){
            "0" -> {
                holder.status.text = "Pending"
                holder.status.backgroundTintList = context.resources.getColorStateList(R.color.yellow, null)
            }
            "1" -> {
                holder.status.text = "Deposited"
                holder.status.backgroundTintList = context.resources.getColorStateList(R.color.green, null)
            }
            "-1" -> {
                holder.status.text = "Rejected"
                holder.status.backgroundTintList = context.resources.getColorStateList(R.color.red, null)
            }

        }

    }

    fun showReceiptDialog(url: String) {
        val imageView = ImageView(context)
        // The width fills the dialog and the height is fixed at 320dp. FIT_CENTER scales the image
        // to fit inside that box without cropping.
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(320))
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setPadding(dp(12), dp(12), dp(12), dp(12))

        // Glide loads the image asynchronously and ties the request to the Activity's lifecycle.
        // It shows loadingimage until the image arrives and not_image_found if the load fails.
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.loadingimage)
            .error(R.drawable.not_image_found)
            .into(imageView)

        // The Close button has a null listener, so tapping it just dismisses the dialog.
        AlertDialog.Builder(context)
            .setTitle("Payment Receipt")
            .setView(imageView)
            .setPositiveButton("Close", null)
            .show()
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and truncating. For example, 12
     * at density 1.33 gives 15.96, which becomes 15, and 320 at density 1.5 gives 480.
     */
    fun dp(value: Int): Int {
        val density = context.resources.displayMetrics.density
        return (value * density).toInt()
    }
}
