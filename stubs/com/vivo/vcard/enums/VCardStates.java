// Stand-in for the data-card (free traffic) SDK's card states (com.vivo.vcard.enums.VCardStates). No
// data-card service is set up, so the one state here is that of a SIM without a data card.
package com.vivo.vcard.enums;

public enum VCardStates {
    NOT_VCARD
}
