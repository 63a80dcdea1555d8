package umf.common.nem;

/**
 * Declaration order fixes the ordinals listed; inserting a constant shifts all later ones.
 */
public enum NEMState {
   // Ordinal 0
   VOID_INSTANTIATED,
   // Ordinal 1
   DEPLOYING,
   // Ordinal 2
   DEPLOYED,
   // Ordinal 3
   REGISTERING,
   // Ordinal 4
   REGISTERED,
   // Ordinal 5
   READY,
   // Ordinal 6
   UNDEPLOYING,
   // Ordinal 7
   UNREGISTERING,
   // Ordinal 8
   STOPPING,
   // Ordinal 9
   OPERATIONAL
}
