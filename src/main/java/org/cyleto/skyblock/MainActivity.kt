package org.cyleto.skyblock

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.mods.ModListFragment
import app.mods.SplashFragment
import com.cyleto.skyblock.R

// The launcher: shows the splash while the first fetch runs, then the mod list. The fetch calls
// back only after a good answer, so the list also comes after SPLASH_MILLIS, whichever is first.
class MainActivity : AppCompatActivity(R.layout.activity_main) {

    private val handler = Handler(Looper.getMainLooper())
    private var listShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity keeps its restored fragment, so the splash, fetch and timer do not
        // start again.
        if (savedInstanceState != null) return
        supportFragmentManager.beginTransaction().replace(R.id.container, SplashFragment()).commit()
        AppWeapon.fetchMods(this) { handler.post { showList() } }
        handler.postDelayed({ showList() }, SPLASH_MILLIS)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun showList() {
        // Both the fetch and the timer call this. Only the first call swaps in the list, and
        // nothing is committed while the activity is finishing.
        if (listShown || isFinishing) return
        listShown = true
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, ModListFragment())
            .commit()
    }

    companion object {
        private const val SPLASH_MILLIS = 2000L
    }
}
