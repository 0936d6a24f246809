// Stand-in for zhy flowlayout (not the real library).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A FlowLayout of the views a TagAdapter makes. Each tag is set selected (and checked, if
 * Checkable) when {@link TagAdapter#setSelected} says so; this is asked again after every tap.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        showTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    void showTags() {
        removeAllViews();
        int margin = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            if (tag.getLayoutParams() == null) {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                tag.setLayoutParams(lp);
            }
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                    // Unlike the library, where a tap toggles the tag's checked state, this stub
                    // leaves the state alone and asks setSelected again, so the adapter alone
                    // decides which tags show as selected.
                    showSelection();
                }
            });
            // The view is added directly, not wrapped in a checkable container as the library
            // does.
            addView(tag);
        }
        showSelection();
    }

    @SuppressWarnings("unchecked")
    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View tag = getChildAt(i);
            boolean selected = adapter.setSelected(i, adapter.getItem(i));
            tag.setSelected(selected);
            if (tag instanceof Checkable) {
                ((Checkable) tag).setChecked(selected);
            }
        }
    }
}
