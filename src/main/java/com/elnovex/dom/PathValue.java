/*
 * Wraps an android Path through ObjectValue, tagging it TYPE_PATH instead of TYPE_OBJECT.
 */
package com.elnovex.dom;

import android.graphics.Path;

public class PathValue extends ObjectValue {
    public PathValue(Path path) {
        super(path);
    }

    public int getType() {
        return TYPE_PATH;
    }
}
