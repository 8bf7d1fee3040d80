package com.evmerel.account.base.libwrapper;

/**
 * Card data callback of a card list request, carrying the request's start time.
 */
public final class NfcCardDataCallback {
    public final WalletCardManagerWrapper.CardListRequest outer;
    /**
     * elapsedRealtime at the start of the request, used to compute how long the card list took.
     */
    public final long startTime;

    public NfcCardDataCallback(WalletCardManagerWrapper.CardListRequest cardListRequest, long startTime) {
        this.outer = cardListRequest;
        this.startTime = startTime;
    }
}
