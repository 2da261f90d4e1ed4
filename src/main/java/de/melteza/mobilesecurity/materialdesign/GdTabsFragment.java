/*
 * Hosts a ViewPager with a SlidingTabLayout strip above it. Tabs are MaterialTab objects kept in a
 * map keyed by position, and the same map instance is handed to the ViewPagerAdapter. The map and
 * adapter are created in onCreateView, so addTab and the lookups work only once the view exists.
 * The tab strip is bound to the pager in onViewCreated, and its indicator and divider colors come
 * from resources, with black used while the fragment has no context.
 */
package de.melteza.mobilesecurity.materialdesign;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.melteza.mobilesecurity.R;

import java.util.HashMap;
import java.util.Map;

public class GdTabsFragment extends Fragment {

    private SlidingTabLayout mTabLayout;
    private Map<Integer, MaterialTab> mTabList;
    private ViewPagerAdapter mAdapter;
    private ViewPager mPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gd_tabs_fragment, container, false);

        mTabList = new HashMap<>();
        // Sharing the map means addTab only needs to insert and call notifyDataSetChanged for the
        // adapter to see the new tab.
        mAdapter = new ViewPagerAdapter(getChildFragmentManager(), mTabList);
        mPager = (ViewPager) root.findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        mTabLayout = (SlidingTabLayout) root.findViewById(R.id.tabs);
        mTabLayout.setDistributeEvenly(true);
        mTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // getContext is null while the fragment is detached, so a fixed color is returned
                // instead of resolving a resource.
                if(getContext() == null)
                    return Color.BLACK;

                return ContextCompat.getColor(getContext(), R.color.tabs_text_color);
            }

            @Override
            public int getDividerColor(int position) {
                if(getContext() == null)
                    return Color.BLACK;

                return ContextCompat.getColor(getContext(), R.color.tab_divider);
            }
        });
        return root;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the pager already has its adapter when the strip reads it.
        mTabLayout.setViewPager(mPager);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only view-related references are dropped; the tab map is kept.
        mPager = null;
        mTabLayout = null;
        mAdapter = null;
    }

    public void addTab(MaterialTab tab){
        // The position is the current tab count, so tabs are numbered in insertion order: with
        // tabs 0 and 1 present, the next tab gets 2; after removeAllTabs numbering restarts at 0.
        tab.setPosition(mTabList.size());
        mTabList.put(tab.getPosition(), tab);
        mAdapter.notifyDataSetChanged();
    }

    public void selectTab(int pos){
        mPager.setCurrentItem(pos);
    }

    public void selectTab(String tag){
        // Resolves the tag to a position by way of getTab(CharSequence).
        selectTab(getTab(tag).getPosition());
    }

    public MaterialTab getTab(int position){
        return mTabList.get(position);
    }

    public MaterialTab getTab(CharSequence tag){
        // Linear scan returning the first match; with duplicate tags, which tab wins depends on
        // HashMap iteration order.
        for (MaterialTab tabItem : mTabList.values()){
            if (tabItem.getTag().equals(tag)){
                return tabItem;
            }
        }
        return null;
    }

    public CharSequence getActiveTabTag(){
        // The pager's current item is a position, which is the map key.
        return getTab(mPager.getCurrentItem()).getTag();
    }

    public void removeAllTabs(){
        mTabList.clear();
        // The adapter is null after onDestroy, so the list can still be cleared then without
        // notifying.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener){
        mPager.addOnPageChangeListener(listener);
    }

    public void setDistributeEvenly(boolean distributeEvenly){
        mTabLayout.setDistributeEvenly(distributeEvenly);
    }

    public void setCustomTabView(int layoutResId, int textViewId, int iconViewId){
       mTabLayout.setCustomTabView(layoutResId, textViewId, iconViewId);
    }

}
