/*
 * Volley GET string request for the given URL that sends Common.authHeaders() as its headers and
 * hands the response body to the listener as a String.
 */
package mh.matka.screen

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import mh.matka.Common

class NoticeRequest(
    url: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(Method.GET, url, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        return Common.authHeaders()
    }
}
