/*
 * Stands in for the TopOn (AnyThink) mediation SDK's com.anythink.core.api.ATAdConst: its constants.
 */
package com.anythink.core.api;

public class ATAdConst {

    public enum CURRENCY {
        USD, RMB, RMB_CENT
    }
}
