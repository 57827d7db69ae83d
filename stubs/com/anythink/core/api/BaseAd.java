/*
 * Stands in for the TopOn (AnyThink) mediation SDK's com.anythink.core.api.BaseAd: an ad a custom
 * network hands over with its bid.
 */
package com.anythink.core.api;

public class BaseAd {
}
