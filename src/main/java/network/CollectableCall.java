package network;

/** A call that can record what it did (timings) into its response's request info once it has run. */
public interface CollectableCall extends Call {
    void doCollect();
}
