package com.evmerel.account.feature.family.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.abs.FeatureFamilyInterface;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.feature.family.presenter.InviteMemberRecommendPresenter;

import java.util.HashSet;

/**
 * The family feature's service for other features (ARouter provider).
 */
@Route(path = "/feature_family/VivoFamilyARouteService")
public class FamilyRouterService implements FeatureFamilyInterface {

    @Override
    public void init(Context context) {
    }

    /**
     * Returns whether the recommended members hold one the user has not closed yet on the family
     * group page (the same check that page makes before it shows its recommendation cards).
     */
    @Override
    public boolean containsFamilyMember(HashSet familyMemberDTOS) {
        if (familyMemberDTOS == null || familyMemberDTOS.isEmpty()) {
            return false;
        }
        HashSet<String> closed = InviteMemberRecommendPresenter.parseInviteSet(
                AccountPreferencesHelper.getUserString("SP_KEY_LAST_CLICK_RECOMMEND_TIME_STAMP"));
        return !closed.containsAll(familyMemberDTOS);
    }
}
