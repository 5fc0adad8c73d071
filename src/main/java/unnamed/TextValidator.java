/*
 * Checks that a text, trimmed of surrounding whitespace, reaches a minimum length.
 */
package unnamed;

/** Checks that a text is long enough. */
public class TextValidator {

	/** True when the text, without surrounding blanks, has at least min characters. */
	public boolean validate(int min, String text) {
		// A null text always fails; "  ab " with min 3 fails because it trims to two characters.
		return text != null && text.trim().length() >= min;
	}
}
