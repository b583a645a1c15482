package com.telrorix.board;

class PauseRunnable implements Runnable {
    final BoardScreen screen;

    PauseRunnable(BoardScreen screen) {
        this.screen = screen;
    }

    /**
     * Does nothing but call settleBoard on the owning screen.
     */
    @Override
    public void run() {
        this.screen.settleBoard();
    }
}
