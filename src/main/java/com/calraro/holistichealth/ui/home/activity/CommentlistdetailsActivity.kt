/*
 * Shows one comment, passed in as JSON, as a header above a paged list of replies, and plays the
 * audio clips of both through a bound MusicService. initView parses the extra, fills the header
 * through setView, binds the service and wires refresh and load-more to CommentlistModel.getList.
 * initData then attaches the row click handler and observes the model's result, which sets the
 * reply count and advances page. The header and the rows share one player, so tag records whether
 * the header (1) or a row (2) owns playback, and mPlayposition records which row. The service's
 * onPause callback reads those two fields to reset the matching play icon, and onDestroy releases
 * the bus, the listener and the binding.
 */
package com.calraro.holistichealth.ui.home.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.base_ls_library.base.BaseApp
import com.android.base_ls_library.utils.EmptyViewUtils
import com.android.base_ls_library.utils.GlideUtils
import com.android.base_ls_library.utils.StringUtil
import com.android.base_ls_library.utils.TimeUtil
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.bean.CommentInfoBean
import com.calraro.holistichealth.bean.Commentbean
import com.calraro.holistichealth.service.Music
import com.calraro.holistichealth.service.MusicService
import com.calraro.holistichealth.ui.home.adapter.CommentDetailsAdapter
import com.calraro.holistichealth.ui.home.viewmodel.CommentlistModel
import com.calraro.holistichealth.uilts.RangerEvent
import com.calraro.holistichealth.widget.CornersLinearLayout
import com.calraro.holistichealth.widget.ShapeButton
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_commentlistdetails.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommentlistdetailsActivity() : BaseActivity<BaseViewModel>() {
    val commentlistAdapter = CommentDetailsAdapter(2)
    /**
     * Next page number to request. It is reset to 1 on refresh and in onResume, and replaced by
     * the value changeRefreshState2 returns after each response.
     */
    var page = 1

    //音频播放对象
    private var serviceBinder: MusicService.MusicServiceBinder? = null
    private var stateListener: MusicService.OnStateChangeListenr? = null
    var mPlaybean: CommentInfoBean? = null
    var headerView: View? = null
    var num: TextView? = null
    /**
     * 1 while the header clip owns the player, 2 once a row's clip has been tapped. Any row audio
     * tap sets it to 2, and a header audio tap made while it is 2 sets it back to 1.
     */
    var tag = 1
    /**
     * Position of the row last tapped for audio. A second tap on the same position toggles that
     * clip, a tap on another position starts a new one, and the service's onPause callback uses it
     * to clear that row's isplay flag.
     */
    var mPlayposition = 0
    var mPreviousposition = 0
    var speak_num_layout // 留言总样式布局
            : CornersLinearLayout? = null
    /**
     * Comment shown in the header. It is parsed from the "data" extra and replaced when a type "1"
     * event arrives, and its id is the typeId the edit button sends to SpeakActivity.
     */
    var data: CommentInfoBean?=null
    var mCommentlistModel: CommentlistModel? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_commentlistdetails
    }

    override fun initView() {
        if (!RangerEvent.getInstance().eventBus.isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mCommonTitleView.setTitle("发言详情")
        recycler.setLayoutManager(LinearLayoutManager(this))
        // The header is inflated against recycler but not attached (false), so the adapter can add
        // it itself. num and speak_num_layout are kept so the list observer can update the reply
        // count later.
        headerView = LayoutInflater.from(this).inflate(R.layout.speak_itme, recycler, false)
        num = headerView?.findViewById(R.id.num)
        speak_num_layout =
            headerView?.findViewById<CornersLinearLayout>(R.id.speak_num_layout)
        commentlistAdapter.setHeaderView(headerView!!)
        recycler.adapter = commentlistAdapter
        // The raw JSON is kept so the edit button can forward the same text to SpeakActivity.
        val json = intent.getStringExtra("data")
        val myTag = intent.getIntExtra("myTag", 0)
        data   =Gson().fromJson(json, CommentInfoBean::class.java)
        if (myTag==1){
         val auditStatus =   data   ?.auditStatus
            // The edit button is made visible only when the screen was opened with myTag 1 and
            // auditStatus converts to 2. In every other case it keeps the visibility the layout
            // gives it.
            val isEdit = if (data!= null && auditStatus != null && auditStatus.toInt()== 2) true else false
            if (isEdit) {
                findViewById<ShapeButton>(R.id.btn_next).visibility = View.VISIBLE
            }
        }
        findViewById<ShapeButton>(R.id.btn_next).setOnClickListener {


                val intent = Intent(baseActvtity, SpeakActivity::class.java)

            // The button forwards this comment's id as typeId, together with myTag and the
            // original JSON, so SpeakActivity opens on the same comment.
            intent.putExtra("typeId", data!!.id.toInt())
            intent.putExtra("myTag", myTag)
            intent.putExtra("data", json)
            startActivity(intent)

        }
        //音乐播放
        val mServiceintent = Intent(this, MusicService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running. serviceBinder is set only
        // once onServiceConnected runs.
        bindService(mServiceintent, mServiceConnection, Context.BIND_AUTO_CREATE)
        // setView looks up views inside headerView, so it has to run after the header has been
        // inflated above.
        setView(data!!)
        mCommentlistModel =
            getActivityScopeViewModel(CommentlistModel::class.java)
        // Both callbacks call getList with the typeId extra and 2. onRefresh first resets page to
        // 1, while onLoadMore sends whatever page the last response left.
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                if (mCommentlistModel != null) {
                    mCommentlistModel!!.getList(
                        page,
                        2,
                        intent.getIntExtra("typeId", 0)
                    )
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (mCommentlistModel != null) {
                    mCommentlistModel!!.getList(
                        page, 2,
                        intent.getIntExtra("typeId", 0)
                    )
                }
            }

        })
    }

    /**
     * Binds one comment into the already inflated header and installs its audio and reply click
     * handlers. It runs from initView and again for each type "1" event, and each call replaces
     * the earlier listeners.
     */
    private fun setView(data: CommentInfoBean) {
        val tv_user_name = headerView?.findViewById<TextView>(R.id.tv_user_name)
        val tv_comment = headerView?.findViewById<TextView>(R.id.tv_comment)
        val img_play_state = headerView?.findViewById<ImageView>(R.id.img_play_state)
        val image_conent = headerView?.findViewById<ImageView>(R.id.image_conent)
        val audio = headerView?.findViewById<LinearLayout>(R.id.audio)
        val tv_audio_duration = headerView?.findViewById<TextView>(R.id.tv_audio_duration)
        val time = headerView?.findViewById<TextView>(R.id.time)
        val shape_speak = headerView?.findViewById<ShapeButton>(R.id.shape_speak)
        val schemaColor = UserConfig.getString("schemaColor")
        // The background changes only when schemaColor is non-blank: "blue" picks the blue
        // drawable and any other value the default one. A blank value leaves the layout's own
        // background.
        if (!StringUtil.isBlank(schemaColor)) if (schemaColor == "blue") {
            audio!!.background = getDrawable(R.drawable.layout_blue_audio)
        } else {
            audio!!.background = getDrawable(R.drawable.layout_audio)
        }
        GlideUtils.setCircleImage(
            BaseApp.BaseAppConext,
            data.icon,
            headerView?.findViewById(R.id.iamge),
            R.drawable.ic_default_image
        )
        tv_user_name?.text = data.nickName
        time?.text =
            TimeUtil.getTimeStringType(data.getCreateTime(), "yyyy-MM-dd")
        tv_comment?.text = data.content
        // The icon follows the bean's isplay flag, so a bean that arrives with the flag set starts
        // with the stop icon.
        if (data.isplay) {
            img_play_state!!.setImageResource(R.drawable.ic_speak_stop_playing)
        } else {
            img_play_state!!.setImageResource(R.drawable.ic_speak_audio_play)
        }
        if (!StringUtil.isBlank(data.getAudio())) {
            audio?.visibility = View.VISIBLE
            // The duration is read from the clip address through MusicService.getDuration and
            // shown as mm:ss. Without audio the whole audio area is hidden.
            tv_audio_duration?.text =
                TimeUtil.getTime(MusicService.getDuration(data.getAudio()),
                    "mm:ss"
                )
        } else {
            audio?.visibility = View.GONE
        }
        audio?.setOnClickListener({ view: View? ->
            serviceBinder!!.removeall()
            // With tag 1 the header already owns the player, so a tap toggles it: stop if playing,
            // otherwise queue the clip. With tag 2 a row was playing, so the header takes over.
            // tag goes back to 1, the row clip is stopped, the header clip starts, and isplay is
            // cleared on every row so their icons reset.
            if (tag == 1) {
                if (serviceBinder!!.isPlaying) {
                    img_play_state!!.setImageResource(R.drawable.ic_speak_audio_play)
                    serviceBinder!!.stopPlayMusic()
                } else {
                    img_play_state!!.setImageResource(R.drawable.ic_speak_stop_playing)
                    serviceBinder!!.addPlayList(Music(data.getAudio()))
                }
            } else {
                tag = 1
                serviceBinder!!.stopPlayMusic()
                serviceBinder!!.addPlayList(Music(data.getAudio()))
                img_play_state!!.setImageResource(R.drawable.ic_speak_stop_playing)
                for (i in 0 until commentlistAdapter.data.size) {
                    val commentInfoBean = commentlistAdapter.data[i]
                    commentInfoBean!!.setIsplay(false)
                    commentlistAdapter.setData(i, commentInfoBean)
                }
            }
        })
        if (!StringUtil.isBlank(data.getPicture())) {
            image_conent!!.visibility = View.VISIBLE
            GlideUtils.setRoundCornerImage(BaseApp.BaseAppConext,
                data.getPicture(),
                image_conent,
                2,
                R.drawable.icon_default)
        } else {
            image_conent!!.visibility = View.GONE
        }
        // Opens SpeakActivity to reply with type 2 and this comment's id as typeId, plus the
        // columnId and userid extras this screen was started with (0 when absent).
        shape_speak?.setOnClickListener({ view: View? ->
            val intent =
                Intent(baseActvtity, SpeakActivity::class.java)
            val columnId = this@CommentlistdetailsActivity.intent.getIntExtra("columnId", 0)
            val userid = this@CommentlistdetailsActivity.intent.getIntExtra("userid", 0)
            intent.putExtra("columnId", columnId)
            intent.putExtra("type", 2)
            intent.putExtra("typeId", data.id.toInt())
            intent.putExtra("userid", userid)
            startActivity(intent)
        })
    }

    /**
     * This reloads from the first page each time the screen returns, for example after posting
     * from SpeakActivity. The model is created in initView, so the null check only guards the case
     * where initView has not run.
     */
    override fun onResume() {
        super.onResume()
        val typeId = intent.getIntExtra("typeId", 0)
        if (mCommentlistModel != null) {
            page = 1
            mCommentlistModel!!.getList(page, 2, typeId)
        }
    }

    /**
     * The observer below is attached only if mCommentlistModel already exists, which initView sets
     * up.
     */
    override fun initData() {
        commentlistAdapter.setOnItemChildClickListener { adapter, view, position ->
            mPlaybean = adapter.data[position] as CommentInfoBean
            when (view.id) {
                R.id.audio -> {
                    // Any queued clips are cleared before the header check and the same-row test
                    // decide what plays next.
                    serviceBinder!!.removeall()
                    if (tag == 1) {
                        val img_play_state =
                            headerView!!.findViewById<ImageView>(R.id.img_play_state)
                        img_play_state.setImageResource(R.drawable.ic_speak_audio_play)
                        // The header's clip is what plays, so even the last tapped row starts its own.
                        mPlayposition = -1
                    }
                    tag = 2
                    // A different row stops the current clip, queues this one and marks it
                    // playing. The same row toggles, and isplay is then read back from the
                    // service. For example, tapping row 3 again while it plays stops it, and
                    // isplay takes whatever isPlaying reports after stopPlayMusic.
                    if (mPlayposition != position) {
                        serviceBinder!!.stopPlayMusic()
                        serviceBinder!!.addPlayList(Music(mPlaybean?.audio))
                        mPlaybean?.isplay = true
                        commentlistAdapter.setData(position, mPlaybean)
                    } else {
                        if (serviceBinder!!.isPlaying) {
                            serviceBinder!!.stopPlayMusic()
                        } else {
                            serviceBinder!!.addPlayList(Music(mPlaybean?.audio))
                        }
                        mPlaybean?.isplay = serviceBinder!!.isPlaying
                        commentlistAdapter.setData(position, mPlaybean)
                    }
                    // Every other row is cleared, so at most one row shows the stop icon after a
                    // tap.
                    for (i in 0 until adapter.data.size) {
                        if (i != position) {
                            val commentlistbean = adapter.data[i] as CommentInfoBean
                            commentlistbean.isplay = false
                            commentlistAdapter.setData(i, commentlistbean)
                        }
                    }
                    mPlayposition = position
                }
            }
        }
        if (mCommentlistModel != null && mCommentlistModel!!.succeedLiveData != null) {
            mCommentlistModel!!.succeedLiveData!!
                .observe(this, Observer<Commentbean?> { commentbean: Commentbean? ->
                    if (commentbean!!.totalCount <= 0) {
                        speak_num_layout?.visibility = View.GONE
                    } else {
                        speak_num_layout?.visibility = View.VISIBLE
                        num?.text = commentbean.totalCount
                            .toString() + "条发言"
                    }
                    // Pages hold 10 items. The returned value is the page number to send on
                    // the next load-more. An empty answer also ends the refresh and empties the list.
                    page = EmptyViewUtils.changeRefreshState2(
                        commentlistAdapter,
                        smartRefreshLayout,
                        page,
                        commentbean.list,
                        10,
                        1
                    )
                })
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback stops when the screen leaves the foreground. Before the service connects,
        // nothing plays.
        if (serviceBinder?.isPlaying == true) {
            serviceBinder?.stopPlayMusic()
        }
    }

    //服务连接类
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast expects the service's binder to be a MusicServiceBinder.
            serviceBinder = service as MusicService.MusicServiceBinder
            //注册回调
            if (serviceBinder != null) {
                // The listener is also stored in stateListener so onDestroy can unregister the
                // same object.
                serviceBinder!!.registerOnStateChangeListener(object : MusicService.OnStateChangeListenr {
                    override fun onPlayProgressChange(
                        played: Long,
                        duration: Long,
                    ) {
                    }

                    override fun onPlay(item: Music) {
                        // The row position at the moment a clip starts is copied into
                        // mPreviousposition.
                        mPreviousposition = mPlayposition
                        Log.e(TAG, "onPlay: " + item.songUrl)
                    }

                    // When playback pauses, tag chooses which icon to reset: the header's for 1,
                    // otherwise the row at mPlayposition with isplay cleared. Any exception thrown
                    // here is caught and ignored.
                    override fun onPause() {
                        try {
                            if (tag == 1) {
                                val img_play_state =
                                    headerView?.findViewById<ImageView>(R.id.img_play_state)
                                img_play_state!!.setImageResource(R.drawable.ic_speak_audio_play)
                            } else {
                                Log.e(TAG, "onPlay: sds")
                                mPlaybean?.isplay = false
                                commentlistAdapter.setData(mPlayposition, mPlaybean)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }.also { stateListener = it })
            }
            serviceBinder?.setPlayMode(4415)
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }

    /**
     * The bus registration, the music listener and the service binding are removed here, so events
     * arrive only while the activity exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (RangerEvent.getInstance().eventBus.isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        serviceBinder?.unregisterOnStateChangeListener(stateListener)
        unbindService(mServiceConnection)
    }

    /**
     * Runs on the main thread, and only events of type "1" act. They rebind the header through
     * setView and store the new bean, so the edit button's typeId uses the new id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(rangerEvent: RangerEvent.CommentlistdetailsActivity) {
        if (rangerEvent.type=="1") {
            var data: CommentInfoBean = rangerEvent.data
            setView(data)
           this.data = rangerEvent.data

        }
    }
}
