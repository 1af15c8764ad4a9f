/*
 * Interface for runners that report idleness and accept tasks with an int target.
 */
package tasks2;

public interface TaskRunner2 {
    public boolean isIdle();
    public void post(int nativePostTarget, Runnable task);
}
