/*
 * Binds each top-level directory entry to a row holding its name and a nested RecyclerView. The
 * nested list uses BooksCataloguTwoAdapter over the entry's son list. Taps on nested rows are
 * passed out through the listener given to setOnClick.
 */
package com.calraro.holistichealth.ui.participation.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_ls_library.base.BaseApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.bean.DirectoryList;

public class BooksCatalogueAdapter extends BaseQuickAdapter<DirectoryList.DataBean, BaseViewHolder> {

    public BooksCatalogueAdapter() {
        super(R.layout.books_catalogue_itme);
    }

    /**
     * Stays null until setOnClick is called; nested taps are dropped while it is null.
     */
    onClick mOnClick;

    @Override
    protected void convert(BaseViewHolder helper, DirectoryList.DataBean item) {
        TextView mName = helper.getView(R.id.name);
        RecyclerView mRecyclerview = helper.getView(R.id.recyclerview);
        mName.setText(item.getName());

        // A new child adapter is built on every bind, so a recycled row always shows the current
        // item's son list.
        BooksCataloguTwoAdapter booksCataloguTwoAdapter = new BooksCataloguTwoAdapter();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(BaseApp.BaseAppConext));
        mRecyclerview.setAdapter(booksCataloguTwoAdapter);
        booksCataloguTwoAdapter.setNewData(item.getSonList());
        booksCataloguTwoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the nested adapter's data, not the outer list.
                DirectoryList.DataBean.SonListBean sonListBean = (DirectoryList.DataBean.SonListBean) adapter.getData().get(position);
                if(mOnClick != null){
                    mOnClick.onitme(sonListBean);
                }
            }
        });

    }

    /**
     * Callback that receives the tapped second-level entry.
     */
    public interface  onClick{
        void onitme(DirectoryList.DataBean.SonListBean sonListBean);
    }

    public void setOnClick(onClick onClick) {
        mOnClick = onClick;
    }
}
