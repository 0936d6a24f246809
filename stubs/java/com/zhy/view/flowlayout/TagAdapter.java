// Stand-in for zhy flowlayout (not the real library).
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout and says which tags show as selected.
 */
public abstract class TagAdapter<T> {

    private final List<T> data;
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public boolean setSelected(int position, T t) {
        return false;
    }

    /** Rebuilds the tags of the layout this adapter was last set on. */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.showTags();
        }
    }
}
