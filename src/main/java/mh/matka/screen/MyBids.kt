/*
 * Works as a hub for the user's bid records: its buttons open bid history, winning history and the
 * deposit screen. The header shows the wallet balance read from the preferences held by Common.
 */
package mh.matka.screen

import android.content.Intent
import android.os.Bundle
import mh.matka.Common
import mh.matka.databinding.ActivityMyBidsBinding

class MyBids : BaseActivity() {
    lateinit var binding: ActivityMyBidsBinding
    lateinit var cmn: Common
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        binding = ActivityMyBidsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        cmn = Common(this)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.backBt.setOnClickListener { finish() }
        binding.bidHistory.setOnClickListener { startActivity(Intent(this, BidHistory::class.java)) }
        binding.winningHistory.setOnClickListener {
            startActivity(Intent(this, WinningHistory::class.java))
        }
        binding.layWallet.setOnClickListener { startActivity(Intent(this, DepositeFund::class.java)) }
    }

    /**
     * The balance is refreshed on every resume, so a change made on a screen opened from here
     * shows on return; a missing "wallet" value shows as ₹ 0.
     */
    override fun onResume() {
        super.onResume()
        binding.walletBalance.text = "\u20B9 ${cmn.preference.getString("wallet", "0") ?: "0"}"
    }
}
