/*
 * Volley GET string request that adds no authorization headers and supplies an empty parameter
 * map.
 */
package mh.matka.screen

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class SupportSettingRequest(
    url: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(Method.GET, url, listener, errorListener) {
    override fun getParams(): MutableMap<String, String> = HashMap()
}
