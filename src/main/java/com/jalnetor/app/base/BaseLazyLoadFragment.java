/*
 * Runs the subclass's fetchData at most once per fragment instance, at the first moment when the
 * view exists and the user-visible hint is true. Both onViewCreated and setUserVisibleHint call
 * prepareFetchData, so whichever of the two comes last starts the load.
 */
package com.jalnetor.app.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * description : 懒加载 Fragment：视图已创建且第一次对用户可见时调用一次 fetchData()
 * （可见性由 ViewPager 的适配器通过 setUserVisibleHint 告知）
 */
public abstract class BaseLazyLoadFragment extends Fragment {

    private boolean isViewCreated = false;
    /**
     * This flag is never reset, so a destroyed and recreated view does not load again, and the
     * data survives only if the subclass keeps it.
     */
    private boolean isDataLoaded = false;

    /**
     * 加载数据，只调用一次
     */
    public abstract void fetchData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a visibility hint arriving while no view exists cannot start fetchData.
        isViewCreated = false;
    }

    private void prepareFetchData() {
        if (isViewCreated && getUserVisibleHint() && !isDataLoaded) {
            isDataLoaded = true;
            fetchData();
        }
    }
}
