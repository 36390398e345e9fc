/*
 * Runnable that calls proceedToMain on the owner's activity; both action branches do the same
 * thing, so the action value does not change the outcome.
 */
package com.dalletia.easydown.activity;

// Runnable that moves the intro screen on to the main screen.
public final class IntroNavigateTask implements Runnable {

    public final int action;
    public final IntroNavigationCallback owner;

    public IntroNavigateTask(IntroNavigationCallback owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {

            case 0: {
                owner.activity.proceedToMain();
                break;
            }

            default: {
                owner.activity.proceedToMain();
                break;
            }
        }
    }
}
