/*
 * Stacks an animated-PPT web adapter and a whiteboard on top of a PPTView for playback. attachRoom
 * first creates both and starts loading the document page through loadAnimPPT, then adds them to
 * the PPTView through layoutViews. Page changes reach the adapter through updatePage, while taps
 * and the doc list go to the whiteboard. destroy releases both and nulls them, which lets a later
 * loadAnimPPT build new ones.
 */
package com.baijiayun.videoplayer;

import android.view.GestureDetector;
import android.widget.RelativeLayout;

import com.baijiayun.log.BJFileLog;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.mocklive.PBRoomImpl;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.playback.ppt.WhiteboardView;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.ppt.animppt.LPAnimPPTViewAdapter;
import com.baijiayun.playback.ppt.photoview.OnViewTapListener;

import java.util.List;

public class AnimPPTController {

    public PPTView pptView;
    public LPAnimPPTViewAdapter animPPTAdapter;
    public WhiteboardView whiteboardView;

    public AnimPPTController(PPTView pptView) {
        this.pptView = pptView;
    }

    public void attachRoom(PBRoom room) {
        loadAnimPPT(room);
        layoutViews();
    }

    public final void loadAnimPPT(PBRoom room) {
        // Once both exist, further calls do nothing until destroy resets them, so a room passed
        // later is ignored.
        if (animPPTAdapter == null && whiteboardView == null) {
            animPPTAdapter = new LPAnimPPTViewAdapter(pptView.getContext());
            animPPTAdapter.setPBRoom(room);


            whiteboardView = new WhiteboardView(pptView.getContext());
            whiteboardView.attachPBRoom(room);
            whiteboardView.setAnimPPT(true);
            animPPTAdapter.setRouterListener(pptView);
            // The room is cast to PBRoomImpl for its session id; if that or any other step throws,
            // the exception is only printed, and the adapter and whiteboard exist without a loaded
            // page.
            try {
                // A null room token is sent as the literal 0; the user fields are fixed and do not
                // depend on the room.
                String uri = PBConstants.BASE_ANIM_PPT_URL
                        .concat("?class_id=").concat(String.valueOf(room.getRoomId()))
                        .concat("&session_id=").concat(((PBRoomImpl) room).getSessionId())
                        .concat("&token=").concat(room.getRoomToken() == null ? "0" : room.getRoomToken())
                        .concat("&user_avatar=").concat("")
                        .concat("&user_group=0")
                        .concat("&user_id=").concat("926180")
                        .concat("&user_name=").concat("PlaybackStudent")
                        .concat("&user_number=").concat("10086")
                        .concat("&user_type=0")
                        .concat("&can_page=").concat("0")
                        .concat("&has_whiteboard=1");
                animPPTAdapter.loadUrl(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public WhiteboardView getWhiteboardView() {
        return whiteboardView;
    }

    public void notifySizeChange() {
        if(animPPTAdapter != null)
            animPPTAdapter.sizeChange();
    }

    public final void layoutViews() {
        if (pptView == null || whiteboardView == null || animPPTAdapter == null)
            return;
        // addView throws if the child already has a parent, so both views are detached first,
        // letting layoutViews run again without failing.
        if (whiteboardView.getParent() != null)
            pptView.removeView(whiteboardView);
        if (animPPTAdapter.getParent() != null)
            pptView.removeView(animPPTAdapter);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // The adapter goes in before the whiteboard, so the whiteboard draws above it and gets
        // touches first.
        pptView.addView(animPPTAdapter, params);
        pptView.addView(whiteboardView, params);
        animPPTAdapter.sizeChange();
    }

    /**
     * setDocList and updatePage use their fields without null checks, so they are valid only after
     * loadAnimPPT and before destroy.
     */
    public void setDocList(List<DocListVM.DocItem> doclist) {
        whiteboardView.setDocList(doclist);
    }

    public void updatePage(LPAnimChangeModel model) {
        BJFileLog.d(AnimPPTController.class, "updatePage page=" + model.page);
        animPPTAdapter.gotoPage(model);
    }

    /**
     * A listener set before loadAnimPPT or after destroy is dropped, not kept for later.
     */
    public void setOnViewTapListener(OnViewTapListener listener) {
        if (whiteboardView != null)
            whiteboardView.setOnViewTapListener(listener);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        if (whiteboardView != null)
            whiteboardView.setOnDoubleTapListener(listener);
    }

    public void destroy() {
        if (animPPTAdapter != null) {
            animPPTAdapter.destroy();
            animPPTAdapter = null;
        }
        if (whiteboardView != null) {
            whiteboardView.destroy();
            whiteboardView = null;
        }
    }
}
