/*
 * Supplies one AlbumFragment per AlbumType to a fragment pager. Call setData before pages are
 * requested, because the page count comes from that list and a null list gives zero pages.
 */
package com.jalnetor.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalnetor.app.bean.model.AlbumType;
import com.jalnetor.app.fragment.AlbumFragment;

import java.util.List;

public class AlbumPagerAdapter extends SmartFragmentStatePagerAdapter {
    private static final String TAG = "AlbumPagerAdapter";

    private List<AlbumType> dataBeans;


    public AlbumPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        // Each page gets its own position and the id of the album type at the same index in the
        // list.
        return AlbumFragment.newInstance(position, dataBeans.get(position).getId());
    }

    @Override
    public int getCount() {

        return dataBeans == null ? 0 : dataBeans.size();
    }


    public void setData(List<AlbumType> dataBeans) {
        this.dataBeans = dataBeans;
    }
}
