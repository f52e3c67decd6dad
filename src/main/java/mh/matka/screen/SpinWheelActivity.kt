/*
 * Runs a betting spin-wheel screen backed by a remote wallet. On creation it loads the balance
 * from the wallet endpoint into a local UserWallet. Each spin deducts the bid locally, draws a
 * multiplier from the weighted probability table and picks a wheel segment with that multiplier.
 * It then animates the wheel onto that segment and, when the animation ends, credits any win and
 * posts the new local balance back to the server. Between those calls the balance lives only in
 * the wallet field, and isSpinning together with the disabled spin button keeps one spin running
 * at a time.
 */
package mh.matka.screen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.random.Random

import mh.matka.Common
import mh.matka.R
import mh.matka.ViewDialog

import org.json.JSONException
import org.json.JSONObject

class SpinWheelActivity : BaseActivity() {

    lateinit var cmn: Common
    private lateinit var wheelImageView: ImageView
    private lateinit var pointerImageView: ImageView
    private lateinit var balanceText: TextView

    private lateinit var bidInput: EditText
    private lateinit var spinButton: Button
    private lateinit var addMoneyButton : Button
    private lateinit var resultText: TextView
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var backBt : ImageView

    // Sound variables
    private var spinSound: MediaPlayer? = null
    /**
     * Released in onDestroy; the win and lose sounds that actually play come from fresh players
     * made in playWinSound and playLoseSound.
     */
    private var winSound: MediaPlayer? = null
    private var loseSound: MediaPlayer? = null

    /**
     * The only balance the game reads and changes, and the value sent as wallet_amount after each
     * spin.
     */
    private var wallet = UserWallet()
    private var isSpinning = false
    /**
     * Kept so onDestroy can stop a spin that is still animating.
     */
    private var spinAnimator: ObjectAnimator? = null

    // Define wheel segments with values and colors
    // Mix of 1X, 2X, 3X, 4X and losing segments
    private val wheelSegments = arrayOf(
        WheelSegment("1X", 1, "#4ECDC4"),
        WheelSegment("LOSE", 0, "#8B0000"),
        WheelSegment("2X", 2, "#45B7D1"),
        WheelSegment("LOSE", 0, "#2F4F4F"),
        WheelSegment("3X", 3, "#96CEB4"),
        WheelSegment("LOSE", 0, "#800080"),
        WheelSegment("4X", 4, "#FFEAA7"),
        WheelSegment("LOSE", 0, "#333333")
    )

    // Probability table
    private val probabilityTable = listOf(
        ProbabilityEntry(0, 70.0),  // Lose
        ProbabilityEntry(1, 12.0),  // 1X
        ProbabilityEntry(2, 10.0),  // 2X
        ProbabilityEntry(3, 6.5),   // 3X
        ProbabilityEntry(4, 1.5)    // 4X
    )

    /**
     * With eight segments each one spans 45 degrees.
     */
    private val segmentAngle = 360f / wheelSegments.size
    private val handler = Handler(Looper.getMainLooper())

