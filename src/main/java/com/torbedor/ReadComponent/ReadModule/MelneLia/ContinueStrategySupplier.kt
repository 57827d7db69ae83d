/*
 * Lambda that fetches the continue strategy from the MelneLiaUserStrategy singleton on every call.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia

import com.torbedor.ReadComponent.ReadModule.MelneLia.Continue.MelneLiaUserStrategy

internal val CONTINUE_STRATEGY = { MelneLiaUserStrategy.getInstance().getContinueStrategy() }
