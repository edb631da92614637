package com.drabenix.webservice.policy;

/**
 * Helper for resolving the policy alternative that owns a nested element.
 * <p>An alternative is returned as is; for a policy, its open alternative is
 * returned, creating and registering a new one if none is open.</p>
 */
public class PolicyAlternativeHelper {

    public static WSPolicyAlternative getParentAlternative(Object owner) {
        if (owner instanceof WSPolicyAlternative) {
            return ((WSPolicyAlternative)owner);
        }
        else if (owner instanceof WSPolicy) {
            WSPolicy policy = (WSPolicy)owner;
            // Only one alternative is open at a time; later elements join it until
            // closeOpenAlternative clears it.
            if (policy.getOpenAlternative() == null) {
                // The new alternative is both added to the policy and made open, so nested content
                // is not lost.
                WSPolicyAlternative alternative = new WSPolicyAlternative(1);
                policy.addAlternative(alternative);
                policy.setOpenAlternative(alternative);
                return (alternative);
            }
            else {
                return (policy.getOpenAlternative());
            }
        }
        return (null); 
    }

}
