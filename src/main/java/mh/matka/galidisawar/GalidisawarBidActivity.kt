package mh.matka.galidisawar

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import mh.matka.R
import mh.matka.models.GalidisawarModel
import mh.matka.screen.BaseActivity

/**
 * Bid screen for one Gali Disawar market. GalidisawarGameTypeActivity sets galidisawarModel and
 * marketType before starting it; for now it shows the market and the bet type.
 */
class GalidisawarBidActivity : BaseActivity() {

    companion object {
        /**
         * Must be assigned before the activity starts; onCreate reads games_name from it. It is
         * not kept across process restarts.
         */
        lateinit var galidisawarModel: GalidisawarModel

        /** Bet type label, such as "Left Digit", shown as given. */
        var marketType: String = ""
    }

    lateinit var backBt: ImageView
    lateinit var gameName: TextView
    lateinit var tittleLabel: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_galidisawar_bid)

        backBt = findViewById(R.id.backBt)
        gameName = findViewById(R.id.game_name)
        tittleLabel = findViewById(R.id.tittleLabel)

        gameName.text = galidisawarModel.games_name
        tittleLabel.text = marketType
        backBt.setOnClickListener { finish() }
    }
}
