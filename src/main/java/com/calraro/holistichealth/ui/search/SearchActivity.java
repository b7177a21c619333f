/*
 * Runs the search screen: a text box, a wrapping grid of past queries and a popular grid, with the
 * history kept as JSON under the "HomeSearch" key in UserConfig. A query from the keyboard or from
 * tapping a chip opens SearchResultActivity with the text in the "content" extra. The query is
 * also moved to the end of the stored list. sp then removes duplicates, saves the list and shows
 * it newest-first, or hides the history section when it is empty.
 */
package com.calraro.holistichealth.ui.search;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.base_ls_library.basemvp.EmptyPresenter;
import com.android.base_ls_library.basemvp.EmptyView;
import com.android.base_ls_library.utils.KeyBoardUtils;
import com.android.base_ls_library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseActivity;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.ui.search.adapter.SearchHotAdapter;
import com.calraro.holistichealth.uilts.ToastUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public class SearchActivity extends BaseActivity implements EmptyView, View.OnClickListener {

    /**
     * Chip grid showing stored queries, newest first, as filled by sp.
     */
    private RecyclerView mSearchHistory;
    private RecyclerView mSearchPopular;

    private EditText mSearchEdit;
    /**
     * Bound to R.id.close; a tap finishes the activity, and onResume recolours it.
     */
    private TextView mTvSearch;

    private SearchHotAdapter mSearchHistoryAdapter;
    private SearchHotAdapter mSearchPopularAdapter;
    private LinearLayout mSearchLayout;
    private ImageView mSearchDelete;
    /**
     * Tapping this view wipes the stored history through delete.
     */
    private TextView mDeleteimage;
    /**
     * Container shown or hidden as a whole depending on whether any history exists.
     */
    private LinearLayout mSearchHistorylayout;
    private LinearLayout mSearchPopularlayout;

    @Override
    protected EmptyPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        mSearchHistory = findViewById(R.id.search_history);
        mSearchPopular = findViewById(R.id.search_popular);
        mSearchEdit = findViewById(R.id.search_edit);
        mTvSearch = findViewById(R.id.close);
        mTvSearch.setOnClickListener(this);
        mSearchLayout = findViewById(R.id.search_layout);
        mSearchDelete = findViewById(R.id.search_delete);
        mDeleteimage = findViewById(R.id.deleteimage);
        mDeleteimage.setOnClickListener(this);
        mSearchHistorylayout = findViewById(R.id.search_historylayout);
        mSearchPopularlayout = findViewById(R.id.search_popularlayout);
        mSearchHistoryAdapter = new SearchHotAdapter();
        mSearchPopularAdapter = new SearchHotAdapter();
        // Row direction with wrapping lays chips left to right and breaks onto new lines;
        // disabling vertical scrolling stops the chip list scrolling by itself.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        // A separate manager is needed because RecyclerView refuses a LayoutManager already
        // attached to another RecyclerView.
        FlexboxLayoutManager manager2 = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mSearchHistory.setLayoutManager(manager);
        mSearchPopular.setLayoutManager(manager2);

        mSearchHistory.setAdapter(mSearchHistoryAdapter);
        mSearchPopular.setAdapter(mSearchPopularAdapter);

        mSearchHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                String content = (String) adapter.getData().get(position);
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                intent.putExtra("content", content);
                startActivity(intent);
                // Removing and then appending moves the tapped query to the end, marking it most
                // recent. For example, stored [a, b, c] and tapping "a" gives [b, c, a].
                SearchData searchData = new Gson().fromJson(UserConfig.getString("HomeSearch", ""), SearchData.class);
                searchData.getList().remove(content);
                searchData.getList().add(content);
                UserConfig.putString("HomeSearch", new Gson().toJson(searchData));
                // "1" redraws from storage without adding the edit box text.
                sp("1");

            }
        });

        mSearchPopularAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                String content = (String) adapter.getData().get(position);

                // Same move-to-end update as the history chips, done here before the result screen
                // is launched.
                SearchData searchData = new Gson().fromJson(UserConfig.getString("HomeSearch", ""), SearchData.class);
                searchData.getList().remove(content);
                searchData.getList().add(content);
                UserConfig.putString("HomeSearch", new Gson().toJson(searchData));
                sp("1");

                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                intent.putExtra("content", content);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A blank value keeps the layout's colour; any non-blank value other than "blue" gives
        // color_00CE9F.
        String schemaColor = UserConfig.getString("schemaColor");
        if (!StringUtil.isBlank(schemaColor)) {
            if (schemaColor.equals("blue")) {
                mTvSearch.setTextColor(getResources().getColor(R.color.color_blue));
            } else {
                mTvSearch.setTextColor(getResources().getColor(R.color.color_00CE9F));
            }
        }
    }

    @Override
    protected void initData() {
        // At startup the edit box is empty, so this only loads, saves and shows the existing
        // history.
        sp("2");
    }

    @Override
    protected void initOnClikListener() {
        super.initOnClikListener();
        // The editor listener is attached only after the base class has set up its own listeners.
        search();
    }

    private void search() {
        // Fires on any editor action, not only the search key. Returning true consumes it, and the
        // keyboard closes whether or not a search started.
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!StringUtil.isBlank(mSearchEdit.getText().toString().trim())) {
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtra("content", mSearchEdit.getText().toString().trim());
                    startActivity(intent);
                    // Records the same trimmed text that was just sent to the result screen.
                    sp("2");
                } else {
                    ToastUtils.Toast("请输入搜索内容");
                }
                KeyBoardUtils.closeKeybord(mSearchEdit, SearchActivity.this);
                return true;
            }
        });
    }

    /**
     * Refreshes the search history; with "2" the current input is added first.
     */
    private void sp(String s) {

        // Gson returns null for an empty string, which is why the "2" branch creates a fresh
        // SearchData when nothing is stored yet.
        SearchData searchData = new Gson().fromJson(UserConfig.getString("HomeSearch", ""), SearchData.class);

        // Any value other than "2" skips adding the input and only normalises and shows what is
        // stored.
        if (s.equals("2")) {
            if (searchData == null) {
                searchData = new SearchData(new LinkedList<String>());
                if (!StringUtil.isBlank(mSearchEdit.getText().toString().trim())) {
                    // Removing before adding moves an existing query to the end instead of leaving
                    // it in its old position, because add ignores strings already present. For
                    // example, [x, y] with input "x" becomes [y, x].
                    searchData.getList().remove(mSearchEdit.getText().toString().trim());
                    searchData.add(mSearchEdit.getText().toString().trim());

                }
            } else {
                if (!StringUtil.isBlank(mSearchEdit.getText().toString().trim())) {
                    searchData.getList().remove(mSearchEdit.getText().toString().trim());
                    searchData.add(mSearchEdit.getText().toString().trim());
                }

            }
        }

        LinkedList<String> list = searchData.getList();
        // The LinkedHashSet drops repeated entries while keeping each string's first position, so
        // the saved list has unique entries in insertion order.
        LinkedHashSet<String> set = new LinkedHashSet<String>(list);
        LinkedList<String> newLinkList = new LinkedList<>(set);
        searchData  = new SearchData(newLinkList);
        UserConfig.putString("HomeSearch", new Gson().toJson(searchData));

        LinkedList<String>history =searchData.getList();
        ArrayList<String> reverseData=new ArrayList<>();
        // The list is copied into a new ArrayList so it can be reversed for display while the
        // stored order stays oldest-first.
        for (int j = 0; j <history.size(); j++) {
            reverseData.add(history.get(j));
        }

        if (reverseData.size() > 0) {
            mSearchHistorylayout.setVisibility(View.VISIBLE);
            // Reversing puts the most recent query first; [y, x] is shown as x, y.
            Collections.reverse(reverseData);
            mSearchHistoryAdapter.setNewData(reverseData);
        } else {
            mSearchHistorylayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.deleteimage:
                delete();
                break;
        }
    }
    /**
     * Saves the trimmed input to history through sp("2") without opening results; blank input
     * shows the toast instead.
     */
    private void tvsearch() {
        if (!StringUtil.isBlank(mSearchEdit.getText().toString().trim())) {
            sp("2");
        } else {
            ToastUtils.Toast("请输入搜索内容");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    private void delete() {
        // Saves an empty list rather than removing the key, so later loads get an empty
        // SearchData. The adapter keeps its items, but the section is hidden.
        SearchData searchData = new Gson().fromJson(UserConfig.getString("HomeSearch", ""), SearchData.class);
        searchData.getList().clear();
        UserConfig.putString("HomeSearch", new Gson().toJson(searchData));
        mSearchHistorylayout.setVisibility(View.GONE);
    }

    @Override
    protected View getTitleBar() {
        // Passes the top search bar to BaseActivity as the title bar view.
        return mSearchLayout;
    }

    @Override
    protected boolean isShowTitle() {
        // Inverts the base class default for showing the title.
        return !super.isShowTitle();
    }
}
