/*
 * Draws the 27 index labels evenly down its height and turns touches into label choices.
 * onTouchEvent maps the finger's y to a label and stores its index in choose. It then redraws so
 * onDraw paints that label in the highlight colour, and notifies the listener. Lifting or
 * cancelling the touch clears choose and reports the label through onMoveUp.
 */
package com.zalranex.haidouyc.utils.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zalranex.haidouyc.R;

/**
 * The A-Z and # index down the side of a list. Touching a letter reports it through onSelect,
 * lifting the finger reports the last one through onMoveUp.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener onSelectListener;
    /**
     * Index of the highlighted label, or -1 while no finger is down.
     */
    private int choose = -1;

    public interface OnSelectListener {
        void onSelect(String s);

        void onMoveUp(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp is converted to pixels for this display, so the labels follow the user's font
        // scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length;
        // ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs in the cell. For example, cell 20, ascent -11 and descent 3 give a baseline of 10
        // + 4 = 14.
        float baseline = cell / 2 - (paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == choose ? R.color.zhuti_color : R.color.black2));
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, a height of 540 gives 20 px per label. A touch at y 45 gives 45 / 540 * 27
        // = 2.25, which truncates to 2, "C".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamped so a finger dragged above or below the bar still picks "A" or "#".
        index = Math.max(0, Math.min(index, LETTERS.length - 1));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // onSelect fires only when the label changes, not on every move event inside one
                // cell.
                if (index != choose) {
                    choose = index;
                    invalidate();
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                if (onSelectListener != null) {
                    // Reports the label under the finger at release, which may be the clamped
                    // first or last label.
                    onSelectListener.onMoveUp(LETTERS[index]);
                }
                break;
        }
        // Always true, so this view keeps the whole gesture after ACTION_DOWN.
        return true;
    }
}
