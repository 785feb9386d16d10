/*
 * Extends the swipe deck so it can tell a tap from a drag. On touch-down it records the raw screen
 * position and clears the moving flag. A move farther than the threshold on either axis marks the
 * gesture as a drag. On up or cancel without a drag, the optional callback receives the down
 * position. onTouchEvent passes events to the deck only during a drag and consumes them otherwise.
 */
package com.evranor.icebreaker.view.hunt.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.daprlabs.cardstack.SwipeDeck;

public class LocalSwipeDeckView extends SwipeDeck {

    private final String TAG = LocalSwipeDeckView.class.getSimpleName();
    private int mTouchSlop;
    private float mDownX = 0;
    private float mDownY = 0;


    private boolean beMoving = false;

    ClickLocalSwipeCallback callback;

    public LocalSwipeDeckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // The threshold is twice the platform touch slop. With a scaled slop of 8px, the finger
        // must travel more than 16px on one axis before the gesture counts as a drag.
        mTouchSlop = configuration.getScaledTouchSlop() * 2;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("down ＝ " + event.getRawX());
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                beMoving = false;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                System.out.println("up");

                // A gesture that ends or is cancelled without a drag reports a tap at the down
                // position, not the up position.
                if(!beMoving){
                    if(callback != null){
                        callback.clickSwipe(mDownX,mDownY);
                    }
                }

                beMoving = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                System.out.println("move");
                final float x = event.getRawX();
                final float y = event.getRawY();

                final int xDiff = (int) Math.abs(x - mDownX);
                final int yDiff = (int) Math.abs(y - mDownY);

                if (xDiff > mTouchSlop || yDiff > mTouchSlop) {
                    beMoving = true;
                }
                break;
            }
        }

        // The tracking above never consumes the event; super still decides whether the deck
        // intercepts.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(beMoving){
            return super.onTouchEvent(event);
        }
        return true;
    }

    public void setCallback(ClickLocalSwipeCallback callback) {
        this.callback = callback;
    }

    public  interface ClickLocalSwipeCallback{
        void  clickSwipe(float x,float y);
    }
}
