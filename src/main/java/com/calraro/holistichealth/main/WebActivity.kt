/*
 * Displays HTML or a web page in a WebView, chosen by the intent extra "type". For type 0 it asks
 * WebModel for the dictionary entry of "key" and loads the decoded reply, for type 2 it decodes
 * "key" itself as HTML, and for any other type it loads "key" as a URL. Link clicks inside the
 * page reach the WebUilts callback, which either requests an explanation from HomeModel or opens
 * the explanation dialog directly. The HomeModel reply also ends in that dialog. The back key
 * walks the WebView history before leaving the activity.
 */
package com.calraro.holistichealth.main

import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.dialog.BaseDialog
import com.calraro.holistichealth.ui.home.viewmodel.HomeModel
import com.calraro.holistichealth.uilts.DecodeUilts
import com.calraro.holistichealth.uilts.WebUilts

class WebActivity:BaseActivity<WebModel>() {
    var dialogView: BaseDialog ?= null
    var dialog_web: WebView ?= null
    var dialog_name: TextView ?= null
    override fun initView() {
        // Both extras come from the caller; "type" defaults to 0, so a missing extra takes the
        // dictionary path below.
        var key = intent.getStringExtra("key")
        var type = intent.getIntExtra("type",0)
        Log.e(TAG, "initView: $key", )

        // Scrollbars are hidden on the main WebView; the dialog WebView in setDialog gets the same
        // treatment.
        findViewById<WebView>(R.id.web).isScrollContainer = false
        findViewById<WebView>(R.id.web).isVerticalScrollBarEnabled = false
        findViewById<WebView>(R.id.web).isHorizontalScrollBarEnabled = false
        val webSettings = findViewById<WebView>(R.id.web).settings

        /**
         * 以下是对WebSettings中设置项的说明
         * 1、setJavaScriptEnabled：设置是否支持js
         * 2、setJavaScriptCanOpenWindowsAutomatically：设置js是否可以打开窗口
         * 3、setBuiltInZoomControls：是否支持缩放
         * 4、setDisplayZoomControls：设置是否使用屏幕上的缩放工具
         * 5、setMediaPlaybackRequiresUserGesture：设置媒体播放时是否需要用户手动操作，默认true
         * 6、setStandardFontFamily：设置标准字体系列
         * 7、setMinimumFontSize：设置最小可显示字体大小
         * 8、setDefaultFontSize：设置默认字体大小，默认16，范围1-72
         * 9、setLoadsImagesAutomatically：设置是否自动加载图片，默认是true
         * 10、setDefaultTextEncodingName：设置默认编码方式
         * 11、setNeedInitialFocus：设置是否需要WebView获得焦点
         * 12、setGeolocationEnabled：设置是否开启定位能力
         * 13、setBlockNetworkLoads：设置是否禁止从网络加载资源
         */
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.standardFontFamily = "sans-serif"
        webSettings.minimumFontSize = 8
        webSettings.defaultFontSize = 16
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.setNeedInitialFocus(true)
        webSettings.setGeolocationEnabled(false)
        webSettings.blockNetworkLoads = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // mixedContentMode exists only from API 21, hence the guard; this setting keeps an
            // https page from loading http resources.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // The progress bar follows page loading: any value below 100 shows it and sets its
        // progress, for example 40 gives 40, and 100 hides it.
        findViewById<WebView>(R.id.web).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                try {
                    // findViewById returns null when the layout has no such view, so the callback
                    // does nothing then; any exception thrown while updating is swallowed.
                    if (findViewById<ProgressBar>(R.id.progressBar1) == null) {
                        return
                    } else {
                        if (newProgress == 100) {
                            findViewById<ProgressBar>(R.id.progressBar1).setVisibility(View.GONE)
                        } else {
                            findViewById<ProgressBar>(R.id.progressBar1).setVisibility(View.VISIBLE)
                            findViewById<ProgressBar>(R.id.progressBar1).setProgress(newProgress)
                        }
                    }
                }catch (e: Exception){

                }

            }
        }
        var model = getActivityScopeViewModel(HomeModel::class.java)
        // The observer is registered before any click can trigger getexplainDetail, so every
        // detail reply opens the dialog with its content and name.
        model.getexplainDetail.observe(this) { setDialog(it.data.content, it.data.name) }
        // clickType 1 passes only the id on to HomeModel, whose reply arrives through the observer
        // above; clickType 2 already has the text and name and shows them at once.
        WebUilts.setWebViewClient(this, findViewById<WebView>(R.id.web)) { clickType, url, name, id ->
            when(clickType){
                1 ->{//请求解释的详情数据
                    model.getexplainDetail(id)
                }
                2 ->{//弹窗显示名字的解释
                    setDialog("$url","$name")
                }
            }
        }
        when(type){
            0 -> {//首页点击名字
                mCommonTitleView.setTitle(key)
                // The request is sent before the observer is attached; LiveData still hands the
                // stored value to an observer that registers later.
                mViewModel.dictionary(key)
                mViewModel.dictionaryLiveData.observe(this, Observer {
                    // The reply is decoded before loading, and a null base URL means the page has
                    // no origin of its own.
                    findViewById<WebView>(R.id.web).loadDataWithBaseURL(null, "${DecodeUilts.getDecodeString("${it}")}", "text/html", "utf-8", null)
                })
            }
            2 ->{//释义点击
                findViewById<WebView>(R.id.web).loadDataWithBaseURL(null, "${DecodeUilts.getDecodeString("${key}")}", "text/html", "utf-8", null)

            }
            else -> {//名字点击网址

                // Zoom controls were switched off above; only a page opened by URL turns them back
                // on.
                webSettings.builtInZoomControls = true
                findViewById<WebView>(R.id.web).loadUrl("$key")
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_web
    }
    override fun initData() {
    }

    override fun getModel(): WebModel {
        return  getActivityScopeViewModel<WebModel>(WebModel::class.java)
    }
    /**
     * Each call builds a new BaseDialog and stores it in dialogView, replacing any earlier one.
     * Its init block finds the views, wires the close button and loads the decoded text into the
     * dialog WebView.
     */
    private fun setDialog(url: String?,name:String?){
        dialogView = BaseDialog(this, R.style.DialogTheme)
            .setDialogView(R.layout.paraphrase_dialog)
            .setGetInitView {
                dialog_web = dialogView?.findViewById(R.id.dialog_web)
                dialog_name = dialogView?.findViewById(R.id.dialog_name)
                dialogView?.findViewById<ImageView>(R.id.close)?.setOnClickListener {
                    dialogView?.dismiss()
                }
                // View.findViewById returns the view itself when its own id matches, so this sets
                // the text on dialog_name.
                dialog_name?.findViewById<TextView>(R.id.dialog_name)?.text = name
                dialog_web?.isScrollContainer = false
                dialog_web?.isVerticalScrollBarEnabled = false
                dialog_web?.isHorizontalScrollBarEnabled = false
                Log.e(TAG, "setDialog: ${DecodeUilts.getDecodeString(url)}", )
                dialog_web?.loadDataWithBaseURL(null, "${DecodeUilts.getDecodeString(url)}", "text/html", "utf-8", null)


            }
            .setGravity(Gravity.CENTER)
        if (dialogView != null && dialogView!!.isShowing) {
            dialogView?.dismiss()
        } else {
            dialogView?.show()
        }
    }
    /**
     * When the WebView has history, Back goes one page back and the key is consumed; otherwise the
     * default handling applies.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if(findViewById<WebView>(R.id.web).canGoBack()){
                findViewById<WebView>(R.id.web).goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
