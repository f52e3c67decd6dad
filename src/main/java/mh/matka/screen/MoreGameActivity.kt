/*
 * Lists extra games as cards, and each card starts another screen. The Aviator and chicken-road
 * cards go through MoreGamePlayActivity with a page URL built from the "userid" extra. The other
 * cards open their own activities directly and pass no extras.
 */
package mh.matka.screen

import android.content.Intent
import android.os.Bundle
import mh.matka.Common
import mh.matka.databinding.ActivityMoreGameBinding

class MoreGameActivity : BaseActivity() {
    lateinit var binding: ActivityMoreGameBinding
    lateinit var cmn: Common
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        binding = ActivityMoreGameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        cmn = Common(this)
        binding.backBt.setOnClickListener { finish() }
        binding.cvAviator.setOnClickListener {
            // A missing "userid" gives an empty id, so the URL ends in "userid=" instead of
            // failing.
            val userId = intent!!.getStringExtra("userid") ?: ""
            // This local intent shadows the activity's intent, which is why the id is read on the
            // line before.
            val intent = Intent(this,MoreGamePlayActivity::class.java)
            intent.putExtra("url","https://games-backend.example/matka/playavitor.php?userid=$userId")
            startActivity(intent)
        }
        binding.cvJeckpot.setOnClickListener {
            val intent = Intent(this, Jeckpot::class.java)
            startActivity(intent)
        }
        binding.cvSpinWheel.setOnClickListener {
            val intent = Intent(this, SpinWheelActivity::class.java)
            startActivity(intent)
        }
        binding.cvDragonTiger.setOnClickListener {
            val intent = Intent(this, DragonTigerGameActivity::class.java)
            startActivity(intent)
        }
        binding.chickenRoad.setOnClickListener {
            // Same pattern as the Aviator card, with only the page path changed.
            val userId = intent!!.getStringExtra("userid") ?: ""
            val intent = Intent(this,MoreGamePlayActivity::class.java)
            intent.putExtra("url","https://games-backend.example/matka/playchicken.php?userid=$userId")
            startActivity(intent)
        }
    }
}
