/*
 * Serves a fixed list of ready-made views to a ViewPager. Each view is its own page key, and views
 * are added to or removed from the container as pages come and go.
 */
package com.valsalio.xasq.ui.guide;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewsPagerAdapter<T extends View> extends PagerAdapter {
    /**
     * A null list gives zero pages, because getCount checks for it.
     */
    private List<T> mList;

    public ViewsPagerAdapter(List<T> list) {
        mList = list;
    }

    /**
     * Swapping the list does not notify the pager by itself.
     */
    public void setList(List<T> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mList.get(position));
        // For positions 0 to size-1 the modulo gives back the same index, so the view just added
        // is returned as its own key.
        return mList.get(position % mList.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mList.get(position % mList.size()));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity, since each page key is the view itself.
        return view == object;
    }
}
