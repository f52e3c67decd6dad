/*
 * A plain mutable holder with no logic. Amount, updated_amount and status are kept as the text
 * they were given, not as numbers.
 */
package mh.matka.models

/**
 * One passbook or deposit row. Every field defaults to an empty string, so a value the row does
 * not carry (deposit rows have no time or remark) reads as "" rather than null.
 */
class TransactionModel {
    var amount: String = ""
    var date: String = ""
    var time: String = ""
    var remarks: String = ""
    var updated_amount: String = ""
    var status: String = ""
}
