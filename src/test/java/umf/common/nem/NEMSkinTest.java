/*
 * Tests NEMSkin binding with StubNEM, equality of policies and mandates, and how setUp and setDown
 * answer before any mandate. The manifest test moves the stub's manifest to the class's canonical
 * name plus .xml in the working directory. createBind, given only the class, is expected to find
 * the manifest there.
 */
package umf.common.nem;

import static org.junit.jupiter.api.Assertions.*;

import gr.pelmeria.XMLUtil;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import eu.org.allarix.StubNEM;
import umf.common.commands.CommandResultCode;
import umf.common.model.InstanceID;
import umf.common.model.NEMSpecID;
import umf.common.option.policy.GenericNEMPolicy;
import umf.common.option.policy.NEMPolicy;
import umf.common.option.policy.NEMPolicySpecification;
import umf.common.option.policy.SpecificNEMPolicy;

class NEMSkinTest {

	@Test
	void withoutManifestTheNEMReadsItsDefaultOne() throws Exception {
		URI mf = StubNEM.initManifest();
		File byClass = new File(StubNEM.class.getCanonicalName() + ".xml");
		Files.move(Paths.get(mf), byClass.toPath());
		try {
			StubNEM nem = NEMSkin.createBind(StubNEM.class);
			// The container is closed right after binding, since only the spec ID read from the
			// manifest is checked.
			nem.getBasicContainer().close();
			assertEquals(new NEMSpecID("StubNEM", "SomeOrg", "0.0.beta"), nem.getNemSpecID());
		} finally {
			byClass.delete();
		}
	}

	@Test
	void mandatesCompareTheirPoliciesByClassNameAndValue() {
		// sameOtherSpec differs from a only by its specification, which equality must ignore;
		// another class or another value must break equality.
		NEMPolicy a = new GenericNEMPolicy("period", 5), sameOtherSpec = new GenericNEMPolicy("period", 5);
		sameOtherSpec.setSpecification(new NEMPolicySpecification());
		assertEquals(a, sameOtherSpec);
		assertNotEquals(a, new SpecificNEMPolicy("period", 5));
		assertNotEquals(a, new GenericNEMPolicy("period", 6));

		URI gov = URI.create("http://localhost:7777/");
		Mandate m1 = new Mandate(gov, gov, gov, new InstanceID(1), Arrays.asList(URI.create("http://CellA")), Arrays.<NEMPolicy>asList(a));
		// m2 passes through XML and carries the policy with the changed specification, so mandate
		// equality must survive both.
		Mandate m2 = (Mandate) XMLUtil.toObject(XMLUtil.toXML(
				new Mandate(gov, gov, gov, new InstanceID(1), Arrays.asList(URI.create("http://CellA")), Arrays.<NEMPolicy>asList(sameOtherSpec))));
		assertEquals(m1, m2);
		// The same mandate with an empty policy list must compare unequal.
		assertNotEquals(m1, new Mandate(gov, gov, gov, new InstanceID(1), Arrays.asList(URI.create("http://CellA")), Collections.<NEMPolicy>emptyList()));
	}

	@Test
	void setUpAndDownBeforeAnyMandateAnswerWithASetUpError() throws Exception {
		StubNEM nem = NEMSkin.createBind(StubNEM.class, StubNEM.initManifest());
		try {
			assertEquals(CommandResultCode.SETUP_ERROR.getCode(), nem.setUp().getCode());
			assertEquals(CommandResultCode.SETUP_ERROR.getCode(), nem.setDown().getCode());
		} finally {
			// Closed in finally so the bound NEM's container stops even when an assertion fails.
			nem.getBasicContainer().close();
		}
	}
}
