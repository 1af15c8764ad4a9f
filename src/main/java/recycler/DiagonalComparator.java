package recycler;

import java.util.Comparator;

/** Orders diagonals by their old-list position. */
public final class DiagonalComparator implements Comparator<DiffDiagonal> {
    public static final DiagonalComparator INSTANCE = new DiagonalComparator();

    @Override
    public int compare(DiffDiagonal a, DiffDiagonal b) {
        return a.x - b.x;
    }
}
