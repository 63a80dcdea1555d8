/*
 * The request methods served; BasicContainer answers others with 405.
 */
package gr.pelmeria.http;

public enum HTTPMethod {
	GET, POST, PUT, DELETE
}
