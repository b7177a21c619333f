/*
 * Draws one row for each item that has children: a themed background, the item's icon and name,
 * and a horizontal strip of its children through HomeItmeAdapter2. Tapping the row's layout or one
 * of the strip's items opens a screen chosen by that item's type code, so a group and each of its
 * children can be reached separately. Every bind rebuilds the strip adapter and both click
 * listeners, so they refer to the item currently bound.
 */
package com.calraro.holistichealth.ui.home.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_ls_library.base.BaseApp;
import com.android.base_ls_library.utils.GlideUtils;
import com.android.base_ls_library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.ChildrenBean;
import com.calraro.holistichealth.ui.home.activity.AssistantActivity;
import com.calraro.holistichealth.ui.home.activity.ExcelActivity;
import com.calraro.holistichealth.ui.home.activity.HomeItmeInfoActivity;
import com.calraro.holistichealth.uilts.JumpActivityUilts;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public class Home_model_type_4Adapter extends BaseQuickAdapter<ChildrenBean, BaseViewHolder> {


    public Home_model_type_4Adapter() {
        super(R.layout.item_home_model_type_4);
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, ChildrenBean item) {
        ImageView icon = holder.getView(R.id.icon);
        LinearLayout layout = holder.getView(R.id.layout);
        LinearLayout layout_meagment = holder.getView(R.id.layout_meagment);
        String schemaColor = UserConfig.getString("schemaColor");
        // "blue" picks the blue background and any other non-blank value picks the default one. A
        // blank setting leaves the background as it is.
        if (!StringUtil.isBlank(schemaColor)) {
            if (schemaColor.equals("blue")) {
                layout_meagment.setBackground(getContext().getDrawable(R.drawable.ic_blue_layout2_health));
            } else {
                layout_meagment.setBackground(getContext().getDrawable(R.drawable.ic_layout2_health));
            }
        }


        TextView tv_name = holder.getView(R.id.tv_name);
        // GlideUtils loads item.getIcon() into the icon view and is passed icon_default as its
        // default drawable.
        GlideUtils.setImage(BaseApp.BaseAppConext, item.getIcon(), icon, R.drawable.icon_default);

        tv_name.setText(item.getName());
        // A new strip adapter on each bind keeps a recycled row from showing another group's
        // children; the argument 0 is passed through as given.
        HomeItmeAdapter2 adapter1 = new HomeItmeAdapter2(0);
        RecyclerView recyclerView1 = holder.getView(R.id.recycler);
        recyclerView1.setLayoutManager(new LinearLayoutManager(BaseApp.BaseAppConext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView1.setAdapter(adapter1);

        Log.e("TAG", "convert: " + item.getChildren().toString());
        adapter1.setList(item.getChildren());

        // Tapping the row routes on the group's own type, read from the item captured at this
        // bind. 1 or 4 opens HomeItmeInfoActivity, 3 opens AssistantActivity and 2 opens
        // ExcelActivity, each with the id under "id", while other types do nothing. The context
        // must be an Activity for the cast.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (item.getType() == 1 || item.getType() == 4) {
                    HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
                    hashMap.put("id", item.getId());
                    JumpActivityUilts.JumpActivity((Activity) getContext(), HomeItmeInfoActivity.class, hashMap);
                } else if (item.getType() == 3) {
                    HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
                    hashMap.put("id", item.getId());
                    JumpActivityUilts.JumpActivity((Activity) getContext(), AssistantActivity.class, hashMap);
                } else if (item.getType() == 2) {
                    HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
                    hashMap.put("id", item.getId());
                    JumpActivityUilts.JumpActivity((Activity) getContext(), ExcelActivity.class, hashMap);
                }

            }
        });

        // A strip tap uses the same type mapping, applied to the tapped child found by position in
        // the strip's data. For a group whose children are [X with type 3, Y with type 2], tapping
        // position 1 opens ExcelActivity with Y's id.
        adapter1.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {

                ChildrenBean chileread = (ChildrenBean) adapter.getData().get(position);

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
    }
}
