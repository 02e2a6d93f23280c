// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): headless fragment that asks and receives the answer.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class RxPermissionsFragment extends Fragment {
    interface Answer {
        void granted(boolean all);
    }

    private final SparseArray<Answer> pending = new SparseArray<>();
    private int nextCode = 1;

    void ask(String[] permissions, Answer answer) {
        // The library uses one fixed request code, 42; here each ask takes the next code, masked
        // to 0..255.
        int code = nextCode++ & 0xff;
        pending.put(code, answer);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Answer answer = pending.get(requestCode);
        if (answer == null) return;
        pending.remove(requestCode);
        boolean all = grantResults.length == permissions.length;
        for (int r : grantResults) all &= r == PackageManager.PERMISSION_GRANTED;
        answer.granted(all);
    }
}
