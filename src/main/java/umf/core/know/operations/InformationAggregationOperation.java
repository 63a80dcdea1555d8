package umf.core.know.operations;

/**
 * Aggregates information into higher-level information; it has no operation yet.
 */
public class InformationAggregationOperation {
}
