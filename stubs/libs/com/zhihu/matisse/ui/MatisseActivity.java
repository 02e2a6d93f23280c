// Stand-in for Matisse 0.5 (com.zhihu.matisse.ui.MatisseActivity): the picker screen, here without UI.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finishes at once. It returns RESULT_OK with the files set by setPickedFiles (those of an allowed
 * type, at most maxSelectable), or RESULT_CANCELED when none are left, as when the user backs out.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private static List<String> sPicked = new ArrayList<>();

    /** The files the next pickers return (stays until changed; null or empty = the user cancels). */
    public static void setPickedFiles(List<String> paths) {
        sPicked = paths == null ? new ArrayList<String>() : new ArrayList<>(paths);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> types = getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES);
        int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : sPicked) {
            if (paths.size() >= max) break;
            boolean allowed = types == null;
            for (int i = 0; !allowed && i < types.size(); i++) allowed = MimeType.valueOf(types.get(i)).matches(path);
            if (allowed) {
                paths.add(path);
                uris.add(Uri.fromFile(new File(path)));
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent()
                    .putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths)
                    .putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris));
        }
        finish();
    }
}
