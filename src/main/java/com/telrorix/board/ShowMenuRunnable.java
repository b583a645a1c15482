package com.telrorix.board;

class ShowMenuRunnable implements Runnable {
    final BoardScreen screen;

    ShowMenuRunnable(BoardScreen screen) {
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
