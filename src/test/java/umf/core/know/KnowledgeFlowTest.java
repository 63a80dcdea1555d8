/*
 * Runs pairs of example NEMs through the knowledge endpoint. Each NEM is bound, registered with
 * KNOW under a fresh InstanceID, and given a mandate over EQUIPT whose governance, coordination
 * and logger all sit in one BasicContainer. Each test then exchanges a value by share and request,
 * publish and subscribe, or direct request, and checks the flow method the NEM registered with.
 * State shared across tests is the container and endpoint set up once, the id counter and the
 * subscriber's notified list. The data store is cleared before and after the class, and the flows
 * afterwards.
 */
package umf.core.know;

import static org.junit.jupiter.api.Assertions.*;

import gr.pelmeria.RestUtil;
import gr.pelmeria.http.BasicContainer;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import eu.org.allarix.StubNEM;
import eu.org.allarix.know.ExampleDirectSinkNEM;
import eu.org.allarix.know.ExampleDirectSourceNEM;
import eu.org.allarix.know.ExampleInformationPublishNEM;
import eu.org.allarix.know.ExampleInformationRetrievalNEM;
import eu.org.allarix.know.ExampleInformationSharingNEM;
import eu.org.allarix.know.ExampleInformationSubscribeNEM;
import gartevik.common.know.info.InformationFlowRequirementsAndConstraints.Methods;
import gartevik.common.know.kinterface.IKnowledgeManagement;
import gartevik.demo.DemoVocabulary;
import umf.common.commands.CommandResultCode;
import umf.common.coord.ICoordination;
import umf.common.gov.IGovernance;
import umf.common.info.UMFInfo;
import umf.common.info.UMFInfoSpecification;
import umf.common.logging.ILogger;
import umf.common.model.InstanceID;
import umf.common.nem.Mandate;
import umf.common.nem.NEMSkin;
import umf.common.option.policy.NEMPolicy;
import umf.core.know.data.DataStoreManager;
import umf.core.know.operations.InformationFlowConfigurationAndStatisticsOperation;
import umf.core.know.utils.NEMSkinConverters;

/**
 * The example NEM pairs registering with a knowledge endpoint served over REST on the real Redis,
 * under a governance and coordination that accept everything.
 */
class KnowledgeFlowTest {

	/**
	 * The one equipment URI that every mandate and information specification here refers to.
	 */
	static final URI EQUIPT = URI.create("http://CellA");
	static BasicContainer core;
	static IKnowledgeManagement know;
	/**
	 * Advanced once per started NEM, so no two NEMs in a class run share an InstanceID.
	 */
	static int nextId = 0;
	/**
	 * Copy-on-write, since notifications may be added from server threads while a test polls the
	 * list.
	 */
	static final List<Object> notified = new CopyOnWriteArrayList<Object>();

	/** The subscriber NEM, noting what it is notified of. */
	public static class NotedSubscriber extends ExampleInformationSubscribeNEM {
		public NotedSubscriber(URI mf) throws Exception {
			super(mf);
		}

		@Override
		public void NotifyForInformationChange(UMFInfoSpecification spec, UMFInfo<?> info) {
			super.NotifyForInformationChange(spec, info);
			// Only the value is kept; the publish test compares it with the published info's
			// value.
			notified.add(info.getValue());
		}
	}

