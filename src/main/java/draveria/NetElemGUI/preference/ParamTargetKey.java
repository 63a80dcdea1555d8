/*
 * Identifies a parameter name and the list of values it applies to; NE_Pref uses it as the map key
 * for its per-parameter displays. Every constructed key joins a static registry that is never
 * emptied, and foundParamTargetKey searches it by name and one value.
 */
package draveria.NetElemGUI.preference;

import java.util.ArrayList;
import java.util.HashSet;

import org.w3c.dom.Element;

public class ParamTargetKey
{
    /**
     * Keys use Object identity for equality, so two keys built from identical XML are both kept.
     */
    private static HashSet<ParamTargetKey> allParamTargetKey = new HashSet<ParamTargetKey>();
    
    private String name;
    private ArrayList<String> values;
    
    protected ParamTargetKey(Element elem)
    {
        name = elem.getAttribute(XMLdisplayConf.PARAM_TARGET_NAME);
        values = new ArrayList<String>();
        // Values are separated by tabs, so up, a tab, then down gives the two values up and down;
        // an empty attribute gives a single empty string.
        String[] val = elem.getAttribute(XMLdisplayConf.PARAM_TARGET_VALUES).split("\t");
        for(String s : val)
        {
            values.add(s.intern());
        }
        allParamTargetKey.add(this);
    }
    
    protected ParamTargetKey(String name, String... values)
    {
        this.name = name.intern();
        this.values = new ArrayList<String>();
        for(String s : values)
        {
            this.values.add(s.intern());
        }
        allParamTargetKey.add(this);
    }
    
    public static HashSet<ParamTargetKey> getParamTargetKeyList()
    {
        return allParamTargetKey;
    }
    
    public static HashSet<String> getAllParamTargetKey()
    {
        HashSet<String> out = new HashSet<String>();
        for(ParamTargetKey p : allParamTargetKey)
        {
            out.add(p.getName());
        }
        return out;
    }
    
    public static ParamTargetKey foundParamTargetKey(String paramName, String oneParamValue)
    {
        // Returns the first match in hash-set order, so when several keys share a name and value,
        // which one wins is not fixed.
        for(ParamTargetKey ptk : allParamTargetKey)
        {
            if(ptk.name.equals(paramName) && ptk.values.contains(oneParamValue))
                return ptk;
        }
        return null;
    }
    
    public String getName()
    {
        return name;
    }
    
    public ArrayList<String> getValues()
    {
        return values;
    }

    public void buildXML(Element elem)
    {
        elem.setAttribute(XMLdisplayConf.PARAM_TARGET_NAME, getName());
        StringBuilder v = new StringBuilder();
        for(String val : getValues())
            v.append(val).append("\t");
        // trim drops the tab appended after the last value.
        elem.setAttribute(XMLdisplayConf.PARAM_TARGET_VALUES, v.toString().trim());
    }
}
