// Stand-in for the data-card (free traffic) SDK's callback (com.vivo.vcard.callback.OnActivationListener). No data-card
// service is set up, so the SDK never calls it and it has no methods here.
package com.vivo.vcard.callback;

public interface OnActivationListener {
}
