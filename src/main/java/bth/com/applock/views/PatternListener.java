/*
 * The base class has an empty onPatternComplete, so a subclass's call through super does nothing,
 * and a plain subclass ignores finished patterns.
 */
package bth.com.applock.views;

import java.util.List;

/**
 * Receives a finished pattern from MaterialLockView. Subclasses override onPatternComplete and
 * call it through super.
 */
public abstract class PatternListener {
    public void onPatternComplete(List<MaterialLockView.Cell> cells, String pattern) {
    }
}
