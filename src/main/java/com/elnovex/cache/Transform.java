/*
 * Holds the object, view, document and export matrices, exchanged through Matrix arguments
 * supplied by the caller, plus incremental move, rotate and scale operations.
 */
package com.elnovex.cache;

import android.graphics.Matrix;

public interface Transform {
    void setObjectTransform(Matrix m);
    void getObjectTransform(Matrix m);
    
    void getViewTransform(Matrix m);
    void getDocTransform(Matrix m);
    void setViewTransform(Matrix m);
    void setExportTransform(Matrix m);

    void move(float dx, float dy);
    void rotate(float degrees, float px, float py);
    void scale(float x, float y);
    void scale(float x, float y, boolean block);
}
