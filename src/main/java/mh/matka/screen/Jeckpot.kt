/*
 * Runs a three-reel slot game that bids against the user's wallet balance. onCreate builds the
 * sound players and views, wires the bid button and then fetches the balance from the wallet
 * endpoint. A bid deducts the stake locally, starts the looping spin sound and starts three reel
 * animations on one main-thread Handler. Each reel adds its final index to a shared list, and the
 * reel that reports third stops the sound, scores the spin and re-enables the button. Scoring
 * credits the wallet, updates the text and plays a sound and an animation; a triple or a loss also
 * posts the new balance to the server.
 */
package mh.matka.screen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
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

import mh.matka.Common
import mh.matka.R
import mh.matka.ViewDialog
import mh.matka.encryptAES

import org.json.JSONException
import org.json.JSONObject

/**
 * Extends BaseActivity, whose handleUnauthorized is called by both network error listeners below.
 */
class Jeckpot : BaseActivity() {

    lateinit var balanceText: TextView
    lateinit var bidInput: EditText
    lateinit var bidButton: Button
    lateinit var addMoneyButton: Button
    lateinit var resultText: TextView
    lateinit var slotImage1: ImageView
    lateinit var slotImage2: ImageView
    lateinit var slotImage3: ImageView
    lateinit var rootLayout: ConstraintLayout
    lateinit var backBt: ImageView


    // Sound Players
    var spinSound: MediaPlayer? = null
    var winSound: MediaPlayer? = null
    var jackpotSound: MediaPlayer? = null

    // Images for reels
    val slotImages = arrayOf(
        R.drawable.seven,R.drawable.cherry,
        R.drawable.lemon, R.drawable.bar, R.drawable.bell
    )

