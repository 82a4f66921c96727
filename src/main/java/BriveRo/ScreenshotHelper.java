/*
 * Declares an empty final class with no fields or methods.
 */
package BriveRo;

public final class ScreenshotHelper {
}
