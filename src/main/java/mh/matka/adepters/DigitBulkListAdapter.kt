/*
 * Shows DigitItem values as a tappable grid and narrows which ones appear through several filters.
 * list holds the full set and is the source for every filter; digitItemList is what the grid
 * shows, and getItemCount and onBindViewHolder read only it. A tap flips isSelected on the shared
 * DigitItem object, so a selection survives filtering and clearFilter until clearSelection resets
 * it. Every filter except filterOddEven reports through onNoDataFound whether its result is empty,
 * then redraws the whole grid.
 */
package mh.matka.adepters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R
import mh.matka.databinding.ItemDigitBulkBinding
import mh.matka.models.DigitItem

class DigitBulkListAdapter(val context: Context, var list: MutableList<DigitItem>) :
    RecyclerView.Adapter<DigitBulkListAdapter.UserViewHolder>() {

    /**
     * This starts as the same object as list, so a change through either is seen by both. That
     * holds until a filter assigns a new copy, and again after updateList.
     */
    var digitItemList: MutableList<DigitItem> = list
    inner class UserViewHolder(val binding: ItemDigitBulkBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Both branches set background and text colour, so a recycled view never keeps the look of
         * its previous item.
         */
        fun bind(item: DigitItem, position: Int) {
            binding.tvDigitBulk.text = item.digit

            if (item.isSelected) {
                binding.tvDigitBulk.setBackgroundResource(R.drawable.submit_gradient)
                binding.tvDigitBulk.setTextColor(ContextCompat.getColor(context,android.R.color.white))
            } else {
                binding.tvDigitBulk.setBackgroundResource(R.drawable.rounded_edittext_background)
                binding.tvDigitBulk.setTextColor(ContextCompat.getColor(context,android.R.color.black))
            }

            binding.tvDigitBulk.setOnClickListener {
                item.isSelected = !item.isSelected
                // The flip changes the DigitItem itself, so the same object in list sees it;
                // position is the one captured at bind time.
                notifyItemChanged(position)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(newList: MutableList<DigitItem>) {
        // List is refilled in place so it keeps its identity. Callers of getDigitList therefore
        // see the new items, and so does the grid, which shows the whole new list.
        list.clear()
        list.addAll(newList)
        digitItemList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val binding =
            ItemDigitBulkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        holder.bind(digitItemList[position], position)
    }

    override fun getItemCount(): Int = digitItemList.size

    /**
     * Returns the full list, not the filtered view, so a caller reading isSelected sees selections
     * on hidden items too.
     */
    fun getDigitList() = list


    @SuppressLint("NotifyDataSetChanged")
    fun filterByLastDigitOfSum(
        lastDigit: Int,
        onNoDataFound: ((Boolean) -> Unit?)
    ) {
        // Keeps only three-character, all-digit entries whose digit sum ends in lastDigit; for
        // "578" the sum is 5+7+8=20, so it is kept when lastDigit is 0.
        digitItemList = list.filter { model ->

            model.digit.length==3 && model.digit.all { it.isDigit() } && run {
                var sum = 0
                for (i in model.digit.indices) {
                    sum += model.digit[i].toString().toInt()
                }

                sum % 10 == lastDigit
            }
        }.toMutableList()
        onNoDataFound(digitItemList.isEmpty())
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun filterOddEven(
        type: String,
    ) {
        // type is compared exactly, so "odd" or any other value falls through to a copy of the
        // full list; "137" counts as odd, "250" as even.
        digitItemList = if (type == "Odd") {
            list.filter {
                it.digit.toInt()%2!=0
            }.toMutableList()
        } else if (type == "Even") {
            list.filter {
                it.digit.toInt()%2==0
            }.toMutableList()
        } else {
            list.toMutableList()
        }

        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun filterByFirstTwoDigits(
        prefix: String,
        onNoDataFound: ((Boolean) -> Unit?)
    ) {
        // An entry passes if it has at least two characters and begins with prefix, or if it ends
        // with prefix at any length; with prefix "12", "123" and "612" both pass.
        digitItemList = list.filter { model ->
            (model.digit.length >= 2 && model.digit.startsWith(prefix))||(model.digit.endsWith(prefix))
        }.toMutableList()
        onNoDataFound(digitItemList.isEmpty())
        notifyDataSetChanged()
    }
    @SuppressLint("NotifyDataSetChanged")
    fun filterByOneLeftDigits(
        prefix: String,
        onNoDataFound: ((Boolean) -> Unit?)
    ) {
        // Any non-empty entry that begins or ends with prefix is kept; with "5", both "50" and
        // "15" pass.
        digitItemList = list.filter { model ->
            model.digit.length >= 1 && (model.digit.startsWith(prefix) || model.digit.endsWith(prefix))
        }.toMutableList()
        onNoDataFound(digitItemList.isEmpty())
        notifyDataSetChanged()
    }
    @SuppressLint("NotifyDataSetChanged")
    fun filterDigit(
        input: String,
        onNoDataFound: ((Boolean) -> Unit?)
    ) {
        val inputDigits = input.toSet() // e.g. {'7', '5'}
        digitItemList = list.filter { element ->
            val modelDigits = element.digit.toSet() // e.g. {'7', '5'} or {'8', '9'}
            // Sets drop repeated characters, so at least two different shared characters are
            // needed; "77" against input "75" gives {'7'} and is dropped.
            modelDigits.intersect(inputDigits).size >= 2
        }.toMutableList()
        onNoDataFound(digitItemList.isEmpty())
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun filterFamilyJodi(
        prefix: String,
        onNoDataFound: ((Boolean) -> Unit?)
    ) {
        // Keeps digits that start or end with either character of the two-character prefix
        if (prefix.length != 2) {
            // With a prefix of any other length the shown items stay as they were and the caller
            // is told nothing matched.
            onNoDataFound(true)
            return
        }
        val first = prefix[0]
        val second = prefix[1]

        // With prefix "38", entries such as "31", "83", "13" and "48" are kept.
        digitItemList = list.filter { model ->
            model.digit.length >= 2 &&
                    (model.digit.startsWith(first) || model.digit.endsWith(first) ||
                            model.digit.startsWith(second) || model.digit.endsWith(second))
        }.toMutableList()
        onNoDataFound(digitItemList.isEmpty())
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearFilter() {
        // A new copy of list is shown; the items are the same objects, so their selections remain.
        digitItemList = list.toMutableList()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearSelection() {
        // Walks list rather than digitItemList, so items hidden by a filter are cleared as well.
        list.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }
}
