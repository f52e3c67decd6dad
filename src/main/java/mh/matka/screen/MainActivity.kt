/*
 * Drives the app's home screen: a list of games, the wallet balance, a scrolling notice, a side
 * drawer and shortcuts to the fund, bid, chart and support screens. onCreate looks up the views,
 * sets up insets and the drawer, and then sends Volley requests. Their listeners run on the main
 * thread and write back into this class's fields, the shared preferences and the views. onResume
 * requests the wallet, games, support settings and store status again every time the screen comes
 * back, and pull-to-refresh repeats three of those requests. The account status string decides
 * whether fund and game controls are shown or replaced by a blocking deactivation dialog: it is
 * checked first from preferences in initMain, then again on every wallet response.
 */
package mh.matka.screen

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.denzcoskun.imageslider.ImageSlider
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging

import java.text.SimpleDateFormat
import java.util.Locale

import mh.matka.Common
import mh.matka.R
import mh.matka.adepters.MarketAdepter
import mh.matka.galidisawar.GalidisawarActivity
import mh.matka.models.MarketModel
import mh.matka.starline.StarlineActivity
import mh.matka.utils.LocaleHelper

import org.json.JSONException
import org.json.JSONObject

class MainActivity : BaseActivity() {
    /**
     * Vertical list of games, backed by marketList through adapter and given a LinearLayoutManager
     * in onCreate.
     */
    lateinit var rvGame: RecyclerView
    /**
     * Nullable but assigned in initViews. onResume and the wallet response dereference it with !!,
     * so initViews must run before either of them.
     */
    var swiperefresh: SwipeRefreshLayout? = null

    lateinit var adapter: MarketAdepter
    /**
     * getGames refills this list in place (clear, add, sort) rather than reassigning it, then
     * notifies the adapter that was constructed with it in onCreate.
     */
    var marketList = ArrayList<MarketModel>()
    /**
     * Holds the deactivation dialog that is currently open so it is never stacked twice and can be
     * dismissed when a later wallet response reports an active status.
     */
    var deactivatedDialog: androidx.appcompat.app.AlertDialog? = null

    lateinit var tvBalance: TextView
    lateinit var userName: TextView
    lateinit var userMobile: TextView
    lateinit var passbook: LinearLayout
    lateinit var my_bids: LinearLayout
    lateinit var funds: LinearLayout
    lateinit var support: LinearLayout
    lateinit var navHowToPlay: LinearLayout
    lateinit var navGameRates: LinearLayout
    lateinit var navPassbook: LinearLayout
    lateinit var navmyBids: LinearLayout
    lateinit var navFunds: LinearLayout
    lateinit var top_game: LinearLayout

    var navView: NavigationView? = null
    lateinit var cv_starline: CardView
    lateinit var cv_galidisawar: CardView
    var drawer: DrawerLayout? = null
    lateinit var nav_drawerBt: ImageView
    /**
     * Set to this activity in onCreate before cmn is built, because Common needs a context.
     */
    lateinit var ctx: Activity
    /**
     * Source of the cached preferences (status, admin_mobile, name, share_url and others) read
     * throughout this screen, most of which getwallet writes.
     */
    lateinit var cmn: Common
    var bannerList: ArrayList<Any?>? = null
    lateinit var image_slider: ImageSlider
    lateinit var ll_more_game: CardView
    val imageList = listOf(
        R.drawable.aviatorgamelogo,
        R.drawable.chikenroado,
        R.drawable.jeackpot_im
    )
    /**
     * Value of the "m_pin" intent extra, or an empty string if it is absent. initMain only
     * compares it with "pin".
     */
    lateinit var receivedValue: String

    lateinit var bottomBar: LinearLayout
    val handler = Handler(Looper.getMainLooper())
    lateinit var marqueeTextView: TextView
    lateinit var cvAddFund: CardView
    lateinit var cvWithdrawFund: CardView
    lateinit var layoutFundButtons: LinearLayout
    lateinit var layoutWhatsAppHelp: CardView
    lateinit var navChooseLanguage: LinearLayout
    /**
     * Balance area that opens the deposit screen. initMain and every wallet response hide it when
     * the status is "0".
     */
    lateinit var balaceView: LinearLayout
    /**
     * Display names for the language dialog. Position i must match position i of languageCodes, so
     * both arrays have to be edited together.
     */
    val languageList = arrayOf("English", "Hindi", "Marathi", "Gujarati", "Urdu", "Tamil", "Telugu", "Kannada", "Malayalam", "Punjabi", "Sindhi", "Konkani", "Bhojpuri")
    /**
     * Locale codes saved to the "settings" preference. Picking index 2 in the dialog stores "mr",
     * which attachBaseContext applies after recreate().
     */
    val languageCodes = arrayOf("en", "hi", "mr", "gu", "ur", "ta", "te", "kn", "ml", "pa", "sd", "kok", "bho")
    /**
     * Filled by getSupportSetting from "taligram_link". It stays empty until that response
     * arrives, and the help dialog's first button then only shows a toast.
     */
    var telegramLInk: String = ""
    /**
     * Set from "call_support" in getSupportSetting. When the result array has several entries, the
     * last entry processed wins.
     */
    var callNumber: String = ""
    var whatsappNubmer: String = ""
    /**
     * WhatsApp number from the latest wallet response. The help card uses it first and falls back
     * to the cached admin_mobile when it is blank.
     */
    var whatsAppHelp: String = ""

