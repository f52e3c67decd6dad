/*
 * Runs a Dragon Tiger betting screen. It loads the wallet balance from the server, lets the player
 * pick Dragon, Tiger or Tie and a stake, and takes the stake from the local Wallet. It then
 * animates the deal and, after a delay, asks GameLogic for the round's outcome. All handlers share
 * selectedBet, currentBidAmount, gameInProgress and wallet; gameInProgress is set by dealCards and
 * cleared only by the delayed reset in processGameResult, and it gates bet selection, dealing and
 * the back-press prompt. Each result is saved through DatabaseHelper, shown in the horizontal
 * history list, and the new balance is posted back to the server.
 */
package mh.matka.screen

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import mh.matka.Common
import mh.matka.R
import mh.matka.ViewDialog
import mh.matka.utils.DatabaseHelper
import mh.matka.utils.GameLogic
import mh.matka.utils.GameResult
import mh.matka.utils.GameResult.BetType
import mh.matka.utils.GameResult.GameOutcome
import mh.matka.utils.HistoryAdapter

import org.json.JSONException
import org.json.JSONObject

/**
 * Extends BaseActivity, whose handleUnauthorized receives the Volley error from both network calls
 * here.
 */
class DragonTigerGameActivity : BaseActivity() {

    /**
     * Starts as a default Wallet until getWallet's response replaces it, so canAffordBid checks
     * against that default balance until the server answers.
     */
    var wallet = Wallet()
    lateinit var gameLogic: GameLogic
    lateinit var dbHelper: DatabaseHelper
    lateinit var historyAdapter: HistoryAdapter

    // Sound Effects
    var buttonClickSound: MediaPlayer? = null
    var cardDealSound: MediaPlayer? = null
    var winSound: MediaPlayer? = null
    var loseSound: MediaPlayer? = null
    var coinDropSound: MediaPlayer? = null
    var shuffleSound: MediaPlayer? = null

    // UI Components
    lateinit var dragonCardImage: ImageView
    lateinit var tigerCardImage: ImageView
    lateinit var dragonCardText: TextView
    lateinit var tigerCardText: TextView
    lateinit var balanceText: TextView
    lateinit var lastResultText: TextView
    lateinit var gameStatusText: TextView

    // Bid controls
    lateinit var bidAmountInput: EditText
    lateinit var dragonBetButton: Button
    lateinit var tigerBetButton: Button
    lateinit var tieBetButton: Button
    lateinit var dealButton: Button
    lateinit var addAmount: Button
    lateinit var walletButton: Button
    lateinit var historyButton: Button

    // Quick bet controls
     lateinit var chipButtons: LinearLayout
    /**
     * Each amount becomes one chip labelled with its integer part, e.g. 25.0 shows as "₹25".
     */
    val QUICK_BET_AMOUNTS = arrayOf(10.0, 25.0, 50.0, 100.0, 250.0, 500.0)

    // Recent results
     lateinit var recentResultsRecycler: RecyclerView

    // Game state
    var selectedBet: BetType? = null
    var currentBidAmount: Double = 0.0
    var gameInProgress: Boolean = false
    /**
     * Bound to the main looper, so the delayed result, sounds and reset all run on the UI thread;
     * onDestroy clears every callback queued on it.
     */
    val handler = Handler(Looper.getMainLooper())

     lateinit var backBt: ImageView

