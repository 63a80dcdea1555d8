package umf.common.model;

import java.awt.geom.Point2D;
import java.net.URI;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An element of a demo network: identified by its URI, placed at a location and a depth, with
 * one-way connections to other elements. Two elements of the same class and URI are equal.
 */
public class NetElement {

	private URI uri;
	private double x, y;
	private int zIndex;
	private Set<NetElement> connections = new LinkedHashSet<NetElement>();

	/**
	 * Empty constructor to be XML Serializable
	 */
	public NetElement() {
	}

	public NetElement(URI uri) {
		this.uri = uri;
	}

	public URI getUri() {
		return uri;
	}

	public Point2D getLocation() {
		return new Point2D.Double(x, y);
	}

	public void setLocation(Point2D location) {
		x = location.getX();
		y = location.getY();
	}

	public int getZIndex() {
		return zIndex;
	}

	public Set<NetElement> getConnections() {
		return connections;
	}

	protected void connectTo(NetElement other) {
		connections.add(other);
	}

	protected void disconnectFrom(NetElement other) {
		connections.remove(other);
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && String.valueOf(uri).equals(String.valueOf(((NetElement) o).uri));
	}

	@Override
	public int hashCode() {
		return String.valueOf(uri).hashCode();
	}
}