    /**
     * Order matters. ctx and cmn must exist before initViews. initViews must run before
     * setupEdgeToEdge, whose inset listener touches bottomBar and swiperefresh. setUpNavigation
     * must run before initMain, because initMain hides drawer rows that only setUpNavigation
     * assigns.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        setContentView(R.layout.activity_main2)
        // orEmpty() turns a missing extra into an empty string, so the lateinit field is always
        // initialised.
        receivedValue = intent.getStringExtra("m_pin").orEmpty()

        adapter = MarketAdepter(marketList, this@MainActivity)
        rvGame = findViewById(R.id.rvGame)

        rvGame.layoutManager = LinearLayoutManager(this@MainActivity)
        rvGame.adapter = adapter

        ctx = this
        cmn = Common(ctx)
        initViews()
        setupEdgeToEdge()
        setUpNavigation()
        initMain()
        // Assigned after initMain has already queued getNotice. Volley delivers that response on
        // the main thread only after onCreate returns, so the field is set by the time the
        // listener writes the text.
        marqueeTextView = findViewById(R.id.marqueeTextView)
        // A TextView only scrolls a marquee while it is selected, so setting this starts the
        // ticker.
        marqueeTextView.isSelected = true
        // Subscribes this device to a messaging topic so topic-wide push messages reach it. The
        // subscription runs asynchronously and its result is not checked.
        FirebaseMessaging.getInstance()
            .subscribeToTopic("all_users_dhanlaxmi")
    }

    /**
     * Fetches server settings. It stores the call, WhatsApp and Telegram contacts for the help
     * actions, and it can redirect to the maintenance/update screen. It runs on every onResume but
     * not on pull-to-refresh.
     */
    private fun getSupportSetting() {
        val requestQueue = Common.requestQueue(this@MainActivity.applicationContext)
        val postUrl = Common.getBaseUrl() + "api/support"

        val stringRequest: StringRequest = SupportSettingRequest(
            postUrl,
            { response: String ->
                Common.logApi("GET", Common.getBaseUrl() + "api/support", null, null, response);
                try {
                    val jsonObject = JSONObject(response)
                    val data = jsonObject.getJSONArray("result")

                    val limit = data.length()
                    // The loop handles entries in order and stops at the first one that opens the
                    // maintenance screen. Contact fields are overwritten by every entry it passes,
                    // so the last entry reached supplies them.
                    for (i in 0..<limit) {
                        val jsonObjectData = data.getJSONObject(i)
                        val link = jsonObjectData.optString("app_link")
                        val mantStatus = jsonObjectData.optString("mant_status")
                        val mantMessage = jsonObjectData.optString("mant_message")
                        val appVersion = jsonObjectData.optString("app_version")
                        val call = jsonObjectData.optString("call_support")
                        callNumber = call
                        val whatsapp = jsonObjectData.optString("what_support")
                        whatsappNubmer = whatsapp
                        telegramLInk = jsonObjectData.optString("taligram_link")
                        Log.e("TAG", "getSupportSetting: $link")
                        val versionName: String = getAppVersionInfo(this@MainActivity).versionName
                        Log.e("TAG", "versionName: $versionName === $appVersion")
                        // Maintenance is checked before the version, so while mant_status is "1"
                        // the update screen is never reached for that entry.
                        if (mantStatus == "1") {
                            val intent = Intent(
                                this@MainActivity,
                                MaintenanceUpdateActivity::class.java
                            )
                            intent.putExtra("screenType", "mant_status")
                            intent.putExtra("message", mantMessage)
                            intent.putExtra("call", call)
                            intent.putExtra("whatsapp", whatsapp)
                            startActivity(intent)
                            break
                        }
                        // Plain string inequality: a server "1.2" against an installed "1.3" also
                        // counts as a mismatch. Any difference opens the update screen, not only
                        // an older install.
                        if (appVersion != getAppVersionInfo(this@MainActivity).versionName) {
                            val intent = Intent(
                                this@MainActivity,
                                MaintenanceUpdateActivity::class.java
                            )
                            intent.putExtra("screenType", "appveriosn")
                            intent.putExtra("call", call)
                            intent.putExtra("whatsapp", whatsapp)
                            startActivity(intent)
                            break
                        }
                    }
                } catch (e: JSONException) {
                    // A malformed body leaves the contact fields with whatever was assigned before
                    // the failure, and the user only sees a short toast.
                    e.printStackTrace()
                    Toast.makeText(this@MainActivity, "Parsing error", Toast.LENGTH_SHORT).show()
                }
            },
            Response.ErrorListener { error: VolleyError ->
                Common.logApi("ERR", Common.getBaseUrl() + "api/support", null, null, "ERROR: " + error.message);
                error.printStackTrace()
                // Common.parseErrorMessage supplies the toast text, with the connection hint
                // passed as the fallback.
                Toast.makeText(this@MainActivity, Common.parseErrorMessage(error, "Check your internet connection"), Toast.LENGTH_SHORT)
                    .show()
            })
        // 5000 ms timeout, one retry, backoff multiplier 1, so the retry also waits 5000 ms and a
        // dead server costs about ten seconds before the error listener runs.
        stringRequest.setRetryPolicy(DefaultRetryPolicy(5000, 1, 1f))
        requestQueue.add(stringRequest)
    }

