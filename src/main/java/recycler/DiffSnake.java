package recycler;

/** A run of the diff's edit path from (startX, startY) to (endX, endY); reverse when found backwards. */
public final class DiffSnake {
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public boolean reverse;

    /** Length of the matching diagonal part of this run. */
    public int diagonalSize() {
        return Math.min(endX - startX, endY - startY);
    }
}
