package com.calraro.holistichealth.ui.home.activity;

import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseActivity;

/**
 * Whole-decision assessment screen, the counterpart of IndividualAssessmentActivity: the base
 * class supplies mCommonTitleView, and this screen only sets its title.
 */
public class CaseActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        // Reuses the individual assessment layout; only the title differs.
        return R.layout.activity_individual_assessment;
    }

    @Override
    protected void initView() {
        mCommonTitleView.setTitle("整体决策评估");
    }

    /**
     * This screen loads no data.
     */
    @Override
    protected void initData() {

    }
}
