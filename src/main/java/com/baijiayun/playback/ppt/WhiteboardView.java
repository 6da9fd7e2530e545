/*
 * Turns touches into tap callbacks through one GestureDetector and stores the room, document list
 * and animated-PPT flag set on it. The detector's listener reads the listener fields as each tap
 * is recognised, so they can be swapped or cleared at any time; after destroy, touches are still
 * consumed but reach no one.
 */
package com.baijiayun.playback.ppt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.ppt.photoview.OnViewTapListener;
import com.baijiayun.videoplayer.DocListVM;

import java.util.List;

/**
 * The whiteboard over the PPT. A single tap goes to the view-tap listener with its position, a
 * double tap to the double-tap listener.
 */
public class WhiteboardView extends View {
    private final GestureDetector gestureDetector;
    private PBRoom room;
    private boolean animPPT;
    private List<DocListVM.DocItem> docList;
    private OnViewTapListener viewTapListener;
    private GestureDetector.OnDoubleTapListener doubleTapListener;

    public WhiteboardView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true for every down is required: a view that does not consume ACTION_DOWN
            // gets none of the gesture's later events, so no tap would ever be recognised.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes without a second tap; x and y are
                // view-local.
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(WhiteboardView.this, e.getX(), e.getY());
                }
                return viewTapListener != null;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Gets each event inside the second tap, up included.
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    public void attachPBRoom(PBRoom room) {
        this.room = room;
    }

    public void setAnimPPT(boolean animPPT) {
        this.animPPT = animPPT;
    }

    public void setDocList(List<DocListVM.DocItem> docList) {
        this.docList = docList;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    /**
     * No performClick is issued, hence the lint suppression.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void destroy() {
        room = null;
        docList = null;
        viewTapListener = null;
        doubleTapListener = null;
    }
}