    lateinit var cmn: Common
    /**
     * The order matters: initializeComponents and initializeUI must run before setupClickListeners
     * and loadRecentResults, which use dbHelper, historyAdapter and the lateinit views; cmn is
     * only read later by updateWalletApi.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_dragon_tiger_game)

        initializeComponents()
        initializeSoundEffects()
        initializeUI()
        setupClickListeners()
        loadRecentResults()

        cmn = Common(this)
        // Asynchronous; the balance label and deal button refresh only when the response arrives.
        getWallet()
    }

     /**
      * Sends a GET with the auth headers, parses data.wallet on success and rebuilds the wallet
      * from it; the progress dialog is hidden on every path.
      */
     fun getWallet() {
        progressDialog = ViewDialog(this)
        progressDialog.showDialog()
        val queue = Common.requestQueue(applicationContext)
        val url = Common.baseUrl + "api/wallet"
        val stringRequest = object : StringRequest(Request.Method.GET, url, { response ->
            Common.logApi("GET",Common.baseUrl+"api/wallet",null ,null,response)
            try {
                val jsonObject = JSONObject(response)
                // Only a success value of "1" counts; the case-insensitive compare makes no
                // difference for a digit.
                if (jsonObject.getString("success").equals("1", ignoreCase = true)) {
                    val data = jsonObject.optJSONObject("data")
                    val walletValue = data.optString("wallet")
                    val formatter = DecimalFormat("#0.00", DecimalFormatSymbols(Locale.ENGLISH))
                    val formattedNumber = formatter.format(walletValue.toDouble())
                    wallet = Wallet()
                    walletAmount =  formattedNumber
                    // Adds the server amount to the fresh Wallet's starting balance; e.g. a wallet
                    // of "150" adds 150.0.
                    wallet.balance= wallet.balance+walletAmount.toDouble()
                    updateUI()

                } else {
                    jsonObject.optJSONObject("data")
                    // On a non-success reply only walletAmount changes; wallet and the balance
                    // label keep their previous values.
                    walletAmount = "0.0"
                }
            } catch (ex: JSONException) {
                ex.printStackTrace()
            } finally {
                // Runs whether parsing succeeds or throws JSONException, so the dialog never stays
                // on screen after a reply.
                progressDialog.hideDialog()
            }
        }, { error ->
            Common.logApi("ERR",Common.baseUrl+"api/wallet",null ,null,"ERROR: ${error.message}")
            error.printStackTrace()
            progressDialog.hideDialog()
            handleUnauthorized(error)
        }) {
            override fun getHeaders(): Map<String, String> = Common.authHeaders()
        }
        // Initial timeout 0, at most one retry, backoff multiplier 1.
        stringRequest.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
        queue.add(stringRequest)
    }

    /**
     * Replaced with a new dialog by each request before it is shown.
     */
    lateinit var progressDialog: ViewDialog

     /**
      * Assigned only inside getWallet's callbacks.
      */
     lateinit var walletAmount: String

    fun initializeComponents() {
        gameLogic = GameLogic()
        dbHelper = DatabaseHelper(this)
    }

