package com.evmerel.account.base.designpattern.chain;

/**
 * Pairs a chain callback with the result context it produced; both references are final.
 */
public final class ChainPair {
    public final BirthChain callback;
    public final BirthChain.BirthChainContext result;

    public ChainPair(BirthChain callback, BirthChain.BirthChainContext result) {
        this.callback = callback;
        this.result = result;
    }
}
