/*
 * Only sets the activity_indicators_to_fillout layout as the screen content; it defines no other
 * behaviour of its own.
 */
package com.calraro.holistichealth.ui.health.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calraro.holistichealth.R;

/**
 * 二级， 个人健康风险测试 --- 个人健康指标
 */
public class IndicatorsToFilloutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicators_to_fillout);
    }
}
