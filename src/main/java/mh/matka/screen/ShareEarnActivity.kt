/*
 * Referral screen that lists fixed bonus tiers and offers two WhatsApp actions. One shares a
 * download message built from the stored share_url. The other messages the stored admin number to
 * ask for a check of the referral bonus. Every value it sends comes from cmn.preference, and the
 * tier rows are built from the tiers list when the activity is created.
 */
package mh.matka.screen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import mh.matka.Common
import mh.matka.R
import mh.matka.databinding.ActivityShareEarnBinding

class ShareEarnActivity : BaseActivity() {

    lateinit var binding: ActivityShareEarnBinding
    lateinit var cmn: Common

    /**
     * One referral milestone: how many friends must share, and the rupee bonus shown for it.
     */
    data class ReferralTier(val friends: Int, val bonus: Int)

    val tiers = listOf(
        ReferralTier(5,   100),
        ReferralTier(10,  250),
        ReferralTier(15,  500),
        ReferralTier(20, 1000),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShareEarnBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        cmn = Common(this)

        binding.backBt.setOnClickListener { finish() }

        populateTiers()

        binding.btnShareApp.setOnClickListener { shareApp() }
        binding.btnSendScreenshot.setOnClickListener { sendScreenshotOnWhatsapp() }
    }

    fun populateTiers() {
        // Clearing first keeps the rows from doubling if populateTiers runs again on the same
        // container.
        binding.llReferralTiers.removeAllViews()
        tiers.forEachIndexed { i, tier ->
            val row = layoutInflater.inflate(R.layout.item_referral_tier, binding.llReferralTiers, false)
            // The index is zero-based, so the third tier shows icon "3", label "15 Friends Share"
            // and bonus "+₹500".
            row.findViewById<TextView>(R.id.tvTierIcon).text = "${i + 1}"
            row.findViewById<TextView>(R.id.tvTierLabel).text = "${tier.friends} Friends Share"
            row.findViewById<TextView>(R.id.tvTierBonus).text = "+₹${tier.bonus}"
            binding.llReferralTiers.addView(row)
        }
    }

    fun shareApp() {
        val shareUrl = cmn.preference.getString("share_url", "") ?: ""
        val message = "🎉 Join Royal Matka and start winning! Download now: $shareUrl"
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, message)
            // Limiting the intent to com.whatsapp makes startActivity throw
            // ActivityNotFoundException when that app is absent, and the catch below handles that
            // case.
            setPackage("com.whatsapp")
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Fallback to generic share picker if WhatsApp is not installed
            startActivity(Intent.createChooser(
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, message)
                }, "Share via"
            ))
        }
    }

    fun sendScreenshotOnWhatsapp() {
        val adminMobile = cmn.preference.getString("admin_mobile", "") ?: ""
        // Without a support number the link would have no recipient, so the action stops with a
        // toast.
        if (adminMobile.isEmpty()) {
            cmn.showToast("Support number not available")
            return
        }
        val myMobile = cmn.preference.getString("mobile", "") ?: ""
        val message = "Hi, I have shared the Royal Matka app with my friends. Please verify my referral bonus. My registered mobile number is: $myMobile"
        // The plus sign is removed from the number (for example "+12" becomes "12"), and the
        // message is percent-encoded so that spaces and punctuation survive in the text query.
        val uri = Uri.parse("https://wa.me/${adminMobile.replace("+", "")}?text=${Uri.encode(message)}")
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            setPackage("com.whatsapp")
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Unlike shareApp there is no chooser fallback here; a missing app only produces a
            // toast.
            cmn.showToast("WhatsApp is not installed")
        }
    }
}
