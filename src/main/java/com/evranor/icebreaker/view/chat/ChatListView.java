/*
 * Splits each gesture on a ListView into a vertical list scroll or a leftward horizontal swipe,
 * handing swipe distances to an item callback that also reports hits on its delete and de-friend
 * buttons. onInterceptTouchEvent classifies the gesture at the first move past the touch slop.
 * Once it claims the events, onTouchEvent either feeds the swipe or, when a row was open at the
 * down, treats the gesture as a possible button tap. Both methods share the down point, the
 * direction flags, closeOpen and itemCallback. A down that finds no open row clears the callback,
 * so it must be set during the gesture.
 */
package com.evranor.icebreaker.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class ChatListView extends ListView {

    /**
     * 滑动的最小距离.
     */
    private int mTouchSlop;
    /**
     * 按下点的x坐标.
     */
    private float mDownX = 0;
    /**
     * 按下点的y坐标.
     */
    private float mDownY = 0;
    /**
     * 判断左右滑动.
     */
    private boolean mIsHorizonScroll = false;

    /**
     * 判断上下滑动.
     */
    private boolean mIsVerticalScroll = false;
    /**
     * 当其他状态下不处理删除的点击
     */
    private boolean closeOpen = false;
    /**
     * 删除按钮是否被按下
     */
    private boolean touchDelete = false;

    /**
     * 踢出好友按钮是否按下
     */
    private boolean touchDeFriend = false;

    public ChatListView(Context context) {
        super(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Takes the rest of the gesture away from the rows once it is classed horizontal or began on
     * an open row; otherwise the ListView decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // A down while a row is open closes it and marks the whole gesture as a close
                // gesture, so later events go to the button branch of onTouchEvent; the direction
                // flags keep their previous values here.
                if (itemCallback != null && itemCallback.isOpen()) {
                    itemCallback.closeDel();
                    closeOpen = true;
                } else {
                    closeOpen = false;
                    mIsHorizonScroll = false;
                    mIsVerticalScroll = false;
                    itemCallback = null;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();

                final int xDiff = (int) Math.abs(curX - mDownX);
                // The first move whose horizontal travel passes the slop fixes the direction for
                // the gesture. r is horizontal over vertical travel, and a mostly vertical move (r
                // at most 1) or any rightward one counts as vertical. Example: down at (300, 100),
                // move to (250, 110), slop 16: xDiff 50, r 5, leftward, so horizontal.
                if (xDiff > mTouchSlop && !mIsVerticalScroll && !mIsHorizonScroll) {
                    float r = Math.abs(curX - mDownX) / Math.abs(curY - mDownY);
                    if (r <= 1 || curX > mDownX) {
                        mIsVerticalScroll = true;
                        mIsHorizonScroll = false;
                    } else {
                        mIsVerticalScroll = false;
                        mIsHorizonScroll = true;
                    }
                }
                break;
        }
        if (mIsHorizonScroll || closeOpen) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closeOpen) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    if (itemCallback != null) {
                        touchDelete = itemCallback.isOnDeleteBtn(event.getX(), event.getY());
                        touchDeFriend = itemCallback.isOnDeFriendBtn(event.getX(), event.getY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A button fires only if it was pressed, the finger did not move past the
                    // slop, and it is still under the finger on release. Delete wins when both hit
                    // tests were true, and the callback is then dropped.
                    if (itemCallback != null && touchDelete) {
                        if (itemCallback.isOnDeleteBtn(event.getX(), event.getY())) {
                            itemCallback.delete();
                            itemCallback = null;
                        }
                    } else {
                        if (itemCallback != null && touchDeFriend) {
                            if (itemCallback.isOnDeFriendBtn(event.getX(), event.getY())) {
                                itemCallback.deFriend();
                                itemCallback = null;
                            }
                        }
                    }
                    touchDelete = false;
                    touchDeFriend = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 移动超过最小距离后不再当作点击删除
                    float curX = event.getX();
                    final int xDiff = (int) Math.abs(curX - mDownX);
                    if (xDiff > mTouchSlop) {
                        touchDelete = false;
                        touchDeFriend = false;
                    }
                    break;
            }
            return true;
        } else if (mIsHorizonScroll) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 每次 ACTION_MOVE 要刷新，要不点中拖拽会看不到拖拽效果
                    float curX = event.getX();
                    float curY = event.getY();
                    if (mIsHorizonScroll) {
                        if (itemCallback != null) {
                            // mDownX moves to each new x, so this passes only the step since the
                            // last move: last x 250, now 240 gives scrollBy(10, 0).
                            itemCallback.scrollBy(mDownX - curX, 0);
                        }
                        mDownX = curX;
                        mDownY = curY;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (itemCallback != null) {
                        if (itemCallback.isOpen()) {
                            itemCallback.touchUp();
                        }
                    }
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Row callback for the current gesture; it is cleared at a down with no open row and after a
     * button fires.
     */
    ChatListItemCallback itemCallback;

    public void setItemCallback(ChatListItemCallback itemCallBack) {
        this.itemCallback = itemCallBack;
    }

    /**
     * True while the current gesture is classed as a horizontal swipe.
     */
    public boolean canClick() {
        return mIsHorizonScroll;
    }

    /**
     * Implemented by a swipeable row. The two hit tests receive x and y relative to this list
     * view.
     */
    public interface ChatListItemCallback {
        void scrollBy(float dis, float duration);

        void touchUp();

        boolean isOnDeleteBtn(float xDown, float yDown);

        boolean isOnDeFriendBtn(float xDown, float yDown);

        void delete();

        void deFriend();

        boolean isOpen();

        void closeDel();
    }

}
