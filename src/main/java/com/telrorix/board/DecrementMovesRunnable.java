package com.telrorix.board;

class DecrementMovesRunnable implements Runnable {
    final BoardScreen screen;

    DecrementMovesRunnable(BoardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Lowers movesLeft by one, as BoardTouchListener.touchUp does for each accepted chain.
        --this.screen.level.movesLeft;
    }
}
