/*
 * Describes one tab of GdTabsFragment: title, tag, icon, fragment and position. Instances come
 * only from the nested Builder because the constructor is private. The context is held weakly and
 * used only to resolve a title resource while building; if it has already been collected, the
 * title becomes empty. The position is not set by the builder but assigned by
 * GdTabsFragment.addTab, and the getters are protected, so within this package they are what the
 * tabs fragment and its adapter read.
 */
package de.melteza.mobilesecurity.materialdesign;

import android.content.Context;
import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class MaterialTab {

    private int mPosition;
    private CharSequence mTitle;
    private Fragment mFragment;
    private CharSequence mTag;
    private int mIconResId;
    /**
     * Weak so a stored tab does not keep its activity alive.
     */
    private WeakReference<Context> contextWeakReference;

    private MaterialTab(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
    }

    protected void setPosition(int position) {
        mPosition = position;
    }

    protected CharSequence getTag() {
        return mTag;
    }

    protected CharSequence getTitle() {
        return mTitle;
    }

    protected int getPosition() {
        return mPosition;
    }

    protected Fragment getFragment() {
        return mFragment;
    }

    protected int getIcon() {
        return mIconResId;
    }

    protected Context getContext() {
        if(this.contextWeakReference != null){
            return this.contextWeakReference.get();
        } else {
            return null;
        }
    }

    public static class Builder {
        /**
         * create returns this same instance, so setter calls made after create still change the
         * created tab.
         */
        private final MaterialTab tab;

        public Builder(Context context) {
            tab = new MaterialTab(context);
        }

        public Builder setTag(String tag) {
            tab.mTag = tag;
            return this;
        }

        /**
         * Resolves the resource immediately; an empty title is used when the context is gone.
         */
        public Builder setTitle(int res) {
            Context tabContext = tab.getContext();
            if (tabContext != null) {
                tab.mTitle = tabContext.getText(res);
            } else {
                tab.mTitle = "";
            }
            return this;
        }


        public Builder setTitle(CharSequence title) {
            tab.mTitle = title;
            return this;
        }

        public Builder setFragment(Fragment fragment) {
            tab.mFragment = fragment;
            return this;
        }

        public Builder setIcon(@DrawableRes int iconResId) {
            tab.mIconResId = iconResId;
            return this;
        }

        public MaterialTab create() {
            return tab;
        }
    }

}
