/*
 * Callbacks a tool reports through: mode, value and title changes, done, cancel, reset,
 * fullscreen.
 */
package com.ZenvaLix;

public interface ToolListener {

    void onModeChanged(int mode);

    void onValueChanged(int value);

    void onTitleChanged(String title);

    void onDone();

    void onCancel();

    void onReset();

    void onFullscreen();
}