    /**
     * One main-looper Handler drives every reel frame and the delayed scoring, so onDestroy can
     * cancel all pending game steps with a single removeCallbacksAndMessages call.
     */
    val handler = Handler(Looper.getMainLooper())
    lateinit var cmn: Common
    lateinit var progressDialog: ViewDialog
    /**
     * Balance that bids deduct from and wins add to. It must be a Double, since getWallet assigns
     * it the sum of itself and a Double. getWallet replaces it with a new UserWallet, and
     * updateWalletApi sends its current value.
     */
    var wallet = UserWallet()
    /**
     * Set only inside the getWallet response: the two-decimal string on success, or "0.0" when
     * success is not "1".
     */
    lateinit var walletAmount: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_jeckpot)
        cmn = Common(this)

        // Initialize sounds
        initializeSounds()
        // Initialize views
        balanceText = findViewById(R.id.balanceText)
        bidInput = findViewById(R.id.bidInput)
        bidButton = findViewById(R.id.bidButton)
        addMoneyButton = findViewById(R.id.addMoneyButton)
        resultText = findViewById(R.id.resultText)
        slotImage1 = findViewById(R.id.imageSlot1)
        slotImage2 = findViewById(R.id.imageSlot2)
        slotImage3 = findViewById(R.id.imageSlot3)
        rootLayout = findViewById(R.id.rootLayout)
        backBt = findViewById(R.id.backBt)

        backBt.setOnClickListener {
            finish()
        }


        bidButton.setOnClickListener {
            // Empty, non-numeric or decimal input such as "", "abc" or "10.5" fails toIntOrNull,
            // becomes 0 and is rejected by the check below.
            val bidAmount = bidInput.text.toString().toIntOrNull() ?: 0

            if (bidAmount <= 0) {
                resultText.text = "Enter a valid amount"
                return@setOnClickListener
            }

            if (wallet.balance < bidAmount) {
                resultText.text = "Not enough balance!"
                return@setOnClickListener
            }

            // Disabling first stops a second tap from starting overlapping spins that would share
            // one result list. The button comes back only when the third reel of this spin
            // reports.
            bidButton.isEnabled = false
            wallet.balance = wallet.balance - bidAmount
            updateBalance()
            resultText.text = "Spinning..."

            // Start spinning reels and sound
            playSpinSound()

            // All three callbacks run on the main looper, so their adds cannot interleave, and
            // only the last reel to finish sees size 3. Entries are in finish order, not reel
            // order, but checkResult only compares them for equality, so order does not change the
            // outcome.
            val reelsResult = mutableListOf<Int>()

            // The staggered durations of 1500, 1700 and 1900 ms make the reels stop one after
            // another from left to right.
            spinReel(slotImage1, slotImages, duration = 1500) {
                reelsResult.add(it)
                if (reelsResult.size == 3) {
                    stopSpinSound()
                    checkResult(bidAmount, reelsResult)
                    bidButton.isEnabled = true
                }
            }
            spinReel(slotImage2, slotImages, duration = 1700) {
                reelsResult.add(it)
                if (reelsResult.size == 3) {
                    stopSpinSound()
                    checkResult(bidAmount, reelsResult)
                    bidButton.isEnabled = true
                }
            }
            spinReel(slotImage3, slotImages, duration = 1900) {
                reelsResult.add(it)
                if (reelsResult.size == 3) {
                    stopSpinSound()
                    checkResult(bidAmount, reelsResult)
                    bidButton.isEnabled = true
                }
            }
        }

        // Runs after the listeners are set up. A bid placed before the response arrives is checked
        // against the balance of the initial UserWallet.
        getWallet()

    }

    fun getWallet() {
        progressDialog = ViewDialog(this)
        progressDialog.showDialog()
        val queue = Common.requestQueue(getApplicationContext())

        // Request a string response from the provided URL.
        val url = Common.baseUrl + "api/wallet"
        val request: StringRequest = object : StringRequest(
            Method.GET,
            url,
            Response.Listener { response ->
                Common.logApi(
                    "GET",
                    url,
                    rawResponse = response
                )
                try {
                    val jsonObject = JSONObject(response)

                    if (jsonObject.getString("success").equals("1", ignoreCase = true)) {
                        val data = jsonObject.optJSONObject("data")

                        val walletStr = data.optString("wallet")
                        val df = DecimalFormat("#0.00", DecimalFormatSymbols(Locale.ENGLISH))
                        val formattedWallet = df.format(walletStr.toDouble())
                        wallet = UserWallet()
                        walletAmount = formattedWallet
                        wallet.balance = wallet.balance + walletAmount.toDouble()
                        updateBalance()
                    } else {
                        jsonObject.optJSONObject("data")
                        walletAmount = "0.0"
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } finally {
                    progressDialog.hideDialog()
                }
            },
            Response.ErrorListener { error ->
                Common.logApi(
                    "ERR",
                    Common.baseUrl + "api/wallet",
                    rawResponse = "ERROR: ${error.message}"
                )
                error.printStackTrace()
                progressDialog.hideDialog()
                handleUnauthorized(error)
            }
        ) {
            override fun getHeaders(): Map<String, String> {
                return Common.authHeaders()
            }

        }


        // Volley retry settings: an initial timeout of 0 ms, one retry, and a backoff multiplier
        // of 1, so the timeout does not grow between attempts.
        request.retryPolicy = DefaultRetryPolicy(
            0,
            1,
            1f
        )
        queue.add(request)
    }

    /**
     * MediaPlayer.create returns null when it cannot prepare a resource, and the safe calls below
     * tolerate that. The catch shows a toast only for exceptions that are actually thrown.
     */
    fun initializeSounds() {
        try {
            // Create sounds from resources - make sure to add sound files to res/raw/
            spinSound = MediaPlayer.create(this, R.raw.spin_sound)
            winSound = MediaPlayer.create(this, R.raw.win_sound)
            jackpotSound = MediaPlayer.create(this, R.raw.jackpot_sound)

            // Set spin sound to loop
            spinSound?.isLooping = true
        } catch (e: Exception) {
            e.printStackTrace()
            // Handle case where sound resources don't exist
            Toast.makeText(
                this,
                "Sound files not found. Game will run without sound.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Releases any previous player and builds a fresh looping one for each spin. stopSpinSound
     * releases the player and nulls the field, and a released MediaPlayer cannot be started again.
     */
    fun playSpinSound() {
        try {
            spinSound?.release()
            spinSound = MediaPlayer.create(this, R.raw.spin_sound)
            spinSound?.isLooping = true
            spinSound?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops the player only if it is playing, then releases it either way. Nulling the field lets
     * later calls from onPause or the end of a spin pass over the released player.
     */
    fun stopSpinSound() {
        try {
            spinSound?.let {
                if (it.isPlaying) {
                    it.stop()
                }
                it.release()
            }
            spinSound = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each win creates its own player and releases it on completion, so quick repeated wins never
     * share or restart one instance.
     */
    fun playWinSound() {
        try {
            val sound = MediaPlayer.create(this, R.raw.win_sound)
            sound?.start()
            sound?.setOnCompletionListener { it.release() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playJackpotSound() {
        try {
            val sound = MediaPlayer.create(this, R.raw.jackpot_sound)
            sound?.start()
            sound?.setOnCompletionListener { it.release() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateBalance() {
        // Shows the raw Double text after the localized wallet label, for example "₹150.0" rather
        // than "₹150.00".
        balanceText.setText("${getString(R.string.wallet)} \u20b9${wallet.balance}")
    }

    /**
     * Cycles through images in order, one frame every 50 ms, until duration has passed. A 1500 ms
     * reel shows about 30 frames. The landing image is a new random pick, unrelated to the last
     * frame shown, and its index is passed to onEnd.
     */
    fun spinReel(
        imageView: ImageView,
        images: Array<Int>,
        duration: Long,
        onEnd: (Int) -> Unit
    ) {
        val startTime = System.currentTimeMillis()
        var i = 0

        val runnable = object : Runnable {
            override fun run() {
                imageView.setImageResource(images[i % images.size])
                i++
                if (System.currentTimeMillis() - startTime < duration) {
                    handler.postDelayed(this, 50)
                } else {
                    // Each reel picks one of the 5 images uniformly. Over three reels that gives 5
                    // of 125 outcomes as a triple, 60 as exactly two matching and 60 as all
                    // different.
                    val finalIndex = images.indices.random()
                    imageView.setImageResource(images[finalIndex])
                    onEnd(finalIndex)
                }
            }
        }

        handler.post(runnable)
    }

    /**
     * Scores the spin 300 ms after the last reel lands. The stake was already deducted, so with a
     * bid of 10, a triple ends 40 up, a pair ends even and a miss ends 10 down.
     */
    fun checkResult(bid: Int, reels: List<Int>) {
        handler.postDelayed({
            val r0 = reels[0]
            val r1 = reels[1]
            val r2 = reels[2]

            when {
                r0 == r1 && r1 == r2 -> {
                    val win = bid * 5  // Jackpot: big reward
                    wallet.balance = wallet.balance + win
                    updateBalance()
                    // Sends the balance after the jackpot credit has been added.
                    updateWalletApi()
                    resultText.text = "JACKPOT! You won \u20b9$win \ud83c\udfb0\ud83e\udd73"
                    playJackpotSound()
                    animateJackpot()
                }

                r0 == r1 || r1 == r2 || r0 == r2 -> {
                    val win = bid  // Partial match: return bet
                    wallet.balance = wallet.balance + win
                    updateBalance()
                    resultText.text = "You won \u20b9$win! \ud83c\udf89"
                    playWinSound()
                    animateWin()
                }

                else -> {
                    // No win
                    resultText.text = "No win. Try again!"
                    // On a miss the balance already reflects the deducted stake, so that reduced
                    // value is what gets posted.
                    updateWalletApi()
                }
            }
        }, 300)
    }

    /**
     * Posts the current local balance as form parameters with auth headers. The response is only
     * parsed to check that it is JSON. A new progress dialog is shown, and every path hides it.
     */
    private fun updateWalletApi() {
        val secretKey = "YOUR_SECRET_KEY"
        val plainText = "YOUR_CALL_TOKEN"
        encryptAES(plainText, secretKey)
        Log.e("TAG", "updateWalletApi:{}")
        progressDialog = ViewDialog(this)
        progressDialog.showDialog()
        val queue = Common.requestQueue(getApplicationContext())

        // Request a string response from the provided URL.
        val url = Common.baseUrl + "api/wallet/update-extra-game"
        val postRequest: StringRequest = object : StringRequest(
            Method.POST,
            url,
            Response.Listener { response ->
                Common.logApi(
                    "GET",
                    Common.baseUrl + "api/wallet",
                    rawResponse = response
                )
                try {
                    JSONObject(response)


                } catch (e: JSONException) {
                    e.printStackTrace()
                } finally {
                    progressDialog.hideDialog()
                }
            },
            Response.ErrorListener { error ->
                Common.logApi(
                    "ERR",
                    Common.baseUrl + "api/wallet",
                    rawResponse = "ERROR: ${error.message}"
                )
                error.printStackTrace()
                progressDialog.hideDialog()
                handleUnauthorized(error)
            }
        ) {

            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                // Sends an empty string when no mobile preference is stored.
                params["user_mobile"] = "${cmn.getPreference().getString("mobile", "")}"
                // Double.toString formatting, so a balance of 140 is sent as "140.0".
                params["wallet_amount"] = "${wallet.balance}"
                return params
            }

            override fun getHeaders(): Map<String, String> {
                return Common.authHeaders()
            }

        }


        postRequest.retryPolicy = DefaultRetryPolicy(
            0,
            1,
            1f
        )
        queue.add(postRequest)
    }

    fun animateJackpot() {
        // Flash effect on result text
        flashJackpotText()

        // Show coin animation
        launchCoinAnimation()
    }

    /**
     * Pulses alpha from 0.3 to 1 and back four times at 200 ms per pass, about 800 ms in all.
     * fillAfter is not set, so the text returns to full opacity afterwards.
     */
    fun animateWin() {
        // Fade in/out effect for winning message
        val fadeAnimation = AlphaAnimation(0.3f, 1.0f).apply {
            duration = 200
            repeatMode = Animation.REVERSE
            repeatCount = 3
        }
        resultText.startAnimation(fadeAnimation)
    }

    /**
     * Six passes of 300 ms between invisible and opaque, about 1800 ms of flashing in all.
     */
    fun flashJackpotText() {
        // Create a flashing effect for the jackpot result
        val flashAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            duration = 300
            repeatMode = Animation.REVERSE
            repeatCount = 5
        }
        resultText.startAnimation(flashAnimation)
    }

    /**
     * Launches 25 coins with start times 100 ms apart, so the last one starts at 2400 ms and all
     * are finished within about 4.9 s. Each coin rises from the bottom edge to the top of the
     * layout over 1.5 to 2.5 s. On the way it drifts up to 150 px sideways, fades out and makes
     * three full turns (1080 degrees).
     */
    fun launchCoinAnimation() {
        for (i in 0 until 25) {
            val coin = ImageView(this).apply {
                setImageResource(R.drawable.coin)
                val size = (40..80).random()
                layoutParams = ConstraintLayout.LayoutParams(size, size)
                // Sizes and positions are read from the laid-out rootLayout, which has a real
                // width and height by the time a spin finishes.
                x = (Math.random() * rootLayout.width).toFloat()
                y = rootLayout.height.toFloat()
            }

            rootLayout.addView(coin)

            val flightDuration = (1500..2500).random().toLong()
            val yAnim = ObjectAnimator.ofFloat(coin, "translationY", rootLayout.height.toFloat(), 0f).apply {
                duration = flightDuration
            }

            val xAnim = ObjectAnimator.ofFloat(coin, "translationX", coin.x, coin.x + (-150..150).random()).apply {
                duration = flightDuration
            }

            val alphaAnim = ObjectAnimator.ofFloat(coin, "alpha", 1f, 0f).apply {
                duration = flightDuration
            }

            val rotationAnim = ObjectAnimator.ofFloat(coin, "rotation", 0f, 1080f).apply {
                duration = flightDuration
            }

            val animSet = AnimatorSet().apply {
                playTogether(yAnim, xAnim, alphaAnim, rotationAnim)
                startDelay = (i * 100).toLong()
                start()
            }

            // Removing each coin when its animation ends keeps repeated jackpots from piling
            // invisible child views into rootLayout.
            animSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    try {
                        rootLayout.removeView(coin)
                    } catch (e: Exception) {}
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drop the reels and result of a spin left unfinished
        handler.removeCallbacksAndMessages(null)
        // Release all sound resources
        try {
            spinSound?.release()
            winSound?.release()
            jackpotSound?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * If the screen pauses mid-spin, the reels keep running, and the stopSpinSound call when the
     * last reel lands does nothing because the field is already null.
     */
    override fun onPause() {
        super.onPause()
        // Stop spin sound if activity is paused
        stopSpinSound()
    }

}
