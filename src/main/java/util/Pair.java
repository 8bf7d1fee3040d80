package util;

/**
 * Two values held together. Pairs are equal when both values are equal (null equals only null).
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair<?, ?> pair = (Pair<?, ?>) other;
        return (pair.first == first || pair.first != null && pair.first.equals(first))
                && (pair.second == second || pair.second != null && pair.second.equals(second));
    }

    /** XOR of the two values' hashes, a null value counting as 0. */
    @Override
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }
}
