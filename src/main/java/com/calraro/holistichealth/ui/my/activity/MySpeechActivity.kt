/*
 * Hosts two tabs, the user's own posts and the replies to them, each backed by a fragment in a
 * ViewPager. Empty tabs are added first. setupWithViewPager then links the TabLayout to the pager,
 * the pager gets its FragAdapter, and finally titles are written onto the tabs by index. fragments
 * and titles must keep the same order and size, because tab i shows titles[i] over fragments[i].
 */
package com.calraro.holistichealth.ui.my.activity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.base.FragAdapter
import com.google.android.material.tabs.TabLayout

//我的发言
class MySpeechActivity : BaseActivity<BaseViewModel>() {


    private val fragments = ArrayList<Fragment>()

    private val titles = arrayOf("我发布的", "回复我的")

    override fun getLayoutRes(): Int {

        return R.layout.activity_my_speech
    }


    override fun initView() {
        mCommonTitleView.setTitle("我的发言")
        for (i in titles.indices) {

            findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab())

        }
        fragments.add(MySpeechInfoFragment())

        fragments.add(ReplyTomeFragment())



        // Linking happens before the adapter is set, so the title loop below has to run after both
        // steps to label the tabs that end up in place.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager),false)

        findViewById<ViewPager>(R.id.viewPager).adapter=FragAdapter(supportFragmentManager,fragments)
        for (i in titles.indices) {


            val tab =findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)




            // getTabAt may return null for an index with no tab, which the safe call skips.
            tab?.text = titles[i]
        }

    }

    override fun initData() {

    }
}
