/*
 * A ListView that asks its listener for the next page once scrolling stops at the end of the list,
 * and shows a footer view while that load runs.
 */
package me.lannonex.ordinary.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import me.lannonex.ordinary.R;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    private View mFooter;   // 底部布局

    private OnLoadListener mOnLoadLinstener;

    public LoadListView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     */
    @SuppressLint("InflateParams")
    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        mFooter = LayoutInflater.from(getContext()).inflate(R.layout.listview_footer, null);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A load starts only when scrolling has settled and the last row is on screen. With 20
        // rows and no footer, last visible position 19 meets 20 - 1. The footer-count guard blocks
        // a second load while the first one's footer is still attached, so the owner must call
        // setOnLoading(false) once data arrives.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            //当屏幕状态停止 && 最后一条Item可见
            if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                if (mOnLoadLinstener != null && getFooterViewsCount() <= 0) {
                    setOnLoading(true);     // 回调onLoad()
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void setOnLoadLinstener(OnLoadListener linstener) {
        mOnLoadLinstener = linstener;
    }

    /**
     * true requires a listener, or the call throws.
     */
    public void setOnLoading(boolean isLoading) {
        if (isLoading) {
            addFooterView(mFooter);
            mOnLoadLinstener.onLoad();
        } else {
            removeFooterView(mFooter);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Adding a footer before super.setAdapter makes the list wrap the adapter for footers, so
        // later addFooterView calls work on older Android versions. Removing it afterwards leaves
        // no footer showing.
        addFooterView(mFooter);
        super.setAdapter(adapter);
        removeFooterView(mFooter);
    }


    public interface OnLoadListener {
        void onLoad();
    }

}
