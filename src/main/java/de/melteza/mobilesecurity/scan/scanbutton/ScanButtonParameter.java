/*
 * Bundles the root view, reset listener, click animator and clickable view that ScanButton.init
 * builds, so ScanButtonController's constructor can receive them as one argument and unpack them.
 * It only holds these four references and changes none of them.
 */
package de.melteza.mobilesecurity.scan.scanbutton;

import android.view.View;

class ScanButtonParameter {
    private final ScanButton rootView;
    private final ScanButtonResetListener resetListener;
    private final ScanButtonClickAnimator clickAnimator;
    private final View clickableView;

    ScanButtonParameter(ScanButton rootView, ScanButtonResetListener resetListener,
            ScanButtonClickAnimator clickAnimator, View clickableView) {
        this.rootView = rootView;
        this.resetListener = resetListener;
        this.clickAnimator = clickAnimator;
        this.clickableView = clickableView;
    }

    ScanButton getRootView() {
        return rootView;
    }

    ScanButtonResetListener getResetListener() {
        return resetListener;
    }

    ScanButtonClickAnimator getClickAnimator() {
        return clickAnimator;
    }

    View getClickableView() {
        return clickableView;
    }
}
