// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation, AndroidX): the FragmentManager transactions behind start/pop/load/showHide.
package me.yokeyword.fragmentation;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

final class Transactions {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Transactions() {
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Runs now on the main thread, else posts there (callers may start or pop from worker threads). */
    static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    // Fragments carry their class name as tag, so findFragment(Class) finds them.
    static String tag(Object f) {
        return f.getClass().getName();
    }

    private static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException alreadyExecuting) {
            // called from inside a transaction: the running one picks this commit up
        }
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to, boolean addToBackStack) {
        onMain(() -> {
            FragmentTransaction ft = fm.beginTransaction().replace(containerId, (Fragment) to, tag(to));
            if (addToBackStack) ft.addToBackStack(tag(to));
            commit(fm, ft);
        });
    }

    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... to) {
        onMain(() -> {
            FragmentTransaction ft = fm.beginTransaction();
            for (int i = 0; i < to.length; i++) {
                ft.add(containerId, (Fragment) to[i], tag(to[i]));
                if (i != showPosition) ft.hide((Fragment) to[i]);
            }
            commit(fm, ft);
        });
    }

    /** Shows one fragment and hides the other; with no other given, hides every other of the manager. */
    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        if (show == hide) return;
        onMain(() -> {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : fm.getFragments()) {
                if (f != show && f instanceof ISupportFragment && (hide == null || f == hide)) {
                    leave(f);
                    ft.hide(f);
                }
            }
            commit(fm, ft.show((Fragment) show));
        });
    }

    // The fragment that leaves becomes invisible before the next one becomes visible.
    private static void leave(Fragment f) {
        if (f instanceof SupportFragment) ((SupportFragment) f).dispatchVisible(false);
    }

    /** Adds to over from in from's container, hides from, and puts the step on the back stack. */
    static void start(FragmentManager fm, int containerId, Fragment from, ISupportFragment to) {
        if (fm == null) return;
        onMain(() -> {
            FragmentTransaction ft = fm.beginTransaction().add(containerId, (Fragment) to, tag(to));
            if (from != null) {
                leave(from);
                ft.hide(from);
            }
            commit(fm, ft.addToBackStack(tag(to)));
        });
    }

    /** Pops the top step; a fragment started for a result hands its result to its starter. */
    static void pop(FragmentManager fm) {
        if (fm == null) return;
        onMain(() -> {
            if (fm.isStateSaved() || fm.getBackStackEntryCount() == 0) return;
            SupportFragment top = top(fm);
            leave(top);
            if (fm.popBackStackImmediate() && top != null) top.deliverResult();
        });
    }

    static SupportFragment top(FragmentManager fm) {
        List<Fragment> added = fm.getFragments();
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i) instanceof SupportFragment) return (SupportFragment) added.get(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> cls) {
        Fragment f = fm.findFragmentByTag(cls.getName());
        return cls.isInstance(f) ? (T) f : null;
    }

    /** Offers back to the innermost visible fragment first, then to its parents. */
    static boolean dispatchBack(FragmentManager fm) {
        List<Fragment> added = fm.getFragments();
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment f = added.get(i);
            if (f instanceof SupportFragment && ((SupportFragment) f).isSupportVisible()) {
                return dispatchBack(f.getChildFragmentManager()) || ((SupportFragment) f).onBackPressedSupport();
            }
        }
        return false;
    }
}
