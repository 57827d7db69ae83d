/*
 * Stands in for Pangle/CSJ ad SDK's com.bytedance.sdk.openadsdk.core.model.TemplateContext (the
 * context the SDK passes to its UGeno template providers). Only the type is used here.
 */
package com.bytedance.sdk.openadsdk.core.model;

public class TemplateContext {
}
