package app.log;

public interface DoubleCallback {
    void accept(double value);
}
