package de.melteza.util;

/**
 * Two values kept together (written from its callers: the VPN service keeps a status with the
 * time it came).
 */
public class Pair<F, S> {
    private final F first;
    private final S second;

    /**
     * Keeps both values as given; either may be null, and neither can be replaced.
     */
    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }
}
