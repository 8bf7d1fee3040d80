package com.evmerel.account.report;

/**
 * Event ids of the old register screens: the page id is the register page's open event
 * ("003|001|02|011", as the phone register screen sends it); the tips dialog ids follow the same
 * form.
 */
public class ReportEventIds {
    private static final ReportEventIds INSTANCE = new ReportEventIds();

    private ReportEventIds() {
    }

    /** Returns the one instance. */
    public static ReportEventIds getInstance() {
        return INSTANCE;
    }

    /** The register page was shown. */
    public String getRegisterPageExposureId() {
        return "003|001|02|011";
    }

    /** The region tips dialog was shown. */
    public String getRegisterTipsExposureId() {
        return "003|006|02|011";
    }

    /** The region tips dialog was confirmed. */
    public String getRegisterTipsConfirmId() {
        return "003|006|01|011";
    }

    /** The region tips dialog was cancelled. */
    public String getRegisterTipsCancelId() {
        return "003|007|01|011";
    }
}
