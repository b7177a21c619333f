/*
 * Shows a fixed menu list whose rows and title depend on the "type" extra. Type 0 builds seven
 * topic rows and type 1 builds two assessment rows; any other value leaves the list empty and the
 * title unset. Row clicks only act for type 1, opening the single-assessment screen for row 0 and
 * the case screen for any other row.
 */
package com.calraro.holistichealth.ui.home.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseActivity;
import com.calraro.holistichealth.ui.home.adapter.HomeItmeBean;
import com.calraro.holistichealth.ui.home.adapter.HomeListAdapter;
import com.calraro.holistichealth.uilts.JumpActivityUilts;
import com.calraro.holistichealth.widget.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class HomeListActivity extends BaseActivity {

    /**
     * Declared here and found in this layout, this field hides the base class field of the same
     * name that other screens set titles on.
     */
    private CommonTitleView mCommonTitleView;
    private HomeListAdapter mListAdapter;
    private RecyclerView mRecycler;
    private int mType;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_home_list;
    }

    @Override
    protected void initView() {
        mRecycler = findViewById(R.id.recycler);
        mCommonTitleView = findViewById(R.id.commonTitleView);

        mCommonTitleView.setLeftIcon(R.drawable.icon_back);
        mCommonTitleView.setRightIcon(R.drawable.ic_right);
        mListAdapter = new HomeListAdapter();
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mListAdapter);
        // Rows are built in memory from fixed strings; no request is made.
        List<HomeItmeBean> itmeBeans = new ArrayList<>();


        mType = getIntent().getIntExtra("type", 0);
        if (mType == 0) {
            mCommonTitleView.setTitle("列表");

            // Only this first row gets an icon drawable; the others pass 0.
            itmeBeans.add(new HomeItmeBean("个体生命过程中的基本规律-平衡与失衡的相", R.drawable.ic_home_abnormal, 0));
            itmeBeans.add(new HomeItmeBean("个体生命过程中的平衡", 0, 1));
            itmeBeans.add(new HomeItmeBean("个体生命过程中的不平衡", 0, 2));
            itmeBeans.add(new HomeItmeBean("个体生命过程中的失衡", 0, 3));
            itmeBeans.add(new HomeItmeBean("个体生命过程中的再平衡", 0, 4));
            itmeBeans.add(new HomeItmeBean("个体健康", 0, 5));
            itmeBeans.add(new HomeItmeBean("个体生命健康", 0, 6));
        } else if (mType == 1) {
            mCommonTitleView.setTitle("案例点评");
            itmeBeans.add(new HomeItmeBean("单项决策评估", 0, 0));
            itmeBeans.add(new HomeItmeBean("整体决策评估", 0, 1));
        }
        mListAdapter.setList(itmeBeans);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initOnClikListener() {
        super.initOnClikListener();
        mCommonTitleView.setOnLiftClick(view -> {
            finish();
        });

        // The right icon is shown but its click does nothing.
        mCommonTitleView.setOnRightClick(view -> {

        });
        mListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clicks on the type 0 list fall through and do nothing.
                if (mType == 1) {

                    if (position == 0) {
                        JumpActivityUilts.JumpActivity(HomeListActivity.this, IndividualAssessmentActivity.class);
                    } else {
                        JumpActivityUilts.JumpActivity(HomeListActivity.this, CaseActivity.class);

                    }
                }
            }
        });
    }

    @Override
    protected boolean isShowTitle() {
        // Returns the opposite of the base class answer, and getTitleBar hands back this screen's
        // own title view.
        return !super.isShowTitle();
    }

    @Override
    protected View getTitleBar() {
        return this.mCommonTitleView;
    }
}
