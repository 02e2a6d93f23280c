// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation, AndroidX): fragment with start/pop, results, lazy init and visibility.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Support-visible means: resumed, not hidden, user-visible hint set, and the parent fragment (if any) visible.
 * onLazyInitView runs once, right before the first onSupportVisible.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;
    private SupportFragment resultTarget;
    private int requestCode;
    private int resultCode;
    private Bundle resultData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldBeVisible()) dispatchVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) dispatchVisible(false);
        else if (shouldBeVisible()) dispatchVisible(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) dispatchVisible(false);
        else if (shouldBeVisible()) dispatchVisible(true);
    }

    private boolean shouldBeVisible() {
        if (!isResumed() || isHidden() || !getUserVisibleHint()) return false;
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment) return ((SupportFragment) parent).supportVisible;
        return parent == null || !parent.isHidden();
    }

    void dispatchVisible(boolean visible) {
        if (supportVisible == visible) return;
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (getHost() == null) return;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                SupportFragment c = (SupportFragment) child;
                if (!visible) c.dispatchVisible(false);
                else if (c.shouldBeVisible()) c.dispatchVisible(true);
            }
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return supportVisible;
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    public void start(ISupportFragment toFragment) {
        Transactions.start(getFragmentManager(), getId(), this, toFragment);
    }

    /** The started fragment's setFragmentResult reaches this fragment's onFragmentResult when it is popped. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        // Only a SupportFragment can be started for a result here, and any other ISupportFragment
        // fails this cast, whereas Fragmentation accepts any ISupportFragment.
        SupportFragment to = (SupportFragment) toFragment;
        to.resultTarget = this;
        to.requestCode = requestCode;
        start(toFragment);
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    void deliverResult() {
        SupportFragment target = resultTarget;
        resultTarget = null;
        if (target != null) target.onFragmentResult(requestCode, resultCode, resultData);
    }

    public void pop() {
        Transactions.pop(getFragmentManager());
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return Transactions.find(getChildFragmentManager(), fragmentClass);
    }

    public void post(Runnable runnable) {
        Transactions.post(runnable);
    }
}
