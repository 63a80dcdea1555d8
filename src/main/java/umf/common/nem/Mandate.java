package umf.common.nem;

import gr.pelmeria.http.HTTPMethod;
import gr.pelmeria.http.annotation.BindToResource;
import gr.pelmeria.http.annotation.RestName;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import umf.common.model.InstanceID;
import umf.common.model.NEMSpecID;
import umf.common.option.ConfigurationOption;
import umf.common.option.UMFPolicy;
import umf.common.option.policy.NEMPolicy;

/**
 * Carries the governance, coordination and knowledge addresses, the instance, the equipment list
 * and the policies handed to a NEM.
 */
public class Mandate implements ConfigurationOption {

	protected URI GOV_address;
	protected URI COORD_address;
    protected URI KNOW_address;
    protected InstanceID instanceID;
    protected NEMSpecID nemSpecID;

    /**
	 * Equipment to be managed by the NEM
	 */
	protected LinkedList<URI> managedEquipement = new LinkedList<URI>();
	/**
	 * Configurations to be applied to the NEM
	 */
	protected List<NEMPolicy> configuredOptions;

	public Mandate() {
	}

	public Mandate(URI gOV_address, URI cOORD_address, URI kNOW_address, InstanceID instanceID,
			List<URI> managedEquipement, List<NEMPolicy> configuredOptions) {
		GOV_address = gOV_address;
		COORD_address = cOORD_address;
		KNOW_address = kNOW_address;
		this.instanceID = instanceID;
		// Copies the caller's list, so a null list throws NullPointerException here, unlike
		// setManagedEquipement, which accepts null.
		this.managedEquipement.addAll(managedEquipement);
		// Kept by reference, so later changes to the caller's list show up in this mandate.
		this.configuredOptions = configuredOptions;
	}

	/**
	 * @return the government address
	 */
	public URI getGOV_address() {
		return GOV_address;
	}

	/**
	 * @param gOV_address
	 *            the government address to set
	 */
	public void setGOV_address(URI gOV_address) {
		GOV_address = gOV_address;
	}

	/**
	 * @return the coordinator address
	 */
	public URI getCOORD_address() {
		return COORD_address;
	}

	/**
	 * @param cOORD_address
	 *            the coordinator address to set
	 */
	public void setCOORD_address(URI cOORD_address) {
		COORD_address = cOORD_address;
	}
	
    /**
	 * @return the knowledge base address
	 */
	public URI getKNOW_address() {
		return KNOW_address;
	}

	/**
	 * @param kNOW_address
	 *            the knowledge base address to set
	 */
	public void setKNOW_address(URI kNOW_address) {
		KNOW_address = kNOW_address;
	}

	public InstanceID getInstanceID() {
		return instanceID;
	}

	public void setInstanceID(InstanceID instanceID) {
		this.instanceID = instanceID;
	}

	/**
	 * @return a copy of the managedEquipement
	 */
	public List<URI> getManagedEquipement() {
		// Shallow copy: changes to the returned list never reach the mandate.
		return (List<URI>) managedEquipement.clone();
	}

	/**
	 * @param managedEquipement
	 *            the managedEquipement to set (a copy)
	 */
	public void setManagedEquipement(List<URI> managedEquipement) {
		// Clearing before copying is safe because callers only ever get copies of this list. A
		// null argument leaves the list empty.
		this.managedEquipement.clear();
		if (managedEquipement != null) {
			this.managedEquipement.addAll(managedEquipement);
		}
	}

	/**
	 * @return number of pieces of managed equipment.
	 */
	public int numManagedEquipement() {
		if (managedEquipement == null) {
			return 0;
		} else {
			return managedEquipement.size();
		}
	}

	/**
	 * @return the configuredOptions
	 */
	public List<NEMPolicy> getConfiguredOptions() {
		// Returns the internal list itself, not a copy.
		return configuredOptions;
	}

	/**
	 * @param configuredOptions
	 *            the configuredOptions to set
	 */
	public void setConfiguredOptions(List<NEMPolicy> configuredOptions) {
		this.configuredOptions = configuredOptions;
	}

	public int numConfiguredOptions() {
		if (configuredOptions == null) {
			return 0;
		} else {
			return configuredOptions.size();
		}
	}

	/**
	 * @return the nemSpecID
	 */
	public NEMSpecID getNemSpecID() {
		return nemSpecID;
	}

