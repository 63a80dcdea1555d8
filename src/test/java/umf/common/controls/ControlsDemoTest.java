/*
 * Launches the Swing demo mains of the controls package and finds their windows by polling the
 * open windows; other test classes reuse showing for the same purpose. The state machine test
 * reads the demo's private nemFsm field by reflection. It then waits for that machine first to
 * gain a current state and later to lose it.
 */
package umf.common.controls;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import umf.common.controls.picco.fsm.PNEMFSM;
import umf.common.controls.picco.fsm.TestNEMFSM;

public class ControlsDemoTest {

	/** The first shown window of that type, within five seconds. */
	public static Window showing(Class<?> type) throws InterruptedException {
		// Up to 100 scans, 50 ms apart, give about five seconds; the sleep sits in the update
		// clause, so it runs only after a scan that found nothing.
		for (int i = 0; i < 100; i++, Thread.sleep(50)) {
			for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) return w;
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	@Test
	void stateMachineDemoWalksThroughTheNEMStates() throws Exception {
		TestNEMFSM.main(new String[0]);
		Field fsm = TestNEMFSM.class.getDeclaredField("nemFsm");
		fsm.setAccessible(true);
		PNEMFSM shown = (PNEMFSM) fsm.get(showing(TestNEMFSM.class));
		// the states run from VOID_INSTANTIATED back to VOID_INSTANTIATED, a second each, then none
		for (int i = 0; i < 150 && shown.getCurrentState() == null; i++) Thread.sleep(100);
		assertNotNull(shown.getCurrentState());
		// Each of the two waits allows up to 150 polls of 100 ms, about fifteen seconds, before
		// its assertion decides.
		for (int i = 0; i < 150 && shown.getCurrentState() != null; i++) Thread.sleep(100);
		assertNull(shown.getCurrentState());
	}

	@Test
	void splashDemoShowsItsWindow() throws Exception {
		SplashScreen.main(new String[0]);
		showing(SplashScreen.class).dispose();
	}
}
