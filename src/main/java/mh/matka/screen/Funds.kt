/*
 * A menu screen whose cards open the deposit, withdraw and history screens, plus a support button
 * that opens a chat link to the stored admin number. Each time the screen resumes, it reads the
 * wallet balance from the preference store held by Common. This means a balance changed on another
 * screen shows on return. Nothing is fetched from the network here.
 */
package mh.matka.screen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import mh.matka.Common
import mh.matka.databinding.ActivityFundsBinding

class Funds : BaseActivity() {
    lateinit var binding: ActivityFundsBinding
    lateinit var cmn: Common

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFundsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        cmn = Common(this)

        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.backBt.setOnClickListener { finish() }

        binding.cardAddFund.setOnClickListener {
            startActivity(Intent(this, DepositeFund::class.java))
        }

        binding.cardWithdrawFund.setOnClickListener {
            startActivity(Intent(this, WithdrawFund::class.java))
        }

        binding.carddepositeHistory.setOnClickListener {
            // This is set before the start so Transactions finds it when it runs. It stays set for
            // later launches until something else assigns it.
            Transactions.screenType = "depositehistory"
            startActivity(Intent(this, Transactions::class.java))
        }

        binding.cardWithdrawHistory.setOnClickListener {
            startActivity(Intent(this, WithdrawRequests::class.java))
        }

        // The wallet area opens the same withdraw screen as cardWithdrawFund.
        binding.layWallet.setOnClickListener {
            startActivity(Intent(this, WithdrawFund::class.java))
        }

        binding.btnWhatsappSupport.setOnClickListener {
            // A missing key yields "" from the default, and the elvis turns a null result into ""
            // as well.
            val adminMobile = cmn.preference.getString("admin_mobile", "") ?: ""
            if (adminMobile.isEmpty()) {
                cmn.showToast("Support number not available")
            } else {
                // Only plus signs are removed. For example, "+15550100" becomes "15550100", while
                // spaces or dashes stay in the link.
                val cleanNumber = adminMobile.replace("+", "")
                val uri = Uri.parse("https://wa.me/$cleanNumber")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Pinning the package stops the link from falling back to a browser. If that app
                // is absent, startActivity throws the exception caught below.
                intent.setPackage("com.whatsapp")
                try {
                    startActivity(intent)
                } catch (e: android.content.ActivityNotFoundException) {
                    android.widget.Toast.makeText(this, "WhatsApp is not installed", android.widget.Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The default is "0" when no balance was ever stored.
        val walletBalanceStr = cmn.preference.getString("wallet", "0")
        binding.walletBalance.text = "₹ ${walletBalanceStr ?: "0"}"
    }
}
