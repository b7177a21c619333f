/*
 * Shows the categories as swipeable pages of at most six. initData requests the category list from
 * ParticipationModel and observes its getcategoryList LiveData. Each emission gets a fixed extra
 * entry appended, is cut into chunks of six, and each chunk becomes a CategoryFragment page in the
 * ViewPager. onResume swaps backgrounds and the image according to the stored schemaColor. Both
 * onResume and the observer use the views looked up in initView.
 */
package com.calraro.holistichealth.ui.participation;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.base_ls_library.utils.StringUtil;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseAppLjaFragment;
import com.calraro.holistichealth.base.FragAdapter;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.GetcategoryList;
import com.calraro.holistichealth.ui.participation.fragment.CategoryFragment;
import com.calraro.holistichealth.ui.participation.viewmodel.ParticipationModel;

import java.util.ArrayList;

public class ParticipationFragment extends BaseAppLjaFragment<ParticipationModel> implements View.OnClickListener {

    /**
     * Raw list of page fragments; it is cleared and refilled on every category emission before a
     * new adapter is set.
     */
    private ArrayList mFragments;
    private ViewPager mViewPager;
    private ImageView mImage;
    private RelativeLayout mParticipationLayout;
    private LinearLayout mLayout;
    private ArrayList<GetcategoryList.DataBean> mDataBeans;

    @Override
    protected ParticipationModel getModel() {
        return getFragmentScopeViewModel(ParticipationModel.class);
    }

    public static ParticipationFragment newInstance() {
        ParticipationFragment fragment = new ParticipationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_participation;
    }

    @Override
    protected void initView(View view) {
        mViewPager = view.findViewById(R.id.viewpager);
        mImage = view.findViewById(R.id.image);
        mParticipationLayout = view.findViewById(R.id.participation_layout);
        mLayout = view.findViewById(R.id.layout);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A blank or missing schemaColor keeps the inflated backgrounds. Any non-blank value other
        // than "blue" selects the default drawables.
        String schemaColor = UserConfig.getString("schemaColor");
        if (!StringUtil.isBlank(schemaColor)){
            if (schemaColor.equals("blue")){
                mParticipationLayout.setBackground(getResources().getDrawable(R.drawable.ic_blue_participation_bg));
                mImage.setImageResource(R.drawable.ic_blue_yisheng);
                mLayout.setBackground(getResources().getDrawable(R.drawable.ic_blue_participation_bg2));
            }else {
                mParticipationLayout.setBackground(getResources().getDrawable(R.drawable.ic_participation_bg));
                mImage.setImageResource(R.drawable.ic_yisheng);
                mLayout.setBackground(getResources().getDrawable(R.drawable.ic_participation_bg2));
            }
        }

    }

    @Override
    protected boolean isShowTitle() {
        // Returns the opposite of the base class's setting.
        return !super.isShowTitle();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        mFragments = new ArrayList();
        mFragments.clear();
        // The request is fired first and the observer registered right after; the result arrives
        // asynchronously through the LiveData.
        mViewModel.getcategoryList();
        mViewModel.getcategoryList.observe(this, getcategoryList -> {
            // Cleared again because the observer runs on every emission, not only the first.
            mFragments.clear();
            ArrayList<GetcategoryList.DataBean> data = new ArrayList<>();
            // Synthetic entry with type 10 and a local icon, added after the server data so it
            // always lands on the last page.
            GetcategoryList.DataBean dataBean = new GetcategoryList.DataBean();
            dataBean.setFixationicon(R.drawable.ic_fixation);
            dataBean.setName("参与者");
            dataBean.setType(10);
            data.addAll(getcategoryList.getData());
            data.add(dataBean);

            // pages of six categories each, rounded up
            int page = data.size() / 6;
            float siz = (float) data.size() / 6;

            // Rounds up the page count. For example, 13 entries give 13/6 = 2 and 2.1667 > 2, so
            // page becomes 3.
            if (siz > page) {
                page++;
            }

            // Six or fewer entries, the appended one included, make a single page holding the
            // whole list.
            if (data.size() <= 6) {
                mFragments.add(new CategoryFragment(data));
            } else {
                for (int i = 0; i < page; i++) {

                    ArrayList<GetcategoryList.DataBean> dataBeans = new ArrayList<>();
                    dataBeans.clear();
                    for (int j = 0; j < data.size(); j++) {
                        // Keeps indices i*6 to i*6+5. With 13 entries, page i=2 gets only index
                        // 12.
                        if (j <= (i + 1) * 6 - 1 && j >= i * 6) {
                            dataBeans.add(data.get(j));
                        }
                    }
                    mFragments.add(new CategoryFragment(dataBeans));
                }
            }
            Log.e("TAG", "initData: " + siz);
            Log.e("TAG", "initData: " + page);
            Log.e("TAG", "initData: " + data.size());
            Log.e("sda", "initData: " + mFragments.size());
            mViewPager.setAdapter(new FragAdapter(getChildFragmentManager(), mFragments));
            // The limit equals the page count, so every page stays alive while swiping.
            mViewPager.setOffscreenPageLimit(mFragments.size());
        });

    }
}
