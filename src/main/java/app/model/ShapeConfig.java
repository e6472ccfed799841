package app.model;

/**
 * Settings of a shape to build.
 */
public class ShapeConfig {
}
