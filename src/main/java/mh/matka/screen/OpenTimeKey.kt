/*
 * Sort key that parses a market's open_time into epoch millis, with any unparseable or null time
 * mapped to Long.MAX_VALUE.
 */
package mh.matka.screen

import mh.matka.models.MarketModel
import java.text.SimpleDateFormat

class OpenTimeKey(val activity: MainActivity,
    val timeFmt: SimpleDateFormat): (MarketModel)->Comparable<*>  {
    override fun invoke(market: MarketModel): Comparable<*> {
        return runCatching { timeFmt.parse(market.open_time)?.time ?: Long.MAX_VALUE }.getOrDefault(
            Long.MAX_VALUE)
    }

}
