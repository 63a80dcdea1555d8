/*
 * Declares an empty type with no fields or methods, which the entity interface returns from
 * getNeeds and getCapacities.
 */
package gartevik.common.know.info;

public class NegotiationParams {
}
