/*
 * Declares no fields or methods, so it carries no data itself.
 */
package model;

public class EmptyMarker {
}
