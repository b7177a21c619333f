/*
 * Lists comments for the type and typeId passed in the intent and plays a comment's audio through
 * a bound MusicService. initView binds the service and takes the view model; initData asks for
 * page 1 and wires the clicks. Results come back through succeedLiveData, where EmptyViewUtils
 * fills the adapter and returns the next page number. The row click handler and the service's
 * pause callback share mPlayposition and each row's isplay flag, which the adapter uses to show
 * which row is playing.
 */
package com.calraro.holistichealth.ui.home.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_ls_library.utils.EmptyViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseActivity;
import com.calraro.holistichealth.bean.CommentInfoBean;
import com.calraro.holistichealth.bean.Commentbean;
import com.calraro.holistichealth.service.Music;
import com.calraro.holistichealth.service.MusicService;
import com.calraro.holistichealth.ui.home.adapter.CommentlistAdapter;
import com.calraro.holistichealth.ui.home.viewmodel.CommentlistModel;
import com.calraro.holistichealth.uilts.ShowDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class CommentlistActivity extends BaseActivity {
    private RecyclerView mRecycler;
    private CommentlistAdapter mCommentlistAdapter;
    private CommentlistModel mCommentlistModel;
    /**
     * Page to request next; the succeedLiveData observer replaces it with the value EmptyViewUtils
     * returns, and a refresh puts it back to 1.
     */
    int page = 1;
    private int mType;
    private int mTypeId;
    private SmartRefreshLayout mSmartRefreshLayout;
    private int mColumnId;
    /**
     * Last row whose audio button was tapped. It starts at 0, so the first tap on row 0 goes to
     * the same-row branch of the click handler.
     */
    private int mPlayposition = 0;
    private CommentInfoBean mPlaybean;
    /**
     * Stays null until onServiceConnected runs.
     */
    private MusicService.MusicServiceBinder serviceBinder;
    private MusicService.OnStateChangeListenr mStateListener;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (MusicService.MusicServiceBinder) service;
            // The listener is kept in mStateListener so onDestroy can unregister that same object.
            serviceBinder.registerOnStateChangeListener(mStateListener = new MusicService.OnStateChangeListenr() {
                @Override
                public void onPlay(Music item) {

                }

                @Override
                public void onPause() {
                    // The row at mPlayposition is the one that played; mPlaybean may be a row
                    // tapped since for another button. The callback can fire before any row is
                    // listed, or after the list changed. Errors are swallowed so the service
                    // callback cannot crash the screen.
                    try {
                        CommentInfoBean playing = mCommentlistAdapter.getData().get(mPlayposition);
                        playing.setIsplay(false);
                        mCommentlistAdapter.setData(mPlayposition, playing);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onPlayProgressChange(long played, long duration) {

                }
            });
            serviceBinder.setPlayMode(4415);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    private Intent mServiceintent;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_commentlist;
    }

    @Override
    protected void initView() {
        mRecycler = findViewById(R.id.recycler);
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mCommentlistAdapter = new CommentlistAdapter(0);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mCommentlistAdapter);
        // Title text means "comment list".
        mCommonTitleView.setTitle("评论列表");

        mColumnId = getIntent().getIntExtra("columnId", 0);
        mType = getIntent().getIntExtra("type", 0);
        mTypeId = getIntent().getIntExtra("typeId", 0);
        mServiceintent = new Intent(this, MusicService.class);
        // BIND_AUTO_CREATE starts the service if needed; this binding is released in onDestroy.
        bindService(mServiceintent, mServiceConnection, BIND_AUTO_CREATE);
        mCommentlistModel = (CommentlistModel) getActivityScopeViewModel(CommentlistModel.class);
    }

    @Override
    protected void initData() {
        mCommentlistModel.getList(page, mType, mTypeId);
        mCommentlistAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Set before the button id is checked, so each child button below acts on the
                // tapped row.
                mPlaybean = (CommentInfoBean) adapter.getData().get(position);
                if (view.getId() == R.id.audio) {
                    // Called on every audio tap, before either branch.
                    serviceBinder.removeall();

                    // Tapping a different row stops the current track, queues this row's audio and
                    // marks the row as playing.
                    if (mPlayposition != position) {
                        serviceBinder.stopPlayMusic();
                        serviceBinder.addPlayList(new Music(mPlaybean.getAudio()));
                        mPlaybean.setIsplay(true);
                        adapter.setData(position, mPlaybean);
                    } else {
                        // Tapping the same row again toggles it: stop if playing, otherwise queue
                        // the audio again. The row's flag then copies isPlaying() as it reads
                        // after that call.
                        if (serviceBinder.isPlaying()) {
                            serviceBinder.stopPlayMusic();
                        } else {
                            serviceBinder.addPlayList(new Music(mPlaybean.getAudio()));
                        }

                        mPlaybean.setIsplay(serviceBinder.isPlaying());
                        adapter.setData(position, mPlaybean);

                    }

                    // Clears the flag on every other row, so at most the tapped row shows as
                    // playing. For example, after row 1 then row 3 are tapped, row 1 is reset
                    // here.
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (i != position) {
                            CommentInfoBean bean = (CommentInfoBean) adapter.getData().get(i);
                            bean.setIsplay(false);
                            adapter.setData(i, bean);
                        }
                    }

                    mPlayposition = position;
                } else if (view.getId() == R.id.buttonspeak) {
                    Intent intent = new Intent(getBaseActvtity(), SpeakActivity.class);
                    intent.putExtra("columnId", mColumnId);
                    // Type 2 with the comment's own id as typeId opens the speak screen for this
                    // comment, not for the item the list belongs to.
                    intent.putExtra("type", 2);
                    intent.putExtra("typeId", mPlaybean.getId());
                    intent.putExtra("userid", mPlaybean.getUserId());
                    startActivity(intent);
                } else if (view.getId() == R.id.buttonbd) {
                    // Both dialogs show text already held on the row's bean, titled "比对" (compare)
                    // and "出处" (source); no request is made.
                    new ShowDialog().setExplainDialog(mPlaybean.getBdContent(), "比对", CommentlistActivity.this);
                } else if (view.getId() == R.id.buttoncc) {
                    new ShowDialog().setExplainDialog(mPlaybean.getCcContent(), "出处", CommentlistActivity.this);
                }
            }
        });
        mCommentlistAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clears every row's playing mark before leaving; playback itself is stopped in
                // this activity's onPause once the details screen covers it.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    CommentInfoBean bean = (CommentInfoBean) adapter.getData().get(i);
                    bean.setIsplay(false);
                    mCommentlistAdapter.setData(i, bean);
                }

                CommentInfoBean bean = (CommentInfoBean) adapter.getData().get(position);
                // The whole bean goes to the details screen as Gson JSON in the "data" extra, with
                // the list's type and the comment's id.
                String json = new Gson().toJson(bean);
                Intent intent = new Intent(getBaseActvtity(), CommentlistdetailsActivity.class);
                intent.putExtra("data", json);
                intent.putExtra("type", mType);
                intent.putExtra("typeId", bean.getId());
                intent.putExtra("userid", bean.getUserId());
                intent.putExtra("columnId", mColumnId);
                startActivity(intent);
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {


            }
        });
        // In SmartRefreshLayout this call sets both the refresh and the load-more listener, so it
        // replaces the listener set just above.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh goes back to page 1; load more asks for the page value already
                // advanced by the observer.
                page = 1;
                mCommentlistModel.getList(page, mType, mTypeId);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mCommentlistModel.getList(page, mType, mTypeId);
            }
        });
        mCommentlistModel.succeedLiveData.observe(this, new Observer<Commentbean>() {
            @Override
            public void onChanged(Commentbean commentbean) {
                // The helper gets the current page and the new rows and returns the page to use
                // next, which the next load-more request sends.
                page = EmptyViewUtils.changeRefreshState(mCommentlistAdapter, mSmartRefreshLayout, page, commentbean.getList(), 10, 1);

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // the service may not be connected yet
        if (serviceBinder != null && serviceBinder.isPlaying()) {
            serviceBinder.stopPlayMusic();
        }
    }

    @Override
    protected void onDestroy() {
        // the listener and the binding taken for this screen go with it
        if (serviceBinder != null) {
            serviceBinder.unregisterOnStateChangeListener(mStateListener);
        }
        unbindService(mServiceConnection);
        super.onDestroy();
    }
}
