/*
 * Builds a four-column grid of selectable numbers for the bet type, then narrows or replaces it as
 * the user types digits or taps choice buttons. onCreate picks the digit field that belongs to the
 * type and wires the SP/DP/TP, odd/even and all-digit/all-pana buttons through choices. Every
 * input change runs filter. On submit, the selected items are checked against the points rules as
 * one group, and one bid per item is placed at the current session; the selection is cleared on
 * success.
 */
package mh.matka.screen

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R
import mh.matka.adepters.DigitBulkListAdapter
import mh.matka.models.DigitItem
import mh.matka.utils.BetRules

/**
 * Bulk bet screen for one bet type of a main market. GameTypes starts it with the extras
 * open_time, close_time, games_name and type. The type's numbers show in a grid (for the filtered
 * types, those the entered digits or the chosen odd/even/SP/DP/TP select); every picked number is
 * placed at the points entered.
 */
class BetBulkActivity : BetActivity() {

    lateinit var adapter: DigitBulkListAdapter
    var digitInput: EditText? = null
    /**
     * parity stays "" until an odd or even button is tapped, and filterOddEven receives it as it
     * is.
     */
    var parity = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_bet_bulk)
        setupBetScreen()

        adapter = DigitBulkListAdapter(this, items(BetRules.numbers(type)))
        val rv = findViewById<RecyclerView>(R.id.rvSingleDigitBulkPoint)
        rv.layoutManager = GridLayoutManager(this, 4)
        rv.adapter = adapter

        // Types with no entry get null, so no digit field shows and filtering runs only from the
        // buttons.
        digitInput = when (type) {
            "SP DP TP" -> R.id.et_one_digit
            "Two Digit Panna", "Family Panna" -> R.id.et_two_digit
            "SP Motor Bulk", "DP Motor Bulk" -> R.id.et_three_digit
            "Digit Base Jodi" -> R.id.et_digitbasejodi
            "Jodi Family" -> R.id.et_two_digit_family_jodi
            else -> null
        }?.let { findViewById(it) }
        digitInput?.isVisible = true
        digitInput?.doAfterTextChanged { filter() }

        // SP DP TP offers the panas of the chosen kind; Odd Even all digits or all panas, of the
        // chosen parity.
        findViewById<View>(R.id.ll_odd_even).isVisible = type == "Odd Even"
        findViewById<View>(R.id.ll_all_panna).isVisible = type == "Odd Even"
        choices(type == "SP DP TP", R.id.tv_sp, R.id.tv_dp, R.id.tv_tp) { adapter.updateList(items(BetRules.allPanas(it))) }
        // These buttons are wired for every type, but their container ll_odd_even is visible only
        // for Odd Even.
        choices(true, R.id.tv_odd_digit, R.id.tv_even_digit) { parity = listOf("Odd", "Even")[it] }
        choices(true, R.id.tv_all_digit, R.id.tv_all_panna) {
            adapter.updateList(items(BetRules.numbers(if (it == 0) "Odd Even" else "Two Digit Panna")))
        }

        findViewById<View>(R.id.tvSubmitBid).setOnClickListener {
            val picked = adapter.getDigitList().filter { it.isSelected }
            // listed is 0 because nothing else is pending. For example, 4 picked numbers at 25
            // points check 100 against the wallet.
            val points = points(picked.size, 0) ?: return@setOnClickListener
            // Every bid carries the session selected when submit is tapped.
            placeBids(picked.map { bid(it.digit, points, session()) }) { adapter.clearSelection() }
        }
    }

    /**
     * Each call builds new items, so a list swapped in by a choice or a motor filter starts from
     * the items' initial state.
     */
    private fun items(numbers: List<String>) = numbers.map { DigitItem(it, "", it, 0, false) }.toMutableList()

    /**
     * Shows the choice buttons [ids] (when [shown]); a tap marks the one picked, runs [pick] with its
     * index and filters again.
     */
    private fun choices(shown: Boolean, vararg ids: Int, pick: (Int) -> Unit) {
        val views = ids.map { findViewById<TextView>(it) }
        views.forEachIndexed { i, view ->
            view.isVisible = shown
            view.setOnClickListener {
                views.forEach { v -> v.setBackgroundResource(if (v == view) R.drawable.bg_card_selected else 0) }
                pick(i)
                filter()
            }
        }
    }

    /** Applies the type's filter to the digits entered; without digits the whole list shows. */
    fun filter() {
        val digits = digitInput?.text?.toString().orEmpty()
        // Order matters here. Odd Even and Motor Bulk come before the empty check, so they run
        // even with no digits, and Motor Bulk then calls motorPanas with "". The other types show
        // the whole list when nothing is entered. Example: Family Panna with "12" calls
        // filterByFirstTwoDigits("12").
        when {
            type == "Odd Even" -> adapter.filterOddEven(parity)
            type.endsWith("Motor Bulk") -> adapter.updateList(items(BetRules.motorPanas(digits, type == "DP Motor Bulk")))
            digits.isEmpty() -> adapter.clearFilter()
            type == "SP DP TP" -> adapter.filterByLastDigitOfSum(digits.toInt()) {}
            type == "Two Digit Panna" -> adapter.filterDigit(digits) {}
            type == "Family Panna" -> adapter.filterByFirstTwoDigits(digits) {}
            type == "Digit Base Jodi" -> adapter.filterByOneLeftDigits(digits) {}
            type == "Jodi Family" -> adapter.filterFamilyJodi(digits) {}
        }
    }
}
