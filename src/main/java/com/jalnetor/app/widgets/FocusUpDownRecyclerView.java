package com.jalnetor.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

//上下键焦点不离开列表的RecyclerView
public class FocusUpDownRecyclerView extends RecyclerView {
    public FocusUpDownRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * At the first or last row, Up or Down finds nothing inside the list; the focus then stays
     * where it is instead of leaving the list. Left and Right search as usual.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        if ((direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) && !isInside(next)) {
            return focused;
        }
        return next;
    }

    private boolean isInside(View view) {
        // A null target counts as outside. A descendant at any depth counts as inside, not only a
        // direct child.
        ViewParent parent = view == null ? null : view.getParent();
        while (parent != null && parent != this) {
            parent = parent.getParent();
        }
        return parent == this;
    }
}
