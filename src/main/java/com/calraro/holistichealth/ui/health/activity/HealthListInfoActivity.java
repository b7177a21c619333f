/*
 * Shows a second-level list for one health menu entry and routes each row to its detail screen.
 * The "type" extra, default 1, is read in initView and decides the title, whether the next button
 * shows, which rows initData builds and what a row tap does. Types 2 and 3 hide the button and
 * open other activities by row id. Type 1 keeps the button and uses a tap to pick a row, whose
 * name becomes the title that next() later checks. initData must run before initOnClikListener,
 * because the listener is set on the adapter created there.
 */
package com.calraro.holistichealth.ui.health.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseActivity;
import com.calraro.holistichealth.ui.health.adapter.HealthListInfoAdapter;
import com.calraro.holistichealth.ui.health.viewmodel.HealthModel;
import com.calraro.holistichealth.ui.home.adapter.HomeItmeBean;
import com.calraro.holistichealth.ui.my.activity.MyHealthPlanActivity;
import com.calraro.holistichealth.uilts.JumpActivityUilts;
import com.calraro.holistichealth.uilts.ToastUtils;
import com.calraro.holistichealth.widget.CommonTitleView;
import com.calraro.holistichealth.widget.ShapeButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
    个人健康信息列表
 */
public class HealthListInfoActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecycler;
    private HealthListInfoAdapter mHealthAdapter;
    private ShapeButton mBtnNext;
    private CommonTitleView mTitleView;
    /**
     * The fallback of 1 matches the default passed to getIntExtra below.
     */
    private int mType = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_health_list_info;
    }

    @Override
    protected void initView() {
        mRecycler = findViewById(R.id.recycler);
        mTitleView = findViewById(R.id.title_View);
        mBtnNext = findViewById(R.id.btn_next);

        // The left title action just finishes this activity and returns to the caller.
        mTitleView.setOnLiftClick(v -> {
            finish();
        });
        mBtnNext.setOnClickListener(this);

        // Must be read before initData runs, since initData branches on it.
        mType = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void initData() {
        List<HomeItmeBean> data = new ArrayList<>();
        // Row ids start at 1 and are what the click handler compares, not list positions. For type
        // 1 neither branch runs, so the list starts empty.
        if (mType == 2) {//整健计划和实际数据的比对列表
            mTitleView.setTitle("整健计划和实际数据");
            mBtnNext.setVisibility(View.GONE);
            data.add(new HomeItmeBean("个人计划健康数据", 0, 1));
            data.add(new HomeItmeBean("个人实际健康数据", 0, 2));
            data.add(new HomeItmeBean("异常数据", 0, 3));
        } else if (mType == 3) {//个人健康数据的比对分析
            mTitleView.setTitle("个人健康数据的比对分析");
            mBtnNext.setVisibility(View.GONE);
            data.add(new HomeItmeBean("健康标准与实际的比对", 0, 1));
            data.add(new HomeItmeBean("健康标准与实际的分析", 0, 2));
            data.add(new HomeItmeBean("整健计划与实际的比对", 0, 3));
            data.add(new HomeItmeBean("整健计划与实际的分析", 0, 4));
        }
        mHealthAdapter = new HealthListInfoAdapter(mType);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mHealthAdapter);
        mHealthAdapter.setNewData(data);


        HealthModel activityScopeViewModel = (HealthModel) getActivityScopeViewModel(HealthModel.class);
    }

    @Override
    protected void initOnClikListener() {
        super.initOnClikListener();
        mHealthAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Looks the row up by position so the branches can switch on its id. The cast holds
            // because initData adds only HomeItmeBean entries.
            HomeItmeBean adapterBean = (HomeItmeBean) adapter.getData().get(position);
            // In type 1 a tap only marks the row as selected and puts its name in the title.
            // Nothing opens until the next button is pressed.
            if (mType == 1) {
                mTitleView.setTitle(adapterBean.getName());
                mHealthAdapter.selectPosititonItme(position);
            } else if (mType == 2) {//整健计划和实际数据
                if (adapterBean.getId() == 1) {//个人计划健康数据
                    JumpActivityUilts.JumpActivity(this, HealthPlanActivity.class);
                } else if (adapterBean.getId() == 2) {//个人实际健康数据
                    JumpActivityUilts.JumpActivity(this, MyHealthPlanActivity.class);
                } else if (adapterBean.getId() == 3) {//异常数据
                    JumpActivityUilts.JumpActivity(this, AbnormaldataActivity.class);
                }
            } else if (mType == 3) {//健康数据的比对分析
                // Type 3 pairs its rows: ids 1 and 2 open HealthThanActivity with type 1
                // (comparison) or 2 (analysis), and ids 3 and 4 do the same for
                // ProjectanalysisActivity.
                HashMap<String,Object> hashMap=new HashMap<>();
                if (adapterBean.getId() == 1) {//1：健康标准与实际的比对   type=1  2： 健康标准与实际的分析  type=2
                    hashMap.put("type",1);
                    JumpActivityUilts.JumpActivity(this, HealthThanActivity.class,hashMap);
                } else if (adapterBean.getId() == 2) {
                    hashMap.put("type",2);
                    JumpActivityUilts.JumpActivity(this, HealthThanActivity.class,hashMap);
                } else if (adapterBean.getId() == 3) {//1： 整健计划与实际 的比对 type=1  2：整健计划实际的分析  type=2
                    hashMap.put("type",1);
                    JumpActivityUilts.JumpActivity(this, ProjectanalysisActivity.class,hashMap);
                } else if (adapterBean.getId() == 4) {
                    hashMap.put("type",2);
                    JumpActivityUilts.JumpActivity(this, ProjectanalysisActivity.class,hashMap);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                next();
                break;
        }
    }


    private void next() {
        // If the title still shows the "please select" string, no row has been picked yet, so the
        // user gets that same text as a toast and stays here. Once a type 1 tap has replaced the
        // title, the indicator form opens.
        if (mTitleView.title.getText().toString().equals(getResources().getString(R.string.please_select))) {
            ToastUtils.Toast(R.string.please_select);
        } else {
            JumpActivityUilts.JumpActivity(this, FillinhealthindicatorsActivity.class);
        }
    }

    @Override
    protected boolean isShowTitle() {
        // Inverts the base class default for showing the title bar.
        return !super.isShowTitle();
    }

    @Override
    protected View getTitleBar() {
        return mTitleView;
    }
}
