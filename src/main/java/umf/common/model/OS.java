package umf.common.model;

import java.util.Objects;

/**
 * A host a NEM can run on: its system, version and architecture ("*" for any).
 */
public class OS {

	private String name;
	private String version;
	private String arch;

	public OS(String name, String version, String arch) {
		this.name = name;
		this.version = version;
		this.arch = arch;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof OS)) return false;
		OS other = (OS) o;
		return Objects.equals(name, other.name) && Objects.equals(version, other.version) && Objects.equals(arch, other.arch);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, version, arch);
	}
}
