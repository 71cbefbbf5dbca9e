/*
 * Callback interface with a single onClick method that takes no arguments.
 */
package text.span;

public interface LinkAction {
    void onClick();
}
