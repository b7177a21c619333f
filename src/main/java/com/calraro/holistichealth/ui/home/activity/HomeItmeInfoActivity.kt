/*
 * Shows one column's detail, looked up by the "id" intent extra through HomeModel. The loaded
 * rich-text URL is rendered in a WebView that serves as the header of a RecyclerView of case
 * items. Clicks from the web page or from the case items either fetch an explanation by id or show
 * given content directly, and both routes end in a centred HTML dialog. The activity also shares
 * the page through WxShareUtils, opens search, speak and comment screens, and applies a colour
 * scheme on resume.
 */
package com.calraro.holistichealth.ui.home.activity

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.base_ls_library.base.BaseApp
import com.android.base_ls_library.utils.StringUtil
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.bean.GetColumnDetail
import com.calraro.holistichealth.dialog.BaseDialog
import com.calraro.holistichealth.ui.home.adapter.CaseAdapter
import com.calraro.holistichealth.ui.home.viewmodel.HomeModel
import com.calraro.holistichealth.ui.search.BtnSearchActivity
import com.calraro.holistichealth.uilts.DecodeUilts
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.calraro.holistichealth.uilts.ToastUtils
import com.calraro.holistichealth.uilts.WebUilts
import com.calraro.holistichealth.uilts.WxShareUtils

class HomeItmeInfoActivity : BaseActivity<HomeModel>(), View.OnClickListener {
    var web: WebView? = null
    var dialog_web: WebView? = null
    var dialog_name: TextView? = null
    var dialogView: BaseDialog? =null
     /**
      * Holds the last loaded detail and stays null until getColumnDetailLiveData delivers one;
      * sharing and the speak and comment intents read it.
      */
     var data: GetColumnDetail.DataBean? = null
    var caseAdapter: CaseAdapter? = null;
    override fun getLayoutRes(): Int {
        return R.layout.activity_home_itme_info;
    }

    override fun getModel(): HomeModel {
        return getActivityScopeViewModel(HomeModel::class.java)
    }

    override fun initView() {
        mCommonTitleView.setRightIcon(R.drawable.ic_right)
        mCommonTitleView.setOnRightClick { view -> showShareDialog() }
        // Falls back to 0 when the extra is absent, and the same value is later handed to the
        // search screen.
        val id = intent.getIntExtra("id", 0)
        mShareDialog.setMyOnClick {
            var bitmap = WxShareUtils.drawableToBitamp(BaseApp.getRes().getDrawable(R.drawable.share_img_bg));
            // A choice of 1 passes 1 as the share target, and any other value passes 2.
            if (it == 1){
                // The suffix starts with '&', so it is appended as an extra query parameter to the
                // stored rich-text URL.
                WxShareUtils.shareWeb(data?.richTextUrl+"&showDownload=1",data?.name,"",bitmap,1);
            }else{
                WxShareUtils.shareWeb(data?.richTextUrl+"&showDownload=1",data?.name,"",bitmap,2);
            }

        }
        // The request can be sent before the observers below are attached, because LiveData hands
        // its latest value to an observer when it becomes active.
        mViewModel.getColumnDetail(id)
        mViewModel.failLiveData.observe(this) { errMsg: String? -> ToastUtils.Toast(errMsg) }

        caseAdapter = CaseAdapter(this)
        var recycler: RecyclerView = findViewById(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = caseAdapter
        // The WebView lives inside an inflated header view, so it scrolls together with the case
        // list rather than on its own.
        var view = LayoutInflater.from(this).inflate(R.layout.web_itme, null)
        web = view.findViewById(R.id.web)
        caseAdapter?.setHeaderView(view)
        //取消竖向滚动条
        web?.setScrollContainer(false)
        web?.setVerticalScrollBarEnabled(false)
        web?.setHorizontalScrollBarEnabled(false)
        var settings: WebSettings? = web?.settings
        settings?.javaScriptEnabled = true
        settings?.javaScriptCanOpenWindowsAutomatically = true
        settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true
        settings?.setSupportZoom(true)
        settings?.builtInZoomControls = true
        settings?.displayZoomControls = false

        settings?.mediaPlaybackRequiresUserGesture = false
        settings?.standardFontFamily = "sans-serif"
        settings?.textZoom = 100
        settings?.minimumFontSize = 8
        settings?.defaultFontSize = 16
        settings?.loadsImagesAutomatically = true
        settings?.defaultTextEncodingName = "UTF-8"
        settings?.setNeedInitialFocus(true)
        settings?.setGeolocationEnabled(false)
        settings?.blockNetworkLoads = false
        // The mixed-content setting exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && settings != null) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        findViewById<LinearLayout>(R.id.search_layout).setOnClickListener {
            val map = hashMapOf<String,Any>(Pair("id",id))
            JumpActivityUilts.JumpActivity(this,BtnSearchActivity::class.java,map);
        }
        // This is the second half of click type 1: once the explanation fetched by id arrives, its
        // content and name open the dialog.
        mViewModel.getexplainDetail.observe(this){
            setDialog(it.data.content,it.data.name);
        }
        setWebViewClient();
        // Only type 1 toggles the search bar, where search == 1 shows it and null or any other
        // value hides it; for other types the bar keeps its layout visibility.
        mViewModel.getColumnDetailLiveData.observe(this, Observer<GetColumnDetail> {  detail ->
            if (detail.data.type == 1){
                if (detail.data.search != null && detail.data.search == 1){
                    findViewById<LinearLayout>(R.id.search_layout).visibility = View.VISIBLE;
                }else{
                    findViewById<LinearLayout>(R.id.search_layout).visibility = View.GONE;
                }
            }
            web?.loadUrl(detail.data.richTextUrl);
            data = detail.data;
            mCommonTitleView.setTitle(detail.data.name)
            caseAdapter?.setList(detail.data.columnCaseList)
            // Ends the loading state that initData started.
            hideStatusLayout()
        })
    }

