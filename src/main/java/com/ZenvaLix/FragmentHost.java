package com.ZenvaLix;

/**
 * The host as the tools that take a FragmentHost see it; the same calls as ToolListener.
 */
public interface FragmentHost extends ToolListener {
}
