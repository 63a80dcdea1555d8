/*
 * Declares the remote operations of a simulation controller: launching with URI-keyed links,
 * arrival rates and positions, stopping it, checking whether one is starting, running or halting,
 * and tuning step interval, display interval, colours and arrival rates.
 */
package gartevik.demo.matlab;

import gr.pelmeria.http.annotation.PathPrefix;

import java.awt.Color;
import java.awt.Point;
import java.net.URI;
import java.util.Map;
import java.util.Set;

@PathPrefix("democontroller/")
public interface IDemoController {

    public static final URI ZONE_URI = URI.create("http://zone");

    public boolean launchSimulator(
            Map<URI, Set<URI>> srcToDest,
            Map<URI, Double> arrivalRates,
            Map<URI, Point> locations);

    public boolean killSimulation();

    public boolean isAsimulationRunning();

    public boolean isAsimulationStarting();

    public boolean isAsimulationHalting();

    public long getSimulatorStepInterval();

    public void setSimulatorStepInterval(long mslong);
    
    public Map<URI, Color> getColorCode();

    public void setColorCode(Map<URI, Color> colorCode);

    public void resetTraffic();

    public void setDisplayInterval(long mslong);

    /**
     * Takes arrival rates as a positional array, unlike setArrivalRateByKeys, which keys each rate
     * by URI.
     */
    public void setArrivalRate(double[] arrivalrate);

    public void setArrivalRateByKeys(Map<URI, Double> arrivalrates);

}
