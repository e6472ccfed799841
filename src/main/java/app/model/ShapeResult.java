package app.model;

/**
 * A shape built from a ShapeConfig.
 */
public class ShapeResult {
}
