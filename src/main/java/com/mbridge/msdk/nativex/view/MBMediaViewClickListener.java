/*
 * Reacts to a view event for its owning MBMediaView. It first tells the owner's w to show its
 * sound indicator and progress view, then runs one of three branches chosen from d_3, h_3 and E.
 * Any Throwable is caught and passed to x.b with the message, so it never leaves this method.
 */
package com.mbridge.msdk.nativex.view;

import android.view.View;

import com.iab.omid.library.mmadbridge.adsession.media.InteractionType;
import com.mbridge.msdk.foundation.tools.x;
import com.mbridge.msdk.widget.a;

final class MBMediaViewClickListener extends a {
    final MBMediaView owner;

    MBMediaViewClickListener(MBMediaView mediaView) {
        this.owner = mediaView;
    }

    @Override
    protected final void a(View view) {
        try {
            if (!this.owner.h_3) {
                MBMediaView.access$34300(this.owner);
            }
            this.owner.w.showSoundIndicator(true);
            this.owner.w.showProgressView(true);
            // This branch needs d_3 set, h_3 clear, and E either null or without a parent. While w
            // reports half loading as visible or not playing, the event stops here.
            if (this.owner.d_3 && !this.owner.h_3 && (this.owner.E == null || this.owner.E.getParent() == null)) {
                if (this.owner.w.halfLoadingViewisVisible() || !this.owner.w.isPlaying()) {
                    x.b("MBMediaView", "is loading or no playing return;");
                    return;
                }
                MBMediaView.access$34400(this.owner);
            } else if (this.owner.h_3) {
                x.b("MBMediaView", "fullScreenShowUI");
                MBMediaView.access$34500(this.owner);
            } else {
                // al is passed when set; otherwise the clicked view's own context is used.
                if (this.owner.al != null) {
                    MBMediaView.access$31900(this.owner, this.owner.al);
                } else {
                    MBMediaView.access$31900(this.owner, view.getContext());
                }
                // When u is set, the event is reported to it as a CLICK interaction.
                if (this.owner.u != null) {
                    this.owner.u.adUserInteraction(InteractionType.CLICK);
                }
            }
        } catch (Throwable th) {
            x.b("MBMediaView", th.getMessage(), th);
        }
    }
}
