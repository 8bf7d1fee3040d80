package com.evmerel.account.function.web;

import android.os.Bundle;

import com.evmerel.account.base.activity.BaseWebActivity;

/**
 * Web page opened from several entries; the launch extra "fromType" names the page: 1 the
 * balance help, 2 the gift tickets, 3 the deal records, 7 the privacy center.
 */
public class CommonWebActivity extends BaseWebActivity {
    /** Request code of a launch for a result. */
    public static int defaultRequestCode = 0;

    public int fromType;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getIntent() != null) {
            fromType = getIntent().getIntExtra("fromType", 0);
        }
    }

    /** The account web app's page for the entry; a blank page for an unknown one. */
    @Override
    public String getUrl() {
        switch (fromType) {
            case 1:
                return "https://usrsys.example/#/vbalanceHelp";
            case 2:
                return "https://usrsys.example/#/giftTicket";
            case 3:
                return "https://usrsys.example/#/dealRecord";
            case 7:
                return "https://usrsys.example/#/privacyCenter";
            default:
                return "about:blank";
        }
    }
}
