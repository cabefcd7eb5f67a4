/*
 * Lets the AR renderer report tracking-driven section changes to whatever shows them on screen.
 */
package com.sydetia.communicationcrafts.render;

public interface SceneCallback {

    void showScene(String section);

    void clearScene();

    void refreshScene();

    void showTourInfo();
}
