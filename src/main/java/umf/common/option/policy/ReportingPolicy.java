package umf.common.option.policy;

import umf.common.know.KnowledgeExchangeFlowSpecification;

/**
 * 
 * 
 * This class implements a NEM Policy representing
 * reporting events between CFNs and CBFNs in charge
 * of gathering measurements and sensed data.
 *
 * 
 */
public class ReportingPolicy
	extends InformationExchangePolicy {
	
	
	/**
	 * Stays 0.0 until setReportingInterval is called, since the constructor does not set it.
	 */
	protected double reportingInterval;
	
	public ReportingPolicy(String name, KnowledgeExchangeFlowSpecification value) {
		super(name, value);
	}

	/**
	 * @return The interval between successive reports
	 */
	public double getReportingInterval() {
		return reportingInterval;
	}

	/**
	 * @param reportingInterval The interval between successive reports
	 */
	public void setReportingInterval(double reportingInterval) {
		this.reportingInterval = reportingInterval;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		long temp;
		// Uses bit patterns to match equals: NaN equals NaN and 0.0 differs from -0.0.
		temp = Double.doubleToLongBits(reportingInterval);
		// Folds the high and low 32 bits of the long into the int hash.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		// Exact class, so a subclass instance never equals a ReportingPolicy.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ReportingPolicy other = (ReportingPolicy) obj;
		if (Double.doubleToLongBits(reportingInterval) != Double
				.doubleToLongBits(other.reportingInterval)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "ReportingPolicy [reportingInterval=" + reportingInterval + "]";
	}
	
	
}
