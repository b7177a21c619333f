/*
 * Shows the health section's entry menu as a fixed list of five rows, each with a title, an image
 * and an id, and opens a different screen when a row is tapped. initData builds the list and the
 * adapter, and initListener then attaches the click handler to that adapter. The adapter must
 * therefore exist before the listener is set. onResume sets the search header background from the
 * stored colour scheme each time the fragment comes back to the foreground.
 */
package com.calraro.holistichealth.ui.health;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_ls_library.utils.StringUtil;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseAppLjaFragment;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.ui.health.activity.CompoundActivity;
import com.calraro.holistichealth.ui.health.activity.HealthListInfoActivity;
import com.calraro.holistichealth.ui.health.activity.HealthindicatorsListInfoActivity;
import com.calraro.holistichealth.ui.health.adapter.HealthAdapter;
import com.calraro.holistichealth.ui.home.adapter.HomeItmeBean;
import com.calraro.holistichealth.uilts.JumpActivityUilts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthFragment extends BaseAppLjaFragment {

    private LinearLayout mSearchLayout;
    private RecyclerView mRecycler;
    private HealthAdapter mHealthAdapter;
    private ImageView mImage,mSearchDelete,mIcSs;
    private TextView mSearchEdit;

    /**
     * Attaches an empty argument bundle, so no values are passed in.
     */
    public static HealthFragment newInstance() {
        HealthFragment fragment = new HealthFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_health;
    }

    @Override
    protected void initView(View view) {
        mSearchLayout = view.findViewById(R.id.search_layout);
        mRecycler = view.findViewById(R.id.recycler);
        mImage = view.findViewById(R.id.image);
    }

    @Override
    protected void initData() {
        // The order of these rows matters: the click handler in initListener chooses its target by
        // position, so rows 0 to 4 here map to its branches 0 to 4 in turn.
        List<HomeItmeBean> data = new ArrayList<>();
        data.add(new HomeItmeBean("个人健康标准数据与实际数据的比对列表", R.drawable.ic_health_list_img, 1));
        data.add(new HomeItmeBean("个人健康风险标准指标与实际数据比对列表", R.drawable.ic_health_list_img1, 2));
        data.add(new HomeItmeBean("整健计划和实际数据的比对列表", R.drawable.ic_health_list_img2, 3));
        data.add(new HomeItmeBean("个人健康数据的比对分析", R.drawable.ic_health_list_img3, 4));
        data.add(new HomeItmeBean("画像合成", R.drawable.ic_health_list_img4, 5));//画像合成

        mHealthAdapter = new HealthAdapter();
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.setAdapter(mHealthAdapter);
        mHealthAdapter.setList(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so that a scheme changed elsewhere shows up here. "blue" selects
        // the blue search background and any other non-blank value selects the default one. A
        // blank value leaves the background the view already has.
        String schemaColor = UserConfig.getString("schemaColor");
        if (!StringUtil.isBlank(schemaColor)) {
            if (schemaColor.equals("blue")) {//蓝色
                mImage.setBackground(getResources().getDrawable(R.drawable.ic_blue_hoem_search_bg_bg));
            } else {
                mImage.setBackground(getResources().getDrawable(R.drawable.ic_hoem_search_bg));
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Depends on initData having created mHealthAdapter first, otherwise this dereference
        // fails.
        mHealthAdapter.setOnItemClickListener((adapter, view, position) -> {
            HashMap<String,Integer> hashMap=new HashMap<>();
            // Routing by position: 0 and 1 open the indicators list with type 1 and 2. 2 and 3
            // open HealthListInfoActivity with type 2 and 3, which that screen reads to choose its
            // rows and behaviour. 4 opens the compound screen with no extras.
            if(position ==0){
                hashMap.put("type",1);
                JumpActivityUilts.JumpActivity(getActivity(),HealthindicatorsListInfoActivity.class,hashMap);
            }else  if(position ==1){
                hashMap.put("type",2);
                JumpActivityUilts.JumpActivity(getActivity(),HealthindicatorsListInfoActivity.class,hashMap);
            }else  if(position ==2){//整健计划和实际数据的比对列表
                hashMap.put("type",2);
                JumpActivityUilts.JumpActivity(getActivity(),HealthListInfoActivity.class,hashMap);
            }else  if(position ==3){//个人健康数据的比对分析
                hashMap.put("type",3);
                JumpActivityUilts.JumpActivity(getActivity(),HealthListInfoActivity.class,hashMap);
            }else  if(position ==4){//画像合成
                JumpActivityUilts.JumpActivity(getActivity(),CompoundActivity.class);
            }
        });
    }

    @Override
    protected View getTitleBar() {
        return mSearchLayout;
    }

    @Override
    protected boolean isShowTitle() {
        // Inverts the base class default for showing the title bar.
        return !super.isShowTitle();
    }

}
