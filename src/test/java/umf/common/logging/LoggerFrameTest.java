package umf.common.logging;

import static org.junit.jupiter.api.Assertions.*;

import gr.pelmeria.RestUtil;
import gr.pelmeria.mscvisualizer.data.DisplayDataSet;
import gr.pelmeria.mscvisualizer.data.IMessageData;
import gr.pelmeria.mscvisualizer.display.message.Message;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URI;

import org.junit.jupiter.api.Test;

class LoggerFrameTest {

	private static int count(Component c, Class<?> type) {
		int n = type.isInstance(c) ? 1 : 0;
		if (c instanceof Container) for (Component child : ((Container) c).getComponents()) n += count(child, type);
		return n;
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	void messagesSentOverHttpAreDrawnWithTheirOverload() throws Exception {
		LoggerFrame frame = new LoggerFrame(freePort());
		try {
			ILogger logger = RestUtil.getHTTPProxy(frame.getLoggerContainer().getBaseURI(), ILogger.class);
			logger.logMsg("GOV", "NEM", "enforceMandate");
			logger.logMsg("NEM", "GOV", "ok", "id=3");
			logger.logMsg("NEM", "NEM", "self", Color.RED);
			logger.setTargetStyle("NEM", null, null, null, true, null, null, 14, null);

			Field f = LoggerPanel.class.getDeclaredField("mscdata");
			f.setAccessible(true);
			IMessageData[] data = ((DisplayDataSet) f.get(frame.getLoggerPanel())).getMessageData();
			assertEquals("enforceMandate", data[0].getName());
			assertEquals("ok [id=3]", data[1].getName());
			assertEquals(Color.RED, data[2].getStyle().getColor());
			assertEquals(3, count(frame.getLoggerPanel(), Message.class));
		} finally {
			frame.getLoggerContainer().close();
			frame.dispose();
		}
	}

	@Test
	void mainServesOnThePortGiven() throws Exception {
		int port = freePort();
		LoggerFrame.main(new String[] { "-p", "" + port });
		LoggerFrame frame = null;
		for (int i = 0; i < 100 && frame == null; i++, Thread.sleep(100)) {
			for (Window w : Window.getWindows()) if (w instanceof LoggerFrame && w.isShowing()) frame = (LoggerFrame) w;
		}
		RestUtil.getHTTPProxy(URI.create("http://localhost:" + port + "/"), ILogger.class).logMsg("GOV", "NEM", "hi");
		assertEquals(1, count(frame.getLoggerPanel(), Message.class));
	}
}
