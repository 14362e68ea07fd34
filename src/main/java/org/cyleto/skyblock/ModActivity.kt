package org.cyleto.skyblock

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.mods.ModDetailFragment
import com.cyleto.skyblock.R
import model.Mod
import org.json.JSONObject
import java.net.URI

// Shows the install guide of the mod that ModClickListener passes on; each next step replaces the
// one in the container.
class ModActivity : AppCompatActivity(R.layout.activity_main) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        // The extra holds the JSON from Mod.toData. A missing extra or key throws, and the
        // activity fails to start.
        val data = JSONObject(intent.getStringExtra("data received from mod")!!)
        val mod = Mod(
            data.getString("title"),
            data.getString("text"),
            data.getString("image"),
            URI.create(data.getString("download"))
        )
        // The guide always opens at step 0.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, ModDetailFragment.factory.newInstance(mod, 0))
            .commit()
    }
}
