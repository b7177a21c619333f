/*
 * A form screen with rows for age, sex, health condition and a screening choice, followed by a
 * next button that leads on to the health indicator form. initView binds the four row containers
 * and their value labels, titles the page, and registers this activity as the click listener for
 * the rows and the button. onClick reacts to the next button by opening
 * FillinhealthindicatorsActivity.
 */
package com.calraro.holistichealth.ui.health.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseActivity;
import com.calraro.holistichealth.bean.TestBean;
import com.calraro.holistichealth.ui.health.viewmodel.AgeViewModel;
import com.calraro.holistichealth.uilts.JumpActivityUilts;
import com.calraro.holistichealth.widget.ShapeButton;

public class FilinHealthinformationActivity extends BaseActivity<AgeViewModel> implements View.OnClickListener {

    private LinearLayout mLinerlayoutAge;
    private TextView mTvAge;
    private LinearLayout mLinerlayoutSex;
    private TextView mTvSex;
    private LinearLayout mLinerlayoutHealthCondition;
    private TextView mTvHealthCondition;
    private LinearLayout mLinerlayoutScreen;
    private TextView mScreen;
    private ShapeButton mBtnNext;
    private int selectAgePositionId = -1;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_filin_healthinformation;
    }

    @Override
    protected AgeViewModel getModel() {
        // The view model comes from the base class's activity-scope lookup rather than being
        // constructed here.
        return getActivityScopeViewModel(AgeViewModel.class);
    }

    @Override
    protected void initView() {
        mLinerlayoutAge = findViewById(R.id.linerlayout_age);
        mTvAge = findViewById(R.id.tv_age);
        mLinerlayoutSex = findViewById(R.id.linerlayout_sex);
        mTvSex = findViewById(R.id.tv_sex);
        mLinerlayoutHealthCondition = findViewById(R.id.linerlayout_health_condition);
        mTvHealthCondition = findViewById(R.id.tv_health_condition);
        mLinerlayoutScreen = findViewById(R.id.linerlayout_screen);
        mScreen = findViewById(R.id.screen);
        mBtnNext = findViewById(R.id.btn_next);

        mCommonTitleView.setTitle("请填写");
        mBtnNext.setOnClickListener(this);

        // All four rows share this activity as their click handler, so every tap arrives in
        // onClick and is told apart by view id.
        mLinerlayoutAge.setOnClickListener(this);
        mLinerlayoutSex.setOnClickListener(this);
        mLinerlayoutHealthCondition.setOnClickListener(this);
        mLinerlayoutScreen.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        TestBean activityScopeViewModel = getActivityScopeViewModel(TestBean.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Moving on does not check the form, and the next screen opens directly.
            case R.id.btn_next://下一步
                JumpActivityUilts.JumpActivity(this, FillinhealthindicatorsActivity.class);
                break;
        }
    }

}
