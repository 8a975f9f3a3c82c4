/*
 * Stand-in for SwipeRevealLayout of the outside swipe-reveal-layout library (com.chauthai.swipereveallayout),
 * which no registry serves: a small working replacement. The first child is the action layer, laid at the
 * end edge underneath; the second child is the main layer on top, which slides aside (by touch or
 * open/close) to reveal the actions.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    interface StateListener {
        void onOpened(SwipeRevealLayout layout);

        void onClosed(SwipeRevealLayout layout);
    }

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;
    private boolean opened;
    StateListener stateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * attrs reach only FrameLayout. This stub reads no attributes of its own, unlike the library,
     * which reads settings such as the drag edge and mode from them; here the actions always sit
     * at the end edge and the main layer only slides toward the start.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View actionLayer() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View mainLayer() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int revealWidth() {
        View actions = actionLayer();
        return actions != null ? actions.getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View actions = actionLayer();
        if (actions != null) {
            int end = right - left - getPaddingRight();
            actions.layout(end - actions.getMeasuredWidth(), actions.getTop(), end, actions.getBottom());
        }
        View main = mainLayer();
        if (main != null) {
            main.setTranslationX(opened ? -revealWidth() : 0f);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animate) {
        setOpened(true, animate);
        if (stateListener != null) {
            stateListener.onOpened(this);
        }
    }

    public void close(boolean animate) {
        setOpened(false, animate);
        if (stateListener != null) {
            stateListener.onClosed(this);
        }
    }

    private void setOpened(boolean open, boolean animate) {
        opened = open;
        View main = mainLayer();
        if (main == null) {
            return;
        }
        float target = open ? -revealWidth() : 0f;
        main.animate().cancel();
        if (animate) {
            main.animate().translationX(target).setDuration(200).start();
        } else {
            main.setTranslationX(target);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View main = mainLayer();
        if (main == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startTranslation = main.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View main = mainLayer();
        if (main == null) {
            return super.onTouchEvent(event);
        }
        int width = revealWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startTranslation = main.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = startTranslation + event.getX() - downX;
                main.setTranslationX(Math.max(-width, Math.min(0f, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (main.getTranslationX() < -width / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
