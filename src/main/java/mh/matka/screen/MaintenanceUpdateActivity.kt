/*
 * Shows one of two notices picked by the "screenType" extra: a maintenance message or an
 * app-update prompt. The extras "message", "call" and "whatsapp" supply the text and contact
 * numbers, and the contact numbers are read only when their view is tapped. Only the update
 * variant shows the button that opens the download page in a browser.
 */
package mh.matka.screen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import mh.matka.Common
import mh.matka.databinding.ActivityMaintenanceUpdateBinding

class MaintenanceUpdateActivity : BaseActivity() {
    lateinit var binding: ActivityMaintenanceUpdateBinding
    lateinit var cmn: Common
    var typeScreen : String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMaintenanceUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        cmn = Common(this)

        // If the extra is absent, the field keeps its empty default, so the maintenance branch is
        // taken.
        if (intent != null && intent.getStringExtra("screenType") != null){
            typeScreen = intent.getStringExtra("screenType")!!
        }

        // Only the exact value "appveriosn" picks the update prompt; any other value, including
        // none, gives the maintenance notice.
        if (typeScreen != "appveriosn") {
            binding.loginBt.visibility = View.GONE
            // orEmpty() turns a missing "message" extra into no text instead of failing.
            binding.tvMessage.text = intent.getStringExtra("message").orEmpty()
            binding.tvMessageTitle.text = "We're upgrading our systems to serve you better."
        } else {
            binding.loginBt.visibility = View.VISIBLE
            binding.tvMessage.text = "App will be update"
            binding.tvMessageTitle.text = "Please update to continue using the app."
        }

        binding.loginBt.setOnClickListener {
            val url = "https://matka-app.example/"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        }
        binding.lvCall.setOnClickListener {
            // The number comes from the activity's intent, and the local named intent below
            // shadows it only after this read.
            val number = intent.getStringExtra("call")!!
            val uri = Uri.fromParts("tel", number, null)
            val intent = Intent(Intent.ACTION_DIAL, uri)
            startActivity(intent)
        }

        binding.lvWhatsapp.setOnClickListener {
            val number = intent.getStringExtra("whatsapp")!!

            val uri = Uri.parse("https://wa.me/+91$number")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // With the package set, startActivity throws when that app is missing, and the catch
            // turns that into a toast.
            intent.setPackage("com.whatsapp")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // WhatsApp is not installed on the device
                Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show()
            }
        }


    }

}
