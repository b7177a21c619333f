/*
 * Shows a two-column grid of categories carried in the fragment arguments and opens another screen
 * when one is tapped, chosen by its type. The secondary constructor stores the list, the data
 * getter reads it back, and initView binds it to the adapter and wires the click handler. Types 1,
 * 2 and 3 open the participation list with the item's type, id and name; type 10 opens the
 * hospital list with a fixed key and type 2; any other type does nothing.
 */
package com.calraro.holistichealth.ui.participation.fragment

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseAppLjaFragment
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.bean.GetcategoryList
import com.calraro.holistichealth.ui.health.activity.HospitalLsitActivity
import com.calraro.holistichealth.ui.participation.activity.ParticipationListActivity
import com.calraro.holistichealth.uilts.JumpActivityUilts

import java.util.ArrayList
import java.util.HashMap

class CategoryFragment() : BaseAppLjaFragment<BaseViewModel>() {

    // The categories travel in the arguments, so a fragment the system recreates shows them too.
    constructor(dataBeans:ArrayList<GetcategoryList.DataBean>) : this() {
        arguments = Bundle().apply { putSerializable("data", dataBeans) }
    }

    /**
     * Re-reads the arguments on each access, so it is null when the fragment was built with the
     * no-argument constructor.
     */
    val data:ArrayList<GetcategoryList.DataBean>?
        get() = arguments?.getSerializable("data") as ArrayList<GetcategoryList.DataBean>?
    
    override fun getLayoutRes(): Int {
return R.layout.fragment_category
    }

    override fun initData() {
    }

    override fun initView(view: View?) {
        mRootLayout.setBackgroundColor(resources.getColor(R.color.color_0000000))
mBaseRoot1.setBackgroundColor(resources.getColor(R.color.color_0000000))


        Log.e("sadsd", "initView: "+ data?.size, )
        val adapter = CategoryAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter=adapter
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager= GridLayoutManager(activity,2,GridLayoutManager.VERTICAL,false)
        adapter.setList(data)
        adapter.setOnItemClickListener { adapter, view, position ->

            val item:GetcategoryList.DataBean = adapter.data.get(position) as GetcategoryList.DataBean

           when(item.type){

             1,2,3->{
                 var hashMap=HashMap<String, Any>()
                 // Type and id must be non-null for these types, or the non-null assertions throw.
                 hashMap.put("type",item.type!!)
                 hashMap.put("id",item.id!!)
                 hashMap.put("name",item.name)
                 JumpActivityUilts.JumpActivity(activity, ParticipationListActivity::class.java,hashMap)

             }
                10->{

                    var hashMap=HashMap<String, Any>()
                    hashMap.put("key","参与者")
                    hashMap.put("name",item.name)
                    // The hospital list always receives type 2 here, not the tapped item's type of
                    // 10.
                    hashMap.put("type",2)

                    JumpActivityUilts.JumpActivity(activity, HospitalLsitActivity::class.java,hashMap)


                }

            }

        }
    }

    override fun isShowTitle(): Boolean {
        // Inverts the base class's setting, so this fragment shows a title exactly when the base
        // default would hide it.
        return !super.isShowTitle()
    }

}
