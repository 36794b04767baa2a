/*
 * Watches touches on the drawer list without taking them over: a GestureDetector recognises a tap,
 * and the row under the finger is passed on with its adapter position.
 */
package activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap on a drawer row into a click with the row's position.
 */
class NavTouchListener extends GestureDetector.SimpleOnGestureListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector detector;
    private final NavItemClickListener listener;

    NavTouchListener(Context context, RecyclerView recyclerView, NavItemClickListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, this);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Marking the single tap up as handled makes detector.onTouchEvent return true on a tap's
        // up event, which is when the click fires.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // The child is null when the touch falls between or past the rows, and then nothing is
        // clicked.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && detector.onTouchEvent(e)) {
            listener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Always false, so the list still gets the touch and can scroll.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
