/*
 * Stand-in for the native library vivo_account_sdk of the payment SDK, which can't be had here.
 * feature.home.ui.VBalanceActivity only loads it; this empty library is all it needs.
 */