    // Progress Dialog
    private lateinit var progressDialog: ViewDialog
    /**
     * Set to the two-decimal string on success or to "0.0" on failure, but nothing outside
     * getWallet reads it.
     */
    private lateinit var walletAmount: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_spin_wheel)
        initializeSounds()

        initializeViews()
        setupClickListeners()

        cmn = Common(this@SpinWheelActivity)

        getWallet()

    }

    /**
     * Replaces the local wallet with the server balance, so a spin pressed before the response
     * arrives is checked against the starting UserWallet balance.
     */
    fun getWallet() {
        progressDialog = ViewDialog(this@SpinWheelActivity)
        progressDialog.showDialog()

        val queue = Common.requestQueue(applicationContext)
        val url = Common.baseUrl + "api/wallet"

        val request: StringRequest = object : StringRequest(
            Method.GET, url,
            Response.Listener { response: String? ->
                Common.logApi("GET", url, null, null, response)

                try {
                    val jsonObject = JSONObject(response!!)
                    // Only a "1" success flag updates the balance; any other value leaves the
                    // wallet as it was.
                    if (jsonObject.getString("success").equals("1", true)) {
                        val data = jsonObject.optJSONObject("data")

                        val walletValue = data.optString("wallet")

                        val decimalFormat = DecimalFormat("#0.00", DecimalFormatSymbols(Locale.ENGLISH))
                        val formattedNumber = decimalFormat.format(walletValue.toDouble())
                        // A fresh UserWallet is created before adding, so the balance comes from
                        // the server value rather than accumulating across repeated loads.
                        wallet = UserWallet()
                        walletAmount = formattedNumber
                        wallet.balance = wallet.balance+walletAmount.toDouble()
                        updateBalance()

                    } else{

                        walletAmount = "0.0"

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }finally {
                    // Runs after success, a non-success flag or a JSON error, so the dialog always
                    // closes.
                    progressDialog.hideDialog()
                }
            },
            Response.ErrorListener { error ->
                Common.logApi("ERR", url, null, null, "ERROR: ${error.message}")
                error.printStackTrace()
                progressDialog.hideDialog()
                handleUnauthorized(error)
            }) {
            @Throws(com.android.volley.AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                return Common.authHeaders()
            }
        }

        // One retry with a backoff multiplier of 1.
        request.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
        queue.add(request)
    }

    /**
     * Sends the whole local balance, not the bid or win amount, so the server value is overwritten
     * with whatever the client computed.
     */
    private fun updateWalletApi() {
        progressDialog = ViewDialog(this@SpinWheelActivity)
        progressDialog.showDialog()

        val queue = Common.requestQueue(applicationContext)
        val url = Common.baseUrl + "api/wallet/update-extra-game"

        val request: StringRequest = object : StringRequest(
            Method.POST, url,
            Response.Listener { response: String? ->
                val walletUrl = Common.baseUrl + "api/wallet"

                Common.logApi("GET", walletUrl, null, null, response)

                try {
                    // The response is only parsed; nothing in it changes the local wallet or the
                    // UI.
                    JSONObject(response!!)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                finally {
                    progressDialog.hideDialog()
                }
            },
            Response.ErrorListener { error ->
                val walletUrl = Common.baseUrl + "api/wallet"

                Common.logApi("ERR", walletUrl, null, null, "ERROR: ${error.message}")
                error.printStackTrace()
                progressDialog.hideDialog()
                handleUnauthorized(error)
            }) {
            @Throws(com.android.volley.AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                // A missing mobile preference is sent as an empty string.
                val userMobile = cmn.preference.getString("mobile","")

                return mapOf(
                    "user_mobile" to (userMobile ?:""),
                    "wallet_amount" to wallet.balance.toString()
                )
            }

            @Throws(com.android.volley.AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                return Common.authHeaders()
            }
        }
        request.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)

        queue.add(request)
    }

    fun initializeViews() {
        wheelImageView = findViewById(R.id.wheelImageView)
        pointerImageView = findViewById(R.id.pointerImageView)
        balanceText = findViewById(R.id.balanceText)
        bidInput = findViewById(R.id.bidInput)
        spinButton = findViewById(R.id.spinButton)
        addMoneyButton = findViewById(R.id.addMoneyButton)
        resultText = findViewById(R.id.resultText)
        rootLayout = findViewById(R.id.rootLayout)
        backBt = findViewById(R.id.backBt)

        backBt.setOnClickListener {
            finish()
        }
    }

    private fun initializeSounds() {
        try {
            spinSound = MediaPlayer.create(this, R.raw.spin_sound)
            winSound = MediaPlayer.create(this, R.raw.win_sound)
            loseSound = MediaPlayer.create(this, R.raw.lose_sound)
        } catch (e: Exception) {
            e.printStackTrace()
            // Fallback if sound files are not available
            Toast.makeText(this, "Sound files not found. Game will run without sound.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupClickListeners() {

        spinButton.setOnClickListener {
            // Text that is empty, non-numeric or decimal, such as "12.5", parses to 0 and is
            // rejected as invalid.
            val bidAmount = bidInput.text.toString().toIntOrNull() ?: 0
            if (bidAmount <= 0) {
                resultText.text = getString( R.string.enter_a_valid_amount)
                return@setOnClickListener
            }

            // The balance check uses the balance before deduction, so a bid equal to the whole
            // balance is allowed and leaves 0.
            if (wallet.balance < bidAmount) {
                resultText.text = getString(R.string.not_enough_balance)
                return@setOnClickListener
            }

            // A click during a spin passes the checks above but neither deducts nor starts a
            // second spin.
            if (!isSpinning) {
                // Deduct bid amount from wallet immediately
                wallet.balance -= bidAmount
                updateBalance()

                startSpin(bidAmount)
            }
        }
    }

    /**
     * The outcome is chosen before the animation, and the angle only shows that outcome; the wheel
     * position never decides it.
     */
    fun startSpin(bidAmount: Int) {
        isSpinning = true
        spinButton.isEnabled = false
        resultText.text = getString(R.string.spinning)

        // Play spinning sound
        playSpinSound()

        // Get weighted random result based on probability table
        val actualResult = getWeightedRandomResult()

        // Find a segment that matches the actual result
        val targetSegment = findSegmentForResult(actualResult)

        // Calculate the target angle to land on a segment with the selected result
        val targetAngle = calculateTargetAngle(targetSegment)

        // Add extra rotations for dramatic effect
        val extraRotations = Random.nextInt(3, 7) * 360f
        // For example, 4 extra turns and segment index 2 give 1440 + 247.5 = 1687.5 degrees.
        val totalRotation = extraRotations + targetAngle

        // Always animates from 0, so the final resting angle depends only on the target angle,
        // whatever rotation the previous spin left.
        val animator = ObjectAnimator.ofFloat(wheelImageView, "rotation", 0f, totalRotation).apply {
            duration = 3000
            interpolator = AccelerateDecelerateInterpolator()
        }
        spinAnimator = animator

        animator.addListener(object : AnimatorListenerAdapter() {
            // Payout and the wallet update happen here, after the 3000 ms animation, so leaving
            // the screen earlier affects whether they run (see onDestroy).
            override fun onAnimationEnd(animation: Animator) {
                // Stop the spin sound
                stopSpinSound()
                showResult(bidAmount, actualResult)
                isSpinning = false
                spinButton.isEnabled = true
            }
        })

        animator.start()
    }

    /**
     * Walks the table adding probabilities into running totals of 70, 82, 92, 98.5 and 100. The
     * first total not below the random draw wins, so a draw of 85.3 falls in the 2X band and
     * returns 2.
     */
    fun getWeightedRandomResult(): Int {
        val randomValue = Random.nextDouble(0.0, 100.0)
        var cumulativeProbability = 0.0

        for (entry in probabilityTable) {
            cumulativeProbability += entry.probability
            // Draws come from the range 0 to 100, excluding 100, and the totals reach 100.0, so a
            // table summing to 100 always returns inside the loop.
            if (randomValue <= cumulativeProbability) {
                return entry.multiplier
            }
        }

        // Fallback to lose if something goes wrong
        return 0
    }

    /**
     * Collects every index whose multiplier matches and picks one at random. For a loss, 0 matches
     * indices 1, 3, 5 and 7.
     */
    fun findSegmentForResult(multiplier: Int): Int {
        // Find all segments that match the desired result
        val matchingSegments = wheelSegments.mapIndexedNotNull { index, segment ->
            if (segment.multiplier == multiplier) index else null
        }

        // Return a random matching segment, or segment 0 if none found
        return if (matchingSegments.isNotEmpty()) {
            matchingSegments.random()
        } else {
            // With the current tables every multiplier from 0 to 4 has a segment, so this fallback
            // to index 0 is not reached.
            0
        }
    }

    /**
     * Turns a segment index into an angle so that the segment's centre ends where the wheel's
     * 0-degree position started.
     */
    fun calculateTargetAngle(segmentIndex: Int): Float {
        // Calculate the angle needed to position the chosen segment under the pointer
        val segmentCenterAngle = (segmentIndex * segmentAngle) + (segmentAngle / 2)
        // For index 2 the centre is 2 × 45 + 22.5 = 112.5, so the wheel turns 247.5 degrees.
        return 360f - segmentCenterAngle
    }

    fun showResult(bidAmount: Int, multiplier: Int) {
        // A 1X win returns exactly the bid already deducted, so the net change is zero; 3X on a
        // bid of 100 adds 300, a net gain of 200.
        val winAmount = bidAmount * multiplier

        if (multiplier > 0) {
            // Win - Add winnings to wallet
            wallet.balance += winAmount
            // The balance is updated before the server call, so the display never waits on the
            // network.
            updateBalance()

            // Create detailed win message
            val winMessage = when (multiplier) {
                1 -> "You won 1X! Got ₹$winAmount 🎉"
                2 -> "You won 2X! Got ₹$winAmount 🎉"
                3 -> "You won 3X! Got ₹$winAmount 🎊"
                4 -> "JACKPOT 4X! Got ₹$winAmount 🎰🥳"
                else -> "You won ₹$winAmount 🎉"
            }
            // The else branch covers multipliers above 4, which the table does not produce.
            resultText.text = winMessage

            // Play win sound
            playWinSound()
            animateWin()

            // Both outcomes post the balance, because the bid deduction made at spin start has to
            // reach the server even on a loss.
            updateWalletApi()

        } else {
            // Loss - Amount already deducted when spinning started
            resultText.text = getString(R.string.you_lost_better_luck_next_time)

            // Play lose sound
            playLoseSound()
            updateWalletApi()

        }
    }

    private fun animateWin() {
        val scaleX = ObjectAnimator.ofFloat(resultText, "scaleX", 1f, 1.3f, 1f)
        val scaleY = ObjectAnimator.ofFloat(resultText, "scaleY", 1f, 1.3f, 1f)

        scaleX.duration = 600
        scaleY.duration = 600

        scaleX.start()
        scaleY.start()
    }

    private fun updateBalance() {
        // Shows the raw Double, so 150 displays as "150.0" rather than the two-decimal format used
        // when loading.
        balanceText.text = getString(R.string.wallet)+ " ₹${wallet.balance}"
    }

    // Properly manage spin sound start/stop
    private fun playSpinSound() {
        try {
            spinSound?.let { sound ->
                // Stop and reset before playing again
                if (sound.isPlaying) {
                    sound.stop()
                    // A stopped MediaPlayer cannot start again until it is prepared.
                    sound.prepare() // Required after stop()
                }
                // Rewinds after the pause from stopSpinSound, so each spin plays the sound from
                // the beginning.
                sound.seekTo(0) // Reset to beginning
                sound.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Properly stop spin sound; paused, not stopped, so the next spin can start it again
    private fun stopSpinSound() {
        try {
            spinSound?.let { sound ->
                if (sound.isPlaying) {
                    sound.pause()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A new player per call lets overlapping wins play independently, and each one releases itself
     * when it finishes.
     */
    private fun playWinSound() {
        try {
            val mp = MediaPlayer.create(this, R.raw.win_sound)
            mp?.start()
            mp?.setOnCompletionListener { it.release() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun playLoseSound() {
        try {
            val mp = MediaPlayer.create(this, R.raw.lose_sound)
            mp?.start()
            mp?.setOnCompletionListener { it.release() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Clean up the spin and sounds when activity is destroyed
    override fun onDestroy() {
        super.onDestroy()
        // Stop a spin left unfinished, without its result
        spinAnimator?.removeAllListeners()
        // Listeners are removed first because cancel() also fires onAnimationEnd, which would
        // otherwise credit the result and post the wallet during destruction.
        spinAnimator?.cancel()
        try {
            spinSound?.release()
            winSound?.release()
            loseSound?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Stop spin sound when activity is paused
    override fun onPause() {
        super.onPause()
        // Only the looping spin sound is paused; a running animation continues and still settles
        // its result.
        stopSpinSound()

    }
}
