/*
 * Splits one section's children into two nested lists: items without children go in a horizontal
 * strip, and items with children go in a vertical list drawn by Home_model_type_4Adapter. All the
 * work happens when row 0 is bound, where it walks the whole data set, tags each item and fills
 * both nested lists. Other rows bind nothing. Tapping a strip item opens a screen chosen by that
 * item's type and passes its id.
 */
package com.calraro.holistichealth.ui.home.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_ls_library.base.BaseApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.bean.ChildrenBean;
import com.calraro.holistichealth.ui.home.activity.AssistantActivity;
import com.calraro.holistichealth.ui.home.activity.ExcelActivity;
import com.calraro.holistichealth.ui.home.activity.HomeItmeInfoActivity;
import com.calraro.holistichealth.uilts.JumpActivityUilts;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;

public class Home_model_type_3Adapter extends BaseQuickAdapter<ChildrenBean, BaseViewHolder> {

    /**
     * allItems holds leaves followed by groups; each bind of row 0 makes all three lists afresh.
     */
    ArrayList<ChildrenBean> allItems = new ArrayList<>();
    /**
     * Children whose child list is empty, tagged selectype 1 and shown in the horizontal strip.
     */
    ArrayList<ChildrenBean> leafItems = new ArrayList<>();
    /**
     * Children with at least one child, tagged selectype 2 and passed to the vertical list.
     */
    ArrayList<ChildrenBean> groupItems = new ArrayList<>();


    public Home_model_type_3Adapter() {
        super(R.layout.recyclerview_itme);
    }


    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, ChildrenBean item) {
        //BaseQuickAdapter对应的RecyclerItemView索引位置的视图持有者（VH）使用holder.getLayoutPosition() == 0也可以得到当前绑定的视图在布局中的位置
        if (holder.getAbsoluteAdapterPosition() == 0) {
            // A fresh holder or new data at row 0 gets both nested lists again, split from the
            // current items into new lists.
            allItems = new ArrayList<>();
            leafItems = new ArrayList<>();
            groupItems = new ArrayList<>();
            // The first pass keeps items whose child list is empty and skips an item already found
            // by contains. setSelectype changes the shared bean itself, not a copy. For data [A
            // with 0 children, B with 2, C with 0] this pass yields [A, C].
            for (int i = 0; i < getData().size(); i++) {
                if (!leafItems.contains(getData().get(i))) {
                    if (getData().get(i).getChildren().size() <= 0) {
                        ChildrenBean childrenBean = getData().get(i);
                        childrenBean.setSelectype(1);
                        leafItems.add(childrenBean);
                        Log.e("iiiiiiiii", "convert: " + leafItems.toString());
                    }

                }

            }

            // The second pass keeps items that have children, so the example gives [B], and
            // allItems becomes [A, C, B].
            for (int i = 0; i < getData().size(); i++) {

                if (!groupItems.contains(getData().get(i))) {
                    if (getData().get(i).getChildren().size() > 0) {
                        ChildrenBean childrenBean = getData().get(i);
                        childrenBean.setSelectype(2);
                        groupItems.add(childrenBean);
                        Log.e("tttttttt", "convert: " + groupItems.toString());
                    }

                }

            }

            allItems.addAll(leafItems);
            allItems.addAll(groupItems);

            Log.e("sadasdaewfaefaededaeff", "convert: " + allItems.toString());


            HomeItmeAdapter adapter1 = new HomeItmeAdapter();

            RecyclerView recyclerView1 = holder.getView(R.id.recycler);
            recyclerView1.setLayoutManager(new LinearLayoutManager(BaseApp.BaseAppConext, LinearLayoutManager.HORIZONTAL, false));
            recyclerView1.setAdapter(adapter1);
            adapter1.setList(leafItems);
            // The clicked position indexes the strip's own data, which is leafItems, not this
            // adapter's list.
            adapter1.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {

                    ChildrenBean chileread = (ChildrenBean) adapter.getData().get(position);

                    // Type 1 or 4 opens HomeItmeInfoActivity, 3 opens AssistantActivity and 2
                    // opens ExcelActivity, each with the item's id under "id"; any other type does
                    // nothing. The cast requires this adapter's context to be an Activity, or it
                    // throws ClassCastException.
                    if (chileread.getType() == 1 || chileread.getType() == 4) {
                        HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
                        hashMap.put("id", chileread.getId());
                        JumpActivityUilts.JumpActivity((Activity) getContext(), HomeItmeInfoActivity.class, hashMap);
                    } else if (chileread.getType() == 3) {
                        HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
                        hashMap.put("id", chileread.getId());
                        JumpActivityUilts.JumpActivity((Activity) getContext(), AssistantActivity.class, hashMap);
                    } else if (chileread.getType() == 2) {
                        HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
                        hashMap.put("id", chileread.getId());
                        JumpActivityUilts.JumpActivity((Activity) getContext(), ExcelActivity.class, hashMap);
                    }


                }
            });


            // Groups keep their own children, which Home_model_type_4Adapter shows inside each of
            // its rows.
            Home_model_type_4Adapter adapter2 = new Home_model_type_4Adapter();

            RecyclerView recyclerView2 = holder.getView(R.id.recycler1);
            recyclerView2.setLayoutManager(new LinearLayoutManager(BaseApp.BaseAppConext, LinearLayoutManager.VERTICAL, false));
            recyclerView2.setAdapter(adapter2);
            adapter2.setList(groupItems);

        }
    }
}
