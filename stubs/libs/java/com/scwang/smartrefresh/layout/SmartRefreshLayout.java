// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.SmartRefreshLayout), written
// for this project. It holds one content view (e.g. a RecyclerView), declared in XML, and lays it
// out to fill itself. Pulling down while the content cannot scroll up starts a refresh; pulling up
// while it cannot scroll down, or scrolling the content to its end, starts a load-more. A text
// header/footer above/below the content shows the state while the content is moved aside.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final TextView header;
    private final TextView footer;
    private final int indicatorHeight;
    private final int touchSlop;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    /** How far the content is moved: > 0 pulled down (header shows), < 0 pulled up (footer shows). */
    private float offset;
    private ValueAnimator animator;
    private float downY;
    private int dragDirection; // 0 none, 1 pulling down, -1 pulling up

    // Reaching the end of the content by scrolling it (e.g. a fling) also loads more.
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View c = getContent();
                    if (c != null && dragDirection == 0 && c.canScrollVertically(-1)
                            && !c.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeIndicator(context);
        footer = makeIndicator(context);
        addView(header);
        addView(footer);
        updateTexts();
    }

    private static TextView makeIndicator(Context context) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.parseColor("#666666"));
        v.setTextSize(14);
        return v;
    }

    /** The content: the one child that is not the header or the footer. */
    private View getContent() {
        // Every child other than this stub's own text indicators counts as content. The library
        // instead takes a RefreshHeader or RefreshFooter declared in XML as the header or footer.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != header && v != footer) {
                return v;
            }
        }
        return null;
    }

    // ---- what the app calls ------------------------------------------------------------------

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        if (dragDirection == 0) {
            animateTo(0);
        }
        updateTexts();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        if (dragDirection == 0) {
            animateTo(0);
        }
        updateTexts();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        animateTo(indicatorHeight);
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || refreshing || loading) {
            return false;
        }
        animateTo(-indicatorHeight);
        startLoadMore();
        return true;
    }

    // ---- state -------------------------------------------------------------------------------

    private void startRefresh() {
        refreshing = true;
        noMoreData = false; // a refresh starts the list over, so loading more is allowed again
        updateTexts();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh(); // nobody would ever finish it
        }
    }

    private void startLoadMore() {
        loading = true;
        updateTexts();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore();
        }
    }

    private void updateTexts() {
        if (refreshing) {
            header.setText("正在刷新...");
        } else if (offset >= indicatorHeight) {
            header.setText("释放立即刷新");
        } else {
            header.setText("下拉刷新");
        }
        if (noMoreData) {
            footer.setText("没有更多数据了");
        } else if (loading) {
            footer.setText("正在加载...");
        } else if (-offset >= indicatorHeight) {
            footer.setText("释放立即加载");
        } else {
            footer.setText("上拉加载更多");
        }
    }

    private void applyOffset(float value) {
        offset = value;
        View c = getContent();
        if (c != null) {
            c.setTranslationY(value);
        }
        header.setTranslationY(value);
        footer.setTranslationY(value);
        updateTexts();
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                applyOffset((Float) a.getAnimatedValue());
            }
        });
        animator.start();
    }

    // ---- gestures ----------------------------------------------------------------------------

    private boolean canPullDown() {
        View c = getContent();
        return !refreshing && !loading && (c == null || !c.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View c = getContent();
        // With no more data the footer can still be pulled into view to show that, but releasing
        // it starts nothing.
        return enableLoadMore && !refreshing && !loading && (c == null || !c.canScrollVertically(1));
    }

    /** Starts a drag once the finger has moved past the touch slop in a direction that is allowed. */
    private boolean startDragIfAllowed(float y) {
        float dy = y - downY;
        if (dy > touchSlop && canPullDown()) {
            dragDirection = 1;
        } else if (dy < -touchSlop && canPullUp()) {
            dragDirection = -1;
        }
        if (dragDirection != 0) {
            if (animator != null) {
                animator.cancel();
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    /**
     * This stub follows the finger only through touch interception. The library is also a
     * NestedScrollingParent, so it takes over nested scrolls that the content starts.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragDirection != 0 || startDragIfAllowed(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && !startDragIfAllowed(ev.getY())) {
                    return true;
                }
                float dy = ev.getY() - downY;
                float max = 3f * indicatorHeight;
                if (dragDirection > 0) {
                    applyOffset(Math.min(max, Math.max(0, dy - touchSlop) / 2f));
                } else {
                    applyOffset(Math.max(-max, Math.min(0, dy + touchSlop) / 2f));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    dragDirection = 0;
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    private void release(boolean fingerLifted) {
        if (fingerLifted && offset >= indicatorHeight && !refreshing && !loading) {
            animateTo(indicatorHeight);
            startRefresh();
        } else if (fingerLifted && -offset >= indicatorHeight && enableLoadMore && !noMoreData
                && !refreshing && !loading) {
            animateTo(-indicatorHeight);
            startLoadMore();
        } else if (refreshing) {
            animateTo(indicatorHeight);
        } else if (loading) {
            animateTo(-indicatorHeight);
        } else {
            animateTo(0);
        }
    }

    // ---- measuring and layout ----------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        View c = getContent();
        int contentW = 0;
        int contentH = 0;
        if (c != null && c.getVisibility() != GONE) {
            c.measure(contentSpec(widthMeasureSpec, hPad, c.getLayoutParams().width),
                    contentSpec(heightMeasureSpec, vPad, c.getLayoutParams().height));
            contentW = c.getMeasuredWidth();
            contentH = c.getMeasuredHeight();
        }
        int width = resolveSize(contentW + hPad, widthMeasureSpec);
        int height = resolveSize(contentH + vPad, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int indicatorW = MeasureSpec.makeMeasureSpec(Math.max(0, width - hPad), MeasureSpec.EXACTLY);
        int indicatorH = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
        header.measure(indicatorW, indicatorH);
        footer.measure(indicatorW, indicatorH);
    }

    /** The content fills this layout when its size is fixed; otherwise it follows its own size. */
    private static int contentSpec(int parentSpec, int padding, int childDimension) {
        if (MeasureSpec.getMode(parentSpec) == MeasureSpec.EXACTLY) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - padding),
                    MeasureSpec.EXACTLY);
        }
        return getChildMeasureSpec(parentSpec, padding, childDimension);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        View c = getContent();
        if (c != null && c.getVisibility() != GONE) {
            c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
        }
        // Header just above the content and footer just below it: both out of sight until the
        // content is moved aside (translationY).
        header.layout(left, top - indicatorHeight, right, top);
        footer.layout(left, bottom, right, bottom + indicatorHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
