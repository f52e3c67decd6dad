/*
 * Validates bet numbers and builds the number lists that bet screens offer. isValid picks a rule
 * by bet type name, and numbers expands a type into its full grid. Both lean on motorPanas, which
 * also produces every pana list through allPanas, so all lists share the market's digit order.
 */
package mh.matka.utils

/**
 * The market's number rules, shared by every bet screen: a digit is 0-9, a jodi 00-99, a pana
 * three digits (single: all different, double: exactly two alike, triple: all alike), and a
 * pana's digit is the last digit of its digits' sum.
 */
object BetRules {
    /** Pana digits in the market's order: ascending, with 0 counted as 10. */
    private val panaOrder = "1234567890"

    fun isDigit(s: String) = s.length == 1 && s[0].isDigit()

    fun isJodi(s: String) = s.length == 2 && s.all { it.isDigit() }

    private fun isPana(s: String) = s.length == 3 && s.all { it.isDigit() }

    fun isSinglePana(s: String) = isPana(s) && s.toSet().size == 3

    fun isDoublePana(s: String) = isPana(s) && s.toSet().size == 2

    fun isTriplePana(s: String) = isPana(s) && s.toSet().size == 1

    fun isAnyPana(s: String) = isPana(s)

    /** The digit a pana gives: the last digit of the sum of its digits, "479" -> "0". */
    fun panaDigit(pana: String) = (pana.sumOf { it - '0' } % 10).toString()

    /** Does [number] follow the rule of the bet [type] (a main, Starline or Gali Disawar type name)? */
    fun isValid(type: String, number: String): Boolean = when (type) {
        "Single Digit", "Left Digit", "Right Digit" -> isDigit(number)
        "Jodi Digit" -> isJodi(number)
        "Single Pana" -> isSinglePana(number)
        "Double Pana" -> isDoublePana(number)
        "Triple Pana" -> isTriplePana(number)
        // A motor is given as its digits and must make at least one pana of its kind.
        "SP Motor", "DP Motor" -> number.all { it.isDigit() } && motorPanas(number, type == "DP Motor").isNotEmpty()
        // Two-part bets are given as "open-close".
        "Half Sangam" -> parts(number, ::isDigit, ::isAnyPana)
        "Full Sangam" -> parts(number, ::isAnyPana, ::isAnyPana)
        "Cycle Jodi" -> parts(number, ::isDigit, ::isDigit)
        else -> false
    }

    /**
     * Splits on '-' and needs exactly two parts, so "5-123" passes as a Half Sangam while "5",
     * "5-1-2" or "-123" fail.
     */
    private fun parts(number: String, open: (String) -> Boolean, close: (String) -> Boolean) =
        number.split("-").let { it.size == 2 && open(it[0]) && close(it[1]) }

    /**
     * The numbers a main-market single or bulk type offers, in the market's order. A red bracket
     * jodi has two digits alike or five apart (00, 05, 16, ...).
     */
    fun numbers(type: String): List<String> = when (type.removeSuffix(" Bulk")) {
        "Single Digit", "Odd Even" -> (0..9).map { "$it" }
        "Jodi Digit", "Jodi", "Digit Base Jodi", "Jodi Family" -> (0..99).map { "$it".padStart(2, '0') }
        "Red Bracket" -> numbers("Jodi").filter { (it[0] - it[1]) % 5 == 0 }
        "Single Pana", "SP DP TP" -> allPanas(0)
        "Double Pana" -> allPanas(1)
        "Triple Pana" -> allPanas(2)
        "Two Digit Panna", "Family Panna" -> (0..2).flatMap { allPanas(it) }
        else -> emptyList()
    }

    /** Every single pana (SP motor) or double pana (DP motor) made only of the given digits. */
    fun motorPanas(digits: String, double: Boolean): List<String> {
        // Non-digits and repeated digits are dropped and the rest are sorted with 0 last, so
        // "1230" becomes [1,2,3,0] and yields 123, 120, 130, 230. The loops never step back, so
        // each pana comes out once with its digits in that order.
        val set = digits.filter { it.isDigit() }.toSet().sortedBy { panaOrder.indexOf(it) }
        val out = ArrayList<String>()
        for (a in set.indices) for (b in a..set.lastIndex) for (c in b..set.lastIndex) {
            val pana = "${set[a]}${set[b]}${set[c]}"
            if (if (double) isDoublePana(pana) else isSinglePana(pana)) out.add(pana)
        }
        return out
    }

    /** All panas of a kind (0: single, 1: double, 2: triple), in the market's order. */
    fun allPanas(kind: Int): List<String> = motorPanas(panaOrder, kind == 1).let { list ->
        if (kind == 2) panaOrder.map { "$it$it$it" } else list
    }
}
