/*
 * Shows or hides the image viewer's controls view on each tap reported by a ZoomController.
 */
package com.lorririx.sekolah._viewer;

import android.view.View;

import app.zoom.ZoomController;

public final class ToggleVisibilityListener implements ZoomController.TapListener {
    public final ActivityImageViewer owner;

    public ToggleVisibilityListener(ActivityImageViewer owner) {
        this.owner = owner;
    }

    @Override
    public final void onTap() {
        // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
        owner.controlsView.setVisibility(owner.controlsView.getVisibility() == View.VISIBLE ? View.GONE: View.VISIBLE);
    }
}
