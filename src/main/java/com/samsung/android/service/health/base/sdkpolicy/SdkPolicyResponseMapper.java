/*
 * Maps one SdkPolicyResponseEntity into an SdkServicePolicies. The entity's service id,
 * credentials and expiry become an SdkServiceInfo, and each of its policy items becomes an
 * SdkPolicy stamped with the package name given at construction. The mapper keeps no state besides
 * that name, so j can be called for any number of responses.
 */
package com.samsung.android.service.health.base.sdkpolicy;

import java.util.ArrayList;
import java.util.List;

import unnamed.SdkPolicy;
import unnamed.SdkServiceInfo;
import unnamed.SdkServicePolicies;
import unnamed.ge;
import unnamed.of;
import unnamed.pc0;
import unnamed.s20;

/**
 * Turns a server response into the service info and its policy entries for the given package.
 */
public final class SdkPolicyResponseMapper
extends pc0 implements s20 {
    /**
     * Copied into every SdkPolicy that j builds, so all policies of one response share the same
     * package name.
     */
    public final String packageName;

    public SdkPolicyResponseMapper(String packageName) {
        super(1);
        this.packageName = packageName;
    }

    @Override
    public final Object j(Object object) {
        // Any argument that is not an SdkPolicyResponseEntity makes this cast throw
        // ClassCastException.
        SdkPolicyResponseEntity sdkPolicyResponseEntity = (SdkPolicyResponseEntity)object;
        ge.l(sdkPolicyResponseEntity, "it");
        String serviceId = sdkPolicyResponseEntity.getServiceId();
        ge.i(serviceId);
        List<String> credentials = sdkPolicyResponseEntity.getCredentials();
        Long exp = sdkPolicyResponseEntity.getExp();
        ge.i(exp);
        SdkServiceInfo serviceInfo = new SdkServiceInfo(serviceId, credentials, exp);
        Iterable policies = sdkPolicyResponseEntity.getPolicies();
        ArrayList policyList = new ArrayList(of.R(policies));
        // One SdkPolicy per item, in the order the policies iterable yields them; with no items
        // the result still carries the service info and an empty list.
        for (SdkPolicyResponseEntity.PolicyItem policyItem : (Iterable<SdkPolicyResponseEntity.PolicyItem>)policies) {
            String name = policyItem.getName();
            ge.i(name);
            String sdk = policyItem.getSdk();
            ge.i(sdk);
            Integer accessType = policyItem.getAccessType();
            ge.i(accessType);
            int accessTypeValue = accessType;
            // The access type goes first, ahead of this mapper's package name and then the item's
            // name and sdk.
            policyList.add(new SdkPolicy(accessTypeValue, this.packageName, name, sdk));
        }
        return new SdkServicePolicies(serviceInfo, policyList);
    }
}
