// Stand-in for Pikolo's colour picker listener (com.madrapps.pikolo.listeners): an open class with
// a no-op onColorSelected, so callers override only what they need.
package com.madrapps.pikolo.listeners;

public class SimpleColorSelectionListener {

    public void onColorSelected(int color) {
    }
}