    /**
     * Page clicks and case-item clicks are routed the same way. Type 1 fetches an explanation
     * asynchronously, type 2 shows the passed content at once, and any other type is ignored.
     */
    private fun setWebViewClient() {
        WebUilts.setWebViewClient(this,web,object : WebUilts.WebCilk{
            override fun WebCilkconent(clickType: Int, content: String?, name: String?, id: Int) {
                    when(clickType){
                        1->{mViewModel.getexplainDetail(id)}
                        // A null content becomes the text "null" through toString.
                        2->{setDialog(content.toString(),"$name")}
                    }
            }

        });
        caseAdapter?.setWebCilk(object : CaseAdapter.WebCilk{
            override fun WebCilkconent(clickType: Int, content: String?, name: String?, id: Int) {
                when(clickType){
                    1->{mViewModel.getexplainDetail(id)}
                    2->{setDialog(content.toString(),"$name")}
                }
            }

        })
    }

    /**
     * Builds a new dialog on each call and replaces the dialogView reference. The init callback
     * binds the views, wires the close icon to this activity's onClick, and loads the decoded
     * content as UTF-8 HTML with no base URL.
     */
    private fun setDialog(content: String, name: String) {
        dialogView = BaseDialog(this, R.style.DialogTheme).setDialogView(R.layout.paraphrase_dialog)
            .setGetInitView {
                dialog_web = dialogView?.findViewById(R.id.dialog_web);
                dialog_name = dialogView?.findViewById(R.id.dialog_name);
                dialogView?.findViewById<ImageView>(R.id.close)?.setOnClickListener(this);
                dialog_name?.findViewById<TextView>(R.id.dialog_name)?.text = name;
                //取消竖向滚动条
                dialog_web?.setScrollContainer(false)
                dialog_web?.setVerticalScrollBarEnabled(false)
                dialog_web?.setHorizontalScrollBarEnabled(false)
                Log.e(TAG, "setDialog: "+DecodeUilts.getDecodeString(content) );
                dialog_web?.loadDataWithBaseURL(null,"${DecodeUilts.getDecodeString(content)}","text/html", "utf-8",null)
            }.setGravity(Gravity.CENTER)
        // The show-or-dismiss check runs against the dialog that was just built.
        if (dialogView != null&&dialogView!!.isShowing) {
            dialogView?.dismiss()
        }else {
            dialogView?.show()
        }
    }

    override fun initOnClikListener() {
        super.initOnClikListener()
        // Each item's data is cast to ColumnCaseListBean. The speak and comment screens both
        // receive the loaded column id, type 1 and the case id as typeId.
        caseAdapter?.setOnItemChildClickListener { adapter, view, position ->
            var caseBean = adapter.data[position] as GetColumnDetail.DataBean.ColumnCaseListBean;
            when (view.id) {
                R.id.laout_speak ->{
                    var intent = Intent(this,SpeakActivity::class.java);
                    intent.putExtra("columnId",data?.id);
                    intent.putExtra("type",1);
                    intent.putExtra("typeId",caseBean.id);
                    startActivity(intent)
                }
                R.id.laout_commment ->{
                    var intent = Intent(this,CommentlistActivity::class.java);
                    intent.putExtra("columnId",data?.id);
                    intent.putExtra("type",1);
                    intent.putExtra("typeId",caseBean.id);
                    startActivity(intent)
                }
                // Comparison and provenance reuse the explanation dialog, with fixed titles and
                // the case's own content fields.
                R.id.layout_comparison -> setDialog(caseBean.bdContent, "比对")
                R.id.layout_provenance -> setDialog(caseBean.ccContent, "出处")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed only after the base class has finished its teardown.
        web?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Asks for transient focus on the music stream, which tells the current focus holder to
        // pause briefly. The empty listener means this activity ignores later focus changes.
        val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mAudioManager.requestAudioFocus({

        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    override fun onResume() {
        super.onResume()
        web?.onResume()
        // A stored value of "blue" selects the blue search backgrounds and any other non-blank
        // value selects the default ones. A blank value leaves the backgrounds as inflated.
        var schemaColor = UserConfig.getString("schemaColor");
        if (!StringUtil.isBlank(schemaColor)){
            if (schemaColor == "blue"){
                (findViewById<TextView>(R.id.tv_hint)).background=resources.getDrawable(R.drawable.button_blue_search_bg);
                (findViewById<RelativeLayout>(R.id.layout_search)).background=resources.getDrawable(R.drawable.bg_blue_layout_search);
            }else{
                (findViewById<RelativeLayout>(R.id.layout_search)).background=resources.getDrawable(R.drawable.bg_layout_search);
                (findViewById<TextView>(R.id.tv_hint)).background=resources.getDrawable(R.drawable.button_search_bg);
            }
        }

    }

    override fun initData() {
        // Shows the loading status until the detail observer hides it.
        showStatusLayout()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the WebView history and consumes the key while a previous page
            // exists. Only when there is none does it fall through to the default back handling.
            if (web?.canGoBack()!!) {
                web?.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View?) {
        // Close taps come only from the dialog's icon, and they dismiss whichever dialog was built
        // most recently.
        if (v?.id == R.id.close){
            dialogView?.dismiss();
        }
    }
}