    /**
     * Runs before onCreate on every creation and applies the saved language to the base context.
     * Resources and getString calls on this screen therefore resolve in that locale. It defaults
     * to "en" when no choice has been saved.
     */
    override fun attachBaseContext(newBase: android.content.Context) {
        val prefs = newBase.getSharedPreferences("settings", android.content.Context.MODE_PRIVATE)
        val lang = prefs.getString("language", "en") ?: "en"
        val context = LocaleHelper.setLocale(newBase, lang)
        super.attachBaseContext(context)
    }

    /**
     * The tapped index picks from both parallel arrays. The code is saved and the activity is
     * recreated, and the new instance picks up the locale through attachBaseContext.
     */
    fun showLanguageDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.choose_language))
            .setItems(languageList) { _, which ->
                LocaleHelper.setLocale(this, languageCodes[which])
                saveLanguage(languageCodes[which])
                recreate()
            }
            .show()
    }

    /**
     * apply() writes asynchronously. The in-memory preference value is updated at once, so the
     * recreated activity reads the new code.
     */
    fun saveLanguage(code: String) {
        getSharedPreferences("settings", MODE_PRIVATE)
            .edit().putString("language", code).apply()
    }

    /**
     * Shows the spinner first, then queues four requests. The wallet response turns the spinner
     * off, and getGames also sets and clears it. getNotice is not repeated here, so the ticker
     * keeps the text from creation.
     */
    override fun onResume() {
        swiperefresh!!.isRefreshing = true
        getwallet()
        getGames()
        getSupportSetting()
        getPlayStoreStatus()
        super.onResume()
    }

    /**
     * Looks up the main-layout views and wires the Starline, more-games and Gali Disawar
     * shortcuts. The more-games screen receives the cached userid extra, which is an empty string
     * when none is stored.
     */
    fun initViews() {
        bottomBar = findViewById(R.id.bottom_bar)
        cv_starline = findViewById(R.id.cv_starline)

        top_game = findViewById(R.id.top_game)
        cv_galidisawar = findViewById(R.id.cv_galidisawar)
        image_slider = findViewById(R.id.image_slider)
        tvBalance = findViewById(R.id.tvBalance)
        navView = findViewById(R.id.navView)
        drawer = findViewById(R.id.drawer)
        swiperefresh = findViewById(R.id.swiperefresh)
        nav_drawerBt = findViewById(R.id.nav_drawer)
        my_bids = findViewById(R.id.my_bids)
        ll_more_game = findViewById(R.id.ll_more_game)
        passbook = findViewById(R.id.passbook)
        funds = findViewById(R.id.funds)
        support = findViewById(R.id.support)
        cvAddFund = findViewById(R.id.cardAddFund)
        cvWithdrawFund = findViewById(R.id.cardWithdrawFund)
        layoutFundButtons = findViewById(R.id.layoutFundButtons)
        layoutWhatsAppHelp = findViewById(R.id.layoutWhatsAppHelp)
        cv_starline.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity.applicationContext,
                    StarlineActivity::class.java
                )
            )
        }
        ll_more_game.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity.applicationContext,
                    MoreGameActivity::class.java
                ).putExtra("userid", cmn.preference.getString("userid", ""))
            )
        }
        cv_galidisawar.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity
                        .applicationContext,
                    GalidisawarActivity::class.java
                )
            )
        }
    }


    fun setupEdgeToEdge() {
        // The first child of the decor view is the root that receives insets. Without one there is
        // nothing to pad, so the method returns.
        val root = (window.decorView as ViewGroup).getChildAt(0) ?: return
        // Zero bottom padding on the root lets the bottom bar run under the navigation bar. The
        // bar itself is then padded by the nav-bar height and made taller by that amount, so its
        // 60 dp of content stays visible. With density 3 and a 48 px nav bar, its height becomes
        // 180 + 48 = 228 px.
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val sys = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Apply padding to root view
            v.updatePadding(
                left = sys.left,
                top = sys.top,
                right = sys.right,
                bottom = 0
            )


            val navBarHeight = sys.bottom

            bottomBar.setPadding(0, 0, 0, navBarHeight)
            bottomBar.layoutParams.height = dpToPx(60) + navBarHeight
            bottomBar.requestLayout()

            // Gives the refresh layout the same bottom margin as the bar's total height, so the
            // last game rows are not hidden behind the bar.
            swiperefresh?.let {
                val lp = it.layoutParams as? CoordinatorLayout.LayoutParams
                lp?.let {
                    it.bottomMargin = dpToPx(60) + navBarHeight
                    it.let { swiperefresh?.requestLayout() }
                }
            }

            // Consuming the insets stops them from reaching child views, which would otherwise pad
            // themselves a second time.
            WindowInsetsCompat.CONSUMED
        }
        // Asks for an inset pass now, so the listener runs at least once even if insets were
        // already dispatched before it was attached.
        ViewCompat.requestApplyInsets(root)
    }


    public override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * finishAffinity closes every activity in this task below and including this one, so Back from
     * home leaves the app instead of returning to earlier screens.
     */
    public override fun onBackPressed() {
        finishAffinity()
        super.onBackPressed()
    }

    override fun onPostResume() {
        super.onPostResume()
    }

    /**
     * Wires the pull-to-refresh action and the home and balance buttons, loads the first data, and
     * applies the cached account status before any server reply. The wallet response later
     * re-applies visibility from the fresh status.
     */
    fun initMain() {
        balaceView = findViewById(R.id.balaceView)
        bannerList = ArrayList()
        // Pull-to-refresh repeats wallet, games and store status, but not support settings or the
        // notice.
        swiperefresh?.setOnRefreshListener {
            getwallet()
            getGames()
            getPlayStoreStatus()
        }
        getwallet()
        getGames()
        getNotice()
        if (receivedValue == "pin") {
            // Only report whether a PIN is stored, never its value
            println("m_pin set: ${!cmn.preference.getString("m_pin", "").isNullOrEmpty()}")
        }

        navView?.bringToFront()

        nav_drawerBt.setOnClickListener {
            if (drawer?.isDrawerOpen(GravityCompat.START) == true) {
                drawer!!.closeDrawers()
            } else {
                drawer!!.openDrawer(GravityCompat.START)
            }
        }

        balaceView.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity.applicationContext,
                    DepositeFund::class.java
                )
            )
        }
        my_bids.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity.applicationContext,
                    MyBids::class.java
                )
            )
        }
        passbook.setOnClickListener {
            Transactions.screenType = "passbook"
            startActivity(
                Intent(
                    this@MainActivity
                        .applicationContext,
                    Transactions::class.java
                )
            )
        }
        funds.setOnClickListener {
            startActivity(Intent(this@MainActivity.applicationContext, Funds::class.java))
        }

        cvAddFund.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity.applicationContext,
                    DepositeFund::class.java
                )
            )
        }
        // The number comes from the latest wallet response, or from the cached admin_mobile when
        // that is blank. Plus signs and spaces are stripped, so "+12 345" becomes "12345" for the
        // wa.me link.
        layoutWhatsAppHelp.setOnClickListener {
            val number = whatsAppHelp.trim().ifEmpty {
                cmn.preference.getString("admin_mobile", "") ?: ""
            }.replace("+", "").replace(" ", "")

            if (number.isEmpty()) {
                Toast.makeText(this, "WhatsApp number not available", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val uri = Uri.parse("https://wa.me/$number")
            // Pinning the package sends the link only to the WhatsApp app. If it is not installed,
            // startActivity throws ActivityNotFoundException and the user gets a toast.
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                setPackage("com.whatsapp")
            }

            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show()
            }
        }
        cvWithdrawFund.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity.applicationContext,
                    WithdrawFund::class.java
                )
            )
        }

        support.setOnClickListener {
            showHelpDialog()
        }

        // Hide fund and game controls if account status is 0
        if (cmn.preference.getString("status", "") == "0") {
            cvAddFund.visibility = View.GONE
            layoutWhatsAppHelp.visibility = View.GONE
            cvWithdrawFund.visibility = View.GONE
            funds.visibility = View.GONE
            passbook.visibility = View.GONE
            my_bids.visibility = View.GONE
            top_game.visibility = View.GONE
            navmyBids.visibility = View.GONE
            navPassbook.visibility = View.GONE
            navFunds.visibility = View.GONE
            navGameRates.visibility = View.GONE
            navHowToPlay.visibility = View.GONE

            // Shown straight away from cached data. The guard inside keeps the later wallet
            // response from opening a second copy.
            showAccountDeactivatedDialog()
        }

        if (Common(ctx).preference.getString("status", "") == "0") {
            balaceView.visibility = View.GONE
        }
    }

    /**
     * Returns early while a copy is showing. The dialog cannot be cancelled by Back or an outside
     * tap, so only a button closes it or getwallet dismisses it once the status changes. A button
     * tap dismisses the dialog without clearing the field, and isShowing is then false, so a later
     * call builds a new one.
     */
    fun showAccountDeactivatedDialog() {
        if (deactivatedDialog?.isShowing == true) return

        // Read once when the dialog is built. Both buttons use this value even if a newer wallet
        // response changes admin_mobile while the dialog is open.
        val number = cmn.preference.getString("admin_mobile", "") ?: ""

        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("Account Deactivated")
            .setMessage("Your account has been deactivated by admin. Please contact support for assistance.")

            .setCancelable(false)
            .setPositiveButton("Call Support") { _, _ ->
                if (number.isNotEmpty()) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
                    startActivity(intent)
                } else {
                    Toast.makeText(this, "Support number not available", Toast.LENGTH_SHORT)
                        .show()
                }
            }
            .setNegativeButton("WhatsApp Support") { _, _ ->
                if (number.isNotEmpty()) {
                    // Only the plus sign is removed here. Spaces in the stored number stay in the
                    // link, unlike the help-card handler.
                    val uri =
                        Uri.parse("https://wa.me/${number.replace("+", "")}")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.setPackage("com.whatsapp")
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    Toast.makeText(this, "Support number not available", Toast.LENGTH_SHORT)
                        .show()
                }
            }

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        deactivatedDialog = dialog
    }

    /**
     * Builds a help sheet from R.layout.whatsappbutton. It is docked to the bottom and raised
     * above the bottom bar, and its two rows open the Telegram link and a WhatsApp chat with the
     * cached admin number.
     */
    fun showHelpDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.whatsappbutton, null)
        builder.setView(view)
        builder.setCancelable(true)


        val dialog = builder.create()

        // The background is cleared before show() so the default dialog frame never appears behind
        // the custom layout.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()

        // Bottom bar style positioning
        dialog.window?.let { w ->
            w.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            w.setBackgroundDrawableResource(android.R.color.transparent)
            val p = w.attributes
            p.gravity = android.view.Gravity.BOTTOM
            // Lift above bottomBar
            p.y = dpToPx(80)
            p.windowAnimations = R.style.BottomDialogAnimation
            w.attributes = p
        }

        val layCall = view.findViewById<LinearLayout>(R.id.layCall)
        val layWhatsapp = view.findViewById<LinearLayout>(R.id.laywhatsapphelp)

        // Despite its id, this row opens telegramLInk. It tries the Telegram app first, then any
        // app that can view the URI, and shows a toast when neither exists.
        layCall.setOnClickListener {
            val telegramLink = telegramLInk.trim()
            if (telegramLink.isEmpty()) {
                Toast.makeText(this, "Telegram link not available", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val uri = Uri.parse(telegramLink)
            val telegramIntent = Intent(Intent.ACTION_VIEW, uri).apply {
                setPackage("org.telegram.messenger")
            }

            try {
                startActivity(telegramIntent)
            } catch (e: ActivityNotFoundException) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (_: ActivityNotFoundException) {
                    Toast.makeText(this, "No app available to open this link", Toast.LENGTH_SHORT).show()
                }
            }
        }

        layWhatsapp.setOnClickListener {
            // Uses the cached admin_mobile with only "+" removed and no empty check. An empty
            // value yields a bare wa.me link.
            val adminWhatsapp = cmn.preference.getString("admin_mobile", "") ?: ""
            val url = "https://wa.me/${adminWhatsapp.replace("+", "")}"
            val whatsappIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                setPackage("com.whatsapp")
            }
            try {
                startActivity(whatsappIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Looks up the drawer's rows inside navView and wires them. Each row starts a screen and
     * closes the drawer. navView must be non-null here, and the fields assigned here are later
     * hidden or shown by initMain and getwallet.
     */
    fun setUpNavigation() {
        userName = navView!!.findViewById(R.id.userName)
        navmyBids = navView!!.findViewById(R.id.navmyBids)
        userMobile = navView!!.findViewById(R.id.userMobile)
        navmyBids.setOnClickListener {
            startActivity(Intent(this@MainActivity.applicationContext, MyBids::class.java))
            drawer!!.closeDrawers()
        }
        // Name and mobile are read from preferences once at setup. They are not refreshed when a
        // later wallet response runs.
        userName.text = cmn.preference.getString("name", "").toString()
        navPassbook = navView!!.findViewById(R.id.navPassbook)
        navPassbook.setOnClickListener {
            // Transactions reads this static field to pick its mode, so it must be set before the
            // screen is started.
            Transactions.screenType = "passbook"
            startActivity(
                Intent(
                    this@MainActivity.applicationContext,
                    Transactions::class.java
                )
            )
            drawer!!.closeDrawers()
        }
        val layHome = navView!!.findViewById<LinearLayout>(R.id.layHome)
        layHome.setOnClickListener {
            drawer!!.closeDrawers()
        }
        navFunds = navView!!.findViewById(R.id.navFunds)
        navFunds.setOnClickListener {
            startActivity(Intent(this@MainActivity.applicationContext, Funds::class.java))
            drawer!!.closeDrawers()
        }
        navChooseLanguage = navView!!.findViewById(R.id.navChooseLanguage)
        navChooseLanguage.setOnClickListener {
            showLanguageDialog()
            drawer!!.closeDrawers()
        }
        userMobile.text = cmn.preference.getString("mobile", "").toString()
        navGameRates = navView!!.findViewById(R.id.navGameRates)
        navGameRates.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity.applicationContext,
                    GameRates::class.java
                )
            )
            drawer!!.closeDrawers()
        }
        val navCharts = navView!!.findViewById<LinearLayout>(R.id.navCharts)
        navCharts.setOnClickListener {
            startActivity(Intent(this@MainActivity.applicationContext, ChartMenu::class.java))
            drawer!!.closeDrawers()
        }

        val navSettings = navView!!.findViewById<LinearLayout>(R.id.navSettings)
        navSettings.setOnClickListener {
            startActivity(Intent(this@MainActivity.applicationContext, Settiing2Activity::class.java))
            drawer!!.closeDrawers()
        }
        navHowToPlay = navView!!.findViewById(R.id.navHowToPlay)
        navHowToPlay.setOnClickListener {
            startActivity(Intent(this@MainActivity.applicationContext, mh.matka.screen.WebView::class.java))
            drawer!!.closeDrawers()
        }
        val navshareApp = navView!!.findViewById<LinearLayout>(R.id.navshareApp)
        // Shares the share_url written by getwallet. Before the first wallet response it is an
        // empty string.
        navshareApp.setOnClickListener {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(
                    Intent.EXTRA_TEXT,
                    cmn.preference.getString("share_url", "").toString()
                )
                type = "text/plain"
            }
            startActivity(sendIntent)
            drawer!!.closeDrawers()
        }
        val navLogOut = navView!!.findViewById<LinearLayout>(R.id.navLogOut)
        // Clears the "dhanlaxme" preferences, opens the splash screen and finishes this activity.
        navLogOut.setOnClickListener {
            getSharedPreferences("dhanlaxme", MODE_PRIVATE).edit()
                .clear().apply()
            val intent = Intent(this@MainActivity.applicationContext, Splash::class.java)
            startActivity(intent)
            finish()
        }
    }

    //get amount in wallet
    fun getwallet() {
        // Fetches the user record and writes its fields into preferences. Other screens read those
        // values, and this one uses them to show the balance and apply the account status. It runs
        // on creation, on every resume and on pull-to-refresh.
        Common.logApi("GET", Common.getBaseUrl() + "api/user/find-contact");
        val requestQueue = Common.requestQueue(this@MainActivity.applicationContext)
        val postUrl = Common.getBaseUrl() + "api/user/find-contact"
        val stringRequest: StringRequest = WalletPostRequest(
            postUrl,
            { response: String ->
                swiperefresh!!.isRefreshing = false
                Common.logApi("GET", Common.getBaseUrl() + "api/user/find-contact", null, null, response);
                cmn.printLog(response)
                try {
                    val jsonObject = JSONObject(response)
                    // The comparison ignores case, so "1" is the only value that succeeds;
                    // anything else goes to the failure branch.
                    if (jsonObject.getString("success").equals("1", ignoreCase = true)) {
                        val data = jsonObject.optJSONObject("data")
                        tvBalance.text = "₹ " + data.optString("wallet")
                        whatsAppHelp = data.optString("what_support")
                        // Each field is written with its own edit().apply(). Every value is a
                        // string, and optString turns a missing key into an empty string.
                        cmn.preference.edit()
                            .putString("admin_mobile", data.optString("what_support")).apply()
                        cmn.preference.edit()
                            .putString("share_url", data.optString("share_url")).apply()
                        cmn.preference.edit().putString("upi_name", data.optString("upi_name"))
                            .apply()
                        cmn.preference.edit()
                            .putString("upi_payment_id", data.optString("upi_payment_id"))
                            .apply()
                        cmn.preference.edit()
                            .putString("upi_phone", data.optString("phonepepay_upi")).apply()
                        cmn.preference.edit()
                            .putString("upi_google", data.optString("gpay_upi")).apply()
                        cmn.preference.edit()
                            .putString("how_to_play", data.optString("how_to_play")).apply()
                        cmn.preference.edit().putString("min_limit", data.optString("min_limit"))
                            .apply()
                        cmn.preference.edit().putString("max_limit", data.optString("max_limit"))
                            .apply()
                        cmn.preference.edit()
                            .putString("min_withdraw", data.optString("min_withdraw")).apply()
                        cmn.preference.edit()
                            .putString("max_withdraw", data.optString("max_withdraw")).apply()
                        cmn.preference.edit()
                            .putString("min_deposite", data.optString("min_deposite")).apply()
                        cmn.preference.edit()
                            .putString("max_deposite", data.optString("max_deposite")).apply()
                        cmn.preference.edit().putString("wallet", data.optString("wallet"))
                            .apply()
                        cmn.preference.edit().putString("status", data.optString("status"))
                            .apply()
                        cmn.preference.edit()
                            .putString("start_time", data.optString("start_time")).apply()
                        cmn.preference.edit()
                            .putString("alert_message", data.optString("alert_message")).apply()
                        cmn.preference.edit().putString("m_pin", data.optString("m_pin"))
                            .apply()


                        // Re-reads the status just saved. "0" hides the controls and shows the
                        // blocking dialog. Any other value, including an empty one, restores every
                        // control and dismisses a dialog left open from an earlier check.
                        if (cmn.preference.getString("status", "") == "0") {
                            layoutWhatsAppHelp.visibility = View.GONE
                            layoutFundButtons.visibility = View.GONE
                            cvAddFund.visibility = View.GONE
                            cvWithdrawFund.visibility = View.GONE
                            funds.visibility = View.GONE
                            passbook.visibility = View.GONE
                            my_bids.visibility = View.GONE
                            top_game.visibility = View.GONE
                            navmyBids.visibility = View.GONE
                            navPassbook.visibility = View.GONE
                            navFunds.visibility = View.GONE
                            navGameRates.visibility = View.GONE
                            navHowToPlay.visibility = View.GONE
                            showAccountDeactivatedDialog()
                        } else {
                            layoutWhatsAppHelp.visibility = View.VISIBLE
                            layoutFundButtons.visibility = View.VISIBLE
                            cvAddFund.visibility = View.VISIBLE
                            cvWithdrawFund.visibility = View.VISIBLE
                            funds.visibility = View.VISIBLE
                            passbook.visibility = View.VISIBLE
                            my_bids.visibility = View.VISIBLE
                            top_game.visibility = View.VISIBLE
                            navmyBids.visibility = View.VISIBLE
                            navPassbook.visibility = View.VISIBLE
                            navFunds.visibility = View.VISIBLE
                            navGameRates.visibility = View.VISIBLE
                            navHowToPlay.visibility = View.VISIBLE
                            deactivatedDialog?.dismiss()
                            deactivatedDialog = null
                        }


                        if (Common(ctx).preference.getString("status", "") == "0")
                            balaceView.visibility = View.GONE
                        else
                            balaceView.visibility = View.VISIBLE

                    } else {
                        Common.logApi("GET", Common.getBaseUrl() + "api/user/find-contact", null, null, "FAILED: " + jsonObject.optString("msg"));
                        // Prefers a message nested in data and falls back to the top-level "msg"
                        // when data is absent.
                        val data = jsonObject.optJSONObject("data")
                        // Failed responses may carry no "data" object
                        val msg = data?.optString("msg") ?: jsonObject.optString("msg")
                        cmn.showToast(msg)
                    }
                } catch (e: JSONException) {
                    // A JSON error stops the preference writes partway, so some keys may hold new
                    // values and others old ones.
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error: VolleyError ->
                val code = error.networkResponse?.statusCode
                val serverMsg = error.message
                Common.logApi("GET", Common.getBaseUrl() + "api/user/find-contact", null, null, "ERROR " + code + ": " + serverMsg);
                error.printStackTrace()
            })
        // Zero timeout with one retry and multiplier 1. Every other request here uses 5000 ms.
        stringRequest.setRetryPolicy(DefaultRetryPolicy(0, 1, 1f))
        requestQueue.add(stringRequest)
    }

    //get games
    fun getGames() {
        // Sets the spinner again here because pull-to-refresh calls this without going through
        // onResume. Every exit path below clears it.
        swiperefresh?.isRefreshing = true
        val requestQueue = Common.requestQueue(this@MainActivity.applicationContext)
        val postUrl = Common.getBaseUrl() + "api/games"
        // Loads the game list, rebuilds marketList, sorts it and refreshes the list view.
        val stringRequest: StringRequest = GamesPostRequest(
            postUrl,
            Response.Listener<String> { response ->
                Common.logApi("GET", Common.getBaseUrl() + "api/games", null, null, response);
                try {
                    val obj = JSONObject(response)
                    // Accept the games list under either "data" or "result"
                    val data = obj.optJSONArray("data") ?: obj.optJSONArray("result")

                    // A missing or empty array returns early without clearing marketList, so the
                    // games shown from the last good response stay on screen.
                    if (data == null || data.length() == 0) {
                        Common.logApi("GET", Common.getBaseUrl() + "api/games", null, null, "WARNING: empty games list");
                        swiperefresh?.isRefreshing = false
                        return@Listener
                    }

                    Common.logApi("GET", Common.getBaseUrl() + "api/games", null, null, "Loaded " + data.length() + " games");
                    // The list is cleared only after a non-empty array is confirmed, then rebuilt
                    // entry by entry. Missing fields become empty strings.
                    marketList.clear()
                    for (i in 0 until data.length()) {
                        val jsonObject: JSONObject = data.getJSONObject(i)
                        val marketModel = MarketModel()
                        marketModel.games_name = jsonObject.optString("games_name")
                        marketModel.open_time = jsonObject.optString("open_time")
                        marketModel.close_time = jsonObject.optString("close_time")
                        marketModel.market_status = jsonObject.optString("market_status")
                        marketModel.game_status = jsonObject.optString("game_status")
                        marketModel.digit = jsonObject.optString("digit")
                        marketModel.open_pana = jsonObject.optString("open_pana")
                        marketModel.open_digit = jsonObject.optString("open_digit")
                        marketModel.close_pana = jsonObject.optString("close_pana")
                        marketModel.close_digit = jsonObject.optString("close_digit")
                        marketList.add(marketModel)
                    }

                    // compareBy orders by the close-time key first and uses the open-time key only
                    // to break ties. Both keys receive this one formatter, whose pattern reads
                    // times such as "09:30 PM" with English AM/PM markers.
                    val timeSdf = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                    marketList.sortWith(compareBy(CloseTimeKey(this@MainActivity, timeSdf), OpenTimeKey(this@MainActivity, timeSdf)))
                    // notifyDataSetChanged rebinds every row, because the whole list may have been
                    // reordered.
                    adapter.notifyDataSetChanged()
                    swiperefresh?.isRefreshing = false
                } catch (e: JSONException) {
                    Common.logApi("GET", Common.getBaseUrl() + "api/games", null, null, "PARSE ERROR: " + e.message);
                    e.printStackTrace()
                    swiperefresh?.isRefreshing = false
                }
            },
            Response.ErrorListener { error: VolleyError ->
                val code = error.networkResponse?.statusCode
                val serverMsg = error.message
                Common.logApi("ERR", Common.getBaseUrl() + "api/games", null, null, "ERROR " + code + ": " + serverMsg);
                swiperefresh?.isRefreshing = false
            })
        stringRequest.setRetryPolicy(DefaultRetryPolicy(5000, 1, 1f))
        requestQueue.add(stringRequest)
    }


    /**
     * Fetches the ticker text once per creation. It is not repeated on resume or pull-to-refresh.
     */
    fun getNotice() {
        val requestQueue = Common.requestQueue(this@MainActivity.applicationContext)
        val postUrl = Common.getBaseUrl() + "api/games/notice"
        val request = NoticeRequest(
            postUrl,
            { response: String ->
                Common.logApi("GET", Common.getBaseUrl() + "api/games/notice", null, null, response);
                try {
                    val obj = JSONObject(response)
                    if (obj.optString("success") == "1") {
                        val data = obj.optJSONObject("data")
                        // Uses alert_message, or content when that is empty. If both are empty,
                        // the ticker shows the app name with a fixed tagline. A response without
                        // success "1" leaves the current text unchanged.
                        val text = data?.optString("alert_message", "")
                            ?.ifEmpty { data.optString("content", "") }
                            ?: ""
                        marqueeTextView.text = text.ifEmpty { getString(R.string.app_name) + " - PLAY BIG, WIN BIG!" }
                    }
                } catch (e: Exception) { e.printStackTrace() }
            },
            { error: VolleyError ->
                val code = error.networkResponse?.statusCode
                Common.logApi("ERR", Common.getBaseUrl() + "api/games/notice", null, null, "ERROR " + code + ": " + error.message);
            }
        )
        requestQueue.add(request)
    }

    /**
     * Converts dp to pixels and truncates toward zero. At density 2.625, 60 dp gives 157.5, stored
     * as 157.
     */
    fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }

    /**
     * Reads the store-status flag into the shared Common.playstoreStatus. A missing key becomes 0.
     * All rows are then rebound so the adapter binds against the new value.
     */
    fun getPlayStoreStatus() {
        val requestQueue = Common.requestQueue(this@MainActivity.applicationContext)
        val postUrl = Common.getBaseUrl() + "api/playstore"
        val request = PlayStoreStatusRequest(
            postUrl,
            { response: String ->
                Common.logApi("GET", Common.getBaseUrl() + "api/playstore", null, null, response);
                try {
                    val obj = JSONObject(response)
                    if (obj.optString("success") == "1") {
                        Common.playstoreStatus = obj.optInt("playstore_status", 0)
                        adapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) { e.printStackTrace() }
            },
            { error: VolleyError ->
                Common.logApi("ERR", Common.getBaseUrl() + "api/playstore", null, null, "ERROR: " + error.message);
                // Failures go to handleUnauthorized from the base class. The other requests here
                // only log or toast.
                handleUnauthorized(error)
            }
        )
        requestQueue.add(request)
    }
}
