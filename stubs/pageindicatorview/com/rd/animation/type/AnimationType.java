/*
 * Part of the small replacement for the PageIndicatorView library (com.rd), which no package
 * registry serves: how the selected dot moves between pages.
 */
package com.rd.animation.type;

public enum AnimationType {
    /** The selected dot jumps to the new page. */
    NONE,
    /** The selected dot slides along with the page being dragged. */
    SLIDE
}
