package umf.common.option;

/**
 * This interface is implemented to provide an easy way of
 * specifying which Configuration Options (i.e Enum vals)
 * can be used
 * 
 * 
 */
public interface ConfigurationOption {

}
