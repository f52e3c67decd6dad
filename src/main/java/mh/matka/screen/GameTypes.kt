/*
 * Menu screen for one market that reads its open time, close time and name from the launching
 * Intent and passes them, plus a game label, to SingleBet via openGame or to BetBulkActivity via
 * openGameBulk. onCreate must fill the three fields before applyGameLogic reads openTime. Once
 * today's open time has passed, applyGameLogic hides the jodi, bracket, family and sangam rows.
 */
package mh.matka.screen

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import mh.matka.databinding.ActivityGameTypesBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GameTypes : BaseActivity() {
    lateinit var binding: ActivityGameTypesBinding
    /**
     * Set only in onCreate from the Intent extras, then read by applyGameLogic, onResume and both
     * open methods.
     */
    lateinit var openTime: String
    lateinit var closeTime: String
    lateinit var gamesName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        binding = ActivityGameTypesBinding.inflate(layoutInflater)

        val extras = intent.extras

        if (extras != null) {
            // A missing extra yields null, which toString turns into the text "null" rather than
            // leaving the field unset.
            openTime = extras.getString("open_time").toString()
            closeTime = extras.getString("close_time").toString()
            gamesName = extras.getString("games_name").toString()

        } else {
            Log.e("SingleBet", "No extras found in Intent")
        }

        // The listeners and the visibility check run only after the binding exists and the extras
        // have been read.
        setContentView(binding.root)
        setupClickListeners()
        applyGameLogic()
    }

    private fun setupClickListeners() {
        binding.backBt.setOnClickListener {
            finish()
        }

        // Each label is sent unchanged as the "type" extra to the bet screen.
        binding.singleDigit.setOnClickListener { openGame("Single Digit") }
        binding.jodi.setOnClickListener { openGame("Jodi Digit") }
        binding.singlePanna.setOnClickListener { openGame("Single Pana") }
        binding.doublePanna.setOnClickListener { openGame("Double Pana") }
        binding.tripplePanna.setOnClickListener { openGame("Triple Pana") }
        binding.spMotor.setOnClickListener { openGame("SP Motor") }
        binding.dpMotor.setOnClickListener { openGame("DP Motor") }
        binding.halfSungam.setOnClickListener { openGame("Half Sangam") }
        binding.fullsangam.setOnClickListener { openGame("Full Sangam") }

        binding.singleDigitBulk.setOnClickListener { openGameBulk("Single Digit Bulk") }
        binding.jodiBulk.setOnClickListener { openGameBulk("Jodi Bulk") }
        binding.singlePanaBulk.setOnClickListener { openGameBulk("Single Pana Bulk") }
        binding.doublePanaBulk.setOnClickListener { openGameBulk("Double Pana Bulk") }
        binding.triplePanaBulk.setOnClickListener { openGameBulk("Triple Pana Bulk") }
        binding.spMotorBulk.setOnClickListener { openGameBulk("SP Motor Bulk") }
        binding.dpMotorBulk.setOnClickListener { openGameBulk("DP Motor Bulk") }
        binding.spdptp.setOnClickListener { openGameBulk("SP DP TP") }
        binding.oddEven.setOnClickListener { openGameBulk("Odd Even") }

        binding.twoDigitPanna.setOnClickListener { openGameBulk("Two Digit Panna") }
        binding.digitBaseJodi.setOnClickListener { openGameBulk("Digit Base Jodi") }
        binding.familyPanna.setOnClickListener { openGameBulk("Family Panna") }
        binding.jodiFamily.setOnClickListener { openGameBulk("Jodi Family") }
        binding.redBrecket.setOnClickListener { openGameBulk("Red Bracket") }
        // Cycle Jodi goes through openGame to SingleBet, unlike the buttons above it that call
        // openGameBulk.
        binding.cycleJodi.setOnClickListener { openGame("Cycle Jodi") }
    }

    /**
     * Forwards the three market fields plus the game label to SingleBet; openGameBulk does the
     * same for BetBulkActivity.
     */
    fun openGame(type: String) {
        val intent = Intent(this, SingleBet::class.java)
        intent.putExtra("open_time", openTime)
        intent.putExtra("close_time", closeTime)
        intent.putExtra("games_name", gamesName)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    fun openGameBulk(type: String) {
        val intent = Intent(this, BetBulkActivity::class.java)
        intent.putExtra("open_time", openTime)
        intent.putExtra("close_time", closeTime)
        intent.putExtra("games_name", gamesName)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    fun applyGameLogic() {
        val currentDate = getCurrentDate()
        // For example, an open time of "10:15 am" becomes "10:15 AM" after today's dd-MMM-yyyy
        // date, the layout getTimeMillis parses.
        val startDate = "$currentDate ${openTime.uppercase()}"
        val startTimeMillis = getTimeMillis(startDate)
        val currentMillis = System.currentTimeMillis()
        Log.d("DATE", "Start Date: $startDate, Millis: $startTimeMillis")

        // Once the current time is past today's open time these rows are hidden; if parsing failed
        // the start is 0, so they are always hidden.
        if (currentMillis > startTimeMillis) {
            binding.llJodi.visibility = View.GONE
            binding.jodiBulk.visibility = View.GONE
            binding.llcycleJodi.visibility = View.GONE
            binding.llredBracket.visibility = View.GONE
            binding.llfamliyJodi.visibility = View.GONE
            binding.llbasejjodi.visibility = View.GONE
            binding.llSangam.visibility = View.GONE
        }
    }



    private fun getCurrentDate(): String {
        // English month abbreviations, the ones getTimeMillis parses.
        val sdf = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
        return sdf.format(Date())
    }

    /**
     * Parses dd-MMM-yyyy hh:mm a with English month and AM/PM names into epoch millis, or returns
     * 0 when parsing throws or yields null.
     */
    fun getTimeMillis(dateTime: String): Long {
        return try {
            val sdf = SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH)
            val date = sdf.parse(dateTime)
            date?.time ?: 0
        } catch (e: Exception) {
            0
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title is set again whenever the screen returns to the
        // foreground.
        binding.tvTitle.text = gamesName
    }
}
