package umf.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import umf.common.commands.CommandResult;

class UtilitiesTest {

	@Test
	void propertiesFallBackToDefaultsAndSurviveSave(@TempDir Path dir) {
		String file = dir.resolve("config/test.cfg").toString();
		PropertiesEx cfg = new PropertiesEx(file);
		assertEquals(1024, cfg.getInt("width", "1024"));
		assertFalse(cfg.getBoolean("sepwnd", "false"));
		cfg.put("width", 800);
		cfg.put("ratio", 0.5);
		cfg.setComments("test");
		cfg.save();
		PropertiesEx back = new PropertiesEx(file);
		assertEquals(800, back.getInt("width", "1024"));
		assertEquals(0.5, back.getDouble("ratio", "1"));
		assertEquals("800", back.get("width"));
	}

	@Test
	void joinedLoaderAsksEachDelegateAndSkipsNull() throws Exception {
		ClassLoader empty = new URLClassLoader(new URL[0], null);
		JoinClassLoader join = new JoinClassLoader(empty, null, getClass().getClassLoader());
		assertEquals(PropertiesEx.class, join.loadClass(PropertiesEx.class.getName()));
		assertThrows(ClassNotFoundException.class, () -> new JoinClassLoader(empty, null).loadClass(PropertiesEx.class.getName()));
	}

	@Test
	void commandResultMainRoundTripsThroughXml() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			CommandResult.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("equal=true"));
	}
}
