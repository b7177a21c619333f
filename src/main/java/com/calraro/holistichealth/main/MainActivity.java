/*
 * Hosts four pages in a ViewPager with two parallel bottom tab bars, a default one and a blue one.
 * onResume shows one bar and hides the other based on the stored "schemaColor". The selected page
 * index is kept in UserConfig under "type": it is written on every tab change and read back in
 * onResume to resync the pager and both bars. Tabs two and four need a login token. Without one
 * they open LoginActivity and leave the page unchanged. EventBus events can switch pages, refresh
 * the home page or send the user to log in.
 */
package com.calraro.holistichealth.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.android.base_ls_library.utils.StringUtil;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseActivity;
import com.calraro.holistichealth.base.FragAdapter;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.ui.health.HealthFragment;
import com.calraro.holistichealth.ui.home.HomeFragment;
import com.calraro.holistichealth.ui.login.LoginActivity;
import com.calraro.holistichealth.ui.my.MyFragment;
import com.calraro.holistichealth.ui.participation.ParticipationFragment;
import com.calraro.holistichealth.uilts.JumpActivityUilts;
import com.calraro.holistichealth.uilts.RangerEvent;
import com.calraro.holistichealth.widget.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Describe 主页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This single pager holds all four pages. Both tab bars drive it through getBut and
     * getBlueBut.
     */
    private NoScrollViewPager mNoScrollView;
    private LinearLayout mMainBottomLayout;
    private RadioButton     mTab1;
    private RadioButton      mTab2;
    private RadioButton      mTab3;
    private RadioButton      mTab4;
    private ArrayList<Fragment> mFragments;
    private NoScrollViewPager mHomeViewpager;
    private LinearLayout mMainBlueBottomLayout;
    private RadioButton  mTab1blue;
    private RadioButton  mTab2blue;
    private RadioButton  mTab3blue;
    private RadioButton  mTab4blue;
    /**
     * Kept as a field so that event type "6" can call setNotify on the home page.
     */
    private HomeFragment mHomeFragment;
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }


    @Override
    protected void initView() {
        // The isRegistered check keeps a repeated initView from registering twice. EventBus throws
        // if the same subscriber registers twice.
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            RangerEvent.getInstance().getEventBus();
            EventBus.getDefault().register(this);
        }
        mNoScrollView = findViewById(R.id.home_viewpager);
        mMainBottomLayout = findViewById(R.id.main_bottom_layout);
        mTab1 = findViewById(R.id.tab1);
        mTab2 = findViewById(R.id.tab2);
        mTab3 = findViewById(R.id.tab3);
        mTab4 = findViewById(R.id.tab4);
        mTab1blue = findViewById(R.id.tab1blue);
        mTab2blue = findViewById(R.id.tab2blue);
        mTab3blue = findViewById(R.id.tab3blue);
        mTab4blue = findViewById(R.id.tab4blue);
        mMainBlueBottomLayout = findViewById(R.id.main_blue_bottom_layout);
        mTab1.setOnClickListener(this);
        mTab1blue.setOnClickListener(this);
        mTab2.setOnClickListener(this);
        mTab2blue.setOnClickListener(this);
        mTab3.setOnClickListener(this);
        mTab3blue.setOnClickListener(this);
        mTab4.setOnClickListener(this);
        mTab4blue.setOnClickListener(this);
        // The adapter must be set before getBut(0), because getBut moves the pager to a page.
        initFragment();
        // Starts on page 0 and stores 0 as "type". onResume then reapplies whatever "type" holds.
        getBut(0);
    }

    @Override
    protected void initData() {


    }

    private void initFragment() {
        mFragments = new ArrayList<>();
        mFragments.clear();
        mHomeFragment = HomeFragment.newInstance();
        mFragments.add(mHomeFragment);
        mFragments.add(HealthFragment.newInstance());
        mFragments.add(ParticipationFragment.newInstance());
        mFragments.add(MyFragment.newInstance());

        FragAdapter homeAdapter = new FragAdapter(getSupportFragmentManager(), mFragments);

        mNoScrollView.setAdapter(homeAdapter);
        // A limit of 5 is more than the four pages, so every page stays alive instead of being
        // destroyed when it moves off screen.
        mNoScrollView.setOffscreenPageLimit(5);
    }



    @Override
    protected boolean isShowTitle() {
        return false;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.tab1:
                getBut(0);
                break;
            case R.id.tab2:
                // With no token the method returns before getBut, so "type" and the pager stay as
                // they were. onResume reapplies the stored index when the user comes back from
                // LoginActivity.
                if(StringUtil.isBlank(UserConfig.getToken())){
                    JumpActivityUilts.JumpActivity(this, LoginActivity.class);
                    return;
                }
                getBut(1);
                break;
            case R.id.tab3:
                getBut(2);
                break;
            case R.id.tab4:
                if(StringUtil.isBlank(UserConfig.getToken())){
                    JumpActivityUilts.JumpActivity(this, LoginActivity.class);
                    return;
                }
                getBut(3);
                break;

            case R.id.tab1blue:
                getBlueBut(0);
                break;
            case R.id.tab2blue:
                if(StringUtil.isBlank(UserConfig.getToken())){
                    JumpActivityUilts.JumpActivity(this, LoginActivity.class);
                    return;
                }
                getBlueBut(1);
                break;
                case R.id.tab3blue:
                getBlueBut(2);
                break;
            case R.id.tab4blue:
                if(StringUtil.isBlank(UserConfig.getToken())){
                    JumpActivityUilts.JumpActivity(this, LoginActivity.class);
                    return;
                }  getBlueBut(3);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Both bars are synced to the same stored index, so whichever bar is visible shows the
        // correct tab. For example, type 3 selects page 3 and checks tab4 and tab4blue.
        getBut(UserConfig.getInt("type"));
        getBlueBut(UserConfig.getInt("type"));
        // If "schemaColor" is blank, neither layout's visibility is changed here.
        if(!StringUtil.isBlank(UserConfig.getString("schemaColor"))){
            if(UserConfig.getString("schemaColor").equals("blue")){
                mMainBottomLayout.setVisibility(View.GONE);
                mMainBlueBottomLayout.setVisibility(View.VISIBLE);
            }else {
                mMainBottomLayout.setVisibility(View.VISIBLE);
                mMainBlueBottomLayout.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Stores i as "type", moves the pager and checks exactly one of the four default tabs. An i
     * outside 0 to 3 is still stored and passed to the pager, but no tab's checked state changes.
     */
    private void getBut(int i) {
        UserConfig.putInt("type",i);
        mNoScrollView.setCurrentItem(i);
        switch (i){
            case 0:
                mTab1.setChecked(true);
                mTab2.setChecked(false);
                mTab3.setChecked(false);
                mTab4.setChecked(false);
                break;
            case 1:
                mTab1.setChecked(false);
                mTab2.setChecked(true);
                mTab3.setChecked(false);
                mTab4.setChecked(false);
                break;
            case 2:
                mTab1.setChecked(false);
                mTab2.setChecked(false);
                mTab3.setChecked(true);
                mTab4.setChecked(false);
                break;
            case 3:
                mTab1.setChecked(false);
                mTab2.setChecked(false);
                mTab3.setChecked(false);
                mTab4.setChecked(true);
                break;
        }
    }


    /**
     * Mirrors getBut for the blue bar. It also writes "type" and moves the pager.
     */
    private void getBlueBut(int i) {
        UserConfig.putInt("type",i);
        mNoScrollView.setCurrentItem(i);
        switch (i){
            case 0:
                mTab1blue.setChecked(true);
                mTab2blue.setChecked(false);
                mTab3blue.setChecked(false);
                mTab4blue.setChecked(false);
                break;
            case 1:
                mTab1blue.setChecked(false);
                mTab2blue.setChecked(true);
                mTab3blue.setChecked(false);
                mTab4blue.setChecked(false);
                break;
            case 2:
                mTab1blue.setChecked(false);
                mTab2blue.setChecked(false);
                mTab3blue.setChecked(true);
                mTab4blue.setChecked(false);
                break;
            case 3:
                mTab1blue.setChecked(false);
                mTab2blue.setChecked(false);
                mTab3blue.setChecked(false);
                mTab4blue.setChecked(true);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy, mirroring the registration in initView, so the bus keeps no
        // reference to a destroyed activity.
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            RangerEvent.getInstance().getEventBus();
            EventBus.getDefault().unregister(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.MainActivity event) {
        // Event "1" goes to page 0, "3" to page 1 and "4" to page 2, with both bars synced. "6"
        // refreshes the home page. Any other type opens LoginActivity. Page changes made here skip
        // the token check that the tab clicks apply.
        if (event.type.equals("1")) {
            getBut(0);
            getBlueBut(0);
        } else if (event.type.equals("3")) {
            getBut(1);
            getBlueBut(1);
        }else if (event.type.equals("4")) {
            getBut(2);
            getBlueBut(2);
        }else if (event.type.equals("6")) { if (mHomeFragment != null) {
            mHomeFragment.setNotify ();
        } }  else {
            JumpActivityUilts.JumpActivity(this, LoginActivity.class);

        }}


}
