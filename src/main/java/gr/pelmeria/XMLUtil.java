package gr.pelmeria;

import java.awt.Color;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URL;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.DynamicProxyMapper;
import com.thoughtworks.xstream.security.ForbiddenClassException;
import com.thoughtworks.xstream.security.WildcardTypePermission;

/**
 * XML persistence and the XML of REST calls, through one XStream that every caller shares.
 */
public class XMLUtil {

	private static final WildcardTypePermission PROJECT_TYPES = new WildcardTypePermission(new String[] { "umf.**", "gr.**",
			"gartevik.**", "eu.**", "draveria.**" });

	public static final XStream xStream = new XStream();
	static {
		configure(xStream);
	}

	/**
	 * Lets the stream read the project's types, besides the JDK types XStream lets in by default
	 * (strings, numbers, enums, URIs, collections and maps) and the colours of the logger, and
	 * carry the proxies of RestUtil as their interface and URI, rebuilt as proxies of the
	 * project's interfaces when read.
	 */
	static void configure(XStream x) {
		x.addPermission(PROJECT_TYPES);
		x.allowTypes(new Class[] { DynamicProxyMapper.DynamicProxy.class, Color.class });
		x.registerConverter(new Converter() {
			@SuppressWarnings("rawtypes")
			public boolean canConvert(Class type) {
				return type == DynamicProxyMapper.DynamicProxy.class || (type != null && Proxy.isProxyClass(type));
			}

			public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
				InvocationHandler h = Proxy.getInvocationHandler(source);
				if (!(h instanceof RestUtil.HTTPInvocationHandler)) {
					throw new IllegalArgumentException("only REST proxies can be written: " + source.getClass());
				}
				writer.startNode("interface");
				writer.setValue(((RestUtil.HTTPInvocationHandler) h).iface.getName());
				writer.endNode();
				writer.startNode("uri");
				writer.setValue(((RestUtil.HTTPInvocationHandler) h).base.toString());
				writer.endNode();
			}

			public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
				reader.moveDown();
				Class<?> iface = x.getMapper().realClass(reader.getValue());
				if (!PROJECT_TYPES.allows(iface)) {
					throw new ForbiddenClassException(iface);
				}
				reader.moveUp();
				reader.moveDown();
				URI uri = URI.create(reader.getValue());
				reader.moveUp();
				return RestUtil.getHTTPProxy(uri, iface);
			}
		}, XStream.PRIORITY_VERY_HIGH);
	}

	public static String toXML(Object obj) {
		return xStream.toXML(obj);
	}

	public static <T> T fromXML(String xml, Class<T> type) {
		return type.cast(xStream.fromXML(xml));
	}

	public static Object toObject(String xml) {
		return xStream.fromXML(xml);
	}

	public static Object toObject(URL url) {
		return xStream.fromXML(url);
	}

	public static void omitField(Class<?> type, String field) {
		xStream.omitField(type, field);
	}
}
