/*
 * Shows one home menu section as swipeable pages. The section's ChildrenBean travels through the
 * fragment arguments. initData reads the bean's children, and setDataViewpager cuts them into
 * slices of at most six, each slice becoming a HoneViewPFragment page. initView must run before
 * initData, because initData uses the ViewPager that initView looks up. The div helper lets the
 * page count round up when a last page is only partly filled.
 */
package com.calraro.holistichealth.ui.home.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseAppLjaFragment;
import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.base.FragAdapter;
import com.calraro.holistichealth.bean.ChildrenBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public  class HomePageFragment extends BaseAppLjaFragment<BaseViewModel> {
   private int id=1;
   ChildrenBean mchildrenBean;
   /** For the framework, which recreates the fragment with its arguments. */
   public HomePageFragment() {
   }
   /**
    * Puts the bean into the arguments under "childrenBean", where initData reads it back.
    */
   public HomePageFragment(ChildrenBean childrenBean, int mPosition) {
       mchildrenBean=childrenBean;
       Bundle args = new Bundle();
       args.putSerializable("childrenBean", childrenBean);
       setArguments(args);
       }
    @Override
    protected boolean isShowTitle() {
        // Returns the opposite of the base class value.
        return super.isShowTitle()?false:true;
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_page;
    }
    @Override
    protected void initView(View view) {
        mViewPager = view.findViewById(R.id.viewpager);
        mRootLayout.setBackgroundColor(getResources().getColor(R.color.color_0000000));
        mBaseRoot1.setBackgroundColor(getResources().getColor(R.color.color_0000000));
    }
    @Override
    protected void initData() {
        // The bean passed to the constructor, also when the framework has recreated the fragment,
        // must already hold its children. A null child list throws here.
        mchildrenBean = (ChildrenBean) requireArguments().getSerializable("childrenBean");
        setDataViewpager(mchildrenBean.getChildren(),mViewPager);
        Log.e("dasds", "initData: "+mchildrenBean.getChildren().size() );
    }

    /**
     * 展示菜单栏，每页6项
     */
  private ViewPager mViewPager;
  
    private  void  setDataViewpager(List<ChildrenBean> childrenBeans, ViewPager viewPager){
        ArrayList< Fragment> mFragments = new ArrayList< > ();
        // The page count is size/6 rounded up: the integer quotient is raised by one when the
        // one-decimal quotient from div is larger. For 13 items, 13/6 = 2 and div gives 2.2, so
        // there are 3 pages; for 12 items the values are 2 and 2.0, so there are 2 pages.
        int pageCount=childrenBeans.size()/6;
        double quotient=div(childrenBeans.size(),6,1);
        if (quotient>pageCount){
            pageCount=pageCount+1;
        }
        Log.e("lssssss", "setDataViewpager: "+pageCount );
        Log.e("lssssss", "setDataViewpager: "+quotient );
        // Up to six items go onto one page as the same list, with no slicing.
        if (childrenBeans.size()<=6){
            mFragments.add(new HoneViewPFragment((ArrayList<ChildrenBean>) childrenBeans));
        }else{
            for (int i=0 ;i<pageCount;i++){
                ArrayList<ChildrenBean>  dataBeans=new ArrayList<>();
                for (int j=0;j<childrenBeans.size();j++){
                    // Page i takes indices i*6 through i*6+5; with 13 items, page 2 gets only
                    // index 12.
                    if (j<=(i+1)*6-1&&j>=i*6){
                        dataBeans.add(childrenBeans.get(j));
                    }
                }
                mFragments.add(new HoneViewPFragment(dataBeans));
            }
        }
        Log.e("sdasdasdad", "setDataViewpager: "+mFragments.size() );
        FragAdapter  adapter=new FragAdapter(getChildFragmentManager(),mFragments);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so every page stays attached while swiping instead of
        // being recreated.
        viewPager.setOffscreenPageLimit(mFragments.size());
    }
    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale)
    {
        // Rejects a negative scale before BigDecimal sees it; a zero divisor still makes divide
        // throw ArithmeticException.
        if (scale < 0)
        {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString builds each BigDecimal from the short decimal form, so 0.1
        // becomes exactly 0.1 rather than the binary expansion of the double.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
