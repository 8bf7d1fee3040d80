/*
 * Holds two mutable values whose meaning of equality depends on the constructor that built the
 * object. The effect-and-node constructor keeps Object identity for equals, hashCode and toString.
 * The no-argument one makes equals, hashCode and toString follow the util.Pair rules.
 */
package ambient.node;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import util.Pair;

//type:0 光效与节点的键值对， 1:按 Pair 规则比较 first/second 的键值对
public final class MutablePair {
    public final int type;

    public Object first;
    public Object second;

    /**
     * The effect is stored in second and the node in first, the reverse of the parameter order.
     */
    public MutablePair(AmbientLightEffect effect, AmbientEffectNode node) {
        this.type = 0;

        this.second = effect;
        this.first = node;
    }

    public MutablePair() {
        this.type = 1;
    }

    @Override
    public boolean equals(Object other) {
        switch (this.type) {
            case 1:
                // A type 1 pair is equal only to a util.Pair whose first and second both match its
                // own; null matches null.
                if (!(other instanceof Pair)) {
                    return false;
                } else {
                    Pair pair = (Pair) other;
                    return (pair.first == this.first || pair.first != null && pair.first.equals(this.first)) && (pair.second == this.second || pair.second != null && pair.second.equals(this.second));
                }
            default:
                return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        switch (this.type) {
            case 1:
                // The XOR of the two hashes; for example both null gives 0, and equal first and
                // second cancel to 0.
                return (this.first == null ? 0 : this.first.hashCode()) ^ (this.second == null ? 0 : this.second.hashCode());
            default:
                return super.hashCode();
        }
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 1:
                return "Pair{" + this.first + " " + this.second + "}";
            default:
                return super.toString();
        }
    }
}
