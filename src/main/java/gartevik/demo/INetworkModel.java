/*
 * Declares a model reached under the networkmodel/ path prefix that maps a RAN's antenna URIs to
 * their AntennaType, gives one antenna's type, and returns a shared-data URI.
 */
package gartevik.demo;

import gr.pelmeria.http.annotation.PathPrefix;

import java.net.URI;
import java.util.Map;

import umf.common.model.ManageableEntityType;

@PathPrefix ("networkmodel/")
public interface INetworkModel
{
    
    public enum AntennaType implements ManageableEntityType
    {
        BASE_STATION("http://Cell"), FEMTO("http://Femto");

        
        public final String baseURI;
        
        AntennaType(String uri)
        {
            baseURI = uri;
        }
    }

    public abstract Map<URI, AntennaType>  getCellDesc(URI ranID);

    public abstract AntennaType getAntennaType(URI antID);

    public abstract URI getShareDataURI();
}
