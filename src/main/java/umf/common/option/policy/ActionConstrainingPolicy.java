package umf.common.option.policy;

/**
 * 
 * 
 * This class is the superclass of all Policies that
 * specify constraints upon the actions the functional
 * entity can make. Possible examples include:
 * <ul>
 * <li>The ability/inability for a node to attach
 * to a SAN</li>
 * <li>The ability/inability for a node to join
 * a CFN</li>
 * <li>The ability/inability for the functional
 * entity to turn its radio on/off</li>
 * </ul>
 *
 * 
 */
public class ActionConstrainingPolicy extends GenericNEMPolicy {

}
