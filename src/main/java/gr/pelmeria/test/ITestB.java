/*
 * Declares, under testb/, one string path bound to GET, PUT and DELETE, and a POST that takes any
 * number of strings.
 */
package gr.pelmeria.test;

import gr.pelmeria.http.HTTPMethod;
import gr.pelmeria.http.annotation.BindToResource;
import gr.pelmeria.http.annotation.PathPrefix;

/**
 * Resources of Test under testb/: one string read, replaced and deleted.
 */
@PathPrefix("testb/")
public interface ITestB {

	@BindToResource(path = "string", methods = HTTPMethod.GET)
	String getString();

	/**
	 * Unlike the parameters in ITestA, this parameter has no RestName.
	 */
	@BindToResource(path = "string", methods = HTTPMethod.PUT)
	void putString(String str);

	@BindToResource(path = "string", methods = HTTPMethod.DELETE)
	void deleteString();

	@BindToResource(path = "strings", methods = HTTPMethod.POST)
	void postStrings(String... str);
}
