package com.torbedor.ReadComponent.ReadModule.MelneLia.Continue

/**
 * The continue-reading strategy of the user's short-story strategy; its title names the
 * experiment the user is in (sent as ab_exp with the continue-book request).
 */
class MelneLiaUserStrategyItem : ContinueStrategy {
    override var title: String = ""
}
