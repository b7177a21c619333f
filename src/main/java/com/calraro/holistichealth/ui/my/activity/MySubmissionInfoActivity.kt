/*
 * Rebuilds one submitted form from the JSON passed in the "data" extra and shows it as nested
 * lists. The outer list has one row per section, with an optional title. Each row holds its own
 * inner list of label and value lines. The section list comes from the submission's submitJson.
 * The "type" extra decides how it is parsed: 2 reads ControlBean sections with name and value
 * fields, and any other value reads MapControlBean sections whose entries are maps. Any exception
 * during parsing or setup is caught and logged, and the screen is left without a populated list.
 */
package com.calraro.holistichealth.ui.my.activity

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.StringUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.base.MyAdapter
import com.calraro.holistichealth.bean.ControlBean
import com.calraro.holistichealth.bean.MapControlBean
import com.calraro.holistichealth.bean.UserFormData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MySubmissionInfoActivity : BaseActivity<BaseViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_my_submission_info
    }

    override fun initView() {
        mCommonTitleView.setTitle("详情")
    }

    override fun initData() {
        // getStringExtra returns null when the extra is absent. Gson.fromJson then returns null,
        // and the submitJson access throws, which lands in the catch below.
        var data=intent.getStringExtra("data")
        try {
            val gson = Gson()
            // A missing "type" extra defaults to 0, which selects the map-based branch.
            val type=intent.getIntExtra("type",0)
           if (type==2){
               val listBean = gson.fromJson<UserFormData.ListBean>(data, UserFormData.ListBean::class.java)
               // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
               // ControlBean objects instead of plain maps.
               var lType= object : TypeToken<ArrayList<ControlBean>>() {}.type
               var controls=gson.fromJson<ArrayList<ControlBean>>(listBean.submitJson,lType)
               var myAdapter= object : MyAdapter<ControlBean>(R.layout.submissionrecyclerview) {
                   override fun convert(holder: BaseViewHolder?, item: ControlBean?) {
                       // Visibility is set on both paths because row views are recycled. Without
                       // the GONE branch, a reused row could keep a previous section's visible
                       // title.
                       if (!StringUtil.isBlank(item?.title)){
                           holder?.getView<TextView>(R.id.title)?.visibility=View.VISIBLE
                           holder?.getView<TextView>(R.id.title)?.text=item?.title
                       }else{
                           holder?.getView<TextView>(R.id.title)?.visibility=View.GONE
                       }
                       // A new inner adapter is created on every bind, so the nested list always
                       // reflects the section currently bound to this row.
                       var  myAdapter2= object : MyAdapter<ControlBean.ControlsBean>(R.layout.submissionrecyclerview_itme){
                           override fun convert(holder: BaseViewHolder?, item: ControlBean.ControlsBean?) {
                               holder?.getView<TextView>(R.id.title)?.text=item?.name
                               holder?.getView<TextView>(R.id.conent)?.text=item?.value
                           }

                       }
                       // The nested RecyclerView in each row needs its own layout manager, or it
                       // lays out nothing.
                       holder?.getView<RecyclerView>(R.id.recycler)?.layoutManager=LinearLayoutManager(context)
                       holder?.getView<RecyclerView>(R.id.recycler)?.adapter=myAdapter2
                       myAdapter2.setList(item?.controls)

                   }

               }
               findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(this)
               findViewById<RecyclerView>(R.id.recycler).adapter=myAdapter
               myAdapter.setList(controls)

           }else{
               val listBean = gson.fromJson<UserFormData.ListBean>(data, UserFormData.ListBean::class.java)
               // Same parsing as the type 2 branch, but each section's controls are read as maps.
               var lType= object : TypeToken<ArrayList<MapControlBean>>() {}.type
               var controls=gson.fromJson<ArrayList<MapControlBean>>(listBean.submitJson,lType)
               var myAdapter= object : MyAdapter<MapControlBean>(R.layout.submissionrecyclerview) {
                   override fun convert(holder: BaseViewHolder?, item: MapControlBean?) {
                       if (!StringUtil.isBlank(item?.title)){
                           holder?.getView<TextView>(R.id.title)?.visibility=View.VISIBLE
                           holder?.getView<TextView>(R.id.title)?.text=item?.title
                       }else{
                           holder?.getView<TextView>(R.id.title)?.visibility=View.GONE
                       }
                       var  myAdapter2= object : MyAdapter<Map<String, Any>>(R.layout.submissionrecyclerview_itme){
                           override fun convert(
                               holder: BaseViewHolder?,
                               item: Map<String, Any>?
                           ) {
                               // Each map key becomes the label. The value is shown through
                               // toString, so a number that Gson parsed into an Any is a Double: 3
                               // appears as "3.0".
                               item?.forEach { key, value ->
                                   holder?.getView<TextView>(R.id.title)?.text=key
                                   holder?.getView<TextView>(R.id.conent)?.text= value.toString()
                               }
                           }
                       }
                       holder?.getView<RecyclerView>(R.id.recycler)?.layoutManager=LinearLayoutManager(context)
                       holder?.getView<RecyclerView>(R.id.recycler)?.adapter=myAdapter2
                       myAdapter2.setList(item?.controls)

                   }

               }
               findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(this)
               findViewById<RecyclerView>(R.id.recycler).adapter=myAdapter
               myAdapter.setList(controls)

           }

        }catch (e:Exception){
            // Only a fixed message is logged, and the activity stays open with whatever list state
            // existed before the failure.
            Log.e(TAG, "MySubmissionInfoActivity  解析出现问题了" )
        }

    }

}
