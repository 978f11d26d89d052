/*
 * Pager adapter that serves pages straight from a caller-supplied fragment list. refresh swaps in
 * a new list and tells the pager to update. destroyItem is overridden with an empty body, so pages
 * that leave the offscreen range are not torn down.
 */
package com.valsalio.xasq.common;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.LinkedList;

public class FragmentsPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private LinkedList<T> mList;

    public FragmentsPagerAdapter(FragmentManager fm, LinkedList<T> list) {
        super(fm);
        // The list is stored by reference, not copied, so later changes to it are seen at the next
        // count or getItem call.
        this.mList = list;
    }

    public void refresh(LinkedList<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    // Pages are kept alive instead of being destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override//此处是返回要显示的fragment
    public Fragment getItem(int position) {
        // Indexes the list with no null or range check, so position must be below the list size.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, which keeps getItem from being called.
        return mList == null ? 0 : mList.size();
    }
}
