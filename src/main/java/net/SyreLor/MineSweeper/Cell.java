/*
 * Holds one board square: covered, flagged, mined, exploded or highlighted, plus its adjacent-mine
 * count. reset, also run by the constructor, returns it to a covered, empty square.
 */
package net.SyreLor.MineSweeper;

public class Cell {
    public boolean covered;
    public boolean exploded;
    public boolean mine;
    public boolean flagged;
    public boolean highlighted;
    public int adjacentMines;

    Cell() {
        reset();
    }

    public void reset() {
        this.covered = true;
        this.exploded = false;
        this.mine = false;
        this.flagged = false;
        this.highlighted = false;
        this.adjacentMines = 0;
    }
}
