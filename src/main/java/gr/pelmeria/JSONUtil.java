package gr.pelmeria;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.json.JettisonMappedXmlDriver;

/**
 * JSON forms of objects, with their type, as XMLUtil reads and writes XML.
 */
public class JSONUtil {

	private static final XStream jStream = new XStream(new JettisonMappedXmlDriver());
	static {
		jStream.setMode(XStream.NO_REFERENCES);
		XMLUtil.configure(jStream);
	}

	public static String toJson(Object obj) {
		return jStream.toXML(obj);
	}

	public static Object toObject(String json) {
		return jStream.fromXML(json);
	}
}
