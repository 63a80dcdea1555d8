/*
 * Runs CommandResult's demo main with standard output captured, and expects it to print
 * equal=true.
 */
package umf.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import umf.common.commands.CommandResult;

class UtilitiesTest {

	@Test
	void commandResultMainRoundTripsThroughXml() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			CommandResult.main(new String[0]);
		} finally {
			// The real stream is restored in finally, so a throwing main does not leave later
			// tests printing into the buffer.
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("equal=true"));
	}
}
