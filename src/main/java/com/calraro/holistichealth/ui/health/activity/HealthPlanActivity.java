/*
 * Lets the user build a personal health plan from a template of controls fetched through
 * HealthModel, then submit it. initData requests the template, and its observer stores the result
 * in mData, which every later "add plan" tap copies into a new list row. Each row shows its
 * controls in a nested list driven by PlanInfoAdapter. On submit, the plan name, both times and
 * every control value are checked, packed into nested JSON and sent through the model, and the
 * screen closes once the model reports back.
 */
package com.calraro.holistichealth.ui.health.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_ls_library.utils.StringUtil;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseActivity;
import com.calraro.holistichealth.base.MyAdapter;
import com.calraro.holistichealth.bean.AddSubmit;
import com.calraro.holistichealth.bean.BaseBean;
import com.calraro.holistichealth.bean.ControlsBean;
import com.calraro.holistichealth.bean.GetHealthPlan;
import com.calraro.holistichealth.bean.KeyAddPlan;
import com.calraro.holistichealth.main.WebActivity;
import com.calraro.holistichealth.ui.health.viewmodel.HealthModel;
import com.calraro.holistichealth.ui.home.adapter.PlanInfoAdapter;
import com.calraro.holistichealth.uilts.JumpActivityUilts;
import com.calraro.holistichealth.uilts.ShowDialog;
import com.calraro.holistichealth.uilts.ToastUtils;
import com.calraro.holistichealth.widget.CommonTitleView;
import com.calraro.holistichealth.widget.ShapeButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二级页面  个人健康数据   计划填写界面
 */
