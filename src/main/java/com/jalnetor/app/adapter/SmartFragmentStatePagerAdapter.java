/*
 * Fixes the pager behaviour flag for every subclass, which then supplies only its pages and a
 * count; with this flag all created pages are resumed, and only the hint tells which page is
 * current.
 */
package com.jalnetor.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * description : FragmentStatePagerAdapter 的基类；
 * 页面通过 setUserVisibleHint 得知自己是否可见（BaseLazyLoadFragment 据此加载数据）
 */
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public SmartFragmentStatePagerAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }
}
