/*
 * Stands in for Pangle/CSJ ad SDK's com.bytedance.sdk.openadsdk.core.ugeno.templates.TemplateBase,
 * the base of the SDK's built-in UGeno template providers. The SDK asks a provider for a template
 * through template(...), which calls the provider's getTemplate hook.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.templates;

import com.bytedance.sdk.openadsdk.core.model.TemplateContext;

public abstract class TemplateBase {

    protected abstract String getTemplate(TemplateContext templateContext, int type, int templateIndex);

    public String template(TemplateContext templateContext, int type, int templateIndex) {
        return getTemplate(templateContext, type, templateIndex);
    }
}
