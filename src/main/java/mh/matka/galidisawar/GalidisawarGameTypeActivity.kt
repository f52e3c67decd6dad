/*
 * Offers three bet types for one Galidisawar game and opens the bid screen for the chosen one. The
 * game comes in through the companion galidisawarModel, which must be assigned before launch
 * because initView reads it during onCreate. Each button copies the model and a market label into
 * GalidisawarBidActivity's companion before starting it, so that screen gets both from static
 * fields instead of from the Intent.
 */
package mh.matka.galidisawar

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import mh.matka.R
import mh.matka.models.GalidisawarModel
import mh.matka.screen.BaseActivity

class GalidisawarGameTypeActivity : BaseActivity() {

    companion object {
        lateinit var galidisawarModel: GalidisawarModel
    }

    lateinit var backBt: ImageView
    lateinit var leftDigit: ImageView
    lateinit var rightDigit: ImageView
    lateinit var jodiDigit: ImageView
    lateinit var tvTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_galidisawar_game_type)
        initView()
        clickView()
    }

    fun initView() {
        backBt = findViewById(R.id.backBt)
        leftDigit = findViewById(R.id.leftDigit)
        rightDigit = findViewById(R.id.rightDigit)
        jodiDigit = findViewById(R.id.jodiDigit)
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.text = galidisawarModel.games_name
    }

    fun clickView() {
        // Going through onBackPressed rather than finish lets any back handling in the activity
        // chain run.
        backBt.setOnClickListener { onBackPressed() }

        leftDigit.setOnClickListener {
            GalidisawarBidActivity.galidisawarModel = galidisawarModel
            // The three handlers differ only in this label, which the bid screen receives as
            // marketType.
            GalidisawarBidActivity.marketType = "Left Digit"
            startActivity(Intent(applicationContext, GalidisawarBidActivity::class.java))
        }

        rightDigit.setOnClickListener {
            GalidisawarBidActivity.galidisawarModel = galidisawarModel
            GalidisawarBidActivity.marketType = "Right Digit"
            startActivity(Intent(applicationContext, GalidisawarBidActivity::class.java))
        }

        jodiDigit.setOnClickListener {
            GalidisawarBidActivity.galidisawarModel = galidisawarModel
            GalidisawarBidActivity.marketType = "Jodi Digit"
            startActivity(Intent(applicationContext, GalidisawarBidActivity::class.java))
        }
    }
}
