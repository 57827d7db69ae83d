/*
 * Animator contract: translationAnimator starts the transition, and destroy ends the animator.
 */
package com.torbedor.iReader.bookshelf.ui.polyeye.level.base;

public interface ILevelAnimator {
    void translationAnimator();
    void destroy();
}
