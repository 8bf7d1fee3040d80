/*
 * ARouter provider contract with a single boolean check over a raw HashSet of family member
 * entries.
 */
package com.evmerel.account.base.abs;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashSet;

public interface FeatureFamilyInterface extends IProvider {

    boolean containsFamilyMember (HashSet familyMemberDTOS);
}
