/*
 * Renders home-page columns as two kinds of rows, chosen by each column's item type. Type 0 is a
 * horizontal title strip above a horizontal strip of entries; type 1 is a vertical list of the
 * column's children. In type 0 the title strip shows the column's children and the entry strip
 * starts with the first child's own children. Tapping a title swaps the entry list to that child's
 * children, and tapping an entry opens it through JumpActivityUilts. Both row kinds build fresh
 * inner adapters on every bind and tint their backgrounds from the stored schemaColor.
 */
package com.calraro.holistichealth.ui.home.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.base_ls_library.base.BaseApp;
import com.android.base_ls_library.utils.StringUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.ChildrenBean;
import com.calraro.holistichealth.bean.GetColumnList;
import com.calraro.holistichealth.ui.home.HomeTitleAdapter;
import com.calraro.holistichealth.ui.home.fragment.FragmentPager2Adapter;
import com.calraro.holistichealth.ui.home.fragment.HomePageFragment;
import com.calraro.holistichealth.uilts.JumpActivityUilts;

import java.util.ArrayList;

public class HomeModelAdpater extends BaseMultiItemQuickAdapter<GetColumnList.DataBean, BaseViewHolder> {

    /**
     * Kept for the entry click handler, which passes it to JumpActivityUilts when opening an
     * entry.
     */
    private final Activity mActivity;
    private final FragmentManager  mchildFragmentManager;

    /**
     * The item type read from each GetColumnList.DataBean chooses the layout: 1 uses
     * item_home_model_type_1 and 0 uses item_home_model_type_2.
     */
    public HomeModelAdpater(FragmentActivity activity, FragmentManager childFragmentManager) {
        addItemType(1, R.layout.item_home_model_type_1);
        addItemType(0, R.layout.item_home_model_type_2);
        this.mActivity=activity;
        this.mchildFragmentManager=childFragmentManager;
    }

    @Override
    protected void convert(BaseViewHolder holder, GetColumnList.DataBean item) {

        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(item.getName());
        String schemaColor = UserConfig.getString("schemaColor");
        // tv_title is read before the switch, so both layouts must contain it.
        switch (holder.getItemViewType()) {
            case 0:
                RecyclerView title_recycler = holder.getView(R.id.title_recycler);
                RecyclerView knowledge_recycler = holder.getView(R.id.knowledge_recycler);
                ViewPager2 viewPager = holder.getView(R.id.viewPager);
                // The pager's id comes from the row's position, so pagers in different rows don't
                // share the layout's id. Position 0 gets id 1 and position 3 gets id 4.
                viewPager.setId(holder.getAdapterPosition()+1);
                LinearLayout recycler_layout = holder.getView(R.id.recycler_layout);
                if (!StringUtil.isBlank(schemaColor)) {
                    if (schemaColor.equals("blue")) {
                        recycler_layout.setBackground(getContext().getDrawable(R.drawable.ic_bluehome_layout1_bg));
                    } else {
                        recycler_layout.setBackground(getContext().getDrawable(R.drawable.ic_home_layout1_bg));
                    }
                }
                // A column with no children hides the whole strip. getChildren is read without a
                // null check, so a null list throws.
                if (item.getChildren().size()>0){
                    recycler_layout.setVisibility(View.VISIBLE);
                }else{
                    recycler_layout.setVisibility(View.GONE);
                }
                // New adapters are created on each bind, so the listeners below capture this row's
                // adapters and data. The entry strip's adapter is built with type 1, which gives
                // it white cells.
                HomeTitleAdapter homeTitleAdapter = new HomeTitleAdapter();
                title_recycler.setLayoutManager(new LinearLayoutManager(BaseApp.BaseAppConext, RecyclerView.HORIZONTAL, false));
                title_recycler.setAdapter(homeTitleAdapter);
                homeTitleAdapter.setList(item.getChildren());
                HomeItmeAdapter2 homeItmeAdapter2 = new HomeItmeAdapter2(1);
                // With no children, the entry adapter keeps its empty list.
                if (item.getChildren().size()>0){
                    ChildrenBean childrenBean = item.getChildren().get(0);
                    homeItmeAdapter2.setList(childrenBean.getChildren());
                }
                knowledge_recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                knowledge_recycler.setAdapter(homeItmeAdapter2);
                // The title listener swaps the entry strip to the tapped child's children and then
                // passes the position to selectPosititon. A row that is bound again starts over
                // from the first child's entries.
                homeTitleAdapter.setOnItemClickListener((adapter, view, position) -> {
                    ChildrenBean childrenBean = (ChildrenBean) adapter.getData().get(position);
                    homeItmeAdapter2.setList(childrenBean.getChildren());
                    homeTitleAdapter.selectPosititon(position);
                });
                homeItmeAdapter2.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        ChildrenBean childrenBeanitme = (ChildrenBean) adapter.getData().get(position);
                        // The tapped entry's id, type and name go to JumpActivityUilts together
                        // with the stored activity.
                        JumpActivityUilts.JumpActivityHomeShow2(mActivity,childrenBeanitme.getId(),childrenBeanitme.getType(),childrenBeanitme.getName());
                    }
                });
                break;
            case 1:
                RecyclerView type1rec = holder.getView(R.id.type1rec);

                // Type 1 rows tint only the list's background. The vertical list holds the
                // column's children directly, one level up from type 0, whose entry strip shows
                // the children of a child.
                if (!StringUtil.isBlank(schemaColor)) {
                    if (schemaColor.equals("blue")) {
                        type1rec.setBackground(getContext().getDrawable(R.drawable.ic_blue_home_layout2_bg));
                    } else {
                        type1rec.setBackground(getContext().getDrawable(R.drawable.ic_home_layout2_bg));
                    }
                }
                Home_model_type_1Adapter home_model_type_1Adapter = new Home_model_type_1Adapter();
                type1rec.setLayoutManager(new LinearLayoutManager(BaseApp.BaseAppConext));
                type1rec.setAdapter(home_model_type_1Adapter);
                home_model_type_1Adapter.setList(item.getChildren());
                break;
        }
    }

    /**
     * Builds one HomePageFragment per child, passing the child and its index, and sets them on the
     * pager with swiping disabled, so pages change only from code. getContext() must be a
     * FragmentActivity for the cast to succeed. The offscreen limit equals the child count, so all
     * pages stay attached; with 3 children the limit is 3.
     */
    private void setDataViewpager(GetColumnList.DataBean item, ViewPager2 viewPager){
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.clear();
        for (int i = 0; i < item.getChildren().size(); i++) {
            mFragments.add(new HomePageFragment(item.getChildren().get(i),i));
        }
        viewPager.setUserInputEnabled(false);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        Log.e("sdasdasdad", "setDataViewpager: "+mFragments.size() );
        FragmentPager2Adapter adapter = new FragmentPager2Adapter((FragmentActivity) getContext(),  mFragments);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(mFragments.size());
    }
}
