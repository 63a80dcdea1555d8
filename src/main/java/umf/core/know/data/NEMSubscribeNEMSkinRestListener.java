/*
 * Forwards each message on a subscribed channel to the entity's callback URL over REST, reading
 * the channel as the information's URI and the message as its JSON value.
 */
package umf.core.know.data;

import gr.pelmeria.RestUtil;
import gartevik.common.know.kinterface.IKnowledgeCapableEntity;
import umf.core.know.utils.KnowLogger;
import umf.core.know.utils.NEMSkinConverters;

/**
 * Hands each published information on to the subscribed NEM over REST.
 */
public class NEMSubscribeNEMSkinRestListener extends NEMSubscribeListener {

	private final String callbackURL;

	public NEMSubscribeNEMSkinRestListener(String callbackURL, int entityId) {
		super(entityId);
		this.callbackURL = callbackURL;
	}

	@Override
	public void onMessage(String channel, String message) {
		try {
			// A new proxy is built for each message.
			RestUtil.getHTTPProxy(callbackURL, IKnowledgeCapableEntity.class).NotifyForInformationChange(
					NEMSkinConverters.URIToUMFInfoSpecification(channel), NEMSkinConverters.JSONStringToUMFInfo(message));
			KnowLogger.workflowvisualisationlog(entityId, KnowLogger.KnowledgeBlockName, "", "Notifying subscribed information", "nems2know");
		} catch (Exception e) {
			KnowLogger.Output("Cannot notify entity " + entityId + " at " + callbackURL + ": " + e);
		}
	}
}
