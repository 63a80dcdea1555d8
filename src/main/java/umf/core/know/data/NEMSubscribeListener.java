package umf.core.know.data;

import redis.clients.jedis.JedisPubSub;

/**
 * Receives the information an entity subscribed to.
 */
public abstract class NEMSubscribeListener extends JedisPubSub {

	protected final int entityId;

	public NEMSubscribeListener(int entityId) {
		this.entityId = entityId;
	}
}