	/**
	 * Boolean methods answer true and methods returning ILogger answer result; all other methods
	 * return null.
	 */
	static Object acceptAll(Class<?> iface, Object result) {
		return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface },
				(p, m, a) -> m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == ILogger.class ? result : null);
	}

	@BeforeAll
	static void start() throws Exception {
		DataStoreManager.KnowDBClear();
		serve(new KnowledgeEndpoint(new KnowledgeBlock()));
	}

	/** Serves the knowledge endpoint beside the governance and coordination. */
	static void serve(IKnowledgeManagement endpoint) throws Exception {
		core = new BasicContainer();
		know = endpoint;
		RestUtil.addObjectHandler("logger", acceptAll(ILogger.class, null), core);
		ILogger logger = RestUtil.getHTTPProxy(core.getBaseURI().resolve("logger"), ILogger.class);
		// The governance hands out an HTTP proxy of the accepting logger, so NEM logging goes over
		// HTTP back into this container.
		RestUtil.addObjectHandler(null, acceptAll(IGovernance.class, logger), core);
		RestUtil.addObjectHandler(null, acceptAll(ICoordination.class, null), core);
		// The endpoint shares the container with governance and coordination, so the one base URI
		// put in each mandate covers all of them.
		RestUtil.addObjectHandler(null, know, core);
	}

	@AfterAll
	static void stop() {
		core.close();
		DataStoreManager.KnowDBClear();
		// The flows are cleared too, so later test classes start with none.
		InformationFlowConfigurationAndStatisticsOperation.ClearFlows();
	}

	/** Binds the NEM, makes it known to KNOW and enforces a mandate over EQUIPT. */
	static <T extends NEMSkin> T start(Class<T> cls, Class<?> manifestOf) throws Exception {
		// The manifest comes from manifestOf's static initManifest, which can differ from cls:
		// NotedSubscriber reuses its parent's manifest.
		Method init = manifestOf.getMethod("initManifest");
		URI mf = (URI) init.invoke(null);
		new File(mf).deleteOnExit();
		T nem = NEMSkin.createBind(cls, mf, -1);
		InstanceID id = new InstanceID(nextId++);
		// KNOW learns the NEM's URI under its id before the mandate naming that id is enforced.
		know.putNEMURI(id, nem.getBaseURI());
		URI base = core.getBaseURI();
		// All three mandate URIs point at the same container, and the policy list is empty.
		assertEquals(CommandResultCode.OK, nem.enforceMandate(new Mandate(base, base, base, id, Arrays.asList(EQUIPT),
				Collections.<NEMPolicy>emptyList())).getActResultCode());
		return nem;
	}

	@Test
	void sharedValueIsReadBackByTheRetrievingNEM() throws Exception {
		ExampleInformationSharingNEM source = start(ExampleInformationSharingNEM.class, ExampleInformationSharingNEM.class);
		ExampleInformationRetrievalNEM sink = start(ExampleInformationRetrievalNEM.class, ExampleInformationRetrievalNEM.class);
		UMFInfoSpecification spec = new UMFInfoSpecification(DemoVocabulary.bhLinkUsageMIS, EQUIPT);
		UMFInfo<?> shared = source.CollectLocalInformation(spec);
		// The sharing NEM pushes its collected value for EQUIPT; the retrieving NEM then reads it
		// back through KNOW.
		assertEquals("OK", source.getKnow().ShareInformation(shared, EQUIPT));
		assertEquals(shared.getValue(), sink.getKnow().RequestInformation(spec).getValue());
		// A share and retrieve pair is expected to register with PushPull.
		assertEquals(Methods.PushPull, sink.getKnow().getFlowExchangePolicies().getMethod());
	}

	@Test
	void publishedValueReachesTheSubscriber() throws Exception {
		ExampleInformationPublishNEM source = start(ExampleInformationPublishNEM.class, ExampleInformationPublishNEM.class);
		start(NotedSubscriber.class, ExampleInformationSubscribeNEM.class);
		UMFInfo<?> info = source.CollectLocalInformation(new UMFInfoSpecification(DemoVocabulary.bhLinkUsageMIS, EQUIPT));
		long receivers = 0;
		// PublishInformation returns the receiver count as text; it is retried up to 50 times, 100
		// ms apart, until a subscriber counts.
		for (int i = 0; i < 50 && receivers == 0; i++, Thread.sleep(100)) {
			receivers = Long.parseLong(source.getKnow().PublishInformation(info, EQUIPT));
		}
		// Delivery may be asynchronous, so the list is polled for up to about five seconds.
		for (int i = 0; i < 50 && notified.isEmpty(); i++) Thread.sleep(100);
		// Exactly one notification, carrying the published value, is expected.
		assertEquals(Arrays.asList(info.getValue()), notified);
		assertEquals(Methods.PubSub, source.getKnow().getFlowExchangePolicies().getMethod());
	}

	@Test
	void directRequestIsAnsweredByTheProvider() throws Exception {
		start(ExampleDirectSourceNEM.class, ExampleDirectSourceNEM.class);
		ExampleDirectSinkNEM sink = start(ExampleDirectSinkNEM.class, ExampleDirectSinkNEM.class);
		UMFInfoSpecification spec = new UMFInfoSpecification(DemoVocabulary.antennaPowerMIS, EQUIPT);
		assertEquals(Methods.NEM2NEM, sink.getKnow().getFlowExchangePolicies().getMethod());
		// The sink's direct request must reach the source NEM, which answers with a value.
		assertNotNull(sink.getKnow().DirectRequestInformation(spec).getValue());
	}

	@Test
	void nemWithoutFlowConstraintsRegistersWithTheDefaultOnes() throws Exception {
		// StubNEM declares no flow constraints, yet it still registers with PushPull.
		assertEquals(Methods.PushPull, start(StubNEM.class, StubNEM.class).getKnow().getFlowExchangePolicies().getMethod());
	}

	@Test
	void informationUriRoundTripsToItsSpecification() {
		// The %20 escape in the equipment URI must survive conversion to an information URI and
		// back.
		UMFInfoSpecification spec = new UMFInfoSpecification(DemoVocabulary.antennaPowerMIS, URI.create("http://eq3/a%20b"));
		assertEquals(spec, NEMSkinConverters.URIToUMFInfoSpecification(NEMSkinConverters.UMFInfoSpecificationToURI(spec)));
	}
}
