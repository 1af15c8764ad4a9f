package recycler;

/** A move seen at one end before its other end: where it sat in its own list and where it is now. */
public final class PostponedUpdate {
    public final int posInOwnerList;
    public int currentPos;
    public final boolean removal;

    public PostponedUpdate(int posInOwnerList, int currentPos, boolean removal) {
        this.posInOwnerList = posInOwnerList;
        this.currentPos = currentPos;
        this.removal = removal;
    }
}
