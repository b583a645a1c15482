package com.telrorix.board;

class RestartRunnable implements Runnable {
    final BoardScreen screen;

    RestartRunnable(BoardScreen screen) {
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
