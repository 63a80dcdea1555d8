package umf.core.know.operations;

/**
 * Produces knowledge from the stored information; it has no operation yet.
 */
public class KnowledgeProductionOperation {
}
