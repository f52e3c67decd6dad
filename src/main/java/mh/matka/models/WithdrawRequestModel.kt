/*
 * A plain mutable holder with no behaviour. Points and status are text, so status is compared as a
 * string such as "0".
 */
package mh.matka.models

/**
 * One withdraw request row. status is "0" pending, "1" done or "-1" rejected; an empty
 * receiptImage means the request has no receipt to show.
 */
class WithdrawRequestModel {
    var date: String = ""
    var time: String = ""
    var points: String = ""
    var remark: String = ""
    var status: String = ""
    var receiptImage: String = ""
}
