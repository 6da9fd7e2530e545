/*
 * Robolectric tests of AnimPPTController over a PPTView: attaching adds the page view and
 * whiteboard and loads the room's page, page and size changes become script calls, re-attaching
 * rebuilds the whiteboard, and taps reach the listeners.
 */
package com.baijiayun.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.mocklive.PBRoomImpl;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.playback.ppt.WhiteboardView;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimPPTControllerTest {
    private final PPTView pptView = new PPTView(RuntimeEnvironment.getApplication());
    private final AnimPPTController controller = new AnimPPTController(pptView);

    @Test
    public void attachRoomLoadsPageUnderWhiteboard() {
        // A null token shows up as token=0, so the URL starts with
        // class_id=1001&session_id=s1&token=0& and goes on.
        controller.attachRoom(new PBRoomImpl(1001L, "s1", null));
        assertTrue(shadowOf(controller.animPPTAdapter).getLastLoadedUrl()
                .startsWith(PBConstants.BASE_ANIM_PPT_URL + "?class_id=1001&session_id=s1&token=0&"));
        // The whiteboard is the later child, so it draws over the page and gets touches first.
        assertSame(controller.animPPTAdapter, pptView.getChildAt(0));
        assertSame(controller.whiteboardView, pptView.getChildAt(1));
        controller.layoutViews();
        assertEquals(2, pptView.getChildCount());

        LPAnimChangeModel model = new LPAnimChangeModel();
        model.page = 3;
        // Page 3 reaches the page as the script call gotoPage(3).
        controller.updatePage(model);
        assertEquals("gotoPage(3)", shadowOf(controller.animPPTAdapter).getLastEvaluatedJavascript());
        controller.notifySizeChange();
        // Only the prefix is checked since the numbers are the view's current width and height.
        assertTrue(shadowOf(controller.animPPTAdapter).getLastEvaluatedJavascript().startsWith("sizeChange("));

        WhiteboardView oldBoard = controller.whiteboardView;
        controller.destroy();
        // After destroy a new attach builds a fresh whiteboard and passes a real token through
        // unchanged.
        controller.attachRoom(new PBRoomImpl(1002L, "s2", "tk"));
        assertNotSame(oldBoard, controller.whiteboardView);
        assertTrue(shadowOf(controller.animPPTAdapter).getLastLoadedUrl().contains("class_id=1002&session_id=s2&token=tk&"));
    }

    @Test
    public void roomOtherThanImplGetsViewsButNoUrl() {
        // PBRoom has no session id accessor; for a room that is not a PBRoomImpl the controller
        // still builds views but loads no page.
        controller.attachRoom(new PBRoom() {
            @Override
            public long getRoomId() {
                return 1L;
            }

            @Override
            public String getRoomToken() {
                return "t";
            }
        });
        assertNotNull(controller.whiteboardView);
        assertNull(shadowOf(controller.animPPTAdapter).getLastLoadedUrl());
    }

    @Test
    public void tapsOnWhiteboardReachListeners() {
        controller.attachRoom(new PBRoomImpl(1L, "s", "t"));
        float[] tap = new float[2];
        int[] doubleTaps = new int[1];
        controller.setOnViewTapListener((view, x, y) -> {
            tap[0] = x;
            tap[1] = y;
        });
        controller.setOnDoubleTapListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doubleTaps[0]++;
                return true;
            }
        });
        WhiteboardView board = controller.whiteboardView;
        long t = SystemClock.uptimeMillis();
        touch(board, t, t, MotionEvent.ACTION_DOWN);
        touch(board, t, t + 50, MotionEvent.ACTION_UP);
        // GestureDetector confirms a single tap only after the double-tap timeout on the main
        // looper, so the clock is advanced a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(30f, tap[0], 0f);
        assertEquals(40f, tap[1], 0f);
        assertEquals(0, doubleTaps[0]);

        t = SystemClock.uptimeMillis();
        touch(board, t, t, MotionEvent.ACTION_DOWN);
        touch(board, t, t + 50, MotionEvent.ACTION_UP);
        // The second down comes 70 ms after the first up, inside the double-tap timeout, so
        // onDoubleTap fires on that down without idling.
        touch(board, t + 120, t + 120, MotionEvent.ACTION_DOWN);
        touch(board, t + 120, t + 170, MotionEvent.ACTION_UP);
        assertEquals(1, doubleTaps[0]);
    }

    private static void touch(WhiteboardView board, long downTime, long time, int action) {
        // Every event lands at (30, 40) with no meta state; recycle returns it to the pool after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 30f, 40f, 0);
        board.dispatchTouchEvent(event);
        event.recycle();
    }
}
