package umf.common.option;

/**
 * This inerface has to be implemented by any Policy
 * which can be interpreted as a NEM Policy
 * 
 * 
 */
public interface NEMAppliablePolicy extends ConfigurationOption {

}
