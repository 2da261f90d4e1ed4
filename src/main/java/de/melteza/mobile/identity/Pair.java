/*
 * Immutable holder for two values of possibly different types, with equality, hashing and text
 * output that all tolerate null components.
 */
package de.melteza.mobile.identity;

public class Pair<A, B> {

    private final A first;

    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int hashCode() {
        int hashFirst = first != null ? first.hashCode() : 0;
        int hashSecond = second != null ? second.hashCode() : 0;

        // The order of the components matters: hashes 3 and 5 give (3+5)*5+3 = 43, while swapping
        // them gives (5+3)*3+5 = 29; a null second yields just the first's hash.
        return (hashFirst + hashSecond) * hashSecond + hashFirst;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Pair) {
            Pair otherPair = (Pair) other;
            // Each component matches when both are the same reference, which covers both being
            // null, or when both are non-null and equals() holds.
            return ((this.first == otherPair.first
                    || (this.first != null && otherPair.first != null && this.first.equals(otherPair.first)))
                    && (this.second == otherPair.second
                    || (this.second != null && otherPair.second != null && this.second.equals(otherPair.second))));
        }

        return false;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
