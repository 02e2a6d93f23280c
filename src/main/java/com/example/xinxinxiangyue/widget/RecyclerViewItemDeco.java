/*
 * Reserves space above each row that starts a new letter and paints a grey band with that letter
 * into the gap. getItemOffsets and onDraw share isFirstOfSection, so the reserved offset and the
 * drawn band are decided by the same rule. Each band ends exactly at the child's top edge.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Draws an A–Z section header above the first row of each letter; letters.get(p) is the first
 * letter of row p (the list is read live, so it may be filled after the decoration is added).
 */
public class RecyclerViewItemDeco extends RecyclerView.ItemDecoration {
    private final ArrayList<String> letters;
    private final int headerHeight;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecyclerViewItemDeco(Context context, ArrayList<String> letters) {
        this.letters = letters;
        float density = context.getResources().getDisplayMetrics().density;
        // The 28 is in dp and is converted to pixels; at density 2.0 the header is 56 px tall and
        // the text is 28 px.
        headerHeight = (int) (28 * density);
        bgPaint.setColor(Color.parseColor("#F2F2F2"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(14 * density);
    }

    private boolean isFirstOfSection(int position) {
        // Rejects NO_POSITION (-1), which is given for views being removed, and any position past
        // the end of the letters list.
        if (position < 0 || position >= letters.size()) return false;
        // String.valueOf makes a null entry compare as "null" instead of throwing; row 0 always
        // opens a section.
        return position == 0 || !String.valueOf(letters.get(position)).equals(letters.get(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = isFirstOfSection(parent.getChildAdapterPosition(view)) ? headerHeight : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isFirstOfSection(position)) continue;
            int bottom = child.getTop();
            c.drawRect(parent.getPaddingLeft(), bottom - headerHeight, parent.getWidth() - parent.getPaddingRight(), bottom, bgPaint);
            // The text starts half a header height in from the left. The baseline is raised from
            // the band's bottom by half the spare height plus half the descent, which roughly
            // centres the glyphs.
            c.drawText(String.valueOf(letters.get(position)), parent.getPaddingLeft() + headerHeight / 2f,
                    bottom - (headerHeight - textPaint.getTextSize()) / 2f - textPaint.descent() / 2f, textPaint);
        }
    }
}
