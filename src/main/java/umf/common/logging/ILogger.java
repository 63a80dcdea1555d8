/*
 * Declares the logging operations that a log display offers, each bound through annotations to an
 * HTTP resource under the log/ prefix so it can be called remotely with GET or POST. Parameters
 * are matched to request values by the names given in @RestName. The logMsg overloads add one
 * message from a sender to a receiver, optionally with info text and display style. The style
 * operations set how a named entity is drawn and, in the all variant, how its messages are drawn
 * too.
 */
package umf.common.logging;

import gr.pelmeria.http.HTTPMethod;
import gr.pelmeria.http.annotation.BindToResource;
import gr.pelmeria.http.annotation.PathPrefix;
import gr.pelmeria.http.annotation.RestName;

import java.awt.Color;
import java.net.URI;

@PathPrefix("log/")
public interface ILogger {

    /**
     * All logMsg overloads share the empty path, so they answer at the log/ prefix itself and
     * differ only in the named parameters they declare.
     */
    @BindToResource( path="", methods={HTTPMethod.GET,HTTPMethod.POST} )
    public void logMsg(@RestName("sender") String sender, @RestName("receiver") String receiver, @RestName("message") String message);

    @BindToResource( path="", methods={HTTPMethod.GET,HTTPMethod.POST} )
    public void logMsg(@RestName("sender") String sender, @RestName("receiver") String receiver, @RestName("message") String message, @RestName("info") String info);

    @BindToResource( path="", methods={HTTPMethod.GET,HTTPMethod.POST} )
    public void logMsg(@RestName("sender") String sender, @RestName("receiver") String receiver, @RestName("message") String message, @RestName("color") Color color);

    @BindToResource( path="", methods={HTTPMethod.GET,HTTPMethod.POST} )
    public void logMsg(@RestName("sender") String sender, @RestName("receiver") String receiver, @RestName("message") String message, @RestName("color") Color color, @RestName("bgcolor") Color bgColor);

    /**
     * Takes the full set of message style values; font size is absent here, unlike the style
     * operations further down.
     */
    @BindToResource( path="", methods={HTTPMethod.GET,HTTPMethod.POST} )
    public void logMsg(@RestName("sender") String sender, @RestName("receiver") String receiver, @RestName("message") String message, @RestName("info") String info, @RestName("color") Color color, @RestName("bgcolor") Color bgColor,
            @RestName("face") String fontName, @RestName("bold") Boolean isBold, @RestName("italic") Boolean isItalic, @RestName("underlined") Boolean isUnderlined, @RestName("icon") URI iconURI);


    /**
     * The (entity) segment of the path carries the entity name bound to the entity parameter.
     */
    @BindToResource(path = "(entity)/all/style/", methods = {HTTPMethod.GET, HTTPMethod.POST})
    void setTargetStyleAll(@RestName("entity") String entity, @RestName("color") Color color, @RestName("bgcolor") Color bgColor,
                           @RestName("face") String fontName, @RestName("bold") Boolean isBold, @RestName("italic") Boolean isItalic,
                           @RestName("underlined") Boolean isUnderlined, @RestName("icon") URI iconURI);

    /**
     * Same resource as the previous operation with an extra size parameter; being a primitive int,
     * it can't be left null like the other style values.
     */
    @BindToResource(path = "(entity)/all/style/", methods = {HTTPMethod.GET, HTTPMethod.POST})
    void setTargetStyleAll(@RestName("entity") String entity, @RestName("color") Color color, @RestName("bgcolor") Color bgColor,
                           @RestName("face") String fontName, @RestName("bold") Boolean isBold, @RestName("italic") Boolean isItalic,
                           @RestName("underlined") Boolean isUnderlined, @RestName("size") int fontSize, @RestName("icon") URI iconURI);

    @BindToResource(path = "(entity)/style/", methods = {HTTPMethod.GET, HTTPMethod.POST})
    void setTargetStyle(@RestName("entity") String entity, @RestName("color") Color color, @RestName("bgcolor") Color bgColor,
                        @RestName("face") String fontName, @RestName("bold") Boolean isBold, @RestName("italic") Boolean isItalic,
                        @RestName("underlined") Boolean isUnderlined, @RestName("icon") URI iconURI);

    @BindToResource(path = "(entity)/style/", methods = {HTTPMethod.GET, HTTPMethod.POST})
    void setTargetStyle(@RestName("entity") String entity, @RestName("color") Color color, @RestName("bgcolor") Color bgColor,
                        @RestName("face") String fontName, @RestName("bold") Boolean isBold, @RestName("italic") Boolean isItalic,
                        @RestName("underlined") Boolean isUnderlined, @RestName("size") int fontSize, @RestName("icon") URI iconURI);


}
