/*
 * Member-less marker type that topology lookups return for deployed elements.
 */
package umf.common.model;

public interface ManageableEntityType {

}
