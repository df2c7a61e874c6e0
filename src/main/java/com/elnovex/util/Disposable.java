package com.elnovex.util;

/**
 * An object holding resources that are released by {@link #dispose()}.
 */
public interface Disposable {
    /**
     * Releases held resources. In the example the host calls this from onDestroy.
     */
    void dispose();
}
