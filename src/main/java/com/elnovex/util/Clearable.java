package com.elnovex.util;

/**
 * An object whose content can be emptied by {@link #clear()}.
 */
public interface Clearable {
    /**
     * Empties the content without releasing it. Releasing is Disposable.dispose().
     */
    void clear();
}
