/*
 * Declares HTTP resources under the testa/ prefix, each bound to a method by path and HTTP method.
 * GETs read values bound through RestName names. One GET returns another ITestA. PUT, GET and
 * DELETE share one map path, and a POST takes two objects and returns a pair of classes.
 */
package gr.pelmeria.test;

import gr.pelmeria.http.HTTPMethod;
import gr.pelmeria.http.annotation.BindToResource;
import gr.pelmeria.http.annotation.PathPrefix;
import gr.pelmeria.http.annotation.RestName;

import java.util.Map;

/**
 * Resources of Test under testa/: values echoed from the path or the query, a sub-resource, and a
 * map of strings.
 */
@PathPrefix("testa/")
public interface ITestA {

	@BindToResource(path = "", methods = HTTPMethod.GET)
	String getIndex();

	/**
	 * The (id) and (subid) segments of the path are bound to the parameters whose RestName has the
	 * same name.
	 */
	@BindToResource(path = "value/(id)/(subid)", methods = HTTPMethod.GET)
	String getValue(@RestName("id") String id, @RestName("subid") String subid);

	/**
	 * The path has no placeholders, so id and subid cannot be taken from path segments.
	 */
	@BindToResource(path = "value", methods = HTTPMethod.GET)
	String getValueURLParam(@RestName("id") String id, @RestName("subid") String subid);

	/**
	 * Same path shape as getValue, but the parameters are an int and a double rather than strings.
	 */
	@BindToResource(path = "valuenum/(id)/(subid)", methods = HTTPMethod.GET)
	String getValueNum(@RestName("id") int id, @RestName("subid") double subid);

	@BindToResource(path = "test/(id)", methods = HTTPMethod.GET)
	ITestA getTest(@RestName("id") String id);

	/**
	 * The same path map/(id) is bound three times and is told apart only by HTTP method: PUT
	 * stores value under id, GET reads it and DELETE removes it.
	 */
	@BindToResource(path = "map/(id)", methods = HTTPMethod.PUT)
	void putValueOnMap(@RestName("id") String id, @RestName("value") String value);

	@BindToResource(path = "map/(id)", methods = HTTPMethod.GET)
	String getValueFromMap(@RestName("id") String id);

	@BindToResource(path = "map/(id)", methods = HTTPMethod.DELETE)
	void removeValueFromMap(@RestName("id") String id);

	/**
	 * Both arguments are named by RestName, although the path has no placeholders for them.
	 */
	@BindToResource(path = "classes", methods = HTTPMethod.POST)
	Map.Entry<Class<?>, Class<?>> classesOf(@RestName("o1") Object o1, @RestName("o2") Object o2);
}