	/**
	 * Retrieve the first configured option with the given name.
	 * @param name
	 * 		Name of option to find.
	 * @return
	 * 		First option with given name, or null if none found.
	 */
	@BindToResource(path="policies/(name)", methods=HTTPMethod.GET)
	public NEMPolicy getConfiguredOptionByName(@RestName("name") String name) {
		if (configuredOptions == null) {
			return null;
		}
		
		Iterator<NEMPolicy> iterator = configuredOptions.iterator();
		while (iterator.hasNext()) {
			NEMPolicy opt = iterator.next();
			// Options with a null name are skipped, and a null name argument never matches. The
			// earliest option wins when names repeat.
			if (opt.getName() != null && opt.getName().equals(name)) {
				return opt;
			}
		}

		return null;
	}

	@Override
	public boolean equals(Object o) {
		// Members which can be null are unequal if exactly one is null,
		// or if both are non-null and not equal.
		if (o == null) {
			return false;
		}
		if (!(o instanceof Mandate)) {
			return false;
		}

		Mandate nm = (Mandate) o;
		// nemSpecID takes no part in equality. List members are compared by size and containsAll,
		// so order is ignored: equipment [a, b] equals [b, a]. getManagedEquipement returns a new
		// copy on each call, so its != test always holds and the size and content checks always
		// run.
		if ((getGOV_address() != nm.getGOV_address()
				&& (getGOV_address() == null || !getGOV_address().equals(
						nm.getGOV_address())))
				|| (getCOORD_address() != nm.getCOORD_address()
						&& (getCOORD_address() == null || !getCOORD_address()
								.equals(nm.getCOORD_address())))
				|| (getKNOW_address() != nm.getKNOW_address()
						&& (getKNOW_address() == null || !getKNOW_address()
								.equals(nm.getKNOW_address())))
				|| (getInstanceID() != nm.getInstanceID()
						&& (getInstanceID() == null || !getInstanceID()
								.equals(nm.getInstanceID())))
				|| (getManagedEquipement() != nm.getManagedEquipement() && (getManagedEquipement() == null
						|| getManagedEquipement().size() != nm
								.getManagedEquipement().size() || !getManagedEquipement()
						.containsAll(nm.getManagedEquipement())))
				|| (getConfiguredOptions() != nm.getConfiguredOptions() && (getConfiguredOptions() == null
						|| nm.getConfiguredOptions() == null
						|| getConfiguredOptions().size() != nm
								.getConfiguredOptions().size() || !getConfiguredOptions()
						.containsAll(nm.getConfiguredOptions())))) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// List members add only their sizes, matching the order-insensitive comparison in equals.
		int result = getGOV_address() == null ? 0 : getGOV_address().hashCode();
		result = 31 * result + (getCOORD_address() == null ? 0 : getCOORD_address().hashCode());
		result = 31 * result + (getKNOW_address() == null ? 0 : getKNOW_address().hashCode());
		result = 31 * result + (getInstanceID() == null ? 0 : getInstanceID().hashCode());
		result = 31 * result + numManagedEquipement();
		result = 31 * result + numConfiguredOptions();
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getCanonicalName() + " [");
		sb.append("GOV@"
				+ (getGOV_address() == null ? "null" : getGOV_address()
						.toString()));
		sb.append(", COORD@"
				+ (getCOORD_address() == null ? "null" : getCOORD_address()
						.toString()));
		sb.append(", KNOW@"
				+ (getKNOW_address() == null ? "null" : getKNOW_address()
						.toString()));
		sb.append(", InstanceID: "
				+ (getInstanceID() == null ? "null" : getInstanceID()
						.toString()));
		sb.append(", NemSpecID: "
				+ (getNemSpecID() == null ? "null" : getNemSpecID()
						.toString()));
		sb.append(", ManagedEquipement:"
				+ (getManagedEquipement() == null ? "null" : Arrays
						.toString(getManagedEquipement().toArray())));
		// A null or empty options list drops the whole ConfiguredOptions section rather than
		// printing empty braces.
		if (getConfiguredOptions() != null
				&& !getConfiguredOptions().isEmpty()) {
			sb.append(", ConfiguredOptions: {");
			for (UMFPolicy cfgOpt : getConfiguredOptions()) {
				sb.append(cfgOpt.toString() + ", ");
			}
			// drop the trailing separator
			sb.delete(sb.length() - 2, sb.length());
			sb.append("}");
		}
		sb.append("]");
		return sb.toString();
	}

	public static void main(String[] args) throws URISyntaxException {
	}

	public void setNemSpecId(NEMSpecID newNemSpecID) {
		// The assert only runs when assertions are enabled. Even then, it rejects a second call
		// with the same value. With assertions off, the ID is silently overwritten.
		assert nemSpecID == null : "Trying to change the value of a NEMSpecID";
		nemSpecID = newNemSpecID;
	}

}
