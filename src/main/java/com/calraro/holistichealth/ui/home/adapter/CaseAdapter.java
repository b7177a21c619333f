/*
 * Binds each case entry to a row that renders its decoded rich text in a WebView, tints four
 * action icons by the stored colour scheme and shows only the action rows whose codes the item
 * lists. The four action rows are registered as child click targets, so taps on them reach
 * whatever child click listener the owner sets on the adapter. Link events from the WebView go out
 * through WebCilk. The listener field is read when an event fires, not when the row is bound, so
 * setWebCilk may be called before or after binding.
 */
package com.calraro.holistichealth.ui.home.adapter;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.base_ls_library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.GetColumnDetail;
import com.calraro.holistichealth.ui.home.activity.HomeItmeInfoActivity;
import com.calraro.holistichealth.uilts.DecodeUilts;
import com.calraro.holistichealth.uilts.WebUilts;

import java.util.List;

public class CaseAdapter extends BaseQuickAdapter<GetColumnDetail.DataBean.ColumnCaseListBean, BaseViewHolder> {
    WebCilk mWebCilk;
    Activity mActivity;

    /**
     * Keeps the activity as a plain Activity because WebUilts.setWebViewClient receives it on
     * every bind.
     */
    public CaseAdapter(HomeItmeInfoActivity activity) {
        super(R.layout.itme_case);
        addChildClickViewIds(R.id.laout_commment, R.id.laout_speak, R.id.layout_provenance, R.id.layout_comparison);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetColumnDetail.DataBean.ColumnCaseListBean item) {
        WebView webView= helper.getView(R.id.web);
        LinearLayout laout_speak= helper.getView(R.id.laout_speak);
        ImageView image1= helper.getView(R.id.image1);
        ImageView image2= helper.getView(R.id.image2);
        ImageView image3= helper.getView(R.id.image3);
        ImageView image4= helper.getView(R.id.image4);
        LinearLayout laout_commment= helper.getView(R.id.laout_commment);
        LinearLayout layout_provenance= helper.getView(R.id.layout_provenance);
        LinearLayout layout_comparison= helper.getView(R.id.layout_comparison);
        // The rich text passes through DecodeUilts and is loaded as UTF-8 HTML with no base URL
        // and no history URL.
        webView.loadDataWithBaseURL(null, DecodeUilts.getDecodeString(item.getRichTextContent()).toString(), "text/html", "utf-8", null);
        // 禁止WebView滚动
        webView.setScrollContainer(false);
        // 禁止WebView的滚动条
        webView.setVerticalScrollBarEnabled(false);
        // 禁止WebView的水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        List<Integer> btn=item.getBtn();
//        1音频、2评论、3出处、4对照
        String schemaColor = UserConfig.getString("schemaColor");
        // A blank schemaColor leaves the icons as the layout or a previous bind set them. Any
        // non-blank value other than "blue", for example "red", selects the default icon set.
        if (!StringUtil.isBlank(schemaColor)) {
            if (schemaColor.equals("blue")) {
                image1.setImageResource(R.drawable.case_blue_icon1);
                image2.setImageResource(R.drawable.case_blue_icon2);
                image3.setImageResource(R.drawable.case_blue_icon3);
                image4.setImageResource(R.drawable.case_blue_icon4);
            } else {
                image1.setImageResource(R.drawable.case_icon1);
                image2.setImageResource(R.drawable.case_icon2);
                image3.setImageResource(R.drawable.case_icon3);
                image4.setImageResource(R.drawable.case_icon4);
            }
        }
        // Every row is hidden first and shown again only for this item's codes, so a recycled
        // holder keeps no row of an earlier item. Codes other than 1 to 4 are ignored, and a null
        // btn list throws.
        laout_speak.setVisibility(View.GONE);
        laout_commment.setVisibility(View.GONE);
        layout_provenance.setVisibility(View.GONE);
        layout_comparison.setVisibility(View.GONE);
        for (int i=0;i<btn.size();i++){
            if (btn.get(i)==1){
                laout_speak.setVisibility(View.VISIBLE);
            }else if (btn.get(i)==2){
                laout_commment.setVisibility(View.VISIBLE);
            }else if (btn.get(i)==3){
                layout_provenance.setVisibility(View.VISIBLE);
            }else if (btn.get(i)==4){
                layout_comparison.setVisibility(View.VISIBLE);
            }

        }
        // A new client is installed on each bind, so the callback always belongs to this row's
        // WebView. It forwards type, content, title and id unchanged and drops the event when no
        // WebCilk is set.
        WebUilts.setWebViewClient(mActivity,webView, (type, conent, title,id) -> {
            if (mWebCilk!=null){
                mWebCilk.WebCilkconent(type, conent,  title,id);
            }
        });
    }
    public WebCilk getWebCilk() {
        return mWebCilk;
    }
    public void setWebCilk(WebCilk webCilk) {
        this.mWebCilk = webCilk;
    }

    /**
     * Callback for events raised by the rich text WebView; the meaning of each argument comes from
     * WebUilts, and this adapter only passes them through.
     */
    public interface WebCilk {
        void WebCilkconent(int type, String conent, String title,int id);
    }
}
