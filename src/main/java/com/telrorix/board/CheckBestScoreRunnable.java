/*
 * Allows board input again by setting level.isTimeUp, and shuffles the board when hasPossibleMatch
 * finds no chain that can be made.
 */
package com.telrorix.board;

class CheckBestScoreRunnable implements Runnable {
    final BoardScreen screen;

    CheckBestScoreRunnable(BoardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.level.isTimeUp = true;
        if (!this.screen.hasPossibleMatch()) {
            this.screen.shuffleBoard();
        }
    }
}
