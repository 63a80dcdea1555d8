/*
 * Static helpers that translate between instance descriptions, info specifications and the string
 * forms used for entity registration. An info specification is written as a five-segment path: the
 * URL-encoded context, type class name, value type class name and descriptor, followed by a
 * literal All. URIToUMFInfoSpecification reads that path back by decoding the same segments and
 * loading both classes by name. The registration conversion turns each required input and
 * available output into that path form and stores them in JSON arrays. Caught failures are printed
 * and returned as null instead of being thrown.
 */
package umf.core.know.utils;

import gr.pelmeria.JSONUtil;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Set;

import umf.common.info.ManagementInfoSpecification;
import umf.common.info.UMFInfo;
import umf.common.info.UMFInfoSpecification;
import umf.common.nem.InstanceDescription;
import umf.core.know.data.EntityRegistrationInformation;

import us.monoid.json.JSONArray;
import us.monoid.json.JSONObject;

public class NEMSkinConverters {

    public static void main(String[] args) {

    }

    /**
     * Converts {@link InstanceDescription} to {@link EntityRegistrationInformation}
     */
    public static EntityRegistrationInformation InstanceDescriptionToEntityRegistrationInformation(InstanceDescription instanceDescr, String callbackURL) {
        
        int entityID = (int)instanceDescr.getInstanceID().getID();
        
        Set<UMFInfoSpecification> availableOutputs = instanceDescr.getAvailableOutputs();
        Set<UMFInfoSpecification> requiredInputs = instanceDescr.getRequiredInputs();

        // A null set yields an empty array, so both URI keys are present in the JSON in every
        // case.
        JSONArray availableArray = new JSONArray();
        if (availableOutputs != null) {
            for (UMFInfoSpecification spec : availableOutputs) {
                availableArray.put(UMFInfoSpecificationToURI(spec));
            }
        }
        
        JSONArray requiredArray = new JSONArray();
        if (requiredInputs != null) {
            for (UMFInfoSpecification spec : requiredInputs) {
                requiredArray.put(UMFInfoSpecificationToURI(spec));
            }
        }        
        
        EntityRegistrationInformation result = null;
        try {
            
            JSONObject registrationInfo = new JSONObject();
            
            registrationInfo = new JSONObject();
            registrationInfo.put("entityid", entityID);
            registrationInfo.put("urisforrequiredinformation", requiredArray);
            registrationInfo.put("urisforavailableinformation", availableArray);
            // The callback keys are written only for a non-empty URL, and the same URL is stored
            // under all three keys.
            if (callbackURL!=null && !callbackURL.equals("")) {
                registrationInfo.put("ifpcallbackURL", callbackURL);
                registrationInfo.put("iccallbackURL", callbackURL);
                registrationInfo.put("ircallbackURL", callbackURL);
            }    

            // The registration object receives the JSON as text. Any exception from building it or
            // from this constructor is printed and gives a null result.
            result = new EntityRegistrationInformation(registrationInfo.toString());            
            
            return result;            
            
        } catch (Exception e) {
        
            e.printStackTrace();
            return null;
        } 
        
    }    



    /**
     * Converts {@link UMFInfoSpecification} to the resource URI.
     * Each path segment is URL-encoded as UTF-8.
     */
    public static String UMFInfoSpecificationToURI(UMFInfoSpecification infoSpec) {
        // With context urn:x, type java.lang.String, value type java.lang.Integer and descriptor
        // "a b", the result is /urn%3Ax/java.lang.String/java.lang.Integer/a+b/All. Characters
        // such as ':' and '/' are percent-encoded, so each field stays a single segment.
        return new StringBuilder("/").append(URIToString(infoSpec.getContext().toString())).append("/").append(URIToString(infoSpec.getType().getName())).append("/").append(URIToString(infoSpec.getValueType().getName())).append("/").append(URIToString(infoSpec.getDescriptor())).append("/All").toString();
    }

    /**
     * Converts given {@link ManagementInfoSpecification} to the resource URI.
     * Context is appended to the URI.
     * Each path segment is URL-encoded as UTF-8.
     */
    public static String ManagementInfoSpecificationToURI(ManagementInfoSpecification infoSpec, URI context) {
        // The layout matches UMFInfoSpecificationToURI, but the caller supplies the context, so
        // URIToUMFInfoSpecification can parse this output as well.
        return new StringBuilder("/").append(URIToString(context.toString())).append("/").append(URIToString(infoSpec.getType().getName())).append("/").append(URIToString(infoSpec.getValueType().getName())).append("/").append(URIToString(infoSpec.getDescriptor())).append("/All").toString();
    }

    /**
     * Converts given resource URI to the {@link UMFInfoSpecification}.
     */
    public static UMFInfoSpecification URIToUMFInfoSpecification(String uri) {
        
        // The leading slash leaves index 0 empty, so the fields start at index 1 and the trailing
        // All at index 5 is ignored. A path with fewer than five segments throws
        // ArrayIndexOutOfBoundsException, and that exception is not caught here.
        String [] uriAr = uri.split("/");
        
        String context = StringToURI(uriAr[1]);
        String type = StringToURI(uriAr[2]);               
        String valueType = StringToURI(uriAr[3]);
        String descriptor = StringToURI(uriAr[4]);

        Class<?> classType = null;
        Class<?> classValueType = null;

        try {
            // Both names must be classes that can be loaded here. Class.getName output, which the
            // encoders write, is accepted by Class.forName. An unknown class gives null.
            classType = Class.forName(type); 
            classValueType = Class.forName(valueType);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        
        ManagementInfoSpecification managementInfo = new ManagementInfoSpecification((Class) classType, classValueType, descriptor);

        URI uriObj;
        try {
            // The decoded first segment is the context. A syntax error returns null.
            uriObj = new URI(context);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }
        
        UMFInfoSpecification infoSpecifications = new UMFInfoSpecification(managementInfo, uriObj);  
        return infoSpecifications;
    }

    /**
     * Converts {@link UMFInfo} to the JSON String representation.
     */
    public static String UMFInfoToJSONString(UMFInfo<?> umfInfo) {
        return JSONUtil.toJson(umfInfo);
    }



    /**
     * Converts String to the JSON {@link UMFInfo}.
     */
    public static UMFInfo<?> JSONStringToUMFInfo(String umfInfoJSON) {
        // The cast throws ClassCastException if the JSON does not decode to a UMFInfo.
        return (UMFInfo<?>)JSONUtil.toObject(umfInfoJSON); 
    }

    /**
     * Converts String to the Resource URI.
     */
    public static String URIToString(String uri) {
        String result = null;
        try {
            // Every Java platform must support UTF-8, so this catch is not reached in practice.
            // Spaces become '+', and StringToURI turns them back into spaces.
            result = URLEncoder.encode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }    

    /**
     * Converts Resource URI to the String.
     */
    public static String StringToURI(String sourceStr) {
        String result = null;
        try {
            // A malformed percent sequence throws IllegalArgumentException, which is not caught
            // here.
            result = URLDecoder.decode(sourceStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }    

}
