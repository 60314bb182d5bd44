package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The response parser rests on split's rule: the pieces before each separator are kept, text after the last one is dropped. */
public class StringUtilsTest {
	@Test
	public void splitKeepsOnlyThePiecesBeforeEachSeparator() {
		assertArrayEquals(new String[] {"a"}, StringUtils.split("a`B1!b", "`B1!"));
		// An empty piece between two separators is kept; a trailing separator adds no piece.
		assertArrayEquals(new String[] {"a", "", "c"}, StringUtils.split("a`B1!`B1!c`B1!", "`B1!"));
		// With no separator the result is an empty array, not {"1"}.
		assertArrayEquals(new String[0], StringUtils.split("1", "`B1!"));
		assertNull(StringUtils.split(null, "`B1!"));
	}
}
