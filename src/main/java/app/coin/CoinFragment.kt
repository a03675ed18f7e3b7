/*
 * Builds the coin screen: once the view exists it starts a wallet load, fills a tabbed pager,
 * picks the opening tab, bolds the tab titles and wires the back and info buttons. Wallet data
 * flows from CoinDataLoader into the views and into WithdrawClickListener, whose redeem screen
 * reports back through onActivityResult to trigger a second load.
 */
package app.coin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.follow.adapter.FollowPagerAdapter
import app.share.BaseProgressFragment
import com.lordeza.app.R
import com.google.android.material.tabs.TabLayout
import unnamed.TermsClickListener

class CoinFragment: BaseProgressFragment() {
    companion object {
        const val DEFAULT_TAB = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // launchWhenCreated suspends the load while the lifecycle is below CREATED; the loader
        // reads requireView, so it relies on this view being in place.
        lifecycleScope.launchWhenCreated {
            CoinDataLoader(this@CoinFragment)()
        }

        val fragmentManager = childFragmentManager
        // Pages belong to this fragment's child manager, so they go and come back with its view.
        val adapter = FollowPagerAdapter(fragmentManager)
        requireView().findViewById<ViewPager>(R.id.coinViewPager).adapter = adapter
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(
            requireView().findViewById(
                R.id.coinViewPager
            )
        )

        // Falls back to tab 0 both when the extra is absent and when there is no activity or
        // intent; for example move_to=1 opens the second tab.
        val position = activity?.intent?.getIntExtra("move_to", DEFAULT_TAB) ?: DEFAULT_TAB
        // Runs after the adapter is set, so the page exists; false jumps straight to it without
        // the scroll animation.
        requireView().findViewById<ViewPager>(R.id.coinViewPager).setCurrentItem(position, false)
        requireView().findViewById<ViewPager>(R.id.coinViewPager)
            ?.addOnPageChangeListener(EmptyPageChangeListener())
        val tabs = requireView().findViewById<TabLayout>(R.id.tabLayout)
        val typeface = ResourcesCompat.getFont(requireContext(), R.font.mukta_bold)
        // Apply the bold font to the text views inside every tab
        val vg = tabs.getChildAt(0) as ViewGroup
        // The tab views walked here are created by setupWithViewPager above, so this loop must
        // stay after that call.
        val tabsCount = vg.childCount
        for (i in 0 until tabsCount) {
            val vgTab = vg.getChildAt(i) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (j in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(j)
                if (tabViewChild is TextView) {
                    tabViewChild.typeface = typeface
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener(TermsClickListener(0,this))
        requireView().findViewById<ImageView>(R.id.infoButton).setOnClickListener(TermsClickListener(1,this))

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_coin,container,false)
    }

    // The redeem screen (request 1, WithdrawClickListener) reports result 1 with "reload" after a
    // successful request: the balance is loaded again.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request or result code is ignored, so the balance stays as last loaded.
        if (requestCode == 1 && resultCode == 1) {
            lifecycleScope.launchWhenCreated {
                CoinDataLoader(this@CoinFragment)()
            }
        }
    }

}
