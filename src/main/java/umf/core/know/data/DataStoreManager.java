package umf.core.know.data;

import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPubSub;
import umf.core.know.utils.KnowLogger;

/**
 * The knowledge block's store: one Redis server, at localhost:6379 unless the system properties
 * know.redis.host and know.redis.port say otherwise. A failed call is logged and answers null.
 */
public class DataStoreManager {

	private static final String HOST = System.getProperty("know.redis.host", "localhost");
	private static final int PORT = Integer.getInteger("know.redis.port", 6379);
	private static final JedisPool pool = new JedisPool(HOST, PORT);

	/**
	 * The prefixes of the keys the knowledge block writes; an information's own key starts with "/".
	 */
	private static final String[] KNOW_KEYS = { "NEMInfo://*", "NEMProvidingInfo://*", "NEMRequiringInfo://*",
			"NEMProducingKnowledge://*", "InfoProviderURL://*", "/*" };

	public static boolean CheckConnection() {
		try (Jedis j = pool.getResource()) {
			return "PONG".equals(j.ping());
		} catch (Exception e) {
			KnowLogger.Output("Redis at " + HOST + ":" + PORT + " does not answer: " + e.getMessage());
			return false;
		}
	}

	public static String KnowDBSet(String key, String value) {
		try (Jedis j = pool.getResource()) {
			return j.set(key, value);
		} catch (Exception e) {
			KnowLogger.Output("Cannot store " + key + ": " + e.getMessage());
			return null;
		}
	}

	public static String KnowDBGet(String key) {
		try (Jedis j = pool.getResource()) {
			return j.get(key);
		} catch (Exception e) {
			KnowLogger.Output("Cannot read " + key + ": " + e.getMessage());
			return null;
		}
	}

	public static Set<String> KnowDBKeys(String pattern) {
		try (Jedis j = pool.getResource()) {
			return j.keys(pattern);
		} catch (Exception e) {
			KnowLogger.Output("Cannot list " + pattern + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Deletes every key that the knowledge block writes, and no other.
	 */
	public static void KnowDBClear() {
		try (Jedis j = pool.getResource()) {
			for (String pattern : KNOW_KEYS) {
				for (String key : j.keys(pattern)) j.del(key);
			}
		}
	}

	/**
	 * @return how many subscribers received the message, -1 on failure
	 */
	public static long KnowDBPublish(String channel, String message) {
		try (Jedis j = pool.getResource()) {
			return j.publish(channel, message);
		} catch (Exception e) {
			KnowLogger.Output("Cannot publish on " + channel + ": " + e.getMessage());
			return -1;
		}
	}

	/**
	 * Blocks, on a connection of its own, until the listener unsubscribes.
	 */
	public static void KnowDBSubscribe(JedisPubSub listener, String... channels) {
		try (Jedis j = new Jedis(HOST, PORT)) {
			j.subscribe(listener, channels);
		}
	}

	/**
	 * The memory the store uses, in bytes.
	 */
	public static double KnowDBUsedMemory() {
		try (Jedis j = pool.getResource()) {
			for (String line : j.info("memory").split("\r?\n")) {
				if (line.startsWith("used_memory:")) return Double.parseDouble(line.substring(12).trim());
			}
		} catch (Exception e) {
			KnowLogger.Output("Cannot read the memory used: " + e.getMessage());
		}
		return 0;
	}
}
