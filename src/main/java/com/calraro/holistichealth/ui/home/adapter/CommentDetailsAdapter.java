/*
 * Binds comment entries to rows showing an avatar, nickname, date, text, an optional audio clip
 * and an optional picture, and rounds the bottom corners of one chosen row. The audio block and
 * the speak button are child click targets, so playback and reply actions are handled by the
 * owner's child click listener. The play or stop icon is taken from the item's isplay flag at bind
 * time, so a change in playback shows only after the row is rebound.
 */
package com.calraro.holistichealth.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base_ls_library.base.BaseApp;
import com.android.base_ls_library.utils.GlideUtils;
import com.android.base_ls_library.utils.StringUtil;
import com.android.base_ls_library.utils.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.CommentInfoBean;
import com.calraro.holistichealth.service.MusicService;
import com.calraro.holistichealth.widget.CornersLinearLayout;
import com.calraro.holistichealth.widget.ShapeButton;

public class CommentDetailsAdapter extends BaseQuickAdapter<CommentInfoBean, BaseViewHolder> {
    int type=0;
    /**
     * type is fixed for the adapter's life; the value 2 hides the speak button on every row.
     */
    public CommentDetailsAdapter(int type) {
        super(R.layout.commentdetails_itme);
        addChildClickViewIds(R.id.audio,R.id.buttonspeak);
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfoBean item) {
        TextView tv_user_name= helper.getView(R.id.tv_user_name);
        ImageView img_play_state= helper.getView(R.id.img_play_state);
        ImageView image_conent= helper.getView(R.id.image_conent);
        LinearLayout audio= helper.getView(R.id.audio);
        ShapeButton buttonspeak= helper.getView(R.id.buttonspeak);
        TextView tv_audio_duration= helper.getView(R.id.tv_audio_duration);
        CornersLinearLayout cornersLinearLayout= helper.getView(R.id.cornersLinearLayout);
        String schemaColor = UserConfig.getString("schemaColor");
        // Only a non-blank scheme changes the audio block background: "blue" picks the blue
        // drawable and any other value the default one.
        if (!StringUtil.isBlank(schemaColor)) {
            if (schemaColor.equals("blue")) {
                audio.setBackground(getContext().getDrawable(R.drawable.layout_blue_audio));
            } else {
                audio.setBackground(getContext().getDrawable(R.drawable.layout_audio));
            }
        }
        TextView time= helper.getView(androidx.media.R.id.time);
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift.
        if (type==2){
            buttonspeak.setVisibility(View.INVISIBLE);
        }
        // Corners are rounded only when the holder's adapter position equals the data size. With 5
        // comments, a holder at position 5 gets radius 10 on both bottom corners. Every other
        // position gets radius 0, which also clears any rounding a recycled holder carried.
        if (helper.getAdapterPosition()==getData().size()){
            cornersLinearLayout.setCornerRadiiBottomLeft(10);
            cornersLinearLayout.setCornerRadiiBottomRight(10);
        }else {
            cornersLinearLayout.setCornerRadius(0);
        }
        TextView tv_comment= helper.getView(R.id.tv_comment);

        ImageView head= helper.getView(R.id.head);
        GlideUtils.setCircleImage(BaseApp.BaseAppConext,item.getIcon(),head,R.drawable.ic_default_image);
        tv_user_name.setText(item.getNickName());
        // createTime is rendered with the year-month-day pattern, so the time of day is dropped.
        time.setText(TimeUtil.getTimeStringType(item.getCreateTime(),"yyyy-MM-dd"));
        tv_comment.setText(item.getContent());
        if (item.isplay()){
            img_play_state.setImageResource(R.drawable.ic_speak_stop_playing);
        }else {
            img_play_state.setImageResource(R.drawable.ic_speak_audio_play);
        }
        // The audio block appears only for a non-blank audio value; its duration comes from
        // MusicService.getDuration for that value and is formatted as mm:ss.
        if (!StringUtil.isBlank(item.getAudio())){
            audio.setVisibility(View.VISIBLE);
            tv_audio_duration.setText(TimeUtil.getTime(MusicService.getDuration(item.getAudio()),"mm:ss"));
        }else {
            audio.setVisibility(View.GONE);
        }
        // A blank picture hides the image view; otherwise the picture is loaded with corner radius
        // 2 and icon_default as the placeholder.
        if (!StringUtil.isBlank(item.getPicture())){
            image_conent.setVisibility(View.VISIBLE);
            GlideUtils.setRoundCornerImage(BaseApp.BaseAppConext,item.getPicture(),image_conent,2,R.drawable.icon_default);
        }else {
            image_conent.setVisibility(View.GONE);
        }
    }
}
