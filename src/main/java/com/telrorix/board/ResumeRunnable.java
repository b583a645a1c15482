package com.telrorix.board;

class ResumeRunnable implements Runnable {
    final BoardScreen screen;

    ResumeRunnable(BoardScreen screen) {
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
