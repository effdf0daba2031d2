/*
 * Turns the list of tab groups into pager pages, one page per list entry. The adapter keeps the
 * list reference and builds each fragment on demand.
 */
package com.jalnetor.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalnetor.app.bean.model.TitleGroup;
import com.jalnetor.app.fragment.FirstFragment;
import com.jalnetor.app.fragment.TagFragment;

import java.util.List;

/**
 * description : 首页分类内容：第一页为 FirstFragment，其余为各标签组的 TagFragment
 */
public class TitleViewPagerAdapter extends SmartFragmentStatePagerAdapter {

    private List<TitleGroup> dataBeans;

    public TitleViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return FirstFragment.newInstance(0);
        }
        // The list is indexed by the tab position, so entry 0 counts as a tab but its id is never
        // passed on; tab 3, for example, gets TagFragment(3, id of entry 3).
        return TagFragment.newInstance(position, dataBeans.get(position).getId());
    }

    @Override
    public int getCount() {
        return dataBeans == null ? 0 : dataBeans.size();
    }

    /**
     * 只保存列表，由调用方刷新 ViewPager
     */
    public void setData(List<TitleGroup> dataBeans) {
        this.dataBeans = dataBeans;
    }
}
