/*
 * Shows one starline game's name and opens the bid screen for the chosen bid type. Data moves
 * through static companion fields rather than Intent extras. The caller must set gameResult before
 * starting this activity. Each button copies it, plus a market-type label, into
 * StarlineAddBidActivity's companion and then launches that screen.
 */
package mh.matka.starline

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import mh.matka.R
import mh.matka.models.GameResult
import mh.matka.screen.BaseActivity

class StarlineGameTypeActivity : BaseActivity() {

    private lateinit var tvTitle: TextView
    private lateinit var singleDigit: ImageView
    private lateinit var singlePanna: ImageView
    private lateinit var doublePanna: ImageView
    private lateinit var tripplePanna: ImageView
    private lateinit var backBt: ImageView

    companion object {
        /**
         * Static and lateinit, so initView throws if no caller set it; it also outlives this
         * activity and keeps the last game assigned.
         */
        lateinit var gameResult: GameResult
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_starline_game_type)
        initView()
        clickView()
    }

    private fun initView() {
        backBt = findViewById(R.id.backBt)
        singleDigit = findViewById(R.id.singleDigit)
        singlePanna = findViewById(R.id.singlePanna)
        doublePanna = findViewById(R.id.doublePanna)
        tripplePanna = findViewById(R.id.tripplePanna)
        tvTitle = findViewById(R.id.tvTitle)

        // This is the first read of gameResult.
        tvTitle.text = gameResult.games_name
    }

    private fun clickView() {
        backBt.setOnClickListener { onBackPressed() }

        singleDigit.setOnClickListener {
            // Both statics are set before startActivity so the new screen finds them on start; the
            // label string is the bid type that screen receives.
            StarlineAddBidActivity.gameResult = gameResult
            StarlineAddBidActivity.marketType = "Single Digit"
            startActivity(Intent(applicationContext, StarlineAddBidActivity::class.java))
        }

        singlePanna.setOnClickListener {
            StarlineAddBidActivity.gameResult = gameResult
            StarlineAddBidActivity.marketType = "Single Pana"
            startActivity(Intent(applicationContext, StarlineAddBidActivity::class.java))
        }

        doublePanna.setOnClickListener {
            StarlineAddBidActivity.gameResult = gameResult
            StarlineAddBidActivity.marketType = "Double Pana"
            startActivity(Intent(applicationContext, StarlineAddBidActivity::class.java))
        }

        tripplePanna.setOnClickListener {
            StarlineAddBidActivity.gameResult = gameResult
            StarlineAddBidActivity.marketType = "Triple Pana"
            startActivity(Intent(applicationContext, StarlineAddBidActivity::class.java))
        }
    }
}
