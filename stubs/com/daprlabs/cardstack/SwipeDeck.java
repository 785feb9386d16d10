// Stand-in for the CardStack library (the app's fork): a deck of cards from a BaseAdapter; the top card
// follows the finger, and one dragged past a third of the width leaves the deck to that side and is
// reported to the EventCallback (deckEmpty when the last card is gone).
package com.daprlabs.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

public class SwipeDeck extends FrameLayout {

    public interface EventCallback {
        void deckEmpty();

        boolean cardSwipedRight(View view);

        boolean cardSwipedLeft(View view);
    }

    public interface TouchCallback {
        void touchStart(View view, float x, float y);

        void touchUp(View view, float x, float y);
    }

    private static final int VISIBLE_CARDS = 3;
    private BaseAdapter adapter;
    private int nextPosition;
    private EventCallback eventCallback;
    private TouchCallback touchCallback;
    private float downX;
    private float downY;
    private View dragged;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            removeAllViews();
            nextPosition = 0;
            fill();
        }
    };

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        removeAllViews();
        nextPosition = 0;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public void setEventCallback(EventCallback callback) {
        eventCallback = callback;
    }

    public void setCallback(TouchCallback callback) {
        touchCallback = callback;
    }

    /** Keeps up to three cards in the deck, the newest at the bottom. */
    private void fill() {
        while (adapter != null && getChildCount() < VISIBLE_CARDS && nextPosition < adapter.getCount()) {
            View card = adapter.getView(nextPosition++, null, this);
            card.setClickable(true); // a card takes the touch (as the library's card listener does), so its drag reaches onInterceptTouchEvent
            if (card.getTag() == null) {
                card.setTag(adapter.getItem(nextPosition - 1)); // the swiped card reports its item
            }
            addView(card, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            dragged = topCard();
            if (touchCallback != null && dragged != null) {
                touchCallback.touchStart(dragged, downX, downY);
            }
        }
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragged == null) {
            return false;
        }
        float dx = event.getRawX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragged.setTranslationX(dx);
                dragged.setTranslationY(event.getRawY() - downY);
                dragged.setRotation(dx / 20f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View card = dragged;
                dragged = null;
                if (touchCallback != null) {
                    touchCallback.touchUp(card, event.getRawX(), event.getRawY());
                }
                if (Math.abs(dx) > getWidth() / 3f && event.getAction() == MotionEvent.ACTION_UP) {
                    swipe(card, dx > 0);
                } else {
                    card.setTranslationX(0);
                    card.setTranslationY(0);
                    card.setRotation(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void swipe(View card, boolean right) {
        // The card is removed at once, with no animation; the library's deck moves a swiped card
        // off the screen before removing it.
        removeView(card);
        if (eventCallback != null) {
            if (right) {
                eventCallback.cardSwipedRight(card);
            } else {
                eventCallback.cardSwipedLeft(card);
            }
        }
        fill();
        if (getChildCount() == 0 && eventCallback != null) {
            eventCallback.deckEmpty();
        }
    }
}