public class HealthPlanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping this appends one more copy of the template's controls as a new plan row.
     */
    private TextView mTvAddPlan;
    private RecyclerView mRecycler;
    private EditText mEditName;
    private TextView mStarTime;
    private TextView mEndTime;
    private ShapeButton mSubmit;
    private HealthModel mModel;
    /**
     * Holds one DataBean per added row, and its data is what submit walks over.
     */
    private MyAdapter<GetHealthPlan.DataBean> mPlanAdapter;
    /**
     * Template returned by the server; it stays null until the getHealthPlan observer fires, which
     * is why the add-row click checks it.
     */
    private GetHealthPlan.DataBean mData;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_health_plan;
    }

    @Override
    protected void initView() {
        mEditName = findViewById(R.id.edit_name);
        mStarTime = findViewById(R.id.starTime);
        mEndTime = findViewById(R.id.end_time);
        mTvAddPlan = findViewById(R.id.tv_add_plan);
        mRecycler = findViewById(R.id.recicyle);
        mSubmit = findViewById(R.id.submit);
        mCommonTitleView.setTitle("个人计划健康数据");
        mTvAddPlan.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mStarTime.setOnClickListener(this);
        mEndTime.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mModel = (HealthModel) getActivityScopeViewModel(HealthModel.class);
        // The request is issued before the observer below is attached; the LiveData hands the
        // result to the observer once it is registered.
        mModel.getHealPlan();
        // Each row builds its own nested RecyclerView and PlanInfoAdapter in convert, listing that
        // row's controls.
        mPlanAdapter = new MyAdapter<GetHealthPlan.DataBean>(R.layout.plan_list_itme) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, GetHealthPlan.DataBean item) {
                RecyclerView recycler = baseViewHolder.getView(R.id.recicyle);
                recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                PlanInfoAdapter planInfoAdapter = new PlanInfoAdapter();
                recycler.setAdapter(planInfoAdapter);
                planInfoAdapter.setList(item.getControls());
            }
        };
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mPlanAdapter);
        // Besides storing the template, this shows a hint icon in the title bar only when the
        // annotation text is non-blank.
        mModel.getHealthPlan.observe(this, healthPlan -> {
            mData = healthPlan.getData();
            if (!StringUtil.isBlank(mData.getAnnotate())) {
                //是否显示注释，显示注释标题
                mCommonTitleView.setRightIcon(R.drawable.ic_hint);
                mCommonTitleView.setOnRightClick(new CommonTitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        // WebActivity receives the annotation under "key" together with type 2.
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("key", mData.getAnnotate());
                        hashMap.put("type", 2);
                        JumpActivityUilts.JumpActivity(getBaseActvtity(), WebActivity.class, hashMap);

                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_plan:
                // Guards against taps made before the template response has arrived.
                if (mData == null) {
                    ToastUtils.Toast("计划控件不能为空");
                    return;
                }
                // Copies only control name, options and type from each template control, so a
                // row's entered values (selectv) are not taken from the template and each row's
                // ControlsBean objects are separate from other rows.
                GetHealthPlan.DataBean dataBean = new GetHealthPlan.DataBean();
                ArrayList<ControlsBean> controlsBeans = new ArrayList<>();
                for (int i = 0; i < mData.getControls().size(); i++) {
                    ControlsBean controlsBean = new ControlsBean();
                    controlsBean.setControlName(mData.getControls().get(i).getControlName());
                    controlsBean.setOptions(mData.getControls().get(i).getOptions());
                    controlsBean.setControlType(mData.getControls().get(i).getControlType());
                    controlsBeans.add(controlsBean);
                }
                dataBean.setControls(controlsBeans);
                // With a template of 3 controls, two taps give the adapter 2 rows of 3 independent
                // controls each.
                mPlanAdapter.addData(dataBean);
                break;
            case R.id.submit:
                submit();
                return;
            case R.id.starTime:
                new ShowDialog().showTimeDialog(this, mStarTime);
                break;
            case R.id.end_time:
                new ShowDialog().showTimeDialog(this, mEndTime);
                break;
        }
    }

    private void submit() {
        // The name is checked first, then the end time, then the start time, and only the first
        // missing field is reported.
        if (StringUtil.isBlank(mEditName.getText().toString())) {
            ToastUtils.Toast("请填写计划名称");
            return;
        }
        if (StringUtil.isBlank(mEndTime.getText().toString())) {
            ToastUtils.Toast("请填写计划结束时间");
            return;
        }
        if (StringUtil.isBlank(mStarTime.getText().toString())) {
            ToastUtils.Toast("请填写计划开始时间");
            return;
        }
        // Rows are read from the adapter, so values entered through the nested lists must already
        // be stored on these ControlsBean objects.
        List<GetHealthPlan.DataBean> data = mPlanAdapter.getData();
        ArrayList<AddSubmit> addSubmits = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            AddSubmit addSubmit = new AddSubmit();
            ArrayList<AddSubmit.ControlsBean> controlsBeans = new ArrayList<>();
            for (int j = 0; j < data.get(i).getControls().size(); j++) {
                Log.e(TAG, "submit: " + data.get(i).getControls().get(j).getSelectv());
                // The first blank control value in any row aborts the whole submission with a
                // toast naming that control, and nothing is sent.
                if (StringUtil.isBlank(data.get(i).getControls().get(j).getSelectv())) {
                    ToastUtils.Toast("请填写" + data.get(i).getControls().get(j).getControlName());
                    return;
                }
                // Only the control name and selected value go into the payload; options and type
                // are dropped.
                AddSubmit.ControlsBean controlBean = new AddSubmit.ControlsBean();
                controlBean.setName(data.get(i).getControls().get(j).getControlName());
                controlBean.setValue(data.get(i).getControls().get(j).getSelectv());
                controlsBeans.add(controlBean);
            }
            addSubmit.setControls(controlsBeans);
            addSubmits.add(addSubmit);
        }
        // The rows become a JSON array, for example 2 rows of 3 controls give 2 objects each
        // holding 3 name/value pairs; this string is then embedded as a field of KeyAddPlan, which
        // is serialized again.
        String submitJson = new Gson().toJson(addSubmits);
        KeyAddPlan keyAddPlan = new KeyAddPlan();
        keyAddPlan.setSubmitJson(submitJson);
        keyAddPlan.setEndTime(mEndTime.getText().toString());
        keyAddPlan.setStartTime(mStarTime.getText().toString());
        keyAddPlan.setName(mEditName.getText().toString());
        mModel.addHealPlanData(new Gson().toJson(keyAddPlan));
        // Finishes the screen on any emitted BaseBean; its content is not inspected.
        mModel.addHealPlanData.observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
                finish();
            }
        });

    }
}
