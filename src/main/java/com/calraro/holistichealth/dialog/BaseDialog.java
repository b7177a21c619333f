/*
 * Configures a dialog through chained setters and applies that configuration when the dialog is
 * created. By default it is full width, wraps its height, sits at the bottom and uses the bottom
 * animation style. The setters only store values in fields, and onCreate reads them, so every
 * setter must be called before show or baseDialogShow first creates the dialog. Content comes
 * either from a layout id or from a View. A non-zero layout id wins. After the window is set up,
 * one of two optional callbacks runs, depending on which content source was given.
 */
package com.calraro.holistichealth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.calraro.holistichealth.R;

/**
 * 默认动画在底部的Dialog
 * **/

public class BaseDialog  extends Dialog {

    //xml文件
    private View DialogView ;
    /**
     * 0 means no layout id was given, so onCreate uses DialogView as the content instead.
     */
    private int DialogLayoutId = 0;
    //动画
    private int AnimationsStyle = R.style.BottomAnimStyle;
    private int GravityStyle = Gravity.BOTTOM;
  /**
   * 0 leaves the status bar colour alone. Any other value is read as a colour resource id, not as
   * an ARGB value.
   */
  private int colorids =  0;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;

    private Context context;
    public BaseDialog(@NonNull Context context , int themeResId) {
        super(context,themeResId);
        this.context = context;
    }

    public BaseDialog setDialogView(View dialogView) {
        DialogView = dialogView;
        return this;
    }

    public BaseDialog setDialogView(int layoutId) {
        DialogLayoutId = layoutId;
        return this;
    }

    public BaseDialog setAnimationsStyle(int animationsStyle) {
        AnimationsStyle = animationsStyle;
        return this;
    }

    public BaseDialog setGravity(int gravity) {
        GravityStyle = gravity;
        return this;
    }

    public BaseDialog baseDialogShow (){
        show();
        return this;
    }

    public BaseDialog setStatusBarColor(int color){
        colorids = color;

        return this;
    }

    public BaseDialog setattributeswidth(int width){
        this.width = width;
        return this;
    }
    public BaseDialog setattributesheight(int height){
        this.height = height;
        return this;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is checked first, so if both setDialogView overloads were called, the
        // layout is shown and not the View.
        if(DialogLayoutId!=0){
            setContentView(DialogLayoutId);
        }else {
            setContentView(DialogView);
        }
        getWindow().setWindowAnimations(AnimationsStyle);
        getWindow().setGravity(GravityStyle);

        if (colorids!=0){
            // colorids goes through getResources().getColor, so pass an R.color id here. A raw
            // colour int would fail to resolve as a resource.
            getWindow().setStatusBarColor(context.getResources().getColor(colorids));
        }

        // The attributes are read, changed and written back with setAttributes so the window
        // applies the new size. With the defaults the dialog is a full-width strip that is only as
        // tall as its content.
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.height =height;
        wlp.width  = width;
        getWindow().setAttributes(wlp);

        // Runs whenever a View was supplied, and hands that same View back so the caller can bind
        // its children.
        if (DialogView!=null && mGetViewmonitor !=null){
            mGetViewmonitor.getDialog(DialogView);
        }

        // Runs only for layout-id content. It comes after setContentView, so findViewById inside
        // initView can find the inflated views.
        if (DialogLayoutId!=0 && mGetInitView!=null){
            mGetInitView.initView();
        }





    }

    //获取dialog的布局监听
    getViewmonitor mGetViewmonitor;
    public BaseDialog setGetViewmonitor(getViewmonitor mgetViewmonitor) {
        mGetViewmonitor = mgetViewmonitor;
        return this;
    }

    public interface getViewmonitor{
        void getDialog(View view);
    }


    getInitView mGetInitView ;
    public BaseDialog setGetInitView(getInitView getInitView){
        mGetInitView = getInitView;
        return this;
    }

    public interface getInitView{
        void  initView();
    }

}
