/*
 * Abstract source of shapes: subclasses build a ShapeResult from a context and a config.
 */
package app.shape;

import android.content.Context;

import app.model.ShapeResult;
import app.model.ShapeConfig;

public abstract class ShapeProvider {

    /**
     * 生成新的形状
     */
    abstract public ShapeResult createShape(Context context, ShapeConfig config);

}
