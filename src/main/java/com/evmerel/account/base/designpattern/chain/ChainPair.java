/*
 * Immutable pair that joins a BaseBirthChain to a BirthChainContext result; both fields are set
 * once, and neither is checked for null.
 */
package com.evmerel.account.base.designpattern.chain;

public final class ChainPair {
    public final BaseBirthChain callback;
    public final BaseBirthChain.BirthChainContext result;

    public ChainPair(BaseBirthChain callback, BaseBirthChain.BirthChainContext result) {
        this.callback = callback;
        this.result = result;
    }
}
