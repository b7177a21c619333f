/*
 * Lazily created singleton that shows a dialog listing a TestBean's data entries. showAgeDialog()
 * inflates dialog_age into a BaseDialog, and the view callback then sets up a vertical
 * RecyclerView with a MyAdapter and fills it from testBean.getData().getDatas() before the dialog
 * is shown.
 */
package com.calraro.holistichealth.uilts;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.MyAdapter;
import com.calraro.holistichealth.bean.TestBean;
import com.calraro.holistichealth.dialog.BaseDialog;

public class DialogUilts {
    private static DialogUilts instance;

    private DialogUilts() {
    }

    public static DialogUilts getDialogUilts() {
        // This check is not synchronized, unlike the singleton in JumpActivityUilts.
        if (instance == null) {
            instance = new DialogUilts();
        }
        return instance;
    }



    public void showAgeDialog(Context context, int selectAgePositionId, TestBean testBean) {
        BaseDialog baseDialog = new BaseDialog(context, R.style.DialogTheme);
        baseDialog.setDialogView(LayoutInflater.from(context).inflate(R.layout.dialog_age, null)).setGetViewmonitor(view -> {
            RecyclerView dialog_recycler = view.findViewById(R.id.dialog_recycler);
            // convert() binds nothing, so each row shows select_age_itme exactly as inflated,
            // whatever the entry holds.
            MyAdapter<TestBean.DataBean.DatasBean> myAdapter = new MyAdapter<TestBean.DataBean.DatasBean>(R.layout.select_age_itme) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, TestBean.DataBean.DatasBean datasBean) {

                }
            };

            dialog_recycler.setLayoutManager(new LinearLayoutManager(context));
            dialog_recycler.setAdapter(myAdapter);

            // The list is set after the adapter is attached; testBean and its getData() must be
            // non-null here or the callback throws.
            myAdapter.setList(testBean.getData().getDatas());
        }).show();
    }


}
