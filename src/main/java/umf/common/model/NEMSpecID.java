/*
 * Value object that names a NEM class by name, provider and version. Equality and hash cover all
 * three fields, nulls included, so it can serve as a map or set key.
 */
package umf.common.model;

import java.util.Objects;

/**
 * Identifies a NEM class by its name, provider and version.
 */
public class NEMSpecID {

	private String name;
	private String provider;
	private String version;

	public NEMSpecID(String name, String provider, String version) {
		this.name = name;
		this.provider = provider;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getProvider() {
		return provider;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof NEMSpecID)) return false;
		NEMSpecID other = (NEMSpecID) o;
		return Objects.equals(name, other.name) && Objects.equals(provider, other.provider)
				&& Objects.equals(version, other.version);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, provider, version);
	}

	@Override
	public String toString() {
		// Prints the name, then the version, then the provider in parentheses, for example "a 1.0
		// (b)"; a null field prints as null.
		return name + " " + version + " (" + provider + ")";
	}
}
