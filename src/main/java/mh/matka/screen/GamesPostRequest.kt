/*
 * Volley GET string request whose headers come from Common.authHeaders().
 */
package mh.matka.screen

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import mh.matka.Common

class GamesPostRequest(
    url: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(Method.GET, url, listener, errorListener) {

    /**
     * Returns an empty map, so no form parameters are supplied with the request.
     */
    override fun getParams(): MutableMap<String, String> {
        return HashMap()
    }

    override fun getHeaders(): Map<String, String> {
        return Common.authHeaders()
    }
}
