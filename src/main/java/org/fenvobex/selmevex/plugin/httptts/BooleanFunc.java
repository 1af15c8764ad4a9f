package org.fenvobex.selmevex.plugin.httptts;

public interface BooleanFunc {
    Boolean invoke(char first, char second);
}
