/*
 * Stands in for the TopOn (AnyThink) mediation SDK's com.anythink.core.api.ATBiddingNotice: how a
 * custom network hears whether its bid won.
 */
package com.anythink.core.api;

public interface ATBiddingNotice {
}
