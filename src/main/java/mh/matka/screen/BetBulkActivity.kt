package mh.matka.screen

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import mh.matka.R

/**
 * Bulk bet screen for one bet type of a main market. GameTypes starts it with the extras
 * open_time, close_time, games_name and type; for now it shows the market and the bet type.
 */
class BetBulkActivity : BaseActivity() {

    lateinit var backBt: ImageView
    lateinit var gameName: TextView
    lateinit var tittleLabel: TextView

    var openTime: String = ""
    var closeTime: String = ""
    var gamesName: String = ""
    var type: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_bet_bulk)

        // Missing extras read as empty text rather than the word "null".
        openTime = intent.getStringExtra("open_time").orEmpty()
        closeTime = intent.getStringExtra("close_time").orEmpty()
        gamesName = intent.getStringExtra("games_name").orEmpty()
        type = intent.getStringExtra("type").orEmpty()

        backBt = findViewById(R.id.backBt)
        gameName = findViewById(R.id.game_name)
        tittleLabel = findViewById(R.id.tittleLabel)

        gameName.text = gamesName
        tittleLabel.text = type
        backBt.setOnClickListener { finish() }
    }
}
