/*
 * Lets the user pick between two color schemes, stored as "green" or "blue" under the
 * "schemaColor" key in UserConfig. initView looks up the two clickable rows and their check
 * images. initData marks the saved choice and attaches the click listeners. Each listener stores
 * its value, shows its own check image, hides the other one, and posts a MainActivity event with
 * code "6" on the RangerEvent bus.
 */
package com.calraro.holistichealth.ui.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.base_ls_library.utils.StringUtil;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseActivity;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.uilts.RangerEvent;

public class SettingcolorActivity extends BaseActivity {


    private LinearLayout mColorLayout;
    private ImageView mImage;
    private LinearLayout mColorLayout1;
    private ImageView mImage1;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_settingcolor;
    }

    @Override
    protected void initView() {
        mColorLayout = findViewById(R.id.color_layout);
        mImage = findViewById(com.chad.library.R.id.image);
        mColorLayout1 = findViewById(R.id.color_layout1);
        mImage1 = findViewById(R.id.image1);
    }

    @Override
    protected void initData() {
        mCommonTitleView.setTitle("颜色模式");

        String schemaColor = UserConfig.getString("schemaColor");
        // When no value is saved, both check images keep the visibility the layout gives them.
        if (!StringUtil.isBlank(schemaColor)) {
            if (schemaColor.equals("green")) {
                mImage.setVisibility(View.VISIBLE);
                mImage1.setVisibility(View.GONE);
            } else {
                mImage1.setVisibility(View.VISIBLE);
                mImage.setVisibility(View.GONE);
            }
        }


        mColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserConfig.putString("schemaColor","green");
                // Both listeners post the same code "6", so the event itself does not say which
                // color was picked.
                RangerEvent.getInstance().getEventBus().post(RangerEvent.MainActivity.obtain("6"));
                mImage.setVisibility(View.VISIBLE);
                mImage1.setVisibility(View.GONE);
            }
        });
        mColorLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserConfig.putString("schemaColor","blue");
                mImage1.setVisibility(View.VISIBLE);
                mImage.setVisibility(View.GONE);
                RangerEvent.getInstance().getEventBus().post(RangerEvent.MainActivity.obtain("6"));

            }
        });

    }
}
