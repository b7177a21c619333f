/*
 * Fills each measurement row from a GetMeasureList.ListBean with its name, risk message, actual
 * value message and measured time.
 */
package com.calraro.holistichealth.ui.health.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.bean.GetMeasureList;

public class IndicatorsShowAdapter extends BaseQuickAdapter<GetMeasureList.ListBean, BaseViewHolder> {
    public IndicatorsShowAdapter() {
        super(R.layout.activity_indicators_show_list_itme);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GetMeasureList.ListBean itme) {
        TextView title = baseViewHolder.getView(R.id.title);
        TextView riskMsg = baseViewHolder.getView(R.id.riskMsg);
        TextView actualMsg = baseViewHolder.getView(R.id.actualMsg);
        TextView time = baseViewHolder.getView(R.id.time);
        title.setText( itme.getName());
        riskMsg.setText(itme.getRiskMsg());
        actualMsg.setText(itme.getActualMsg());
        // Every hyphen in the measured time becomes a dot, so "x-y-z" shows as "x.y.z"; replaceAll
        // treats the pattern as a regex, but a lone hyphen matches literally. getMeasuredTime must
        // not return null, since replaceAll is called on it directly.
        time.setText(itme.getMeasuredTime().replaceAll("-","."));

    }
}
