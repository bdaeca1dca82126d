package com.torsavio.avgchapters.event;

/**
 * Closes the splash mask that AppActivity lays over the game view.
 */
public interface SplashMaskHandler {
    void OnCloseSplash();
}
