/*
 * Drives a LoggerFrame through its HTTP logging interface, once built directly and once started by
 * main with -p and a port. Messages are sent through a REST proxy of ILogger. The test then reads
 * the panel's private mscdata set by reflection and counts the Message components drawn in the
 * panel.
 */
package umf.common.logging;

import static org.junit.jupiter.api.Assertions.*;

import gr.pelmeria.RestUtil;
import gr.pelmeria.mscvisualizer.data.DisplayDataSet;
import gr.pelmeria.mscvisualizer.data.IMessageData;
import gr.pelmeria.mscvisualizer.display.message.Message;

import java.awt.Color;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import gartevik.demo.DemoCoreTest;
import umf.common.controls.ControlsDemoTest;

class LoggerFrameTest {

	/**
	 * Binding port 0 makes the system pick a free port; the socket is closed at once so the frame
	 * can bind that number.
	 */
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
			// The overload with a fourth argument is expected to append it in brackets after the
			// message name.
			assertEquals("ok [id=3]", data[1].getName());
			assertEquals(Color.RED, data[2].getStyle().getColor());
			assertEquals(3, DemoCoreTest.find(frame.getLoggerPanel(), Message.class, new ArrayList<Message>()).size());
		} finally {
			// The HTTP container is closed on its own, apart from disposing the window.
			frame.getLoggerContainer().close();
			frame.dispose();
		}
	}

	@Test
	void mainServesOnThePortGiven() throws Exception {
		int port = freePort();
		LoggerFrame.main(new String[] { "-p", "" + port });
		// main hands back no reference, so the frame it opens is reached through the shared window
		// poll.
		LoggerFrame frame = (LoggerFrame) ControlsDemoTest.showing(LoggerFrame.class);
		RestUtil.getHTTPProxy(URI.create("http://localhost:" + port + "/"), ILogger.class).logMsg("GOV", "NEM", "hi");
		assertEquals(1, DemoCoreTest.find(frame.getLoggerPanel(), Message.class, new ArrayList<Message>()).size());
	}
}
