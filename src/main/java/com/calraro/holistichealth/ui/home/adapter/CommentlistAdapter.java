/*
 * Binds comment entries to list rows with an avatar, nickname, date, text, optional audio and
 * optional picture, using the same rules as CommentDetailsAdapter but without corner rounding.
 * Four views are child click targets: the audio block, the speak button and two further buttons.
 * Their actions therefore live in the owner's child click listener. The play icon reflects the
 * item's isplay flag as of the last bind.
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
import com.calraro.holistichealth.widget.ShapeButton;

public class CommentlistAdapter extends BaseQuickAdapter<CommentInfoBean, BaseViewHolder> {
    int type=0;
    /**
     * type 2 hides the speak button on every row; other values leave it as the layout set it.
     */
    public CommentlistAdapter(int type) {
        super(R.layout.commentlist_itme);
        addChildClickViewIds(R.id.audio,R.id.buttonspeak,R.id.buttonbd,R.id.buttoncc);
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfoBean item) {
        TextView tv_user_name= helper.getView(R.id.tv_user_name);
        TextView tv_audio_duration= helper.getView(R.id.tv_audio_duration);
        ImageView img_play_state= helper.getView(R.id.img_play_state);
        ImageView image_conent= helper.getView(R.id.image_conent);
        LinearLayout audio= helper.getView(R.id.audio);
        ShapeButton buttonspeak= helper.getView(R.id.buttonspeak);
        String schemaColor = UserConfig.getString("schemaColor");
        // With a blank scheme the audio background is not touched. "blue" selects the blue
        // drawable and anything else the default one.
        if (!StringUtil.isBlank(schemaColor)) {
            if (schemaColor.equals("blue")) {
                audio.setBackground(getContext().getDrawable(R.drawable.layout_blue_audio));
            } else {
                audio.setBackground(getContext().getDrawable(R.drawable.layout_audio));
            }
        }
        TextView time= helper.getView(androidx.media.R.id.time);
        if (type==2){
            buttonspeak.setVisibility(View.INVISIBLE);
        }
        TextView tv_comment= helper.getView(R.id.tv_comment);

        ImageView head= helper.getView(R.id.head);
        GlideUtils.setCircleImage(BaseApp.BaseAppConext,item.getIcon(),head,R.drawable.ic_default_image);
        tv_user_name.setText(item.getNickName());
        time.setText(TimeUtil.getTimeStringType(item.getCreateTime(),"yyyy-MM-dd"));
        tv_comment.setText(item.getContent());
        if (item.isplay()){
            img_play_state.setImageResource(R.drawable.ic_speak_stop_playing);
        }else {
            img_play_state.setImageResource(R.drawable.ic_speak_audio_play);
        }
        // Audio and picture visibility are each set in both branches, so a recycled row never
        // keeps the previous item's block. A non-blank audio value also gets its duration from
        // MusicService.getDuration, shown as mm:ss.
        if (!StringUtil.isBlank(item.getAudio())){
            audio.setVisibility(View.VISIBLE);
            tv_audio_duration.setText(TimeUtil.getTime(MusicService.getDuration(item.getAudio()),"mm:ss"));
        }else {
            audio.setVisibility(View.GONE);
        }
        if (!StringUtil.isBlank(item.getPicture())){
            image_conent.setVisibility(View.VISIBLE);
            // The picture loads with corner radius 2 and icon_default as the placeholder.
            GlideUtils.setRoundCornerImage(BaseApp.BaseAppConext,item.getPicture(),image_conent,2,R.drawable.icon_default);
        }else {
            image_conent.setVisibility(View.GONE);
        }
    }
}
