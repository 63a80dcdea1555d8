/*
 * Declares the remote knowledge-exchange API under the path prefix know/exchange/. Each method is
 * bound to a POST resource, and KnowledgeInterfaces calls it through an HTTP proxy. Every call
 * carries the caller's entity ID, so the portal can tell which registered entity is asking or
 * sharing.
 */
package gartevik.common.know.kinterface;

import gr.pelmeria.http.HTTPMethod;
import gr.pelmeria.http.annotation.BindToResource;
import gr.pelmeria.http.annotation.PathPrefix;
import gr.pelmeria.http.annotation.RestName;

import java.net.URI;

import umf.common.info.UMFInfo;
import umf.common.info.UMFInfoSpecification;

@PathPrefix("know/exchange/")
public interface IKnowledgeExchange {
	
	
	@BindToResource(path="requestinformation/",methods=HTTPMethod.POST)
	UMFInfo <?> RequestInformation(@RestName("entityID")int entityID, @RestName("infoSpecifications")UMFInfoSpecification infoSpecifications);

	@BindToResource(path="requestdirectinformation/",methods=HTTPMethod.POST)
	UMFInfo <?> RequestDirectInformation(@RestName("entityID")int entityID, @RestName("infoSpecifications")UMFInfoSpecification infoSpecifications, String directURL);
	
	@BindToResource(path="shareinformation/",methods=HTTPMethod.POST)
	String ShareInformation(@RestName("entityID")int entityID, @RestName("info") UMFInfo <?> info, URI context);
	
	@BindToResource(path="publishinformation/",methods=HTTPMethod.POST)
	String PublishInformation(@RestName("entityID")int entityID, @RestName("info") UMFInfo <?> info, URI context);
	
}
