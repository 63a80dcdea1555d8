/*
 * Exposes a string and a string map as REST resources and checks them over HTTP. main starts a
 * BasicContainer on port 8090, registers an instance under "test" with RestUtil, runs testB and
 * closes the server. testA and testB send PUT, GET and DELETE requests through Resty and print
 * whether each step saw the expected value. Every request goes to the one registered instance, so
 * the requests share its str and map.
 */
package gr.pelmeria.test;

import gr.pelmeria.RestUtil;
import gr.pelmeria.XMLUtil;
import gr.pelmeria.http.BasicContainer;
import gr.pelmeria.http.annotation.OmitImplicitResources;
import gr.pelmeria.http.annotation.OmitInheritedResources;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import us.monoid.web.Resty;

@OmitInheritedResources
@OmitImplicitResources
public class Test implements ITestA, ITestB {
	private HashMap<String, String> map = new HashMap<>();
	/**
	 * Changed by putString, postStrings and deleteString; also prefixes every getValue reply.
	 */
	private String str;
	
	public Test(String str) {
		this.str = str;
	}
	
	@Override
	public String getIndex() {
		return "INDEX";
	}
	
	@Override
	public String getValue(String id,
			String subid) {
		// Example: str "INITIAL", id "a" and subid "b" give INITIAL id="a", subid="b".
		return str + " id=\"" + id + "\", subid=\"" + subid + "\"";
	}
	
	@Override
	public String getValueURLParam(String id,
			String subid) {
		return str + " id=\"" + id + "\", subid=\"" + subid + "\"";
	}
	
	@Override
	public String getValueNum(int id,
			double subid) {
		return str + " id=\"" + id + "\", subid=\"" + subid + "\"";
	}
	
	@Override
	public ITestA getTest(String id) {
		// Returns a new instance whose str is the id, with its own empty map.
		return new Test(id);
	}
	
	@Override
	public void putValueOnMap(String id, String value) {
		this.map.put(id,  value);
	}
	
	@Override
	public String getValueFromMap(String id) {
		// Returns null for an unknown or removed id, as HashMap.get does.
		return this.map.get(id);
	}

	@Override
	public void removeValueFromMap(String id) {
		this.map.remove(id);
	}

	@Override
	public String getString() {
		return this.str;
	}

	@Override
	public void putString(String str) {
		this.str = str;
	}

	@Override
	public void deleteString() {
		this.str = null;
	}

	@Override
	public void postStrings(String... str) {
		// Arguments are joined with no separator, so ("a","b") becomes "ab", and no arguments
		// store an empty string.
		String concat = "";
		for (String s : str)
			concat += s;
		this.putString(concat);
	}

	@Override
	public Map.Entry<Class<?>, Class<?>> classesOf(Object o1,
			Object o2) {
		// A null argument throws NullPointerException from getClass.
		return new AbstractMap.SimpleEntry<Class<?>, Class<?>>(o1.getClass(), o2.getClass());
	}
	
	public static void main(String [] args) throws IOException {
		BasicContainer server = new BasicContainer(8090);
		RestUtil.addObjectHandler("test", new Test("INITIAL"), server);
		testB();
		server.close();
	}
	
	public static void testA() throws IOException {
		Resty r = new Resty();
		String value = "SOMEVALUE";
		r.text("http://localhost:8090/test/testa/map/1", 
				Resty.put(Resty.content(value))).toString();
		
		String resp = XMLUtil.fromXML(r.text("http://localhost:8090/test/"
				+ "testa/map/1.xml"
				).toString(), String.class);
		
		System.out.println("resource is in place: " + resp.equals("SOMEVALUE"));
		
		r.text("http://localhost:8090/test/testa/map/1", Resty.delete());
		
		resp = r.text("http://localhost:8090/test/"
				+ "testa/map/1.txt").toString();
		
		System.out.println("resource is deleted: " + resp.equals(""));
	}
	
	public static void testB() throws IOException {
		Resty r = new Resty();
		
		// The starting value is kept so the run can restore it at the end.
		String initValue = XMLUtil.fromXML(r.text("http://localhost:8090/test/testb/string.xml").toString(), String.class);
		System.out.println("Initial value: \"" + initValue + "\"");
		
		String value = "SOMECONTENT";
		r.text("http://localhost:8090/test/testb/string", 
				Resty.put(Resty.content(value))).toString();
		
		String resp = XMLUtil.fromXML(r.text("http://localhost:8090/test/"
				+ "testb/string.xml"
				).toString(), String.class);
		
		System.out.println("resource is in place: " + resp.equals(value));
		
		r.text("http://localhost:8090/test/testb/string", Resty.delete());
		
		// After the delete, a plain request is expected to return an empty body.
		resp = r.text("http://localhost:8090/test/"
				+ "testb/string").toString();
		
		System.out.println("resource is deleted: " + resp.equals(""));
		
		r.text("http://localhost:8090/test/testb/string", Resty.put(Resty.content(initValue))).toString();
		System.out.println("Putting back: \"" + initValue + "\"");
	}
}
