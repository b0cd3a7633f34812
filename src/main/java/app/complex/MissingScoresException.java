/*
 * Checked exception whose only content is the message given at construction.
 */
package app.complex;

public final class MissingScoresException extends Exception {
    public MissingScoresException(String message) {
        super(message);
    }
}
