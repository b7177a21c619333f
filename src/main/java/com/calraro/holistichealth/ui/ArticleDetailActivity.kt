/*
 * Shows one article: the intent's "type" chooses between the video-detail request (type 2) and the
 * plain article request, both keyed by "id". A single detailLiveData observer fills the title,
 * read count, author and source rows, loads the decoded HTML body into the WebView and starts the
 * video player when a video URL is present. The activity lifecycle drives the GSY player: it
 * pauses and resumes with the activity and is released on destroy together with the orientation
 * listener.
 */
package com.calraro.holistichealth.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.webkit.WebView
import androidx.lifecycle.Observer
import com.android.base_ls_library.utils.StringUtil
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.bean.GetArticleDetail
import com.calraro.holistichealth.uilts.DecodeUilts
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class ArticleDetailActivity:BaseActivity<ArticleDetailModel>() {
    var orientationUtils: OrientationUtils?=null

    /**
     * Both default to 0 when the intent lacks the extra, so a missing "type" takes the plain
     * article request.
     */
    var type = 0
    var id = 0
    override fun initView() {

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_article_detail
    }

    override fun initData() {
        type = intent.getIntExtra("type",0)
        id = intent.getIntExtra("id",0)
        // Only type 2 uses the video-detail request; every other value, including 0, uses
        // articleDetail.
        if (type == 2){
            mViewModel.articlevideoDetail(id)
        }else{
            mViewModel.articleDetail(id)
        }
        findViewById<WebView>(R.id.web).isScrollContainer = false
        findViewById<WebView>(R.id.web).isVerticalScrollBarEnabled = false
        findViewById<WebView>(R.id.web).isHorizontalScrollBarEnabled = false

        //设置自适应屏幕
        findViewById<WebView>(R.id.web).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.web).settings.useWideViewPort = true
        //设置默认字体大小
        findViewById<WebView>(R.id.web).settings.minimumFontSize = 40
        findViewById<WebView>(R.id.web).settings.defaultFontSize = 40
        mViewModel.detailLiveData.observe(this, Observer {
            mCommonTitleView.setTitle(it.data?.name)
            // A blank author hides the whole author row, and a blank source hides the source row,
            // instead of showing empty labels.
            if(StringUtil.isBlank(it.data.author)){
                findViewById<LinearLayout>(R.id.layout1).visibility = View.GONE
            }
            if(StringUtil.isBlank(it.data.source)){
                findViewById<LinearLayout>(R.id.layout2).visibility = View.GONE
            }
            findViewById<TextView>(R.id.article_title).text = it.data?.name
            // The count is shown with the 阅读量 suffix, so a readingQuantity of 120 displays as
            // "120阅读量".
            findViewById<TextView>(R.id.num).text = "${it.data?.readingQuantity}阅读量"
            findViewById<TextView>(R.id.authorName).text = it.data?.author
            findViewById<TextView>(R.id.hasAuthorSource).text = "来源："+"${it.data?.source}"
            findViewById<WebView>(R.id.web).loadDataWithBaseURL(null, "${DecodeUilts.getDecodeString("${it.data?.detail}")}", "text/html", "utf-8", null)
            // The player stays in its layout state unless the article has a video URL; only then
            // is it made visible and set up.
            if (!StringUtil.isBlank(it.data.videoUrl)){
                findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).visibility = View.VISIBLE
                initVideo(it.data)
            }
        })

    }
    override fun getModel(): ArticleDetailModel {
        return getActivityScopeViewModel(ArticleDetailModel::class.java)
    }

    fun initVideo(data: GetArticleDetail.DataBean) {
        // The player gets the video URL, the flag that turns on caching while playing, and the
        // article name as title.
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).setUp(data.videoUrl, true, data.name)

        //增加封面
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(R.drawable.icon_default)
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).setThumbImageView(imageView)
        //隐藏title
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).getTitleTextView().setVisibility(View.GONE)

        //隐藏返回按键
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).getBackButton().setVisibility(View.GONE)

        //设置旋转
        orientationUtils = OrientationUtils(this, findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer))

        //设置全屏按键功能
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).getFullscreenButton().setOnClickListener {
            // Rotation is resolved first, then the player enters full-screen with the action bar
            // kept and the status bar hidden.
            orientationUtils?.resolveByClick()

            //第一个参数是否需要隐藏actionbar，第二个参数是否需要隐藏statusbar
            findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).startWindowFullscreen(this, false, true)
        }

        //是否可以滑动调整
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).setIsTouchWiget(true)

        //设置返回按键功能
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).getBackButton().setOnClickListener(View.OnClickListener { onBackPressed() })

        //设置旋转
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).setNeedOrientationUtils(true)
        // Playback starts as soon as setup finishes, without waiting for a tap.
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).startPlayLogic()
    }

    /**
     * The player view is paused and resumed with the activity even when no video was set up.
     */
    override fun onPause() {
        super.onPause()
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // releaseAllVideos works through the shared GSYVideoManager rather than just this player.
        GSYVideoManager.releaseAllVideos()
        if (orientationUtils != null) orientationUtils!!.releaseListener()
    }

    override fun onBackPressed() {
        // The player's callbacks are cleared before the activity finishes, so playback events no
        // longer reach it.
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).setVideoAllCallBack(null)
        super.onBackPressed()
    }

    }
