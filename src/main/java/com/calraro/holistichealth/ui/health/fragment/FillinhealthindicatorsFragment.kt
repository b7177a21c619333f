/*
 * Sends the health selections it was given, together with an item id, to the server and shows the
 * returned second-level health items in a list the user can fill in. The two values travel from
 * the constructor into the fragment's arguments, and initData reads them back from there, builds
 * the JSON body and fires the request. A successful reply fills the shared adapter or shows an
 * empty view. The adapter then writes each answer into its own item objects, so the data property
 * hands back those same objects with the user's entries, and getmId gives the id that was sent.
 */
package com.calraro.holistichealth.ui.health.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.EmptyViewUtils
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseAppLjaFragment
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.bean.GetHealthSkus
import com.calraro.holistichealth.bean.GetOneLevelHealthItem
import com.calraro.holistichealth.net.BaseNoObserver
import com.calraro.holistichealth.net.HttpUtils
import com.calraro.holistichealth.net.JsonUtils
import com.calraro.holistichealth.net.RxUtils
import com.calraro.holistichealth.ui.health.viewmodel.AgeViewModel
import com.google.gson.Gson
import android.os.Bundle
import android.view.View
import com.calraro.holistichealth.uilts.ToastUtils

class FillinhealthindicatorsFragment : BaseAppLjaFragment<AgeViewModel> {
    /**
     * Created with the fragment and shared by initView, which attaches it, and initData, which
     * fills it, so both work on one instance.
     */
    var fillinhealthindicatorsFragmentadapter: FillinhealthindicatorsFragmentadapter = FillinhealthindicatorsFragmentadapter()
    var mfilling: ArrayList<GetHealthSkus.DataBean>? =null
    var mid:Int=0
    /** For the system, which makes the fragment again from its arguments on recreation. */
    constructor() : super()
    /**
     * filling may be null here; the request then carries no sku selections.
     */
    constructor(filling:ArrayList<GetHealthSkus.DataBean>?,id:Int) : super() {
        mfilling=filling
        mid=id
        // Storing both values in arguments lets initData rebuild them after the system recreates
        // the fragment through the no-argument constructor.
        arguments = Bundle().apply { putSerializable("fillindata", filling); putInt("id", id) }
    }
    override fun getModel(): AgeViewModel {
        return getActivityScopeViewModel(AgeViewModel::class.java)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_fillinhealthindicators
    }

    override fun initView(view: View?) {
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = fillinhealthindicatorsFragmentadapter
    }

    override fun initData() {
        // Arguments win over the fields. When there are no arguments, mfilling becomes null and
        // mid keeps its current value.
        mfilling = arguments?.getSerializable("fillindata") as ArrayList<GetHealthSkus.DataBean>?
        mid = arguments?.getInt("id") ?: mid
        // Each selection's name maps to its selectv, so a later duplicate name overwrites an
        // earlier one. A null or empty list serializes as an empty object.
        var params = HashMap<String, String>()
        for (i in mfilling.orEmpty().indices) {
            params.put(mfilling!!.get(i).name, mfilling!!.get(i).selectv)
        }
        val gson = Gson()
        // For example, id 5 and one selection named a with value b give {"itemId": 5, "selectSku":
        // {"a":"b"}}. The map part comes from Gson, while the id is inserted as plain text.
        val data = """
                            {
                              "itemId": $mid,
                              "selectSku": ${gson.toJson(params)}
                            }
                            """.trimIndent()
        // The user's token from UserConfig goes along with the body, and the reply arrives through
        // the subscriber below.
        HttpUtils.getHttpUtils().getSecondLevelHealthItem(
            JsonUtils.toJson(data),
            UserConfig.getToken()
        )
            .compose(RxUtils.rxObserableSchedulerHelper())
            .subscribe(object : BaseNoObserver<GetOneLevelHealthItem>() {
                // A failed request leaves the list as it was and says why.
                override fun error(msg: String) {
                    ToastUtils.Toast(msg)
                }

                override fun onNext(getOneLevelHealthItem: GetOneLevelHealthItem) {
                   // A non-empty reply replaces the adapter's rows. An empty reply keeps them and
                   // sets the empty view with a fixed message.
                   if (getOneLevelHealthItem.data.size>0){
                       fillinhealthindicatorsFragmentadapter.setList(getOneLevelHealthItem.data)
                   }else{
                       fillinhealthindicatorsFragmentadapter.setEmptyView(EmptyViewUtils.getEmptyView(activity, "暂无数据"))
                   }


                }
            })

    }
    /**
     * These are the adapter's live item objects, whose selectv the adapter updates on each edit or
     * pick, so reading them gives the current answers.
     */
    val data: java.util.ArrayList<GetOneLevelHealthItem.DataBean>
        get() = fillinhealthindicatorsFragmentadapter.data as ArrayList<GetOneLevelHealthItem.DataBean>

    override fun isShowTitle(): Boolean {
       // Returns the opposite of the base class's setting.
       return !super.isShowTitle()

    }

    /**
     * After initData this is the id read back from arguments.
     */
    fun getmId():Int{
        return  mid
    }

}
