/*
 * Shows the "my" tab: a header with the user's avatar and name, and eight tappable rows that each
 * open their own activity. The header is always drawn from the profile cached in UserConfig. A
 * fresh profile is requested from UserModel in initData, on every onResume, and when an EventBus
 * event of type "1" arrives; each reply is cached before the header is redrawn. onResume also
 * picks the row icons from the stored "schemaColor" value, and onDestroy removes the EventBus
 * registration made in initView.
 */
package com.calraro.holistichealth.ui.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.base_ls_library.utils.GlideUtils;
import com.android.base_ls_library.utils.StringUtil;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseAppLjaFragment;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.UserBean;
import com.calraro.holistichealth.ui.login.UserModel;
import com.calraro.holistichealth.ui.my.activity.FootprintActivity;
import com.calraro.holistichealth.ui.my.activity.MyHealthDataActivity;
import com.calraro.holistichealth.ui.my.activity.MyHealthPlanActivity;
import com.calraro.holistichealth.ui.my.activity.MySpeechActivity;
import com.calraro.holistichealth.ui.my.activity.MySubmissionActivity;
import com.calraro.holistichealth.ui.my.activity.ShareAppActivity;
import com.calraro.holistichealth.ui.my.activity.UserActivity;
import com.calraro.holistichealth.ui.my.activity.UserSettingActivity;
import com.calraro.holistichealth.uilts.JumpActivityUilts;
import com.calraro.holistichealth.uilts.RangerEvent;
import com.calraro.holistichealth.uilts.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseAppLjaFragment implements View.OnClickListener {

    private RelativeLayout mTitleLayout;
    private UserModel mUserModel;
    private LinearLayout mLayoutUser;
    private LinearLayout mLayoutFunction1;
    private LinearLayout mLayoutFunction2;
    private LinearLayout mLayoutFunction3;
    private LinearLayout mLayoutFunction4;
    private LinearLayout mLayoutFunction5;
    private LinearLayout mLayoutFunction6;
    private LinearLayout mLayoutFunction7;
    private ImageView mUserImg;
    private TextView mUserName;
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;
    private ImageView mImage4;
    private ImageView mImage5;
    private ImageView mImage6;
    private ImageView mImage7;

    /**
     * The arguments Bundle is empty and nothing in this class reads it.
     */
    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View view) {
        // Registration is skipped when the RangerEvent bus already reports this fragment as
        // registered; once registered, onEventMainThread receives posted events.
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            RangerEvent.getInstance().getEventBus();
            EventBus.getDefault().register(this);
        }
        // initData, onResume and the event handler all call mUserModel, so it must be set before
        // any of them runs.
        mUserModel = (UserModel) getFragmentScopeViewModel(UserModel.class);
        mTitleLayout = view.findViewById(R.id.title_layout);
        mLayoutUser = view.findViewById(R.id.layout_user);
        mLayoutFunction1 = view.findViewById(R.id.layout_function1);
        mLayoutFunction2 = view.findViewById(R.id.layout_function2);
        mLayoutFunction3 = view.findViewById(R.id.layout_function3);
        mLayoutFunction4 = view.findViewById(R.id.layout_function4);
        mLayoutFunction5 = view.findViewById(R.id.layout_function5);
        mLayoutFunction6 = view.findViewById(R.id.layout_function6);
        mLayoutFunction7 = view.findViewById(R.id.layout_function7);
        // All eight rows share this fragment as listener; onClick tells them apart by view id.
        mLayoutUser.setOnClickListener(this);
        mLayoutFunction1.setOnClickListener(this);
        mLayoutFunction2.setOnClickListener(this);
        mLayoutFunction3.setOnClickListener(this);
        mLayoutFunction4.setOnClickListener(this);
        mLayoutFunction5.setOnClickListener(this);
        mLayoutFunction6.setOnClickListener(this);
        mLayoutFunction7.setOnClickListener(this);
        mUserImg = view.findViewById(R.id.user_img);
        mUserName = view.findViewById(R.id.user_name);
        mImage1 = view.findViewById(R.id.image1);
        mImage2 = view.findViewById(R.id.image2);
        mImage3 = view.findViewById(R.id.image3);
        mImage4 = view.findViewById(R.id.image4);
        mImage5 = view.findViewById(R.id.image5);
        mImage6 = view.findViewById(R.id.image6);
        mImage7 = view.findViewById(R.id.image7);
    }


    @Override
    protected void initData() {
        mUserModel.userInfo();
        // The fragment is the lifecycle owner, so these observers end with the fragment whose
        // view model they observe. Each reply is saved to UserConfig before the header is
        // redrawn, because setUser reads from UserConfig and not from the reply.
        mUserModel.UserinfoLiveData.observe(this, userBean -> {
            UserConfig.setUserinfo(userBean.getData());
            setUser();
            Log.e("sadsdasd", "initData: ");
        });
        // Any message posted to the model's failLiveData, from this fetch or from another request
        // on the same model, appears as a toast.
        mUserModel.failLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtils.Toast(s);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh profile is requested on every return to the screen. Until it arrives, the header
        // is drawn from the cached profile, but only when that profile's token is non-blank, so an
        // empty cache leaves the header as the layout set it.
        mUserModel.userInfo();
        UserBean.DataBean mDataBean = UserConfig.getUserinfo();
        if (!StringUtil.isBlank(mDataBean.getToken())) {
            setUser();
        }

        // Icon theme: "blue" selects the blue set, any other non-blank value such as "green"
        // selects the default set, and a blank value leaves the icons the views already show.
        String schemaColor = UserConfig.getString("schemaColor");
        if (!StringUtil.isBlank(schemaColor)) {
            if (schemaColor.equals("blue")) {
                mImage1.setImageResource(R.drawable.my_blue_function_ic1);
                mImage2.setImageResource(R.drawable.my_blue_function_ic2);
                mImage3.setImageResource(R.drawable.my_blue_function_ic3);
                mImage4.setImageResource(R.drawable.my_blue_function_ic4);
                mImage5.setImageResource(R.drawable.my_blue_function_ic5);
                mImage6.setImageResource(R.drawable.my_blue_function_ic6);
                mImage7.setImageResource(R.drawable.my_blue_function_ic7);

            } else {
                mImage1.setImageResource(R.drawable.my_function_ic1);
                mImage2.setImageResource(R.drawable.my_function_ic2);
                mImage3.setImageResource(R.drawable.my_function_ic3);
                mImage4.setImageResource(R.drawable.my_function_ic4);
                mImage5.setImageResource(R.drawable.my_function_ic5);
                mImage6.setImageResource(R.drawable.my_function_ic6);
                mImage7.setImageResource(R.drawable.my_function_ic7);
            }
        }


    }

    /**
     * Reads only from UserConfig, not from a reply. The nickname is shown unless it equals the
     * empty string; for nickName "" and userName "abc" the header shows "abc". The avatar URL goes
     * to GlideUtils as a circle image together with ic_default_image.
     */
    private void setUser() {
        GlideUtils.setCircleImage(getActivity(), UserConfig.getUserinfo().getIcon(), mUserImg, R.drawable.ic_default_image);
        mUserName.setText(!"".equals(UserConfig.getUserinfo().getNickName()) ? UserConfig.getUserinfo().getNickName() : UserConfig.getUserinfo().getUserName());
        Log.e("sda", "setUser: ");
    }


    @Override
    protected View getTitleBar() {
        return mTitleLayout;
    }

    /**
     * Returns the opposite of the base class's choice.
     */
    @Override
    protected boolean isShowTitle() {
        return !super.isShowTitle();
    }

    /**
     * Each row id maps to exactly one activity; an id not listed here does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_function1:
                JumpActivityUilts.JumpActivity(getActivity(), MySubmissionActivity.class);
                break;
            case R.id.layout_function2:
                JumpActivityUilts.JumpActivity(getActivity(), MySpeechActivity.class);
                break;
            case R.id.layout_function3:
                JumpActivityUilts.JumpActivity(getActivity(), MyHealthDataActivity.class);
                break;
            case R.id.layout_function4:
                JumpActivityUilts.JumpActivity(getActivity(), MyHealthPlanActivity.class);
                break;
            case R.id.layout_function5:
                JumpActivityUilts.JumpActivity(getActivity(), FootprintActivity.class);
                break;
            case R.id.layout_function6:
                JumpActivityUilts.JumpActivity(getActivity(), ShareAppActivity.class);
                break;
            case R.id.layout_function7:
                JumpActivityUilts.JumpActivity(getActivity(), UserSettingActivity.class);
                break;
            case R.id.layout_user:
                JumpActivityUilts.JumpActivity(getActivity(), UserActivity.class);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same check as initView, so unregistering happens only when the RangerEvent bus
        // reports this fragment as registered.
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            RangerEvent.getInstance().getEventBus();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. Only type "1" triggers a refetch, whose reply reaches the
     * UserinfoLiveData observer and redraws the header; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.UserinfoActivity event) {
        if (event.type.equals("1")) {
            mUserModel.userInfo();
        }
    }

}
