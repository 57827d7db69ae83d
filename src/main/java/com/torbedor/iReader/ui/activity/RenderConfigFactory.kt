/*
 * Supplies a RenderConfig on each call, built from the read configuration that ConfigMgr's shared
 * instance holds at that moment.
 */
package com.torbedor.iReader.ui.activity

import com.torbedor.iReader.read.Config.ConfigMgr
import com.torbedor.iReader.read.Core.RenderConfig

internal object RenderConfigFactory : () -> RenderConfig {
    override fun invoke(): RenderConfig {
        return ConfigMgr.getInstance().readConfig.buildRenderConfig()
    }
}
