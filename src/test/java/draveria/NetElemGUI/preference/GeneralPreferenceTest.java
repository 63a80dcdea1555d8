/*
 * Checks that running GeneralPreference.main leaves an XML file at the path read back, and that
 * loading it gives the expected status fill colour and one node and one link function.
 */
package draveria.NetElemGUI.preference;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;

import org.junit.jupiter.api.Test;

class GeneralPreferenceTest {

	@Test
	void mainWritesPreferencesThatReadBackAsTheInput() {
		File out = new File("DataTest/ExDefConfigGUI_v2out.xml");
		// Deleting first means the file read below can only come from this run of main.
		out.delete();
		GeneralPreference.main(new String[0]);
		GeneralPreference back = new GeneralPreference(out);
		NE_DisplayConfBasic status = (NE_DisplayConfBasic) back.getGeneralNodePref().getAllPrefDisplayForOneParam("status").values().iterator().next();
		assertEquals(new Color(255, 200, 200), status.getFillColor());
		assertEquals(1, back.getNodeFctList().size());
		assertEquals(1, back.getLinkFctList().size());
	}
}