    /**
     * MediaPlayer.create returns null when it cannot prepare a clip, so any of these players may
     * stay null; every later use is null-safe.
     */
    fun initializeSoundEffects() {
        try {
            buttonClickSound = MediaPlayer.create(this, R.raw.button_click)
            cardDealSound = MediaPlayer.create(this, R.raw.card_deal)
            winSound = MediaPlayer.create(this, R.raw.win_sound)
            loseSound = MediaPlayer.create(this, R.raw.lose_sound)
            coinDropSound = MediaPlayer.create(this, R.raw.coin_drop)
            shuffleSound = MediaPlayer.create(this, R.raw.shuffle)

            // Set volume levels
            setMediaPlayerVolume(buttonClickSound, 0.3f)
            setMediaPlayerVolume(cardDealSound, 0.5f)
            setMediaPlayerVolume(winSound, 0.8f)
            setMediaPlayerVolume(loseSound, 0.6f)
            setMediaPlayerVolume(coinDropSound, 0.4f)
            setMediaPlayerVolume(shuffleSound, 0.3f)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setMediaPlayerVolume(mediaPlayer: MediaPlayer?, volume: Float) {
        mediaPlayer?.setVolume(volume, volume)
    }

    /**
     * A clip that is already playing is rewound rather than started again, so rapid taps restart
     * it instead of stacking; a clip paused in onPause resumes from where it stopped.
     */
    fun playSound(mediaPlayer: MediaPlayer?) {
        try {
            mediaPlayer?.let {
                if (it.isPlaying) {
                    it.seekTo(0)
                } else {
                    it.start()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

     /**
      * Binds every view, wires the horizontal history list and the chips, and puts the cards in
      * their face-down state before any round.
      */
     fun initializeUI() {
        // Card components
        dragonCardImage = findViewById(R.id.dragonCardImage)
        tigerCardImage = findViewById(R.id.tigerCardImage)
        dragonCardText = findViewById(R.id.dragonCardText)
        tigerCardText = findViewById(R.id.tigerCardText)

        // Game info
        balanceText = findViewById(R.id.balanceText)
        lastResultText = findViewById(R.id.lastResultText)
        gameStatusText = findViewById(R.id.gameStatusText)

        // Bid controls
        bidAmountInput = findViewById(R.id.bidAmountInput)
        dragonBetButton = findViewById(R.id.dragonBetButton)
        tigerBetButton = findViewById(R.id.tigerBetButton)
        tieBetButton = findViewById(R.id.tieBetButton)
        dealButton = findViewById(R.id.dealButton)
        addAmount = findViewById(R.id.addAmount)
        historyButton = findViewById(R.id.historyButton)
        walletButton = findViewById(R.id.walletButton)

        // Quick bet controls
        chipButtons = findViewById(R.id.chipButtons)

        // Recent results
        recentResultsRecycler = findViewById(R.id.recentResultsRecycler)

        backBt = findViewById(R.id.backBt)

        // Setup RecyclerView
        historyAdapter = HistoryAdapter()
        recentResultsRecycler.layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.HORIZONTAL, false)
        recentResultsRecycler.adapter = historyAdapter

        // Setup quick bet chips
        setupChipButtons()

        // Reset card display
        resetCardDisplay()
         addAmount.setOnClickListener {
             // Text that does not parse counts as 0.0; any amount above 9 passes, so "9.5" is
             // accepted while "9" shows the toast.
             if((bidAmountInput.text.toString().toDoubleOrNull() ?: 0.0)>9){
                 /*Play coin drop sound*/
                 playSound(coinDropSound)
                 currentBidAmount =bidAmountInput.text.toString().toDouble()
                 updateDealButtonState()
             }else{
                 Toast.makeText(this, "Minimum 10 amount added", Toast.LENGTH_SHORT).show()
             }

         }
    }

     fun setupChipButtons() {
        // Clearing first keeps repeated calls from adding a second row of chips.
        chipButtons.removeAllViews()

        for (amount in QUICK_BET_AMOUNTS) {
            val button = Button(this)
            button.text = "₹${amount.toInt()}"
            button.setOnClickListener {
                /*Play coin drop sound*/
                playSound(coinDropSound)

                // The field shows the Double form, e.g. "25.0"; currentBidAmount is set directly
                // so the deal button does not wait for focus loss.
                bidAmountInput.setText(amount.toString())
                currentBidAmount = amount
                updateDealButtonState()
            }
            chipButtons.addView(button)
        }
    }

     fun setupClickListeners() {
        // Bet selection buttons
        dragonBetButton.setOnClickListener {
            /*Play button click sound*/
            playSound(buttonClickSound)

            selectBet(BetType.DRAGON)
        }

        tigerBetButton.setOnClickListener {
            /*Play button click sound*/
            playSound(buttonClickSound)

            selectBet(BetType.TIGER)
        }

        tieBetButton.setOnClickListener {
            /*Play button click sound*/
            playSound(buttonClickSound)

            selectBet(BetType.TIE)
        }

        // Deal button
        dealButton.setOnClickListener {
            /*Play card dealing sound*/
            playSound(cardDealSound)
            dealCards()
        }

        // Bid amount input
        bidAmountInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {

                updateBidAmount()
            }
        }
        // finish() here skips the confirmation that onBackPressed shows during a round.
        backBt.setOnClickListener {
            finish()
        }
    }

     /**
      * Ignored while a round runs, so the side cannot change between the stake deduction and
      * processGameResult.
      */
     fun selectBet(betType: BetType) {
        if (gameInProgress) {
            Toast.makeText(this, "Game in progress!", Toast.LENGTH_SHORT).show()
            return
        }

        selectedBet = betType

        // Update button appearances
        updateBetButtonStyles()

        // Update deal button state
        updateDealButtonState()

        gameStatusText.text = "Selected: ${betType.name}"
    }

     /**
      * All three buttons are reset before one is highlighted; a null selection leaves all of them
      * in the normal colour, which the post-round reset relies on.
      */
     fun updateBetButtonStyles() {
        // Reset all buttons
        dragonBetButton.setBackgroundColor(getColor(R.color.button_normal))
        tigerBetButton.setBackgroundColor(getColor(R.color.button_normal))
        tieBetButton.setBackgroundColor(getColor(R.color.button_normal))

        // Highlight selected button
        when (selectedBet) {
            BetType.DRAGON -> dragonBetButton.setBackgroundColor(getColor(R.color.dragon_color))
            BetType.TIGER -> tigerBetButton.setBackgroundColor(getColor(R.color.tiger_color))
            BetType.TIE -> tieBetButton.setBackgroundColor(getColor(R.color.tie_color))
            else -> {}
        }
    }

     fun updateBidAmount() {
        val amountText = bidAmountInput.text.toString()
        currentBidAmount = amountText.toDoubleOrNull() ?: 0.0

        updateDealButtonState()
    }

     /**
      * All four conditions must hold; e.g. with a balance of 100 and a bid of 250, canAffordBid
      * fails and the button shows the prompt text.
      */
     fun updateDealButtonState() {
        val canDeal = selectedBet != null &&
                currentBidAmount > 0 &&
                wallet.canAffordBid(currentBidAmount) &&
                !gameInProgress

        dealButton.isEnabled = canDeal
        dealButton.text = if (canDeal) "DEAL CARDS" else "Select Bet & Amount"
    }

     /**
      * Validates, locks the controls, deducts the stake through placeBet, starts the 1000 ms deal
      * animation and runs processGameResult 2000 ms later, after the cards have landed.
      */
     fun dealCards() {
        if (!validateBet()) return

        gameInProgress = true
        gameStatusText.text = "Dealing cards..."

        // Disable controls
        setControlsEnabled(false)

        // Place bet
        if (!wallet.placeBet(currentBidAmount)) {
            Toast.makeText(this, "Insufficient balance!", Toast.LENGTH_SHORT).show()
            gameInProgress = false
            setControlsEnabled(true)
            return
        }

        /*Play shuffle sound*/
        playSound(shuffleSound)

        // Animate card dealing
        animateCardDealing()

        // Process game result after animation
        handler.postDelayed({
            processGameResult()
        }, 2000)
    }

     /**
      * Re-reads the field first so a typed amount counts even while the field still has focus;
      * only the first failing check shows its toast.
      */
     fun validateBet(): Boolean {
        updateBidAmount()

        if (selectedBet == null) {
            Toast.makeText(this, "Please select Dragon, Tiger, or Tie", Toast.LENGTH_SHORT).show()
            return false
        }

        if (currentBidAmount <= 0) {
            Toast.makeText(this, "Please enter a valid bid amount", Toast.LENGTH_SHORT).show()
            return false
        }

        if (!wallet.canAffordBid(currentBidAmount)) {
            Toast.makeText(this, "Insufficient balance!", Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

     /**
      * Each card slides 500 px in from its own side, flips through 180 degrees in opposite
      * directions and grows from 0.8 to full size, all in parallel over 1000 ms.
      */
     fun animateCardDealing() {
        // Reset cards
        resetCardDisplay()

        // Simple slide-in animation
        val dragonSlideAnimation = ObjectAnimator.ofFloat(dragonCardImage, "translationX", -500f, 0f)
        val tigerSlideAnimation = ObjectAnimator.ofFloat(tigerCardImage, "translationX", 500f, 0f)

        // Flip animation
        val dragonFlipAnimation = ObjectAnimator.ofFloat(dragonCardImage, "rotationY", -180f, 0f)
        val tigerFlipAnimation = ObjectAnimator.ofFloat(tigerCardImage, "rotationY", 180f, 0f)

        // Scale animation for emphasis
        val dragonScaleX = ObjectAnimator.ofFloat(dragonCardImage, "scaleX", 0.8f, 1f)
        val dragonScaleY = ObjectAnimator.ofFloat(dragonCardImage, "scaleY", 0.8f, 1f)
        val tigerScaleX = ObjectAnimator.ofFloat(tigerCardImage, "scaleX", 0.8f, 1f)
        val tigerScaleY = ObjectAnimator.ofFloat(tigerCardImage, "scaleY", 0.8f, 1f)

        val dragonAnimatorSet = AnimatorSet()
        dragonAnimatorSet.playTogether(dragonSlideAnimation, dragonFlipAnimation, dragonScaleX, dragonScaleY)
        dragonAnimatorSet.duration = 1000

        val tigerAnimatorSet = AnimatorSet()
        tigerAnimatorSet.playTogether(tigerSlideAnimation, tigerFlipAnimation, tigerScaleX, tigerScaleY)
        tigerAnimatorSet.duration = 1000

        val combinedAnimatorSet = AnimatorSet()
        combinedAnimatorSet.playTogether(dragonAnimatorSet, tigerAnimatorSet)

        combinedAnimatorSet.start()
    }

     /**
      * Asks GameLogic for the outcome, pays any winnings into the wallet, saves and shows the
      * result, then queues sounds after 500 ms and the reset after 2000 ms.
      */
     fun processGameResult() {
        val result = gameLogic.playGame(selectedBet!!, currentBidAmount)

        // Set balance after bet for history
        result.balanceAfter = wallet.balance

        // Show cards with actual images
        displayCards(result)

        // Handle winnings and sounds
        if (result.winAmount > 0) {
            // The stake was already deducted in dealCards; e.g. balance 500 and bid 100 leave 400,
            // and if GameLogic returns a winAmount of 200 the balance becomes 600.
            wallet.addWinnings(result.winAmount)
            /*Play win sound*/
            handler.postDelayed({
                playSound(winSound)
                celebrateWin()
            }, 500)

        } else {
            /*Play lose sound*/
            handler.postDelayed({
                playSound(loseSound)
            }, 500)
        }

        // Update balance after win
        result.balanceAfter = wallet.balance

        // Save to database
        dbHelper.addGameResult(result)

        // Update UI
        updateGameResult(result)

        // Reset for next game
        handler.postDelayed({
            // setControlsEnabled(true) re-enables the deal button, and updateDealButtonState then
            // disables it again because selectedBet is now null.
            gameInProgress = false
            selectedBet = null
            currentBidAmount = 0.0
            bidAmountInput.setText("")
            resetCardDisplay()
            setControlsEnabled(true)
            updateBetButtonStyles()
            updateDealButtonState()
            loadRecentResults()
            gameStatusText.text = "Place your bet and click DEAL CARDS"
            gameStatusText.setTextColor(getColor(android.R.color.white))
        }, 2000)
    }

     /**
      * Sets both card names, shows the outcome art and fades the names in from the zero alpha set
      * by resetCardDisplay, Dragon after 200 ms and Tiger after 400 ms.
      */
     fun displayCards(result: GameResult) {
        // Set text
        dragonCardText.text = result.dragonCard.displayName
        tigerCardText.text = result.tigerCard.displayName

        // Show both card images first
        dragonCardImage.visibility = View.VISIBLE
        tigerCardImage.visibility = View.VISIBLE

        // Display winning cards only (only the winning card image should be prominent)
        showWinningCardImage(result)

        // Show text with animation
        val dragonTextAnimation = ObjectAnimator.ofFloat(dragonCardText, "alpha", 0f, 1f)
        dragonTextAnimation.duration = 500
        dragonTextAnimation.startDelay = 200
        dragonTextAnimation.start()

        val tigerTextAnimation = ObjectAnimator.ofFloat(tigerCardText, "alpha", 0f, 1f)
        tigerTextAnimation.duration = 500
        tigerTextAnimation.startDelay = 400
        tigerTextAnimation.start()
    }

     /**
      * A single win shows that side's art and the other card's back; a tie shows both arts, and
      * any other outcome leaves the images as they are.
      */
     fun showWinningCardImage(result: GameResult) {
        // Only show the winning card image
        when (result.outcome) {
            GameOutcome.DRAGON_WIN -> {
                // Dragon wins - show dragon card and back tiger card
                dragonCardImage.setImageResource(R.drawable.dragon_win)
                tigerCardImage.setImageResource(R.drawable.card_back)

                // Add glow effect to winning card
                addWinningGlowEffect(dragonCardImage)
            }

            GameOutcome.TIGER_WIN -> {
                // Tiger wins - show tiger card and back dragon card
                tigerCardImage.setImageResource(R.drawable.tiger_win)
                dragonCardImage.setImageResource(R.drawable.card_back)

                // Add glow effect to winning card
                addWinningGlowEffect(tigerCardImage)
            }

            GameOutcome.TIE -> {
                // For tie, show both winning cards
                dragonCardImage.setImageResource(R.drawable.dragon_win)
                tigerCardImage.setImageResource(R.drawable.tiger_win)

                // Add glow effect to both cards
                addWinningGlowEffect(dragonCardImage)
                addWinningGlowEffect(tigerCardImage)
            }
            else -> {}
        }
    }

     /**
      * Grows the view to 1.1 and fades it to 0.7 over 500 ms, then reverses both over the next 500
      * ms.
      */
     fun addWinningGlowEffect(imageView: ImageView) {
        // Scale up effect
        val scaleUpX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.1f)
        val scaleUpY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.1f)

        // Scale down effect
        val scaleDownX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.1f, 1f)
        val scaleDownY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.1f, 1f)

        // Fade effect
        val fadeOut = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0.7f)
        val fadeIn = ObjectAnimator.ofFloat(imageView, "alpha", 0.7f, 1f)

        // Combine effects
        val scaleUpSet = AnimatorSet()
        scaleUpSet.playTogether(scaleUpX, scaleUpY, fadeOut)
        scaleUpSet.duration = 500

        val scaleDownSet = AnimatorSet()
        scaleDownSet.playTogether(scaleDownX, scaleDownY, fadeIn)
        scaleDownSet.duration = 500

        val glowAnimation = AnimatorSet()
        glowAnimation.playSequentially(scaleUpSet, scaleDownSet)
        glowAnimation.start()
    }

     fun celebrateWin() {
        // Scale celebration animation
        val scaleX = ObjectAnimator.ofFloat(gameStatusText, "scaleX", 1f, 1.2f, 1f)
        scaleX.duration = 600
        // repeatCount 2 plays the pulse three times, about 1.8 s in all.
        scaleX.repeatCount = 2

        val scaleY = ObjectAnimator.ofFloat(gameStatusText, "scaleY", 1f, 1.2f, 1f)
        scaleY.duration = 600
        scaleY.repeatCount = 2

        val celebration = AnimatorSet()
        celebration.playTogether(scaleX, scaleY)
        celebration.start()
    }

     /**
      * Alpha 0 on the texts is what lets displayCards fade them in; scale and alpha on the images
      * undo what the deal and glow animations leave behind.
      */
     fun resetCardDisplay() {
        dragonCardText.text = "?"
        tigerCardText.text = "?"

        // Reset to card back images
        dragonCardImage.setImageResource(R.drawable.card_back)
        tigerCardImage.setImageResource(R.drawable.card_back)

        dragonCardText.alpha = 0f
        tigerCardText.alpha = 0f

        // Reset scale and alpha
        dragonCardImage.scaleX = 1f
        dragonCardImage.scaleY = 1f
        dragonCardImage.alpha = 1f
        tigerCardImage.scaleX = 1f
        tigerCardImage.scaleY = 1f
        tigerCardImage.alpha = 1f
    }

     /**
      * The win text shows winAmount and the loss text shows the stake; any outcome other than a
      * Dragon or Tiger win is labelled as a tie.
      */
     fun updateGameResult(result: GameResult) {
        // Show game result
        val statusText = if (result.winAmount > 0) {
            val winnerEmoji = when (result.outcome) {
                GameOutcome.DRAGON_WIN -> "🐲 DRAGON WINS!"
                GameOutcome.TIGER_WIN -> "🐅 TIGER WINS!"
                else -> "🤝 TIE!"
            }
            gameStatusText.setTextColor(getColor(R.color.win_color))
            // The label is inserted into the format string before String.format runs, so it must
            // not contain '%'; e.g. winAmount 200.0 gives "🐲 DRAGON WINS! YOU WIN! +₹200.00".
            String.format("$winnerEmoji YOU WIN! +₹%.2f", result.winAmount)
        } else {
            val winnerEmoji = when (result.outcome) {
                GameOutcome.DRAGON_WIN -> "🐲 DRAGON WINS!"
                GameOutcome.TIGER_WIN -> "🐅 TIGER WINS!"
                else -> "🤝 TIE!"
            }
            gameStatusText.setTextColor(getColor(R.color.lose_color))
            String.format("$winnerEmoji You Lost -₹%.2f", result.bidAmount)
        }
        gameStatusText.text = statusText


        // Update last result
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val timeString = sdf.format(Date())
        // The stake is shown truncated to a whole number, e.g. 25.5 shows as ₹25.
        lastResultText.text = "${timeString} - ${result.resultText} (₹${result.bidAmount.toInt()})"

        // Update balance
        updateUI()
        // Runs after every round, so the server is sent the balance as computed locally in this
        // activity.
        updateWalletApi()
    }

    /**
     * POSTs the mobile number from cmn.preference (an empty string when absent) and the balance in
     * Double.toString form, e.g. 600.0 is sent as "600.0"; the reply is only parsed, never read.
     */
    fun updateWalletApi() {
        progressDialog = ViewDialog(this)
        progressDialog.showDialog()
        val queue = Common.requestQueue(applicationContext)
        val url = Common.baseUrl + "api/wallet/update-extra-game"
        val stringRequest = object : StringRequest(Request.Method.POST, url, { response ->
            Common.logApi("GET",Common.baseUrl+"api/wallet",null ,null,response)
            try {
                JSONObject(response)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            } finally {
                progressDialog.hideDialog()
            }
        }, { error ->
            Common.logApi("ERR",Common.baseUrl+"api/wallet",null ,null,"ERROR: ${error.message}")
            error.printStackTrace()
            progressDialog.hideDialog()
            handleUnauthorized(error)
        }) {
            override fun getParams(): Map<String, String> {
                return mapOf(
                    Pair("user_mobile", cmn.preference.getString("mobile", "").orEmpty()),
                    Pair("wallet_amount",wallet.balance.toString()),
                )

            }

            override fun getHeaders(): Map<String, String> = Common.authHeaders()
        }
        stringRequest.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
        queue.add(stringRequest)
    }

     /**
      * Chip buttons are toggled along with the side, deal and amount controls; addAmount,
      * walletButton and historyButton are left as they are.
      */
     fun setControlsEnabled(enabled: Boolean) {
        dragonBetButton.isEnabled = enabled
        tigerBetButton.isEnabled = enabled
        tieBetButton.isEnabled = enabled
        dealButton.isEnabled = enabled
        bidAmountInput.isEnabled = enabled

        // Enable/disable chip buttons
        for (i in 0 until chipButtons.childCount) {
            chipButtons.getChildAt(i).isEnabled = enabled
        }
    }

     fun updateUI() {
        // Formats the balance through the balance_2f string resource, then rechecks the deal
        // button because affordability depends on the balance.
        balanceText.text = String.format(getString(R.string.balance_2f), wallet.balance)
        updateDealButtonState()
    }

     fun loadRecentResults() {
        // Shows at most the ten most recent saved rounds.
        historyAdapter.updateResults(dbHelper.getRecentResults(10))
    }

    /**
     * Refreshes the history list whenever the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        loadRecentResults()
    }

    /**
     * Players are paused, not released, so they can be reused after onResume.
     */
    override fun onPause() {
        super.onPause()
        // Pause any playing sounds when activity is not visible
        buttonClickSound?.pause()
        cardDealSound?.pause()
        winSound?.pause()
        loseSound?.pause()
        coinDropSound?.pause()
        shuffleSound?.pause()
    }

    /**
     * Any round still pending has already had its stake deducted by placeBet, and it is neither
     * settled nor saved once its callbacks are removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Drop the result of a round left unfinished
        handler.removeCallbacksAndMessages(null)

        // Release MediaPlayer resources
        buttonClickSound?.release()
        // Nulling each player after release makes any later playSound or pause call do nothing.
        buttonClickSound = null

        cardDealSound?.release()
        cardDealSound = null

        winSound?.release()
        winSound = null

        loseSound?.release()
        loseSound = null

        coinDropSound?.release()
        coinDropSound = null

        shuffleSound?.release()
        shuffleSound = null
    }

    /**
     * The exit prompt appears only while gameInProgress is true; otherwise back behaves normally.
     */
    override fun onBackPressed() {
        if (gameInProgress) {
            AlertDialog.Builder(this)
                .setTitle("Game in Progress")
                .setMessage("A game is currently in progress. Are you sure you want to exit?")
                .setPositiveButton("Exit") { _, _ ->
                    /*Play button click sound*/
                    playSound(buttonClickSound)
                    // Calls the activity's own superclass handler from inside the dialog, so
                    // confirming exits exactly as a normal back press would.
                    super.onBackPressed()
                }
                .setNegativeButton("Stay") { dialog, _ ->
                    /*Play button click sound*/
                    playSound(buttonClickSound)
                    dialog.dismiss()
                }
                .show()
        } else {
            super.onBackPressed()
        }
    }
}
