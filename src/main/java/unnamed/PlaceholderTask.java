/*
 * Holds a single private reset method with an empty body.
 */
package unnamed;

public class PlaceholderTask {
	private void reset() {
	}
}
