package umf.common.option;

/**
 * A named policy value of the UMF, as a mandate carries it.
 */
public interface UMFPolicy extends ConfigurationOption {

	public String getName();

	public Object getValue();
}
