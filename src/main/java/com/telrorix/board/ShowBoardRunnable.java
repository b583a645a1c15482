/*
 * Starts the help window's animation by calling play on it when run.
 */
package com.telrorix.board;

class ShowBoardRunnable implements Runnable {
    final BoardScreen.HelpWindow owner;

    ShowBoardRunnable(BoardScreen.HelpWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.animation.play();
    }
}
