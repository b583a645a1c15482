package com.telrorix.board;

class QuitRunnable implements Runnable {
    final BoardScreen screen;

    QuitRunnable(BoardScreen screen) {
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
