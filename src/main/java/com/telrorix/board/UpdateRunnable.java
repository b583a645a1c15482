package com.telrorix.board;

class UpdateRunnable implements Runnable {
    final BoardScreen screen;

    UpdateRunnable(BoardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Each run forwards to checkIdle; holds no state of its own.
        this.screen.checkIdle();
    }
}
